/*
 * Hands a ViewPager a fixed list of fragments by position, with an optional parallel titles array
 * for tabs. The fragment list decides the page count, and titles only name pages.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器，titles 可为空（无 tab 标题时）
 */
public class QlFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    public QlFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, null, fragments);
    }

    public QlFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages learn they are shown through
        // setUserVisibleHint rather than through a lifecycle limit.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short titles array yields no title. For example, with 2 titles and 3
        // fragments, position 2 returns null.
        if (titles == null || position >= titles.length) {
            return null;
        }
        return titles[position];
    }
}
