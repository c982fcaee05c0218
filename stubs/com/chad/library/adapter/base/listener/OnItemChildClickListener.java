// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener: told which registered
// child view of which row was tapped.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position);
}
