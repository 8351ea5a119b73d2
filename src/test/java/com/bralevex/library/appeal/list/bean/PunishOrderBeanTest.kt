/*
 * Checks that a PunishOrderBean page survives writing to a Parcel and being read back through
 * CREATOR. The page holds details with nulls, an empty order list and defaults, and a second,
 * empty page is also tested. assertEquals compares the copy with the original by equals.
 */
package com.bralevex.library.appeal.list.bean

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PunishOrderBeanTest {

    private fun roundTrip(bean: PunishOrderBean): PunishOrderBean {
        val parcel = Parcel.obtain()
        bean.writeToParcel(parcel, 0)
        // Rewinds to the start; otherwise createFromParcel would begin reading at the end of what
        // was written.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the copy has been read out of it.
        return PunishOrderBean.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun aPageRoundTripsThroughAParcelWithItsDetails() {
        val bean = PunishOrderBean(
            listOf(
                PunishDetail("迟到", 1709550000000, "超时", "扣1分", 3, "申诉失败", true, listOf("O1", "O2")),
                PunishDetail("投诉", null, null, null, -1, null, false, emptyList()),
                PunishDetail(punishState = 2)
            ), 13, 2, 3, 3, 5
        )
        assertEquals(bean, roundTrip(bean))
        val empty = PunishOrderBean(emptyList(), 0, 1, 10, 0, 0)
        assertEquals(empty, roundTrip(empty))
    }
}
