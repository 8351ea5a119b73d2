/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.github.CymChad, not served by a
 * registry): a row's view holder with the helpers the app calls.
 */
package com.chad.library.adapter.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    internal var adapter: BaseQuickAdapter<*, *>? = null

    /** The row's view with this id. */
    fun getView(viewId: Int): View = itemView.findViewById(viewId)

    /** Sets the text of the TextView with this id. */
    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder {
        (getView(viewId) as TextView).text = value
        return this
    }

    /** Registers child views whose taps go to the adapter's OnItemChildClickListener. */
    fun addOnClickListener(vararg viewIds: Int): BaseViewHolder {
        for (id in viewIds) {
            val view = getView(id)
            view.setOnClickListener { v ->
                val a = adapter ?: return@setOnClickListener
                a.onItemChildClickListener?.onItemChildClick(a, v, bindingAdapterPosition)
            }
        }
        return this
    }

    /** Shows the view with this id when visible is true; otherwise hides it so it takes no space. */
    fun setGone(viewId: Int, visible: Boolean): BaseViewHolder {
        getView(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /** Sets the text colour (a colour value, not a resource id) of the TextView with this id. */
    fun setTextColor(viewId: Int, textColor: Int): BaseViewHolder {
        (getView(viewId) as TextView).setTextColor(textColor)
        return this
    }
}
