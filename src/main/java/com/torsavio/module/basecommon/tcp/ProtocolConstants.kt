/*
 * Holds the protocol's integer codes as compile-time constants: positive codes name the message
 * types sent over TCP, negative codes name acknowledgement results, and -999 marks an unknown
 * error.
 */
package com.torsavio.module.basecommon.tcp

/**
 * 统一的协议常量
 */
class ProtocolConstants {


    /**
     * The constants live in the interface's companion object, so callers reach them as
     * ProtocolConstants.MessageType.NAME without creating any object; the outer class declares
     * nothing else.
     */
    interface MessageType {
        companion object {
            const val LOCATION_FULL = 101    // 车位标 : uid,maptype,lat,lng,bearing,accuracy,altitude,speed,locationtype,gpstime,cityCode,mark,deviceSn,carNo,rideTypeCode
            const val LOCATION_BASIC = 102   // 车辆定位 : uid,maptype,lat,lng,gpstime,cityCode,deviceSn,carNo,rideTypeCode
            const val ORDER_LOCATION = 103   // 订单定位 : uid,orderNo,maptype,lat,lng,bearing,accuracy,altitude,speed,locationtype,gpstime,cityCode,mark,deviceSn,phoneType,carNo,rideTypeCode,orderStatus
            const val STATUS = 104
            const val EVENT = 105

            // ACK编码
            const val ACK_SUCCESS = -101
            const val ACK_DENIED = -102
            const val ACK_PARAM = -103
            const val ACK_ERROR = -104
            const val ACK_NOT_FOUND = -105
            const val ACK_BUSY = -106
            const val ACK_FAIL = -111
            const val ACK_TIMEOUT = -112
            const val ACK_INVALID = -113
            // 其他错误类型
            const val ERROR_UNKNOWN = -999
        }
    }

}
