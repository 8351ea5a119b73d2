package com.torsavio.module.business.ui.activity

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.dialog.VideoDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestServer
import testsupport.awaitMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val cache = DriverStateCache.instance

    @Before
    fun setUp() {
        TestServer.server
        // a driver of the city whose security video the storage server holds
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "D1902"; token = "tk-D1902-video"; cityCode = "110100" })
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun homeWithVideo(): Pair<MainActivity, VideoDialog> {
        cache.checkSecurityVideo()
        awaitMain { cache.getVideoExists() }
        val home = home()
        return home to ShadowDialog.getLatestDialog() as VideoDialog
    }

    /** The player reporting the clip's duration in ms. */
    private fun player(durationMs: Int) = object : MediaPlayer() {
        override fun getDuration() = durationMs
    }

    @Test
    fun homeShowsTheStatusAndFlipsItOnMainActions() {
        cache.setWorkStatusOffline()
        val status = home().findViewById<TextView>(R.id.main_work_status)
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
        assertEquals("https://files.example/security_video/LX01/110100/1.mp4", shadowOf(dialog.videoView).videoURIString)
        dialog.findViewById<View>(R.id.video_close).performClick()
        assertFalse(dialog.isShowing)
        home()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun progressCountsEachSecondAndFullScreenResumesFromTheReturnedPosition() {
        val (home, dialog) = homeWithVideo()
        dialog.onInfo(player(90_500), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val progress = dialog.findViewById<TextView>(R.id.video_progress)
        assertEquals("0:01/1:30", progress.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals("0:02/1:30", progress.text.toString())

        dialog.findViewById<View>(R.id.video_fullscreen).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(0x110, started.requestCode)
        assertEquals(VideoFullScreenActivity::class.java.name, started.intent.component?.className)
        assertEquals(3, started.intent.getIntExtra("videoProgress", 0))

        shadowOf(home).receiveResult(started.intent, 272, Intent().putExtra("videoProgress", 42))
        assertEquals(42, dialog.progress)
        assertEquals(42_000, dialog.videoView!!.currentPosition)
        assertTrue(dialog.videoView!!.isPlaying)
    }

    @Test
    fun volumeBarFollowsTheSystemVolume() {
        val (home, dialog) = homeWithVideo()
        val audio = home.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val bar = dialog.findViewById<SeekBar>(R.id.seekbar_voice)
        for (volume in listOf(4, 0)) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            home.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(volume, bar.progress)
        }
    }
}
