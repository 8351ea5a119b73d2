/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.github.CymChad, not served by a
 * registry): a RecyclerView.Adapter that inflates one layout per row and binds each item through convert.
 * Only the members the app calls.
 */
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(
    private val layoutResId: Int,
    data: List<T>? = null,
) : RecyclerView.Adapter<K>() {

    /** The context of the RecyclerView, set when the first row is created. */
    protected lateinit var mContext: Context

    /** The list given to the constructor or to setNewData, kept as the same instance (not copied). */
    var data: List<T> = data ?: ArrayList()
        private set

    var onItemChildClickListener: OnItemChildClickListener? = null
        private set

    /** Binds one item to its row. */
    protected abstract fun convert(helper: K, item: T)

    fun setNewData(data: List<T>?) {
        this.data = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false)
        // The app's adapters all bind through BaseViewHolder itself.
        @Suppress("UNCHECKED_CAST")
        val holder = BaseViewHolder(view) as K
        holder.adapter = this
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, data[position])
    }

    /** Taps on the child views a row registered (BaseViewHolder.addOnClickListener), with the row's position. */
    interface OnItemChildClickListener {
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
}
