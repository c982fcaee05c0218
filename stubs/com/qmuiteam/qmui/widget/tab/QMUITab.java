// Stand-in for QMUI's QMUITab: an icon over a label, drawn in its normal or selected look. Built by
// QMUITabBuilder, shown by QMUITabSegment.
package com.qmuiteam.qmui.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUITab {

    /**
     * Tab colours are fixed here, unlike QMUI, where the builder's setColor or the skin sets them.
     */
    static final int NORMAL_COLOR = Color.rgb(0x88, 0x88, 0x88);
    static final int SELECTED_COLOR = Color.rgb(0x1E, 0x6F, 0xD9);

    final CharSequence text;
    final Drawable normalIcon;
    final Drawable selectedIcon;
    final Typeface normalTypeface;
    final Typeface selectedTypeface;
    final int normalTextSize;
    final int selectedTextSize;
    final float selectedIconScale;
    private ImageView iconView;
    private TextView textView;

    QMUITab(CharSequence text, Drawable normalIcon, Drawable selectedIcon, Typeface normalTypeface,
            Typeface selectedTypeface, int normalTextSize, int selectedTextSize, float selectedIconScale) {
        this.text = text;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.normalTypeface = normalTypeface;
        this.selectedTypeface = selectedTypeface;
        this.normalTextSize = normalTextSize;
        this.selectedTextSize = selectedTextSize;
        this.selectedIconScale = selectedIconScale;
    }

    View buildView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        int iconSize = Math.round(24 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        view.addView(textView);
        setSelected(false);
        return view;
    }

    void setSelected(boolean selected) {
        Drawable icon = selected && selectedIcon != null ? selectedIcon : normalIcon;
        iconView.setImageDrawable(icon);
        float scale = selected ? selectedIconScale : 1f;
        iconView.setScaleX(scale);
        iconView.setScaleY(scale);
        textView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        textView.setTypeface(selected ? selectedTypeface : normalTypeface);
        int size = selected ? selectedTextSize : normalTextSize;
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
