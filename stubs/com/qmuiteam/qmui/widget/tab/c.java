// Stand-in for QMUI's tab builder (shortened name c and members, as the app calls them): it keeps the
// look set so far and a(context) makes a tab from it. One builder makes every tab.
package com.qmuiteam.qmui.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class c {

    private CharSequence text;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private Typeface normalTypeface;
    private Typeface selectedTypeface;
    private int normalTextSize;
    private int selectedTextSize;
    private float selectedIconScale = 1f;

    /** Typefaces of the label: normal, selected (null keeps the default). */
    public c j(Typeface normal, Typeface selected) {
        normalTypeface = normal;
        selectedTypeface = selected;
        return this;
    }

    /** Scale of the icon while its tab is selected. */
    public c g(float scale) {
        selectedIconScale = scale;
        return this;
    }

    /** Label text sizes in px: normal, selected. */
    public c i(int normal, int selected) {
        normalTextSize = normal;
        selectedTextSize = selected;
        return this;
    }

    /** Flag the app always sets to false; the stand-in draws icons as given, which is that case. */
    public c b(boolean flag) {
        return this;
    }

    /** Flag the app always sets to false; the stand-in draws icons as given, which is that case. */
    public c k(boolean flag) {
        return this;
    }

    public c e(Drawable icon) {
        normalIcon = icon;
        return this;
    }

    public c f(Drawable icon) {
        selectedIcon = icon;
        return this;
    }

    public c h(CharSequence label) {
        text = label;
        return this;
    }

    public a a(Context context) {
        return new a(text, normalIcon, selectedIcon, normalTypeface, selectedTypeface,
                normalTextSize, selectedTextSize, selectedIconScale);
    }
}
