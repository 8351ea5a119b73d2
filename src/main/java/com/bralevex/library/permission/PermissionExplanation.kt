package com.bralevex.library.permission

import androidx.annotation.Keep

/**
 * A permission's explanation: [shortDescription] says what it is used for (one line of the multi
 * dialog), [longDescription] also asks the user to allow it (the single dialog). An empty [title]
 * leaves the dialog's default title.
 */
@Keep
data class PermissionExplanation(
    val title: String,
    val shortDescription: String,
    val longDescription: String? = null
)
