/*
 * Drives the order-completion screen under Robolectric and checks what it shows, the countdown it
 * runs, the EventBus signals it posts and the activity it moves on to. Each test launches the
 * screen through its static start helper and records every text the continue button shows. It then
 * waits until the screen starts the next activity. The two @Subscribe methods collect posted
 * MainAction actions and EventMarkerThree markers into one list, in the order they arrive. setUp
 * logs in and registers before any screen is built, and tearDown unregisters so later tests' posts
 * don't reach a stale instance.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.torsavio.module.basecommon.event.EventMarkerThree
import com.torsavio.module.basecommon.event.MainAction
import kotlinx.android.synthetic.main.activity_complete.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompleteActivityTest {

    /**
     * Holds posted MainAction action values and the literal "marker" in arrival order, so one list
     * can pin both which signals are posted and their order.
     */
    private val events = ArrayList<Any?>()
    /**
     * Every text set on tv_continue, in the order it was set.
     */
    private val countdown = ArrayList<String>()
    /**
     * Application shadow whose started-activity queue receives both the launch intent from start
     * and the screen's final navigation.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Subscribe
    fun onMainAction(e: MainAction) {
        events.add(e.action)
    }

    @Subscribe
    fun onMarker(e: EventMarkerThree) {
        events.add("marker")
    }

    @Before
    fun setUp() {
        loginAsOrderDriver()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /** Opens the complete screen as the app does, recording the countdown text, and waits for it to move on. */
    private fun complete(orderId: String, relayOrderId: String?): Pair<CompleteActivity, Intent> {
        // A plain started Activity plays the caller, because start needs a context that can launch
        // another activity.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        CompleteActivity.start(launcher, orderId, relayOrderId)
        // nextStartedActivity pops the intent start queued, so the screen is built from exactly
        // what the app would send; only create runs here so the watcher is attached before start
        // and resume can set any countdown text.
        val controller = Robolectric.buildActivity(CompleteActivity::class.java, app.nextStartedActivity).create()
        controller.get().tv_continue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                countdown.add(s.toString())
            }
        })
        controller.start().resume().visible()
        // peekNextStartedActivity leaves the intent queued, so the return line below can still pop
        // it.
        testsupport.awaitMain { app.peekNextStartedActivity() != null }
        return controller.get() to app.nextStartedActivity
    }

    @Test
    fun countsDownThenResumesListeningAtHome() {
        val (activity, next) = complete("O4002", null)
        assertEquals("60.00", activity.tv_total_fee.text.toString())
        assertEquals(View.VISIBLE, activity.layout_oneprice.visibility)
        assertEquals("司机改价", activity.other_tag.text.toString())
        assertEquals(View.GONE, activity.rl_platform.visibility)
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("一口价", "50.00元", "节假日服务费", "10.00元")))
        assertTrue(activity.tv_stop.isEnabled && activity.tv_continue.isEnabled)

        // 3 downTo 0 gives four texts, "3秒后继续听单" through "0秒后继续听单", so one tick per second down to
        // zero is expected.
        assertEquals((3 downTo 0).map { "${it}秒后继续听单" }, countdown)
        // ACTION_START_DIRECTLY must arrive before the marker.
        assertEquals(listOf(MainAction.Action.ACTION_START_DIRECTLY, "marker"), events)
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", next.component?.className)
        // A nonzero result of the and means FLAG_ACTIVITY_CLEAR_TOP is set on the intent.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun relayOrderDisablesButtonsAndMovesOnToServingIt() {
        val (activity, next) = complete("O4003", "O4010")
        // With a relay order neither button is enabled, so the driver cannot stop or continue
        // during the countdown.
        assertFalse(activity.tv_stop.isEnabled || activity.tv_continue.isEnabled)
        assertEquals("46.00", activity.tv_total_fee.text.toString())
        assertEquals(View.GONE, activity.rl_other.visibility)
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("一口价", "40.00元", "起步价增加", "+3.00元",
            "里程费增加", "+4.00元", "里程费退款", "-1.00元", "平台信息服务费", "2.00元")))

        assertEquals((3 downTo 0).map { "${it}秒后继续服务接力单" }, countdown)
        // A relay completion posts nothing to home.
        assertTrue(events.isEmpty())
        assertEquals(OrderOperationActivity::class.java.name, next.component?.className)
        // Building the operation screen from the returned intent checks that it carries the relay
        // order number O4010 onward.
        val operation = Robolectric.buildActivity(OrderOperationActivity::class.java, next).setup().get()
        assertTrue(shownTexts(operation.window.decorView).any { it.contains("O4010") })
    }
}
