package com.torsavio.module.basecommon.tcp

/**
 * ONLINE is the only positive state; OFFLINE and ERROR are both negative.
 */
interface StatusListener {

    /**
     * 状态改变回调
     *
     * @param state 最新连接状态
     */
    fun onStatusChanged(state: Int)

    /**
     * 连接状态说明
     */
    companion object States {

        // 在线
        const val ONLINE = 1

        // 离线
        const val OFFLINE = -1

        // 错误
        const val ERROR = -2
    }
}
