// Stand-in for Glide's RequestBuilder: into(view) shows the placeholder (or nothing) at once, then
// the image: a resource directly, a file (picture, or a video's first frame) or a downloaded
// http(s) image decoded on a background thread and set on the main thread, unless the view has
// been given another request meanwhile. On failure the placeholder stays.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes each image at full size with no memory or disk cache, whereas the real Glide downsamples
 * to the view's size and caches what it loads.
 */
public final class RequestBuilder {
    private static final Map<ImageView, RequestBuilder> TARGETS = new WeakHashMap<>();
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "glide-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Object model;
    private int placeholderId;

    RequestBuilder(Object model) {
        this.model = model;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        // The real Glide cancels the view's earlier request at this point. Here that earlier load
        // keeps running, and only its result is dropped by the TARGETS check before
        // setImageBitmap.
        TARGETS.put(view, this);
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (model == null || ((String) model).isEmpty()) {
            return;
        }
        String source = (String) model;
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            Bitmap bitmap = decode(source);
            main.post(() -> {
                if (bitmap != null && TARGETS.get(view) == this) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap decode(String source) {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    byte[] bytes = in.readAllBytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap != null) {
            return bitmap;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
