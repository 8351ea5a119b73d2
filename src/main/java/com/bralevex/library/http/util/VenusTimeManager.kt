/*
 * Shared through INSTANCE: the HTTP client writes the offset, and any thread can read it.
 */
package com.bralevex.library.http.util

/**
 * The server's clock: the device time corrected by the offset learnt from the Date header of the
 * responses the HTTP client receives (zero until the first response).
 */
class VenusTimeManager private constructor() {

    @Volatile
    private var offset = 0L

    /** Records the server time a response carried, as the offset to the device clock. */
    fun updateServerTime(serverTime: Long) {
        // Example: a server time of 1,000,500 and a device time of 1,000,000 give an offset of
        // 500, which getServerTime adds to the device clock.
        offset = serverTime - System.currentTimeMillis()
    }

    fun getServerTime(): Long {
        return System.currentTimeMillis() + offset
    }

    companion object {
        val INSTANCE = VenusTimeManager()
    }
}
