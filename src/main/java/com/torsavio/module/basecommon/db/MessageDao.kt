package com.torsavio.module.basecommon.db

import androidx.room.Dao

/**
 * Access to t_push_message (MessageEntity).
 */
@Dao
interface MessageDao
