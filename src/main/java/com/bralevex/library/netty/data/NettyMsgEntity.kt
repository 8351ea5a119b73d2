package com.bralevex.library.netty.data

/** One message for the long connection: its type, body and send time (server clock, ms). */
class NettyMsgEntity {
    var type: Int = 0
    var body: String? = null
    var time: Long = 0
}
