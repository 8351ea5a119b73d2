/*
 * Opens NativeTestActivity with a content extra and drives its buttons, checking what reaches
 * FlutterBoost. Sent events land in boost.eventsToFlutter and opened pages in boost.openedPages,
 * and the result is read from the activity's shadow. A second test has the Flutter side send an
 * event and checks the toast the activity shows.
 */
package com.bralevex.library.baselibrary.flutter.test

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevex.library.baselibrary.R
import com.idlefish.flutterboost.FlutterBoost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NativeTestActivityTest {

    private val boost = FlutterBoost.instance()

    /**
     * The "content" extra is what the content view must display.
     */
    private fun open(): NativeTestActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NativeTestActivity::class.java)
            .putExtra("content", "来自Flutter的内容")
        return Robolectric.buildActivity(NativeTestActivity::class.java, intent).setup().get()
    }

    /** The buttons follow the content view: 1 send, 2 callback, 3 open. */
    private fun click(page: NativeTestActivity, index: Int) =
        (page.findViewById<View>(R.id.contentView).parent as ViewGroup).getChildAt(index).performClick()

    @Test
    fun showsContentAndItsButtonsSendTheEventOpenTheFlutterPageAndSetTheResult() {
        val page = open()
        assertEquals("来自Flutter的内容", page.findViewById<TextView>(R.id.contentView).text.toString())

        click(page, 1)
        assertEquals("nativeEventBus", boost.eventsToFlutter.last().key)
        // The event key is nativeEventBus and its payload is a single "params" entry.
        assertEquals(mapOf("params" to "Message From NativeTestActivity"), boost.eventsToFlutter.last().value)

        click(page, 3)
        assertEquals("flutterbus://test", boost.openedPages.last().pageName())
        assertEquals(mapOf("content" to "Content From NativeTestActivity"), boost.openedPages.last().arguments())

        // The callback button sets RESULT_OK and finishes the page, so it is clicked last, after
        // the other buttons.
        click(page, 2)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The result map is stored as a Serializable extra under RESULT_KEY.
        assertEquals(hashMapOf("content" to "Content From NativeTestActivity"),
            shadowOf(page).resultIntent.getSerializableExtra(NativeTestActivity.RESULT_KEY))
        assertTrue(page.isFinishing)
    }

    @Test
    fun anEventFromFlutterIsToasted() {
        open()
        // The toast shows the event key followed by the map's toString, {tip=hello}.
        boost.sendEventToNative("flutterEventBus", mapOf("tip" to "hello"))
        assertEquals("在NativeTestActivity中监听到的消息：flutterEventBus, {tip=hello}", ShadowToast.getTextOfLatestToast())
    }
}
