/*
 * stat reads resId as a string resource through the app context and writes it to the info log.
 */
package com.bralevex.library.baselibrary.utils

import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.log.LogUtil

/**
 * Click statistics. The analytics service is not part of this app, so the event name is logged.
 */
object UmengUtil {

    @JvmStatic
    fun stat(resId: Int) {
        LogUtil.i("UmengUtil", "stat", BaseApplication.getAppContext().getString(resId))
    }
}
