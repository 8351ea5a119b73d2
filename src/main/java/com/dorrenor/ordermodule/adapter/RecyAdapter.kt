/*
 * Binds each BillFare into the group_title and group_price views of the given row layout. It
 * formats the fare as price text and colours both views alike.
 */
package com.dorrenor.ordermodule.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrenor.ordermodule.R
import com.torsavio.module.basecommon.extens.formatPrice
import com.torsavio.module.basecommon.response.order.BillFare

/**
 * Plain fare rows (other and platform fares): name and amount in the fare's colour, like
 * BillTravelAdapter's group rows.
 */
class RecyAdapter(layoutRes: Int, list: List<BillFare>?) : BaseQuickAdapter<BillFare, BaseViewHolder>(layoutRes, list) {

    override fun convert(helper: BaseViewHolder, item: BillFare) {
        val title = helper.itemView.findViewById<TextView>(R.id.group_title)
        val price = helper.itemView.findViewById<TextView>(R.id.group_price)
        title.text = item.fareName
        // A null fare leaves the price view empty.
        price.text = item.fare?.formatPrice(true)
        // textColor is a colour resource id, resolved against the adapter's context; null falls
        // back to text_dark_blue.
        val color = ContextCompat.getColor(mContext, item.textColor ?: R.color.text_dark_blue)
        title.setTextColor(color)
        price.setTextColor(color)
    }
}
