// Stand-in for the Umeng analytics SDK's MobclickAgent: page collection is accepted and not done.
package com.umeng.analytics;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
