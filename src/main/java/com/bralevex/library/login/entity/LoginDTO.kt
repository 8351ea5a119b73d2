package com.bralevex.library.login.entity

/**
 * The login answer: the driver's id, a fresh token and the driver's states.
 */
data class LoginDTO(
    var uid: String? = null,
    var token: String? = null,
    var cityCode: String? = null,
    var driverStatus: Int? = null,
    var auditStatus: Int? = null
)
