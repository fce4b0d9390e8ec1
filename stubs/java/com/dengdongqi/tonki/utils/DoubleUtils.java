/*
 * Stand-in for the Tonki utility library's DoubleUtils (com.dengdongqi.tonki), which no registry
 * serves. As its callers use it, isFastDoubleClick() is true when a click may go through and false
 * for a repeat within 400 ms of the previous call.
 */
package com.dengdongqi.tonki.utils;

public final class DoubleUtils {

    public static final DoubleUtils INSTANCE = new DoubleUtils();

    private static final long INTERVAL = 400;

    private long lastClickTime;

    private DoubleUtils() {
    }

    public synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastClickTime >= INTERVAL;
        lastClickTime = now;
        return allowed;
    }
}
