/*
 * Shares helpers among the Robolectric tests: one lazily started server shared by the JVM, a
 * main-looper pump that waits for work done on other threads, and a dialog confirmer that returns
 * the message it confirmed.
 */
package testsupport

import standin.StandInServer

/** One stand-in server for the test JVM, on a free loopback port; the app's base-URL setting points at it. */
object TestServer {
    val server: StandInServer by lazy {
        // Port 0 lets the system choose a free port; the property is set once, on first access, so
        // code reading API_BASE_URL must run after server is touched.
        StandInServer.start(0).also { System.setProperty("API_BASE_URL", it.baseUrl()) }
    }
}

/** Runs the main looper until [done] holds (IO work finishes on other threads), failing after 10 s. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Each pass runs all due main-looper tasks before testing done, then sleeps 5 ms so other
        // threads can post their results.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (done()) return
        // check throws IllegalStateException with this message once 10 s have passed without done
        // holding.
        check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
        Thread.sleep(5)
    }
}

/** Confirms the latest AlertDialog (an explanation or a settings hint) and returns its message. */
fun confirmDialog(): String {
    val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
    val text = org.robolectric.Shadows.shadowOf(dialog).message.toString()
    // Clicking and then idling lets the button's handler, and anything it posts, run before the
    // message is returned.
    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    return text
}
