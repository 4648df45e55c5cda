/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ixmera.android.itntsalontoday;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixmera.android.itntsalontoday.permission.C2D_MESSAGE";
    }
}
