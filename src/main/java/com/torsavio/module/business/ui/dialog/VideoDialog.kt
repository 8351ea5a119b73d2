/*
 * Plays a remote video in a fixed-size, non-cancelable dialog, with a checkbox for play and pause,
 * a volume seek bar tied to the music stream and a seconds counter shown as elapsed over total.
 * onCreate wires the views, starts playback and attaches listeners; onInfo then builds a Handler
 * runnable that adds one to progress each tick and, once past duration, schedules dismissAndSave
 * three seconds later. Pausing, the full-screen button and seekAndPlay stop or repost that same
 * runnable, so progress is state shared between the tick loop and these entry points. Both close
 * paths write todayTime under "LoginTime" in the "LastLoginTime" preferences before dismissing.
 */
package com.torsavio.module.business.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import com.fenrano.api.DriverStateCache
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.VideoFullScreenActivity
import com.torsavio.module.business.utils.VolumeChangeHelper
import com.bralevex.library.takephoto.camera.video.camera.util.ScreenUtils
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * 视频对话框
 */
class VideoDialog(ctx: Context, var todayTime: String) : Dialog(ctx),
    MediaPlayer.OnInfoListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
    VolumeChangeHelper.VolumeChangeListener {

    var videoView: VideoView? = null

    var statusCheckBox: CheckBox? = null

    /**
     * Total length in whole seconds, set in onInfo by truncating the player's milliseconds.
     */
    var duration = 0
    /**
     * Second shown by the next tick; it starts at 1, is reset to 1 by dismissAndSave and is
     * overwritten by seekAndPlay.
     */
    var progress = 1
    var progressText: TextView? = null
    var handler: Handler = Handler()
    /**
     * Null until the first onInfo call, so every use goes through a null-safe let.
     */
    var progressRunnable: Runnable? = null

    var closeButton: ImageView? = null

    var fullscreenButton: ImageView? = null

    var audioManager: AudioManager? = null

    var voiceSeekBar: SeekBar? = null

    var volumeHelper: VolumeChangeHelper? = null


    /**
     * Checked means playing: checking starts the video only if it is not already running, and
     * unchecking pauses it and halts the counter so the shown time stops with the picture.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            if (!videoView!!.isPlaying) {
                videoView?.start()
            }
            // Resumes the counter that unchecking stopped, once onInfo has created it.
            progressRunnable?.let { handler.removeCallbacks(it); handler.post(it) }
        } else {
            progressRunnable?.let { handler.removeCallbacks(it) }
            videoView?.pause()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val dialogWindow = LayoutInflater.from(context).inflate(R.layout.layout_dialog_video, null)
        // A 1080-pixel-wide screen gives a 972 by 729 content area, a 4:3 box.
        val width = (ScreenUtils.getScreenWidth(context) * 0.9).toInt()
        val height = (width * 0.75).toInt()
        //设置布局
        val lp = ViewGroup.LayoutParams(width, height)
        setContentView(dialogWindow, lp)
        videoView = findViewById(R.id.videoView)
        statusCheckBox = findViewById(R.id.video_status)
        progressText = findViewById(R.id.video_progress)
        closeButton = findViewById(R.id.video_close)
        fullscreenButton = findViewById(R.id.video_fullscreen)
        voiceSeekBar = findViewById(R.id.seekbar_voice)
        // Unlike dismissAndSave, this path leaves progress and videoView as they were.
        closeButton?.setOnClickListener {
            val editor = SharedPreferencesUtils.getSharedPreferences(context, "LastLoginTime").edit()
            editor.putString("LoginTime", todayTime)
            editor.apply()
            dismiss()
            // Like dismissAndSave, stops the counter, the volume listener and playback.
            handler.removeCallbacksAndMessages(null)
            volumeHelper?.unregisterReceiver()
            videoView?.stopPlayback()
        }
        fullscreenButton?.setOnClickListener {
            // The counter is paused while the full-screen activity plays; that activity is handed
            // the current second as "videoProgress".
            progressRunnable?.let { handler.removeCallbacks(it) }
            val intent = Intent(context, VideoFullScreenActivity::class.java)
            intent.putExtra("videoProgress", progress)
            ActivityLifecycleManager.currentActivity()!!.startActivityForResult(intent, 0x110)
        }
        val uri = Uri.parse("https://files.example/" + DriverStateCache.instance.securityVideoPath)
        val mediaController = MediaController(context)
        mediaController.setAnchorView(videoView)
        videoView?.setMediaController(mediaController)
        videoView?.setVideoURI(uri)
        videoView?.start()
        videoView?.setOnInfoListener(this)
        // The box is set to true before its listener is attached, so this initial state does not
        // call onCheckedChanged.
        statusCheckBox?.isChecked = true
        statusCheckBox?.setOnCheckedChangeListener(this)
        // 通过Service来获取系统层面的音频服务
        audioManager = ActivityLifecycleManager.currentActivity()!!.getSystemService(
            Context.AUDIO_SERVICE
        ) as AudioManager
        // 获取设备的音量调节最大级别
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // 获取设备当前的音量级别
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The bar's range and position mirror the music stream's level steps, e.g. max 15 with
        // current level 7.
        voiceSeekBar?.max = maxVolume!!
        voiceSeekBar?.progress = currentVolume!!
        // The listener is attached after the position is set, so filling in the current volume
        // does not write it back.
        voiceSeekBar?.setOnSeekBarChangeListener(this)
        //监听音量键的变化
        volumeHelper = VolumeChangeHelper(context);
        volumeHelper?.startListening(this);
    }

    /**
     * Both volume callbacks reread the stream and move the seek bar to match; if the value
     * changes, this calls onProgressChanged with the level the system already has.
     */
    override fun onVolumeUp() {
        // 获取设备的音量调节最大级别
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // 获取设备当前的音量级别
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        voiceSeekBar?.max = maxVolume!!
        voiceSeekBar?.progress = currentVolume!!
    }

    override fun onMute() {
        // 获取设备的音量调节最大级别
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // 获取设备当前的音量级别
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        voiceSeekBar?.max = maxVolume!!
        voiceSeekBar?.progress = currentVolume!!
    }

    /**
     * Runs for each info event from the player, so the runnable is rebuilt each time while
     * progress carries on from its current value.
     */
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // A 65400 ms video gives duration 65.
        duration = mp?.duration!! / 1000
        // The tick loop of an earlier info event is stopped, so only one loop runs.
        progressRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable = object : Runnable {
            override fun run() {
                if (progressText != null) {
                    progressText!!.text = formatSeconds(progress) + "/" + formatSeconds(duration)
                }
                progress++
                if (progress > duration) {
                    progress = duration
                    handler.removeCallbacks(progressRunnable!!)
                    //延迟三秒触发dismiss
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            dismissAndSave()
                        }
                    }, 3000)
                } else {
                    // Roughly one tick per second of playback.
                    handler.postDelayed(progressRunnable!!, 999)
                }
            }
        }
        handler.removeCallbacks(progressRunnable!!)
        handler.post(progressRunnable!!)
        // Returning true reports the event as handled.
        return true
    }

    /**
     * fromUser is not checked, so programmatic moves of the bar also set the volume.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * dismiss并且保存当前状态
     */
    fun dismissAndSave() {
        // Same preference write as the close button; after it, the counter, volume receiver and
        // player are torn down and videoView is dropped.
        val editor = SharedPreferencesUtils.getSharedPreferences(context, "LastLoginTime").edit()
        editor.putString("LoginTime", todayTime)
        editor.apply()
        dismiss()
        progress = 1
        handler.removeCallbacksAndMessages(null)
        volumeHelper?.unregisterReceiver()
        videoView?.stopPlayback()
        videoView = null
    }

    /**
     * 将秒转换为短时间
     */
    private fun formatSeconds(second: Int): String {
        // Seconds are zero-padded but minutes are not: 5 gives "0:05", 42 gives "0:42", 125 gives
        // "2:05" and 600 gives "10:00".
        return if (second < 10) {
            StringBuilder("0:0").append(second).toString()
        } else if (second < 60) {
            StringBuilder("0:").append(second).toString()
        } else {
            val min = second / 60
            val sec = second % 60
            if (sec < 10) {
                StringBuilder().append(min).append(":0").append(sec).toString()
            } else {
                StringBuilder().append(min).append(":").append(sec).toString()
            }
        }
    }

    /**
     * Moves playback and the counter to the given second and resumes; stopProgress first cancels
     * the pending tick.
     */
    fun seekAndPlay(seconds: Int?, stopProgress: Boolean) {
        if (stopProgress) {
            //取消后台正在播放的计数
            progressRunnable?.let { handler.removeCallbacks(it) }
        }
        progress = seconds!!
        // A value of zero or less skips the seek, leaving the player where it is.
        if (seconds > 0) {
            videoView?.seekTo(progress * 1000)
        }
        // If the box was unchecked, this fires onCheckedChanged, which also starts playback and
        // reposts the counter; the removeCallbacks below keeps that from doubling the loop.
        statusCheckBox?.isChecked = true
        videoView?.start()
        // The counter goes on from the new position.
        progressRunnable?.let { handler.removeCallbacks(it); handler.post(it) }
    }
}
