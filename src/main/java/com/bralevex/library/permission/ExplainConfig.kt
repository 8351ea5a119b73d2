package com.bralevex.library.permission

import android.Manifest
import android.content.Context

object ExplainConfig {

    private val CAMERA = PermissionExplanation("", PermissionStr.CAMERA_MULTI, PermissionStr.CAMERA_SINGLE)
    private val AUDIO_RECORD = PermissionExplanation("", PermissionStr.AUDIO_RECORD_MULTI, PermissionStr.AUDIO_RECORD_SINGLE)
    private val LOCATION = PermissionExplanation("", PermissionStr.LOCATION_MULTI, PermissionStr.LOCATION_SINGLE)
    private val STORAGE = PermissionExplanation("", PermissionStr.STORAGE_MULTI, PermissionStr.STORAGE_SINGLE)

    private val explains = mapOf(
        Manifest.permission.CAMERA to CAMERA,
        Manifest.permission.RECORD_AUDIO to AUDIO_RECORD,
        Manifest.permission.ACCESS_FINE_LOCATION to LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION to LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION to LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE to STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE to STORAGE
    )

    /**
     * The explanations of the permissions still missing, in request order. Permissions sharing a
     * text (fine and coarse location, read and write storage) give it once; permissions without
     * a text give none.
     */
    fun filter(context: Context, permissions: List<String>): Set<PermissionExplanation> {
        val result = LinkedHashSet<PermissionExplanation>()
        for (permission in permissions) {
            if (PermissionManager.instance.hasPermission(context, permission)) continue
            explains[permission]?.let { result.add(it) }
        }
        return result
    }
}
