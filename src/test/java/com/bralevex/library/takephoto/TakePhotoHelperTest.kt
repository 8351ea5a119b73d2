/*
 * Tests the camera, crop, OCR and gallery flows of `TakePhotoHelper`. Each call makes the host
 * start a `TakePhotoActivity` relay, which in turn starts a system intent for result. The test
 * plays the system app itself, by writing a picture or returning a content URI, then checks what
 * reaches `onTakePhoto`. When the camera permission is missing, the helper calls
 * `needConfirmation` with a bundle instead, and passing that bundle to `next` later resumes the
 * same request with its crop size or OCR type.
 */
package com.bralevex.library.takephoto

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TakePhotoHelperTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val helper = TakePhotoHelper.instance

    /** FileProvider keeps its roots for the JVM's life, but each test has its own cache dir. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** The TakePhotoActivity the host started, and the system intent it started in turn. */
    private fun relay(): Pair<TakePhotoActivity, Intent> {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TakePhotoActivity::class.java.name, intent.component?.className)
        val relay = Robolectric.buildActivity(TakePhotoActivity::class.java, intent).setup().get()
        // The shadow records the intent the relay started for result, which is the intent the test
        // answers.
        return relay to shadowOf(relay).nextStartedActivityForResult.intent
    }

    /** Plays the camera: writes a 40x30 picture where the intent says, then answers OK. */
    private fun camera(relay: TakePhotoActivity, intent: Intent) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
        val output = intent.getParcelableExtra<Uri>(TakePhotoConstants.INTENT_KEY_EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use {
            // The picture is a 40 by 30 PNG, so the decoded bitmap must later be 40 wide and 30
            // high.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result data is null, so the URI handed to `onTakePhoto` must come from the relay's
        // own output location.
        shadowOf(relay).receiveResult(intent, Activity.RESULT_OK, null)
    }

    @Test
    fun takePhoto_resultUriReachesOnTakePhoto_andBecomesPathAndBitmap() {
        shadowOf(app).grantPermissions(CAMERA)
        var result: Uri? = null
        helper.takePhoto(host) {
            // Any confirmation request fails the test, because the camera permission is granted
            // above.
            needConfirmation { throw AssertionError("permission is held") }
            onTakePhoto { result = it }
        }
        val (relay, intent) = relay()
        camera(relay, intent)

        val uri = result!!
        assertTrue(relay.isFinishing)
        // `uri2FilePath` must give a real, non-empty file, and `uri2Bitmap` must decode the
        // picture at its full size.
        val path = TakePhotoUtil.uri2FilePath(app, uri)!!
        assertTrue(File(path).length() > 0)
        val bitmap = TakePhotoUtil.uri2Bitmap(app, uri)!!
        assertEquals(40, bitmap.width)
        assertEquals(30, bitmap.height)
    }

    @Test
    fun withoutCameraPermission_needConfirmationBundleResumesSameCrop() {
        shadowOf(app).denyPermissions(CAMERA)
        var bundle: Bundle? = null
        // The crop is 300 by 200. With the permission denied, only the bundle comes back and
        // nothing starts.
        helper.takePhotoWithCrop(host, 300, 200) { needConfirmation { bundle = it } }
        assertNull(shadowOf(host).peekNextStartedActivity())

        shadowOf(app).grantPermissions(CAMERA)
        // The permission is granted before `next`, so the resumed request starts the relay
        // directly.
        helper.next(host, bundle!!)
        val (relay, intent) = relay()
        camera(relay, intent)

        // After the camera answers, the relay starts the crop intent, with the size carried
        // through the bundle from the first call.
        val crop = shadowOf(relay).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        assertEquals(300, crop.getIntExtra("outputX", 0))
        assertEquals(200, crop.getIntExtra("outputY", 0))
    }

    @Test
    fun withoutCameraPermission_ocrTypeTravelsThroughNextToTheCamera() {
        shadowOf(app).denyPermissions(CAMERA)
        var bundle: Bundle? = null
        // The value 7 must survive the bundle and reach the camera intent as `EXTRA_OCR_TYPE`.
        helper.openOcrCamera(host, 7) { needConfirmation { bundle = it } }

        helper.next(host, bundle!!)
        val (_, intent) = relay()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
        assertEquals(7, intent.getIntExtra(TakePhotoActivity.EXTRA_OCR_TYPE, 0))
    }

    @Test
    fun galleryPick_contentUriReachesOnTakePhoto_andResolvesToItsBytes() {
        // `getUriForFile` throws unless the provider's roots cover this folder under `cacheDir`.
        val picked = File(app.cacheDir, "takephoto/picked.jpg").apply { parentFile!!.mkdirs(); writeText("jpeg") }
        val contentUri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", picked)
        var result: Uri? = null
        helper.pickPictureFromGallery(host) { onTakePhoto { result = it } }
        val (relay, intent) = relay()
        assertEquals(Intent.ACTION_PICK, intent.action)
        // The gallery answers with the picked URI as the intent's data.
        shadowOf(relay).receiveResult(intent, Activity.RESULT_OK, Intent().setData(contentUri))

        assertEquals(contentUri, result)
        // Resolving the content URI back to a file and reading "jpeg" shows it points at the same
        // bytes.
        assertEquals("jpeg", File(TakePhotoUtil.uri2FilePath(app, contentUri)!!).readText())
    }
}
