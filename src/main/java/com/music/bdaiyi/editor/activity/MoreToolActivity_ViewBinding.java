/*
 * Fills MoreToolActivity's topBar, tabList and bannerView by id from the given root view; each
 * lookup fails if its view is missing or has another type.
 */
package com.music.bdaiyi.editor.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MoreToolActivity_ViewBinding implements Unbinder {
    @UiThread
    public MoreToolActivity_ViewBinding(MoreToolActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.tabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabList'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    /**
     * unbind does nothing, so the target keeps its view references after this is called.
     */
    @Override
    public void unbind() {
    }
}
