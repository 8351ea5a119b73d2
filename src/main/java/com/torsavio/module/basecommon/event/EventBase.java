/*
 * Declares an empty, non-final public class with no fields or methods.
 */
package com.torsavio.module.basecommon.event;

public class EventBase {
}
