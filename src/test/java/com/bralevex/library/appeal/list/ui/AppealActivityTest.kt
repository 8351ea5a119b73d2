/*
 * Opens AppealActivity against the test server as logged-in driver D1001, waits on the main thread
 * until both pager pages have their lists, and checks the tabs, how the punishments are split
 * between the pages, and the rendered rows. The second test taps an order number and reads the
 * Intent that Robolectric recorded. open has to lay out each page's RecyclerView by hand before
 * any view holder can be looked up.
 */
package com.bralevex.library.appeal.list.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.adapter.AppealOrderListAdapter
import com.bralevex.library.appeal.list.adapter.RewardPagerAdapter
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.dorrenor.ordermodule.BillDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestServer
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class AppealActivityTest {

    @Before
    fun login() {
        // The property is read only for the side effect of starting the shared test server before
        // the activity sends any request.
        TestServer.server
        // Requests from the screen then carry uid D1001 and its token, and the server answers with
        // that driver's punishments.
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1001"; token = "tk-D1001" })
    }

    /**
     * Yields null until the page's item has a view; the nullable cast lets awaitMain keep polling
     * instead of throwing.
     */
    private fun rows(adapter: RewardPagerAdapter, page: Int): RecyclerView? =
        adapter.getItem(page).view as RecyclerView?

    private fun open(): Pair<AppealActivity, RewardPagerAdapter> {
        // setup() takes the activity through create, start and resume, so it starts loading at
        // once.
        val activity = Robolectric.buildActivity(AppealActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.appeal_pager)
        // The adapter is set only once data has arrived, and page 1 having a view means both pages
        // are built.
        awaitMain { pager.adapter != null && rows(pager.adapter as RewardPagerAdapter, 1) != null }
        val adapter = pager.adapter as RewardPagerAdapter
        // measure(0, 0) uses UNSPECIFIED specs, and layout then gives each list a 480 by 4000
        // area. Only after layout does the RecyclerView create holders, and before it
        // findViewHolderForAdapterPosition returns null.
        for (page in 0..1) rows(adapter, page)!!.apply { measure(0, 0); layout(0, 0, 480, 4000) }
        return activity to adapter
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun pagesShowTheDriversPunishmentsByState() {
        val (activity, adapter) = open()
        val tabs = activity.findViewById<LinearLayout>(R.id.appeal_tabs)
        assertEquals(listOf("未申诉", "已申诉"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertEquals(2, adapter.count)
        val states = (0..1).map { p -> (rows(adapter, p)!!.adapter as AppealOrderListAdapter).data.map { it.punishState } }
        // The server's five entries split by state: -1 and 0 go to the first tab and 2 and 3 to
        // the second, keeping their order.
        assertEquals(listOf(listOf(-1, 0, 0), listOf(2, 3)), states)

        val open = rows(adapter, 0)!!
        val waiting = open.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("服务投诉", text(waiting, R.id.punish_title))
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.punish_detail_btn).visibility)
        assertEquals("待处理", text(waiting, R.id.punish_state))
        // 0xFF999999 is a Long literal, converted to the Int colour that currentTextColor returns.
        assertEquals(0xFF999999.toInt(), waiting.findViewById<TextView>(R.id.punish_state).currentTextColor)
        val appealable = open.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("申诉", text(appealable, R.id.punish_detail_btn))
        assertEquals(View.GONE, appealable.findViewById<View>(R.id.punish_state).visibility)
        val succeeded = rows(adapter, 1)!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("申诉详情", text(succeeded, R.id.punish_detail_btn))
        assertEquals("申诉成功", text(succeeded, R.id.punish_state))
        assertEquals(0xFF1AAD19.toInt(), succeeded.findViewById<TextView>(R.id.punish_state).currentTextColor)
    }

    @Test
    fun tappingAnOrderNumberOpensItsFareDetail() {
        val (activity, adapter) = open()
        val row = rows(adapter, 0)!!.findViewHolderForAdapterPosition(1)!!.itemView
        // Child 1 of the code strip in row 1 is that row's second order number, the one the Intent
        // below should carry.
        row.findViewById<LinearLayout>(R.id.punish_code).getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BillDetailActivity::class.java.name, intent.component?.className)
        // The order number travels under the extra key "orderid".
        assertEquals("O2024030200022", intent.getStringExtra("orderid"))
    }
}
