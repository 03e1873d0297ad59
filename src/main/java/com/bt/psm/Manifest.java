package com.bt.psm;

public final class Manifest {

    public static final class permission {

        /**
         * Permission to receive Google Maps Android API data.
         */
        public static final String MAPS_RECEIVE = "com.bt.psm"
                + ".permission.MAPS_RECEIVE";

        /** Permission to receive remote C2DM messages. */
        public static final String C2D_MESSAGE =
            "com.bt.psm.permission.C2D_MESSAGE";

        /** Permission to reach the screens' in-app push receivers. */
        public static final String SILENT_PUSH =
            "com.bt.psm.permission.SILENT_PUSH";
    }
}
