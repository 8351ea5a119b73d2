/*
 * Pairs an order action view, which shows items or an empty state, with a presenter that loads
 * orders and submits feedback.
 */
package com.dorrenor.ordermodule.contract

import com.fenrano.api.OrderActionItem
import com.bralevex.arch.mvp.MvpView

interface OrderActionContract {

    interface View: MvpView {

        fun showItems(items: List<OrderActionItem>)

        fun showEmptyState()
    }

    interface Presenter {

        fun loadOrders()

        fun submitFeedback(description: String, reason: String?)
    }
}
