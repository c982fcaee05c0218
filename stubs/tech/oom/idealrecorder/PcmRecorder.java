// Stand-in helper of the recorder stand-ins (IdealRecorder, com.maple.recorder): reads
// android.media.AudioRecord (16-bit PCM) on its own thread and writes the samples to a WAV file.
package tech.oom.idealrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PcmRecorder {
    /**
     * Called on the recording thread.
     */
    public interface Sink {
        void started();

        void data(short[] samples, int length);

        /**
         * saveError is null when the WAV file was written.
         */
        void stopped(String saveError);

        /**
         * The recording could not start; no file was written.
         */
        void failed(int code, String message);
    }

    private PcmRecorder() {
    }

    /**
     * Starts a recording; setting the returned flag to false ends it. It also ends after maxMs,
     * and the flag is false once the recording is over.
     */
    public static AtomicBoolean start(int source, int sampleRate, int channelConfig, int audioFormat,
                                      String path, long maxMs, Sink sink) {
        AtomicBoolean running = new AtomicBoolean(true);
        new Thread(() -> {
            record(source, sampleRate, channelConfig, audioFormat, path, maxMs, sink, running);
            running.set(false);
        }, "PcmRecorder").start();
        return running;
    }

    private static void record(int source, int sampleRate, int channelConfig, int audioFormat, String path,
                               long maxMs, Sink sink, AtomicBoolean running) {
        int channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        // Reads of 100 ms.
        short[] buffer = new short[sampleRate / 10 * channels];
        int bufferBytes = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat), buffer.length * 4);
        AudioRecord record;
        try {
            record = new AudioRecord(source, sampleRate, channelConfig, audioFormat, bufferBytes);
        } catch (RuntimeException e) {
            sink.failed(AudioRecord.ERROR, e.getMessage());
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            sink.failed(AudioRecord.ERROR_BAD_VALUE, "AudioRecord not initialized");
            return;
        }
        String saveError = null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header(sampleRate, channels, 0));
            record.startRecording();
            sink.started();
            long frames = 0;
            long dataBytes = 0;
            long startNanos = System.nanoTime();
            while (running.get() && frames * 1000 / sampleRate < maxMs) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    saveError = "AudioRecord read error " + n;
                    break;
                }
                ByteBuffer bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(buffer, 0, n);
                out.write(bytes.array());
                dataBytes += n * 2;
                sink.data(buffer.clone(), n);
                frames += n / channels;
                // A read that returns at once (no device behind it) waits here, so the file grows
                // in real time.
                long aheadMs = frames * 1000 / sampleRate - (System.nanoTime() - startNanos) / 1_000_000;
                if (aheadMs > 0) {
                    Thread.sleep(aheadMs);
                }
            }
            out.getChannel().position(0);
            out.write(header(sampleRate, channels, dataBytes));
        } catch (IOException | InterruptedException e) {
            saveError = String.valueOf(e.getMessage());
        } finally {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
        }
        sink.stopped(saveError);
    }

    private static byte[] header(int sampleRate, int channels, long dataBytes) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataBytes))
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataBytes);
        return h.array();
    }
}
