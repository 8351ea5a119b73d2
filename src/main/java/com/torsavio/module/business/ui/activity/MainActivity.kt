/*
 * Home screen that shows the driver's work status, feeds device location fixes into
 * DriverStateCache and offers the security video dialog at most once a day. onCreate registers for
 * EventBus MainAction events, starts the video check, shows the current status and, through the
 * permission check, starts listening to location. Start and stop actions switch the cached work
 * status and refresh the text. The dialog can be requested both when the video check completes and
 * on every resume, so showVideoDialog guards against repeats itself. onDestroy undoes the EventBus
 * registration and the location listening.
 */
package com.torsavio.module.business.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.dialog.VideoDialog
import com.torsavio.module.business.utils.LocationPermissionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 首页: shows whether the driver is online and plays the security video once a day.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Null until onCreate finds the status view, which is why showWorkStatus reaches it through a
     * null check.
     */
    private var statusText: TextView? = null
    /**
     * The dialog currently or last shown. showVideoDialog checks it so a second dialog is not
     * stacked, and onActivityResult seeks it.
     */
    private var videoDialog: VideoDialog? = null
    /**
     * Set only once listening has started, so onDestroy removes updates only when some were
     * requested.
     */
    private var locationManager: LocationManager? = null

    // Each fix is kept in DriverStateCache, stamped with the device clock when it arrived
    private val locationListener = LocationListener { fix ->
        DriverStateCache.instance.setLocation(VenusLocation().apply {
            latitude = fix.latitude
            longitude = fix.longitude
            bearing = fix.bearing
            accuracy = fix.accuracy
            altitude = fix.altitude
            speed = fix.speed
            locationTime = fix.time
            deviceTime = System.currentTimeMillis()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        statusText = findViewById(R.id.main_work_status)
        EventBus.getDefault().register(this)
        // The dialog is shown once the check has finished, if home is still resumed then
        DriverStateCache.instance.checkSecurityVideo().invokeOnCompletion {
            // The completion handler may run on a background thread, so the UI work is posted to
            // the main thread. If home is not resumed at that moment, the next onResume asks
            // again.
            runOnUiThread { if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) showVideoDialog() }
        }
        showWorkStatus()
        // Location listening starts only from this utility's callback.
        LocationPermissionUtils.checkLocationPermission(this) { listenToLocation() }
    }

    /** Listens to the GPS and network providers that are switched on. */
    @SuppressLint("MissingPermission")
    private fun listenToLocation() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = manager
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // Updates come at most about once a second with no minimum distance. A provider that
            // is switched off now is not registered, and is not tried again later.
            if (manager.isProviderEnabled(provider)) manager.requestLocationUpdates(provider, 1000L, 0f, locationListener)
        }
    }

    override fun onResume() {
        super.onResume()
        showVideoDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // If listening never began, locationManager is still null and this step does nothing.
        locationManager?.removeUpdates(locationListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainAction(action: MainAction) {
        // Both start actions put the driver online. Any action not listed leaves the status as it
        // was, and the text is still refreshed.
        when (action.action) {
            MainAction.Action.ACTION_START, MainAction.Action.ACTION_START_DIRECTLY ->
                DriverStateCache.instance.setWorkStatusOnline()
            MainAction.Action.ACTION_STOP -> DriverStateCache.instance.setWorkStatusOffline()
        }
        showWorkStatus()
    }

    private fun showWorkStatus() {
        // Any status other than ONLINE shows as offline.
        val online = DriverStateCache.instance.workStatus == UserEntity.WorkStatus.ONLINE
        statusText?.setText(if (online) R.string.main_status_online else R.string.main_status_offline)
    }

    /**
     * The security video (checked by checkSecurityVideo) is shown when it exists and the dialog has
     * not recorded today in "LastLoginTime".
     */
    private fun showVideoDialog() {
        if (videoDialog?.isShowing == true || !DriverStateCache.instance.getVideoExists()) return
        // Compared as plain strings with the value under "LoginTime", so today's date must be
        // stored in this same format for the once-a-day check to hold.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val lastTime = SharedPreferencesUtils.getSharedPreferences(this, "LastLoginTime").getString("LoginTime", "")
        if (today == lastTime) return
        videoDialog = VideoDialog(this, today)
        videoDialog?.show()
    }

    // VideoFullScreenActivity returns the position it stopped at, in seconds
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x110 && resultCode == 272 && data != null) {
            // A result without the extra resumes from position 0.
            videoDialog?.seekAndPlay(data.getIntExtra("videoProgress", 0), true)
        }
    }
}
