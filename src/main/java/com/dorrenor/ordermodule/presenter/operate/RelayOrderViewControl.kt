/*
 * Single process-wide holder of one page, kept through a weak reference so the page can still be
 * garbage collected.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.dorrenor.ordermodule.contract.BillDetailView
import java.lang.ref.WeakReference

/**
 * Holds the page currently showing a finished order (the last one attached), without keeping it alive.
 */
class RelayOrderViewControl private constructor() {

    private var view: WeakReference<BillDetailView>? = null

    fun attachView(view: BillDetailView) {
        // Each attach replaces the reference held before.
        this.view = WeakReference(view)
    }

    companion object {
        private val instance = RelayOrderViewControl()

        @JvmStatic
        fun getInstance(): RelayOrderViewControl = instance
    }
}
