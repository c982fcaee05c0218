/*
 * onCreate fixes the order: layout, then binding, then the two hooks, so initView and initData can
 * already use the bound fields. Permission results also go to PermissionHelper, and the loading
 * dialog is dismissed before the screen is destroyed.
 */
package com.music.bdaiyi.editor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.music.bdaiyi.editor.util.PermissionHelper;

/**
 * Base of every screen: sets the content view from getLayoutId(), binds ButterKnife, then calls
 * initView() and initData(). Also holds the loading dialog, the tips and the back-press hook.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Both point at this activity itself and are set in onCreate before any hook runs; they are
     * null until then.
     */
    protected BaseActivity mActivity;
    protected Context mContext;

    /**
     * Built as a field initialiser; LoadingDialog only stores the activity here and builds its
     * window on the first show.
     */
    private final LoadingDialog loadingDialog = new LoadingDialog(this);

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void showLoading(String text) {
        loadingDialog.show(text);
    }

    public void hideLoading() {
        loadingDialog.hide();
    }

    public void showErrorTip(View anchor, String text) {
        TipPopup.show(anchor, text, TipPopup.ERROR);
    }

    public void showWarningTip(View anchor, String text) {
        TipPopup.show(anchor, text, TipPopup.WARNING);
    }

    public void showNormalTip(View anchor, String text) {
        TipPopup.show(anchor, text, TipPopup.NORMAL);
    }

    public void showSuccessTip(View anchor, String text) {
        TipPopup.show(anchor, text, TipPopup.SUCCESS);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * What a back press does; screens override it and call super to leave.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the framework call, so requests made through PermissionHelper get their
        // results.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window does not outlive the activity.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
