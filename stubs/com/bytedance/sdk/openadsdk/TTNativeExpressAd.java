// Stand-in for the ad SDK's TTNativeExpressAd: the type of a loaded banner or feed ad. The
// stand-in SDK never fills, so no instance is ever made.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
