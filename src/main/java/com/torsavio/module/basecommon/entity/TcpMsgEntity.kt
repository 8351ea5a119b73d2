/*
 * Room row of the t_tcp_message table, with nullable type, body and time.
 */
package com.torsavio.module.basecommon.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A TCP message (NettyMsgEntity's type, body and time) kept in the database.
 */
@Entity(tableName = "t_tcp_message")
data class TcpMsgEntity(
    var type: Int? = null,
    var body: String? = null,
    var time: Long? = null
) {
    /**
     * Left at 0, so Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0
}
