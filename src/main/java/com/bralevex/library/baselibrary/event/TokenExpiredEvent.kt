/*
 * Holds a flag, on by default, and an optional message that go with a token-expired event.
 */
package com.bralevex.library.baselibrary.event

data class TokenExpiredEvent(var needTips: Boolean = true, var msg: String? = null)
