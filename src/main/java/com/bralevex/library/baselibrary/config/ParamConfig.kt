/*
 * Reads device facts from android.os.Build; here just the phone model.
 */
package com.bralevex.library.baselibrary.config

import android.os.Build

object ParamConfig {

    /** The phone model. */
    @JvmStatic
    fun getPhoneType(): String = Build.MODEL
}
