/*
 * Carries a cancellation rule from JSON, namely two Int flags, a Long ruleId and two nested
 * objects, and makes it Parcelable. Scalars are written as a presence flag and value. Each nested
 * object that is present is written inline by its own writeToParcel, straight after its flag. The
 * nested OrderCancel type follows the same scheme for its Boolean and stores its message as a
 * string. Reads in CREATOR must mirror the write order exactly, or every later field is misread.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelRuleResponse(
    @Json(name = "enable")
    var enable: Int? = null,

    @Json(name = "unaccountable")
    var unaccountable: Int? = null,

    @Json(name = "ruleId")
    var ruleId: Long? = null,
    @Json(name = "unaccountableRule")
    var unaccountableRule: UnAccountableRuleEntity? = null,

    @Json(name = "orderCancel")
    var orderCancel: OrderCancel? = null
) : Parcelable {
    /**
     * Returns 0 because none of the fields carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence flag (1/0) followed by its value when present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            if (enable != null) {
                writeInt(1); writeInt(
                enable!!
            )
            } else {
                writeInt(0)
            }
            if (unaccountable != null) {
                writeInt(1); writeInt(
                unaccountable!!
            )
            } else {
                writeInt(0)
            }
            // ruleId is written as a long, so the reader must use readLong in this slot. An int
            // read here would shift every later field.
            if (ruleId != null) {
                writeInt(1); writeLong(
                ruleId!!
            )
            } else {
                writeInt(0)
            }
            // The nested rule is flattened into the same Parcel with flags 0. Reading back relies
            // on UnAccountableRuleEntity.CREATOR consuming exactly what this call wrote, because
            // orderCancel follows immediately.
            if (unaccountableRule != null) {
                writeInt(1); unaccountableRule!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // This is the last field. OrderCancel writes its flagged Boolean followed by its
            // string.
            if (orderCancel != null) {
                writeInt(1); orderCancel!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CancelRuleResponse> {
        /**
         * The third argument reads a long to match writeLong. The nested objects are rebuilt only
         * when their flag is nonzero.
         */
        override fun createFromParcel(`in`: Parcel): CancelRuleResponse = CancelRuleResponse(
            if (`in`.readInt() != 0) `in`.readInt() else null,
            if (`in`.readInt() != 0) `in`.readInt() else null,
            if (`in`.readInt() != 0) `in`.readLong() else null,
            if (`in`.readInt() != 0) UnAccountableRuleEntity.CREATOR.createFromParcel(`in`) else null,
            if (`in`.readInt() != 0) OrderCancel.CREATOR.createFromParcel(`in`) else null
        )

        override fun newArray(size: Int): Array<CancelRuleResponse?> = arrayOfNulls(size)
    }

    /**
     * Pairs an optional on/off switch with an optional message for order cancellation.
     */
    @JsonClass(generateAdapter = true)
    data class OrderCancel(
        @Json(name = "enable")
        var enable: Boolean? = null,
        @Json(name = "msg")
        var msg: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                // The Boolean is stored as a flag plus 1 or 0. true writes 1,1, false writes 1,0
                // and null writes 0.
                if (enable != null) {
                    writeInt(1); writeInt(
                    if (enable!!) 1 else 0
                )
                } else {
                    writeInt(0)
                }
                // writeString accepts null itself, so msg needs no separate presence flag.
                // readString returns null for it.
                writeString(msg)
            }
        }

        companion object CREATOR : Parcelable.Creator<OrderCancel> {
            /**
             * After a nonzero flag, the next int is turned back into a Boolean by comparing it
             * against 0.
             */
            override fun createFromParcel(`in`: Parcel): OrderCancel = OrderCancel(
                if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                `in`.readString()
            )

            override fun newArray(size: Int): Array<OrderCancel?> = arrayOfNulls(size)
        }
    }
}
