package com.torsavio.module.basecommon

import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The driver app's server calls, built by VenusHttpClientHelper's one Retrofit setup.
 */
interface LxApi {
    /**
     * 健康上报规则 of the driver's city
     */
    @GET("driver/healthReport/rule")
    fun queryHealthReportRule(): Observable<HttpResult<com.torsavio.module.basecommon.response.driver.HealthReportRuleResponse>>

    /**
     * The fare breakdown of one order
     */
    @GET("order/bill/detail")
    fun getBillDetail(@Query("orderId") orderId: String): Observable<HttpResult<com.torsavio.module.basecommon.response.order.BillDetail>>

    /**
     * The logged-in driver's record (the same call as LoginApi's)
     */
    @GET("driver/info")
    fun getDriverInfo(): Observable<HttpResult<com.bralevex.library.baselibrary.entity.UserEntity>>

    /**
     * The driver's bills of one kind (1 income, 2 expense), newest first
     */
    @GET("driver/bill/list")
    fun billList(@Query("billType") billType: Int): Observable<HttpResult<List<com.torsavio.module.basecommon.response.wallet.Bill>>>

    /**
     * One of the driver's bills by its number
     */
    @GET("driver/bill/detail")
    fun transNoDetail(@Query("transNo") billNo: String?): Observable<HttpResult<com.torsavio.module.basecommon.response.wallet.Bill>>

    /**
     * All of the driver's punishments, as one page
     */
    @GET("driver/punish/list")
    fun punishList(): Observable<HttpResult<com.bralevex.library.appeal.list.bean.PunishOrderBean>>
}
