package com.bralevex.library.permission

import android.app.AlertDialog
import android.content.Context
import com.dorrenor.flutter_lingxi.R

/**
 * Explains one permission before the system asks for it; confirming calls [onNext].
 */
object SinglePermissionExplainDialog {

    fun show(context: Context, pc: PC, onNext: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(pc.title.ifEmpty { context.getString(R.string.permission_explain_title) })
            .setMessage(pc.longDescription ?: pc.shortDescription)
            .setCancelable(false)
            .setPositiveButton(R.string.permission_explain_next) { dialog, _ ->
                dialog.dismiss()
                onNext()
            }
            .show()
    }
}
