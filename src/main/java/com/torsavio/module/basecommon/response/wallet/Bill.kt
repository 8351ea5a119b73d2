package com.torsavio.module.basecommon.response.wallet

import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * describe :钱包账单
 */
data class Bill(
    @Json(name = "billNo")
    var billNo: String? = null,//账单号
    @Json(name = "amount")
    var amount: BigDecimal? = null,//金额，支出为负
    @Json(name = "remark")
    var remark: String? = null,//账单说明
    @Json(name = "billTime")
    var billTime: String? = null,//账单时间
)
