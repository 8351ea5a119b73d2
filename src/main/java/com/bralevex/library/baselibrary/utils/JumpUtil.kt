/*
 * Every screen jump ends in start, which picks what starts the intent. gotoPath turns a route path
 * into an explicit intent through RouterUtil before adding extras and flags, while gotoWebview
 * names its activity class directly.
 */
package com.bralevex.library.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * Opens screens by route path (RouterUtil). Without a context the current activity starts them, or
 * the app context in a new task.
 */
object JumpUtil {

    private const val WEBVIEW = "com.torsavio.module.business.webview.WebViewActivity"

    /** params become string extras, flags are added to the intent, bundle's extras are copied in. */
    @JvmStatic
    @JvmOverloads
    fun gotoPath(
        path: String,
        params: HashMap<String, String>? = null,
        flags: List<Int>? = null,
        context: Context? = null,
        bundle: Bundle? = null
    ) {
        val intent = Intent()
        // A path missing from RouterUtil's table throws IllegalArgumentException here, before any
        // extra is added.
        intent.setClassName(BaseApplication.getAppContext(), RouterUtil.getPostcard(path).destination.name)
        params?.forEach { (key, value) -> intent.putExtra(key, value) }
        flags?.forEach { intent.addFlags(it) }
        // Bundle extras are put last, so they replace params with the same key: params id=1 and a
        // bundle id=2 give id=2.
        bundle?.let { intent.putExtras(it) }
        start(context, intent)
    }

    /** Home, replacing the screens opened before it. */
    @JvmStatic
    fun gotoMainActivity(context: Context) {
        gotoPath("/app/home", null, listOf(Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK), context)
    }

    @JvmStatic
    fun gotoRegisterActivity(context: Context) {
        gotoPath("/login/register", null, null, context)
    }

    /** The web page at url; params go along as the extra "params". */
    @JvmStatic
    @JvmOverloads
    fun gotoWebview(url: String, params: HashMap<String, String>? = null, context: Context? = null) {
        val intent = Intent()
        intent.setClassName(BaseApplication.getAppContext(), WEBVIEW)
        intent.putExtra("url", url)
        // The map goes in whole as one Serializable extra, and is null when no params are given.
        intent.putExtra("params", params)
        start(context, intent)
    }

    private fun start(context: Context?, intent: Intent) {
        val starter = context ?: ActivityLifecycleManager.currentActivity() ?: BaseApplication.getAppContext()
        // Android refuses startActivity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the app-context fallback needs this flag.
        if (starter !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        starter.startActivity(intent)
    }
}
