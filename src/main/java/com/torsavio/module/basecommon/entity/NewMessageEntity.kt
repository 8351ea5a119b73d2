package com.torsavio.module.basecommon.entity

/**
 * 新消息: the driver's unread new messages, persisted by DriverStateCache under "new_message".
 */
data class NewMessageEntity(
    var count: Int = 0
)
