/*
 * Checks the cold start against the shared server replacement. A start from Splash_screen fills
 * the local Realm store from the server's catalogue and then routes to the login screen. When the
 * server reports an app version newer than the app's own, the login screen shows an update prompt
 * and starts no activity. The tests edit the version field on the store's "app" record and put it
 * back after each test.
 */
package com.veldanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.Activity.Splash_screen;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cold start to the login screen, and the forced update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The server store's "app" record; the version test raises its version field and tearDown sets
     * it back.
     */
    private final JsonObject app = AppHarness.SERVER.store().object("app");

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    @After
    public void tearDown() {
        // The store lives as long as the harness's server, so a raised version left here would
        // make every later login screen show the update prompt instead of routing.
        app.addProperty("version", "2.9");
        AppHarness.tearDown();
    }

    @Test
    public void coldStartLoadsTheCatalogueThenOpensTheLoginScreen() {
        // Emptying Realm first means the counts below come from this start's catalogue load rather
        // than from rows saved by an earlier test in the same JVM.
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll); // the local store lives per JVM
        Robolectric.buildActivity(Splash_screen.class).setup();
        // started() only waits for the intent and does not open the login screen, so the checks
        // below see what the splash saved before it routed on.
        Intent next = AppHarness.started();
        assertEquals(LoginWithProfile.class.getName(), next.getComponent().getClassName());
        Realm realm = Realm.getDefaultInstance();
        // The splash must have saved the courses and the levels of course c1 before starting the
        // next screen.
        assertEquals(2, realm.where(r_course.class).findAll().size());
        assertEquals(3, realm.where(r_levels.class).equalTo("course_id", "c1").findAll().size());
    }

    @Test
    public void newerServerVersionShowsTheUpdatePromptInsteadOfRouting() {
        app.addProperty("version", "3.0");
        Robolectric.buildActivity(LoginWithProfile.class).setup();
        // Waits for a shown dialog that has the standard message view that an AlertDialog's text
        // uses.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null, 20000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("new version"));
        // No activity is queued: the prompt replaces the routing to the next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
