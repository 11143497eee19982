/*
 * String constants naming the network-state and internet permissions and the app's own push
 * message permission.
 */
package com.calsalix.trendfinance;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_NETWORK_STATE="android.permission.ACCESS_NETWORK_STATE";
        public static final String INTERNET="android.permission.INTERNET";
        public static final String JPUSH_MESSAGE="com.calsalix.trendfinance.permission.JPUSH_MESSAGE";
    }
}
