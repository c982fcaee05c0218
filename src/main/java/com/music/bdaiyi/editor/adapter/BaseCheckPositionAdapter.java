/*
 * Adds one checked position to BaseQuickAdapter. Subclasses compare each row against
 * checkedPosition in convert to style the chosen row, and setCheckedPosition moves the mark and
 * redraws the old and new rows.
 */
package com.music.bdaiyi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Defaults to 0 as a Java int field, so the first row counts as checked unless a subclass or
     * caller changes it.
     */
    protected int checkedPosition;

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public T getCheckedItem() {
        // Returns null instead of throwing when the position is outside the current data, for
        // example -1 or an index left behind after the list shrank.
        return checkedPosition >= 0 && checkedPosition < getItemCount() ? getItem(checkedPosition) : null;
    }

    public boolean setCheckedPosition(int position) {
        if (checkedPosition == position) {
            return false;
        }
        // A position past the last row is refused with false and nothing is redrawn.
        if (position > getItemCount() - 1) {
            return false;
        }
        int last = checkedPosition;
        checkedPosition = position;
        // Both rows are rebound so the old row loses its highlight and the new one gains it.
        notifyItemChanged(last);
        notifyItemChanged(checkedPosition);
        return true;
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
