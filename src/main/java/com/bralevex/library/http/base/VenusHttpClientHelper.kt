/*
 * getInstance checks the base URL on every call and builds a new client and Retrofit when it has
 * changed; create makes API services on the current one. The interceptor reads UserCacheModel on
 * each request, so a login or logout changes the token header without a rebuild.
 */
package com.bralevex.library.http.base

import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.util.json.MoshiFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The one OkHttp/Retrofit setup of every API. Requests carry the logged-in driver's token in the
 * header "token"; each response's Date header tells VenusTimeManager the server's clock.
 */
class VenusHttpClientHelper private constructor(val baseUrl: String) {

    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            val cache = UserCacheModel.getInstance()
            if (cache.isLogin) request.header(TOKEN_HEADER, cache.user.token)
            val response = chain.proceed(request.build())
            // The HTTP Date header has whole-second precision, so the learnt offset is accurate
            // only to about a second.
            response.headers.getDate("Date")?.let { VenusTimeManager.INSTANCE.updateServerTime(it.time) }
            response
        }
        .build()

    /** A Retrofit builder with this setup, for FlutterApiManager. */
    val flutterBuilder: Retrofit.Builder
        get() = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    /**
     * Built from flutterBuilder, so services from create and from FlutterApiManager share the same
     * client and converters.
     */
    private val retrofit = flutterBuilder.build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        private const val TOKEN_HEADER = "token"
        private const val BASE_URL_KEY = "API_BASE_URL"

        @Volatile
        private var instance: VenusHttpClientHelper? = null

        /** The setup for the current base URL: the system property API_BASE_URL, else the settings file's. */
        @JvmStatic
        @Synchronized
        fun getInstance(): VenusHttpClientHelper {
            val baseUrl = System.getProperty(BASE_URL_KEY) ?: BuildInfoCacheModel.getInstance().getBuildInfo(BASE_URL_KEY)
            var helper = instance
            // Example: if API_BASE_URL changes from A to B, the next call builds a helper for B,
            // and services made earlier keep using A.
            if (helper == null || helper.baseUrl != baseUrl) {
                helper = VenusHttpClientHelper(baseUrl)
                instance = helper
            }
            return helper
        }
    }
}
