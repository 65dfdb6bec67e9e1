/*
 * ViewPager adapter over a fixed list of fragments and a parallel list of tab titles. The page
 * count comes from the fragment list, so titles needs at least as many entries.
 */
package com.calsazo.toolslibrary.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager适配器
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter{

    private List<? extends BaseFragment> fragments;
    private List<String> titles;

    public PagerFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> fragments, List<String> titles){
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // FragmentManager, and gets back the listed instance.
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the PagerAdapter default, POSITION_UNCHANGED, so replacing list entries does not
        // recreate existing pages.
        return super.getItemPosition(object);
    }
}
