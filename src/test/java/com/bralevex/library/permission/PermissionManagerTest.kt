/*
 * Tests the request flow of `PermissionManager`. Permissions already held are reported as granted.
 * Missing ones are first explained in a confirm dialog, unless no explanation text exists, and are
 * then requested through a relay `PermissionActivity` that the host starts. The builder's
 * callbacks count grants and collect denial lists, so each test can check how often the caller was
 * told, and with what. Robolectric shadows decide which permissions are held and whether a
 * rationale should show, and the tests hand results to the relay directly.
 */
package com.bralevex.library.permission

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import com.bralevex.library.permission.PermissionResultCode.PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.confirmDialog

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {
    /**
     * This is a getter, so every use reads the application of the current test's environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built lazily, on first use, so each test's permission setup runs before the host activity
     * exists.
     */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Counts grant callbacks, so a duplicate delivery would show up as 2.
     */
    private var granted = 0
    /**
     * Holds each denial callback's list of permission and result-code pairs, in order of arrival.
     */
    private val denied = mutableListOf<List<Pair<String, PermissionResultCode>>>()

    /**
     * `confirm` defaults to true, so requests go through the explanation step unless a test turns
     * it off.
     */
    private fun request(context: android.content.Context, vararg permissions: String, confirm: Boolean = true) =
        PermissionManager.instance.requestPermission(context, arrayOf(*permissions), confirm) {
            onGranted { granted++ }
            onDenied { denied.add(it) }
        }

    private fun startedPermissionActivity(): PermissionActivity {
        val intent = shadowOf(host).nextStartedActivity
        // Fails the test at once if the host started anything other than the relay.
        assertEquals(PermissionActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
    }

    @Test
    fun missingPermission_explainedThenRequested_grantedReachesCallerOnce() {
        shadowOf(app).denyPermissions(CAMERA)
        request(host, CAMERA)
        // Nothing may start before the explanation dialog is confirmed.
        assertNull(shadowOf(host).peekNextStartedActivity())

        // The dialog text must be the single camera explanation, and the relay is looked for only
        // after this call.
        assertEquals(PermissionStr.CAMERA_SINGLE, confirmDialog())
        val relay = startedPermissionActivity()
        assertArrayEquals(arrayOf(CAMERA), shadowOf(relay).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(CAMERA)
        relay.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        // The same result is delivered twice, and the grant count must still end at 1.
        relay.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        assertEquals(1, granted)
        assertTrue(denied.isEmpty())
        assertTrue(relay.isFinishing)
    }

    @Test
    fun severalMissing_multiExplanation_deniedWithDoNotAskAgainWhenRationaleIsOff() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO)
        request(host, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO)

        // Fine and coarse location share one line.
        assertEquals(
            PermissionStr.LOCATION_MULTI + "\n" + PermissionStr.AUDIO_RECORD_MULTI,
            confirmDialog()
        )
        val relay = startedPermissionActivity()
        // Rationale flags are set after the relay is built but before results arrive. The expected
        // pairs follow from them: a denial with rationale true is a plain denial, and one with
        // rationale false is do-not-ask-again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false)
        // Coarse location is granted both in the shadow and in the result array, so it appears in
        // no denial list.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        relay.onRequestPermissionsResult(
            1, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO),
            intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_DENIED)
        )
        // A later audio-only result must not add a second list, so `denied` holds exactly one.
        relay.onRequestPermissionsResult(1, arrayOf(RECORD_AUDIO), intArrayOf(PERMISSION_DENIED))

        assertEquals(
            listOf(
                listOf(
                    ACCESS_FINE_LOCATION to PermissionResultCode.PERMISSION_DENIED,
                    RECORD_AUDIO to PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN
                )
            ),
            denied
        )
        assertEquals(0, granted)
    }

    @Test
    fun unexplainedPermission_isRequestedAtOnce_andAnExplainedSceneGoesOnOnlyOnce() {
        shadowOf(app).denyPermissions(READ_CONTACTS)
        request(host, READ_CONTACTS)
        // READ_CONTACTS has no explanation text, so no dialog appears and the relay starts at
        // once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(PermissionActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)

        var scene = ""
        // `onExplain` hands back a scene id instead of a dialog, and `doNext` with that id
        // continues the request.
        PermissionManager.instance.requestPermission(host, arrayOf(READ_CONTACTS)) { onExplain { _, id -> scene = id } }
        PermissionManager.instance.doNext(scene)
        PermissionManager.instance.doNext(scene)
        // `generateSequence` drains the started-activity queue until null, and only one relay
        // start may be found despite two `doNext` calls.
        assertEquals(1, generateSequence { shadowOf(host).nextStartedActivity }.count())
    }

    @Test
    fun heldPermission_reportsGrantedWithoutExplanationOrSystemDialog() {
        shadowOf(app).grantPermissions(CAMERA)
        request(host, CAMERA)

        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val relay = startedPermissionActivity()
        // The relay still starts, but asks the system for nothing when the permission is held.
        assertNull(shadowOf(relay).lastRequestedPermission)
        assertEquals(1, granted)
    }

    @Test
    fun nonActivityContext_reportsMissingPermissionsAsDenied() {
        shadowOf(app).grantPermissions(CAMERA)
        shadowOf(app).denyPermissions(RECORD_AUDIO)
        // With the application as context, the missing permission is reported as do-not-ask-again,
        // and the held one produces neither a grant nor a denial entry.
        request(app, CAMERA, RECORD_AUDIO, confirm = false)

        assertEquals(listOf(listOf(RECORD_AUDIO to PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN)), denied)
        assertEquals(0, granted)
    }
}
