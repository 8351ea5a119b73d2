/*
 * Top-level helpers for reading the app key and formatting money amounts.
 */
package com.torsavio.module.basecommon.extens

import android.content.Context
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.util.base.ConvertHelper
import java.math.BigDecimal

/** The app key from the app's settings file, or null when it has none. */
fun getAppKey(context: Context): String? {
    return BuildInfoCacheModel.load(context).getProperty("APP_KEY")
}

/** The amount with two decimals, followed by "元" when withUnit: 12.5 gives "12.50元" or "12.50". */
fun BigDecimal?.formatPrice(withUnit: Boolean): String {
    // The unit is added after ConvertHelper's text, so that text alone decides the digits and the
    // sign.
    return ConvertHelper.formatMoney(this) + if (withUnit) "元" else ""
}
