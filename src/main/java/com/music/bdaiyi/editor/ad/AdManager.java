package com.music.bdaiyi.editor.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads the ads of the attached screen through the ad SDK: full-screen video ads (shown at once
 * or kept for the next showAd()), banners and native ads placed into a container.
 */
public final class AdManager {

    private static AdManager instance;

    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * A video ad loaded ahead (loadAd(false)), shown by the next loadAd(true).
     */
    private TTFullScreenVideoAd preloaded;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The screen the next ads are loaded for and shown on.
     */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void loadAd(boolean show) {
        loadAd(show, null);
    }

    /**
     * Loads a full-screen video ad. With show, it is shown as soon as it is there (a preloaded one
     * at once), and next runs when it closes; with no fill or any error next runs at once. Without
     * show, the ad is kept for later.
     */
    void loadAd(final boolean show, Runnable next) {
        final Once done = new Once(next);
        final Activity host = activity.get();
        if (host == null || !AdManager2.started) {
            done.run();
            return;
        }
        if (show && preloaded != null) {
            TTFullScreenVideoAd ad = preloaded;
            preloaded = null;
            present(host, ad, done);
            return;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.VIDEO_CODE_ID)
                .setExpressViewAcceptedSize(AdScreenUtils.getScreenWidthDp(host), AdScreenUtils.pxToDp(host, AdScreenUtils.getScreenHeight(host)))
                .setImageAcceptedSize(AdScreenUtils.getScreenWidth(host), AdScreenUtils.getScreenHeight(host))
                .build();
        AdManager2.getManager().createAdNative(host).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                done.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (show) {
                    present(host, ad, done);
                } else {
                    preloaded = ad;
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    private void present(Activity host, TTFullScreenVideoAd ad, final Once done) {
        if (host.isFinishing()) {
            done.run();
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdActivity.lastTime = System.currentTimeMillis();
                AdActivity.firstShow = false;
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                done.run();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showFullScreenVideoAd(host);
    }

    /**
     * A banner into the container; it stays empty when nothing fills.
     */
    void loadBanner(Activity host, ViewGroup container) {
        loadExpress(host, container, AdConfig.BANNER_CODE_ID, true);
    }

    /**
     * A native (feed) ad into the container; it stays empty when nothing fills.
     */
    void loadNative(Activity host, ViewGroup container) {
        loadExpress(host, container, AdConfig.NATIVE_CODE_ID, false);
    }

    private void loadExpress(Activity host, final ViewGroup container, String codeId, boolean banner) {
        if (container == null || !AdManager2.started) {
            return;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(AdScreenUtils.getScreenWidthDp(host), 0)
                .setImageAcceptedSize(AdScreenUtils.getScreenWidth(host), 0)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        };
        TTAdNative adNative = AdManager2.getManager().createAdNative(host);
        if (banner) {
            adNative.loadBannerExpressAd(slot, listener);
        } else {
            adNative.loadNativeExpressAd(slot, listener);
        }
    }

    /**
     * Runs the screen's continue hook once, whichever ad callback comes first.
     */
    private static final class Once implements Runnable {
        private Runnable next;

        Once(Runnable next) {
            this.next = next;
        }

        @Override
        public void run() {
            Runnable r = next;
            next = null;
            if (r != null) {
                r.run();
            }
        }
    }
}
