package com.bralevex.library.permission

import android.app.AlertDialog
import android.content.Context
import com.dorrenor.flutter_lingxi.R

/**
 * Explains one permission before the system asks for it; confirming calls [onNext].
 */
object SinglePermissionExplainDialog {

    fun show(context: Context, explanation: PermissionExplanation, onNext: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(explanation.title.ifEmpty { context.getString(R.string.permission_explain_title) })
            .setMessage(explanation.longDescription ?: explanation.shortDescription)
            .setCancelable(false)
            .setPositiveButton(R.string.permission_explain_next) { dialog, _ ->
                dialog.dismiss()
                onNext()
            }
            .show()
    }
}
