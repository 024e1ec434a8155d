package com.veldanor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import schoolserver.SchoolServer;

/**
 * The shared test helper. Loading it starts the school server replacement on a free port (once per
 * Robolectric sandbox, i.e. once per JVM while all tests share one configuration) and points the
 * app's settings at it; touch it (e.g. {@link #setUp()} in a @Before) before the app's API class
 * is loaded, which happens when a test first opens a screen.
 */
public final class AppHarness {
    public static final SchoolServer SERVER = SchoolServer.start(0);

    static {
        System.setProperty("veldanor.api", SERVER.api());
        System.setProperty("veldanor.countries", SERVER.base() + "files/countriesToCities.json");
    }

    private AppHarness() {
    }

    /** Per test: gives Picasso its Context (Robolectric creates no manifest providers). */
    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the main looper in 50 ms steps of its clock, letting other threads (Volley, Picasso, the
     * server) work in between, until the condition holds; fails after timeoutMs of real time.
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted while waiting");
            }
        }
    }
}
