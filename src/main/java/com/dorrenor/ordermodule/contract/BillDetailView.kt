/*
 * Contract a bill page implements to receive the loaded bill, order type and relay order, and to
 * close itself.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.response.order.BillDetail

/**
 * A page that shows an order's bill: BillDetailActivity and CompleteActivity.
 */
interface BillDetailView {

    fun showBillDetail(data: BillDetail, orderType: Int, relayOrderId: String?)

    /** Closes this page. */
    fun finishPage()
}
