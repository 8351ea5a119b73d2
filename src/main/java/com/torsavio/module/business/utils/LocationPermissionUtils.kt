/*
 * Requests location and basic runtime permissions for an Activity. It skips login, splash,
 * web-view, permission and photo screens, and it stops first to ask the user to turn GPS on if GPS
 * is off. Requests go through PermissionManager, and the outcome is posted to
 * LocationStateHolder.permissionRequestGranted. Success posts true only once ACCESS_FINE_LOCATION
 * is actually granted. Paths that make no request post false and run the callback at once. A
 * denied permission that no longer offers a rationale leads to a dialog that opens the app's
 * settings page.
 */
package com.torsavio.module.business.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.fenrano.api.CommonDialogUtil
import com.torsavio.module.basecommon.utils.location.LocationStateHolder
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.location.common.util.LocationUtil
import com.bralevex.library.permission.PermissionExplanation
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.permission.SinglePermissionExplainDialog
import com.bralevex.library.permission.utils.ManuallyPermission
import com.bralevex.library.recoder.ui.dialog.RecorderPermissionDialog
import com.bralevex.library.takephoto.TakePhotoActivity
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene

object LocationPermissionUtils {

    /**
     * Returns true after showing a dialog whose confirm button opens the location settings, with
     * cancel doing nothing. Callers return on true, so no permission request or callback happens
     * until a later call finds GPS on.
     */
    private fun showGpsDialogIfClosed(context: Activity): Boolean {
        if (!LocationUtil.gpsIsOpen(context)) {
            CommonDialogUtil.showDialog(
                context,
                context.getString(R.string.str_gps_per_hint),
                context.getString(R.string.btn_go_setting),
                context.getString(R.string.btn_cancel),
                {
                    ManuallyPermission.gotoLocationSetting(context)
                },
                {}
            )
            return true
        }
        return false
    }

    /**
     * 获取所有登录相关页面的类名
     */
    fun getLoginPageClassNames() = arrayOf(
        RouterUtil.getPostcard("/login/mobile").destination.simpleName,
        RouterUtil.getPostcard("/login/code").destination.simpleName,
        RouterUtil.getPostcard("/login/register").destination.simpleName,
        SplashActivity::class.java.simpleName,
        WebViewActivity::class.java.simpleName
    ) + getPermissionPageClassNames()

    /**
     * Pages are matched by simple class name only, so an activity with the same simple name in a
     * different package also counts as a permission page.
     */
    fun getPermissionPageClassNames() = arrayOf(
        PermissionActivity::class.java.simpleName,
        TakePhotoActivity::class.java.simpleName
    )

    /**
     * 检查是否在权限说明页或拍照页
     */
    fun isPermissionPage(activity: Activity): Boolean {
        return getPermissionPageClassNames().contains(activity.javaClass.simpleName)
    }

    /**
     * 检查是否在登录页面或启动页面
     */
    fun isLoginPage(activity: Activity): Boolean {
        // The list also contains the permission and photo pages, because getLoginPageClassNames
        // appends them. The router destinations are resolved again on every call.
        return getLoginPageClassNames().contains(activity.javaClass.simpleName)
    }

