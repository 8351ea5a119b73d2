/*
 * A native test page that shows the text passed in its intent. For its whole lifetime it listens
 * to Flutter events on the flutterEventBus channel and toasts each one. onCreate sets the layout
 * first, so the view lookups can succeed, then registers the listener and reads the intent.
 * onDestroy removes the listener through the saved remover. The view-taking handlers do three
 * jobs: push an event to Flutter, return a result map and finish, or open the Flutter test page.
 * onActivityResult toasts a value from a returned map, but only for request code CODE_SUCCESS.
 */
package com.bralevex.library.baselibrary.flutter.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.ListenerRemover
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.R
import com.bralevex.library.baselibrary.flutter.event.EventConstant
import com.bralevex.library.baselibrary.flutter.route.FlutterRouteConstant
import com.bralevex.library.baselibrary.flutter.route.FlutterRouteUtil

class NativeTestActivity : AppCompatActivity() {

    companion object {
        /**
         * callbackMessage stores its result under this key and onActivityResult reads it back, so
         * both sides must keep the same key.
         */
        const val RESULT_KEY ="RESULT_KEY"
        /**
         * onActivityResult compares this against the request code, not the result code. Its value
         * is 1.
         */
        const val CODE_SUCCESS = 0X01
    }

    /**
     * A missing extra yields null, which the TextView displays as empty text.
     */
    private fun dealIntent(){
        val content = intent.getStringExtra(FlutterRouteConstant.Test.EXTRA_CONTENT)
        findViewById<TextView>(R.id.contentView).text = content
    }

    /** Removes the event listener when the page is destroyed. */
    private var eventRemover: ListenerRemover? = null

    /**
     * The remover returned here is the only handle for unregistering the listener. It is kept so
     * that onDestroy can call it.
     */
    private fun initFlutterBoostEventBus(){
        eventRemover = FlutterBoost.instance()
            .addEventListener(EventConstant.flutterEventBus
            ) { name, arguments ->
                ToastUtil.showToast("在NativeTestActivity中监听到的消息：$name, $arguments")
            }
    }
    fun sendMessage(view: View){
        val map = HashMap<String,String>()
        map["params"] = "Message From NativeTestActivity"
        // toMap copies the HashMap into a read-only map before it is sent on the nativeEventBus
        // channel.
        FlutterBoost.instance().sendEventToFlutter(
            EventConstant.nativeEventBus, map.toMap())
    }

    fun callbackMessage(view: View){
        val map = HashMap<String,String>()
        map["content"] = "Content From NativeTestActivity"
        val intent = Intent()
        // A HashMap is Serializable, so it can travel as an intent extra. onActivityResult reads
        // it back with getSerializableExtra.
        intent.putExtra(RESULT_KEY, map)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    fun openTest(view: View){
        val map = HashMap<String,String>()
        map["content"] = "Content From NativeTestActivity"
        // The content map travels to the Flutter test page as its route arguments.
        val options   = FlutterBoostRouteOptions
            .Builder()
            .pageName(FlutterRouteConstant.flutterTest)
            .arguments(map.toMap())
            .build()

        FlutterRouteUtil.openPage(this,options,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.native_activity_test)
        initFlutterBoostEventBus()
        dealIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener that was added in onCreate, so it stops outliving this page.
        eventRemover?.remove()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            CODE_SUCCESS->{
                // If the intent is null, the safe call and nullable cast give null. The toast then
                // prints the literal text "null".
                val result = data?.getSerializableExtra(RESULT_KEY) as HashMap<*,*>?

                com.dorrenor.widget.toast.ToastUtil.showToast("在NativeTestActivity中监听到的消息：${result?.get("result")}")
            }
        }

    }
}
