// Stand-in for RxHttp's request builder (RxHttp): posts form or JSON bodies over HttpURLConnection
// on an io thread and hands the Gson-parsed body to the observer on the main thread.
package i.f.i;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class s {
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(task -> new Handler(Looper.getMainLooper()).post(task));
    /** Writes JSON bodies exactly as built (no HTML escaping), as a signed body needs. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static String baseUrl = "";

    private final String url;
    private final boolean json;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();

    s(String url, boolean json) {
        // A relative path is resolved against the base address set by setBaseUrl.
        this.url = url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
        this.json = json;
    }

    /** Base address for relative paths; it ends with a slash. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** Form post (application/x-www-form-urlencoded). */
    public static u o(String path) {
        return new u(path);
    }

    /** JSON post: the params become the members of one JSON object, in the order added. */
    public static s p(String url) {
        return new s(url, true);
    }

    /** Adds a request header. */
    public s f(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** Adds a body parameter. */
    public s s(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Sends the request when subscribed; emits the response body parsed into the class. */
    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> GSON.fromJson(execute(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD);
    }

    private String execute() throws IOException {
        byte[] body = (json ? GSON.toJson(params) : form()).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", json
                    ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    private String form() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
