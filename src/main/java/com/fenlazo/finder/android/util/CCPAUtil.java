package com.fenlazo.finder.android.util;

import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.LongLat;

/**
 * The California Consumer Privacy Act gives California's residents the "do not sell my data"
 * choice. The settings' CCPA items show for an account whose zip code (the location the sign-in
 * fetches for it) lies in California.
 */
public class CCPAUtil {

    /**
     * California's outline, longitude and latitude in degrees: the Oregon line, the Nevada line to
     * Lake Tahoe and on to the Colorado River, the river, the Mexican border, then offshore of the
     * coast back north.
     */
    static final double[][] CALIFORNIA = {
            {-124.4, 42.0}, {-120.0, 42.0}, {-120.0, 39.0}, {-114.63, 35.0}, {-114.13, 34.3},
            {-114.72, 32.72}, {-117.3, 32.5}, {-118.6, 33.7}, {-120.7, 34.4}, {-121.0, 35.5},
            {-122.6, 37.0}, {-123.0, 37.9}, {-124.5, 40.3}};

    public static boolean shouldShowCCPAItem() {
        LongLat zipcodeLocation = AccountManager.cachedParentZipcodeLocation();
        if (zipcodeLocation == null) {
            return false;
        }
        double longitude = zipcodeLocation.getLongitude() / 1e6;
        double latitude = zipcodeLocation.getLatitude() / 1e6;
        // A ray from the point crosses the outline an odd number of times when the point is inside.
        boolean inside = false;
        for (int i = 0, j = CALIFORNIA.length - 1; i < CALIFORNIA.length; j = i++) {
            double[] a = CALIFORNIA[i];
            double[] b = CALIFORNIA[j];
            if ((a[1] > latitude) != (b[1] > latitude)
                    && longitude < (b[0] - a[0]) * (latitude - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
