// Stand-in for Tencent Cloud ASR's flash recogniser: m(request) recognises the request's file with
// Recognizer (ffmpeg + pocketsphinx) on a worker thread and answers the listener on the main thread
// with the flash JSON ({"code", "message", "flash_result": [{"text"}]}), or with the error.
package d.d.b.a.d;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import d.d.b.a.b.f_2;

import java.io.File;

public class d_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private e_2 listener;

    /**
     * The cloud credentials are not needed: recognition runs on this machine.
     */
    public d_2(String appId, String secretId, String secretKey) {
    }

    public void n(e_2 listener) {
        this.listener = listener;
    }

    public void m(f_2 request) {
        e_2 target = listener;
        new Thread(() -> {
            try {
                String json = answer(Recognizer.recognize(new File(request.getPath())));
                main.post(() -> target.h(this, json, null));
            } catch (Exception e) {
                main.post(() -> target.h(this, null, e));
            }
        }, "flash-asr").start();
    }

    private static String answer(String text) {
        JsonObject sentence = new JsonObject();
        sentence.addProperty("text", text);
        JsonArray results = new JsonArray();
        results.add(sentence);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("flash_result", results);
        return answer.toString();
    }
}
