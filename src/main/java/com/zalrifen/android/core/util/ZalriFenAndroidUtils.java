/*
 * Maps an Android API level to its release name through a fixed table indexed by level.
 */
package com.zalrifen.android.core.util;

public class ZalriFenAndroidUtils {

    /**
     * Android release names by API level; index 0 is unused.
     */
    private static final String[] OS_VERSIONS = {null, "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1",
            "2.1", "2.2", "2.3", "2.3.3", "3.0", "3.1", "3.2", "4.0", "4.0.3", "4.1", "4.2", "4.3",
            "4.4", "4.4W", "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9", "10", "11", "12",
            "12L", "13", "14", "15", "16"};

    /**
     * The release name of an API level, e.g. 19 gives "4.4" and 28 gives "9"; a level not known
     * here comes back as its number.
     */
    public static String convertSDKToOSVersion(int sdkVersion) {
        // The table has 37 entries, so levels 1 to 36 are named. Levels 0, below 0 and 37 upward
        // fall through, so 40 gives "40".
        if (sdkVersion > 0 && sdkVersion < OS_VERSIONS.length) {
            return OS_VERSIONS[sdkVersion];
        }
        return String.valueOf(sdkVersion);
    }
}
