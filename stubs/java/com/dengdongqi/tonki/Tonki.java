/*
 * Stand-in for the Tonki utility library (com.dengdongqi.tonki), which no registry serves: its init
 * keeps the application context for the library's helpers.
 */
package com.dengdongqi.tonki;

import android.content.Context;

public class Tonki {

    public static final Companion Companion = new Companion();

    private static Context context;

    public static final class Companion {

        public void init(Context ctx) {
            context = ctx.getApplicationContext();
        }

        public Context getContext() {
            return context;
        }
    }
}
