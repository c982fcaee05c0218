// Stand-in for ButterKnife's DebouncingOnClickListener: runs doClick for a click, then ignores
// clicks on any bound view until the main thread has handled the messages queued before it.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    /** Queued at each accepted click; clicks are ignored while it waits in the queue. */
    private static final Runnable ENABLE_AGAIN = () -> {
    };
    private static Handler main;

    @Override
    public final void onClick(View v) {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        if (!main.hasCallbacks(ENABLE_AGAIN)) {
            main.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
