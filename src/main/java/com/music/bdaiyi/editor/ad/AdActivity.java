package com.music.bdaiyi.editor.ad;

import android.view.ViewGroup;

import com.music.bdaiyi.editor.base.BaseActivity;

/**
 * A screen that may show ads: banners, native ads and, through showAd(), a full-screen video ad
 * before the screen's own work, which it starts from onReady(). With ads off, on a screen that
 * turns them off (isAdEnabled), between two video ads closer than adDelayMillis, or when nothing
 * fills, onReady() runs at once.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * When the last video ad was requested and when the last one was shown (ms); LauncherActivity
     * clears them on each fresh launch.
     */
    public static long startTime;
    public static long lastTime;
    /**
     * True until the first video ad of the launch was shown; that one waits for no delay.
     */
    public static boolean firstShow = true;
    /**
     * Shortest gap between two video ads (from the config server's adDelay).
     */
    public static long adDelayMillis;

    /**
     * Whether this screen shows ads at all.
     */
    protected boolean isAdEnabled() {
        return true;
    }

    boolean adsOn() {
        return isAdEnabled() && !AdConfig.adDisabled;
    }

    /**
     * Whether a video ad may be requested now; if so the request time is taken.
     */
    static boolean videoDue() {
        long now = System.currentTimeMillis();
        if (!firstShow && now - lastTime < adDelayMillis) {
            return false;
        }
        startTime = now;
        return true;
    }

    public void showBanner(ViewGroup container) {
        showBanner(container, null);
    }

    public void showBanner(ViewGroup container, ViewGroup second) {
        if (!adsOn()) {
            return;
        }
        AdManager.getInstance().loadBanner(this, container);
        AdManager.getInstance().loadBanner(this, second);
    }

    public void loadAds(ViewGroup nativeContainer, ViewGroup videoContainer) {
        if (!adsOn()) {
            return;
        }
        AdManager.getInstance().loadNative(this, nativeContainer);
        AdManager.getInstance().loadNative(this, videoContainer);
    }

    /**
     * Shows a video ad when one is due, then continues the screen with onReady().
     */
    public void showAd() {
        if (!adsOn() || !videoDue()) {
            onReady();
            return;
        }
        AdManager manager = AdManager.getInstance();
        manager.attach(this);
        manager.loadAd(true, new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            onReady();
                        }
                    }
                });
            }
        });
    }

    /**
     * The screen's work that showAd() leads to.
     */
    protected void onReady() {
    }
}
