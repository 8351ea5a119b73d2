/*
 * Tests the full-screen video page: it is started with a videoProgress in seconds, seeks there on
 * the first rendering-start info event, and counts one second per tick while playing. When the
 * small-screen button or Back is pressed, it returns its position with result code 272 and
 * finishes. fullScreen builds the same intent extra the home dialog sends.
 */
package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torsavio.module.business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoFullScreenActivityTest {

    private fun fullScreen(position: Int): VideoFullScreenActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoFullScreenActivity::class.java)
            .putExtra("videoProgress", position)
        return Robolectric.buildActivity(VideoFullScreenActivity::class.java, intent).setup().get()
    }

    @Test
    fun playsFromTheGivenPositionAndReturnsItOnTheSmallScreenButton() {
        val page = fullScreen(30)
        val player = object : MediaPlayer() {
            override fun getDuration() = 90_500
        }
        // The position of 30 seconds becomes a seek to 30_000 ms when rendering starts.
        page.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertEquals(30_000, page.videoView!!.currentPosition)
        shadowOf(Looper.getMainLooper()).idle()
        val progress = page.findViewById<TextView>(R.id.video_progress)
        // A duration of 90_500 ms shows as 1:30.
        assertEquals("0:30/1:30", progress.text.toString())

        // a later info event neither seeks nor keeps the counter going through a pause
        page.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
        assertEquals(30_000, page.videoView!!.currentPosition)
        val box = page.findViewById<CheckBox>(R.id.video_status)
        box.isChecked = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0:30/1:30", progress.text.toString())
        box.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        // Checking the box resumes the count at once, moving 0:30 to 0:31.
        assertEquals("0:31/1:30", progress.text.toString())

        page.findViewById<View>(R.id.video_small).performClick()
        assertEquals(272, shadowOf(page).resultCode)
        // The position goes back in the videoProgress extra, in seconds.
        assertEquals(32, shadowOf(page).resultIntent.getIntExtra("videoProgress", 0))
        assertTrue(page.isFinishing)
    }

    @Test
    fun backKeyReturnsThePosition() {
        val page = fullScreen(45)
        // No info event has arrived, so no counting ran and the starting 45 comes back unchanged.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(272, shadowOf(page).resultCode)
        assertEquals(45, shadowOf(page).resultIntent.getIntExtra("videoProgress", 0))
        assertTrue(page.isFinishing)
    }
}
