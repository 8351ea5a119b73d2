/*
 * Requests the bill by order id through LxHttpUtil, bound to the given lifecycle. It passes the
 * bill on with the order type and relay order id unchanged.
 */
package com.dorrenor.ordermodule.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.dorrenor.ordermodule.contract.BillDetailView
import com.dorrenor.widget.toast.ToastUtil
import com.torsavio.module.basecommon.LxApi

/**
 * Loads an order's bill into its page; a failure shows its message as a toast.
 */
class BillDetailPresenter(private val api: LxApi) {

    fun loadBillDetail(orderId: String, view: BillDetailView, lifecycleOwner: LifecycleOwner, orderType: Int, relayOrderId: String? = null) {
        // A null result reaches no view. Both failure callbacks show the error's message through
        // the app context.
        LxHttpUtil.exec(api.getBillDetail(orderId), lifecycleOwner, { data ->
            data?.let { view.showBillDetail(it, orderType, relayOrderId) }
        }, {
            ToastUtil.showToast(it.msg)
        }, {
            ToastUtil.showToast(it.msg)
        })
    }
}
