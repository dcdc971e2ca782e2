/*
 * Turns a byte count into a short K, M or G string. format always asks for two fixed decimals, and
 * the digit builders round to integer hundredths and emit the digits one at a time.
 */
package com.velnelia.plugin.cloudalbum.util;

public class FileSizeFormatter {

    public static String format(long size) {
        return formatSize(size, true);
    }

    private static String formatSize(long size, boolean isShow0) {
        String text;

        // Zero gets its own text. Every other size up to 1024, negative sizes included, shows as
        // one kilobyte, so 1 byte and 1024 bytes both give "1.00K".
        if (size == 0L) {
            text = "0K";
        } else if (size <= 1024) {
            if (isShow0) {
                text = "1.00K";
            } else {
                text = "1.0K";
            }
        } else {
            text = "";
            if (size >= 1024L * 1024 * 1024) { // G
                text += formatNumber(size / 1024.0 / 1024 / 1024, isShow0);
                text += "G";
            } else if (size >= 1024L * 1024) { // M
                // Sizes from 1000 MB to just under 1 GB move up to G, e.g. 1000 MB gives 0.9765625
                // and so "0.98G".
                if (size >= 1000L * 1024 * 1024) {
                    text += formatNumber(size / 1024.0 / 1024 / 1024, isShow0);
                    text += "G";
                } else {
                    text += formatNumber(size / 1024.0 / 1024, isShow0);
                    text += "M";
                }
            } else if (size >= 1024L) { // K
                // Same step from K to M: 1,024,000 bytes gives "0.98M" rather than "1000.00K".
                if (size >= 1000L * 1024) {
                    text += formatNumber(size / 1024.0 / 1024, isShow0);
                    text += "M";
                } else {
                    text += formatNumber(size / 1024.0, isShow0);
                    text += "K";
                }
            }
        }

        return text;
    }

    private static String formatNumber(double size, boolean isShow0) {
        return isShow0 ? formatFixed(size) : formatTrimmed(size);
    }

    // 去掉末尾的零
    public static String formatTrimmed(double d) {
        StringBuilder text = new StringBuilder();

        if (d < 0) {
            text.append('-');
            d = -d;
        }

        // Rounds half up to an integer count of hundredths. The first loop then raises up to the
        // power of ten of the leading digit; place 3 is the units digit, so output is at least
        // "d.dd" before trimming.
        long cents = (long) (d * 100 + 0.5);
        long up = 100;
        int place = 3;
        for (; up * 10 <= cents; up *= 10) {
            place++;
        }
        for (; place > 0; place--) {
            if (place == 2) {
                text.append('.');
            }
            long num = (cents / up) % 10;
            up /= 10;
            // Only the final hundredths digit is dropped when it is zero, so 1.50 gives "1.5" and
            // 1.00 gives "1.0", never "1".
            if (place != 1 || num != 0) { // 去掉末尾的零
                text.append((char)(num + '0'));
            }
        }
        return text.toString();
    }

    // 不去掉末尾的零
    public static String formatFixed(double d) {
        StringBuilder text = new StringBuilder();

        if (d < 0) {
            text.append('-');
            d = -d;
        }

        // Same digit walk as formatTrimmed but keeps every digit: 1.5 gives 150 hundredths and
        // "1.50", and 12.5 gives 1250, up grows to 1000 and the result is "12.50".
        long cents = (long) (d * 100 + 0.5);
        long up = 100;
        int place = 3;
        for (; up * 10 <= cents; up *= 10) {
            place++;
        }
        for (; place > 0; place--) {
            if (place == 2) {
                text.append('.');
            }
            long num = (cents / up) % 10;
            up /= 10;
            text.append((char)(num + '0'));
        }
        return text.toString();
    }

}
