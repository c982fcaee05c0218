/*
 * show may be called from any thread: it runs at once when already on the main thread and
 * otherwise posts to it. The popup spans the full width under the anchor and is taken down by a
 * delayed post on the anchor after SHOW_MILLIS.
 */
package com.music.bdaiyi.editor.base;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short message shown just under an anchor view (the screen's top bar), coloured by kind, that
 * goes away by itself. Without a window to attach to, it falls back to a Toast.
 */
final class TipPopup {

    /**
     * Background colours of the four kinds; the text on them is always white.
     */
    static final int ERROR = Color.parseColor("#E53935");
    static final int WARNING = Color.parseColor("#FB8C00");
    static final int NORMAL = Color.parseColor("#616161");
    static final int SUCCESS = Color.parseColor("#43A047");

    private static final long SHOW_MILLIS = 2000;

    private TipPopup() {
    }

    static void show(final View anchor, final String text, final int color) {
        Runnable showTip = new Runnable() {
            @Override
            public void run() {
                // Without a window token the anchor is not attached to a window, so a popup cannot
                // be placed under it.
                if (anchor.getWindowToken() == null) {
                    Toast.makeText(anchor.getContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 10 dp of padding in pixels, for example 30 at density 3.0.
                int padding = (int) (10 * anchor.getResources().getDisplayMetrics().density);
                TextView view = new TextView(anchor.getContext());
                view.setText(text);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(color);
                view.setGravity(Gravity.CENTER);
                view.setPadding(padding, padding, padding, padding);
                final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.showAsDropDown(anchor);
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the popup is already gone or the anchor has left its
                        // window, so no dismiss is issued against a window that has been torn
                        // down.
                        if (popup.isShowing() && anchor.isAttachedToWindow()) {
                            popup.dismiss();
                        }
                    }
                }, SHOW_MILLIS);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTip.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showTip);
        }
    }
}
