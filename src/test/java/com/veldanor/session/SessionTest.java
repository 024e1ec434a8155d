/*
 * Drives sign-in, password reset, the first-login profile wizard, start-up routing and logout
 * through the real login activity under Robolectric, against the harness's in-process server. Each
 * test signs in on its own and @After tears the harness down; the wizard test snapshots and
 * restores the tch2 record itself. Besides view state, assertions read the server store (session
 * tokens, password resets, teacher fields), the app's Preferences and its Realm database.
 */
package com.veldanor.session;

import static com.veldanor.AppHarness.screen;
import static com.veldanor.AppHarness.signInOn;
import static com.veldanor.AppHarness.started;
import static com.veldanor.AppHarness.type;
import static com.veldanor.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.Activity.Verification_Student_list;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.helper.Preferences;
import com.veldanor.realm_db.r_course;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.home.view.HomeFragment;
import com.veldanor.ui.portfolio_assessment_verification.PortfolioAssessmentVerification;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.PeopleApi;

/** Sign-in and session through the login screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @After
    public void tearDown() {
        AppHarness.tearDown();
    }

    private static JsonObject people() {
        return AppHarness.SERVER.store().object("people");
    }

    private static JsonObject teacher(String id) {
        return PeopleApi.byKey(people().getAsJsonArray("teachers"), "id", id);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void pick(Activity screen, int spinner, String item) {
        // Every position whose item equals the text is selected, so with duplicates the last match
        // wins; if none matches, the wait below cannot succeed.
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
            }
        }
        // setSelection reports to the spinner's listener through the looper, so the test waits up
        // to 5000 ms for the selection to take effect.
        AppHarness.idleUntil(() -> item.equals(s.getSelectedItem()), 5000);
    }

    /** Waits until the login screen's MotionLayout has been sent to the state, then draws it there. */
    private static void waitForMotion(LoginWithProfile login, int state) {
        MotionLayout motion = login.findViewById(R.id.motionLayout);
        // First waits until the layout has been sent towards the state: the end state is the
        // target and the target position is 1.
        AppHarness.idleUntil(() -> motion.getEndState() == state && motion.getTargetPosition() == 1f, 20000);
        // The 1×1 bitmap only gives draw() somewhere to paint; the content is never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        AppHarness.idleUntil(() -> {
            // Drawing the window on each poll moves the MotionLayout's animation forward, so the
            // loop ends once the current state equals the target.
            login.getWindow().getDecorView().draw(canvas);
            return motion.getCurrentState() == state;
        }, 20000);
    }

    @Test
    public void teacherSignsInToHomeWithALiveTokenAndTheDeviceToken() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");

        assertTrue(screen(base) instanceof HomeFragment);
        String token = new Preferences(base).getStringData(Preferences.SESSION_TOKEN);
        // The token saved in Preferences is a live server session for tch1.
        assertEquals("tch1", AppHarness.SERVER.store().userOf(token));
        // Sign-in sends the device's messaging token, which the server stores on the teacher
        // record.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                teacher("tch1").get("app_device_token").getAsString());
    }

    @Test
    public void emptyFieldsWrongPasswordAndABadEmailStayOnTheLoginScreenWithTheirMessage() {
        LoginWithProfile login = AppHarness.openLogin();
        // A single space is refused as an email and an empty password is refused, each with its
        // own toast.
        signInOn(login, " ", "Teach#2026");
        waitToast("Please enter valid email");
        signInOn(login, "anna@veldanor.example", "");
        waitToast("Please enter valid password");
        signInOn(login, "anna@veldanor.example", "wrong");
        waitToast("These credentials do not match our records.");
        // An email without a domain gets its own error message.
        signInOn(login, "anna", "Teach#2026");
        waitToast("The email must be a valid email address.");
        // None of the four attempts started another activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheResetThenReturnsToLogin() {
        LoginWithProfile login = AppHarness.openLogin();
        click(login, R.id.txtForgetPass);
        type(login, R.id.edtfrgEmail, "anna@veldanor.example");
        click(login, R.id.crdFrgRecover);
        // Recovery ends on the success state of the motion layout.
        waitForMotion(login, R.id.ForgetToSuccess);
        // The server recorded a reset request for that address.
        assertNotNull(PeopleApi.byKey(people().getAsJsonArray("password_resets"), "email", "anna@veldanor.example"));

        click(login, R.id.crdSuccessButton);
        waitForMotion(login, R.id.SuccessToLogin);
    }

    @Test
    public void forgotPasswordWithAnEmptyOrUnknownEmailSaysSo() {
        LoginWithProfile login = AppHarness.openLogin();
        click(login, R.id.txtForgetPass);
        click(login, R.id.crdFrgRecover);
        // An empty email is reported inline in the warning text, not by a toast.
        assertEquals("Please enter your Email Id", ((TextView) login.findViewById(R.id.txtFrgWarningText)).getText().toString());
        type(login, R.id.edtfrgEmail, "nobody@veldanor.example");
        click(login, R.id.crdFrgRecover);
        waitToast("We can't find a user with that e-mail address.");
        // After the unknown-email reply the layout still targets the forgot-password state.
        assertEquals(R.id.endLoginToForget, ((MotionLayout) login.findViewById(R.id.motionLayout)).getEndState());
    }

    /** The wizard as a user fills it: Male, 5-3-1990, the three statuses, address, UK/Cardiff, postcode, Finish. */
    private static void fillProfile(LoginWithProfile login) {
        click(login, R.id.imgMale);
        pick(login, R.id.spnProfileDay, "5");
        pick(login, R.id.spnProfileMonth, "3");
        pick(login, R.id.spnProfileYear, "1990");
        // crdSave saves gender and date before the status, address and place pickers are set.
        click(login, R.id.crdSave);
        pick(login, R.id.spnEthinicity, "White British");
        pick(login, R.id.spnEmployText, "Employed full time");
        pick(login, R.id.spnAbilityText, "No information provided");
        type(login, R.id.edtAddress, "1 Bay Road");
        type(login, R.id.edtPostalCode, "CF10 2BB");
        pick(login, R.id.spnCountry, "United Kingdom");
        pick(login, R.id.spnCity, "Cardiff");
        // crdFinish submits the wizard.
        click(login, R.id.crdFinish);
    }

    @Test
    public void teacherWithoutEthnicityCompletesTheProfileWizardThenReachesBase() {
        JsonObject tch2 = teacher("tch2");
        // The record is snapshotted because finishing the wizard writes its fields on the server.
        JsonObject before = tch2.deepCopy();
        try {
            LoginWithProfile login = AppHarness.openLogin();
            // This account lacks an ethnicity, so sign-in leads to the profile wizard instead of
            // Base.
            signInOn(login, "new@veldanor.example", "Teach#2026");
            waitForMotion(login, R.id.LoginToProfileMotion);
            pick(login, R.id.spnProfileDay, "31");
            pick(login, R.id.spnProfileMonth, "4");
            pick(login, R.id.spnProfileYear, "1990");
            click(login, R.id.crdSave);
            // 31 April is refused with a toast and the wizard stays open; fillProfile then picks
            // 5-3-1990.
            waitToast("Sorry this month are not 31 days");

            fillProfile(login);
            assertEquals(Base.class.getName(), started().getComponent().getClassName());
            assertEquals("White British", tch2.get("ethnicity").getAsString());
            assertEquals("5-3-1990", tch2.get("teacher_birthdate").getAsString());
            // The address is stored as street, city, country and postcode joined by ", ", next to
            // the separate postcode, city and country fields.
            assertEquals("Male|Employed full time|No information provided|1 Bay Road, Cardiff, United Kingdom, CF10 2BB|CF10 2BB|Cardiff|United Kingdom",
                    String.join("|", tch2.get("gender").getAsString(), tch2.get("employment_status").getAsString(),
                            tch2.get("ability_status").getAsString(), tch2.get("address").getAsString(),
                            tch2.get("post_code").getAsString(), tch2.get("city").getAsString(), tch2.get("country").getAsString()));
        } finally {
            AppHarness.restore(tch2, before);
        }
    }

    @Test
    public void techSupportOpensTheSupportChat() {
        click(AppHarness.openLogin(), R.id.tech_support);
        // The toast is read right after the click, with no wait.
        assertEquals("Support chat", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsOfUseAndPrivacyPolicyOpenInTheWebDialog() {
        LoginWithProfile login = AppHarness.openLogin();
        click(login, R.id.termsTxt);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("Terms Of Use", ((TextView) terms.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.company.example/termsofuse.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        // The terms dialog is closed before the privacy dialog is opened.
        terms.findViewById(R.id.closeImg).performClick();

        click(login, R.id.privacyTxt);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.company.example/privacypoliscy.html", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void signedInUsersAreRoutedToTheirOwnHomeWhenTheAppStartsAgain() {
        // Each row holds an email, a password and the activity that user's sign-in and later
        // restart must open.
        String[][] users = {
                {"anna@veldanor.example", "Teach#2026", Base.class.getName()},
                {"ieuk@veldanor.example", "Teach#2026", Verification_Student_list.class.getName()},
                {"verifier@veldanor.example", "Verify#2026", PortfolioAssessmentVerification.class.getName()}};
        for (String[] user : users) {
            // Preferences are cleared first so each sign-in starts from a signed-out app.
            new Preferences(RuntimeEnvironment.getApplication()).clear();
            signInOn(AppHarness.openLogin(), user[0], user[1]);
            assertEquals(user[2], started().getComponent().getClassName());

            // A fresh login activity with saved preferences forwards straight to the user's home,
            // as on a restart.
            Robolectric.buildActivity(LoginWithProfile.class).setup();
            Intent home = started();
            assertEquals(user[2], home.getComponent().getClassName());
            if (user[0].startsWith("ieuk")) {
                // getIntExtra falls back to 0, so this holds only if the routing intent carries
                // type = 1.
                assertEquals(1, home.getIntExtra("type", 0));
            }
        }
    }

    /** Taps Logout in the app's logout dialog and waits for the login screen it opens. */
    private static void confirmLogout() {
        ShadowDialog.getLatestDialog().findViewById(R.id.crdSave).performClick();
        // Confirming logout opens the login screen.
        assertEquals(LoginWithProfile.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndClearsLocalData() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        Preferences preferences = new Preferences(base);
        String token = preferences.getStringData(Preferences.SESSION_TOKEN);
        base.openDrawer();
        click(base, R.id.FrmLogout);
        confirmLogout();
        // The session token no longer maps to a user on the server.
        assertNull(AppHarness.SERVER.store().userOf(token));
        assertEquals("", preferences.getStringData(Preferences.SESSION_TOKEN));
        assertFalse(preferences.getBooleanData(Preferences.LOGIN));
        // Local data is cleared as well: the saved token is empty, the login flag is false and no
        // r_course rows remain in Realm.
        assertEquals(0, Realm.getDefaultInstance().where(r_course.class).findAll().size());
    }

    @Test
    public void logoutFromTheHomeCardEndsTheSession() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        String token = new Preferences(base).getStringData(Preferences.SESSION_TOKEN);
        click(base, R.id.cvLogout);
        confirmLogout();
        assertNull(AppHarness.SERVER.store().userOf(token));
    }

    @Test
    public void aRequestWithAnEndedSessionSignsTheUserOutToTheLoginScreen() {
        LoginWithProfile login = AppHarness.openLogin();
        signInOn(login, "new@veldanor.example", "Teach#2026");
        waitForMotion(login, R.id.LoginToProfileMotion);
        // Ending tch2's tokens while the wizard is open makes its next request fail as an ended
        // session.
        AppHarness.SERVER.store().endTokens("tch2");

        fillProfile(login);
        assertEquals(LoginWithProfile.class.getName(), started().getComponent().getClassName());
        waitToast("Session expired, please log in again");
        assertEquals("", new Preferences(login).getStringData(Preferences.SESSION_TOKEN));
        // The wizard's data did not reach the server: ethnicity is still "".
        assertEquals("", teacher("tch2").get("ethnicity").getAsString());
    }

    @Test
    public void doubleBackOnBaseLeavesTheApp() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the hint toast; the second finishes Base.
        assertFalse(base.isFinishing());
        base.onBackPressed();
        assertTrue(base.isFinishing());
    }
}
