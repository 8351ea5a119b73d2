/*
 * Shows a driver's fare breakdown for one order. The order id arrives in the intent, initData asks
 * BillDetailPresenter for the bill, and the presenter calls back showBillDetail, which sets the
 * header texts and then calls fillFareLists to sort fare rows into three sections. Trip rows go to
 * an ExpandableListView whose group rows, child lists and expand flags are three parallel
 * companion lists that must stay index-aligned. Extra fees and the platform surcharge go to two
 * RecyclerViews that do not scroll. All these lists live in the companion object, so every
 * instance shares them; they are cleared and refilled in place, and adjustListHeight resizes the
 * expandable list whenever a group opens or closes.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.extens.formatPrice
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.BillFare
import com.dorrenor.ordermodule.adapter.BillTravelAdapter
import com.dorrenor.ordermodule.adapter.RecyAdapter
import com.dorrenor.ordermodule.contract.BillDetailView
import com.dorrenor.ordermodule.presenter.BillDetailPresenter
import com.dorrenor.ordermodule.presenter.operate.RelayOrderViewControl
import com.bralevex.library.util.base.ConvertHelper

import kotlinx.android.synthetic.main.activity_bill_detail.*

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * showBillDetail binds expandAdapter, otherAdapter and platformAdapter, so initView must have run
 * before the presenter calls back. If it has not, the adapters are null, adjustListHeight returns
 * early and no rows are bound.
 */
class BillDetailActivity : BaseKoinActivity(), BillDetailView {

    private var presenter: BillDetailPresenter? = null
    /**
     * Shared instance; onResume attaches this activity to it again each time the page comes to the
     * front.
     */
    private val viewControl: RelayOrderViewControl = RelayOrderViewControl.getInstance()

    private var orderId: String? = null

    private var expandAdapter: BillTravelAdapter? = null
    private var otherAdapter: RecyAdapter? = null
    private var platformAdapter: RecyAdapter? = null
    /**
     * Holds -1 until a group is first expanded, then the index of the most recently expanded
     * group. Collapsing does not reset it; onDestroy reads it.
     */
    private var expandedGroup: Int = -1

