/*
 * Walks one driver through a phone change on the update screen. The driver asks for a code, fails
 * with a wrong one, succeeds with the right one, and then finds a second screen locked for the
 * rest of the day. The test reads the stored codes and the driver records directly from the shared
 * test server.
 */
package com.bralevex.library.login.presenters

import android.view.View
import android.widget.EditText
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.login.UpdateMobileActivity
import com.dorrenor.flutter_lingxi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.TestServer
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class UpdateMobilePresenterTest {

    private val server = TestServer.server

    @Test
    fun phoneChangesOnceADayAndNeedsTheRightCode() {
        // The driver is cached first because the server record is found later by this token.
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1013"; token = "tk-D1013" })
        val first = Robolectric.buildActivity(UpdateMobileActivity::class.java).setup().get()
        val phone = first.findViewById<EditText>(R.id.update_mobile_phone)
        val code = first.findViewById<EditText>(R.id.update_mobile_code)
        // The phone field starts disabled, so typing waits until the screen enables it.
        awaitMain { phone.isEnabled }
        phone.setText("13800000023")
        first.findViewById<View>(R.id.update_mobile_get_code).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == first.getString(R.string.login_code_sent) }
        // Codes from this screen are keyed by the new phone followed by ":2", not ":1" as at
        // login.
        val sent = server.data["verifyCodes"]!!.asJsonObject["13800000023:2"].asString

        code.setText(sent + "0")
        first.findViewById<View>(R.id.update_mobile_confirm).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code keeps the screen open, so the same fields are reused for the retry.
        assertFalse(first.isFinishing)

        code.setText(sent)
        first.findViewById<View>(R.id.update_mobile_confirm).performClick()
        awaitMain { first.isFinishing }
        // The record is found by token rather than by phone, since the phone is the value that
        // just changed.
        val record = server.array("drivers", "drivers").map { it.asJsonObject }.first { it["token"].asString == "tk-D1013" }
        assertEquals("13800000023", record["phone"].asString)

        val second = Robolectric.buildActivity(UpdateMobileActivity::class.java).setup().get()
        // A second screen opened after the change shows the once-a-day toast and keeps the phone
        // field disabled.
        awaitMain { ShadowToast.getTextOfLatestToast() == "每日仅能修改一次" }
        assertFalse(second.findViewById<View>(R.id.update_mobile_phone).isEnabled)
    }
}
