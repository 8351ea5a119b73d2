package com.bralevex.library.util.concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object GlobalExecutor {

    private val count = AtomicInteger()

    private val io: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "global-io-" + count.incrementAndGet()).apply { isDaemon = true }
    }

    /** The shared executor for IO work; tag names the caller. */
    @JvmStatic
    fun getIOExecutor(tag: String): ExecutorService = io
}
