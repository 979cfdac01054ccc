/*
 * Measures text length in units where ASCII characters weigh half as much as others.
 */
package com.syrovio.echo.utils;

public class CommonUtils {
    private static long lastClickTime;
    private static int lastClickViewId;
    private static String TAG = "CommonUtils";
    private static final int KEY_PREVENT_TS = -20000;

    // ASCII characters count as half, others as one
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Rounding is half up: "ab" gives 1, "abc" gives 2, and a single non-ASCII char gives 1.
        return Math.round(len);
    }

}
