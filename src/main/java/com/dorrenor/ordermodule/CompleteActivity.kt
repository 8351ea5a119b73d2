/*
 * Shows the fare breakdown for a finished trip and then hands the driver back to work after a
 * short countdown. The order id and optional relay order id come from the launching Intent;
 * initData picks the order type from the relay id and asks BillDetailPresenter to load the bill,
 * passing this activity as the view. The bill arrives in showBillDetail, which fills the totals,
 * the expandable trip-fee list and the two fixed RecyclerViews, wires the buttons and starts the
 * countdown. When the countdown ends, or the driver taps a button, the activity either resumes or
 * stops listening for orders and returns home, or opens the relay order's operation screen.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.event.EventMarkerThree
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.extens.formatPrice
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.BillFare
import com.dorrenor.ordermodule.adapter.BillTravelAdapter
import com.dorrenor.ordermodule.adapter.RecyAdapter
import com.dorrenor.ordermodule.contract.BillDetailView
import com.dorrenor.ordermodule.presenter.BillDetailPresenter
import com.dorrenor.ordermodule.presenter.operate.RelayOrderViewControl
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_complete.*
import org.greenrobot.eventbus.EventBus

class CompleteActivity : BaseKoinActivity(), BillDetailView {

    companion object {
        private const val ORDER_ID_EXTRA = "order_id"

        /**
         * Number the countdown starts from; startCountdown also uses it to work out how many ticks
         * to take, so changing it changes both the shown number and how long the wait lasts.
         */
        const val COUNTDOWN_SECONDS = 3

        private const val RELAY_ORDER_ID_EXTRA = "relay_order_id"

        @JvmStatic
        fun start(activity: Activity, orderId: String?, relayOrderId: String?) {
            val starter = Intent(activity, CompleteActivity::class.java)
            starter.putExtra(ORDER_ID_EXTRA, orderId)
            starter.putExtra(RELAY_ORDER_ID_EXTRA, relayOrderId)
            activity.startActivity(starter)
        }

    }

    private val TAG = "CompleteActivity"
    private var presenter: BillDetailPresenter? = null
    private var orderId: String? = null
    private var relayOrderId: String? = null
    /**
     * Wall-clock millis of the last handled button or countdown action; starting at 0 means the
     * first call always passes the 1000 ms check in applyListening.
     */
    private var lastJumpTime = 0L
    private val relayOrderViewControl = RelayOrderViewControl.getInstance()

    val fareList = ArrayList<BillFare>() //将要加载进列表的list
    var fares = ArrayList<BillFare>()

    val orderFareFeeList = ArrayList<List<BillFare>>() //作为childlist

    private var feeAdapter: BillTravelAdapter? = null
    private var otherAdapter: RecyAdapter? = null
    private var platformAdapter: RecyAdapter? = null

    /**
     * Data lists for otherAdapter and platformAdapter, which are created in initView.
     */
    var otherFares = ArrayList<BillFare>()
    var platformFares = ArrayList<BillFare>()

    var expandedStates = ArrayList<Int>() //保存grouplist中每个item展开状态

    override fun getBarTitle(): String? = "行程完成"

    override fun isBarDarkMode(): Boolean = true

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    override fun dealIntent(intent: Intent) {
        // A missing extra leaves the field null; a null orderId is later sent to the presenter as
        // "".
        orderId = intent.getStringExtra(ORDER_ID_EXTRA)
        relayOrderId = intent.getStringExtra(RELAY_ORDER_ID_EXTRA)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complete
    }


    override fun registerListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillDetailPresenter(presenterDependency())


        // Both null and "" count as a normal order, so the relay type needs a non-empty relay id.
        var orderType = if(relayOrderId.isNullOrEmpty()){
            Constant.SendOrderType.NORMAL.type
        }else{
            Constant.SendOrderType.RELAY.type
        }

        presenter?.loadBillDetail(orderId ?: "", this, this, orderType, relayOrderId)

        //是否订单，都清空栈内Activity
        ActivityLifecycleManager.clearStackExceptStr(mutableListOf("CompleteActivity", "MainActivity"))


    }


    override fun initView() {
        // The first tick replaces it at once with the type-specific text.
        tv_continue.text = "${COUNTDOWN_SECONDS}秒后继续听单"
        //费用条目信息
        feeAdapter = BillTravelAdapter(this, fareList, orderFareFeeList)
        otherAdapter = RecyAdapter(R.layout.bill_travel_group_layout, otherFares)
        platformAdapter = RecyAdapter(R.layout.bill_travel_group_layout, platformFares)

        el_view.setAdapter(feeAdapter)
        el_view.setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener {
            //保存一级item展开的状态
            expandedStates.set(it,1)
            fareList[it].showUp = true
            feeAdapter?.notifyDataSetChanged()
            // The list's height is set by hand, so it has to be measured again after each expand
            // or collapse or the rows would be clipped.
            fitListHeight(el_view, feeAdapter)
        })
        el_view.setOnGroupCollapseListener(ExpandableListView.OnGroupCollapseListener {
            expandedStates.set(it,0)
            fareList[it].showUp = false
            feeAdapter?.notifyDataSetChanged()
            fitListHeight(el_view, feeAdapter)
        })

        // Vertical scrolling is turned off so these lists do not scroll inside the page.
        other_ry.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        other_ry.adapter = otherAdapter
        platfrom_ry.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        platfrom_ry.adapter = platformAdapter
    }

    override fun onResume() {
        super.onResume()
        relayOrderViewControl.attachView(this)
    }

    override fun finishPage() {
        finish()
    }

    @SuppressWarnings("checkResult")
    override fun showBillDetail(data: BillDetail, orderType: Int, relayOrderId: String?) {
        //填充金额
        tv_total_fee?.let {
            // A formatted total of "0.00" is shown as just "0"; any other total is shown as
            // formatted.
            it.text =
                if (ConvertHelper.formatMoney(data.driverTotalAmount) == "0.00") "0"
                else ConvertHelper.formatMoney(data.driverTotalAmount)
        }

        //顺加逆减的情况
        if (data.sunDeduct == true) {
            tv_client.visibility = View.VISIBLE
            // The check is written as "== true" because sunDeduct can be null, and null takes the
            // else branch with the normal labels.
            if (data.totalAmount?.formatPrice(false) == "0.00")
                tv_client?.let {
                    //实际需要客户支付的金额是0元
                    it.text = "（乘客应付金额：0元）"
                }
            else
                tv_client?.let { view ->
                    view.text = "（乘客应付金额：${data.totalAmount?.formatPrice(true)}）"
                }
            travel_fee.text = "抽佣费用项"
            other_fee.text = "免佣费用项"
        } else {
            travel_fee.text = "行程费用项"
            other_fee.text = "其他费用项"
        }

        // This only shows the one-price layout and never hides it again.
        if (data.isOneTimePrice) {
            //显示一口价布局
            layout_oneprice.visibility = View.VISIBLE
        }

        //填充子条目
        BillDetailActivity.fillFareLists(
            this,
            feeAdapter,
            otherAdapter,
            platformAdapter,
            data,
            el_view,
            rl_other,
            rl_platform,
            fareList,
            orderFareFeeList,
            expandedStates
        )

        // In a relay order both buttons are disabled, so only the countdown's onComplete moves the
        // page on.
        if (orderType == Constant.SendOrderType.RELAY.type) {
            //如果是接力单 禁用按钮
            tv_stop.isEnabled = false
            tv_continue.isEnabled = false
        }

        tv_stop?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UmengUtil.stat(R.string.umeng_click_receive_car)
                applyListening(false)
            }

        })
        tv_continue?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UmengUtil.stat(R.string.umeng_click_restart_car)
                applyListening(true)
            }

        })


        // The relayOrderId passed here is the callback's parameter, not the field read from the
        // Intent.
        startCountdown(orderType, relayOrderId)


        //operatedType为1或2时显示标签
        if (data.operatedType == 2 || data.operatedType == 1) {
            travel_tag.visibility = View.VISIBLE
            other_tag.visibility = View.VISIBLE
            platfrom_tag.visibility = View.VISIBLE
            travel_tag.text = data.operatedTypeShow
            other_tag.text = data.operatedTypeShow
            platfrom_tag.text = data.operatedTypeShow
        }
    }

    /**
     * Shared by both buttons and the countdown. Calls less than 1000 ms after the last handled one
     * are dropped. For example, a tap at t=500 ms followed by onComplete at t=1200 ms is skipped,
     * because the gap is 700 ms.
     */
    @Synchronized
    private fun applyListening(isListening: Boolean) {
        //防抖，1秒内只处理一次
        if (System.currentTimeMillis() - lastJumpTime > 1000) {

            if (isListening) {
                //继续听单
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
            } else {
                //停止听单
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            }
            // The timestamp is set before the navigation, so any call that re-enters during the
            // jump is already blocked.
            lastJumpTime = System.currentTimeMillis()

            JumpUtil.gotoPath("/app/home", null, listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), this)

            EventBus.getDefault().post(EventMarkerThree())
        }
    }

    private fun gotoOrderOperation(orderNo: String) {
        val bundle = Bundle().apply {
            putString("ORDER_NO_EXTRA", orderNo)
        }

        // Passes the order number in the bundle under the key "ORDER_NO_EXTRA".
        JumpUtil.gotoPath("/order/operation",null,null,null,bundle)
    }

    /**
     * interval(0, 1s) emits 0,1,2,3 at 0,1,2,3 seconds, and take(4) stops after the fourth value.
     * map turns these into 3,2,1,0, and onComplete runs right after the 0 tick at about 3 s.
     * bindLifecycle on ON_DESTROY ties the stream to this activity.
     */
    private fun startCountdown(orderType: Int, relayOrderId: String? = null) {

        (Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((COUNTDOWN_SECONDS + 1).toLong())
            .map { takeValue -> COUNTDOWN_SECONDS - takeValue }
            .subscribeOn(Schedulers.from(GlobalExecutor.getIOExecutor(TAG)))
            .observeOn(AndroidSchedulers.mainThread())).bindLifecycle(
            this,
            Lifecycle.Event.ON_DESTROY
        ).subscribe(object : Observer<Long> {
            override fun onComplete() {
                // Normal orders, unknown types, and relay orders with an empty relay id all resume
                // listening. Only a relay order with a relay id opens that order's operation page
                // instead.
                if (orderType == Constant.SendOrderType.NORMAL.type) {
                    applyListening(true)
                } else if (orderType == Constant.SendOrderType.RELAY.type) {
                    if (!TextUtils.isEmpty(relayOrderId)) {
                        // The !! cannot fail here, because isEmpty has just ruled out null.
                        gotoOrderOperation(relayOrderId!!)
                    } else {
                        applyListening(true)
                    }
                } else {
                    applyListening(true)
                }
            }

            override fun onNext(t: Long) {
                setCountdownText(t)
            }

            fun setCountdownText(t: Long) {
                tv_continue?.let {
                    it.text = if (orderType == Constant.SendOrderType.NORMAL.type) {
                        t.toString() + "秒后继续听单"
                    } else if (orderType == Constant.SendOrderType.RELAY.type) {
                        t.toString() + "秒后继续服务接力单"
                    } else {
                        t.toString() + "秒后继续听单"
                    }
                }
            }

            // Errors are swallowed, so if the stream fails, onComplete never runs and the page
            // does not move on by itself.
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {

            }
        })
    }


    //计算ExpandListView的高度
    fun fitListHeight(listView: ExpandableListView, adapter: BillTravelAdapter?) {

        // Without an adapter, the list keeps its current height.
        if (adapter == null) {
            return
        }
        // Gives the list a fixed height equal to all group rows, plus the child rows of expanded
        // groups, plus a divider height between each two shown rows. Rows are measured with
        // measure(0, 0), which is UNSPECIFIED in both directions.
        var totalHeight = 0
        var dividerCount = 0
        val groupLen = adapter.groupCount

        for (i in 0 until groupLen) {
            val groupView = adapter.getGroupView(i, false, null, listView)
            groupView.measure(0, 0)
            totalHeight += groupView.measuredHeight //添加group的高
            // N groups add N-1 dividers, one between each pair of neighbouring groups.
            if (i > 0) dividerCount++ //添加child条目间的间隔
        }


        // Child rows are counted only for groups whose flag is 1. Indices run over expandedStates,
        // so groups beyond its size are never counted.
        for (i in expandedStates.indices) {
            val expanded = expandedStates[i]
            //若一级列表展开 则累加其二级条目
            if (expanded == 1) {
                val childLen = adapter.getChildrenCount(i)
                for (y in 0 until childLen) { //遍历二级条目
                    val item = adapter.getChildView(i, y, false, null, listView)
                    item.measure(0, 0)
                    totalHeight += item.measuredHeight  //将子条目高度相加
                    dividerCount++
                }
            }

        }

        val params = listView.layoutParams
        // Example: 3 groups of 50 px, with group 1 expanded holding 2 children of 40 px, and a 2
        // px divider. The groups add 150 px and 2 dividers, the children add 80 px and 2 more
        // dividers, so the height is 230 + 2×4 = 238 px.
        params.height = totalHeight + ((listView.dividerHeight) * dividerCount)
        listView.layoutParams = params
    }

}
