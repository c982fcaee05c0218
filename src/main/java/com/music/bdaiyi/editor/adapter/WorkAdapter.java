/*
 * Lists MediaModel files in item_work rows by name, together with the file's last-modified time
 * formatted as year-month-day hour:minute.
 */
package com.music.bdaiyi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.ngaijg.qnjleh.niiis.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WorkAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    /**
     * Created once per adapter and reused for every row rather than built on each bind.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public WorkAdapter() {
        super(R.layout.item_work);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_item1, item.getName());
        // File.lastModified returns 0 for a missing or unreadable path, so such a row shows the
        // epoch time in the device's time zone.
        holder.setText(R.id.tv_item2, dateFormat.format(new Date(new File(item.getPath()).lastModified())));
    }
}
