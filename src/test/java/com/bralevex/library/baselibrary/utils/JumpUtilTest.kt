/*
 * Calls JumpUtil's path and helper methods and reads each started Intent back from the
 * application's shadow. Each test starts with the activity stack emptied. The checks cover the
 * target class, copied extras and FLAG_ACTIVITY_NEW_TASK.
 */
package com.bralevex.library.baselibrary.utils

import android.content.Intent
import android.os.Bundle
import com.bralevex.library.util.app.ActivityLifecycleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JumpUtilTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Removes and returns the oldest Intent that is still unread, so each call matches the start
     * that came before it.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    /** Activities earlier tests left open (the manager is static) would start the screens instead. */
    @Before
    fun forgetOtherTestsActivities() = ActivityLifecycleManager.getActivityStack().clear()

    @Test
    fun pathsLeadToTheirScreens() {
        // The Bundle's entries must reach the Intent as extras.
        JumpUtil.gotoPath("/order/operation", null, null, null, Bundle().apply { putString("ORDER_NO_EXTRA", "O1") })
        next().let {
            assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", it.component!!.className)
            assertEquals("O1", it.getStringExtra("ORDER_NO_EXTRA"))
            // NEW_TASK is required for a start from a non-activity context, which is the only kind
            // available once the stack is empty.
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        JumpUtil.gotoRegisterActivity(app)
        assertEquals("com.bralevex.library.login.RegisterActivity", next().component!!.className)
        // context is passed by name and the other parameters keep their defaults.
        JumpUtil.gotoPath("/login/code", context = app)
        assertEquals("com.bralevex.library.login.LoginActivity", next().component!!.className)
    }
}
