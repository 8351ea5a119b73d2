package com.bralevex.library.util.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceUtil {

    /** The device's Android id. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
