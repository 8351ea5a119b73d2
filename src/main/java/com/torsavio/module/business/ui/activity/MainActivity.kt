package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.baselibrary.entity.UserEntity
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.dialog.VideoDialog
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

    private var statusText: TextView? = null
    private var videoDialog: VideoDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        statusText = findViewById(R.id.main_work_status)
        EventBus.getDefault().register(this)
        DriverStateCache.instance.checkSecurityVideo()
        showWorkStatus()
    }

    override fun onResume() {
        super.onResume()
        showVideoDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainAction(action: MainAction) {
        when (action.action) {
            MainAction.Action.ACTION_START, MainAction.Action.ACTION_START_DIRECTLY ->
                DriverStateCache.instance.setWorkStatusOnline()
            MainAction.Action.ACTION_STOP -> DriverStateCache.instance.setWorkStatusOffline()
        }
        showWorkStatus()
    }

    private fun showWorkStatus() {
        val online = DriverStateCache.instance.workStatus == UserEntity.WorkStatus.ONLINE
        statusText?.setText(if (online) R.string.main_status_online else R.string.main_status_offline)
    }

    /**
     * The security video (checked by checkSecurityVideo) is shown when it exists and the dialog has
     * not recorded today in "LastLoginTime".
     */
    private fun showVideoDialog() {
        if (videoDialog?.isShowing == true || !DriverStateCache.instance.getVideoExists()) return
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
            videoDialog?.seekAndPlay(data.getIntExtra("videoProgress", 0), true)
        }
    }
}
