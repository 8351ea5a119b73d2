/*
 * Lazily created single holder that exposes a LiveData flag about the location permission request.
 */
package com.torsavio.module.basecommon.utils.location

import androidx.lifecycle.MutableLiveData

/**
 * Process-wide location state observed by the pages that need it.
 */
class LocationStateHolder private constructor() {
    companion object {
        /**
         * Created on first access and then shared by every caller.
         */
        val instance: LocationStateHolder by lazy { LocationStateHolder() }
    }

    /** True after the location permission was just granted through a request, false when nothing had to be asked. */
    val permissionRequestGranted = MutableLiveData<Boolean>()
}
