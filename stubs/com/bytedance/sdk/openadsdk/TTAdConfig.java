// Stand-in for the ad SDK's TTAdConfig: the settings given to TTAdSdk.init. The stand-in SDK
// serves no ads, so the values are accepted and not kept.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private TTAdConfig() {
    }

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        /** Extra settings as a JSON array of name/value pairs. */
        public Builder data(String json) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
