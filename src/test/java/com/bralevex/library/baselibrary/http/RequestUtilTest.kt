/*
 * Checks that RequestUtil.create turns a string map into a UTF-8 JSON request body, with one JSON
 * field per map entry.
 */
package com.bralevex.library.baselibrary.http

import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestUtilTest {

    @Test
    fun mapBecomesAJsonBody() {
        val body = RequestUtil.create(mapOf("phone" to "13800000001", "type" to "1"))
        assertEquals("application/json; charset=utf-8", body.contentType().toString())
        // The body is written into an okio Buffer and read back as UTF-8 so that org.json can
        // parse it.
        val json = JSONObject(Buffer().also { body.writeTo(it) }.readUtf8())
        assertEquals("13800000001", json.getString("phone"))
        assertEquals("1", json.getString("type"))
    }
}
