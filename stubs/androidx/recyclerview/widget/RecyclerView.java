// Stand-in for androidx.recyclerview.widget.RecyclerView: a ViewGroup that shows one child view per adapter
// item, made by the adapter's onCreateViewHolder and filled by onBindViewHolder, placed in rows (or columns)
// by its layout manager's orientation and span count, with each item decoration's offsets around it. Items
// are not recycled and the list does not scroll; notify calls rebind or rebuild the item views at once.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds a view for every adapter item up front in update, and measures and places them
 * itself from two layout manager fields. The real RecyclerView instead leaves creating, binding
 * and placing views to its layout manager during layout passes, and only for the items in sight.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    /**
     * The real RecyclerView starts with a DefaultItemAnimator. Here it is an empty
     * SimpleItemAnimator, so casts to SimpleItemAnimator and setSupportsChangeAnimations still
     * work, but nothing is ever animated.
     */
    private final ItemAnimator itemAnimator = new SimpleItemAnimator() {
    };
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        update();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /** Makes or rebinds one item view per adapter item, in order, and drops the views left over. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void update() {
        int count = adapter != null ? adapter.getItemCount() : 0;
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                ViewHolder made = ((Adapter) adapter).onCreateViewHolder(this, type);
                made.viewType = type;
                if (holder != null) {
                    holder.position = NO_POSITION;
                    removeView(holder.itemView);
                    holders.set(i, made);
                } else {
                    holders.add(made);
                }
                addView(made.itemView, i);
                holder = made;
            }
            bind(holder, i);
        }
        while (holders.size() > count) {
            ViewHolder gone = holders.remove(holders.size() - 1);
            gone.position = NO_POSITION;
            removeView(gone.itemView);
        }
        requestLayout();
    }

    /** Rebinds the item views of a changed range; a changed view type rebuilds the list. */
    void change(int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (i >= holders.size() || holders.get(i).viewType != adapter.getItemViewType(i)) {
                update();
                return;
            }
            bind(holders.get(i), i);
        }
        requestLayout();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        ((Adapter) adapter).onBindViewHolder(holder, position);
    }

    private boolean isVertical() {
        // With no layout manager, the real RecyclerView skips layout and shows no items. Here a
        // missing layout manager counts as a vertical list of one column.
        return layoutManager == null || layoutManager.orientation == VERTICAL;
    }

    private int spanCount() {
        // The real GridLayoutManager throws IllegalArgumentException for a span count below 1.
        // Here any such value is clamped to one column, so the division by span in measure and
        // layout never divides by zero.
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount);
    }

    /** Spec along the list: a fixed size, the list's own size for MATCH_PARENT, else as large as the item wants. */
    private static int mainAxisSpec(int spec, int padding, int used, int dimension) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(spec);
        if (dimension == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(spec) - padding - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int span = spanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / span;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.getMode(crossSpec));
        int mainTotal = 0;
        int rowExtent = 0;
        int crossMax = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect offsets = holder.offsets;
            offsets.set(0, 0, 0, 0);
            Rect one = new Rect();
            for (ItemDecoration decoration : decorations) {
                one.set(0, 0, 0, 0);
                decoration.getItemOffsets(one, child, this, state);
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            int usedWidth = offsets.left + offsets.right + lp.leftMargin + lp.rightMargin;
            int usedHeight = offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, usedWidth, lp.width),
                        mainAxisSpec(mainSpec, mainPadding, usedHeight, lp.height));
            } else {
                child.measure(mainAxisSpec(mainSpec, mainPadding, usedWidth, lp.width),
                        getChildMeasureSpec(cellSpec, usedHeight, lp.height));
            }
            int width = child.getMeasuredWidth() + usedWidth;
            int height = child.getMeasuredHeight() + usedHeight;
            rowExtent = Math.max(rowExtent, vertical ? height : width);
            crossMax = Math.max(crossMax, vertical ? width : height);
            if (i % span == span - 1 || i == holders.size() - 1) {
                mainTotal += rowExtent;
                rowExtent = 0;
            }
        }
        int main = resolveSize(mainTotal + mainPadding, mainSpec);
        int cross = resolveSize(crossMax * span + crossPadding, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int span = spanCount();
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int cell = Math.max(0, vertical ? r - l - crossStart - getPaddingRight() : b - t - crossStart - getPaddingBottom()) / span;
        int rowStart = vertical ? getPaddingTop() : getPaddingLeft();
        int rowExtent = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect offsets = holder.offsets;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = offsets.left + lp.leftMargin;
            int y = offsets.top + lp.topMargin;
            int cross = crossStart + (i % span) * cell;
            if (vertical) {
                x += cross;
                y += rowStart;
                rowExtent = Math.max(rowExtent, height + offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin);
            } else {
                y += cross;
                x += rowStart;
                rowExtent = Math.max(rowExtent, width + offsets.left + offsets.right + lp.leftMargin + lp.rightMargin);
            }
            child.layout(x, y, x + width, y + height);
            if (i % span == span - 1 || i == holders.size() - 1) {
                rowStart += rowExtent;
                rowExtent = 0;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.update();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (owner != null) {
                owner.change(positionStart, itemCount);
            }
        }

        /**
         * The real adapter removes only that item's view and shifts the positions after it. Here
         * the whole list is rebuilt through update, so onBindViewHolder runs again for every
         * remaining item from position 0.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        final Rect offsets = new Rect();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Places the items: vertical or horizontal, in spanCount columns (or rows). */
    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spanCount = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Draws no animations here. */
    public abstract static class ItemAnimator {
    }

    public static class State {
    }
}
