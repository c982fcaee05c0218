/*
 * Binds a list of strings into item_adjust rows, showing each string and shading the row light
 * grey when it sits at the checked position held by BaseCheckPositionAdapter.
 */
package com.music.bdaiyi.editor.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ngaijg.qnjleh.niiis.R;

import java.util.List;

public class AdjustAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {
    public AdjustAdapter(List<String> data) {
        super(R.layout.item_adjust, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView tvItem = holder.getView(R.id.tv_item);
        tvItem.setText(item);
        // The row's position is looked up from the item rather than the holder. A background
        // colour of 0 is transparent.
        tvItem.setBackgroundColor(getItemPosition(item) == checkedPosition ? Color.parseColor("#EFEFEF") : 0);
    }
}
