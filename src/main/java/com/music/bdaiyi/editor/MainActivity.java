/*
 * Main screen. It builds a bottom tab bar, a four-page fragment pager and an ad banner inside an
 * AdActivity. initView sets up the tabs first and then the pager. Because setupWithViewPager is
 * told not to rebuild tabs from the adapter, the hand-made tabs stay, and tab i selects fragment
 * i. Tabs and fragments must therefore be added in the same order: Home, audio pack, record and
 * edit, and settings (HomeFragment, Tab2Frament, CropFragment, SettingFragment).
 */
package com.music.bdaiyi.editor;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.ad.AdConfig;
import com.music.bdaiyi.editor.ad.AdManager;
import com.music.bdaiyi.editor.base.BaseFragment;
import com.music.bdaiyi.editor.fragment.CropFragment;
import com.music.bdaiyi.editor.fragment.HomeFragment;
import com.music.bdaiyi.editor.fragment.SettingFragment;
import com.music.bdaiyi.editor.fragment.Tab2Frament;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity
{

	@BindView(R.id.pager)
	QMUIViewPager viewPager;
	@BindView(R.id.tabs)
	QMUITabSegment tabSegment;
	@BindView(R.id.bannerView)
	FrameLayout bannerView;

	private ArrayList<BaseFragment> fragments;
	private final Map<Integer, Map<String, Object>> eventsMap = new HashMap<>();

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_main;
	}

	@Override
	protected void initView()
	{

		// Replaces the default window transition with a fade for this activity's entrance.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Tabs must exist before initViewPager links the segment to the pager.
		initTabSegment();
		initViewPager();
		showAdBanner();

	}





	private void initViewPager()
	{
		fragments = new ArrayList<>();
		fragments.add(new HomeFragment());
		fragments.add(new Tab2Frament());
		fragments.add(new CropFragment());
		fragments.add(new SettingFragment());
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setSwipeable(false);
		// With four pages, a limit of 4 keeps every fragment alive instead of destroying the ones
		// out of view.
		viewPager.setOffscreenPageLimit(4);
		// false keeps the tabs added in initTabSegment rather than creating new ones from adapter
		// titles; the pager is not swipeable, so these tabs are the only way to change page.
		tabSegment.setupWithViewPager(viewPager, false);
	}


	private void initTabSegment()
	{
		// The 9sp text size is converted to pixels and used for both normal and selected states.
		int textSize = QMUIDisplayHelper.sp2px(this, 9);
		// One builder makes every tab, so each tab sets its own icons, text and flags again before
		// build(...) is called.
		QMUITabBuilder tabBuilder = tabSegment.tabBuilder();

		tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
		tabBuilder.setSelectedIconScale(1.0f);
		tabBuilder.setTextSize(textSize, textSize);
		tabBuilder.b(false);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.home_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.home_sel));

		tabBuilder.setText("首页");
		tabBuilder.b(false);
		tabBuilder.k(false);
		QMUITab homeItem = tabBuilder.build(MainActivity.this);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));

		tabBuilder.setText("语音包");
		tabBuilder.b(false);
		tabBuilder.k(false);
		QMUITab audioItem = tabBuilder.build(MainActivity.this);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
		// The voice changer tab is built but not added to the tab segment
		tabBuilder.setText("变声器");
		tabBuilder.b(false);
		tabBuilder.k(false);
		tabBuilder.build(MainActivity.this);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));

		tabBuilder.setText("录与编辑");
		tabBuilder.b(false);
		tabBuilder.k(false);
		QMUITab recordItem = tabBuilder.build(MainActivity.this);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.setting_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.setting_sel));

		tabBuilder.setText("我的");
		tabBuilder.b(false);
		tabBuilder.k(false);
		QMUITab settingItem = tabBuilder.build(MainActivity.this);


		// Order here must match the fragments list in initViewPager, because tab index i selects
		// page i.
		tabSegment.addTab(homeItem);
		tabSegment.addTab(audioItem);
		tabSegment.addTab(recordItem);
		tabSegment.addTab(settingItem);
		tabSegment.notifyDataChanged();
	}


	/**
	 * Serves the fragment instances made up front, so each position always returns the same
	 * object; pages is the same list as the fragments field.
	 */
	private class FragmentAdapter extends FragmentPagerAdapter
	{
		private List<BaseFragment> pages;

		public FragmentAdapter(@NonNull FragmentManager fm, List<BaseFragment> pages)
		{
			super(fm);
			this.pages = pages;
		}

		@Override
		public int getCount()
		{
			return pages.size();
		}

		@NonNull
		@Override
		public Fragment getItem(int position)
		{
			return pages.get(position);
		}
	}
	private void showAdBanner() {
		// An early return when ads are disabled skips both the AdManager setup and the banner.
		if(AdConfig.adDisabled)return;
		// Only ad type 2 attaches AdManager and loads an ad first; any other enabled type goes
		// straight to showBanner.
		if(AdConfig.adType== 2){
			AdManager adManager = AdManager.getInstance();
			adManager.attach(this);
			adManager.loadAd(false);
		}
		showBanner(bannerView);
	}
}
