package com.dralelia.control.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal of their decimal text).
 */
public class Arith {

    /** Scale of a division that does not come out exactly. */
    private static final int DEF_DIV_SCALE = 10;

    private Arith() {
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** Sum of two decimal strings; an empty or missing value counts as 0. */
    public static double add(String v1, String v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** v1 / v2, rounded half up to 10 decimals. Throws ArithmeticException when v2 is 0. */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal decimal(String v) {
        if (v == null || v.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(v.trim());
    }
}
