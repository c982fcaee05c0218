// Stand-in for the app's servers, which can't be had here: the config and policy API server
// (ApiConfig.baseUrl: api/queryConfigByKey, api/getPolicyInfo and the policy pages), the object
// storage OssUploader uploads to (oss/<name>) and the cloud speech-recognition task API
// (base + "asr", actions CreateRecTask and DescribeTaskStatus; request signatures are not checked).
// It runs on 127.0.0.1 and answers under any base path, e.g. http://127.0.0.1:PORT/m/; point the
// app at it with -Deditor.baseUrl=http://127.0.0.1:PORT/m/ (see HttpInitializer). Its data is
// config.json and pages/ in its directory (default stubs/server, relative to the working
// directory). Recognition is the ASR stand-ins' d.d.b.a.d.Recognizer (ffmpeg, then pocketsphinx).
// Plain JVM code (no android.*): the tests start it in their JVM.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import d.d.b.a.d.Recognizer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final File dir;
    private final File uploads;
    private final Map<Long, JsonObject> tasks = new ConcurrentHashMap<>();
    private final AtomicLong nextTaskId = new AtomicLong(1);
    private final ExecutorService recognition = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in-asr");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(int port, File dir) throws IOException {
        this.dir = dir;
        this.uploads = Files.createTempDirectory("stand-in-oss").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 with the data in stubs/server; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        return start(port, new File("stubs/server"));
    }

    /** Starts on 127.0.0.1 with config.json and pages/ read from dir. */
    public static StandInServer start(int port, File dir) throws IOException {
        return new StandInServer(port, dir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for HttpInitializer's setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/m/";
    }

    public void stop() {
        http.stop(0);
        recognition.shutdownNow();
        File[] files = uploads.listFiles();
        for (File f : files != null ? files : new File[0]) {
            f.delete();
        }
        uploads.delete();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String action = ex.getRequestHeaders().getFirst("X-TC-Action");
            int oss = path.indexOf("/oss/");
            int pages = path.indexOf("/pages/");
            File page = pages < 0 ? null : new File(dir, path.substring(pages + 1));
            if (action != null) {
                json(ex, asr(action, GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)));
            } else if (path.endsWith("/api/queryConfigByKey")) {
                json(ex, config(form(body).get("key")));
            } else if (path.endsWith("/api/getPolicyInfo")) {
                json(ex, policy(form(body).get("umengid")));
            } else if (oss >= 0 && "PUT".equals(ex.getRequestMethod())) {
                Files.write(new File(uploads, path.substring(oss + 5)).toPath(), body);
                send(ex, 200, "text/plain", new byte[0]);
            } else if (page != null && page.isFile()) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** AdConfigModel shape: the stored config of the key with code 200, or code 404. */
    private JsonObject config(String key) throws IOException {
        JsonElement stored = key == null ? null : data().getAsJsonObject("configs").get(key);
        JsonObject reply = stored != null ? stored.getAsJsonObject().deepCopy() : new JsonObject();
        reply.addProperty("code", stored != null ? 200 : 404);
        reply.addProperty("msg", stored != null ? "ok" : "no config for this key");
        return reply;
    }

    /** PolicyInfoModel shape: the page URL (relative to the base) stored for the umengid. */
    private JsonObject policy(String umengid) throws IOException {
        JsonElement pageUrl = umengid == null ? null : data().getAsJsonObject("policies").get(umengid);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", pageUrl != null ? 200 : 404);
        reply.addProperty("msg", pageUrl != null ? "ok" : "no policy for this umengid");
        if (pageUrl != null) {
            JsonObject obj = new JsonObject();
            obj.add("pageUrl", pageUrl);
            reply.add("obj", obj);
        }
        return reply;
    }

    /** ToTextRequestBackModel / ToTextQueryBackModel shape: {"Response": {Data | Error, RequestId}}. */
    private JsonObject asr(String action, JsonObject request) {
        JsonObject response = new JsonObject();
        // Only Url is required here, and no other parameter is checked; the cloud recognition API
        // also requires and checks its engine model, channel count, result format and source type,
        // and it can take the audio inline in Data instead of by Url.
        if ("CreateRecTask".equals(action) && request != null && request.has("Url")) {
            long id = nextTaskId.getAndIncrement();
            JsonObject task = new JsonObject();
            task.addProperty("TaskId", id);
            task.addProperty("Status", 0);
            tasks.put(id, task);
            String url = request.get("Url").getAsString();
            recognition.execute(() -> recognise(task, url));
            JsonObject data = new JsonObject();
            data.addProperty("TaskId", id);
            response.add("Data", data);
        } else if ("DescribeTaskStatus".equals(action) && request != null && request.has("TaskId")
                && tasks.containsKey(request.get("TaskId").getAsLong())) {
            JsonObject task = tasks.get(request.get("TaskId").getAsLong());
            synchronized (task) {
                response.add("Data", task.deepCopy());
            }
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("Code", "InvalidParameter");
            error.addProperty("Message", "unknown action " + action + " or task");
            response.add("Error", error);
        }
        response.addProperty("RequestId", UUID.randomUUID().toString());
        JsonObject reply = new JsonObject();
        reply.add("Response", response);
        return reply;
    }

    /** Status 1 while running, then 2 with Result or 3 with ErrorMsg. */
    private void recognise(JsonObject task, String url) {
        set(task, 1, null, null);
        int oss = url.indexOf("/oss/");
        // Only a file uploaded to this server's oss/ path is found, whatever host the URL names;
        // the cloud service downloads the audio from the URL itself.
        File audio = oss < 0 ? null : new File(uploads, url.substring(oss + 5));
        try {
            if (audio == null || !audio.isFile()) {
                throw new IOException("no uploaded file at " + url);
            }
            set(task, 2, Recognizer.recognize(audio), null);
        } catch (IOException e) {
            set(task, 3, null, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void set(JsonObject task, int status, String result, String error) {
        synchronized (task) {
            task.addProperty("Status", status);
            task.addProperty("Result", result);
            task.addProperty("ErrorMsg", error);
        }
    }

    private JsonObject data() throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(new File(dir, "config.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Parameters of a form body. */
    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void json(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
