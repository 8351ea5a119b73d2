/*
 * Launcher screen that routes on the cached login state and then closes itself.
 */
package com.torsavio.module.business.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil

/**
 * The launcher: a logged-in driver goes home, anyone else to the login page.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UserCacheModel.getInstance().isLogin) {
            JumpUtil.gotoMainActivity(this)
        } else {
            JumpUtil.gotoPath("/login/mobile", null, null, this)
        }
        // Finishes in every case, so pressing back on the next screen does not return here.
        finish()
    }
}
