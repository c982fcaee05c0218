/*
 * ButterKnife view binder for MainActivity. The constructor looks up the pager, tab segment and
 * banner container by id and casts each one. findRequiredViewAsType throws if a view is missing or
 * has the wrong type. unbind does nothing, so the fields stay set.
 */
package com.music.bdaiyi.editor;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder
{
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source)
    {
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
    }
}
