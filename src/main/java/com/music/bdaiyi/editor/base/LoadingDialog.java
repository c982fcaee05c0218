package com.music.bdaiyi.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog of BaseActivity and BaseFragment, built in code: a spinner over a line of
 * text. It cannot be cancelled by the user; the screen hides it when its work ends.
 */
final class LoadingDialog extends Dialog {

    private final TextView textView;

    LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(Color.parseColor("#CC000000"));
        box.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        box.addView(textView);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    void show(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }
}
