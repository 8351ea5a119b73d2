/*
 * Gives order operation views empty default loading hooks plus reload-dialog and message
 * callbacks, and @Keep protects the interface from code shrinking.
 */
package com.dorrenor.ordermodule.contract

import androidx.annotation.Keep
import com.bralevex.arch.mvp.MvpView

@Keep
interface OrderOperationView: MvpView {
    override fun dismissMvpLoading() {}
    override fun showMvpLoading() {}
    fun showReloadDialog(orderId: String?, msg: String? = "")
    fun showMessage(msg: String?, reset: Boolean)
}
