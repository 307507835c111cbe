package com.melreza.mayatv;

/**
 * Wrapper class for the core of the manifest.
 */
public final class Manifest {

    /**
     * Holds the cloud-to-device messaging permission name declared by this package.
     */
    public static final class permission {

        /**
         * Permission for cloud to device messaging.
         */
        public static final String C2D_MESSAGE = "com.melreza.mayatv.permission.C2D_MESSAGE";
    }
}
