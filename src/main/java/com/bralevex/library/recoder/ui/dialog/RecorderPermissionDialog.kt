package com.bralevex.library.recoder.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.dorrenor.flutter_lingxi.R

/**
 * Tells the driver that trip recording needs the microphone; "go to settings" calls the listener.
 * A dialog that can be cancelled also has a cancel button and closes on back or outside touch.
 */
class RecorderPermissionDialog private constructor(builder: Builder) {

    private val dialog: AlertDialog = AlertDialog.Builder(builder.activity)
        .setMessage(R.string.str_desc_of_recorder_permission)
        .setCancelable(builder.canCancel)
        .setPositiveButton(R.string.btn_go_setting) { _, _ -> builder.listener?.invoke() }
        .apply { if (builder.canCancel) setNegativeButton(R.string.btn_cancel, null) }
        .create()

    fun show() {
        dialog.show()
    }

    class Builder(internal val activity: Activity) {
        internal var canCancel = false
        internal var listener: (() -> Unit)? = null

        fun setCanCancel(canCancel: Boolean): Builder {
            this.canCancel = canCancel
            return this
        }

        fun setListener(listener: () -> Unit): Builder {
            this.listener = listener
            return this
        }

        fun build(): RecorderPermissionDialog = RecorderPermissionDialog(this)
    }
}
