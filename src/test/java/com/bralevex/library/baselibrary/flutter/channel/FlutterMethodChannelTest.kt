/*
 * Sends method calls into the engine's dartExecutor as the Dart side would and captures each
 * answer in a Reply. Every test starts with no cached user, and the doRequest tests go to the
 * shared test server. For doRequest the handler answers with a JSON string that request parses.
 * That JSON carries either the server's own reply or a negative code: -5000 for a non-map
 * argument, -5001 for null, -5002 for an empty url, -5004 for an unknown type, -5007 for an HTTP
 * failure and -5008 for a server reply whose code is not a success.
 */
package com.bralevex.library.baselibrary.flutter.channel

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.idlefish.flutterboost.FlutterBoost
import com.torsavio.module.business.webview.WebViewActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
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

/** Plays the Dart side on the channels the app registers at start. */
@RunWith(RobolectricTestRunner::class)
class FlutterMethodChannelTest {

    /**
     * Holds whichever callback arrives. An error is stored as the text "error <code>" so that
     * value becomes non-null and a waiting test stops polling.
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var notImplemented = false
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { value = "error $errorCode" }
        override fun notImplemented() { notImplemented = true }
    }

    /**
     * Returns as soon as the call is dispatched, and the Reply may be filled in later.
     */
    private fun invoke(channel: String, method: String, arguments: Any?) = Reply().also {
        FlutterBoost.instance().engine.dartExecutor.invokeMethod(channel, MethodCall(method, arguments), it)
    }

    private fun request(arguments: Any?): JsonObject {
        val reply = invoke("channel_flutter_network", "doRequest", arguments)
        // doRequest answers only after its HTTP call completes, so the test polls the main thread
        // until the value arrives.
        awaitMain { reply.value != null }
        return JsonParser.parseString(reply.value as String).asJsonObject
    }

    @Before
    fun setUp() {
        TestServer.server
        // With no user cached, requests carry no token unless a test saves one, and the 401 test
        // depends on that.
        UserCacheModel.getInstance().clearUser()
    }

    @Test
    fun eachChannelReachesTheHandler() {
        for (channel in listOf("channel_flutter_toast", "channel_flutter_webview", "channel_flutter_network")) {
            // The same handler serves all three channels, so showToast works on each and an
            // unknown method such as share reports notImplemented.
            invoke(channel, "showToast", mapOf("content" to "toast on $channel"))
            assertEquals("toast on $channel", ShadowToast.getTextOfLatestToast())
            assertTrue(invoke(channel, "share", null).notImplemented)
        }
    }

    @Test
    fun openWebviewOpensThePageWithTheUrlAndParams() {
        // the page hosting Flutter, from which the web page is opened
        Robolectric.buildActivity(Activity::class.java).setup()
        // params is a HashMap, as the handler receives it from Dart.
        invoke("channel_flutter_webview", "openWebview",
            mapOf("url" to "https://h5.example/rule", "params" to hashMapOf("city" to "110100")))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // The params are appended as a query string, so url plus city 110100 becomes
        // ...rule?city=110100.
        assertEquals("https://h5.example/rule?city=110100", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun doRequestGetSendsTheTokenAndReturnsTheServersJson() {
        val driver = JsonObject().apply { addProperty("uid", "D1901"); addProperty("token", "tk-D1901-flutter") }
        // Registers the driver on the server so that driver/info with this token finds D1901.
        TestServer.server.array("drivers", "drivers").add(driver)
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1901"; token = "tk-D1901-flutter" })
        val reply = request(mapOf("url" to "driver/info", "requestType" to "get", "param" to mapOf("from" to "flutter")))
        assertEquals(200, reply["code"].asInt)
        assertEquals("D1901", reply["data"].asJsonObject["uid"].asString)
    }

    @Test
    fun doRequestPostSendsTheParamsAsFields() {
        val reply = request(mapOf("url" to "driver/verifyCode", "requestType" to "post",
            "param" to mapOf("phone" to "13800000901", "type" to "1")))
        assertEquals(200, reply["code"].asInt)
        // The server keys each verification code as "phone:type", which here is "13800000901:1".
        assertTrue((TestServer.server.data["verifyCodes"] as JsonObject).has("13800000901:1"))
    }

    @Test
    fun badArgumentsEmptyUrlAndUnsupportedTypeAreRefused() {
        // A bare string where a map is expected gives -5000, null gives -5001 and an empty url
        // gives -5002.
        assertEquals(-5000, request("driver/info")["code"].asInt)
        assertEquals(-5001, request(null)["code"].asInt)
        assertEquals(-5002, request(mapOf("url" to "", "requestType" to "get"))["code"].asInt)
        // only lower-case "get" and "post" are types
        assertEquals(-5004, request(mapOf("url" to "driver/info", "requestType" to "GET"))["code"].asInt)
    }

    @Test
    fun serverErrorIsReportedAs5007() {
        // A path the server does not serve fails at the HTTP level, which gives -5007.
        assertEquals(-5007, request(mapOf("url" to "driver/no-such-call", "requestType" to "get"))["code"].asInt)
    }

    @Test
    fun apiErrorIsReportedAs5008WithTheServersMessage() {
        // nobody is logged in, so the server answers code 401
        val reply = request(mapOf("url" to "driver/info", "requestType" to "get"))
        assertEquals(-5008, reply["code"].asInt)
        // The server's msg is passed through unchanged under "msg".
        assertEquals("登录已过期，请重新登录", reply["msg"].asString)
    }
}
