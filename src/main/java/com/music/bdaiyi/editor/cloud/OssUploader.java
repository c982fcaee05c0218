package com.music.bdaiyi.editor.cloud;

import android.os.Handler;
import android.os.Looper;

import com.music.bdaiyi.editor.util.HttpInitializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Uploads files to object storage: each file is PUT under a new unique name at the storage
 * address (HttpInitializer's base address + "oss/"), and that address is the file's URL.
 */
public final class OssUploader {
    private static final OssUploader INSTANCE = new OssUploader();

    private OssUploader() {
    }

    public static OssUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads on a worker thread and reports the file's URL, or failure, on the main thread.
     */
    public void uploadFile(String path, UploadCallback callback) {
        new Thread(() -> {
            String url = null;
            try {
                url = put(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            String result = url;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure();
                }
            });
        }, "oss-upload").start();
    }

    private static String put(File file) throws IOException {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String url = HttpInitializer.getBaseUrl() + "oss/" + UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return url;
        } finally {
            conn.disconnect();
        }
    }
}
