/*
 * Wallet page that lists the driver's bills of one kind. newInstance stores the kind in the
 * arguments. When the view is created, the page requests billList for that kind, bound to the
 * view's lifecycle. On success it fills the adapter; on either failure path it toasts the error's
 * message. Each row shows the remark, time and amount, and a tap starts WalletDetailActivity with
 * the bill number.
 */
package com.dorrenor.module.personmodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.module.personmodule.WalletDetailActivity
import com.dorrenor.widget.toast.ToastUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.extens.formatPrice
import com.torsavio.module.basecommon.response.wallet.Bill

/**
 * One page of the wallet: the driver's bills of the kind given in the arguments. Tapping a bill
 * opens its detail.
 */
class BillListFragment : Fragment() {

    /**
     * Made with the fragment, not with its view, so the same adapter is attached again if the view
     * is recreated.
     */
    private val adapter = BillAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must itself be the RecyclerView, or this cast fails.
        val list = inflater.inflate(R.layout.fragment_bill_list, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val api = VenusHttpClientHelper.getInstance().create(LxApi::class.java)
        // Runs again on every view creation. requireArguments throws if the fragment was made
        // without newInstance.
        LxHttpUtil.exec(api.billList(requireArguments().getInt(ARG_BILL_TYPE)), viewLifecycleOwner, { bills ->
            adapter.setNewData(bills)
        }, {
            ToastUtil.show(requireContext(), it.msg)
        }, {
            ToastUtil.show(requireContext(), it.msg)
        })
    }

    private class BillAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_bill) {
        override fun convert(helper: BaseViewHolder, item: Bill) {
            helper.itemView.findViewById<TextView>(R.id.bill_remark).text = item.remark
            helper.itemView.findViewById<TextView>(R.id.bill_time).text = item.billTime
            helper.itemView.findViewById<TextView>(R.id.bill_amount).text = item.amount.formatPrice(true)
            // mContext is the adapter's context, used here to start the detail screen.
            helper.itemView.setOnClickListener { WalletDetailActivity.start(mContext, item.billNo) }
        }
    }

    companion object {
        private const val ARG_BILL_TYPE = "billType"
        /**
         * These are the same values billList takes: 1 for income, 2 for expense.
         */
        const val BILL_TYPE_INCOME = 1
        const val BILL_TYPE_EXPENSE = 2

        fun newInstance(billType: Int): BillListFragment {
            val fragment = BillListFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_BILL_TYPE, billType) }
            return fragment
        }
    }
}
