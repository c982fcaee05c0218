// Stand-in for Glide's entry point: Glide.with(context) hands out the request manager whose
// load(..) calls put an image into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
