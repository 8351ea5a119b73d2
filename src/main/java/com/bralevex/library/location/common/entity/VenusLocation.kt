package com.bralevex.library.location.common.entity

/**
 * One location fix. deviceTime is the device clock (ms) when the fix was taken; locationTime the
 * fix's own time.
 */
class VenusLocation {
    var mapType: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var bearing: Float = 0f
    var accuracy: Float = 0f
    var altitude: Double = 0.0
    var speed: Float = 0f
    var locationType: Int = 0
    var locationTime: Long = 0
    var cityCode: String? = null
    var mark: String? = null
    var deviceTime: Long = 0
}
