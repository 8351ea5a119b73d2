/*
 * Shows a two-button AlertDialog built from strings and callbacks the caller supplies.
 */
package com.fenrano.api

import android.app.AlertDialog
import android.content.Context

object CommonDialogUtil {

    /** A message dialog with a confirm and a cancel button; each closes it and runs its action. */
    @JvmStatic
    fun showDialog(
        context: Context,
        msg: String,
        ok: String,
        cancel: String,
        onOk: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Closing the dialog with back runs neither action, since only the button listeners call
        // them.
        AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(ok) { _, _ -> onOk() }
            .setNegativeButton(cancel) { _, _ -> onCancel() }
            .show()
    }
}
