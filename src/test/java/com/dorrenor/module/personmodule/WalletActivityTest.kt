/*
 * Opens the wallet against the test server as a seeded driver. It checks the two bill tabs, the
 * bills each tab loads, and the detail screen reached by tapping a row or opened by bill number.
 * Lists load asynchronously, so the helpers read bill numbers from each page's quick adapter and
 * the tests wait with `awaitMain` until they appear. The last test uses a proxied `LxApi` that
 * returns an error result, to show the presenter's fallback text when the server's message is
 * empty.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.module.personmodule.adapter.WalletFragmentPagerAdapter
import com.dorrenor.module.personmodule.fragments.BillListFragment
import com.dorrenor.module.personmodule.presenter.BillDetailPresenter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.wallet.Bill
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestServer
import testsupport.awaitMain
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    @Before
    fun login() {
        // The server is referenced before any screen is built, so it exists before the first
        // request.
        TestServer.server
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1001"; token = "tk-D1001" })
    }

    /**
     * The fragment's root view is the RecyclerView itself, and it is null before the view is
     * created.
     */
    private fun list(page: BillListFragment) = page.view as RecyclerView?

    @Suppress("UNCHECKED_CAST")
    private fun billNos(page: BillListFragment) =
        (list(page)?.adapter as BaseQuickAdapter<Bill, *>?)?.data?.map { it.billNo }

    private fun openWallet(): Pair<WalletActivity, WalletFragmentPagerAdapter> {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val adapter = activity.findViewById<ViewPager>(R.id.wallet_pager).adapter as WalletFragmentPagerAdapter
        // Only the first tab is awaited here, and tests that need the second tab wait for it
        // themselves.
        awaitMain { billNos(adapter.getItem(0) as BillListFragment)?.isNotEmpty() == true }
        return activity to adapter
    }

    private fun openDetail(billNo: String): WalletDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WalletDetailActivity::class.java).putExtra("billNo", billNo)
        return Robolectric.buildActivity(WalletDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun walletShowsTitledTabsAndEachKindOfBills() {
        val (activity, adapter) = openWallet()
        assertEquals(listOf("收入", "支出"), (0 until adapter.count).map { adapter.getPageTitle(it) })
        val strip = activity.findViewById<PagerTabStrip>(R.id.wallet_tabs)
        // The strip's first child is read too and holds empty text, followed by the two titles.
        assertEquals(listOf("", "收入", "支出"), (0..2).map { (strip.getChildAt(it) as TextView).text.toString() })
        awaitMain { billNos(adapter.getItem(1) as BillListFragment)?.isNotEmpty() == true }
        assertEquals(listOf("B2024030100001", "B2024030100002"), billNos(adapter.getItem(0) as BillListFragment))
        assertEquals(listOf("B2024030200001"), billNos(adapter.getItem(1) as BillListFragment))
    }

    @Test
    fun tappingABillOpensItsDetailWithTheServersValues() {
        val (activity, adapter) = openWallet()
        val rows = list(adapter.getItem(0) as BillListFragment)!!
        // Nothing draws the list in this test, so measuring and laying it out at 480 by 800 is
        // what creates view holders to click.
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        // Position 1 is the second income bill, B2024030100002, whose detail fields are checked
        // below.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WalletDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(WalletDetailActivity::class.java, intent).setup().get()
        val amount = detail.findViewById<TextView>(R.id.wallet_detail_amount)
        awaitMain { amount.text.isNotEmpty() }
        assertEquals("8.00元", amount.text.toString())
        assertEquals("冲单奖励", detail.findViewById<TextView>(R.id.wallet_detail_remark).text.toString())
        assertEquals("B2024030100002", detail.findViewById<TextView>(R.id.wallet_detail_no).text.toString())
        assertEquals("2024-03-01 18:45:00", detail.findViewById<TextView>(R.id.wallet_detail_time).text.toString())
    }

    @Test
    fun anotherDriversBillShowsTheServersMessage() {
        // This bill number belongs to another driver, so the server refuses it: its message is
        // toasted and the detail fields stay empty.
        val detail = openDetail("B2024030300001")
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("账单不存在", ShadowToast.getTextOfLatestToast())
        assertEquals("", detail.findViewById<TextView>(R.id.wallet_detail_no).text.toString())
    }

    @Test
    fun anEmptyMessageFallsBackToTheConnectionFailureText() {
        val detail = openDetail("B2024030100001")
        val no = detail.findViewById<TextView>(R.id.wallet_detail_no)
        // The screen's own load is awaited first, so the toast checked next can only come from the
        // call below.
        awaitMain { no.text.isNotEmpty() }
        // Every method on the proxy returns a 500 result with an empty message and no data.
        val api = Proxy.newProxyInstance(LxApi::class.java.classLoader, arrayOf(LxApi::class.java)) { _, _, _ ->
            Observable.just(HttpResult<Bill>(500, "", null))
        } as LxApi
        // A new presenter built on the proxy loads into the same activity, and the empty message
        // gives way to the connection-failure text.
        BillDetailPresenter(api).loadBillDetail("B2024030100001", detail)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("连接失败，请检查网络连接", ShadowToast.getTextOfLatestToast())
    }
}
