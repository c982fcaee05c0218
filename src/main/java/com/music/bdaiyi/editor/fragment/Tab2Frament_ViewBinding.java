/*
 * ButterKnife binding for Tab2Frament. The constructor looks up topbar and list in source by id
 * and throws if either is missing or has the wrong type. unbind sets both back to null, so neither
 * field may be used after that.
 */
package com.music.bdaiyi.editor.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament_ViewBinding implements Unbinder {
    private final Tab2Frament target;

    @UiThread
    public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    /**
     * Clears both fields, so the destroyed views can be let go.
     */
    @Override
    public void unbind() {
        target.topbar = null;
        target.list = null;
    }
}
