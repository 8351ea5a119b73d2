/*
 * Holds the app's fixed strings and numbers: storage keys, a tag, map app package names, mode and
 * result codes, broadcast actions, signal types and an agreement path. They sit in the companions
 * of nested interfaces, so callers read them as qualified constants such as
 * Constant.StorageKeys.USER_KEY without making any instance. The order-type enum is the only
 * member that carries values on objects rather than as constants.
 */
package com.torsavio.module.basecommon.constant

object Constant {

    interface StorageKeys {
        companion object {
            /**
             * These strings name saved entries, so a key renamed in a later release can no longer
             * read what was stored under the old name.
             */
            const val COMMON_CONFIG_KEY = "common_config"

            const val USER_KEY = "user"

            const val ENV_KEY = "env"

            const val NEW_MESSAGE_KEY = "new_message"


            /**
             * 首页营销模块－悬浮窗，每天弹出一次即可
             */
            const val WINDOW_TIP_DATE_KEY = "WINDOW_TIP_DATE"

            /**
             * 悬浮窗x坐标
             */
            const val WINDOW_X_KEY = "WINDOW_X"

            /**
             * 悬浮窗y坐标
             */
            const val WINDOW_Y_KEY = "WINDOW_Y"


            /**
             * 提示健康上报弹框
             */
            const val PROMPT_HEALTH_REPORT_KEY = "PROMPT_HEALTH_REPORT"

            /**
             * 提示健康承诺弹框
             */
            const val PROMPT_HEALTH_COMMITMENT_KEY = "PROMPT_HEALTH_COMMITMENT"

            /**
             * 司机设备状态
             */
            const val B_B_KEY = "b_b"

            /**
             * 司机状态
             * 0:停止接单
             * 1:开始接单
             */
            const val B_A_KEY = "b_a"


            /**
             * LOCATION and HOME_ADDRESS are plain vals rather than const, so they are read through
             * the companion at runtime and cannot appear where a compile-time constant is
             * required.
             */
            val LOCATION = "location"

            val HOME_ADDRESS = "homeAddress"

            const val OBJECT_AD_KEY = "OBJECT_AD"


            const val BILL_CONFIG_KEY = "bill_config"

            const val NAV_SETTING_CONFIG_KEY = "nav_setting_config"

            const val N_S_KEY = "n_s"

            const val P_S_KEY = "p_s"
        }
    }

    interface NaviTag {
        companion object {
            const val TAG = "NAVI_TAG"
        }
    }

    /**
     * 0: 常规订单
     * 1: 接力订单
     */
    enum class SendOrderType(var type: Int) {
        /**
         * Each constant keeps its number in a mutable property: NORMAL starts at 0 and RELAY at 1,
         * and since each constant is one shared instance, a change is seen everywhere.
         */
        NORMAL(0), RELAY(1),
    }

    /**
     * 地图包名
     */
    interface MapPackages {
        companion object {
            /**
             * Android package names, matched as exact, case-sensitive strings.
             */
            const val AMAP_PACKAGE = "com.autonavi.minimap"
            const val BAIDU_PACKAGE = "com.baidu.BaiduMap"
        }
    }

    /**
     * 导航模式
     * 0-系统设置-开启导航
     * 1-系统设置-关闭导航
     * 2-第三方导航
     */
    interface NavModes {
        companion object {
            /**
             * Each MODE value equals the number in its name, in the order given above.
             */
            const val MODE_0 = 0
            const val MODE_1 = 1
            const val MODE_2 = 2
        }
    }


    /**
     * 06事件result返回结果
     */
    interface ResultCodes {
        companion object {
            /**
             * Each code's value equals the number in its name, so changing a value means renaming
             * the constant too.
             */
            const val RESULT_1101 = 1101
            const val RESULT_1102 = 1102
            const val RESULT_1103 = 1103
            const val RESULT_1104 = 1104
        }
    }

    interface BroadcastActions {
        companion object {
            /**
             * The first two are app-defined actions; the third matches the action string the
             * platform broadcasts when a stream volume changes.
             */
            const val GPS_SIGNAL_CHANGED = "com.example.driverapp.action.gps_signal_changed"
            const val MEDIA_VOLUME_CHANGED = "com.example.driverapp.action.media_volume_changed"
            const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        }
    }


    interface SignalTypes {
        companion object {
            const val TYPE_1 = 1
            const val TYPE_2 = 2
            const val TYPE_3 = 3
            const val TYPE_4 = 4
            const val TYPE_5 = 5
            const val TYPE_6 = 6
            const val TYPE_7 = 7


            /**
             * These source strings are kept apart from the numeric TYPE_ values, which run from 1
             * to 7.
             */
            const val GPS_SOURCE = "gps"
            const val VOLUME_SOURCE = "volume"
        }
    }


    /**
     * 协议文件路径
     */
    interface AgreementPaths {
        companion object {
            /**
             * 个人信息使用协议
             */
            const val PERSONAL_INFO_PATH = "/app-agreement/personal_information/index.html"
        }
    }

}
