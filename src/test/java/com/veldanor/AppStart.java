package com.veldanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanor.Activity.Splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): the host's part. Starts the server replacement (AppHarness),
 * launches Splash_screen, prints the screen it reaches; with the settings veldanor.email and
 * veldanor.password it signs in through the login screen and prints the screen after it.
 * Not a test of its own (no "Test" in its name): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHarness.setUp();
        Activity login = follow(Robolectric.buildActivity(Splash_screen.class).setup().get());
        String email = System.getProperty("veldanor.email");
        if (email != null) {
            ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
            ((EditText) login.findViewById(R.id.edtPass)).setText(System.getProperty("veldanor.password", ""));
            login.findViewById(R.id.crdSignIn).performClick();
            follow(login);
        }
    }

    /** Waits for the screen the activity starts, opens it as the host would and prints it. */
    private static Activity follow(Activity from) {
        AppHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            print(from);
            return from;
        }
        Activity activity = Robolectric.buildActivity(screen(next), next).setup().get();
        long settled = System.currentTimeMillis() + 3000;
        AppHarness.idleUntil(() -> System.currentTimeMillis() > settled, 10000);
        print(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            out.append("Dialog:\n");
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        }
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
