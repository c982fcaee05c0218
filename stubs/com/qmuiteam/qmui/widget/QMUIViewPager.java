// Stand-in for QMUI's QMUIViewPager: the androidx ViewPager with the switch for finger swiping. The stand-in
// pager has no swiping, so pages change only through setCurrentItem (e.g. from the tab segment).
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class QMUIViewPager extends ViewPager {

    public QMUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
    }
}
