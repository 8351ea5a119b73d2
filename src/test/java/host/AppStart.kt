package host

import android.app.Activity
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
import org.robolectric.Shadows.shadowOf
import testsupport.TestServer
import testsupport.awaitMain

/**
 * The start command's host (README), not a test: starts the app under Robolectric from SplashActivity with the
 * stand-in server running, and prints the screen it reaches and what that screen shows.
 * `-Dstart.driver=D1001` starts with that seed driver logged in (as a previous session left it).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = TestServer.server
        System.getProperty("start.driver")?.takeIf { it.isNotEmpty() }?.let { uid ->
            val record = server.array("drivers", "drivers").first { !it.asJsonObject["uid"].isJsonNull && it.asJsonObject["uid"].asString == uid }
            UserCacheModel.getInstance().saveUser(Gson().fromJson(record, UserEntity::class.java))
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        awaitMain { true }
        println("Screen reached: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  shows: $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
