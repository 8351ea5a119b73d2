/*
 * Starts camera, file, gallery and video flows through TakePhotoActivity and sends the result Uri
 * back to callbacks the caller sets up. Each public entry method first replaces the one shared
 * ResultBuilder in mListener, so only the callbacks of the latest request stay live. The camera
 * entries check CAMERA permission first. Without it, they pack the request into a Bundle and hand
 * it to the needConfirmation callback instead of launching anything. The caller can later pass
 * that Bundle to next, which launches the request again by its code. updateResult sends a Uri to
 * onTakePhoto, and onDestroy drops the builder.
 */
package com.bralevex.library.takephoto

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.bralevex.library.permission.PermissionManager

class TakePhotoHelper private constructor() {

    companion object {
        /**
         * These are the keys of the Bundle given to needConfirmation, and next reads them back.
         */
        private const val ACTION_REQUEST_CODE = "request_code"
        private const val ACTION_WIDTH = "width"
        private const val ACTION_HEIGHT = "height"
        private const val ACTION_OCR_TYPE = "ocr_type"

        /**
         * No request uses -1, so a Bundle without a request code falls through to the logging
         * branch in next.
         */
        private const val REQUEST_CODE_DEFAULT = -1
        private const val REQUEST_CODE_TAKE_PHOTO = 1
        private const val REQUEST_CODE_TAKE_PHOTO_WITH_CROP = 2
        private const val REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA = 3
        private const val REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA_WITH_CROP = 4
        private const val REQUEST_CODE_OPEN_FRONT_CAMERA = 5
        private const val REQUEST_CODE_OPEN_OCR_CAMERA = 6

        /**
         * Built on first access; lazy's default mode synchronizes that first build, so one helper
         * is shared by all callers.
         */
        val instance: TakePhotoHelper by lazy { TakePhotoHelper() }
    }

    /**
     * Holds one slot for all requests. A new call overwrites it, so a result arriving late for an
     * earlier request reaches the newer callbacks.
     */
    private var mListener: ResultBuilder? = null

    /**
     * Asks PermissionManager; only the camera entries and nothing in next consult this.
     */
    private fun hasCameraPermission(activity: Activity): Boolean {
        return PermissionManager.instance.hasPermission(
            activity,
            Manifest.permission.CAMERA
        )
    }

