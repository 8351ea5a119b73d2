/*
 * Describes a request sent from Flutter: its URL, its parameter map, its method type and whether
 * to show a loading dialog. The two checks classify the method type.
 */
package com.bralevex.library.baselibrary.flutter

import android.text.TextUtils

class FlutterChannelBean {

    /**
     * http请求参数
     */
    var param: Map<String, String>? = null

    /**
     * http请求类型(get||post)
     */
    var requestType: String? = null

    /**
     * http请求地址
     */
    var url: String? = null

    /**
     * 是否需要显示dialogloading
     */
    var showLoading = false

    fun isGet(): Boolean {
        // The match is case-sensitive, so "GET" or "Post" fails both checks and doRequest rejects
        // it with -5004.
        return !TextUtils.isEmpty(requestType) && requestType == "get"
    }

    fun isPost(): Boolean {
        return !TextUtils.isEmpty(requestType) && requestType == "post"
    }
}
