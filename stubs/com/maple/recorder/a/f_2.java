// Stand-in for the maple recorder: b() starts recording android.media.AudioRecord into the WAV file
// (through tech.oom.idealrecorder.PcmRecorder), a() stops it; samples go to the callback on the main
// thread.
package com.maple.recorder.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import tech.oom.idealrecorder.PcmRecorder;

public final class f_2 {
    private static final String TAG = "Recorder";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final File file;
    private final b config;
    private final e_2.c callback;
    private AtomicBoolean running;

    f_2(File file, b config, e_2.c callback) {
        this.file = file;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Starts a new take into the file, replacing the previous one. Does nothing while one runs.
     */
    public void b() {
        if (running != null && running.get()) {
            return;
        }
        running = PcmRecorder.start(config.audioSource, config.sampleRate, config.channelConfig, config.audioFormat,
                file.getPath(), Long.MAX_VALUE, new PcmRecorder.Sink() {
                    @Override
                    public void started() {
                    }

                    @Override
                    public void data(short[] samples, int length) {
                        if (callback != null) {
                            main.post(() -> callback.a(new a(samples, length)));
                        }
                    }

                    @Override
                    public void stopped(String saveError) {
                        if (saveError != null) {
                            Log.e(TAG, "saving " + file + " failed: " + saveError);
                        }
                    }

                    @Override
                    public void failed(int code, String message) {
                        Log.e(TAG, "recording failed (" + code + "): " + message);
                    }
                });
    }

    public void a() {
        if (running != null) {
            running.set(false);
        }
    }
}
