/*
 * Launch screen that asks PrivacyDialog to show and then moves on to LauncherActivity. If
 * showPrivacy returns false, the launcher starts at once. Otherwise the dialog's buttons decide:
 * accepting starts the launcher, and declining just closes. In each of these paths StartActivity
 * finishes itself, so it leaves the back stack.
 */
package com.music.bdaiyi.editor.activity;

import com.music.bdaiyi.editor.base.BaseActivity;
import com.music.bdaiyi.editor.view.PrivacyDialog;
import com.ngaijg.qnjleh.niiis.R;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        boolean privacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        });
        if (!privacy) {
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
