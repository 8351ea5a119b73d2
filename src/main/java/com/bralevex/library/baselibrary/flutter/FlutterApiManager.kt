/*
 * Builds one FlutterApi lazily from the shared client's flutter builder and caches it.
 */
package com.bralevex.library.baselibrary.flutter

import com.bralevex.library.http.base.VenusHttpClientHelper

object FlutterApiManager {

    /**
     * This is public and can be set, so callers may replace or clear the cached instance.
     */
    var api: FlutterApi? = null

    fun createFlutterApi(): FlutterApi? {

        if (this.api == null) {
            api = VenusHttpClientHelper.getInstance().flutterBuilder.build().create(FlutterApi::class.java)
        }

        return api
    }
}
