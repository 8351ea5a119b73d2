/*
 * Screen with a ViewPager of two BillListFragment pages, income first and expense second, each
 * titled by the string at the same index.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.module.personmodule.adapter.WalletFragmentPagerAdapter
import com.dorrenor.module.personmodule.fragments.BillListFragment

/**
 * 钱包: one page of bills per kind, with the kinds as tabs.
 */
class WalletActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        val adapter = WalletFragmentPagerAdapter(supportFragmentManager)
        // Titles are set before the pager first asks for them.
        adapter.updateData(
            listOf(BillListFragment.newInstance(BillListFragment.BILL_TYPE_INCOME), BillListFragment.newInstance(BillListFragment.BILL_TYPE_EXPENSE)),
            arrayOf("收入", "支出")
        )
        // The adapter is attached only after it holds its pages, so the pager's first layout sees
        // both.
        findViewById<ViewPager>(R.id.wallet_pager).adapter = adapter
    }
}
