/*
 * Holds five nullable cancellation counters and settings, read from JSON through a Moshi-generated
 * adapter, and lets them travel between Android components as a Parcelable. The JSON keys match
 * the property names one to one. writeToParcel and CREATOR.createFromParcel must agree on field
 * order: category, count, enable, dayAllowCancels, then weekAllowCancels. Adding or reordering a
 * field means changing both sides the same way.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelRuleCountResponse(
    @Json(name = "category")
    var category: Int? = null,

    @Json(name = "count")
    var count: Int? = null,

    @Json(name = "enable")
    var enable: Int? = null,

    @Json(name = "dayAllowCancels")
    var dayAllowCancels: Int? = null,

    @Json(name = "weekAllowCancels")
    var weekAllowCancels: Int? = null
) : Parcelable {
    /**
     * No field holds a file descriptor, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence flag (1/0) followed by its value when present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // For example, category = 3 writes 1 then 3, while a null category writes a single 0.
            // A present field takes two ints and a null one takes one.
            if (category != null) {
                writeInt(1); writeInt(
                category!!
            )
            } else {
                writeInt(0)
            }
            if (count != null) {
                writeInt(1); writeInt(
                count!!
            )
            } else {
                writeInt(0)
            }
            if (enable != null) {
                writeInt(1); writeInt(
                enable!!
            )
            } else {
                writeInt(0)
            }
            if (dayAllowCancels != null) {
                writeInt(1); writeInt(
                dayAllowCancels!!
            )
            } else {
                writeInt(0)
            }
            if (weekAllowCancels != null) {
                writeInt(1); writeInt(
                weekAllowCancels!!
            )
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CancelRuleCountResponse> {
        /**
         * Kotlin evaluates the arguments left to right, so each flag/value read happens in write
         * order. For example, the stream 1,5,0,... yields category = 5 and count = null.
         */
        override fun createFromParcel(`in`: Parcel): CancelRuleCountResponse = CancelRuleCountResponse(
            if (`in`.readInt() != 0) `in`.readInt() else null,
            if (`in`.readInt() != 0) `in`.readInt() else null,
            if (`in`.readInt() != 0) `in`.readInt() else null,
            if (`in`.readInt() != 0) `in`.readInt() else null,
            if (`in`.readInt() != 0) `in`.readInt() else null
        )

        /**
         * Returns an array of the requested size with every slot null, for Parcel's typed-array
         * reads.
         */
        override fun newArray(size: Int): Array<CancelRuleCountResponse?> = arrayOfNulls(size)
    }
}
