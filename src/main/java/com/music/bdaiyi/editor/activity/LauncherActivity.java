/*
 * Runs the startup screen. It fetches ad settings from a server, writes them into static fields of
 * AdConfig and AdActivity, then sets up the ad and analytics SDKs and either shows a splash ad or
 * opens MainActivity. initData picks one of two config fetches. Each fetch makes up to three
 * attempts through the shared retryCount before calling scheduleSplash. scheduleSplash waits 500
 * ms and calls initAdSdk, whose callbacks lead to loadSplashAd or straight to goToMain. Ad
 * failures, a closed ad and the no-ad cases all end in goToMain, which starts MainActivity and
 * finishes this screen without a transition animation.
 */
package com.music.bdaiyi.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.music.bdaiyi.editor.MainActivity;
import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.ad.AdConfig;
import com.music.bdaiyi.editor.ad.AdManager2;
import com.music.bdaiyi.editor.ad.AdScreenUtils;
import com.music.bdaiyi.editor.base.BaseActivity;
import com.music.bdaiyi.editor.entity.AdConfigModel;
import com.ngaijg.qnjleh.niiis.R;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.observers.DisposableObserver;

import i.f.i.s;
import i.f.i.u;

import java.util.Map;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Attempt counter shared by both config fetches. Starting at 1, it lets a failing fetch run
     * three times in all (1 to 2, 2 to 3, then 3 > 2 stops) before startup carries on with the
     * settings already in place.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // When the launcher intent only brought an existing task to the front, the app is already
        // running, so this screen closes at once instead of repeating the startup flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing and first-show state held in AdActivity for this launch.
        AdActivity.startTime = 0;
        AdActivity.lastTime = 0;
        AdActivity.firstShow = true;
        // A config key of "1" or an empty splash code id sends startup through loadRemoteConfig,
        // which queries a fixed key; otherwise the configured key is queried.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            loadRemoteConfig();
        } else {
            queryAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition. Since goToMain calls finish,
        // the hand-off to MainActivity is also unanimated.
        overridePendingTransition(0, 0);
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Clearing the container detaches any splash ad view before the activity finishes.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Queries settings for the configured key and maps the response into AdConfig and AdActivity.
     * On error it calls itself again until retryCount passes 2, then continues to scheduleSplash
     * anyway.
     */
    private void queryAdConfig() {
        u request = s.o("api/queryConfigByKey");
        request.s("key", AdConfig.getConfigKey());
        request.b(AdConfigModel.class).as(h_2.c(this)).a(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    scheduleSplash();
                } else {
                    retryCount++;
                    queryAdConfig();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel model) {
                if (model.getCode() == 200) {
                    Map<String, String> obj = model.getObj();
                    if (obj != null) {
                        // Ads are turned off when the "status" entry is "0" and the entry named by
                        // this build's channel string equals "2.0", case ignored. Inside this
                        // branch adDisabled is only ever set to true, never cleared.
                        if ("0".equals(obj.get("status")) && "2.0".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.adDisabled = true;
                        }
                        if (model.getCloseAd() == 1) {
                            AdConfig.adDisabled = true;
                        }
                        // adMode starts from the vacation value and is replaced only when the
                        // "adMode" entry is exactly "1" to "5". For example, "7" or a missing
                        // entry keeps the vacation value.
                        AdConfig.adMode = model.getVacation();
                        String adMode = obj.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }
                        String adDelay = obj.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                // The delay arrives in minutes, so "5" becomes 5 * 60 * 1000 =
                                // 300000 ms. Non-numeric text is logged and leaves the previous
                                // delay unchanged.
                                int minutes = Integer.parseInt(adDelay);
                                AdActivity.adDelayMillis = minutes * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // && binds tighter than ||, so this reads: (no "zol" entry and adMode is
                        // not 3) or the ad switch is off. Example: an empty "zol" with adMode 3
                        // and the switch on gives false, so no splash is shown.
                        if (TextUtils.isEmpty(obj.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdSwitchOn()) {
                            AdConfig.showSplash = true;
                        } else {
                            AdConfig.showSplash = false;
                        }
                    } else {
                        // With no settings map, or with a non-200 code, adDisabled is overwritten
                        // from closeAd alone, so here it can also be cleared back to false.
                        AdConfig.adDisabled = model.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adDisabled = model.getCloseAd() == 1;
                }
                // Runs after every response delivered to onNext, whatever its content, so startup
                // continues even when the settings were unusable.
                scheduleSplash();
            }
        });
    }

    private void initStatistics() {
        // The build's channel string is passed as the analytics channel. This runs only from
        // initAdSdk when ads are enabled.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Skips SDK setup entirely when ads are disabled. Navigation inside the SDK callbacks is
     * posted with runOnUiThread so MainActivity is started from the main thread whatever thread
     * the callback uses.
     */
    private void initAdSdk() {
        if (!AdConfig.adDisabled) {
            initStatistics();
            Log.i("广告TAG", "开始初始化");
            AdManager2.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // A failed init also sets adDisabled, so the shared flag shows that no ad SDK
                    // is available.
                    AdConfig.adDisabled = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // showSplash was computed from the server settings. When it is false, the app
                    // goes straight to MainActivity even though the SDK is ready.
                    if (AdConfig.showSplash) {
                        loadSplashAd();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                            }
                        });
                    }
                }
            });
        } else {
            goToMain();
        }
    }

    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Pixel sizes feed the image size and the dp values feed the express view size, so both
        // describe the full screen.
        int width = AdScreenUtils.getScreenWidth(this);
        int height = AdScreenUtils.getScreenHeight(this);
        float expressViewWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressViewHeight = AdScreenUtils.pxToDp(this, height);
        // 创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId()) //广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size
                .setImageAcceptedSize(width, height)
                .build();
        // A load failure and a render failure both go to goToMain, so a missing ad does not block
        // startup. Load success does nothing; the ad is shown only after it has rendered.
        AdManager2.getManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csj_splash_ad) { }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csj_splash_ad, CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csj_splash_ad) {
                if (csj_splash_ad == null) { return; }
                // The container is made visible before the ad view is attached to it. The close
                // callback below then moves on to MainActivity.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把SplashView 添加到ViewGroup中
                csj_splash_ad.showSplashView(mSplashContainer);
                //设置SplashView的交互监听器
                csj_splash_ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int i) {
                        goToMain();
                    }
                });
            }
        }, 3500);
    }

    /**
     * Follows the same flow as queryAdConfig but with a fixed key. It also stores the app name and
     * the vendor-specific entries before applying the shared ad settings.
     */
    private void loadRemoteConfig() {
        u request = s.o("api/queryConfigByKey");
        request.s("key", "com.ngaijg.qnjleh.niiis");
        request.b(AdConfigModel.class).as(h_2.c(this)).a(new DisposableObserver<AdConfigModel>() {

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    scheduleSplash();
                } else {
                    retryCount++;
                    loadRemoteConfig();
                }
            }

            @Override
            public void onComplete() { }

            @Override
            public void onNext(AdConfigModel model) {
                if (model.getCode() == 200) {
                    Map<String, String> obj = model.getObj();
                    if (obj != null) {
                        AdConfig.setAppName(obj.get("appName"));
                        AdConfig.setHuawei(obj.get("huawei"));
                        AdConfig.setVivo(obj.get("vivo"));
                        AdConfig.setXiaomi(obj.get("xiaomi"));
                        AdConfig.setOppo(obj.get("oppo"));
                        AdConfig.setThree(obj.get("three"));
                        // Unlike queryAdConfig there is no status/channel check here; in this
                        // branch only closeAd == 1 turns ads off.
                        if (model.getCloseAd() == 1) {
                            AdConfig.adDisabled = true;
                        }
                        AdConfig.adMode = model.getVacation();
                        String adMode = obj.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }
                        String adDelay = obj.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                int minutes = Integer.parseInt(adDelay);
                                AdActivity.adDelayMillis = minutes * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same precedence as in queryAdConfig: (no "zol" entry and adMode not 3)
                        // or the switch is off.
                        if (TextUtils.isEmpty(obj.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdSwitchOn()) {
                            AdConfig.showSplash = true;
                        } else {
                            AdConfig.showSplash = false;
                        }
                    } else {
                        AdConfig.adDisabled = model.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adDisabled = model.getCloseAd() == 1;
                }
                scheduleSplash();
            }
        });
    }

    /**
     * With no splash code id, ads are forced off and initAdSdk will go straight to goToMain. The
     * no-argument Handler binds to the calling thread's Looper and runs initAdSdk 500 ms later on
     * that thread.
     */
    private void scheduleSplash() {
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisabled = true;
        }
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //set it to be no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set it to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before any content view is set, so both window calls stay
        // ahead of super.onCreate.
        super.onCreate(savedInstanceState);
    }

}
