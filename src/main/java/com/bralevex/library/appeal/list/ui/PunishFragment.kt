/*
 * Shows one page of punishments in a list and turns a tap on an order number into a jump to that
 * order's detail screen. newInstance stores the bean in the fragment's arguments, and onCreateView
 * reads it back to fill the adapter, so the page is rebuilt from the same data when the system
 * re-creates the fragment.
 */
package com.bralevex.library.appeal.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.adapter.AppealOrderListAdapter
import com.bralevex.library.appeal.list.bean.PunishOrderBean
import com.dorrenor.ordermodule.BillDetailActivity

/**
 * One page of punishments (the PunishOrderBean in its arguments). Tapping an order number opens
 * that order's fare detail.
 */
class PunishFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the layout's root view to be a RecyclerView.
        val list = inflater.inflate(R.layout.fragment_punish, container, false) as RecyclerView
        val adapter = AppealOrderListAdapter()
        adapter.setOnCodeClickListenr(object : AppealOrderListAdapter.OnCodeClick {
            override fun OnCodeClick(orderNo: String) {
                BillDetailActivity.start(activity, orderNo)
            }
        })
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // requireArguments throws when the fragment was made without newInstance.
        adapter.setNewData(requireArguments().getParcelable<PunishOrderBean>(ARG_ORDER_BEAN)?.list)
        return list
    }

    companion object {
        private const val ARG_ORDER_BEAN = "orderBean"

        fun newInstance(bean: PunishOrderBean): PunishFragment {
            val fragment = PunishFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_ORDER_BEAN, bean) }
            return fragment
        }
    }
}
