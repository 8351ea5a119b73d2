/*
 * Runs the system permission request in a separate, short-lived Activity and reports the outcome
 * back to PermissionManager. launch passes a key chosen by the caller and the permission names as
 * extras. onCreate reads them and asks only for the permissions not yet held.
 * onRequestPermissionsResult then sorts the denials before calling back. Either outcome forwards
 * the key to PermissionManager and finishes the Activity, so each started instance ends after one
 * report.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.bralevex.library.permission.PermissionResultCode.PERMISSION_DENIED
import com.bralevex.library.permission.PermissionResultCode.PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN

@Keep
class PermissionActivity : Activity() {
    companion object {
        const val INTENT_KEY: String = "key"
        const val INTENT_PERMISSIONS: String = "permissions"
        const val REQUEST_CODE_PERMISSION: Int = 1

        /**
         * The key must already be registered with PermissionManager, or the callbacks find no
         * listener; doRequest stores it just before calling here.
         */
        fun launch(activity: Activity, key: String, permissions: Array<String>) {
            val intent = Intent(activity, PermissionActivity::class.java)
            intent.putExtra(INTENT_KEY, key)
            intent.putExtra(INTENT_PERMISSIONS, permissions)
            activity.startActivity(intent)
        }
    }

    /**
     * Null when the intent carried no key; the callbacks are then skipped, but the Activity still
     * finishes.
     */
    private var key: String? = null

    private fun permissionDenied(results: List<Pair<String, PermissionResultCode>>) {
        key?.let { PermissionManager.instance.onDenied(it, results) }
        finish()
    }

    private fun permissionGranted() {
        key?.let { PermissionManager.instance.onGranted(it) }
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkRequestPermission(array: Array<String>) {
        // Only missing permissions are collected, so an array whose permissions are all held
        // finishes as granted without any system dialog.
        val needRequestPermissions = arrayListOf<String>()
        for (permission in array) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(permission)
            }
        }
        if (needRequestPermissions.isEmpty()) {
            permissionGranted()
        } else {
            requestPermissions(needRequestPermissions.toTypedArray(), REQUEST_CODE_PERMISSION)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        key = intent.getStringExtra(INTENT_KEY)
        val array = intent.getStringArrayExtra(INTENT_PERMISSIONS)
        if (array != null) {
            checkRequestPermission(array)
        } else {
            // A missing permission array is treated as nothing to ask for, so it counts as
            // granted.
            permissionGranted()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSION) {
            val results = arrayListOf<Pair<String, PermissionResultCode>>()
            // Only denials are collected; an empty grantResults array means the request was
            // cancelled and is reported as denied.
            for ((index, value) in grantResults.withIndex())
                if (value == PackageManager.PERMISSION_DENIED) {
                    val permission = permissions[index]
                    // A denial with no rationale to show is classed as do-not-ask-again; a denial
                    // with a rationale is a plain denial.
                    if (!shouldShowRequestPermissionRationale(permission))
                        results.add(permission to PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN)
                    else
                        results.add(permission to PERMISSION_DENIED)
                }
            // Example: CAMERA granted and RECORD_AUDIO denied with no rationale gives
            // [(RECORD_AUDIO, PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN)], so the denied path runs.
            if (results.isEmpty() && grantResults.isNotEmpty()) {
                permissionGranted()
            } else {
                permissionDenied(results)
            }
        }
    }
}
