/*
 * Performs the same binding as LogAdapter but inflates item_log2, so the two adapters differ only
 * in their row layout.
 */
package com.music.bdaiyi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.LogModel;
import com.ngaijg.qnjleh.niiis.R;

public class LogAdapter2 extends BaseQuickAdapter<LogModel, BaseViewHolder> {
    public LogAdapter2() {
        super(R.layout.item_log2);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogModel item) {
        // A type of 0 gives bg_h3 and every other type gives bg_h4. item_log2 must provide the
        // bgv, title, date and content ids.
        holder.setImageResource(R.id.bgv, item.getType() == 0 ? R.mipmap.bg_h3 : R.mipmap.bg_h4);
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.date, item.getDate());
        holder.setText(R.id.content, item.getContent());
    }
}
