/*
 * Maps a pushed message to a row of t_push_message for Room and to JSON through a generated Moshi
 * adapter. Every data field is nullable with a null default.
 */
package com.torsavio.module.basecommon.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(
    tableName = "t_push_message",
    indices = [Index(value = ["messageNo"], unique = true)]
)
data class MessageEntity(
    var messageNo: String? = null,
    var title: String? = null,
    var showRegion: Int? = null,
    var topFlag: Int? = null,
    var broadcastFlag: Int? = null,
    var broadcastText: String? = null,
    var summary: String? = null,
    var coverPicture: String? = null,
    var contextType: Int? = null,
    var context: String? = null,
    var messageTime: Long? = null,
    var topInvalidTime: Long? = null
) {
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0

    /**
     * Only _id counts here, so two unsaved entities, both with _id 0, compare equal and collapse
     * in a set.
     */
    override fun equals(other: Any?): Boolean {
        return other is MessageEntity && other._id == _id
    }


    override fun hashCode(): Int {
        return _id
    }


}
