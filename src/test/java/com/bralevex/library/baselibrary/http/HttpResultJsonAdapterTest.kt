/*
 * Parses an HttpResult<List<String>> envelope with the adapter from MoshiFactory.build(). The JSON
 * holds unknown keys, one of them a nested object and array, and the test checks that these are
 * skipped. It also checks that the code-generated adapter is the one in use and that code, msg and
 * data are read.
 */
package com.bralevex.library.baselibrary.http

import com.bralevex.library.util.json.MoshiFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpResultJsonAdapterTest {
    @Test
    fun parsesTheEnvelopeSkippingUnknownKeys() {
        val type = Types.newParameterizedType(HttpResult::class.java, Types.newParameterizedType(List::class.java, String::class.java))
        val adapter: JsonAdapter<HttpResult<List<String>>> = MoshiFactory.build().adapter(type)
        // traceId nests objects, arrays and a null, so the whole value is skipped, not just a flat
        // field.
        val result = adapter.fromJson("""{"traceId":{"a":[1,{"b":null}]},"code":200,"extra":"x","msg":"ok","data":["a","b"],"ts":1}""")!!
        // Moshi's generated adapters describe themselves as GeneratedJsonAdapter(...), while a
        // reflective adapter would not.
        assertTrue(adapter.toString().startsWith("GeneratedJsonAdapter(HttpResult)"))
        assertTrue(result.isSuccess())
        assertEquals("ok", result.readMsg())
        assertEquals(listOf("a", "b"), result.readData())
    }
}
