/*
 * Answers Flutter method calls for showing a toast, opening a webview and proxying HTTP requests.
 * registerChannel attaches this one handler to three channels on the FlutterBoost engine, so every
 * method name is accepted on any of them. doRequest turns the call arguments into a
 * FlutterChannelBean with Moshi, chooses GET or POST on the cached FlutterApi, and runs the call
 * through LxHttpUtil.exec1. Both replies and failures come back through result.success as strings.
 * Each failure carries a negative code from -5000 to -5008 that names the step where it failed.
 */
package com.bralevex.library.baselibrary.flutter.channel

import android.app.Application
import com.google.gson.Gson
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.flutter.FlutterApiManager
import com.bralevex.library.baselibrary.flutter.FlutterChannelBean
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.util.json.MoshiFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import com.idlefish.flutterboost.FlutterBoost

class FlutterMethodChannel(private val application: Application) : MethodChannel.MethodCallHandler {

    companion object {
        private const val CHANNEL_TOAST = "channel_flutter_toast"
        private const val CHANNEL_WEBVIEW = "channel_flutter_webview"
        private const val CHANNEL_NETWORK = "channel_flutter_network"

        /**
         * One Gson is shared to serialize response bodies and error messages into strings for
         * Dart.
         */
        val gson: Gson = Gson()
    }

    private fun doRequest(call: MethodCall, result: MethodChannel.Result) {
        val flutterChannelBean: FlutterChannelBean?
        try {
            val adapter = MoshiFactory.build().adapter(FlutterChannelBean::class.java)
            // The argument value, already decoded, becomes the bean directly, without a round trip
            // through JSON text.
            flutterChannelBean = adapter.fromJsonValue(call.arguments)
        } catch (e: Exception) {
            com.bralevex.library.log.LogUtil.e(e)
            resultError(result, -5000, e.message)
            return
        }

        if (flutterChannelBean == null) {
            resultError(result, -5001, "flutterChannelBean == null")
            return
        }

        if (flutterChannelBean.url.isNullOrEmpty()) {
            resultError(result, -5002, "flutterChannelBean url isNullOrEmpty")
            return
        }

        val flutterApi = FlutterApiManager.createFlutterApi()
        if (flutterApi == null) {
            resultError(result, -5003, "flutterApi == null")
            return
        }

        var observable: Observable<Any?>? = null
        // POST is checked first. A null or unmatched type falls through to -5004.
        if (flutterChannelBean.isPost()) {
            // If the param map is missing, an empty one is used, so the request still goes out
            // with no parameters.
            observable = flutterApi.flutterPost(flutterChannelBean.url!!, flutterChannelBean.param ?: hashMapOf())
        } else if (flutterChannelBean.isGet()) {
            observable = flutterApi.flutterGet(flutterChannelBean.url!!, flutterChannelBean.param ?: hashMapOf())
        } else {
            resultError(result, -5004, "requestType ${flutterChannelBean.requestType} is not support")
            return
        }

        LxHttpUtil.exec1(
            observable = observable!!,
            dialogUtil = null,
            showLoading = flutterChannelBean.showLoading,
            onNext = {
                try {
                    if (it == null) {
                        resultError(result, -5005, "data == null")
                    } else {
                        // Dart receives the body as a JSON string, not as a decoded map.
                        result.success(gson.toJson(it))
                    }
                } catch (e: Exception) {
                    // -5006 covers a failure while serializing the body or while sending the
                    // reply.
                    resultError(result, -5006, e.toString())
                }
            },
            onVenusError = {
                resultError(result, -5007, it.msg)
            },
            onVenusApiError = {
                resultError(result, -5008, it.msg)
            }
        )
    }

    /**
     * A missing url becomes an empty string, and params stays null when it is absent.
     */
    private fun openWebview(call: MethodCall) {
        JumpUtil.gotoWebview(
            call.argument("url") ?: "",
            params = call.argument<HashMap<String, String>>("params")
        )
    }

    /**
     * Errors are returned through success rather than result.error, so Dart must check the code
     * field. For example, code -5002 gives {"code": -5002, "msg":"flutterChannelBean url
     * isNullOrEmpty"}. A null msg becomes the text "null", and a null code becomes 0.
     */
    private fun resultError(result: MethodChannel.Result, code:Int?, msg:String?) {
        // msg is written as an escaped JSON string so quotes in it keep the reply valid
        result.success(
            "{\"code\": ${code ?: 0}" + ", " +
                    "\"msg\":${gson.toJson(msg.toString())}}"
        )
    }

    private fun showToast(call: MethodCall) {
        ToastUtil.show(call.argument("content"))
    }

    /**
     * showToast and openWebview reply null as soon as their action starts. doRequest replies
     * later, from its callbacks.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method) {
            "showToast" -> { showToast(call); result.success(null) }
            "openWebview" -> { openWebview(call); result.success(null) }
            "doRequest" -> doRequest(call, result)
            else -> result.notImplemented()
        }
    }

    fun registerChannel() {
        // The FlutterBoost engine must exist before this runs, and each channel gets this same
        // handler.
        MethodChannel(FlutterBoost.instance().engine.dartExecutor, CHANNEL_TOAST).setMethodCallHandler(this)
        MethodChannel(FlutterBoost.instance().engine.dartExecutor, CHANNEL_WEBVIEW).setMethodCallHandler(this)
        MethodChannel(FlutterBoost.instance().engine.dartExecutor, CHANNEL_NETWORK).setMethodCallHandler(this)
    }
}
