package com.veldanor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.Activity.Splash_screen;
import com.veldanor.ui.base.Base;
import com.veldanor.webservice.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.MarkingApi;
import schoolserver.SchoolServer;

/**
 * The shared test helper. Loading it starts the school server replacement on a free port (once per
 * Robolectric sandbox, i.e. once per JVM while all tests share one configuration) and points the
 * app's settings at it; touch it (e.g. {@link #setUp()} in a @Before) before the app's API class
 * is loaded, which happens when a test first opens a screen. Below the start and sign-in: the small
 * steps several test classes take (texts, rows of lists, list dialogs, pickers, toasts, the store).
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
        // FileProvider keeps the folders it resolved in a static cache, but each test has its own.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        signInOn(openLogin(), email, password);
        Activity screen = next();
        settle();
        return screen;
    }

    /** Types the e-mail and password into the login screen and taps Log In. */
    public static void signInOn(Activity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPass, password);
        login.findViewById(R.id.crdSignIn).performClick();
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

    /** Waits for the next activity the app starts and returns its intent, without opening it. */
    public static Intent started() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = started();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen (fragment) that Base's navigation shows now. */
    public static Fragment screen(Base base) {
        NavHostFragment host = (NavHostFragment) base.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Allows the microphone and storage, as the user did before (the practice and marking screens need them). */
    public static void grantRecordingAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- what a screen shows, and typing

    /** The text of the TextView with this id under the view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Types the text into the EditText with this id under the view. */
    public static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    // ---- rows of a list: all laid out at once (layout, texts, row by text) or one by one (row by position, rowWith)

    /** Lays the list out 1080 px wide and as high as its rows (at most 20000 px), so that its rows are its children. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The text of the view with this id in each row (after {@link #layout}). */
    public static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** The row (after {@link #layout}) whose view with this id shows the text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row at the adapter position, scrolled to and laid out in a 1080 x 1920 px list. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row, by adapter position ({@link #row(RecyclerView, int)}), whose view with this id shows the text; fails when none does. */
    public static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), id).equals(text)) return row(list, i);
        }
        throw new AssertionError(text + " is not listed");
    }

    /** Pulls the SwipeRefreshLayout down: calls its refresh listener as the gesture does. */
    public static void refresh(View swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dialogs, pickers and toasts

    /** Taps the item (tvListName) of the list dialog just opened (the latest dialog), then lets the tap's work run. */
    public static void pick(String item) {
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rvItems);
        row(items, R.id.tvListName, item).performClick();
        idleUntil(() -> true, 100);
    }

    /** Waits for the list dialog with this title, then taps its item (tvListName, rows by position). */
    public static void pick(String title, String item) {
        rowWith(dialog(title).findViewById(R.id.rvItems), R.id.tvListName, item).performClick();
    }

    /** Waits until a shown dialog's title (tvDialogTitle) reads the text; returns the newest such dialog. */
    public static Dialog dialog(String title) {
        idleUntil(() -> titled(title) != null, 20000);
        return titled(title);
    }

    private static Dialog titled(String title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.tvDialogTitle) != null && title.equals(text(d, R.id.tvDialogTitle))) {
                return d;
            }
        }
        return null;
    }

    /** Taps the field, sets the date picker it opens (month from 0) and taps OK. */
    public static void setDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        confirm(date);
    }

    /** Taps the field, sets the time picker it opens and taps OK. */
    public static void setTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        confirm(time);
    }

    /** Taps OK on a picker; the dialog reports the choice through the looper. */
    private static void confirm(AlertDialog picker) {
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !picker.isShowing(), 1000);
    }

    /** Waits until the latest toast reads the text. */
    public static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    // ---- the server replacement

    /** The bytes the URL serves (e.g. a file of the server replacement). */
    public static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** The stored feedback of a student's task (answers.json), or null; read under the store's lock. */
    public static JsonObject feedback(String student, String task) {
        synchronized (SERVER.store()) {
            JsonArray found = MarkingApi.feedbacksOf(SERVER.store().object("answers"), student, task);
            return found.size() == 0 ? null : found.get(0).getAsJsonObject();
        }
    }

    /** Puts every top-level member of the saved copy back into the stored object, under the store's lock. */
    public static void restore(JsonObject stored, JsonObject saved) {
        synchronized (SERVER.store()) {
            saved.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
        }
    }
}
