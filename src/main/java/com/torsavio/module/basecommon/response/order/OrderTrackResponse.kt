/*
 * A memberless class that defines no fields or operations.
 */
package com.torsavio.module.basecommon.response.order

class OrderTrackResponse
