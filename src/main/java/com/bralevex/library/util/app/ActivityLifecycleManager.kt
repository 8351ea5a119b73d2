package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

/**
 * Tracks the open activities (oldest first) and whether the app is in the foreground; the
 * Application registers it.
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    private val activityStack = Stack<Activity>()

    private var startedCount = 0

    /** True while at least one activity is started. */
    val isForeground: Boolean
        get() = startedCount > 0

    fun getActivityStack(): Stack<Activity> = activityStack

    /** The newest open activity, or null. */
    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.peek()

    /** Finishes every open activity whose simple class name is not in names. */
    fun clearStackExceptStr(names: List<String>) {
        for (activity in activityStack.toList()) {
            if (!names.contains(activity.javaClass.simpleName)) activity.finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }
}
