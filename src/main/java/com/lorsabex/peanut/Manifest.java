/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.lorsabex.peanut;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.lorsabex.peanut.permission.JPUSH_MESSAGE";
    }
}
