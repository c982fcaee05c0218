package com.music.bdaiyi.editor;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder
{
    /**
     * Each id must exist in the source view; the quoted text names the field being bound.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source)
    {
        target.viewPager = c.c(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.tabSegment = c.c(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }
}
