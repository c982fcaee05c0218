/*
 * Binds LogModel entries into item_log rows, setting a type-dependent background image, the title,
 * the date and the content text.
 */
package com.music.bdaiyi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.LogModel;
import com.ngaijg.qnjleh.niiis.R;

public class LogAdapter extends BaseQuickAdapter<LogModel, BaseViewHolder> {
    public LogAdapter() {
        super(R.layout.item_log);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogModel item) {
        // A type of 0 picks bg_h3, and any other type value gets bg_h4.
        holder.setImageResource(R.id.bgv, item.getType() == 0 ? R.mipmap.bg_h3 : R.mipmap.bg_h4);
        // item_log must declare a view with the id title.
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.date, item.getDate());
        holder.setText(R.id.content, item.getContent());
    }
}
