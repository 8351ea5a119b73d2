package com.torsavio.module.basecommon.response.order

import java.math.BigDecimal

/**
 * One row of a fare list: its name, amount, text colour (a colour resource id, null for the default),
 * whether it shows the expand arrow, and whether that arrow points up (the group is expanded).
 */
class BillFare(
    var fareName: String?,
    var fare: BigDecimal?,
    var type: Int,
    var textColor: Int?,
    var needShowTip: Boolean,
    var showUp: Boolean
)
