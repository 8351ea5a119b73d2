package com.bralevex.library.takephoto

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Invisible relay started by TakePhotoHelper: it asks the system for the picture (camera, file or
 * gallery pick, then crop when asked), hands the result Uri to TakePhotoHelper and finishes. A
 * cancelled step finishes without a result.
 */
class TakePhotoActivity : Activity() {
    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_CROP = "crop"
        private const val EXTRA_WIDTH = "width"
        private const val EXTRA_HEIGHT = "height"

        /** The OCR type travels on to the camera under this key. */
        const val EXTRA_OCR_TYPE = "ocr_type"

        private const val TYPE_CAMERA = 1
        private const val TYPE_CUSTOM_CAMERA = 2
        private const val TYPE_FRONT_CAMERA = 3
        private const val TYPE_OCR_CAMERA = 4
        private const val TYPE_PICK_FILE = 5
        private const val TYPE_PICK_GALLERY = 6
        private const val TYPE_PICK_VIDEO = 7

        private const val REQUEST_CAPTURE = 1
        private const val REQUEST_PICK = 2
        private const val REQUEST_CROP = 3

        fun takePhoto(activity: Activity) = start(activity, TYPE_CAMERA)

        fun takePhotoWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, TYPE_CAMERA, true, width, height)

        /** The project has no camera screen of its own: the system camera takes the picture. */
        fun takePhotoByCustomCamera(activity: Activity) = start(activity, TYPE_CUSTOM_CAMERA)

        fun takePhotoByCustomCameraWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, TYPE_CUSTOM_CAMERA, true, width, height)

        fun openFrontCamera(activity: Activity) = start(activity, TYPE_FRONT_CAMERA)

        fun openOcrCamera(activity: Activity, ocrType: Int) =
            start(activity, TYPE_OCR_CAMERA, ocrType = ocrType)

        fun pickPictureFromFile(activity: Activity) = start(activity, TYPE_PICK_FILE)

        fun pickPictureFromFileWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, TYPE_PICK_FILE, true, width, height)

        fun pickPictureFromGallery(activity: Activity) = start(activity, TYPE_PICK_GALLERY)

        fun pickPictureFromGalleryWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, TYPE_PICK_GALLERY, true, width, height)

        fun pickVideoFromFile(activity: Activity) = start(activity, TYPE_PICK_VIDEO)

        private fun start(
            activity: Activity, type: Int, crop: Boolean = false,
            width: Int = 0, height: Int = 0, ocrType: Int = 0
        ) {
            val intent = Intent(activity, TakePhotoActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_CROP, crop)
            intent.putExtra(EXTRA_WIDTH, width)
            intent.putExtra(EXTRA_HEIGHT, height)
            intent.putExtra(EXTRA_OCR_TYPE, ocrType)
            activity.startActivity(intent)
        }
    }

    private var crop = false
    private var width = 0
    private var height = 0

    /** The file the camera writes the photo into. */
    private var photoFile: File? = null

    /** The file the crop writes its picture into. */
    private var cropFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        crop = intent.getBooleanExtra(EXTRA_CROP, false)
        width = intent.getIntExtra(EXTRA_WIDTH, 0)
        height = intent.getIntExtra(EXTRA_HEIGHT, 0)
        when (val type = intent.getIntExtra(EXTRA_TYPE, TYPE_CAMERA)) {
            TYPE_PICK_FILE -> pick(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
            TYPE_PICK_GALLERY ->
                pick(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            TYPE_PICK_VIDEO -> pick(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"))
            else -> capture(type)
        }
    }

    private fun pick(intent: Intent) {
        if (intent.action == Intent.ACTION_GET_CONTENT) intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_PICK)
    }

    private fun capture(type: Int) {
        val file = newFile("photo")
        photoFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(TakePhotoConstants.INTENT_KEY_EXTRA_OUTPUT, uriForFile(file))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (type == TYPE_FRONT_CAMERA) {
            // Camera apps read one of these keys to open with the front lens.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        }
        if (type == TYPE_OCR_CAMERA) {
            intent.putExtra(EXTRA_OCR_TYPE, this.intent.getIntExtra(EXTRA_OCR_TYPE, 0))
        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    private fun startCrop(source: Uri) {
        val file = newFile("crop")
        cropFile = file
        val output = uriForFile(file)
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(source, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", width)
        intent.putExtra("aspectY", height)
        intent.putExtra("outputX", width)
        intent.putExtra("outputY", height)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra(TakePhotoConstants.INTENT_KEY_EXTRA_OUTPUT, output)
        // The write grant reaches the output Uri only through the clip data.
        intent.clipData = ClipData.newRawUri(TakePhotoConstants.INTENT_KEY_EXTRA_OUTPUT, output)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CROP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            finish()
            return
        }
        when (requestCode) {
            REQUEST_CAPTURE -> photoFile?.let {
                if (crop) startCrop(uriForFile(it)) else deliver(Uri.fromFile(it))
            }
            REQUEST_PICK -> data?.data.let {
                if (it == null) finish() else if (crop) startCrop(it) else deliver(it)
            }
            REQUEST_CROP -> cropFile?.let { deliver(Uri.fromFile(it)) }
        }
    }

    private fun deliver(uri: Uri) {
        TakePhotoHelper.instance.updateResult(uri)
        finish()
    }

    private fun newFile(prefix: String): File {
        val dir = File(cacheDir, "takephoto").apply { mkdirs() }
        return File(dir, "${prefix}_${System.currentTimeMillis()}.jpg")
    }

    /** Other apps may only be given content Uris; the FileProvider serves the takephoto dir. */
    private fun uriForFile(file: File): Uri =
        FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
}
