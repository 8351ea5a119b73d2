package com.bralevex.library.login.http

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.login.entity.LoginDTO
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Login, verification codes and the driver's phone number, built by VenusHttpClientHelper's one Retrofit setup.
 */
interface LoginApi {

    @POST("driver/login")
    fun login(@Body body: RequestBody): Observable<HttpResult<LoginDTO>>

    /**
     * Sends a verification code to the phone; type "1" for login, "2" for a phone change.
     */
    @POST("driver/verifyCode")
    fun verifyCode(@Body body: RequestBody): Observable<HttpResult<Any>>

    @POST("driver/updateMobile")
    fun updateMobile(@Body body: RequestBody): Observable<HttpResult<Any>>

    /**
     * 0: the phone may be changed today, 1: it was already changed today.
     */
    @GET("driver/checkUpdatePhone")
    fun checkUpdatePhone(): Observable<HttpResult<Int>>

    @GET("driver/info")
    fun getDriverInfo(): Observable<HttpResult<UserEntity>>
}
