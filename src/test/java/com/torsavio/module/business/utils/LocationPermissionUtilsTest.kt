/*
 * Runs LocationPermissionUtils.checkLocationPermission under Robolectric in three setups and
 * checks what the user is shown and whether its callback runs. GPS state is set through the shadow
 * LocationManager and permission state through the shadow application. Each dialog is confirmed
 * with confirmDialog, whose returned message is compared. Activities the host launches are read
 * back from its shadow, and the callback is observed only through the called flag.
 */
package com.torsavio.module.business.utils

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.permission.PermissionStr
import com.bralevex.library.takephoto.TakePhotoActivity
import com.dorrenor.flutter_lingxi.R
import com.torsavio.module.basecommon.utils.location.LocationStateHolder
import com.torsavio.module.business.ui.activity.SplashActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class LocationPermissionUtilsTest {
    /**
     * A getter rather than a stored value, so each read returns the application of the test now
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so only the tests that use it build and fully set up a plain Activity; the
     * skipped-pages test builds its own activities instead.
     */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Set by the callback given to checkLocationPermission; JUnit makes a new test instance per
     * test, so it starts false each time.
     */
    private var called = false

    /**
     * Sets whether the shadow LocationManager reports the GPS provider as enabled.
     */
    private fun gps(on: Boolean) = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    @Test
    fun gpsOff_showsGpsDialogLeadingToLocationSettings_andStops() {
        gps(false)
        LocationPermissionUtils.checkLocationPermission(host) { called = true }

        // confirmDialog presses the positive button, so the next activity read is the one that
        // button started.
        assertEquals(app.getString(R.string.str_gps_per_hint), confirmDialog())
        // nextStartedActivity takes the earliest intent the host started, which must be the system
        // location-source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host).nextStartedActivity.action)
        // The callback must not run on this path, even after the hint is confirmed.
        assertFalse(called)
    }

    @Test
    fun gpsOn_requestsFirstMissingLocationPermission_grantRunsCallback() {
        gps(true)
        // Fine location is granted and coarse denied, so coarse is the only location permission
        // still missing and the only one the request may name.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION)
        LocationPermissionUtils.checkLocationPermission(host) { called = true }

        // The first dialog must be the single-permission explanation, and confirming it must start
        // the permission relay activity.
        assertEquals(PermissionStr.LOCATION_SINGLE, confirmDialog())
        val intent = shadowOf(host).nextStartedActivity
        // Builds PermissionActivity from the intent the host started; once set up, it must have
        // requested exactly the missing coarse permission.
        val relay = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        assertArrayEquals(arrayOf(ACCESS_COARSE_LOCATION), shadowOf(relay).lastRequestedPermission.requestedPermissions)

        // Grants coarse in the shadow too, so the permission state agrees with the
        // PERMISSION_GRANTED result delivered next.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        relay.onRequestPermissionsResult(1, arrayOf(ACCESS_COARSE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        // Runs posted main-looper work, so a callback that is posted rather than called directly
        // has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(called)
        // The grant must also be published on
        // LocationStateHolder.instance.permissionRequestGranted.
        assertEquals(true, LocationStateHolder.instance.permissionRequestGranted.value)
    }

    @Test
    fun loginAndPermissionPages_areSkipped() {
        // GPS is off, as in the first test where a hint dialog follows; here no dialog may appear
        // at all.
        gps(false)
        for (page in listOf(SplashActivity::class.java, TakePhotoActivity::class.java)) {
            // Each page is only created, not set up, and the check must return before showing
            // anything or calling back.
            LocationPermissionUtils.checkLocationPermission(Robolectric.buildActivity(page).get()) { called = true }
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(called)
    }
}
