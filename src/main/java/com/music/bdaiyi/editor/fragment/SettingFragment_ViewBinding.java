/*
 * ButterKnife binding for SettingFragment. The constructor finds the three annotated views in
 * source by id and attaches a debouncing click listener to five views. All five listeners call
 * viewClick, which tells them apart by view id. unbind nulls the three fields, but the click
 * listeners stay on the views.
 */
package com.music.bdaiyi.editor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
    private final SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
        // type, and it names the field in the message.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_person'", TextView.class);
        // qib_user_notice is both a field and a click target, so it is found once as a View, cast
        // to ImageView for the field, and the same instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        // DebouncingOnClickListener drops clicks that arrive right after one it has already
        // handled, so a quick double tap runs viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        // The feedback, policy, layoutPrivacy and about views are bound only as click targets and
        // have no fields, so unbind has nothing of theirs to clear.
        view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.about, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    /**
     * Clears the fields, so the destroyed views can be let go.
     */
    @Override
    public void unbind() {
        target.topBar = null;
        target.tv_person = null;
        target.qib_user_notice = null;
    }
}
