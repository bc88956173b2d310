/*
 * Orders dotted version strings by walking their dot-separated parts in step: compare handles
 * empty input and the length tie-break, and comparePart decides each pair, numerically with
 * BigInteger when both parts are all digits and as text otherwise.
 */
package com.android.alipay.baseline.apollo.version;

import com.android.alipay.utils.StringUtils;

import java.math.BigInteger;

public class VersionComparatorUtil {
    /**
     * Orders baseline versions and update times part by part, split at dots: negative when v1 is
     * older, 0 when equal, positive when newer. Numeric parts compare as numbers ("10.1.9" is older
     * than "10.1.20"), other parts as text, and after an equal prefix more parts are newer. A null
     * or empty value sorts lowest.
     */
    public static int compare(String v1, String v2) {
        if (StringUtils.isEmpty(v1) || StringUtils.isEmpty(v2)) {
            // Empty sorts lowest: compare(null, "10.1.20") becomes Boolean.compare(false, true),
            // which is negative; two empty values give 0.
            return Boolean.compare(!StringUtils.isEmpty(v1), !StringUtils.isEmpty(v2));
        }
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.min(parts1.length, parts2.length); i++) {
            int compare = comparePart(parts1[i], parts2[i]);
            if (compare != 0) {
                return compare;
            }
        }
        return Integer.compare(parts1.length, parts2.length);
    }

    private static int comparePart(String part1, String part2) {
        // BigInteger keeps digit runs of any length from overflowing; a mixed pair such as "20a"
        // and "9" falls to String.compareTo, which puts "20a" first.
        if (part1.matches("\\d+") && part2.matches("\\d+")) {
            return new BigInteger(part1).compareTo(new BigInteger(part2));
        }
        return part1.compareTo(part2);
    }
}
