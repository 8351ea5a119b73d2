package com.torsavio.module.basecommon

import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The driver app's server calls, built by VenusHttpClientHelper's one Retrofit setup.
 */
interface LxApi {
}
