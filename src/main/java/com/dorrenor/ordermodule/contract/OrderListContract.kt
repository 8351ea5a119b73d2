/*
 * Lists what an order list screen does: show or append pages of orders, toggle its refresh
 * indicator and show messages.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.response.order.list.OrderItemBean

interface OrderListContract{

    interface View{
        fun showOrders(orders: List<OrderItemBean>, showTotal: Boolean)
        fun appendOrders(orders: List<OrderItemBean>, hasMore: Boolean)
        fun setRefreshing(refreshing: Boolean)
        fun showMessage(message: String?, isRefresh: Boolean)
    }
}
