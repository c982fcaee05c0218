// Stand-in for QMUI's QMUITopBarLayout: a bar with a centred title, a back button on the left and
// buttons on the right: addRightTextButton(text, id) adds a right text button, addRightImageButton(imageRes, id)
// a right image button.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Unlike QMUI's bar, which styles its title, buttons and back icon from theme attributes and
 * resources, this stub sets fixed sizes and colours in code and draws the back arrow as a stroked
 * path.
 */
public class QMUITopBarLayout extends RelativeLayout {

    private TextView titleView;
    private View lastLeft;
    private View lastRight;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 56));
    }

    public TextView setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextSize(17);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(titleView, lp);
        }
        titleView.setText(title);
        return titleView;
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        Path arrow = new Path();
        arrow.moveTo(15, 5);
        arrow.lineTo(8, 12);
        arrow.lineTo(15, 19);
        ShapeDrawable icon = new ShapeDrawable(new PathShape(arrow, 24, 24));
        icon.getPaint().setStyle(Paint.Style.STROKE);
        icon.getPaint().setStrokeWidth(2);
        icon.getPaint().setColor(Color.DKGRAY);
        int size = QMUIDisplayHelper.dp2px(getContext(), 24);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        QMUIAlphaImageButton button = imageButton(icon);
        button.setId(generateViewId());
        lastLeft = place(button, lastLeft, ALIGN_PARENT_LEFT, RIGHT_OF);
        return button;
    }

    /** Adds a text button on the right, with the given view id. */
    public TextView addRightTextButton(String text, int id) {
        QMUIAlphaTextView button = new QMUIAlphaTextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int pad = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(pad, 0, pad, 0);
        button.setId(id);
        lastRight = place(button, lastRight, ALIGN_PARENT_RIGHT, LEFT_OF);
        return button;
    }

    /** Adds an image button on the right, with the given view id. */
    public QMUIAlphaImageButton addRightImageButton(int imageRes, int id) {
        QMUIAlphaImageButton button = imageButton(null);
        button.setImageResource(imageRes);
        button.setId(id);
        lastRight = place(button, lastRight, ALIGN_PARENT_RIGHT, LEFT_OF);
        return button;
    }

    private QMUIAlphaImageButton imageButton(ShapeDrawable icon) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setBackground(null);
        button.setImageDrawable(icon);
        int pad = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /** Puts the view at the given edge, or next to the previous view on that side; returns it. */
    private View place(View view, View previous, int edgeRule, int besideRule) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, QMUIDisplayHelper.dp2px(getContext(), 48));
        if (previous == null) {
            lp.addRule(edgeRule);
        } else {
            lp.addRule(besideRule, previous.getId());
        }
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        return view;
    }
}
