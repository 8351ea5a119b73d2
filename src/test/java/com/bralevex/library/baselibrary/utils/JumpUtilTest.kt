package com.bralevex.library.baselibrary.utils

import android.content.Intent
import android.os.Bundle
import com.bralevex.library.baselibrary.flutter.channel.FlutterMethodChannel
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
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

    private fun next(): Intent = shadowOf(app).nextStartedActivity

    /** Activities earlier tests left open (the manager is static) would start the screens instead. */
    @Before
    fun forgetOtherTestsActivities() = ActivityLifecycleManager.getActivityStack().clear()

    @Test
    fun pathsLeadToTheirScreens() {
        JumpUtil.gotoPath("/order/operation", null, null, app, Bundle().apply { putString("ORDER_NO_EXTRA", "O1") })
        next().let {
            assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", it.component!!.className)
            assertEquals("O1", it.getStringExtra("ORDER_NO_EXTRA"))
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        JumpUtil.gotoRegisterActivity(app)
        assertEquals("com.bralevex.library.login.RegisterActivity", next().component!!.className)
        JumpUtil.gotoPath("/login/code", context = app)
        assertEquals("com.bralevex.library.login.LoginActivity", next().component!!.className)
    }

    @Test
    fun flutterOpensTheWebPageWithItsParams() {
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        FlutterMethodChannel(app).onMethodCall(
            MethodCall("openWebview", mapOf("url" to "https://h5.example/a", "params" to hashMapOf("k" to "v"))), result)
        next().let {
            assertEquals("com.torsavio.module.business.webview.WebViewActivity", it.component!!.className)
            assertEquals("https://h5.example/a", it.getStringExtra("url"))
            assertEquals(hashMapOf("k" to "v"), it.getSerializableExtra("params"))
        }
    }
}
