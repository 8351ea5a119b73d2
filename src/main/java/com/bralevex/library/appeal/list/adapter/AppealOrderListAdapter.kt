/*
 * Binds each PunishDetail into one row of the list. The row shows a title, a formatted date and
 * time, the cause, the result, a state label and an action button, with each element chosen by
 * driverInfo, canAppeal() and punishState. Any order numbers become tappable TextViews, and each
 * tap goes to the listener set through setOnCodeClickListenr.
 */
package com.bralevex.library.appeal.list.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrano.api.DateUtil
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.bean.PunishDetail

class AppealOrderListAdapter : BaseQuickAdapter<PunishDetail, BaseViewHolder>(R.layout.item_disposition_appeal_layout) {
    /**
     * Receives taps on order-number views. While it is null, those taps do nothing because the
     * call below is a safe call.
     */
    internal var mOnCodeClick: OnCodeClick? = null

    fun setOnCodeClickListenr(onCodeClick: OnCodeClick) {
        mOnCodeClick = onCodeClick
    }

    override fun convert(helper: BaseViewHolder, item: PunishDetail) {
        // Registers the button as a child click, so it reaches the adapter's item-child click
        // listener instead of the row click.
        helper.addOnClickListener(R.id.punish_detail_btn)
        helper.setText(R.id.punish_title, item.punishTypeShow)
        helper.setText(R.id.punish_time, "${item.punishDate?.let { DateUtil.formatDate(it) }} ${item.punishDate?.let { DateUtil.formatTime(it) }}")
        helper.setText(R.id.punish_cause, item.punishReason)
        helper.setText(R.id.punish_result, item.punishDetail)
        // Button text is chosen in priority order: driverInfo first, then canAppeal(), otherwise
        // the appeal-details text.
        helper.setText(R.id.punish_detail_btn, if (item.driverInfo) "立即处理" else if (item.canAppeal()) "申诉" else "申诉详情")

        // The boolean here means "visible", so the state label shows only for items that cannot be
        // appealed.
        helper.setGone(R.id.punish_state, item.canAppeal().not())
        // A punishment still waiting for handling (state -1) hides the detail button
        helper.setGone(R.id.punish_detail_btn, item.punishState != -1)
        // isDealed is false only for state -1. Those rows get disabled labels and no divider.
        val isDealed = item.punishState != -1;

        (helper.getView(R.id.punish_cause) as TextView).setEnabled(isDealed)
        (helper.getView(R.id.punish_result) as TextView).setEnabled(isDealed)
        (helper.getView(R.id.punish_cause_title) as TextView).setEnabled(isDealed)
        (helper.getView(R.id.punish_result_title) as TextView).setEnabled(isDealed)
        (helper.getView(R.id.punish_code_title) as TextView).setEnabled(isDealed)
        helper.setGone(R.id.divider, isDealed)
        if (!item.canAppeal()) {
            // The state color and text are set only in the same case that makes the label visible.
            // punishStateShowColor is read as a color resource id.
            helper.setTextColor(R.id.punish_state, ContextCompat.getColor(mContext, item.punishStateShowColor))
            helper.setText(R.id.punish_state, item.punishStateShow ?: "")
        }
        // Rows are recycled, so the container starts hidden and old TextViews are cleared before
        // new ones are added. This stops a reused holder from showing a previous item's numbers.
        helper.setGone(R.id.ll_punish_code, false)
        if (item.orderNoList != null) {
            (helper.getView(R.id.punish_code) as LinearLayout).removeAllViews()

            // An empty list clears the views but leaves the container hidden.
            if ((item.orderNoList?.size!! > 0)) {

                helper.setGone(R.id.ll_punish_code, true)
                for (s in item.orderNoList!!) {
                    val text = TextView(mContext)
                    text.text = s
                    text.setTextColor(mContext.resources.getColor(R.color.color_0F7))
                    text.setPadding(0, 5, 0, 0)
                    text.textSize = 16f
                    (helper.getView(R.id.punish_code) as LinearLayout).addView(text)
                    // Each listener captures its own order number s, so a tap reports the number
                    // shown in that view.
                    text.setOnClickListener {
                        mOnCodeClick?.OnCodeClick(s)
                    }
                }
            }
        }

    }

    interface OnCodeClick {
        fun OnCodeClick(orderNo: String)
    }

}
