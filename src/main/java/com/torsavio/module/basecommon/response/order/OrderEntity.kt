package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.Json

/**
 * 行程单
 */
data class OrderEntity(
    @Json(name = "orderNo") var orderNo: String? = null,
    @Json(name = "orderStatus") var orderStatus: Int? = null
)
