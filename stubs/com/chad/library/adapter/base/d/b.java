// Stand-in for BaseRecyclerViewAdapterHelper's child-click listener, under the short name the code
// calls: told which registered child view of which row was tapped.
package com.chad.library.adapter.base.d;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface b {
    void a(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position);
}
