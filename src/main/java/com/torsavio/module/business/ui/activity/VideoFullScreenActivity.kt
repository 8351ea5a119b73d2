/*
 * Plays a remote video full screen from a path held in DriverStateCache and resumes at a position
 * in seconds passed in the intent extra "videoProgress". The player's current position is never
 * read back. Instead a Handler-posted runnable, created on the first info event, counts whole
 * seconds and updates the progress label. The checkbox, onPause and every exit stop or restart
 * that loop. Each exit writes the counted seconds back into the same extra as the result. A seek
 * bar and VolumeChangeHelper keep the music-stream volume and the bar in step both ways.
 */
package com.torsavio.module.business.ui.activity

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.fenrano.api.DriverStateCache
import com.torsavio.module.business.R
import com.torsavio.module.business.utils.VolumeChangeHelper
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * 开启视频播放全屏
 */
class VideoFullScreenActivity : AppCompatActivity(), MediaPlayer.OnInfoListener,
    CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
    VolumeChangeHelper.VolumeChangeListener {
    var videoView: VideoView? = null
    var statusCheckBox: CheckBox? = null
    var statusChecked = false
    var progressText: TextView? = null
    /**
     * Created with no looper argument inside the activity, so it posts to the thread that built
     * the activity, the main thread.
     */
    var handler = Handler()
    /**
     * Length in whole seconds, filled in by onInfo.
     */
    var duration = 0
    /**
     * A seconds counter, not a player position: onCreate replaces it with the extra, or 0 if the
     * extra is missing, and each tick adds one.
     */
    var videoProgress = 1
    var progressRunnable: Runnable? = null
    /**
     * True while a tick is posted or about to be, so onInfo and onCheckedChanged do not post a
     * second chain.
     */
    var progressRunning = false

    var volumeSeekBar: SeekBar? = null
    var audioManager: AudioManager? = null
    var volumeHelper: VolumeChangeHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_full_screen)
        videoProgress = intent.getIntExtra("videoProgress", 0)
        videoView = findViewById(R.id.videoView)
        statusCheckBox = findViewById(R.id.video_status)
        progressText = findViewById(R.id.video_progress)
        volumeSeekBar = findViewById(R.id.seekbar_voice)
        val videoSmall = findViewById<ImageView>(R.id.video_small)
        videoSmall.setOnClickListener { v: View? ->
            // 返回时带回当前播放进度
            progressRunnable?.let { handler.removeCallbacks(it) }
            // The progress goes into the activity's own intent, which is then handed back as the
            // result data.
            intent.putExtra("videoProgress", videoProgress)
            setResult(272, intent)
            finish()
        }
        //播放进度显示控制器
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        //设置播放uri
        val path = DriverStateCache.instance.securityVideoPath

        // The URI is a fixed base with the cached path appended.
        val stringBuilder = StringBuilder()
        stringBuilder.append("https://file-store.example/")
        stringBuilder.append(path)
        val uri = Uri.parse(stringBuilder.toString())
        videoView?.setMediaController(mediaController)
        videoView?.setVideoURI(uri)
        //开始播放
        videoView?.start()
        //设置监听
        videoView?.setOnInfoListener(this)
        // This is set before the listener is attached, so it does not fire onCheckedChanged.
        statusCheckBox?.isChecked = true
        statusCheckBox?.setOnCheckedChangeListener(this)

        //调节声音
        audioManager = ActivityLifecycleManager.currentActivity()!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The max is set before the progress, so the current volume is not clamped to the bar's
        // old max. Both are set before the listener is attached.
        volumeSeekBar?.max = maxVolume!!
        volumeSeekBar?.progress = currentVolume!!
        volumeSeekBar?.setOnSeekBarChangeListener(this)

        //调节系统声量
        volumeHelper = VolumeChangeHelper(this)
        volumeHelper?.startListening(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears any pending tick, so the runnable cannot call finish after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        if (volumeHelper != null) {
            volumeHelper!!.unregisterReceiver()
        }
        if (videoView != null) {
            videoView!!.stopPlayback()
            videoView = null
        }
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Only the first info event, before any tick loop exists, seeks to the caller's resume
        // point; later events (buffering start or end) leave the playback position alone.
        if (videoView != null && progressRunnable == null) {
            videoView!!.seekTo(
                videoProgress * 1000)
        }
        // Integer division drops the milliseconds, so 95500 ms becomes 95.
        duration = mp?.duration!! / 1000
        // The pending tick of the earlier loop is removed, so a pause can still stop the counter.
        progressRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable = object : Runnable {
            override fun run() {
                if (progressText != null) {
                    // The label shows the value before the increment. For example, progress 5 with
                    // duration 95 shows "0:05/1:35".
                    progressText!!.text = (formatSeconds(videoProgress) + "/" + formatSeconds(
                        duration))
                }
                videoProgress += 1
                // With duration 95, the tick that shows 95 raises the counter to 96. The counter
                // is clamped back to 95 and the activity finishes with that value.
                if (videoProgress > duration) {
                    videoProgress = duration
                    handler.removeCallbacks(progressRunnable!!)
                    intent.putExtra("videoProgress", videoProgress)
                    setResult(272, intent)
                    finish()
                    return
                }
                handler.postDelayed(progressRunnable!!, 999.toLong())
            }
        }
        // onInfo can fire many times, so the new loop is posted at once only when none is running;
        // otherwise it takes the removed tick's place a second later. Ticks never stack.
        handler.removeCallbacks(progressRunnable!!)
        if (!progressRunning) {
            handler.post(progressRunnable!!)
        } else {
            handler.postDelayed(progressRunnable!!, 999.toLong())
        }
        progressRunning = true
        return true
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        statusChecked = isChecked
        if (isChecked) {
            // The !! throws if onDestroy has already cleared videoView.
            if (!videoView!!.isPlaying) {
                videoView?.start()
            }
            // Resumes the tick loop that unchecking stopped, once onInfo has created it.
            progressRunnable?.let { if (!progressRunning) handler.post(it); progressRunning = true }
        } else {
            progressRunnable?.let { handler.removeCallbacks(it) }
            videoView?.pause()
            progressRunning = false
        }
    }

    /**
     * 格式化秒数
     */
    private fun formatSeconds(time: Int): String {
        // 7 gives "0:07", 42 gives "0:42" and 125 gives "2:05". Minutes are not padded and there
        // is no hour field.
        if (time < 10) {
            return "0:0$time"
        } else if (time < 60) {
            return "0:$time"
        } else {
            val min = time / 60
            val second = time % 60
            return if (second < 10) {
                "$min:0$second"
            } else {
                "$min:$second"
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key returns the counted progress the same way as the small-screen button.
            intent.putExtra("videoProgress", videoProgress)
            setResult(272, intent)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The listener is attached by now, so this also runs onCheckedChanged(false). No onResume
        // re-checks the box, so playback stays paused until the user checks it again.
        statusCheckBox?.isChecked = false
        progressRunning = false
        videoView?.pause()
        progressRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    /**
     * Both user drags and code that sets progress land here, because fromUser is ignored. A flag
     * of 0 changes the volume without showing the system volume UI.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    //监听手机系统音量事件增加
    override fun onVolumeUp() {
        // The bar is re-read from the stream so that hardware volume keys are reflected in it.
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumeSeekBar?.max = maxVolume!!
        volumeSeekBar?.progress = currentVolume!!
    }

    //监听手机系统音量调到静音
    override fun onMute() {
        // This uses the same re-sync as onVolumeUp. A muted stream reads back as its current
        // level, which may be 0.
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumeSeekBar?.max = maxVolume!!
        volumeSeekBar?.progress = currentVolume!!
    }
}
