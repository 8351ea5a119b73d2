package com.torsavio.module.basecommon.db

import androidx.room.Dao

/**
 * Access to t_tcp_message (TcpMsgEntity).
 */
@Dao
interface TcpMsgDao
