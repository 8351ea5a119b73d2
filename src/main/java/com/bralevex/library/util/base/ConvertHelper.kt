package com.bralevex.library.util.base

import java.math.BigDecimal
import java.math.RoundingMode

object ConvertHelper {

    /** The amount with two decimals (half up); null and zero give "0.00". */
    @JvmStatic
    fun formatMoney(value: BigDecimal?): String {
        return (value ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
