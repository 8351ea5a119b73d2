/*
 * Turns a map into a JSON request body through org.json's JSONObject, typed as application/json in
 * UTF-8.
 */
package com.bralevex.library.baselibrary.http

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object RequestUtil {

    /** A JSON request body holding the map's entries. */
    @JvmStatic
    fun create(map: Map<String, Any?>): RequestBody {
        return JSONObject(map).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
