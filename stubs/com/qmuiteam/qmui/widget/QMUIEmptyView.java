// Stand-in for QMUI's QMUIEmptyView: a centred column with a loading spinner, a title, a detail line and
// a button. show(...) fills and shows it, hide() hides it.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * This stub builds its spinner, texts and button from plain framework views made in code, without
 * the library's own loading view, layout or styling.
 */
public class QMUIEmptyView extends LinearLayout {

    private final ProgressBar loadingView;
    private final TextView titleView;
    private final TextView detailView;
    private final Button button;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingView = new ProgressBar(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        detailView = new TextView(context);
        detailView.setGravity(Gravity.CENTER);
        button = new Button(context);
        for (View v : new View[]{loadingView, titleView, detailView, button}) {
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void show(boolean loading, String title, String detail, String buttonText, View.OnClickListener onButtonClick) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        setText(titleView, title);
        setText(detailView, detail);
        setText(button, buttonText);
        button.setOnClickListener(onButtonClick);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
