/*
 * A top-level shortcut that passes every argument unchanged to LxHttpUtil.exec with a loading
 * flag; the dialog goes on the owner when it is an Activity, otherwise on the current activity.
 */
package com.bralevex.library.baselibrary.http

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import io.reactivex.Observable

/**
 * LxHttpUtil.exec for a screen: the request is bound to the activity's ON_DESTROY.
 */
fun <T> exec(
    observable: Observable<out VenusHttpResult<T>>,
    activity: LifecycleOwner,
    showLoading: Boolean,
    onNext: (T?) -> Unit,
    onHttpError: (VenusHttpError) -> Unit,
    onApiError: (VenusApiException) -> Unit
) {
    LxHttpUtil.exec(observable, activity, showLoading, onNext, onHttpError, onApiError)
}
