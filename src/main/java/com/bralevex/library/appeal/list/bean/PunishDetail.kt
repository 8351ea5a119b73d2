/*
 * Holds one punishment record, read from JSON by Moshi under the names in its @Json annotations
 * and passed between screens as a Parcelable. punishState decides both whether the record can be
 * appealed and which colour its state text gets. writeToParcel and CREATOR.createFromParcel must
 * write and read the fields in the same order and with matching calls, or every field after the
 * first mismatch comes back wrong.
 */
package com.bralevex.library.appeal.list.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.bralevex.library.appeal.R

/**
 * One punishment of the driver, as the punishment list shows it.
 */
data class PunishDetail(
    @Json(name = "punishTypeShow")
    var punishTypeShow: String? = null,//处罚类型
    @Json(name = "punishDate")
    var punishDate: Long? = null,//处罚时间（毫秒）
    @Json(name = "punishReason")
    var punishReason: String? = null,//处罚原因
    @Json(name = "punishDetail")
    var punishDetail: String? = null,//处罚结果
    @Json(name = "punishState")
    var punishState: Int? = null,//-1待处理，0可申诉，1申诉中，2申诉成功，3申诉失败
    @Json(name = "punishStateShow")
    var punishStateShow: String? = null,//状态文字
    @Json(name = "driverInfo")
    var driverInfo: Boolean = false,//需司机补充信息
    @Json(name = "orderNoList")
    var orderNoList: List<String>? = null,//关联订单号
) : Parcelable {

    /**
     * Only a punishment in state 0 can still be appealed.
     */
    fun canAppeal(): Boolean = punishState == 0

    /**
     * The colour resource of the state text.
     */
    val punishStateShowColor: Int
        get() = when (punishState) {
            -1 -> R.color.punish_state_waiting
            // Only -1, 1 and 2 have their own colours; 0, 3, null and any other value fall to the
            // else branch and get the fail colour.
            1 -> R.color.punish_state_appealing
            2 -> R.color.punish_state_success
            else -> R.color.punish_state_fail
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(punishTypeShow)
        // Nullable Long and Int go through writeValue, which records a type tag, so a null comes
        // back as null rather than 0.
        parcel.writeValue(punishDate)
        parcel.writeString(punishReason)
        parcel.writeString(punishDetail)
        parcel.writeValue(punishState)
        parcel.writeString(punishStateShow)
        // The boolean is stored as 1 or 0; createFromParcel turns only 1 back into true.
        parcel.writeInt(if (driverInfo) 1 else 0)
        parcel.writeStringList(orderNoList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PunishDetail> = object : Parcelable.Creator<PunishDetail> {
            override fun createFromParcel(parcel: Parcel): PunishDetail {
                return PunishDetail(
                    parcel.readString(),
                    parcel.readValue(Long::class.java.classLoader) as Long?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString(),
                    parcel.readInt() == 1,
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<PunishDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
