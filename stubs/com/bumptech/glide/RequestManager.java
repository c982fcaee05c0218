// Stand-in for Glide's RequestManager: starts a request for a drawable resource, a file path or
// an http(s) URL.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(resourceId);
    }

    public RequestBuilder load(String pathOrUrl) {
        return new RequestBuilder(pathOrUrl);
    }
}
