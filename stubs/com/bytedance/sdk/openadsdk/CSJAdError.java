// Stand-in for the ad SDK's CSJAdError: the error of a failed splash load. The app reads nothing
// from it, so it carries no detail.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    CSJAdError() {
    }
}
