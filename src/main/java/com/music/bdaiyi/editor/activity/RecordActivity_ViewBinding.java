/*
 * Fills RecordActivity's List and topbar fields by id from the given root view; a view that is
 * absent or of another type makes its lookup fail.
 */
package com.music.bdaiyi.editor.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RecordActivity_ViewBinding implements Unbinder {
    @UiThread
    public RecordActivity_ViewBinding(RecordActivity target, View source) {
        target.List = Utils.findRequiredViewAsType(source, R.id.list, "field 'List'", RecyclerView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    /**
     * Unbinding is empty, so both fields stay set.
     */
    @Override
    public void unbind() {
    }
}
