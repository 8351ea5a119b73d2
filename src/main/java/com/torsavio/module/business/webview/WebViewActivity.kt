/*
 * Builds one URL from intent extras and loads it in a WebView that fills the screen.
 */
package com.torsavio.module.business.webview

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Loads the extra "url" in a WebView, with the extra "params" (a HashMap) as query parameters.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        val builder = Uri.parse(intent.getStringExtra("url") ?: "").buildUpon()
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("params") as HashMap<String, String>?)?.forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        webView.loadUrl(builder.build().toString())
    }
}
