/*
 * Runs the self-test screen from a setup in which all four checks pass. Each test then spoils one
 * input (network, location permission, a provider switch, fix age, driver account or work status)
 * and expects exactly that row to fail. Inputs are set through Robolectric shadows, the driver
 * state cache and the user cache, and the account check goes to the test server with the cached
 * token. `runChecks` waits for the end marker and returns each row's text after its full-width
 * colon.
 */
package com.dorrenor.module.personmodule.presenter

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.location.common.util.LocationUtil
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.module.personmodule.SelfTestActivity
import com.fenrano.api.DriverStateCache
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestServer
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class SelfTestPresenterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Everything in order: network, location permission, both switches, a fresh fix, a NORMAL driver, online. */
    @Before
    fun allReady() {
        TestServer.server
        // Grants exactly the set that `LocationUtil.setupPermissions(false)` returns.
        shadowOf(app).grantPermissions(*LocationUtil.setupPermissions(false))
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // A fix stamped now counts as fresh.
        fixAt(System.currentTimeMillis())
        driver("tk-D1001")
        DriverStateCache.instance.setWorkStatusOnline()
    }

    /**
     * Only `deviceTime` is set, and each test's fix age comes from it alone.
     */
    private fun fixAt(time: Long) = DriverStateCache.instance.setLocation(VenusLocation().apply { deviceTime = time })

    /**
     * The uid is "D" in every case, so the cases differ only by token.
     */
    private fun driver(token: String) = UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D"; this.token = token })

    /** Runs the self-test screen to its end line and gives each row's state (network, location, account, work status). */
    private fun runChecks(): List<String> {
        val activity = Robolectric.buildActivity(SelfTestActivity::class.java).setup().get()
        val rows = intArrayOf(R.id.self_test_network, R.id.self_test_location, R.id.self_test_account, R.id.self_test_work_status)
            .map { activity.findViewById<TextView>(it) }
        val end = activity.findViewById<View>(R.id.self_test_end)
        // every step takes at least 2 s: wait in two halves
        awaitMain { !rows[1].text.endsWith(app.getString(R.string.self_test_checking)) && !rows[1].text.endsWith(app.getString(R.string.self_test_waiting)) }
        awaitMain { end.visibility == View.VISIBLE }
        // `substringAfter` drops the row label up to the full-width colon, and it keeps the whole
        // text if there is no colon.
        return rows.map { it.text.toString().substringAfter("：") }
    }

    /**
     * Turns each flag into the passed or failed string, in row order.
     */
    private fun states(vararg passed: Boolean) =
        passed.map { app.getString(if (it) R.string.self_test_passed else R.string.self_test_failed) }

    @Test
    fun allFourChecksPassAndTheEndIsShown() {
        assertEquals(states(true, true, true, true), runChecks())
    }

    @Test
    fun noNetworkFailsTheNetworkCheck() {
        // A null active network info stands for no connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(states(false, true, true, true), runChecks())
    }

    @Test
    fun missingLocationPermissionFailsTheLocationCheck() {
        // Denying only fine location is enough to fail the location row.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(states(true, false, true, true), runChecks())
    }

    @Test
    fun gpsSwitchedOffFailsTheLocationCheck() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals(states(true, false, true, true), runChecks())
    }

    @Test
    fun staleFixFailsTheLocationCheck() {
        // A fix five minutes old already fails the location row.
        fixAt(System.currentTimeMillis() - 5 * 60 * 1000)
        assertEquals(states(true, false, true, true), runChecks())
    }

    @Test
    fun driverNotNormalFailsTheAccountCheck() {
        driver("tk-D1004")
        assertEquals(states(true, true, false, true), runChecks())
    }

    @Test
    fun serverRefusingTheDriverFailsTheAccountCheck() {
        // A token the server does not know fails only the account row as well.
        driver("tk-unknown")
        assertEquals(states(true, true, false, true), runChecks())
    }

    @Test
    fun offlineFailsTheWorkStatusCheck() {
        // Overrides the online status set in `allReady`.
        DriverStateCache.instance.setWorkStatusOffline()
        assertEquals(states(true, true, true, false), runChecks())
    }
}
