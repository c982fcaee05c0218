/*
 * Lists MediaModel entries in item_local rows, each with a Glide-loaded picture taken from its
 * path and its name as the title. The adapter starts with no data, so items must be added later
 * through the adapter's list methods.
 */
package com.music.bdaiyi.editor.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.ngaijg.qnjleh.niiis.R;

public class LocalAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public LocalAdapter() {
        super(R.layout.item_local);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        // The launcher icon is shown until loading ends. The view with id img is cast, so it must
        // be an ImageView.
        Glide.with(getContext())
                .load(item.getPath())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.findView(R.id.img));
        // item_local must contain a view with the id title, or this lookup fails.
        holder.setText(R.id.title, item.getName());
    }
}