    // Resumes a request that was handed to needConfirmation for lack of camera permission.
    fun next(activity: Activity, bundle: Bundle) {
        // next does not reset mListener, so the callbacks registered by the original call still
        // receive the result.
        val requestCode = bundle.getInt(ACTION_REQUEST_CODE, REQUEST_CODE_DEFAULT)
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            TakePhotoActivity.takePhoto(activity)
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO_WITH_CROP) {
            // getInt without a default returns 0 when the width or height key is absent.
            TakePhotoActivity.takePhotoWithCrop(activity, bundle.getInt(ACTION_WIDTH), bundle.getInt(ACTION_HEIGHT))
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA) {
            TakePhotoActivity.takePhotoByCustomCamera(activity)
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA_WITH_CROP) {
            TakePhotoActivity.takePhotoByCustomCameraWithCrop(
                activity, bundle.getInt(ACTION_WIDTH), bundle.getInt(
                    ACTION_HEIGHT
                )
            )
        } else if (requestCode == REQUEST_CODE_OPEN_FRONT_CAMERA) {
            TakePhotoActivity.openFrontCamera(activity)
        }else if (requestCode == REQUEST_CODE_OPEN_OCR_CAMERA) {
            TakePhotoActivity.openOcrCamera(activity,bundle.getInt(ACTION_OCR_TYPE))
        } else {
            // An unknown code only logs; nothing is launched and no callback fires.
            Log.e("===", "===requestCode = $requestCode")
        }
    }

    /**
     * After this, updateResult finds no listener and drops results until another entry method is
     * called.
     */
    fun onDestroy() {
        mListener = null
    }

    fun openFrontCamera(activity: Activity, resultBuilder: ResultBuilder.() -> Unit) {
        // apply runs the caller's lambda right away, so needConfirmation and onTakePhoto only
        // record actions here, before any launch.
        mListener = ResultBuilder().apply(resultBuilder)

        if (hasCameraPermission(activity)) {
            TakePhotoActivity.openFrontCamera(activity)
        } else {
            val bundle = Bundle().apply {
                putInt(ACTION_REQUEST_CODE, REQUEST_CODE_OPEN_FRONT_CAMERA)
            }
            // If no needConfirmation action was registered, the safe call skips it and the request
            // quietly does nothing.
            mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    fun openOcrCamera(activity: Activity, ocrType:Int, resultBuilder: ResultBuilder.() -> Unit) {
        mListener = ResultBuilder().apply(resultBuilder)

        if (hasCameraPermission(activity)) {
            TakePhotoActivity.openOcrCamera(activity,ocrType)
        } else {
            val bundle = Bundle().apply {
                putInt(ACTION_REQUEST_CODE, REQUEST_CODE_OPEN_OCR_CAMERA)
                // The OCR type is saved so next can pass the same value on.
                putInt(ACTION_OCR_TYPE, ocrType)
            }
            mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * The file, gallery and video pickers skip the permission check and launch directly.
     */
    fun pickPictureFromFile(activity: Activity, resultBuilder: ResultBuilder.() -> Unit) {
        mListener = ResultBuilder().apply(resultBuilder)

        TakePhotoActivity.pickPictureFromFile(activity)
    }

    fun pickPictureFromFileWithCrop(
        activity: Activity, width: Int, height: Int,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        mListener = ResultBuilder().apply(resultBuilder)

        TakePhotoActivity.pickPictureFromFileWithCrop(activity, width, height)
    }

    fun pickPictureFromGallery(activity: Activity, resultBuilder: ResultBuilder.() -> Unit) {
        mListener = ResultBuilder().apply(resultBuilder)

        TakePhotoActivity.pickPictureFromGallery(activity)
    }

    fun pickPictureFromGalleryWithCrop(
        activity: Activity, width: Int, height: Int,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        mListener = ResultBuilder().apply(resultBuilder)

        TakePhotoActivity.pickPictureFromGalleryWithCrop(activity, width, height)
    }

    fun pickVideoFromFile(activity: Activity, resultBuilder: ResultBuilder.() -> Unit) {
        mListener = ResultBuilder().apply(resultBuilder)

        TakePhotoActivity.pickVideoFromFile(activity)
    }

    fun takePhoto(activity: Activity, resultBuilder: ResultBuilder.() -> Unit) {
        mListener = ResultBuilder().apply(resultBuilder)

        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhoto(activity)
        } else {
            val bundle = Bundle().apply {
                // For example, without permission the Bundle is {request_code=1}, and next then
                // calls TakePhotoActivity.takePhoto.
                putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO)
            }
            mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    fun takePhotoByCustomCamera(activity: Activity, resultBuilder: ResultBuilder.() -> Unit) {
        mListener = ResultBuilder().apply(resultBuilder)

        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhotoByCustomCamera(activity)
        } else {
            val bundle = Bundle().apply {
                putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA)
            }
            mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    fun takePhotoByCustomCameraWithCrop(
        activity: Activity, width: Int, height: Int,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        mListener = ResultBuilder().apply(resultBuilder)

        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhotoByCustomCameraWithCrop(activity, width, height)
        } else {
            val bundle = Bundle().apply {
                putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA_WITH_CROP)
                // The crop size is saved so that resuming through next restores the same width and
                // height.
                putInt(ACTION_WIDTH, width)
                putInt(ACTION_HEIGHT, height)
            }
            mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    fun takePhotoWithCrop(
        activity: Activity, width: Int, height: Int,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        mListener = ResultBuilder().apply(resultBuilder)

        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhotoWithCrop(activity, width, height)
        } else {
            val bundle = Bundle().apply {
                putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO_WITH_CROP)
                // Same as the custom-camera crop: the saved size lets next repeat
                // takePhotoWithCrop unchanged.
                putInt(ACTION_WIDTH, width)
                putInt(ACTION_HEIGHT, height)
            }
            mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * Internal, so only code in this module can deliver results. The Uri goes to whichever builder
     * was registered last.
     */
    internal fun updateResult(data: Uri) {
        mListener?.mTakePhotoAction?.invoke(data)
    }

    /**
     * Being inner, each builder keeps a reference to the helper. Each setter stores one action, so
     * calling onTakePhoto twice keeps only the second one.
     */
    inner class ResultBuilder {

        internal var mNeedConfirmationAction: ((Bundle) -> Unit)? = null
        internal var mTakePhotoAction: ((Uri) -> Unit)? = null

        fun needConfirmation(action: ((bundle: Bundle) -> Unit)) {
            mNeedConfirmationAction = action
        }

        fun onTakePhoto(action: ((data: Uri) -> Unit)) {
            mTakePhotoAction = action
        }
    }
}
