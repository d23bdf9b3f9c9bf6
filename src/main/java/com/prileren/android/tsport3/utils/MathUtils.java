package com.prileren.android.tsport3.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtils {

    private MathUtils() {

    }

    /**
     * a / b rounded half up to scale decimals, e.g. div(1234, 10, 1) = 123.4 and
     * div(1235, 1000, 2) = 1.24.
     */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
