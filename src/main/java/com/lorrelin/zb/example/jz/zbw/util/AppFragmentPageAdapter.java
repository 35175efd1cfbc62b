/*
 * Pages through a caller-supplied fragment list: getItem returns the fragment at a position and
 * getCount the list size.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AppFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied; later changes to the list reach getCount, but pages already
     * created are reused by FragmentPagerAdapter.
     */
    private final List<Fragment> fragments;

    // The one-argument super keeps setUserVisibleHint calls, which the pages use to pause audio.
    public AppFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
