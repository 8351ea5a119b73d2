/*
 * Checks how AppealOrderListAdapter turns a PunishDetail into a row: the action button's label and
 * visibility, the state text and its colour, whether the texts are enabled, and the strip of
 * tappable order numbers. Every test goes through bind, which inflates one holder and binds each
 * given item into it in turn. A later item therefore has to undo what an earlier one set, and the
 * reuse tests depend on that. Views are found by ids from the appeal module's R, and a listener is
 * set on the adapter before binding so that the order-number views can report taps.
 */
package com.bralevex.library.appeal.list.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.chad.library.adapter.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppealOrderListAdapterTest {

    /**
     * JUnit makes a new instance for each test method, so the adapter's data and listener never
     * carry over from one test to the next.
     */
    private val adapter = AppealOrderListAdapter()
    /**
     * Serves only as the parent passed to createViewHolder, so the row is inflated inside a real
     * RecyclerView that has a layout manager.
     */
    private val parent = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
    }

    /** Binds the items one after another into one (reused) row, and returns that row. */
    private fun bind(vararg items: PunishDetail): View {
        // setNewData replaces the adapter's list, so position i refers to items[i].
        adapter.setNewData(items.toList())
        // View type 0 is the only type passed here; a single holder is made and then reused for
        // every item.
        val holder: BaseViewHolder = adapter.createViewHolder(parent, 0)
        // Binding in order means the last item decides what the row shows. For example,
        // bind(withCodes, emptied) first adds two code views, and the second binding must remove
        // them again.
        items.indices.forEach { adapter.bindViewHolder(holder, it) }
        return holder.itemView
    }

    private fun View.visibility(id: Int) = findViewById<View>(id).visibility
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.enabled(id: Int) = findViewById<View>(id).isEnabled
    /**
     * These are the five labels that state -1 disables and state 0 leaves enabled.
     */
    private val texts = listOf(R.id.punish_cause, R.id.punish_result, R.id.punish_cause_title, R.id.punish_result_title, R.id.punish_code_title)

    @Test
    fun stateMinusOneHidesTheButtonAndDividerAndDisablesTheTexts() {
        // Positional arguments: state -1 with state text 待处理, driverInfo false and one order
        // number.
        val row = bind(PunishDetail("投诉", 1709290800000, "绕路", "待核实", -1, "待处理", false, listOf("O1")))
        assertEquals(View.GONE, row.visibility(R.id.punish_detail_btn))
        assertEquals(View.GONE, row.visibility(R.id.divider))
        texts.forEach { assertFalse(row.enabled(it)) }
        assertEquals(View.VISIBLE, row.visibility(R.id.punish_state))
        assertEquals("待处理", row.text(R.id.punish_state))
        // Only the yyyy-MM-dd HH:mm shape of the formatted time is checked, not its value.
        assertTrue(row.text(R.id.punish_time).matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
    }

    @Test
    fun anAppealableRowOffersTheAppealAndHidesTheState() {
        // State 0 with an empty list of order numbers replaced by null: the row offers 申诉 and
        // hides the state label.
        val row = bind(PunishDetail("取消", 1709377200000, "取消", "扣2分", 0, "可申诉", false, null))
        assertEquals("申诉", row.text(R.id.punish_detail_btn))
        assertEquals(View.VISIBLE, row.visibility(R.id.punish_detail_btn))
        assertEquals(View.GONE, row.visibility(R.id.punish_state))
        assertEquals(View.VISIBLE, row.visibility(R.id.divider))
        texts.forEach { assertTrue(row.enabled(it)) }
    }

    @Test
    fun driverInfoLabelWinsAndAClosedRowShowsItsStateColour() {
        // When driverInfo is true the button reads 立即处理 whatever the state is, as here for state 0
        // and below for state 3. State 2 without driverInfo gives 申诉详情.
        assertEquals("立即处理", bind(PunishDetail(punishState = 0, driverInfo = true)).text(R.id.punish_detail_btn))
        val failed = bind(PunishDetail(punishState = 3, punishStateShow = "申诉失败", driverInfo = true))
        assertEquals("立即处理", failed.text(R.id.punish_detail_btn))
        assertEquals("申诉失败", failed.text(R.id.punish_state))
        // 0xFFF5222D is too large for an Int, so it is a Long literal. toInt wraps it to the
        // negative Int that currentTextColor returns for an opaque colour.
        assertEquals(0xFFF5222D.toInt(), failed.findViewById<TextView>(R.id.punish_state).currentTextColor)
        assertEquals("申诉详情", bind(PunishDetail(punishState = 2)).text(R.id.punish_detail_btn))
    }

    @Test
    fun emptyAndAbsentOrderListsHideTheCodesOfAReusedRow() {
        val withCodes = PunishDetail(punishState = 0, orderNoList = listOf("O1", "O2"))
        var tapped: String? = null
        // The listener must be set before bind so that the code views bound afterwards forward
        // their taps to it.
        adapter.setOnCodeClickListenr(object : AppealOrderListAdapter.OnCodeClick {
            override fun OnCodeClick(orderNo: String) {
                tapped = orderNo
            }
        })
        // Binding the same two-code item twice must leave 2 children rather than 4, so each
        // binding clears the strip before filling it.
        val row = bind(withCodes, withCodes)
        val codes = row.findViewById<LinearLayout>(R.id.punish_code)
        assertEquals(2, codes.childCount)
        codes.getChildAt(0).performClick()
        assertEquals("O1", tapped)
        // Both an empty list and a null list must empty the strip left by the earlier item and
        // hide its container.
        val emptied = bind(withCodes, PunishDetail(punishState = 0, orderNoList = emptyList()))
        assertEquals(0, emptied.findViewById<LinearLayout>(R.id.punish_code).childCount)
        assertEquals(View.GONE, emptied.visibility(R.id.ll_punish_code))
        assertEquals(View.GONE, bind(withCodes, PunishDetail(punishState = 0)).visibility(R.id.ll_punish_code))
    }
}
