package com.fenlazo.finder.android.core;

/** Required or requested permissions. */
public final class Manifest {

    /**
     * The lowercase nested name mirrors android.Manifest.permission, so uses read as
     * Manifest.permission.C2D_MESSAGE.
     */
    public final static class permission {

        /**
         * Permission to use C2DM feature (push notifications).
         */
        public static final String C2D_MESSAGE = "com.cydalix.finder.mobile.permission.C2D_MESSAGE";
        /**
         * Permission to receive Google maps tiles.
         */
        public static final String MAPS_RECEIVE = "com.cydalix.finder.mobile.permission.MAPS_RECEIVE";

        /**
         * This is a custom permission for our internal activities.
         */
        public static final String INTERNAL_ACTIVITES = "com.fenlazo.finder.core.permission.INTERNAL_ACTIVITES";

    }

}
