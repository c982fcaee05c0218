/*
 * Assigns MoreMaterial's top bar and list fields by looking up their ids in the source view,
 * failing when either view is missing or has the wrong type; unbind does nothing.
 */
package com.music.bdaiyi.editor.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MoreMaterial_ViewBinding implements Unbinder {
    @UiThread
    public MoreMaterial_ViewBinding(MoreMaterial target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