    /**
     * 检查定位相关权限，未同意则申请
     */
    fun checkLocationPermission(activity: Activity?, function: (() -> Unit)? = null) {
        // A null activity, or one on a login-related page, returns without posting any state and
        // without running the callback.
        if (activity == null) return
        if (isLoginPage(activity)) return

        // With GPS off the callback is dropped; only the settings dialog is shown.
        if (showGpsDialogIfClosed(activity)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = LocationUtil.setupPermissions(false)
            for (item in permissions) {
                // Only the first ungranted permission is requested. The return stops the loop, so
                // later entries are left for a future call, and the callback is handed over to run
                // after a grant.
                if (activity.checkCallingOrSelfPermission(item) != PackageManager.PERMISSION_GRANTED) {
                    requestSinglePermission(activity, item, function)
                    return
                }
            }
        }
        // Reached when every listed permission is already granted or the API level is below 23. It
        // posts false even though nothing was denied, then runs the callback immediately.
        LocationStateHolder.instance.permissionRequestGranted.postValue(false)
        function?.invoke()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestSinglePermission(
        activity: Activity,
        permission: String,
        successFunction: (() -> Unit)? = null
    ) {
        PermissionManager.instance.requestPermission(activity, permission, true) {
            onGranted {
                // Success is judged on ACCESS_FINE_LOCATION, not on the permission just requested.
                // A grant of a different item while fine location is still missing neither posts
                // state nor runs the callback.
                if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationStateHolder.instance.permissionRequestGranted.postValue(true)
                    successFunction?.invoke()
                }
            }
            onDenied {
                it.forEach {
                    // Only the entry for the permission requested here is acted on; the pair's
                    // first element is the permission name.
                    if (it.first == permission) {
                        // A denial where the system no longer shows a rationale usually means the
                        // user chose not to be asked again, so the only route left is the app
                        // settings page.
                        if (!activity.shouldShowRequestPermissionRationale(permission)) {
                            CommonDialogUtil.showDialog(
                                activity,
                                activity.getString(R.string.str_location_per_hint),
                                activity.getString(R.string.btn_go_setting),
                                activity.getString(R.string.btn_cancel),
                                {
                                    ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                },
                                {})
                        }
                    }
                }
            }
            onExplain { manager, permissionName ->
                SinglePermissionExplainDialog.show(
                    activity,
                    PermissionExplanation(
                        "",
                        "使用出车、热力图、导航等功能应用需知晓设备当前位置，请允许应用获取此设备的定位权限。"
                    ),
                    {
                        // The request continues only from the explanation dialog's confirm action,
                        // which hands the same permission name back to the manager.
                        manager.doNext(permissionName)
                    }
                )
            }
        }
    }
    
    /**
     * 检查基础权限，未同意则弹窗提醒
     */
    fun requestBasicPermissions(activity: Activity, showRecorderDialog: Boolean, function: (() -> Unit)? = null) {
        // As in checkLocationPermission, GPS being off ends the call without running the callback.
        if (showGpsDialogIfClosed(activity)) return
        // Runtime permissions do not exist before API 23, so false is posted and the callback runs
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LocationStateHolder.instance.permissionRequestGranted.postValue(false)
            function?.invoke()
            return
        }
        // 定位+存储+录音权限
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
        // All three permissions are requested in a single batch, unlike checkLocationPermission,
        // which asks for one at a time.
        requestPermissions(activity, permissions, showRecorderDialog, function)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        showRecorderDialog: Boolean,
        successFunction: (() -> Unit)? = null
    ) {
        PermissionManager.instance.requestPermission(activity, permissions, true) {
            onGranted {
                // Whenever onGranted fires, only fine location is checked. Storage or audio being
                // denied does not block the true state or the callback.
                if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationStateHolder.instance.permissionRequestGranted.postValue(true)
                    successFunction?.invoke()
                }
            }
            onDenied {
                it.forEach {
                    // Each denied entry is handled by its permission name; names outside these
                    // three branches are ignored.
                    when (it.first) {
                        Manifest.permission.ACCESS_FINE_LOCATION -> {
                            if (!activity.shouldShowRequestPermissionRationale(it.first)) {
                                CommonDialogUtil.showDialog(
                                    activity,
                                    activity.getString(R.string.str_location_per_hint),
                                    activity.getString(R.string.btn_go_setting),
                                    activity.getString(R.string.btn_cancel),
                                    {
                                        ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                    },
                                    {}
                                )
                            }
                        }
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            if (!activity.shouldShowRequestPermissionRationale(it.first)) {
                                CommonDialogUtil.showDialog(
                                    activity,
                                    activity.getString(R.string.str_storage_per_hint),
                                    activity.getString(R.string.btn_go_setting),
                                    activity.getString(R.string.btn_cancel),
                                    {
                                        ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                    },
                                    {}
                                )
                            }
                        }
                        // Unlike the other branches, the recorder denial ignores the rationale
                        // state. The description is always spoken, and the dialog appears only
                        // when showRecorderDialog is true.
                        Manifest.permission.RECORD_AUDIO -> {
                            SpeechManager.speak(
                                activity.getString(R.string.str_desc_of_recorder_permission),
                                Scene.Application,
                                1
                            )
                            if (showRecorderDialog) {
                                RecorderPermissionDialog
                                    .Builder(activity)
                                    .setCanCancel(true)
                                    .setListener {
                                        // Confirming the recorder dialog opens the same app detail
                                        // settings page as the other denial dialogs.
                                        ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                    }
                                    .build()
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }
}
