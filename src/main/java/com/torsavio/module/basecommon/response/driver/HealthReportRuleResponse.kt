package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json

/**
 * 健康上报规则: whether the health report is enabled for the driver.
 */
data class HealthReportRuleResponse(
    @Json(name = "enable") var enable: Boolean? = null
)
