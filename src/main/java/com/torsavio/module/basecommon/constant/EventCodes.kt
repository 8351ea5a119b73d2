/*
 * Collects numeric event codes in a nested interface's companion, read as
 * EventCodes.EventCodeGroup.CODE_n. Each name repeats its value, so changing a value also means
 * renaming it.
 */
package com.torsavio.module.basecommon.constant

interface EventCodes {

    interface EventCodeGroup {
        companion object {

            /**
             * 订单完成后，上报预估订单信息
             */
            const val CODE_1000024 = 1000024

            /**
             * 听单失败，重新开启听单
             */
            const val CODE_102006 = 102006

            /**
             * 预约订单拒单
             */
            const val CODE_102007 = 102007

            /**
             * 订单完成页广告事件上报
             */
            const val CODE_102008 = 102008
        }
    }
}
