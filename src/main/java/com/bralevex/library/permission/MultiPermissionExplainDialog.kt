package com.bralevex.library.permission

import android.app.AlertDialog
import android.content.Context
import com.dorrenor.flutter_lingxi.R

/**
 * Explains several permissions at once, one short line each; confirming calls [onNext].
 */
object MultiPermissionExplainDialog {

    fun show(context: Context, list: List<PermissionExplanation>, onNext: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.permission_explain_title)
            .setMessage(list.joinToString("\n") { it.shortDescription })
            .setCancelable(false)
            .setPositiveButton(R.string.permission_explain_next) { dialog, _ ->
                dialog.dismiss()
                onNext()
            }
            .show()
    }
}
