/*
 * Shows a centered modal with a message and one confirm button that the user cannot cancel.
 * onCreate inflates and sizes the layout, then initView wires the button and the text. The
 * listener set by onConfirm is read at click time, so it can be set before or after show.
 */
package com.torsavio.module.basecommon.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torsavio.module.basecommon.R

/**
 * description:防疲劳提醒 Dialog
 */
class PreventTiredDialog constructor(context: Context, private val message: String?) : Dialog(context, R.style.common_dialog) {

    /**
     * 确认回调
     */
    private var confirmListener: (() -> Unit)? = null

    /**
     * Fallback text, shown when message is null.
     */
    private val defaultMessage = "您累计服务时长已达4小时，本次行程结束请休息20分钟，谨防疲劳驾驶!"

    init {
        if (context is Activity) {
            ownerActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_prevent_tired, null)
        setContentView(view)
        // The cast assumes setContentView gave the root FrameLayout params; width becomes 80% of
        // screen width, e.g. 1080 px gives 864.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        view.layoutParams = params

        window?.setGravity(Gravity.CENTER)
        // The back key and outside touches do nothing, so only the confirm button closes the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initView()
    }

    /**
     * 设置 "确认" 回调
     */
    fun onConfirm(listener: () -> Unit): PreventTiredDialog {
        // Replaces any earlier listener and returns this, so dialog.onConfirm { }.show() chains.
        confirmListener = listener
        return this
    }

    fun initView() {
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Dismisses first, then runs the callback.
                dismiss()
                confirmListener?.invoke()
            }
        })

        // An empty message is shown as-is; only null uses defaultMessage.
        findViewById<TextView>(R.id.tv_message)?.text = message ?: defaultMessage
    }

}
