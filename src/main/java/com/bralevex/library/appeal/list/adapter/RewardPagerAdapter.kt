/*
 * Serves a fixed list of PunishFragment pages to a FragmentStatePagerAdapter, taking the page
 * count and order straight from the list passed in.
 */
package com.bralevex.library.appeal.list.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bralevex.library.appeal.list.ui.PunishFragment

class RewardPagerAdapter(
    private val mList: ArrayList<PunishFragment>,
    fragmentManager: FragmentManager,
) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): PunishFragment {
        return mList[position]
    }
}
