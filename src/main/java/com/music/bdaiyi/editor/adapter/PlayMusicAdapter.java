/*
 * Lists MediaModel tracks as numbered names in item_play_music. It inherits a checked position
 * that this convert does not draw.
 */
package com.music.bdaiyi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.ngaijg.qnjleh.niiis.R;

import java.util.List;

public class PlayMusicAdapter extends BaseCheckPositionAdapter<MediaModel, BaseViewHolder> {
    public PlayMusicAdapter(List<MediaModel> data) {
        super(R.layout.item_play_music, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        // The 1-based number is computed as an int before the string join, so the third item reads
        // "3." followed by its name.
        holder.setText(R.id.tv_item,
                getItemPosition(item) + 1 + "." + item.getName());
    }
}
