/*
 * Round-trips order and driver response types through Parcel, and one type also through JSON with
 * Moshi. Data-class equality then shows that every field survives. roundTrip writes with the
 * value's own writeToParcel, rewinds, reads back through the matching CREATOR and recycles the
 * parcel. The TTs test instead uses writeParcelable and readParcelable, which store the class name
 * along with the content.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.util.json.MoshiFactory
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ParcelRoundTripTest {
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so without rewinding the read would start past
        // the data.
        parcel.setDataPosition(0)
        // also recycles the parcel only after the object has been fully read, then returns that
        // object.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun billDetailWithItsFareParts() {
        // The bill mixes nested fare objects, a negative operatedType, a false flag and a null
        // provider, so nested parcelables and nulls are both covered.
        val bill = BillDetail(
            totalAmount = BigDecimal("35.50"),
            startFare = BillDetail.StartFare("起步价", BigDecimal("12")),
            timeFee = BillDetail.TimeFee(typeShow = "时长费", price = BigDecimal("3"), cubePrice = BigDecimal("0.5")),
            distanceFee = BillDetail.DistanceFee(typeShow = "里程费", startMile = BigDecimal("3"), startMinute = BigDecimal("10")),
            serviceFareType = 1, sunDeduct = false, operatedType = -1, operatedTypeShow = "恢复改价", providerFromHXZ = null
        )
        assertEquals(bill, roundTrip(bill, BillDetail.CREATOR))
    }

    @Test
    fun cancelRules() {
        val rule = CancelRuleResponse(1, null, 7L, UnAccountableRuleEntity("迟到5分钟"), CancelRuleResponse.OrderCancel(false, "ok"))
        assertEquals(rule, roundTrip(rule, CancelRuleResponse.CREATOR))
        // The JSON has no key for the second constructor argument, so equality with rule shows
        // that a missing key parses to null.
        assertEquals(rule, MoshiFactory.build().adapter(CancelRuleResponse::class.java).fromJson(
            """{"enable":1,"ruleId":7,"unaccountableRule":{"content":"迟到5分钟"},"orderCancel":{"enable":false,"msg":"ok"}}"""))
        // Nulls in the first and fourth positions check that null handling holds between non-null
        // fields.
        val count = CancelRuleCountResponse(null, 3, 1, null, 9)
        assertEquals(count, roundTrip(count, CancelRuleCountResponse.CREATOR))
    }

    @Test
    fun ttsConfigThroughParcelize() {
        val tts = TTsConfigResponse(driverOut = "出发", waitingPax = "等待")
        val parcel = Parcel.obtain()
        parcel.writeParcelable(tts, 0)
        parcel.setDataPosition(0)
        // readParcelable needs a class loader that can find TTsConfigResponse, because the parcel
        // names the class before its content.
        assertEquals(tts, parcel.readParcelable<TTsConfigResponse>(TTsConfigResponse::class.java.classLoader))
    }
}
