package com.cyrabex.hexiaoyu.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格显示: 分 → 元
 */
public class PriceFormatter {

    /**
     * value / divisor rounded half-up to at most scale decimals, trailing zeros dropped
     * (e.g. 1990 / 100.0 → "19.9").
     */
    public static String divide(long value, double divisor, int scale) {
        BigDecimal result = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP);
        return result.stripTrailingZeros().toPlainString();
    }
}
