/*
 * Shows the fixed Tab2Model list from DataProvider.getTab2Data as rows in item_tab2_ui, each with
 * a Glide-loaded icon and a title.
 */
package com.music.bdaiyi.editor.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.Tab2Model;
import com.music.bdaiyi.editor.util.DataProvider;
import com.ngaijg.qnjleh.niiis.R;

public class Tab2UiAdapter extends BaseQuickAdapter<Tab2Model, BaseViewHolder> {
    public Tab2UiAdapter() {
        // The data is taken from DataProvider at construction, not from the caller.
        super(R.layout.item_tab2_ui, DataProvider.getTab2Data());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Tab2Model item) {
        // Unlike the other image adapters here, no placeholder is set before the icon loads.
        Glide.with(getContext())
                .load(item.getIcon())
                .into((ImageView) holder.findView(R.id.img));

        holder.setText(R.id.title, item.getTitle());
    }
}
