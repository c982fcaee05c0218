// Stand-in for IdealRecorder: records from android.media.AudioRecord with the given RecordConfig
// into a WAV file (through PcmRecorder) and reports to the StatusListener on the main thread.
package tech.oom.idealrecorder;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each start captures the listener and path, so setters called later apply only to the next
 * recording. start reads config, so setRecordConfig must come first. PcmRecorder's callbacks are
 * reposted to the main thread, and on stop the listener gets onStopRecording, then
 * onFileSaveSuccess with the path or onFileSaveFailed. stop clears the running flag PcmRecorder
 * returned.
 */
public final class IdealRecorder {
    private static final IdealRecorder INSTANCE = new IdealRecorder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordConfig config;
    private String path;
    private long maxRecordTime;
    private StatusListener listener;
    private AtomicBoolean running;

    /**
     * audioSource (MediaRecorder.AudioSource), sampleRate in Hz, channelConfig and audioFormat
     * (AudioFormat constants; 16-bit PCM).
     */
    public static final class RecordConfig {
        final int audioSource;
        final int sampleRate;
        final int channelConfig;
        final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }
    }

    private IdealRecorder() {
    }

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public void setRecordFilePath(String path) {
        this.path = path;
    }

    public void setRecordConfig(RecordConfig config) {
        this.config = config;
    }

    /**
     * Milliseconds after which the recording stops by itself.
     */
    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    /**
     * Milliseconds between volume reports, which no listener here takes.
     */
    public void setVolumeInterval(long volumeInterval) {
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while a recording runs.
     */
    public void start() {
        if (running != null && running.get()) {
            return;
        }
        StatusListener target = listener;
        String file = path;
        running = PcmRecorder.start(config.audioSource, config.sampleRate, config.channelConfig, config.audioFormat,
                file, maxRecordTime, new PcmRecorder.Sink() {
                    @Override
                    public void started() {
                        main.post(target::onStartRecording);
                    }

                    @Override
                    public void data(short[] samples, int length) {
                        main.post(() -> target.onRecordData(samples, length));
                    }

                    @Override
                    public void stopped(String saveError) {
                        main.post(() -> {
                            target.onStopRecording();
                            if (saveError == null) {
                                target.onFileSaveSuccess(file);
                            } else {
                                target.onFileSaveFailed(saveError);
                            }
                        });
                    }

                    @Override
                    public void failed(int code, String message) {
                        main.post(() -> target.onRecordError(code, message));
                    }
                });
    }

    public void stop() {
        if (running != null) {
            running.set(false);
        }
    }
}
