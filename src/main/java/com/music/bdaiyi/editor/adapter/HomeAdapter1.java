/*
 * Shows each DataModel from DataProvider.getMusicData as an image row in item_home1, loaded by
 * Glide from the item's img field.
 */
package com.music.bdaiyi.editor.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.DataModel;
import com.music.bdaiyi.editor.util.DataProvider;
import com.ngaijg.qnjleh.niiis.R;

public class HomeAdapter1 extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public HomeAdapter1() {
        // The data comes from DataProvider at construction, not from the caller.
        super(R.layout.item_home1, DataProvider.getMusicData());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        // default_icon is shown until the load finishes. The view found by id img is cast, so it
        // must be an ImageView in item_home1.
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.default_icon)
                .into((ImageView) holder.findView(R.id.img));
    }
}
