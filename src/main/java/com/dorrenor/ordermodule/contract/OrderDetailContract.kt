/*
 * Declares both sides of the order detail screen. The view shows the order, its track, report,
 * cancel rule, cancel eligibility and cancel result, and reports order state errors. The presenter
 * is handed the LxApi it works through.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.bralevex.arch.mvp.MvpView

interface OrderDetailContract {

    interface View : MvpView {

        fun showOrderDetail(detailBean: OrderDetail)

        fun showOrderTrack(track: OrderTrackResponse)

        fun showOrderReport(report: OrderReportResponse?)

        fun showCancelRule(rule: CancelRuleResponse?)

        fun showCancelRuleCount(cancelable: Boolean, cancelData: CancelRuleCountResponse?, errorMsg: String?)

        fun showCancelResult(data: CancelOrderResponse?, level: Int)

        fun hideCancelLoading()

        /**
         * code defaults to null, so callers may pass only a message.
         */
        fun onOrderStateError(errorMsg: String?, code: Int? = null)
    }

    interface Presenter {

        fun bindApi(api: LxApi)

    }
}
