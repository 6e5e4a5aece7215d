/*
 * Divides a long by a divisor through BigDecimal, so the result is rounded exactly half-up at a
 * fixed number of decimals before it becomes a double.
 */
package com.cyrabex.hexiaoyu.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DurationUtils {

    /**
     * value / divisor rounded half-up to scale decimals, e.g. divide(2500, 1000.0, 2) = 2.5.
     */
    public static double divide(long value, double divisor, int scale) {
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * Same as divide; for example toSeconds(1234, 1000.0, 1) gives 1.2.
     */
    public static double toSeconds(long millis, double divisor, int scale) {
        return divide(millis, divisor, scale);
    }
}
