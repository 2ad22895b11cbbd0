/*
 * Test helpers that act as the device: server() starts the LookupServer on the port of the app's
 * api_base_url string, so the app's requests reach it, and idleUntil() alternates virtual
 * main-looper time with short real sleeps until a condition holds. nextStartedActivity() and
 * started() use idleUntil to wait for the app's next activity launch.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lookupserver.LookupServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the tests and the launcher: the stub lookup server on the port of
 * api_base_url, and the main looper run until the app has done what is awaited.
 */
final class TestHost {
    private TestHost() {
    }

    static LookupServer server() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the port of the URL is used. Uri.getPort gives -1 when the URL states no port.
        return LookupServer.startOn(Uri.parse(context.getString(R.string.api_base_url)).getPort());
    }

    /** Runs the main looper, delayed tasks included, until the condition holds or 10 s pass. */
    static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // Advancing virtual time by 100 ms lets delayed posts run. The 10 ms real sleep lets
            // work on other threads progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** The next activity the app starts, or null when it starts none within 10 s. */
    static Intent nextStartedActivity() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the following
        // launch. The one-slot array lets the lambda hand that intent out.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return next[0];
    }

    static String startedName(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static boolean started(Class<? extends Activity> activity) {
        return activity.getName().equals(startedName(nextStartedActivity()));
    }
}
