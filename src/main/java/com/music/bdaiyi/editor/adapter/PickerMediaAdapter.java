/*
 * Lets the user pick media items from a list, up to maxCount. The adapter registers itself as its
 * own click listener, toggles tapped items in selectedItems and redraws the affected rows, and
 * convert reads that list to tick each checkbox. With a maximum of one, a new tap swaps the
 * selection; with a larger maximum, a tap past the limit is refused and OnLimitListener is
 * notified.
 */
package com.music.bdaiyi.editor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    /**
     * Fires when a tap would go beyond maxCount while maxCount is not 1.
     */
    public interface OnLimitListener {
        void onLimitReached();
    }

    private final int maxCount;
    /**
     * Holds the selected item objects, matched with contains and remove. getSelectedItems returns
     * this live list, so callers who change it change what convert ticks, with no redraw.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    private OnLimitListener listener;

    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    public void setListener(OnLimitListener listener) {
        this.listener = listener;
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxCount, ArrayList<MediaModel> selectedItems) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        // Copies the given selection into the adapter's own list rather than keeping the caller's
        // list.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        MediaModel item = getItem(position);
        // Tapping an already selected item deselects it, even when the limit has been reached.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            // With maxCount 1 and A selected, tapping B clears A and redraws A's row so its box
            // unticks. B is then added below and its row is redrawn.
            if (maxCount == 1 && selectedItems.size() == maxCount) {
                // Single selection: replace the previously selected item
                MediaModel previous = selectedItems.get(0);
                int previousPosition = getItemPosition(previous);
                selectedItems.clear();
                notifyItemChanged(previousPosition);
            } else if (selectedItems.size() == maxCount) {
                if (listener != null) {
                    listener.onLimitReached();
                }
                return;
            }
            selectedItems.add(item);
        }
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qiv = holder.getView(R.id.qiv2_item);
        // Flag 1 shows the audio icon centred and uncropped. Any other flag loads the picture from
        // the path, cropped to fill.
        if (item.getFlag() == 1) {
            qiv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv.setImageResource(R.drawable.icon_audio);
        } else {
            qiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(item.getPath())
                    .into(qiv);
        }
        CheckBox cb = holder.getView(R.id.cb_item);
        cb.clearFocus();
        // The tick is recomputed on every bind because rows are recycled between items.
        cb.setChecked(selectedItems.contains(item));
        TextView tv = holder.getView(R.id.tv_item);
        // Flag 0 hides the duration label, and any other flag shows getDuration.
        if (item.getFlag() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }
}
