/*
 * Feeds a list of fragments to a ViewPager in list order. Page titles come from each fragment's
 * getTitle string resource, so every fragment must be a HomeItemFragment or getPageTitle throws
 * ClassCastException. The list is stored as given, not copied, so clear also empties the caller's
 * list.
 */
package com.prileren.android.tsport3.newface.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prileren.android.tsport3.presentation.home.HomeItemFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private Context context;

    public ViewPagerAdapter(Context context, List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
        this.context=context;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        HomeItemFragment homeItemFragment= (HomeItemFragment) mFragments.get(position);
        return context.getString(homeItemFragment.getTitle());
    }

    /**
     * After clear, getCount and getItem would dereference a null list, so call it only once the
     * pager no longer uses this adapter. A second call does nothing.
     */
    public void clear(){
        if(mFragments!=null){
            mFragments.clear();
            mFragments=null;
        }
    }

}
