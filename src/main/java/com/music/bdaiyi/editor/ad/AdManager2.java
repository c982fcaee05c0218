package com.music.bdaiyi.editor.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.music.bdaiyi.editor.App;
import com.music.bdaiyi.editor.util.PrefsHelper;
import com.ngaijg.qnjleh.niiis.R;

/**
 * Starts the ad SDK and holds the user's personalised-recommendation choice, which is kept in
 * the preferences across restarts and passed to the SDK when it starts.
 */
public final class AdManager2 {

    private static final String PREFS = "sp";
    private static final String KEY_PERSONALIZED = "personalized";

    /**
     * True once the SDK reported a successful start; until then no ad is requested.
     */
    static boolean started;

    private AdManager2() {
    }

    public static void init(final TTAdSdk.Callback callback) {
        Context context = App.getInstance();
        String appName = AdConfig.getAppName();
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.APP_ID)
                .appName(TextUtils.isEmpty(appName) ? context.getString(R.string.app_name) : appName)
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (isPersonalizedEnabled() ? 1 : 0) + "\"}]")
                .build();
        TTAdSdk.init(context, config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                started = true;
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                started = false;
                callback.fail(code, msg);
            }
        });
    }

    public static TTAdManager getManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isPersonalizedEnabled() {
        return prefs().getInt2(KEY_PERSONALIZED, 1) == 1;
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        prefs().putInt2(KEY_PERSONALIZED, enabled ? 1 : 0);
    }

    private static PrefsHelper prefs() {
        return new PrefsHelper(App.getInstance(), PREFS);
    }
}
