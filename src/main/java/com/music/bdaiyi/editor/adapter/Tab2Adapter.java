/*
 * Binds a caller-supplied DataModel list into item_tab2 rows, showing each item's image through
 * Glide along with its title and its misoshu text.
 */
package com.music.bdaiyi.editor.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.DataModel;
import com.ngaijg.qnjleh.niiis.R;

import java.util.List;

public class Tab2Adapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public Tab2Adapter(List<DataModel> data) {
        super(R.layout.item_tab2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        // The launcher icon is shown until loading ends. The view with id img is cast, so it must
        // be an ImageView.
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, item.title);
        // The misoshu field is written into the view with id miaoshu.
        holder.setText(R.id.miaoshu, item.misoshu);
    }
}
