/*
 * Rule text that Moshi can read and that can also travel in a Parcel through hand-written code.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 无责取消规则
 */
@JsonClass(generateAdapter = true)
data class UnAccountableRuleEntity(
    @Json(name = "content")
    var content: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The only field written. createFromParcel reads the same single string back, so both must
        // change together.
        dest.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<UnAccountableRuleEntity> {
        override fun createFromParcel(`in`: Parcel): UnAccountableRuleEntity = UnAccountableRuleEntity(
            `in`.readString()
        )

        /**
         * Array for the Parcelable framework, with every slot null.
         */
        override fun newArray(size: Int): Array<UnAccountableRuleEntity?> = arrayOfNulls(size)
    }
}
