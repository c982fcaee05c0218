/*
 * The context, host activity and loading dialog are set in onAttach, the view is inflated and
 * bound in onCreateView, and initView runs from onViewCreated, so it already sees bound views. The
 * dialog methods check for null, so calling them before attach does nothing.
 */
package com.music.bdaiyi.editor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every tab: inflates getLayoutId(), binds ButterKnife to the view, then calls initView().
 * initData() is the hook a subclass's own flow runs (AdFragment runs it after showAd()). Holds
 * the loading dialog and the tips, like BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Both are set in onAttach and are null before it; activity is getActivity() cast to
     * FragmentActivity.
     */
    protected Context context;
    protected FragmentActivity activity;

    /**
     * Null until onAttach creates it, which is why every use below checks it first.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (FragmentActivity) getActivity();
        this.loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound to the inflated view rather than the activity, since the fragment's fields live in
        // its own layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void showLoading(String text) {
        if (loadingDialog != null) {
            loadingDialog.show(text);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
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

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
