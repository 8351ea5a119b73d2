/*
 * Relays changes in the device's music-stream volume to a caller-supplied listener. The
 * AudioManager is looked up once at construction. startListening stores the listener and registers
 * a fresh receiver for the volume-changed broadcast. Each music-stream broadcast reads the current
 * volume and calls onVolumeUp when it is above zero, or onMute at zero. Delivery continues until
 * unregisterReceiver is called.
 */
package com.torsavio.module.business.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Watches system volume changes of the music stream and reports them to a listener.
 */
class VolumeChangeHelper(var context: Context) {

    private var audioManager: AudioManager? = null
    private var volumeReceiver: VolumeBroadCastReceiver? = null
    private var volumeChangeListener: VolumeChangeListener? = null

    companion object {
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    interface VolumeChangeListener {
        fun onVolumeUp()
        fun onMute()
    }

    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == VOLUME_CHANGED_ACTION) {
                    intent?.let {
                        // Broadcasts for other streams, or without the extra (defaulting to -1),
                        // are ignored.
                        if (it.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                            // A null AudioManager yields -1, so neither callback fires; a volume
                            // dropping from 4 to 3 still gives 3 and calls onVolumeUp.
                            val volume = (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1)
                            if (volume > 0) {
                                volumeChangeListener?.onVolumeUp()
                            } else if (volume == 0) {
                                volumeChangeListener?.onMute()
                            }
                        }
                    }
            }
        }
    }

    fun unregisterReceiver() {
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver!!)
            // Clearing the field makes a repeated call a no-op.
            volumeReceiver = null
        }
    }

    fun startListening(volumeChangeListener: VolumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener
        // A receiver from an earlier call is unregistered first, so none is left behind.
        unregisterReceiver()
        volumeReceiver = VolumeBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction(VOLUME_CHANGED_ACTION)
        volumeReceiver?.let {
            context.registerReceiver(it, filter)
        }
    }
}
