/*
 * Screen for one wallet bill. start puts the bill number in the intent, and onCreate reads it back
 * and asks BillDetailPresenter to load that bill for this screen. showBillDetail then fills the
 * amount, remark, number and time views.
 */
package com.dorrenor.module.personmodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.module.personmodule.presenter.BillDetailPresenter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.extens.formatPrice
import com.torsavio.module.basecommon.response.wallet.Bill

/**
 * One bill's detail, loaded by its bill number.
 */
class WalletDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_detail)
        // Null when the screen was started without the extra, since start accepts a null number
        // and puts it as it is.
        val billNo = intent.getStringExtra(EXTRA_BILL_NO)
        BillDetailPresenter(VenusHttpClientHelper.getInstance().create(LxApi::class.java)).loadBillDetail(billNo, this)
    }

    fun showBillDetail(bill: Bill) {
        // Shown with two decimals and the 元 unit, the same form as the rows of the bill list.
        findViewById<TextView>(R.id.wallet_detail_amount).text = bill.amount.formatPrice(true)
        findViewById<TextView>(R.id.wallet_detail_remark).text = bill.remark
        findViewById<TextView>(R.id.wallet_detail_no).text = bill.billNo
        findViewById<TextView>(R.id.wallet_detail_time).text = bill.billTime
    }

    companion object {
        private const val EXTRA_BILL_NO = "billNo"

        @JvmStatic
        fun start(context: Context, billNo: String?) {
            val intent = Intent(context, WalletDetailActivity::class.java)
            intent.putExtra(EXTRA_BILL_NO, billNo)
            context.startActivity(intent)
        }
    }
}
