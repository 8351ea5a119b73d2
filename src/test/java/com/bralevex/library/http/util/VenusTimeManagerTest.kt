/*
 * Shows that VenusTimeManager takes the server clock from the Date header of HTTP responses. A
 * one-shot local server answers with a Date one hour ahead, and the offset is checked. Then a call
 * to the test server, whose Date is current, must bring the offset back to near zero even though
 * that call fails.
 */
package com.bralevex.library.http.util

import com.bralevex.library.baselibrary.flutter.FlutterApi
import com.bralevex.library.http.base.VenusHttpClientHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestServer
import java.net.InetAddress
import java.net.ServerSocket
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class VenusTimeManagerTest {

    /** Answers one request with a server clock one hour ahead of the device's. */
    private fun serverAnHourAhead(): String {
        // Port 0 picks a free port, and the backlog of 1 is enough for the single connection.
        val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread {
            socket.accept().use { c ->
                c.getInputStream().bufferedReader().let { r -> while (r.readLine().isNotEmpty()) Unit }
                val date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now().plusHours(1))
                // Content-Length 2 matches the body {}, and Connection: close ends the exchange.
                c.getOutputStream().write("HTTP/1.1 200 OK\r\nDate: $date\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".toByteArray())
            }
            socket.close()
        }
        return "http://127.0.0.1:${socket.localPort}/clock"
    }

    @Test
    fun serverTimeFollowsTheDateOfResponses() {
        val api = VenusHttpClientHelper.getInstance().create(FlutterApi::class.java)
        api.flutterGet(serverAnHourAhead(), emptyMap()).blockingFirst()
        val ahead = VenusTimeManager.INSTANCE.getServerTime() - System.currentTimeMillis()
        // RFC 1123 dates have whole-second precision, and the request takes time. The offset can
        // therefore fall a little below 3,600,000 ms, which the range allows, down to 3,598,000.
        assertTrue("offset $ahead", ahead in 3_598_000..3_601_000)

        // onErrorReturnItem(Unit) stops the failed call from throwing. The response's Date is
        // still taken, so the offset drops back under 2 seconds.
        api.flutterGet(TestServer.server.baseUrl() + "oss/pro-store/none", emptyMap()).onErrorReturnItem(Unit).blockingFirst()
        assertTrue(Math.abs(VenusTimeManager.INSTANCE.getServerTime() - System.currentTimeMillis()) < 2_000)
    }
}
