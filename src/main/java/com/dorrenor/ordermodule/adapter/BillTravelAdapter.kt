/*
 * Feeds an ExpandableListView with fare rows. Each entry of groups is a header row, and the list
 * at the same index of children holds its sub-rows, so the two lists must stay index-aligned. Rows
 * are inflated once, their views are cached in a holder stored in the view's tag, and the holder
 * is reused when a recycled convertView comes back. A marker in the group's fareName changes how
 * the price is written, and group rows also carry an up or down tip icon and an optional text
 * colour.
 */
package com.dorrenor.ordermodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.extens.formatPrice
import com.torsavio.module.basecommon.response.order.BillFare
import com.dorrenor.ordermodule.R

/**
 * The constructor lists are stored by reference, so later edits the caller makes to them are what
 * the adapter reads on its next layout pass.
 */
class BillTravelAdapter(mContext: Context, mGroup: ArrayList<BillFare>, mChilds: ArrayList<List<BillFare>>) :
    BaseExpandableListAdapter() {

    var context: Context
    var groups: ArrayList<BillFare>
    var children: ArrayList<List<BillFare>>

    init {
        context = mContext
        groups = mGroup
        children = mChilds
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return children[groupPosition][childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are the positions themselves, so an id names a slot and not a particular fare.
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: ChildViewHolder
        var currentView = convertView
        if (convertView == null) {
            holder = ChildViewHolder()
            currentView = LayoutInflater.from(context).inflate(R.layout.bill_travel_child_layout, parent, false)
            holder.title = currentView.findViewById(R.id.child_title)
            holder.price = currentView.findViewById(R.id.child_price)
            currentView.tag = holder
        } else {
            // A recycled child row already holds the ChildViewHolder set when it was inflated, so
            // the views are not looked up again.
            holder = currentView!!.tag as ChildViewHolder
        }
        holder.title!!.text = children[groupPosition][childPosition].fareName
        // A null fare gives null text, which leaves the price empty.
        holder.price!!.text = children[groupPosition][childPosition].fare?.formatPrice(true)

        // Percentage-based fares are shown as a percentage instead of an amount
        if(groups[groupPosition].fareName!!.contains("比例")){
            // The marker is checked on the parent group's fareName, not the child's, so every
            // child under such a group gets the percent form, built with formatPrice(false)
            // instead of true.
            holder.price!!.text= "${children[groupPosition][childPosition].fare?.formatPrice(false)}%"
        }

        return currentView!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Both branches return the list size, so an empty list yields 0.
        return if (children[groupPosition].isEmpty()) {
            0
        } else {
            children[groupPosition].size
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups.get(groupPosition)
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val holder: GroupViewHolder
        var currentView = convertView
        if (convertView == null) {
            holder = GroupViewHolder()
            currentView = LayoutInflater.from(context).inflate(R.layout.bill_travel_group_layout, parent, false)
            holder.title = currentView.findViewById(R.id.group_title)
            holder.price = currentView.findViewById(R.id.group_price)
            holder.tipsIcon = currentView.findViewById(R.id.tips_grey)

            currentView.tag = holder
        } else {
            holder = currentView!!.tag as GroupViewHolder
        }
        // needShowTip decides whether the icon shows at all, and showUp picks the arrow. Setting
        // GONE in the other case clears an icon left on a recycled row.
        if (groups[groupPosition].needShowTip
        ) {
            holder.tipsIcon?.visibility = View.VISIBLE

            if (groups[groupPosition].showUp) {
                holder.tipsIcon?.setImageResource(R.drawable.up)
            } else {
                holder.tipsIcon?.setImageResource(R.drawable.down)
            }

        } else {
            holder.tipsIcon?.visibility = View.GONE
        }
        holder.title!!.text = groups[groupPosition].fareName
        holder.price!!.text = groups[groupPosition].fare?.formatPrice(true)

        // Percentage-based fares are shown as a percentage instead of an amount
        if(groups[groupPosition].fareName!!.contains("比例")){
            holder.price!!.text= "${groups[groupPosition].fare?.formatPrice(false)}%"
        }
        // Surcharge fares are prefixed with a plus sign
        if(groups[groupPosition]?.fareName!=null&&groups[groupPosition]?.fareName!!.contains("增加",true)){
            // This runs after the percent check, so a name that matches both markers ends up with
            // the plus-prefixed amount, because that text is set last.
            holder.price!!.text= "+${groups[groupPosition]?.fare?.formatPrice(true)}"
        }
        groups[groupPosition]?.textColor?.let {
            // textColor is turned into an Int and passed to ContextCompat.getColor as a colour
            // resource id. With no textColor, both texts fall back to text_dark_blue, which also
            // resets a colour left on a recycled row.
            val textColor = it.toInt()
            holder.title?.setTextColor(
                ContextCompat.getColor(
                    context, textColor
                )
            )
            holder.price?.setTextColor(
                ContextCompat.getColor(
                    context, textColor
                )
            )

        } ?: let {
            holder.title?.setTextColor(
                ContextCompat.getColor(
                    context, R.color.text_dark_blue
                )
            )
            holder.price?.setTextColor(
                ContextCompat.getColor(
                    context, R.color.text_dark_blue
                )
            )

        }

        return currentView!!
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Each holder caches the views found once per inflated row, and only group rows have tipsIcon.
     */
    inner class GroupViewHolder {
        var title: TextView? = null
        var price: TextView? = null
        var tipsIcon: ImageView? = null
    }

    inner class ChildViewHolder {
        var title: TextView? = null
        var price: TextView? = null
    }
}
