/*
 * Declares a view contract for showing and dismissing a loading state.
 */
package com.bralevex.arch.mvp

interface MvpView {
    fun showMvpLoading()

    fun dismissMvpLoading()
}
