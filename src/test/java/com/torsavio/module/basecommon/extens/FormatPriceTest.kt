/*
 * Checks that formatPrice renders two decimals with or without the 元 unit, and that
 * ConvertHelper.formatMoney rounds to two places and renders zero and null as "0.00".
 */
package com.torsavio.module.basecommon.extens

import com.bralevex.library.util.base.ConvertHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class FormatPriceTest {

    @Test
    fun twoDecimalsWithOrWithoutTheUnit() {
        assertEquals("12.50元", BigDecimal("12.5").formatPrice(true))
        assertEquals("12.50", BigDecimal("12.5").formatPrice(false))
        // 1.005 becoming 1.01 shows rounding half up; half-even rounding would give 1.00.
        assertEquals("1.01", ConvertHelper.formatMoney(BigDecimal("1.005")))
        assertEquals("0.00", ConvertHelper.formatMoney(BigDecimal.ZERO))
        assertEquals("0.00", ConvertHelper.formatMoney(null))
    }
}
