/*
 * Drives the real login screen under Robolectric against the shared in-process test server and
 * checks what each seeded phone number leads to: the cached user, the next screen, or a toast.
 * Each test clears the cached user first. `logIn` then types the phone, asks for a code, reads
 * that code straight out of the server's `verifyCodes` data, and submits it or a spoiled copy.
 * Replies arrive asynchronously, so the assertions wait on the main looper with `awaitMain`.
 */
package com.bralevex.library.login.presenters

import android.view.View
import android.widget.EditText
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.login.LoginActivity
import com.bralevex.library.login.RegisterActivity
import com.dorrenor.flutter_lingxi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
class LoginPresenterTest {

    private val server = TestServer.server

    @Before
    fun setUp() {
        // Without this, a user cached by an earlier test would make `isLogin` true at once, and
        // the waits below would pass before this login had run.
        UserCacheModel.getInstance().clearUser()
    }

    /** On the login screen: asks a code for the phone, then logs in with it (or with a wrong one). */
    private fun logIn(phone: String, wrongCode: Boolean = false): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.login_phone).setText(phone)
        activity.findViewById<View>(R.id.login_get_code).performClick()
        // The code is read from the server only after this toast appears, because before that the
        // phone's entry may not exist yet.
        awaitMain { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.login_code_sent) }
        // Login codes are keyed by the phone followed by ":1", so 13800000011 is looked up as
        // "13800000011:1".
        val code = server.data["verifyCodes"]!!.asJsonObject["$phone:1"].asString
        // Appending "0" makes the code one digit longer, so it can never match the one that was
        // sent.
        activity.findViewById<EditText>(R.id.login_code).setText(if (wrongCode) code + "0" else code)
        activity.findViewById<View>(R.id.login_submit).performClick()
        return activity
    }

    /**
     * Returns the class name of the next activity started through the application, or null if none
     * was started; each call takes that entry off Robolectric's queue.
     */
    private fun startedActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun approvedDriverIsCachedWithFreshTokenAndGoesHome() {
        logIn("13800000011")
        awaitMain { UserCacheModel.getInstance().isLogin }
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", startedActivity())
        val user = UserCacheModel.getInstance().user
        // The token is compared with the server's current record rather than the seed value
        // "tk-D1011", so login must have replaced it and the cache must hold the new one.
        val record = server.array("drivers", "drivers").map { it.asJsonObject }.first { it["phone"].asString == "13800000011" }
        assertEquals("D1011", user.uid)
        assertNotEquals("tk-D1011", user.token)
        assertEquals(record["token"].asString, user.token)
    }

    @Test
    fun driverUnderReviewGoesToRegistration() {
        logIn("13800000012")
        awaitMain { UserCacheModel.getInstance().isLogin }
        assertEquals(1, UserCacheModel.getInstance().user.auditStatus)
        assertEquals(RegisterActivity::class.java.name, startedActivity())
    }

    @Test
    fun wrongCodeShowsErrorAndClearsTheCode() {
        val activity = logIn("13800000011", wrongCode = true)
        awaitMain { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("", activity.findViewById<EditText>(R.id.login_code).text.toString())
        assertFalse(UserCacheModel.getInstance().isLogin)
        assertNull(startedActivity())
    }

    @Test
    fun emptyDriverIdCachesNothingAndStays() {
        logIn("13800000009")
        // The toast is the only sign that the reply arrived, because the cache does not change in
        // this case.
        awaitMain { ShadowToast.getTextOfLatestToast() == "司机id为空，请稍后再试" }
        assertTrue(UserCacheModel.getInstance().user.token.isNullOrEmpty())
        assertNull(startedActivity())
    }
}
