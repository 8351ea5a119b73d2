/*
 * Template for layout-based screens whose onCreate fixes the order of setup: dealIntent,
 * setContentView with getLayoutId, bar setup, initView, registerListener, then initData with the
 * saved state. Subclasses supply the four abstract steps and may override the bar hooks. By
 * default there is no title, the status bar uses the primary colour with dark icons, and there is
 * no navigation icon. statusBarColor paints both the status bar and the action bar background.
 */
package com.torsavio.module.basecommon.base

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.R

/**
 * Base of the screens built from a layout: reads the intent, sets the layout, then initView,
 * registerListener and initData, and dresses the title bar and status bar from the screen's answers.
 */
abstract class BaseKoinActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is set, so values read from the intent are ready when getLayoutId
        // and the init steps are called.
        dealIntent(intent)
        setContentView(getLayoutId())
        // Must follow setContentView so the window and action bar exist. With a theme that has no
        // action bar, only the status bar is styled.
        initBar()
        initView()
        registerListener()
        // initData comes last, after the views and listeners are in place, and gets the saved
        // state for restoring.
        initData(savedInstanceState)
    }

    open fun dealIntent(intent: Intent) {
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun registerListener()

    abstract fun initData(savedInstanceState: Bundle?)

    open fun getBarTitle(): String? = null

    /** A dark bar gets light status bar icons; a light one dark icons. */
    open fun isBarDarkMode(): Boolean = false

    open fun statusBarColor(): Int = ContextCompat.getColor(this, R.color.colorPrimary)

    open fun getNavigationIcon(): Int? = null

    open fun getNavigationListener(): (() -> Unit)? = null

    /** The server API the screen's presenter works with. */
    fun presenterDependency(): LxApi = VenusHttpClientHelper.getInstance().create(LxApi::class.java)

    private fun initBar() {
        window.statusBarColor = statusBarColor()
        // The light-status-bar flag exists only from Android M on; earlier versions keep their
        // default icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = window.decorView
            // Clears the flag for a dark bar, giving light icons, or sets it for a light bar,
            // giving dark icons. The other system UI flags stay as they were.
            decor.systemUiVisibility = if (isBarDarkMode()) {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        supportActionBar?.let { bar ->
            bar.title = getBarTitle()
            bar.setBackgroundDrawable(ColorDrawable(statusBarColor()))
            // Without an icon, the up button is not turned on here.
            getNavigationIcon()?.let {
                bar.setDisplayHomeAsUpEnabled(true)
                bar.setHomeAsUpIndicator(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val listener = getNavigationListener()
        // The home press is consumed only when a listener exists; otherwise it goes on to the
        // default handling.
        if (item.itemId == android.R.id.home && listener != null) {
            listener()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
