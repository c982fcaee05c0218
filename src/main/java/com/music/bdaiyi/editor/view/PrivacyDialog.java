/*
 * Keeps consent as a boolean in a private SharedPreferences file, checked before anything is
 * built. The message joins plain text with two clickable spans that open PrivacyActivity, and the
 * message TextView gets LinkMovementMethod once the dialog is shown, so the spans react to taps.
 */
package com.music.bdaiyi.editor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.PrivacyActivity;
import com.ngaijg.qnjleh.niiis.R;

/**
 * Asks for consent to the user agreement and privacy policy until it is given once.
 */
public class PrivacyDialog {
    private static final String PREFS = "privacy";
    /**
     * Removing this key or the file brings the dialog back.
     */
    private static final String KEY_ACCEPTED = "accepted";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog and returns true, or returns false without showing it once accepted.
     * Accepting is remembered before the listener hears of it.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Defaults to false, so the first launch shows the dialog.
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name) + "！请阅读并同意");
        appendLink(text, "《用户协议》", 1);
        text.append("和");
        appendLink(text, "《隐私政策》", 0);
        text.append("后开始使用。");
        // Not cancelable, so back and outside taps do not close it; the user leaves it through a
        // button.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // apply writes to disk in the background, but a later getBoolean already reads
                    // true.
                    prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    /**
     * type as PrivacyActivity takes it: 0 privacy policy, 1 user agreement.
     */
    private static void appendLink(SpannableStringBuilder text, String label, int type) {
        // Taken before the append, so the span covers exactly the label, brackets included.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Started from the tapped view's context, which is the dialog's.
                PrivacyActivity.start(widget.getContext(), type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
