package com.music.bdaiyi.editor.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.music.bdaiyi.editor.base.BaseFragment;

/**
 * A tab that may show ads through its host AdActivity: showAd() shows a video ad when one is due
 * and then runs initData(), where the tab acts on the click it stored; with ads off or no fill
 * initData() runs at once.
 */
public abstract class AdFragment extends BaseFragment {

    public void showAd() {
        Activity host = getActivity();
        if (!(host instanceof AdActivity) || !((AdActivity) host).adsOn() || !AdActivity.videoDue()) {
            initData();
            return;
        }
        AdManager manager = AdManager.getInstance();
        manager.attach(host);
        manager.loadAd(true, new Runnable() {
            @Override
            public void run() {
                Activity current = getActivity();
                if (current == null) {
                    return;
                }
                current.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            initData();
                        }
                    }
                });
            }
        });
    }

    public void showBanner(ViewGroup container) {
        Activity host = getActivity();
        if (host instanceof AdActivity) {
            ((AdActivity) host).showBanner(container);
        }
    }

    /**
     * A success message where no anchor view is at hand.
     */
    public static void showSuccessTip(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
