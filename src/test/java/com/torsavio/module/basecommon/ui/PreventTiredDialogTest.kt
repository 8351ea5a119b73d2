/*
 * Shows PreventTiredDialog over a plain Robolectric activity: a null message falls back to a
 * built-in fatigue warning, a given message replaces it, and confirm dismisses the dialog before
 * running the callback. JUnit makes a new test instance per test, so each test gets its own
 * started activity, which close tears down.
 */
package com.torsavio.module.basecommon.ui

import android.app.Activity
import android.widget.TextView
import com.torsavio.module.basecommon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreventTiredDialogTest {
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    @Test
    fun showsTheDefaultMessageWithoutOne() {
        val dialog = PreventTiredDialog(activity, null).apply { show() }
        assertEquals("您累计服务时长已达4小时，本次行程结束请休息20分钟，谨防疲劳驾驶!",
            dialog.findViewById<TextView>(R.id.tv_message).text.toString())
    }

    @Test
    fun confirmClosesTheDialogThenCallsBack() {
        var shownWhenCalled: Boolean? = null
        val dialog = PreventTiredDialog(activity, "休息一下")
        // onConfirm returns the dialog so show can chain. The callback records isShowing at the
        // moment it runs.
        dialog.onConfirm { shownWhenCalled = dialog.isShowing }.show()
        assertEquals("休息一下", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        // The flag is nullable, so comparing with false separates "ran while dismissed" from null,
        // which would mean the callback never ran.
        assertEquals(false, shownWhenCalled)
        assertFalse(dialog.isShowing)
    }
}
