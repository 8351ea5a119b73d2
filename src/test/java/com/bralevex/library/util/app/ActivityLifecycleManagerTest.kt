/*
 * Checks that `ActivityLifecycleManager` tracks created activities, finishes every activity not
 * named on `clearStackExceptStr`, and drops an activity from its stack once it is destroyed.
 */
package com.bralevex.library.util.app

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Two bare activities whose names are matched against the keep list.
 */
class KeptActivity : Activity()
class OtherActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleManagerTest {

    @Test
    fun clearStackFinishesEveryActivityNotNamed() {
        val keptController = Robolectric.buildActivity(KeptActivity::class.java).setup()
        val kept = keptController.get()
        val other = Robolectric.buildActivity(OtherActivity::class.java).setup().get()
        // The most recently created activity counts as the current one.
        assertEquals(other, ActivityLifecycleManager.currentActivity())
        // The list holds simple class names, so KeptActivity is spared and OtherActivity is
        // finished.
        ActivityLifecycleManager.clearStackExceptStr(mutableListOf("KeptActivity", "MainActivity"))
        assertFalse(kept.isFinishing)
        assertTrue(other.isFinishing)
        keptController.pause().stop().destroy()
        assertFalse(ActivityLifecycleManager.getActivityStack().contains(kept))
    }
}
