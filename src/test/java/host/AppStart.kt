/*
 * Logs in a seed driver by writing its record into UserCacheModel and picks the first screen,
 * either from system properties or from whatever SplashActivity starts. It then builds that screen
 * and pumps the main looper for nine seconds. Finally it prints the visible texts of the screen
 * and of every dialog still showing. TestServer.server is read first, so the server runs and
 * API_BASE_URL is set before any screen exists.
 */
package host

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.google.gson.Gson
import com.torsavio.module.business.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestServer
import testsupport.awaitMain

/**
 * The start command's host (README), not a test: starts the app under Robolectric from SplashActivity with the
 * stand-in server running, and prints the screen it reaches and what that screen shows.
 * `-Dstart.driver=D1001` starts with that seed driver logged in (as a previous session left it).
 * `-Dstart.screen=<activity class name>` opens that screen instead of SplashActivity, with each
 * `-Dstart.extra.<key>=<value>` as a string extra.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Reading server starts it lazily and sets API_BASE_URL before the cache write and any
        // screen below.
        val server = TestServer.server
        // An empty start.driver counts as unset; records whose uid is JSON null are skipped before
        // asString is called, and first throws when no record matches, ending the run.
        System.getProperty("start.driver")?.takeIf { it.isNotEmpty() }?.let { uid ->
            val record = server.array("drivers", "drivers").first { !it.asJsonObject["uid"].isJsonNull && it.asJsonObject["uid"].asString == uid }
            UserCacheModel.getInstance().saveUser(Gson().fromJson(record, UserEntity::class.java))
        }
        // Without start.screen, SplashActivity is created, started and resumed, and the first
        // activity it starts becomes the screen to open.
        val next = System.getProperty("start.screen")?.takeIf { it.isNotEmpty() }?.let { screen ->
            Intent().setClassName(RuntimeEnvironment.getApplication(), screen).apply {
                // Every property prefixed start.extra. becomes a string extra named without the
                // prefix: start.extra.orderId=42 gives extra orderId with value "42".
                System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }
                    .forEach { putExtra(it.removePrefix("start.extra."), System.getProperty(it)) }
            }
        } ?: shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // lets the screen's requests (and the self-test's steps) answer
        val end = System.currentTimeMillis() + 9_000
        // The 9 s deadline falls inside awaitMain's own 10 s limit, so this returns after about 9
        // s instead of timing out.
        awaitMain { System.currentTimeMillis() >= end }
        println("Screen reached: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  shows: $it") }
        // getShownDialogs lists every dialog shown during the run; only those still showing are
        // printed.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("Dialog showing: ${dialog.javaClass.simpleName}")
            texts(dialog.window!!.decorView).forEach { println("  shows: $it") }
        }
    }

    /**
     * Walks depth-first in child order: a non-visible view drops its whole subtree, and a TextView
     * gives its text unless blank. A visible LinearLayout holding TextView "A" and a GONE TextView
     * "B" gives ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
