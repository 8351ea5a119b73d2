/*
 * Every variant ends in show(context, msg). The variants without a context use the app context,
 * and showToast and showErrorToast only forward.
 */
package com.dorrenor.widget.toast

import android.content.Context
import android.widget.Toast
import com.bralevex.library.baselibrary.base.BaseApplication

/**
 * Short toasts; without a context the app context shows them. Error toasts are ordinary toasts.
 */
object ToastUtil {

    @JvmStatic
    fun show(msg: String?) {
        show(BaseApplication.getAppContext(), msg)
    }

    @JvmStatic
    fun show(context: Context, msg: String?) {
        // Always uses the short duration. A null message is passed to Toast as it is.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(msg: String?) {
        show(msg)
    }

    @JvmStatic
    fun showToast(context: Context, msg: String?) {
        show(context, msg)
    }

    @JvmStatic
    fun showErrorToast(msg: String?) {
        show(msg)
    }

    @JvmStatic
    fun showErrorToast(context: Context, msg: String?) {
        show(context, msg)
    }
}
