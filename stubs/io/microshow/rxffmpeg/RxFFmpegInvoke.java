// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs Debian's ffmpeg program (no shell) with the built
// argument list and emits its progress, end or failure as a Flowable observed on the main thread.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    /**
     * One progress report: progress 0..100 and the milliseconds of output written.
     */
    public static final class Progress {
        public final int progress;
        public final long progressTime;

        Progress(int progress, long progressTime) {
            this.progress = progress;
            this.progressTime = progressTime;
        }
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * The app turns the library's logging off; the stand-in logs nothing.
     */
    public void setDebug(boolean debug) {
    }

    /**
     * The first element is the program. The run starts on subscription; cancelling the
     * subscription ends the process.
     */
    public Flowable<Progress> runCommandRxJava(String[] command) {
        Handler main = new Handler(Looper.getMainLooper());
        return Flowable.<Progress>create(emitter -> {
            try {
                run(command, emitter);
            } catch (IOException | InterruptedException e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(main::post));
    }

    private void run(String[] command, FlowableEmitter<Progress> emitter) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .start();
        emitter.setCancellable(process::destroy);
        // The whole length is the -t limit when one is given, else the longest input.
        long total = outputLimit(command);
        boolean limited = total > 0;
        Deque<String> lastLines = new ArrayDeque<>();
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            int c;
            // ffmpeg ends its progress lines with '\r', its other lines with '\n'.
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                Matcher duration = DURATION.matcher(text);
                Matcher time = TIME.matcher(text);
                if (duration.find() && !limited) {
                    total = Math.max(total, millis(duration));
                } else if (time.find()) {
                    long done = millis(time);
                    int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    if (!emitter.isCancelled()) {
                        emitter.onNext(new Progress(percent, done));
                    }
                    continue;
                }
                // The banner and the (indented) stream details are no part of an error message.
                if (Character.isWhitespace(text.charAt(0)) || text.startsWith("ffmpeg version")) {
                    continue;
                }
                lastLines.addLast(text);
                if (lastLines.size() > 3) {
                    lastLines.removeFirst();
                }
            }
        }
        int exitCode = process.waitFor();
        if (emitter.isCancelled()) {
            return;
        }
        if (exitCode == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new IOException(String.join("\n", lastLines)));
        }
    }

    private static long outputLimit(String[] command) {
        for (int i = 0; i < command.length - 1; i++) {
            if ("-t".equals(command[i])) {
                try {
                    return (long) (Double.parseDouble(command[i + 1]) * 1000);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
