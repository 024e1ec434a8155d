package com.veldanor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.Activity.Splash_screen;
import com.veldanor.webservice.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        System.setProperty("veldanor.verify", SERVER.api() + "verification.php");
        System.setProperty("veldanor.cpdpolicy", SERVER.base()
                + "files/cpd_document/Continued_Professional_Developmen_Teacher_App_Section.pdf");
    }

    private AppHarness() {
    }

    /** Per test: gives Picasso its Context (Robolectric creates no manifest providers). */
    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Per test, in an @After: cancels the app's requests still under way, so that none answers into
     * the next test (a late answer there would show its toast before that test's app exists).
     */
    public static void tearDown() {
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        AppController.getInstance().getRequestQueue().stop();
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

    /** From a fresh app start (Splash_screen), the login screen once its start-up checks are done. */
    public static LoginWithProfile openLogin() {
        setUp();
        Robolectric.buildActivity(Splash_screen.class).setup();
        LoginWithProfile login = (LoginWithProfile) next();
        // the version check is done once the country list (fetched after it) fills its picker
        idleUntil(() -> ((Spinner) login.findViewById(R.id.spnCountry)).getAdapter() != null, 20000);
        return login;
    }

    /**
     * From a fresh app start, types the e-mail and password into the login screen, taps Log In and
     * returns the screen the app starts then (e.g. ui.base.Base), opened and resumed.
     */
    public static Activity signIn(String email, String password) {
        LoginWithProfile login = openLogin();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        login.findViewById(R.id.crdSignIn).performClick();
        Activity screen = next();
        settle();
        return screen;
    }

    /** Waits until the app's request queue has answered every request (e.g. Home's first loads). */
    public static void settle() {
        idleUntil(() -> {
            try {
                Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
                field.setAccessible(true);
                Set<?> current = (Set<?>) field.get(AppController.getInstance().getRequestQueue());
                synchronized (current) {
                    return current.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 20000);
    }

    /** Waits for the next activity the app starts and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
