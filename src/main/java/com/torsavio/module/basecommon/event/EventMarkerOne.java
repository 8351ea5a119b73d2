/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.torsavio.module.basecommon.event;

public final class EventMarkerOne {
}
