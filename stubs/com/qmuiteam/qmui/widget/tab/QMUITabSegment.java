// Stand-in for QMUI's QMUITabSegment: a row of tabs, one per addTab(tab), laid out by notifyDataChanged().
// setupWithViewPager(pager, ...) ties it to a ViewPager: a tab click shows that page and a page change
// selects its tab. tabBuilder() gives the builder the tabs are made with.
package com.qmuiteam.qmui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    private final List<QMUITab> tabs = new ArrayList<>();
    private ViewPager pager;
    private int selectedIndex = -1;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public QMUITabBuilder tabBuilder() {
        return new QMUITabBuilder();
    }

    public QMUITabSegment addTab(QMUITab tab) {
        tabs.add(tab);
        return this;
    }

    /** Lays out a view for each added tab. */
    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View view = tabs.get(i).buildView(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        int selected = selectedIndex;
        selectedIndex = -1;
        showSelected(selected >= 0 ? selected : 0);
    }

    /** Ties the tabs to the pager's pages by index; the tabs stay the ones added with addTab(...). */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                showSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        showSelected(pager.getCurrentItem());
    }

    private void selectTab(int index) {
        showSelected(index);
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index, false);
        }
    }

    private void showSelected(int index) {
        if (index == selectedIndex || index < 0 || index >= tabs.size() || getChildCount() != tabs.size()) {
            return;
        }
        if (selectedIndex >= 0) {
            tabs.get(selectedIndex).setSelected(false);
        }
        tabs.get(index).setSelected(true);
        selectedIndex = index;
    }
}
