/*
 * Supplies a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, with
 * optional tab titles. The page count and page lookup read the fragments list directly, so the
 * pager shows whatever that list holds.
 */
package com.music.bdaiyi.editor.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.music.bdaiyi.editor.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the titles list exists and has exactly one entry per fragment.
        // Otherwise the superclass default is returned, so a mismatched list gives no titles
        // instead of an index error.
        return titles != null && titles.size() == fragments.size() ? titles.get(position) : super.getPageTitle(position);
    }

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
