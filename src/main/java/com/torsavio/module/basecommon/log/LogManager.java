/*
 * Exposes a single shared instance whose flush method has an empty body.
 */
package com.torsavio.module.basecommon.log;

public final class LogManager {
    public static final LogManager INSTANCE = new LogManager();

    private LogManager() {
    }

    public final void flush() {
    }
}