    companion object {
        private const val EXTRA_ORDER_ID = "orderid"

        /**
         * Group rows of the trip section. Index i here, index i of travelChildFares and index i of
         * expandState describe the same group.
         */
        val travelFares = ArrayList<BillFare>()
        /**
         * Scratch child list for the group being built. After a group takes it, it is replaced
         * with a new list rather than cleared, so the next rows never write into that group's
         * children.
         */
        var tempFares = ArrayList<BillFare>()
        val travelChildFares = ArrayList<List<BillFare>>()
        /**
         * fillFareLists clears otherFares and platformFares in place instead of replacing them, so
         * the adapters created in initView keep pointing at the filled lists.
         */
        var otherFares = ArrayList<BillFare>()
        var platformFares = ArrayList<BillFare>()
        /**
         * One flag per trip group: 1 means expanded, 0 means collapsed. Only groups flagged 1 have
         * their children counted by adjustListHeight.
         */
        var expandState = ArrayList<Int>()

        @JvmStatic
        fun start(activity: Activity?, orderId: String?) {
            // The order id travels under EXTRA_ORDER_ID, and dealIntent reads it back under the
            // same key.
            val intent = Intent(activity, BillDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            activity?.startActivity(intent)
        }

        fun fillFareLists(context: Context, expandAdapter: BillTravelAdapter?, otherAdapter: RecyAdapter?, platformAdapter: RecyAdapter?, data: BillDetail, elView: ExpandableListView, rl_other: RelativeLayout, rl_platform: RelativeLayout, travelList: ArrayList<BillFare>, travelChildList: ArrayList<List<BillFare>>, isExpand: ArrayList<Int>) {
            travelList.clear()
            // Reassigned rather than cleared, because groups from a previous fill may still
            // reference the old list object.
            tempFares = ArrayList()
            travelChildList.clear()
            isExpand.clear()
            otherFares.clear()
            platformFares.clear()
            //一口价
            if (data.isOneTimePrice) {
                // sunDeduct selects the value set for the whole bill. When it is true, rows use
                // orderCapFee, the Sun variants or invariablePrice; otherwise they use capPrice,
                // the plain variants or price.
                if (data.sunDeduct == true) {
                    travelList.add(BillFare("一口价", data.orderCapFee, 0, null, false, false))
                } else {
                    travelList.add(BillFare("一口价", data.capPrice, 0, null, false, false))
                }
                // The one-price row gets the current empty tempFares as its child list, plus a 0
                // flag, so the three parallel lists grow together.
                travelChildList.add(tempFares)
                isExpand.add(0)
                // When operatedType is 1, the one-price section ends with the fixed-price row
                // alone.
                if (data.operatedType != 1) {
                    if (data.providerFromHXZ == true) {
                        if (data.operatedType != 2) {
                            if (data.sunDeduct == true) {
                                data.driverUndertakeTotalRefundSun?.let {
                                    if (it.toDouble() != 0.0) {
                                        // Negated before display, so a stored refund of 12.50
                                        // appears as -12.50. This row needs providerFromHXZ true
                                        // and an operatedType other than 2.
                                        travelList.add(BillFare("行程费退款", it.negate(), 0, R.color.color_orange, false, false))
                                        travelChildList.add(tempFares)
                                        isExpand.add(0)
                                    }
                                }
                            } else {
                                data.driverUndertakeTotalRefund?.let {
                                    if (it.toDouble() != 0.0) {
                                        travelList.add(BillFare("行程费退款", it.negate(), 0, R.color.color_orange, false, false))
                                        travelChildList.add(tempFares)
                                        isExpand.add(0)
                                    }
                                }
                            }
                        }
                    }
                    // The adjustment row's label comes from the sign of the amount through
                    // formatFareLabel; a zero amount adds no row.
                    if (data.providerFromHXZ == true) {
                        if (data.sunDeduct == true) {
                            data.driverUndertakeTotalAlertSun?.let {
                                val addOrDesc = formatFareLabel("行程费", it)
                                if (it.toDouble() != 0.0) {
                                    travelList.add(BillFare(addOrDesc, it, 0, R.color.color_orange, false, false))
                                    travelChildList.add(tempFares)
                                    isExpand.add(0)
                                }
                            }
                        } else {
                            data.driverUndertakeTotalAlert?.let {
                                val addOrDesc = formatFareLabel("行程费", it)
                                if (it.toDouble() != 0.0) {
                                    travelList.add(BillFare(addOrDesc, it, 0, R.color.color_orange, false, false))
                                    travelChildList.add(tempFares)
                                    isExpand.add(0)
                                }
                            }
                        }
                    }

                    //修改费用项 hxz运单不显示
                    if (data.operatedType == 2 && data.providerFromHXZ == false) {
                        // With operatedType 2, only the altered start-fare row is added. With type
                        // 3, the altered row and the refund row are both added.
                        addAlteredFare(data.startFare?.alteredPrice, "起步价", travelList, travelChildList, isExpand)
                    }
                    if (data.operatedType == 3 && data.providerFromHXZ == false) {
                        addAlteredFare(data.startFare?.alteredPrice, "起步价", travelList, travelChildList, isExpand)
                        data.startFare?.refundedPrice?.let {
                            if (it.toDouble() != 0.0) {
                                // Unlike the row at the top of this branch, this refund amount is
                                // shown exactly as stored, without being negated.
                                travelList.add(BillFare("起步价退款", it, 0, R.color.color_orange, false, false))
                                travelChildList.add(tempFares)
                                isExpand.add(0)
                                tempFares = ArrayList()
                            }
                        }
                    }
                    if (data.operatedType == 2 && data.providerFromHXZ == false) {
                        addAlteredFare(data.distanceFee?.alteredPrice, "里程费", travelList, travelChildList, isExpand)
                    }
                    if (data.operatedType == 3 && data.providerFromHXZ == false) {
                        addAlteredFare(data.distanceFee?.alteredPrice, "里程费", travelList, travelChildList, isExpand)
                        data.distanceFee?.refundedPrice?.let {
                            if (it.toDouble() != 0.0) {
                                travelList.add(BillFare("里程费退款", it, 0, R.color.color_orange, false, false))
                                travelChildList.add(tempFares)
                                isExpand.add(0)
                                tempFares = ArrayList()
                            }
                        }
                    }
                    if (data.operatedType == 2 && data.providerFromHXZ == false) {
                        addAlteredFare(data.timeFee?.alteredPrice, "时长费", travelList, travelChildList, isExpand)
                    }
                    if (data.operatedType == 3 && data.providerFromHXZ == false) {
                        addAlteredFare(data.timeFee?.alteredPrice, "时长费", travelList, travelChildList, isExpand)
                        data.timeFee?.refundedPrice?.let {
                            if (it.toDouble() != 0.0) {
                                // This branch does not replace tempFares afterwards. Since nothing
                                // is added to tempFares anywhere in the one-price branch, every
                                // row here shares the same empty child list.
                                travelList.add(BillFare("时长费退款", it, 0, R.color.color_orange, false, false))
                                travelChildList.add(tempFares)
                                isExpand.add(0)
                            }
                        }
                    }
                }
                //非一口价
            } else {
                if (data.sunDeduct == true) {
                    // Itemized start fare: its fifth argument is true, and true appears only on
                    // rows that get their own child entries.
                    val fare = BillFare("起步价", data.startFare?.invariablePrice, 0, null, true, false)
                    travelList.add(fare)
                } else {
                    val fare = BillFare("起步价", data.startFare?.price, 0, null, true, false)
                    travelList.add(fare)
                }
                isExpand.add(0)
                // Child row with only the display text from startFareShow and no amount.
                tempFares.add(BillFare(data.startFare?.startFareShow, null, 0, null, false, false))
                travelChildList.add(tempFares)
                tempFares = ArrayList()
                if (data.operatedType == 2) {
                    // Unlike the one-price branch and the distance rows, the start-fare altered
                    // and refund rows here are added without checking providerFromHXZ.
                    addAlteredFare(data.startFare?.alteredPrice, "起步价", travelList, travelChildList, isExpand)
                }
                if (data.operatedType == 3) {
                    addAlteredFare(data.startFare?.alteredPrice, "起步价", travelList, travelChildList, isExpand)
                    data.startFare?.refundedPrice?.let {
                        if (it.toDouble() != 0.0) {
                            travelList.add(BillFare("起步价退款", it, 0, R.color.color_orange, false, false))
                            travelChildList.add(tempFares)
                            isExpand.add(0)
                            tempFares = ArrayList()
                        }
                    }
                }
                // Added only when price is present and greater than zero. Comparing BigDecimal
                // values ignores scale, so 0.00 is excluded too. The label rounds spendTotal to
                // one decimal with HALF_UP: 12.35 becomes 12.4 and 12.34 becomes 12.3.
                data.distanceFee?.let { distanceFee ->
                    if (distanceFee.price != null && distanceFee.price!! > BigDecimal.ZERO) {
                        if (data.sunDeduct == true) {
                            travelList.add(BillFare("里程费（${distanceFee.spendTotal?.setScale(1, RoundingMode.HALF_UP)}公里）", distanceFee.invariablePrice, 0, null, true, false))
                        } else {
                            val fare = BillFare("里程费（${distanceFee.spendTotal?.setScale(1, RoundingMode.HALF_UP)}公里）", distanceFee.price, 0, null, true, false)
                            travelList.add(fare)
                        }
                        // Two child rows: the start mileage with no amount, then the billed
                        // mileage carrying the same amount as the group row.
                        tempFares.add(BillFare("起步里程${distanceFee.startMile?.setScale(1, RoundingMode.HALF_UP)}公里", null, 0, null, false, false))
                        if (data.sunDeduct == true) {
                            tempFares.add(BillFare("计费里程${distanceFee.spendDetail?.setScale(1, RoundingMode.HALF_UP)}公里", distanceFee.invariablePrice, 0, null, false, false))
                        } else {
                            tempFares.add(BillFare("计费里程${distanceFee.spendDetail?.setScale(1, RoundingMode.HALF_UP)}公里", distanceFee.price, 0, null, false, false))
                        }
                        travelChildList.add(tempFares)
                        isExpand.add(0)

                        tempFares = ArrayList()
                    }
                }
                // providerFromHXZ == false is false when the flag is null, so a missing flag also
                // suppresses these distance rows.
                if (data.operatedType == 2 && data.providerFromHXZ == false) {
                    addAlteredFare(data.distanceFee?.alteredPrice, "里程费", travelList, travelChildList, isExpand)
                }
                if (data.operatedType == 3 && data.providerFromHXZ == false) {
                    addAlteredFare(data.distanceFee?.alteredPrice, "里程费", travelList, travelChildList, isExpand)
                    data.distanceFee?.refundedPrice?.let {
                        if (it.toDouble() != 0.0) {
                            travelList.add(BillFare("里程费退款", it, 0, R.color.color_orange, false, false))
                            travelChildList.add(tempFares)
                            isExpand.add(0)
                            tempFares = ArrayList()
                        }
                    }
                }
                // Minutes are rounded to whole numbers with HALF_UP, so 7.5 shows as 8 and 7.4 as
                // 7. The child rows follow the same pattern as distance: start minutes, then
                // billed minutes with the amount.
                data.timeFee?.let { timeFee ->
                    if (timeFee.price != null && timeFee.price!! > BigDecimal.ZERO) {
                        if (data.sunDeduct == true) {
                            travelList.add(BillFare("时长费（${timeFee.spendTotal?.setScale(0, RoundingMode.HALF_UP)}分钟）", timeFee.invariablePrice, 0, null, true, false))
                        } else {
                            val fare = BillFare("时长费（${timeFee.spendTotal?.setScale(0, RoundingMode.HALF_UP)}分钟）", timeFee.price, 0, null, true, false)
                            travelList.add(fare)
                        }
                        tempFares.add(BillFare("起步时长${timeFee.startMinute?.setScale(0, RoundingMode.HALF_UP)}分钟", null, 0, null, false, false))

                        if (data.sunDeduct == true) {
                            tempFares.add(BillFare("计费时长${timeFee.spendDetail?.setScale(0, RoundingMode.HALF_UP)}分钟", timeFee.invariablePrice, 0, null, false, false))
                        } else {
                            tempFares.add(BillFare("计费时长${timeFee.spendDetail?.setScale(0, RoundingMode.HALF_UP)}分钟", timeFee.price, 0, null, false, false))
                        }
                        travelChildList.add(tempFares)
                        isExpand.add(0)
                        tempFares = ArrayList()
                    }
                }
                // As with the start fare, time adjustments in the itemized branch do not check
                // providerFromHXZ.
                if (data.operatedType == 2) {
                    addAlteredFare(data.timeFee?.alteredPrice, "时长费", travelList, travelChildList, isExpand)
                }
                if (data.operatedType == 3) {
                    addAlteredFare(data.timeFee?.alteredPrice, "时长费", travelList, travelChildList, isExpand)
                    data.timeFee?.refundedPrice?.let {
                        if (it.toDouble() != 0.0) {
                            travelList.add(BillFare("时长费退款", it, 0, R.color.color_orange, false, false))
                            travelChildList.add(tempFares)
                            isExpand.add(0)
                            tempFares = ArrayList()
                        }
                    }
                }
                //远途费
                data.longDistanceFee?.let { longDistanceFee ->
                    if (longDistanceFee.price != null && longDistanceFee.price!! > BigDecimal.ZERO) {
                        if (data.sunDeduct == true) {
                            // The label shows longDistanceMileage to one decimal. The single child
                            // row shows longDistanceFareShow alongside the same amount as the
                            // group.
                            travelList.add(BillFare("远途费（${longDistanceFee.longDistanceMileage?.setScale(1, RoundingMode.HALF_UP)}公里）", longDistanceFee.invariablePrice, 0, null, true, false))
                            tempFares.add(BillFare("${longDistanceFee.longDistanceFareShow}", longDistanceFee.invariablePrice, 0, null, false, false))
                        } else {
                            val fare = BillFare("远途费（${longDistanceFee.longDistanceMileage?.setScale(1, RoundingMode.HALF_UP)}公里）", longDistanceFee.price, 0, null, true, false)
                            travelList.add(fare)
                            tempFares.add(BillFare("${longDistanceFee.longDistanceFareShow}", longDistanceFee.price, 0, null, false, false))
                        }
                        travelChildList.add(tempFares)
                        isExpand.add(0)
                        tempFares = ArrayList()
                    }
                }
            }
            // Appended after either branch when commission applies and a rate exists. tempFares is
            // empty at this point, so the rate row gets an empty child list and a 0 flag, keeping
            // the lists aligned.
            if (data.sunDeduct == true && data.deductRate != null) {
                if (data.sunDeduct == true) {
                    travelList.add(BillFare("抽佣比例", data.deductRate, 0, null, false, false))
                }
                travelChildList.add(tempFares)
                isExpand.add(0)
            }
            // Other fees are built in this order: highway, road/bridge, parking, service. Each
            // starts with its base fee; operatedType 2 adds the altered row, and type 3 adds the
            // altered row and the refund.
            data.highSpeedFare?.let {
                if (it.toDouble() != 0.0) {
                    otherFares.add(BillFare("高速费", it, 0, null, false, false))
                }
            }
            if (data.operatedType == 2) {
                addAlteredHighSpeedFare(data, otherFares)
            }
            if (data.operatedType == 3) {
                addAlteredHighSpeedFare(data, otherFares)
                data.refundedHighSpeedFare?.let {
                    if (it.toDouble() != 0.0) {
                        otherFares.add(BillFare("高速费退款", it, 0, R.color.color_orange, false, false))
                    }
                }
            }
            data.roadFare?.let {
                if (it.toDouble() != 0.0) {
                    otherFares.add(BillFare("路桥费", it, 0, null, false, false))
                }
            }
            if (data.operatedType == 2) {
                addAlteredRoadFare(data, otherFares)
            }
            if (data.operatedType == 3) {
                addAlteredRoadFare(data, otherFares)
                data.refundedRoadFare?.let {
                    if (it.toDouble() != 0.0) {
                        otherFares.add(BillFare("路桥费退款", it, 0, R.color.color_orange, false, false))
                    }
                }
            }
            data.parkingFare?.let {
                if (it.toDouble() != 0.0) {
                    otherFares.add(BillFare("停车费", it, 0, null, false, false))
                }
            }
            if (data.operatedType == 2) {
                addAlteredParkingFare(data, otherFares)
            }
            if (data.operatedType == 3) {
                addAlteredParkingFare(data, otherFares)
                data.refundedParkingFare?.let {
                    if (it.toDouble() != 0.0) {
                        otherFares.add(BillFare("停车费退款", it, 0, R.color.color_orange, false, false))
                    }
                }
            }
            // The service row appears only when serviceFareType is set and serviceFeeName exactly
            // equals the holiday service-fee label.
            data.serviceFareType?.let {
                it.toInt()
                if ("节假日服务费" == data.serviceFeeName) {
                    otherFares.add(BillFare(data.serviceFeeName, data.serviceFare, 0, null, false, false))
                }
            }
            if (data.operatedType == 2) {
                addAlteredServiceFare(data, otherFares)
            }
            if (data.operatedType == 3) {
                addAlteredServiceFare(data, otherFares)
                data.refundedServiceFare?.let {
                    if (it.toDouble() != 0.0) {
                        // The refund label is the service fee name followed by the refund suffix.
                        otherFares.add(BillFare("${data.serviceFeeName}退款", it, 0, R.color.color_orange, false, false))
                    }
                }
            }

            data.surchargeFee?.let {
                if (it.toDouble() != 0.0) {
                    // The platform surcharge is the only row in the platform section; when it is
                    // null or zero, that section is hidden.
                    platformFares.add(BillFare("平台信息服务费", it, 0, null, false, false))
                }
            }

            // The trip list cannot scroll by itself, so after the data changes its height is
            // recomputed from the current groups and flags.
            if (travelList.size == 0) {
                elView.visibility = View.GONE
            } else {
                expandAdapter?.notifyDataSetChanged()
                adjustListHeight(elView, expandAdapter, isExpand)
            }
            if (otherFares.size == 0) {
                rl_other.visibility = View.GONE
            } else {
                // Passes the same list object the adapter was built with in initView.
                otherAdapter?.setNewData(otherFares)
            }
            if (platformFares.size == 0) {
                rl_platform.visibility = View.GONE
            } else {
                platformAdapter?.setNewData(platformFares)
            }
        }


        /**
         * Adds the altered highway fee to the other-fees list when it is present and non-zero,
         * labeled by its sign. It never touches the trip lists, so no child entry or flag is
         * needed.
         */
        private fun addAlteredHighSpeedFare(data: BillDetail, otherFares: ArrayList<BillFare>) {
            data.alteredHighSpeedFare?.let { alteredHighSpeedFare ->
                val addOrDesc = formatFareLabel("高速费", alteredHighSpeedFare)
                if (alteredHighSpeedFare.toDouble() != 0.0) {
                    otherFares.add(BillFare(addOrDesc, alteredHighSpeedFare, 0, R.color.color_orange, false, false))
                }
            }
        }

        /**
         * Same as the highway helper, but for the altered road/bridge fee.
         */
        private fun addAlteredRoadFare(data: BillDetail, otherFares: ArrayList<BillFare>) {
            data.alteredRoadFare?.let { alteredRoadFare ->
                val addOrDesc = formatFareLabel("路桥费", alteredRoadFare)
                if (alteredRoadFare.toDouble() != 0.0) {
                    otherFares.add(BillFare(addOrDesc, alteredRoadFare, 0, R.color.color_orange, false, false))
                }
            }
        }

        /**
         * Same as the highway helper, but for the altered parking fee.
         */
        private fun addAlteredParkingFare(data: BillDetail, otherFares: ArrayList<BillFare>) {
            data.alteredParkingFare?.let { alteredParkingFare ->
                val addOrDesc = formatFareLabel("停车费", alteredParkingFare)
                if (alteredParkingFare.toDouble() != 0.0) {
                    otherFares.add(BillFare(addOrDesc, alteredParkingFare, 0, R.color.color_orange, false, false))
                }
            }
        }

        /**
         * Same as the highway helper, but the label is built from serviceFeeName instead of a
         * fixed fee name.
         */
        private fun addAlteredServiceFare(data: BillDetail, otherFares: ArrayList<BillFare>) {
            data.alteredServiceFare?.let { alteredServiceFare ->
                val addOrDesc = formatFareLabel(data.serviceFeeName.toString(), alteredServiceFare)
                if (alteredServiceFare.toDouble() != 0.0) {
                    otherFares.add(BillFare(addOrDesc, alteredServiceFare, 0, R.color.color_orange, false, false))
                }
            }
        }

        /**
         * Altered rows land in the travel section; their child list and expand flag go to the lists
         * passed in, so group i, its children and its flag stay at the same index.
         */
        private fun addAlteredFare(fare: BigDecimal?, fareName: String, fares: ArrayList<BillFare>, childFares: ArrayList<List<BillFare>>, expand: ArrayList<Int>) {
            // Hands the current empty tempFares to the new group, then swaps in a fresh list, so
            // tempFares changes as a side effect.
            fare?.let {
                val addOrDesc = formatFareLabel(fareName, it)
                if (it.toDouble() != 0.0) {
                    fares.add(BillFare(addOrDesc, it, 0, R.color.color_orange, false, false))
                    childFares.add(tempFares)
                    expand.add(0)
                    tempFares = ArrayList()
                }
            }
        }

        /**
         * Appends a suffix chosen by sign: a fare of 5 gets the label followed by 增加, and -3 gets
         * 扣减. Zero yields an empty label, but every caller skips zero before using it.
         */
        private fun formatFareLabel(label: String, fare: BigDecimal): String {
            return when {
                fare > BigDecimal.ZERO -> {
                    "$label" + "增加"
                }
                fare < BigDecimal.ZERO -> {
                    "$label" + "扣减"
                }
                else -> {
                    ""
                }
            }
        }

        // Sizes the list to its measured groups and expanded children so it does not scroll by itself
        fun adjustListHeight(listView: ExpandableListView, adapter: BillTravelAdapter?, isExpand: ArrayList<Int> = expandState) {
            // With no adapter, the list keeps its current height.
            if (adapter == null) {
                return
            }

            var totalHeight = 0
            var dividerCount = 0

            for (i in 0 until adapter.groupCount) {
                // Requests a view without a convertView to reuse. measure(0, 0) passes UNSPECIFIED
                // on both axes, so measuredHeight is the row's natural height.
                val groupItem = adapter.getGroupView(i, false, null, listView)
                groupItem.measure(0, 0)
                totalHeight += groupItem.measuredHeight
                // One divider above every row but the first; each child row below has one too.
                if (i > 0) dividerCount++
            }

            // Children are measured only for groups flagged 1 in isExpand, so the flags must
            // match the adapter's group order.
            for (i in 0 until isExpand.size) {
                if (isExpand[i] == 1) {
                    for (j in 0 until adapter.getChildrenCount(i)) {
                        val childItem = adapter.getChildView(i, j, false, null, listView)
                        childItem.measure(0, 0)
                        totalHeight += childItem.measuredHeight
                        dividerCount++
                    }
                }
            }

            val params = listView.layoutParams
            // Example: three groups of 100px with group 1 expanded to two 50px children and a 2px
            // divider give 300 + 100 = 400px of rows and 2 + 2 = 4 dividers, so 408px.
            params.height = totalHeight + listView.dividerHeight * dividerCount
            listView.layoutParams = params
        }
    }

    override fun dealIntent(intent: Intent) {
        // Stays null when the extra is absent; initData then sends an empty id to the presenter.
        orderId = intent.getStringExtra(EXTRA_ORDER_ID)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        // The back arrow closes the page, the same way finishPage does.
        return { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun getBarTitle(): String? {
        return getString(R.string.str_fare_detail)
    }


    override fun initView() {
        // Each adapter wraps a companion list directly, so fillFareLists only has to refill those
        // lists and notify the adapters.
        expandAdapter = BillTravelAdapter(this@BillDetailActivity, travelFares, travelChildFares)
        otherAdapter = RecyAdapter(R.layout.bill_travel_group_layout, otherFares)
        platformAdapter = RecyAdapter(R.layout.bill_travel_group_layout, platformFares)
    }

    override fun registerListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillDetailPresenter(presenterDependency())
        // Passes this activity both as the BillDetailView callback and as its second argument,
        // with the NORMAL order type.
        presenter?.loadBillDetail(orderId ?: "", this, this, Constant.SendOrderType.NORMAL.type)
    }

    override fun showBillDetail(data: BillDetail, driverInceDays: Int, orderTime: String?) {
        // Shows a bare "0" when the formatted total is 0.00; otherwise it shows the formatted
        // amount.
        tv_total_fee?.text = if (ConvertHelper.formatMoney(data.driverTotalAmount) == "0.00") "0"
        else ConvertHelper.formatMoney(data.driverTotalAmount)
        // Under commission, the passenger amount line is shown and the two section headers switch
        // to the commission and commission-free titles.
        if (data.sunDeduct == true) {
            tv_client.visibility = View.VISIBLE
            if (data.totalAmount?.formatPrice(false) == "0.00") {
                tv_client?.text = "（乘客应付金额：0元）"
            } else {
                tv_client?.text = "（乘客应付金额：${data.totalAmount?.formatPrice(true)}）"
            }
            travel_fee.text = "抽佣费用项"
            other_fee.text = "免佣费用项"
        } else {
            travel_fee.text = "行程费用项"
            other_fee.text = "其他费用项"
        }

        // Tags appear only for operatedType 1 or 2, and all three show the same operatedTypeShow
        // text.
        if (data.operatedType == 2 || data.operatedType == 1) {
            travel_tag.visibility = View.VISIBLE
            other_tag.visibility = View.VISIBLE
            platfrom_tag.visibility = View.VISIBLE
            travel_tag.text = data.operatedTypeShow
            other_tag.text = data.operatedTypeShow
            platfrom_tag.text = data.operatedTypeShow
        }

        if (data.isOneTimePrice) {
            layout_oneprice.visibility = View.VISIBLE
        }

        // Passes the companion lists, so the default argument in later adjustListHeight calls
        // refers to the same expandState filled here.
        fillFareLists(this, expandAdapter, otherAdapter, platformAdapter, data, el_view, rl_other, rl_platform, travelFares, travelChildFares, expandState)

        el_view.setAdapter(expandAdapter)
        el_view.setOnGroupExpandListener {
            // Flags the group expanded and marks its row with showUp, refreshes the adapter, then
            // resizes the list so the new children fit.
            expandState[it] = 1
            travelFares[it].showUp = true
            expandAdapter?.notifyDataSetChanged()
            adjustListHeight(el_view, expandAdapter)
            expandedGroup = it
        }
        el_view.setOnGroupCollapseListener {
            // Reverses the expand step, and the recomputed height drops that group's children.
            expandState[it] = 0
            travelFares[it].showUp = false
            expandAdapter?.notifyDataSetChanged()
            adjustListHeight(el_view, expandAdapter)
        }

        // Vertical scrolling is turned off so the RecyclerView lays out every row inside the page
        // instead of scrolling internally.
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

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (expandedGroup == -1) {
            return
        }
        // expandState lives in the companion and outlives this activity, so the last expanded
        // group's flag is cleared and the height recomputed before the page goes away.
        expandState[expandedGroup] = 0
        adjustListHeight(el_view, expandAdapter)
    }

    override fun onResume() {
        super.onResume()
        // Attaches again on every resume, not just on the first start.
        viewControl.attachView(this)
    }

    override fun finishPage() {
        // Called through BillDetailView so that other code can close the page.
        finish()
    }
}
