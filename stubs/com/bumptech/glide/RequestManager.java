// Stand-in for Glide's RequestManager: starts a request for a drawable resource, a file path or
// an http(s) URL.
package com.bumptech.glide;

public final class RequestManager {
    RequestManager() {
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(resourceId);
    }

    public RequestBuilder load(String pathOrUrl) {
        return new RequestBuilder(pathOrUrl);
    }
}
