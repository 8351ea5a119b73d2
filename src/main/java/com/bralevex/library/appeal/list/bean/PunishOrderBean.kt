/*
 * Holds one page of PunishDetail results with its paging counters and flattens it into a Parcel.
 * The list length goes first, then each detail, then five ints. Creator reads the values back in
 * exactly that order, so the two methods must change together.
 */
package com.bralevex.library.appeal.list.bean

import android.os.Parcel
import android.os.Parcelable

data class PunishOrderBean(
    var list: List<PunishDetail>,
    var total: Int,
    var pageNum: Int,
    var pageSize: Int,
    var size: Int,
    var pages: Int,

    ) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    // Items are written with PunishDetail's own writeToParcel and read back with
    // PunishDetail.CREATOR, so those two must also match.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(total)
        parcel.writeInt(pageNum)
        parcel.writeInt(pageSize)
        parcel.writeInt(size)
        parcel.writeInt(pages)
    }

    class Creator : Parcelable.Creator<PunishOrderBean> {
        override fun createFromParcel(parcel: Parcel): PunishOrderBean {
            var length = parcel.readInt()
            val punishDetails: ArrayList<PunishDetail> = ArrayList(length)
            // The countdown reads exactly the written count of details before the ints. A length
            // of 0 adds nothing.
            while (length != 0) {
                punishDetails.add(PunishDetail.CREATOR.createFromParcel(parcel))
                length--
            }
            return PunishOrderBean(
                punishDetails,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PunishOrderBean?> {
            return arrayOfNulls<PunishOrderBean>(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PunishOrderBean> = Creator()
    }
}
