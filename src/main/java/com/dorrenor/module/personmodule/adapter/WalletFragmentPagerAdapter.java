/*
 * Pager adapter for the wallet bill-list tabs, backed by an adapter-owned fragment list and a
 * separate title array that updateData replaces together. Page count comes only from the fragment
 * list, so titles and fragments may differ in length.
 */
package com.dorrenor.module.personmodule.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrenor.module.personmodule.fragments.BillListFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletFragmentPagerAdapter extends FragmentStatePagerAdapter {

    String[] titles;
    List<BillListFragment> fragments = new ArrayList<>();



    public WalletFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A title array shorter than the fragment list is allowed: with 3 fragments and 2 titles,
        // position 2 gets an empty title.
        if(titles.length>position){
            return titles[position];
        }else{
            return "";
        }
    }

    public void updateData(List<BillListFragment> billListFragments,String[] strings){
        // The caller's list is copied into this adapter's own list, so later changes to that list
        // do not reach the pager until updateData is called again.
        this.fragments.clear();
        this.fragments.addAll(billListFragments);
        this.titles=strings;
        // The pager only rebuilds its pages after this notification, which is why both fields are
        // set first.
        this.notifyDataSetChanged();
    }
}
