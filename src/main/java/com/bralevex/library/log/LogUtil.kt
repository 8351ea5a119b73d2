package com.bralevex.library.log

import android.util.Log

object LogUtil {

    /** Logs the messages, joined by spaces, at info level. */
    @JvmStatic
    fun i(tag: String, vararg msg: Any?) {
        Log.i(tag, msg.joinToString(" "))
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Log.e("LogUtil", throwable.toString(), throwable)
    }
}
