// Stand-in for RxFFmpeg's RxFFmpegSubscriber: receives one ffmpeg run from
// RxFFmpegInvoke.runCommandRxJava (progress, finish, error) on the main thread; dispose() stops the
// run and reports onCancel.
package io.microshow.rxffmpeg;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * Takes the first subscription with an unbounded request and cancels any later one. dispose
 * cancels it once, and calls onCancel only when neither onComplete nor onError has run, so a
 * finished run reports no cancel.
 */
public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegInvoke.Progress>, Disposable {
    private static final Subscription CANCELLED = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };
    private final AtomicReference<Subscription> upstream = new AtomicReference<>();
    private volatile boolean done;

    public abstract void onFinish();

    /**
     * progress is 0..100, progressTime the milliseconds of output written so far.
     */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (upstream.compareAndSet(null, subscription)) {
            subscription.request(Long.MAX_VALUE);
        } else {
            subscription.cancel();
        }
    }

    @Override
    public final void onNext(RxFFmpegInvoke.Progress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public final void onError(Throwable error) {
        done = true;
        onError(error.getMessage());
    }

    @Override
    public final void onComplete() {
        done = true;
        onFinish();
    }

    @Override
    public final void dispose() {
        Subscription subscription = upstream.getAndSet(CANCELLED);
        if (subscription == CANCELLED || subscription == null) {
            return;
        }
        subscription.cancel();
        if (!done) {
            onCancel();
        }
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == CANCELLED;
    }
}
