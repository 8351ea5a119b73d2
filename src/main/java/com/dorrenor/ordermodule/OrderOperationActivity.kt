/*
 * Screen whose whole content is one TextView built in code, showing the relay order number passed
 * under ORDER_NO_EXTRA.
 */
package com.dorrenor.ordermodule

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The order operation screen (/order/operation), reduced to showing which relay order is now served.
 */
class OrderOperationActivity : AppCompatActivity() {

    companion object {
        const val ORDER_NO_EXTRA = "ORDER_NO_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // A missing extra shows as the text "null".
            text = "正在服务接力单：${intent.getStringExtra(ORDER_NO_EXTRA)}"
        })
    }
}
