/*
 * Tests the home screen and what hangs off it: location fixes reaching the cache and the self-test
 * screen, the permission prompt, the path from splash to home, the work-status label following
 * MainAction posts, and the security-video dialog. For the dialog the tests cover same-day
 * suppression, the progress counter, the round trip to full screen and the volume bar. setUp logs
 * in a driver whose city has a video, enables both providers, grants the location permissions and
 * clears the cached fix, so home asks nothing and starts without a location. homeWithVideo polls
 * until the asynchronous video check has shown the dialog.
 */
package com.torsavio.module.business.ui.activity

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.util.LocationUtil
import com.bralevex.library.permission.PermissionStr
import com.dorrenor.module.personmodule.SelfTestActivity
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.dialog.VideoDialog
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import testsupport.TestServer
import testsupport.awaitMain
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The singleton outlives each test, which is why setUp clears its location.
     */
    private val cache = DriverStateCache.instance

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        TestServer.server
        // a driver of the city whose security video the storage server holds
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1902"; token = "tk-D1902-video"; cityCode = "110100" })
        // location switched on and allowed, so home asks nothing
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // This is the same permission list the denial test revokes.
        shadowOf(app).grantPermissions(*LocationUtil.setupPermissions(false))
        cache.clearLocation()
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun homeWithVideo(): Pair<MainActivity, VideoDialog> {
        val home = home()
        awaitMain { ShadowDialog.getLatestDialog() is VideoDialog }
        return home to ShadowDialog.getLatestDialog() as VideoDialog
    }

    /**
     * These values are the ones asserted field by field after the fix reaches the cache.
     */
    private fun simulateFix() = shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 39.9; longitude = 116.4; bearing = 90f; accuracy = 5f; altitude = 44.0; speed = 12f; time = 1_700_000_000_000
    })

    @Test
    fun aFixReachesTheCacheAndTheSelfTestLocationRow() {
        home()
        simulateFix()
        // Idling the main looper delivers the simulated fix to home's listener.
        shadowOf(Looper.getMainLooper()).idle()
        val fix = cache.getLocation()!!
        // Fields of mixed float, double and long types are mapped to Double for one comparison;
        // the fix time 1_700_000_000_000 equals 1.7e12.
        assertEquals(listOf(39.9, 116.4, 90.0, 5.0, 44.0, 12.0, 1.7e12),
            listOf(fix.latitude, fix.longitude, fix.bearing, fix.accuracy, fix.altitude, fix.speed, fix.locationTime).map { it.toDouble() })
        // deviceTime is stamped with the device clock when the fix arrives, not copied from the
        // fix time, so it falls within a few seconds of now.
        assertTrue(abs(System.currentTimeMillis() - fix.deviceTime) < 5_000)

        val selfTest = Robolectric.buildActivity(SelfTestActivity::class.java).setup().get()
        val row = selfTest.findViewById<TextView>(R.id.self_test_location)
        // The row is polled until it ends with either verdict, so the exact text below then fails
        // on a "failed" result instead of timing out.
        awaitMain { row.text.endsWith(app.getString(R.string.self_test_passed)) || row.text.endsWith(app.getString(R.string.self_test_failed)) }
        assertEquals("定位：正常", row.text.toString())
    }

    @Test
    fun withoutThePermissionHomeExplainsAndKeepsNoFix() {
        shadowOf(app).denyPermissions(*LocationUtil.setupPermissions(false))
        home()
        simulateFix()
        shadowOf(Looper.getMainLooper()).idle()
        // A denied permission shows an alert with the single-location text, and the fix is never
        // cached.
        assertEquals(PermissionStr.LOCATION_SINGLE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertNull(cache.getLocation())
    }

    @Test
    fun splashAsALoggedInDriverReachesHomeWhereTheVideoShows() {
        // a city without a video first, so the check home starts is the one that finds it
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1003"; token = "tk-D1003"; cityCode = "310100" })
        // join waits for this check, so the flag is known to be false before the splash screen
        // starts.
        runBlocking { cache.checkSecurityVideo().join() }
        assertFalse(cache.getVideoExists())
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1001"; token = "tk-D1001"; cityCode = "110100" })

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // the stand-in server answers the storage check only once home is resumed
        synchronized(TestServer.server) { Robolectric.buildActivity(MainActivity::class.java, next).setup() }
        awaitMain { (ShadowDialog.getLatestDialog() as? VideoDialog)?.isShowing == true }
    }

    /** The player reporting the clip's duration in ms. */
    private fun player(durationMs: Int) = object : MediaPlayer() {
        override fun getDuration() = durationMs
    }

    @Test
    fun homeShowsTheStatusAndFlipsItOnMainActions() {
        cache.setWorkStatusOffline()
        val status = home().findViewById<TextView>(R.id.main_work_status)
        // The labels show that ACTION_START and ACTION_START_DIRECTLY both switch to listening and
        // ACTION_STOP switches back. Each is asserted right after its post, so delivery is
        // synchronous.
        assertEquals("已收车", status.text.toString())
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START))
        assertEquals("听单中", status.text.toString())
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
        assertEquals("已收车", status.text.toString())
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
        assertEquals("听单中", status.text.toString())
    }

    @Test
    fun videoDialogShowsWhenTheVideoExistsAndNotAgainTheSameDayAfterClosing() {
        val (_, dialog) = homeWithVideo()
        assertTrue(dialog.isShowing)
        // The clip path contains the driver's city code 110100.
        assertEquals("https://files.example/security_video/LX01/110100/1.mp4", shadowOf(dialog.videoView).videoURIString)
        dialog.findViewById<View>(R.id.video_close).performClick()
        assertFalse(dialog.isShowing)
        home()
        // A second home in the same day shows no new dialog, so the latest dialog is still the
        // closed one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun progressCountsEachSecondAndFullScreenResumesFromTheReturnedPosition() {
        val (home, dialog) = homeWithVideo()
        // pausing and going full screen before the player's first info event
        val box = dialog.findViewById<CheckBox>(R.id.video_status)
        box.isChecked = false
        box.isChecked = true
        dialog.findViewById<View>(R.id.video_fullscreen).performClick()
        // This pops the first full-screen start, so the later read sees only the second one.
        shadowOf(home).nextStartedActivityForResult
        // 90_500 ms shows as 1:30; the half second is dropped.
        dialog.onInfo(player(90_500), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val progress = dialog.findViewById<TextView>(R.id.video_progress)
        assertEquals("0:01/1:30", progress.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals("0:02/1:30", progress.text.toString())
        // a second info event keeps one tick a second; unchecking stops it, checking goes on
        dialog.onInfo(player(90_500), MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        // The same two steps as after the first event (0:02 to 0:04 across an idle and 999 ms)
        // show that the second event added no extra timer.
        assertEquals("0:04/1:30", progress.text.toString())
        box.isChecked = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0:04/1:30", progress.text.toString())
        box.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        // Checking the box again ticks at once, from 0:04 to 0:05.
        assertEquals("0:05/1:30", progress.text.toString())

        dialog.findViewById<View>(R.id.video_fullscreen).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        // 0x110 is 272, the same number used as the result code when full screen returns.
        assertEquals(0x110, started.requestCode)
        assertEquals(VideoFullScreenActivity::class.java.name, started.intent.component?.className)
        assertEquals(6, started.intent.getIntExtra("videoProgress", 0))

        // The returned 42 seconds becomes the label 0:42 and a seek to 42_000 ms, and playback
        // resumes.
        shadowOf(home).receiveResult(started.intent, 272, Intent().putExtra("videoProgress", 42))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0:42/1:30", progress.text.toString())
        assertEquals(42_000, dialog.videoView!!.currentPosition)
        assertTrue(dialog.videoView!!.isPlaying)
    }

    @Test
    fun volumeBarFollowsTheSystemVolume() {
        val (home, dialog) = homeWithVideo()
        val audio = home.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val bar = dialog.findViewById<SeekBar>(R.id.seekbar_voice)
        // Going to 4 and then to 0 shows that the bar follows the volume both up and down to zero.
        for (volume in listOf(4, 0)) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            // The broadcast names the music stream, the stream whose volume was just set.
            home.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(volume, bar.progress)
        }
    }
}
