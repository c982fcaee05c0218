/*
 * Shows transform types as selectable text rows, with the first row checked at the start. convert
 * switches between two background drawables depending on whether a row sits at checkedPosition.
 */
package com.music.bdaiyi.editor.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.bdaiyi.editor.entity.TransformTypeModel;
import com.music.bdaiyi.editor.util.DataProvider;
import com.ngaijg.qnjleh.niiis.R;

import java.util.List;

public class TransformTypeAdapter extends BaseCheckPositionAdapter<TransformTypeModel, BaseViewHolder> {
    public TransformTypeAdapter() {
        // The no-argument form takes its list from DataProvider.getTransformTypes.
        this(DataProvider.getTransformTypes());
    }

    public TransformTypeAdapter(List<TransformTypeModel> data) {
        super(R.layout.item_transform_type, data);
        // Marks the first row as checked. With empty data, getCheckedItem still returns null
        // because 0 is not below a count of 0.
        checkedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, TransformTypeModel item) {
        TextView tvItem = holder.getView(R.id.tv_item);
        tvItem.setText(item.getType());
        // The checked row gets bg_default_t and all other rows get bg_default_f. The two redraws
        // in setCheckedPosition bring both affected rows back through here.
        tvItem.setBackgroundResource(getItemPosition(item) == checkedPosition
               ? R.drawable.bg_default_t : R.drawable.bg_default_f);
    }
}
