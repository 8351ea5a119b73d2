/*
 * Models the fare breakdown of one order as sent by the server and carries it between Android
 * components. Moshi fills each nullable property from the JSON key named in its @Json annotation,
 * and four nested classes hold the base, time, distance and long-distance fee parts. Each class
 * implements Parcelable by hand: writeToParcel writes the fields in constructor order, and
 * CREATOR.createFromParcel reads them back by position into the constructor, so the two lists must
 * stay in the same order. BigDecimal amounts go through writeSerializable and strings through
 * writeString, and both of these encode null themselves. Nullable Int and Boolean values and the
 * nested objects are each preceded by an int presence flag. Two computed properties derive the
 * one-price state and the service-fee label from the type codes.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * describe :详单
 */
data class BillDetail(
        @Json(name = "totalAmount")
        var totalAmount: BigDecimal? = null,//总金额
        @Json(name = "driverTotalAmount")
        var driverTotalAmount: BigDecimal? = null,//司机端订单金额展示
        @Json(name = "orderCapFee")
        var orderCapFee: BigDecimal? = null,//订单费用封顶标识，当司机端实际金额有修改时，若订单被计算出来的费用大于后台设置的费用封顶值，以该值为准，不是0时显示
        @Json(name = "driverUndertakeTotalAlertSun")
        var driverUndertakeTotalAlertSun: BigDecimal? = null,//司机收入，当司机端修改实际金额有调价行为时，展示,没有修改点行为则不展示

        //费用详情
        @Json(name = "startFare")
        var startFare: StartFare? = null,//起步费
        @Json(name = "timeFee")
        var timeFee: TimeFee? = null,//时长费
        @Json(name = "distanceFee")
        var distanceFee: DistanceFee? = null,//里程费
        @Json(name = "longDistanceFare")
        var longDistanceFee: LongDistanceFee? = null,//远途费
        @Json(name = "parkingFare")
        var parkingFare: BigDecimal? = null,//停车费
        @Json(name = "roadFare")
        var roadFare: BigDecimal? = null,//路桥费
        @Json(name = "highSpeedFare")
        var highSpeedFare: BigDecimal? = null,//高速费
        @Json(name = "otherFare")
        var otherFare: BigDecimal? = null,//其他费用

        //退款
        @Json(name = "driverUndertakeTotalRefund")
        var driverUndertakeTotalRefund: BigDecimal? = null,//退款总金额，总金额减去(司机承担费用（fixedPrice+alteredTimeFee+alteredDistanceFee+alteredImmutablePrice）+补贴券)
        @Json(name = "driverUndertakeTotalRefundSun")
        var driverUndertakeTotalRefundSun: BigDecimal? = null,//司机收入，司机总金额减去司机承担费用（fixedPrice+alteredTimeFee+alteredDistanceFee+alteredImmutablePrice）
        @Json(name = "driverUndertakeTotalAlert")
        var driverUndertakeTotalAlert: BigDecimal? = null,//司机承担费用总和，（fixedPrice+alteredTimeFee+alteredDistanceFee+alteredImmutablePrice）

        //一口价
        @Json(name = "priceType")
        var priceType: Int? = null,//-1.自定义价格，0-非一口价，1-一口价，2-新一口价
        @Json(name = "capPrice")
        var capPrice: BigDecimal? = null,//封顶价格，接单时使用的结构对象中的封顶价格，priceType=2显示
        @Json(name = "surchargeFee")
        var surchargeFee: BigDecimal? = null,//超里程费，priceType=2显示

        //服务费
        @Json(name = "serviceFareType")
        var serviceFareType: Int? = null,//服务费类型
        @Json(name = "serviceFare")
        var serviceFare: BigDecimal? = null,//服务费金额
        @Json(name = "sunDeduct")
        var sunDeduct: Boolean? = false,//是否扣掉司机收入中
        @Json(name = "deductRate")
        var deductRate: BigDecimal? = null,//司机分成比例

        //提前全额付款
        @Json(name = "alteredParkingFare")
        var alteredParkingFare: BigDecimal? = null,//进1保1:一次计费价格 提前全额付款:修改后停车费
        @Json(name = "refundedParkingFare")
        var refundedParkingFare: BigDecimal? = null,//停车费需要退款的费用 提前全额付款:退款停车费
        @Json(name = "alteredRoadFare")
        var alteredRoadFare: BigDecimal? = null,//提前全额付款:修改后路桥费
        @Json(name = "refundedRoadFare")
        var refundedRoadFare: BigDecimal? = null,//路桥费需要退款的费用 提前全额付款:退款路桥费
        @Json(name = "alteredHighSpeedFare")
        var alteredHighSpeedFare: BigDecimal? = null,//提前全额付款:修改后高速费
        @Json(name = "refundedHighSpeedFare")
        var refundedHighSpeedFare: BigDecimal? = null,//高速费需要退款的费用 提前全额付款:退款高速费
        @Json(name = "alteredServiceFare")
        var alteredServiceFare: BigDecimal? = null,//进1保1:实际节假日服务费
        @Json(name = "refundedServiceFare")
        var refundedServiceFare: BigDecimal? = null,//服务费需要退款的费用 进1保1:已经支付的节假日服务费

        @Json(name = "operatedType")
        var operatedType: Int? = null,//1 司机改价 -1 恢复改价
        @Json(name = "operatedTypeShow")
        var operatedTypeShow: String? = null,
        @Json(name = "providerFromHXZ")
        var providerFromHXZ: Boolean? = false
) : Parcelable {
    // Base-fare part of the bill. The parent writes it into the parcel with no class header, so it
    // can only be read back by StartFare.CREATOR at the exact position where BillDetail wrote it.
    data class StartFare(
            @Json(name = "startFareShow")
            var startFareShow: String? = null,//命名
            @Json(name = "price")
            var price: BigDecimal? = null,//起步费总费用
            @Json(name = "invariablePrice")
            var invariablePrice: BigDecimal? = null,//进1保1一次性计价金额，仅进1保1时用
            @Json(name = "alteredPrice")
            var alteredPrice: BigDecimal? = null,//提前全额付款:修改后起步费
            @Json(name = "refundedPrice")
            var refundedPrice: BigDecimal? = null//提前全额付款:退款起步费
    ) : Parcelable {
        /**
         * Writes the label string first, then the four amounts, in the same order as the
         * constructor parameters. The flags argument is not used.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startFareShow)
            // With the Serializable encoding, a null amount round-trips as null without a separate
            // presence flag.
            parcel.writeSerializable(price)
            parcel.writeSerializable(invariablePrice)
            parcel.writeSerializable(alteredPrice)
            parcel.writeSerializable(refundedPrice)
        }

        /**
         * Zero declares that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that the
         * Parcelable contract looks up.
         */
        companion object CREATOR : Parcelable.Creator<StartFare> {
            override fun createFromParcel(parcel: Parcel): StartFare {
                // Reads by position, so the first read must be readString because the writer put
                // the label first. Swapping any two reads would shift every later value into the
                // wrong field.
                return StartFare(
                        parcel.readString(),
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?)
            }

            /**
             * The platform calls this when unparceling arrays of this type; every slot starts as
             * null.
             */
            override fun newArray(size: Int): Array<StartFare?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Time-fee part. Its parcel layout is two amounts, the typeShow string, then seven amounts,
    // following constructor order.
    data class TimeFee(
            @Json(name = "spendDetail")
            var spendDetail: BigDecimal? = null,//订单花费时间详情，单位：分钟
            @Json(name = "spendTotal")
            var spendTotal: BigDecimal? = null,//订单花费时间总和，单位：分钟
            @Json(name = "typeShow")
            var typeShow: String? = null,//命名，适当增加次数
            @Json(name = "price")
            var price: BigDecimal? = null,//时长费总费用
            @Json(name = "invariablePrice")
            var invariablePrice: BigDecimal? = null,//进1保1一次性计价金额，仅进1保1时用
            @Json(name = "startMinute")
            var startMinute: BigDecimal? = null,//订单时长起步时间，单位：分钟
            @Json(name = "startMile")
            var startMile: BigDecimal? = null,//当priceType是2显示（一口价）,时长起步里程
            @Json(name = "alteredPrice")
            var alteredPrice: BigDecimal? = null,//提前全额付款:修改后时长费
            @Json(name = "refundedPrice")
            var refundedPrice: BigDecimal? = null,//提前全额付款:时长费退款
            @Json(name = "cubePrice")
            var cubePrice: BigDecimal? = null//当priceType是2显示（一口价）,乘客的时长费单价
    ) : Parcelable {
        /**
         * Writes ten values with typeShow in third place, so createFromParcel must call readString
         * at that same step.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(spendDetail)
            parcel.writeSerializable(spendTotal)
            parcel.writeString(typeShow)
            parcel.writeSerializable(price)
            parcel.writeSerializable(invariablePrice)
            parcel.writeSerializable(startMinute)
            parcel.writeSerializable(startMile)
            parcel.writeSerializable(alteredPrice)
            parcel.writeSerializable(refundedPrice)
            parcel.writeSerializable(cubePrice)
        }

        /**
         * Zero means no file descriptors or other special objects are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so that it compiles to the static field the Parcelable
         * contract requires.
         */
        companion object CREATOR : Parcelable.Creator<TimeFee> {
            override fun createFromParcel(parcel: Parcel): TimeFee {
                // The only readString is the third argument, matching the writer; every other
                // position is a BigDecimal read cast back from Serializable.
                return TimeFee(
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readString(),
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?)
            }

            /**
             * Slots start as null and are filled by the platform during array unparceling.
             */
            override fun newArray(size: Int): Array<TimeFee?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Distance-fee part. It has the same kinds of fields as TimeFee, but its start fields are in a
    // different order, with startMile early and startMinute last. Reading one class's parcel with
    // the other's CREATOR would therefore put values into the wrong fields.
    data class DistanceFee(
            @Json(name = "spendDetail")
            var spendDetail: BigDecimal? = null,//订单开具价格详情，单位：公里
            @Json(name = "spendTotal")
            var spendTotal: BigDecimal? = null,//订单花费总距离，单位：公里
            @Json(name = "typeShow")
            var typeShow: String? = null,//命名，适当增加次数
            @Json(name = "price")
            var price: BigDecimal? = null,//里程费总费用，可能会有打包价什么奇怪的费用
            @Json(name = "invariablePrice")
            var invariablePrice: BigDecimal? = null,//进1保1一次性计价金额，仅进1保1时用
            @Json(name = "startMile")
            var startMile: BigDecimal? = null,    //订单里程起步费里程，单位：公里,
            @Json(name = "alteredPrice")
            var alteredPrice: BigDecimal? = null,//提前全额付款:修改后里程费
            @Json(name = "refundedPrice")
            var refundedPrice: BigDecimal? = null,//提前全额付款:里程费退款
            @Json(name = "cubePrice")
            var cubePrice: BigDecimal? = null,//当priceType是2显示（一口价）,乘车的每公里价格
            @Json(name = "startMinute")
            var startMinute: BigDecimal? = null//当priceType是2显示（一口价）,里程起步时长
    ) : Parcelable {
        /**
         * Two amounts, the typeShow string, then seven amounts. startMinute comes last here,
         * unlike in TimeFee.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(spendDetail)
            parcel.writeSerializable(spendTotal)
            parcel.writeString(typeShow)
            parcel.writeSerializable(price)
            parcel.writeSerializable(invariablePrice)
            parcel.writeSerializable(startMile)
            parcel.writeSerializable(alteredPrice)
            parcel.writeSerializable(refundedPrice)
            parcel.writeSerializable(cubePrice)
            parcel.writeSerializable(startMinute)
        }

        /**
         * Zero: nothing in this parcel needs special handling.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so that Parcelable lookup finds it as a static field.
         */
        companion object CREATOR : Parcelable.Creator<DistanceFee> {
            override fun createFromParcel(parcel: Parcel): DistanceFee {
                // The argument order must mirror writeToParcel above. For example, the final read
                // becomes startMinute because the writer wrote startMinute last.
                return DistanceFee(
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readString(),
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?)
            }

            /**
             * Used for typed array unparceling; all entries start as null.
             */
            override fun newArray(size: Int): Array<DistanceFee?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Long-distance part. In the parcel, the label string comes first, followed by five amounts.
    data class LongDistanceFee(
            @Json(name = "longDistanceFareShow")
            var longDistanceFareShow: String? = null,//命名
            @Json(name = "price")
            var price: BigDecimal? = null,//远途费
            @Json(name = "invariablePrice")
            var invariablePrice: BigDecimal? = null,//进1保1一次性计价金额，仅进1保1时用
            @Json(name = "longDistanceMileage")
            var longDistanceMileage: BigDecimal? = null,//远途里程
            @Json(name = "alteredPrice")
            var alteredPrice: BigDecimal? = null,//提前全额付款:修改后远途费
            @Json(name = "refundedPrice")
            var refundedPrice: BigDecimal? = null,//提前全额付款:远途费退款
    ) : Parcelable {
        /**
         * Writes six values in constructor order; flags is ignored as in the other parts.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(longDistanceFareShow)
            parcel.writeSerializable(price)
            parcel.writeSerializable(invariablePrice)
            parcel.writeSerializable(longDistanceMileage)
            parcel.writeSerializable(alteredPrice)
            parcel.writeSerializable(refundedPrice)
        }

        /**
         * Zero: no file descriptors are involved.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so that it is emitted as the static field Parcelable
         * needs.
         */
        companion object CREATOR : Parcelable.Creator<LongDistanceFee> {
            override fun createFromParcel(parcel: Parcel): LongDistanceFee {
                // The first read is a string and the other five are BigDecimal reads, mirroring
                // the writer one to one.
                return LongDistanceFee(
                        parcel.readString(),
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?)
            }

            /**
             * Entries start as null until the platform fills them.
             */
            override fun newArray(size: Int): Array<LongDistanceFee?> {
                return arrayOfNulls(size)
            }
        }
    }

    //一口价是否开启
    val isOneTimePrice: Boolean get() {
        // True only for priceType 1 or 2. The codes -1 and 0, and null, all give false: for
        // example, priceType = 2 gives true, while priceType = null gives false because null == 1
        // is false.
        return priceType == 1 || priceType == 2
    }

    //服务费提示
    val serviceFeeName: String get() {
        // Returns the label only when serviceFareType is exactly 1. Any other code, including
        // null, yields an empty string, so callers always get a non-null String.
        return if (serviceFareType == 1) "节假日服务费" else ""
    }

    // Top-level layout: four amounts, the four flagged nested parts, seven amounts, then the type
    // codes and flags mixed in with the remaining amounts, ending with operatedTypeShow and
    // providerFromHXZ. createFromParcel reads the same thirty-three fields in this order, and
    // flags is not passed on to the nested parts.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(totalAmount)
        parcel.writeSerializable(driverTotalAmount)
        parcel.writeSerializable(orderCapFee)
        parcel.writeSerializable(driverUndertakeTotalAlertSun)
        // Writes presence flag 1 followed by the nested fields inline, or a lone 0. Because no
        // class name is written, the reader calls each nested CREATOR directly.
        if (startFare != null) {
            parcel.writeInt(1)
            // The !! is needed because startFare is a mutable var, so Kotlin will not smart-cast
            // it after the null check.
            startFare!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (timeFee != null) {
            parcel.writeInt(1)
            timeFee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (distanceFee != null) {
            parcel.writeInt(1)
            distanceFee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (longDistanceFee != null) {
            parcel.writeInt(1)
            longDistanceFee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(parkingFare)
        parcel.writeSerializable(roadFare)
        parcel.writeSerializable(highSpeedFare)
        parcel.writeSerializable(otherFare)
        parcel.writeSerializable(driverUndertakeTotalRefund)
        parcel.writeSerializable(driverUndertakeTotalRefundSun)
        parcel.writeSerializable(driverUndertakeTotalAlert)
        // A nullable Int takes two ints when present and one when absent. For example, priceType =
        // 2 writes 1 then 2, while null writes just 0, and the reader then moves straight on to
        // capPrice.
        if (priceType != null) {
            parcel.writeInt(1)
            parcel.writeInt(priceType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(capPrice)
        parcel.writeSerializable(surchargeFee)
        // Same flag-then-value encoding as priceType, so a missing service-fee type stays null
        // after unparceling rather than becoming 0.
        if (serviceFareType != null) {
            parcel.writeInt(1)
            parcel.writeInt(serviceFareType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(serviceFare)
        // Booleans are stored as ints. True becomes flag 1 then 1, false becomes 1 then 0, and
        // null becomes a single 0, so all three states survive even though sunDeduct defaults to
        // false.
        if (sunDeduct != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (sunDeduct!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The eight altered and refunded amounts follow deductRate in constructor order; none of
        // them carries a flag.
        parcel.writeSerializable(deductRate)
        parcel.writeSerializable(alteredParkingFare)
        parcel.writeSerializable(refundedParkingFare)
        parcel.writeSerializable(alteredRoadFare)
        parcel.writeSerializable(refundedRoadFare)
        parcel.writeSerializable(alteredHighSpeedFare)
        parcel.writeSerializable(refundedHighSpeedFare)
        parcel.writeSerializable(alteredServiceFare)
        parcel.writeSerializable(refundedServiceFare)
        // A nullable Int with a presence flag, read back by the same two-step pattern as
        // priceType.
        if (operatedType != null) {
            parcel.writeInt(1)
            parcel.writeInt(operatedType!!)
        } else {
            parcel.writeInt(0)
        }
        // writeString encodes a null string itself, so operatedTypeShow needs no flag.
        parcel.writeString(operatedTypeShow)
        // Uses the same three-state Boolean encoding as sunDeduct.
        if (providerFromHXZ != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (providerFromHXZ!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Zero: neither this object nor its nested parts write file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so that it compiles to the static field the Parcelable
    // contract requires.
    companion object CREATOR : Parcelable.Creator<BillDetail> {
        override fun createFromParcel(parcel: Parcel): BillDetail {
            // Arguments are positional and must match both the constructor and writeToParcel. Each
            // if-expression consumes the presence flag first, so every flagged field costs one
            // extra readInt.
            return BillDetail(
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) {
                        // Reads the nested fields starting right after the flag, exactly where
                        // writeToParcel placed them inline.
                        StartFare.CREATOR.createFromParcel(parcel)
                    } else null,
                    if (parcel.readInt() != 0) {
                        // Reached only when the flag was nonzero; otherwise nothing was written
                        // for timeFee, and null is passed.
                        TimeFee.CREATOR.createFromParcel(parcel)
                    } else null,
                    if (parcel.readInt() != 0) {
                        // The DistanceFee layout differs from TimeFee, so this call must use
                        // DistanceFee.CREATOR.
                        DistanceFee.CREATOR.createFromParcel(parcel)
                    } else null,
                    if (parcel.readInt() != 0) {
                        // The last nested part; after it, the reader continues with the
                        // parkingFare amount.
                        LongDistanceFee.CREATOR.createFromParcel(parcel)
                    } else null,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) {
                        // The value int is read only when the flag is nonzero, because an absent
                        // priceType wrote nothing after the 0.
                        parcel.readInt()
                    } else null,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) {
                        // The serviceFareType value, present only after a nonzero flag.
                        parcel.readInt()
                    } else null,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) {
                        // The second int is decoded as a Boolean, with any nonzero value meaning
                        // true.
                        parcel.readInt() != 0
                    } else null,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) {
                        // The operatedType value follows its flag, just before the
                        // operatedTypeShow string.
                        parcel.readInt()
                    } else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        // Decodes providerFromHXZ the same way as sunDeduct. This is the last
                        // value in the parcel.
                        parcel.readInt() != 0
                    } else null)
        }

        /**
         * Entries start as null until the platform fills them during array unparceling.
         */
        override fun newArray(size: Int): Array<BillDetail?> {
            return arrayOfNulls(size)
        }
    }
}
