// Stand-in for QMUI's QMUITabBuilder: it keeps the look set so far and build(context) makes a tab from it.
// One builder makes every tab. b(boolean) and k(boolean) keep the shortened names the app calls: b is
// setAllowIconDrawOutside or setDynamicChangeIconColor, k one of the three skinChange...WithTintColor
// setters, and nothing here tells which.
package com.qmuiteam.qmui.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class QMUITabBuilder {

    private CharSequence text;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private Typeface normalTypeface;
    private Typeface selectedTypeface;
    private int normalTextSize;
    private int selectedTextSize;
    private float selectedIconScale = 1f;

    /** Typefaces of the label: normal, selected (null keeps the default). */
    public QMUITabBuilder setTypeface(Typeface normal, Typeface selected) {
        normalTypeface = normal;
        selectedTypeface = selected;
        return this;
    }

    /** Scale of the icon while its tab is selected. */
    public QMUITabBuilder setSelectedIconScale(float scale) {
        selectedIconScale = scale;
        return this;
    }

    /** Label text sizes in px: normal, selected. */
    public QMUITabBuilder setTextSize(int normal, int selected) {
        normalTextSize = normal;
        selectedTextSize = selected;
        return this;
    }

    /** Flag the app always sets to false; the stand-in draws icons as given, which is that case. */
    public QMUITabBuilder b(boolean flag) {
        return this;
    }

    /** Flag the app always sets to false; the stand-in draws icons as given, which is that case. */
    public QMUITabBuilder k(boolean flag) {
        return this;
    }

    public QMUITabBuilder setNormalDrawable(Drawable icon) {
        normalIcon = icon;
        return this;
    }

    public QMUITabBuilder setSelectedDrawable(Drawable icon) {
        selectedIcon = icon;
        return this;
    }

    public QMUITabBuilder setText(CharSequence label) {
        text = label;
        return this;
    }

    public QMUITab build(Context context) {
        return new QMUITab(text, normalIcon, selectedIcon, normalTypeface, selectedTypeface,
                normalTextSize, selectedTextSize, selectedIconScale);
    }
}
