package com.music.bdaiyi.editor.ad;

/**
 * Ad settings of this build and what the config server answered at launch (LauncherActivity).
 * The ad slot ids, app id and analytics key below are placeholders.
 */
public final class AdConfig {

    /**
     * "1" means the config is looked up under the package name (LauncherActivity.loadRemoteConfig).
     */
    private static final String CONFIG_KEY = "1";
    private static final String SPLASH_CODE_ID = "splash-slot";
    static final String APP_ID = "ad-app-id";
    static final String BANNER_CODE_ID = "banner-slot";
    static final String NATIVE_CODE_ID = "native-slot";
    static final String VIDEO_CODE_ID = "video-slot";

    public static String umengAppKey = "analytics-app-key";

    /**
     * One switch for every ad of the session; set by the config answer or a failed SDK start.
     */
    public static boolean adDisabled;
    /**
     * 2 also preloads a video ad through AdManager when the main screen opens.
     */
    public static int adType = 2;
    public static int adMode;
    public static boolean showSplash = true;

    /**
     * As the config server gave them (LauncherActivity.loadRemoteConfig); appName names the app
     * to the ad SDK.
     */
    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    private AdConfig() {
    }

    public static String getConfigKey() {
        return CONFIG_KEY;
    }

    public static String getSplashCodeId() {
        return SPLASH_CODE_ID;
    }

    /**
     * Whether ads are switched on for this session.
     */
    public static boolean isAdSwitchOn() {
        return !adDisabled;
    }

    /**
     * The app name the config server gives; null until it answered.
     */
    static String getAppName() {
        return appName;
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static void setHuawei(String value) {
        huawei = value;
    }

    public static void setVivo(String value) {
        vivo = value;
    }

    public static void setXiaomi(String value) {
        xiaomi = value;
    }

    public static void setOppo(String value) {
        oppo = value;
    }

    public static void setThree(String value) {
        three = value;
    }
}
