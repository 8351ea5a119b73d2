/*
 * Opens RegisterActivity as cached driver D1003 and waits for the audit state the test server
 * reports. It checks that the screen shows the failure text and that the answer is written back
 * into the cached user.
 */
package com.bralevex.library.login

import android.widget.TextView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.dorrenor.flutter_lingxi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.TestServer
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    @Test
    fun showsTheCachedDriversAuditStateAndCachesTheAnswer() {
        // Read only to start the shared test server before the activity sends its request.
        TestServer.server
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1003"; token = "tk-D1003" })
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val state = activity.findViewById<TextView>(R.id.register_state)
        // The label stays empty until the server answers, so the test polls the main thread.
        awaitMain { state.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.register_state_fail), state.text.toString())
        // The audit state from the answer replaces the cached one.
        assertEquals(UserEntity.AuthStatus.AUTH_FAIL.state, UserCacheModel.getInstance().user.auditStatus)
    }
}
