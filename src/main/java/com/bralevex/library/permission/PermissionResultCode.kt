package com.bralevex.library.permission

import androidx.annotation.Keep

/**
 * Why a requested permission was not granted.
 */
@Keep
enum class PermissionResultCode {
    PERMISSION_DENIED,

    /** The system will not show its dialog again: only the app's settings page can grant it. */
    PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN
}
