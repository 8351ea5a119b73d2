/*
 * Holds user-facing texts for camera, audio recording, location and storage. Each group has a
 * longer _SINGLE text and a shorter _MULTI text, both Chinese sentences on what the permission is
 * used for.
 */
package com.bralevex.library.permission

interface PermissionStr {
    companion object {
        const val CAMERA_SINGLE: String =
            "填写资料时需上传身份证照片、车辆照片等信息，请允许应用获取此设备的拍照/相册权限。"
        const val CAMERA_MULTI: String = "拍摄权限用于上传健康码、行程码、车辆消杀视频等功能。"

        const val AUDIO_RECORD_SINGLE: String = "记录行程录音，保证司乘安全，请允许应用获取此设备的录音权限。"
        const val AUDIO_RECORD_MULTI: String = "录音权限用于记录行程录音，保证司乘安全。"

        const val LOCATION_SINGLE: String =
            "使用出车、热力图、导航等功能应用需知晓设备当前位置，请允许应用获取此设备的定位权限。"
        const val LOCATION_MULTI: String = "定位权限用于使用出车、热力图、导航等功能。"

        const val STORAGE_SINGLE: String = "上传行程中录音等功能需要用到存储权限，请允许应用获取此设备的存储权限。"
        const val STORAGE_MULTI: String = "存储权限用于上传行程中录音等功能。"
    }
}
