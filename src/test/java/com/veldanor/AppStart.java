package com.veldanor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanor.Activity.Splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): the host's part. Starts the server replacement (AppHarness),
 * launches Splash_screen and prints the screen it reaches; with the settings veldanor.email and
 * veldanor.password it signs in through the login screen and prints the screen after it.
 * Not a test of its own (no "Test" in its name): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHarness.setUp();
        Robolectric.buildActivity(Splash_screen.class).setup();
        Activity login = AppHarness.next();
        AppHarness.settle();
        print(login);
        String email = System.getProperty("veldanor.email");
        if (email != null) {
            AppHarness.signInOn(login, email, System.getProperty("veldanor.password", ""));
            Activity next = AppHarness.next();
            AppHarness.settle();
            print(next);
        }
        AppHarness.tearDown();
    }

    /** Prints the screen's class and the texts a user sees on it and on a dialog over it. */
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
