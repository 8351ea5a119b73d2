/*
 * Decides how a route opens: a name with the Flutter scheme goes to FlutterBoost unchanged, while
 * any other name must match a known native page and is opened with an explicit intent from the
 * given activity.
 */
package com.bralevex.library.baselibrary.flutter.route

import android.app.Activity
import android.content.Intent
import com.bralevex.library.baselibrary.flutter.test.NativeTestActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import java.io.Serializable

/**
 * Opens a route: nativebus:// routes start the native page they name with the arguments as extras,
 * flutterbus:// routes are handed to FlutterBoost.
 */
object FlutterRouteUtil {

    /**
     * forResult starts the native page for a result under NativeTestActivity.CODE_SUCCESS.
     */
    fun openPage(activity: Activity, options: FlutterBoostRouteOptions, forResult: Boolean) {
        val pageName = options.pageName() ?: return
        if (pageName.startsWith(FlutterRouteConstant.flutterScheme)) {
            FlutterBoost.instance().open(options)
            return
        }
        // A name that is neither a Flutter route nor a known native page opens nothing and reports
        // nothing.
        val page = when (pageName) {
            FlutterRouteConstant.nativeTest -> NativeTestActivity::class.java
            else -> return
        }
        val intent = Intent(activity, page)
        // Only Serializable argument values are copied; for example, {"id": 5, "v": a View}
        // reaches the page with just id.
        options.arguments()?.forEach { (key, value) ->
            if (value is Serializable) intent.putExtra(key, value)
        }
        if (forResult) {
            activity.startActivityForResult(intent, NativeTestActivity.CODE_SUCCESS)
        } else {
            activity.startActivity(intent)
        }
    }
}
