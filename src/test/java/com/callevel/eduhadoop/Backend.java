package com.callevel.eduhadoop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevel.eduhadoop.server.Server;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for a test and points the app at it through edu.api. */
public final class Backend {

    private Backend() {
    }

    public static void start() throws Exception {
        Server.start(0);
        System.setProperty("edu.api", "http://127.0.0.1:" + Server.port());
    }

    public static void stop() {
        System.clearProperty("edu.api");
        Server.stop();
    }

    /** Runs the main looper until done holds (HTTP callbacks arrive on it), for at most 10 s. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
