/*
 * show and hide post their work to the activity's UI thread, so the lazily built dialog and its
 * text view are touched there without locking. One dialog is reused for the life of the activity:
 * a later show only changes its text, so repeated calls do not stack dialogs.
 */
package com.music.bdaiyi.editor.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog of BaseActivity and BaseFragment, built in code on first use: a spinner over
 * a line of text. It cannot be cancelled by the user; the screen hides it when its work ends.
 * show and hide may be called from any thread.
 */
final class LoadingDialog {

    private final Activity activity;
    /**
     * Both stay null until the first show builds them.
     */
    private Dialog dialog;
    private TextView textView;

    LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    void show(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity can no longer show a window, so a late show is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                if (dialog == null) {
                    build();
                }
                textView.setText(text);
                // A null or empty text hides the line, leaving the spinner alone.
                textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
                // Checked so that a second show while the dialog is visible only updates the text.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Runs on the calling thread; BaseActivity calls it from onDestroy. Before the first show it
     * does nothing, because dialog is still null.
     */
    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void build() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, for example 48 at density 3.0; the text gets half of it as top padding.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(Color.parseColor("#CC000000"));
        box.addView(new ProgressBar(activity));
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        box.addView(textView);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the translucent black box visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}
