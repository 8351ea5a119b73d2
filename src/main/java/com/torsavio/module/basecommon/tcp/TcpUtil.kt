/*
 * Outer class holding ConnectionHelper, a lazily created single instance that checks connectivity
 * through the app context.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import android.net.ConnectivityManager
import com.bralevex.library.baselibrary.base.BaseApplication

class TcpUtil {

    class ConnectionHelper private constructor() {

        /**
         * Whether the device has a connected network now.
         */
        fun isNetworkConnected(): Boolean {
            val manager = BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the value is null, which is not equal to true, so the answer
            // is false.
            return manager.activeNetworkInfo?.isConnected == true
        }

        companion object {
            private val holder by lazy { ConnectionHelper() }

            @JvmStatic
            fun getInstance(): ConnectionHelper = holder
        }
    }
}
