/*
 * Sets up process-wide state when the app starts: the application context for getAppContext,
 * activity tracking through ActivityLifecycleManager, and the Flutter method channel.
 */
package com.bralevex.library.baselibrary.base

import android.app.Application
import android.content.Context
import com.bralevex.library.baselibrary.flutter.channel.FlutterMethodChannel
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * The app: keeps the app context, tracks the activities and registers the Flutter method channel.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        registerActivityLifecycleCallbacks(ActivityLifecycleManager)
        FlutterMethodChannel(this).registerChannel()
    }

    companion object {
        /**
         * Because this is lateinit, calling getAppContext before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
