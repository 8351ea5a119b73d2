/*
 * Both exec overloads and exec1 end in run, which moves the work to an IO thread, shows and
 * dismisses an optional dialog, binds to a lifecycle and turns any stream error into a
 * VenusHttpError. They differ only in how they classify a value: exec trusts
 * VenusHttpResult.isSuccess, while exec1 passes raw values through and unwraps only what looks
 * like a result envelope.
 */
package com.bralevex.library.baselibrary.http

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a request on an IO thread and delivers its outcome on the main thread, bound to the owner's
 * ON_DESTROY: a successful result's data to onNext, a failed result as VenusApiException, a failed
 * request (transport, HTTP status, parsing) as VenusHttpError.
 */
object LxHttpUtil {

    @JvmStatic
    fun <T> exec(
        observable: Observable<out VenusHttpResult<T>>,
        lifecycleOwner: LifecycleOwner?,
        onNext: (T?) -> Unit,
        onHttpError: (VenusHttpError) -> Unit,
        onApiError: (VenusApiException) -> Unit
    ) {
        exec(observable, lifecycleOwner, false, onNext, onHttpError, onApiError)
    }

    @JvmStatic
    fun <T> exec(
        observable: Observable<out VenusHttpResult<T>>,
        lifecycleOwner: LifecycleOwner?,
        showLoading: Boolean,
        onNext: (T?) -> Unit,
        onHttpError: (VenusHttpError) -> Unit,
        onApiError: (VenusApiException) -> Unit
    ) {
        // With a non-Activity owner, such as a Fragment, the dialog goes on the current activity;
        // when there is none, the request still runs without a dialog.
        val dialog = if (showLoading) loadingDialog(lifecycleOwner as? Activity) else null
        run(observable, lifecycleOwner, dialog, {
            if (it.isSuccess()) onNext(it.readData())
            else onApiError(VenusApiException(it.readCode(), it.readMsg()))
        }, onHttpError)
    }

    /**
     * Like exec, but hands the raw value to onNext; only a value that is a failed result (a
     * VenusHttpResult, or an envelope map whose code is not 200) goes to onVenusApiError. dialogUtil is the loading dialog to show, or null
     * for a plain one.
     */
    @JvmStatic
    fun <T> exec1(
        observable: Observable<T>,
        dialogUtil: Dialog?,
        showLoading: Boolean,
        onNext: (T?) -> Unit,
        onVenusError: (VenusHttpError) -> Unit,
        onVenusApiError: (VenusApiException) -> Unit
    ) {
        val dialog = if (showLoading) dialogUtil ?: loadingDialog(null) else null
        // There is no lifecycle owner, so an exec1 request runs to its end even after the screen
        // that started it is gone.
        run(observable, null, dialog, {
            // Example: the map {"code": 500.0, "msg": "busy"} becomes a result with code 500,
            // because untyped JSON numbers may arrive as doubles, and it goes to onVenusApiError
            // when its isSuccess is false. A map without code, or any other value, goes to onNext
            // untouched.
            val result = when (it) {
                is VenusHttpResult<*> -> it
                // an envelope read as plain JSON: {"code":..,"msg":..,"data":..}
                is Map<*, *> -> if (it.containsKey("code")) HttpResult((it["code"] as? Number)?.toInt(), it["msg"] as? String, it["data"]) else null
                else -> null
            }
            if (result != null && !result.isSuccess()) onVenusApiError(VenusApiException(result.readCode(), result.readMsg()))
            else onNext(it)
        }, onVenusError)
    }

    private fun <R> run(
        observable: Observable<out R>,
        lifecycleOwner: LifecycleOwner?,
        dialog: Dialog?,
        onResult: (R) -> Unit,
        onHttpError: (VenusHttpError) -> Unit
    ) {
        var stream: Observable<out R> = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        if (dialog != null) {
            // The show is posted to the main thread before subscribing, so it is queued ahead of
            // any result delivered there and runs before the dismiss.
            AndroidSchedulers.mainThread().scheduleDirect { dialog.show() }
            // doFinally also runs on dispose, so a lifecycle cut still dismisses the dialog.
            stream = stream.doFinally { dialog.dismiss() }
        }
        if (lifecycleOwner != null) stream = stream.bindLifecycle(lifecycleOwner, Lifecycle.Event.ON_DESTROY)
        // RxJava routes an exception thrown by onResult, and so by a caller's onNext, to this
        // error handler too, where it arrives as a VenusHttpError.
        stream.subscribe({ onResult(it) }, {
            LogUtil.e(it)
            onHttpError(VenusHttpError(it.message ?: it.toString(), it))
        })
    }

    /** A plain loading dialog on the given activity, else the current one; null when there is none. */
    private fun loadingDialog(activity: Activity?): Dialog? {
        val context = activity ?: ActivityLifecycleManager.currentActivity() ?: return null
        return Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }
}
