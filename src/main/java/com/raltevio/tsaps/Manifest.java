/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.raltevio.tsaps;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.raltevio.tsaps.permission.C2D_MESSAGE";
    }
}
