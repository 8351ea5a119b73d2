/*
 * The wrapper subscribes to the source inside Observable.create, forwards its events, and adds a
 * lifecycle observer that disposes the source at the chosen event. Lifecycle calls go through
 * onMain, which runs at once on the main thread and posts to it otherwise.
 */
package com.bralevex.library.http.extens

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Ends the stream when the owner reaches [event]: the upstream is disposed and the observer gets
 * no further call (neither onComplete nor onError).
 */
fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> {
    val source = this
    return Observable.create { emitter ->
        val disposable = source.subscribe({ emitter.onNext(it!!) }, { emitter.tryOnError(it) }, { emitter.onComplete() })
        val observer = LifecycleEventObserver { _, e ->
            if (e == event) disposable.dispose()
        }
        // Lifecycle observers are added and removed on the main thread only.
        onMain {
            // An owner that is already destroyed never reaches the event again, so the source is
            // disposed at once instead of waiting.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) disposable.dispose()
            else if (!disposable.isDisposed) owner.lifecycle.addObserver(observer)
        }
        // RxJava runs this on downstream dispose and after onComplete or onError, so the observer
        // is removed however the stream ends.
        emitter.setCancellable {
            disposable.dispose()
            onMain { owner.lifecycle.removeObserver(observer) }
        }
    }
}

private fun onMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else AndroidSchedulers.mainThread().scheduleDirect(action)
}
