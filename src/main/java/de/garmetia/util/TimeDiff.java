/*
 * Parses a duration such as "90s" into milliseconds. Null, blank or input with no leading number
 * gives zero.
 */
package de.garmetia.util;

import java.util.logging.Level;

public record TimeDiff(long ms) {

    public static TimeDiff of(final String withUnit) {
        if (null == withUnit || withUnit.isBlank()) {
            return new TimeDiff(0);
        }
        int lastDigitPos = -1;
        int len = withUnit.length();
        // This finds the leading run of digits and minus signs. For "90s", lastDigitPos ends at 1,
        // so the number is 90 and the unit is "s", which gives 90000.
        for (int i = 0; i < len; i++) {
            final char ch = withUnit.charAt(i);
            if ('-' != ch && !Character.isDigit(ch)) {
                break;
            }
            lastDigitPos = i;
        }
        if (-1 == lastDigitPos) {
            return new TimeDiff(0);
        }
        // A run such as "-" or "1-2" is not a valid long, and the NumberFormatException is not
        // caught here.
        long number = Long.parseLong(withUnit.substring(0, lastDigitPos + 1));
        final String unit = withUnit.substring(lastDigitPos + 1);
        return new TimeDiff( switch (unit) {
            case""     // plain number
                    , "ms" -> number;
            case "s" -> number * 1000;
            case "min" -> number * 60_000;
            case "h" -> number * 3_600_000;
            // Units are matched exactly, with case counted and spaces kept. So "5 s" has the unit
            // " s", which is logged as severe and gives zero.
            default -> {
                UtilException.log(Level.SEVERE, null, "VALUE:%1$s:%2$s:%3$s", "TimeDiff", "String", withUnit);
                yield 0;
            }
        });
    }//of

    @Override
    public String toString() {
        return Long.toString(ms()) + "ms";
    }//toString

} //record TimeDiff
