/*
 * Checks the order bill detail screen and its static `fillFareLists`, which turns a `BillDetail`
 * into group rows and child rows for an expandable list, with one flag per group. The screen tests
 * log in as seed driver D1001, open an order, wait for the total and compare the shown texts. The
 * fill tests call `fillFareLists` directly with hand-made `BillDetail` values and check that
 * groups, child lists and flags keep equal lengths. `loginAsOrderDriver` and `shownTexts` are
 * top-level functions in this package.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.BillFare
import kotlinx.android.synthetic.main.activity_bill_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestServer
import testsupport.awaitMain
import java.math.BigDecimal
import java.time.Duration

/** Logs the app in as seed driver D1001 (whose orders O4001..O4004 are), with the token the server holds now. */
fun loginAsOrderDriver() {
    // The token is read from the server record because a login replaces it, so the seed value may
    // no longer match.
    val d = TestServer.server.array("drivers", "drivers").map { it.asJsonObject }
        .first { it.get("uid").let { u -> !u.isJsonNull && u.asString == "D1001" } }
    UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1001"; token = d.get("token").asString })
}

/** Lets the main looper run its frames, then gives the texts of the shown TextViews under v. */
fun shownTexts(v: View): List<String> {
    // Idling for 100 ms lets pending layout and list updates run, so `isShown` reflects the
    // current tree.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return texts(v)
}

/**
 * Walks the tree depth first. A ViewGroup adds only its children's texts, and a TextView counts
 * only when it and every parent are visible.
 */
private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
else if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()

@RunWith(RobolectricTestRunner::class)
class BillDetailActivityTest {

    @Before
    fun login() = loginAsOrderDriver()

    @Test
    fun showsTheSunDeductBillOfTheOrder() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The screen is built from the intent that `start` fired, so the extras `start` puts are
        // exercised as well.
        BillDetailActivity.start(launcher, "O4001")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(BillDetailActivity::class.java, intent).setup().get()
        awaitMain { activity.tv_total_fee.text.isNotEmpty() }

        assertEquals("46.96", activity.tv_total_fee.text.toString())
        assertEquals("（乘客应付金额：55.70元）", activity.tv_client.text.toString())
        assertEquals("抽佣费用项", activity.travel_fee.text.toString())
        assertEquals(listOf("提前全额付款", "提前全额付款", "提前全额付款"),
            listOf(activity.travel_tag, activity.other_tag, activity.platfrom_tag).map { it.text.toString() })
        assertEquals(View.GONE, activity.layout_oneprice.visibility)
        val before = shownTexts(activity.window.decorView)
        // `containsAll` ignores order and extra texts, so only the presence of each label and
        // amount is checked.
        assertTrue(before.containsAll(listOf("起步价", "8.00元", "里程费（12.4公里）", "14.96元", "时长费（25分钟）", "6.00元",
            "时长费扣减", "-2.00元", "抽佣比例", "80.00%", "高速费", "15.00元", "停车费", "5.00元", "平台信息服务费", "1.50元")))
        // Children of collapsed groups are not shown, so the billed-distance child is absent until
        // group 1 is expanded.
        assertTrue("计费里程9.4公里" !in before)

        activity.el_view.expandGroup(1)
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("起步里程3.0公里", "计费里程9.4公里", "14.96元")))
    }

    @Test
    fun theDistanceRefundRowKeepsNoChildrenOfTheTimeFee() {
        // The intent is built by hand with the "orderid" extra instead of going through `start`.
        val intent = Intent(RuntimeEnvironment.getApplication(), BillDetailActivity::class.java).putExtra("orderid", "O4004")
        val activity = Robolectric.buildActivity(BillDetailActivity::class.java, intent).setup().get()
        awaitMain { activity.tv_total_fee.text.isNotEmpty() }
        val adapter = activity.el_view.expandableListAdapter
        // Reads groups and children through the adapter rather than the views, so collapsed groups
        // count too.
        val rows = (0 until adapter.groupCount).associate { g ->
            (adapter.getGroup(g) as BillFare).fareName to (0 until adapter.getChildrenCount(g)).map { (adapter.getChild(g, it) as BillFare).fareName }
        }
        // The refund group must have its own empty child list, not the time fee's children.
        assertEquals(emptyList<String>(), rows["里程费退款"])
        assertEquals(listOf("起步时长10分钟", "计费时长10分钟"), rows["时长费（20分钟）"])
    }

    // Calls `fillFareLists` with null for its first three arguments and throwaway views, and
    // collects the results into fresh lists. `flags` starts as [1, 1] and must end as one 0 per
    // group, so both its length and its values are rewritten.
    private fun fill(data: BillDetail): Map<String?, List<String?>> {
        val context = RuntimeEnvironment.getApplication()
        val groups = ArrayList<BillFare>()
        val children = ArrayList<List<BillFare>>()
        val flags = arrayListOf(1, 1)
        BillDetailActivity.fillFareLists(context, null, null, null, data, ExpandableListView(context),
            RelativeLayout(context), RelativeLayout(context), groups, children, flags)
        // Every group needs exactly one child list, or children would pair with the wrong group.
        assertEquals(groups.size, children.size)
        assertEquals(List(groups.size) { 0 }, flags)
        // `associate` keeps insertion order, which the key-order check in the next test relies on.
        return groups.indices.associate { groups[it].fareName to children[it].map { c -> c.fareName } }
    }

    @Test
    fun onePriceAdjustmentsKeepOneChildListAndFlagPerGroup() {
        // For these values the expected groups are a one-price row followed by the altered and
        // refunded rows, none of them with children.
        val rows = fill(BillDetail(priceType = 2, capPrice = BigDecimal(40), operatedType = 3,
            startFare = BillDetail.StartFare(alteredPrice = BigDecimal(3)),
            distanceFee = BillDetail.DistanceFee(alteredPrice = BigDecimal(4), refundedPrice = BigDecimal(-1)),
            timeFee = BillDetail.TimeFee(alteredPrice = BigDecimal(5))))
        assertEquals(listOf("一口价", "起步价增加", "里程费增加", "里程费退款", "时长费增加"), rows.keys.toList())
        assertTrue(rows.values.all { it.isEmpty() })
    }

    @Test
    fun alteredFaresDoNotShiftTheChildrenOfLaterGroups() {
        // The start fare has an altered price, and its added row must not take the time fee's
        // children or disturb the long-distance row's own child.
        val rows = fill(BillDetail(priceType = 0, operatedType = 2,
            startFare = BillDetail.StartFare(startFareShow = "含3公里", price = BigDecimal(10), alteredPrice = BigDecimal(2)),
            timeFee = BillDetail.TimeFee(spendTotal = BigDecimal(20), spendDetail = BigDecimal(10), startMinute = BigDecimal(10), price = BigDecimal(6)),
            longDistanceFee = BillDetail.LongDistanceFee("远途5公里", BigDecimal(8), null, BigDecimal(5))))
        // Map equality ignores order, so this checks which children belong to each group.
        assertEquals(mapOf("起步价" to listOf("含3公里"), "起步价增加" to emptyList(),
            "时长费（20分钟）" to listOf("起步时长10分钟", "计费时长10分钟"), "远途费（5.0公里）" to listOf("远途5公里")), rows)
    }
}
