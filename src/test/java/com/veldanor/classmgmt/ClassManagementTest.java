/*
 * Drives the class management screens (class logs, PEN profiles and the class register) through
 * Base's drawer against the shared server replacement. Every test signs in afresh through openTab,
 * then checks both what the lists show and what the server store records. Each record a test adds
 * is removed again in a finally block under the store's lock, so later tests find only the seeded
 * logs, profiles and attendance. await polls the store under that lock until a record appears;
 * menu and highlighted read the tab menu of the fragment that openTab saved.
 */
package com.veldanor.classmgmt;

import static com.veldanor.AppHarness.layout;
import static com.veldanor.AppHarness.pick;
import static com.veldanor.AppHarness.row;
import static com.veldanor.AppHarness.screen;
import static com.veldanor.AppHarness.setDate;
import static com.veldanor.AppHarness.setTime;
import static com.veldanor.AppHarness.text;
import static com.veldanor.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.helper.Preferences;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.class_log.FragmentProfile_class_logs;
import com.veldanor.ui.class_register.FragmentTimetable_Attendance;
import com.veldanor.ui.management.view.ManagementClassmanagementFragment;
import com.veldanor.ui.pen_profile.view.FragmentPen_profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.PeopleApi;

/** Class management: drawer → Class management → Class Logs, PEN Profile, Class Register. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagementTest {
    /**
     * Both fields are set by openTab and read by menu, shownTab and highlighted, so each test must
     * call openTab before using them.
     */
    private Base base;
    private ManagementClassmanagementFragment management;

    @After
    public void tearDown() {
        AppHarness.tearDown();
    }

    // ---- class logs

    @Test
    public void classLogsListFilterAddViewAndEdit() {
        View tab = openTab(0, FragmentProfile_class_logs.class);
        RecyclerView list = tab.findViewById(R.id.classLog_recycler);
        // The list is filled by a request answered on another thread, so the test waits until both
        // seeded logs are laid out before comparing dates.
        AppHarness.idleUntil(() -> texts(list, R.id.txtdate).size() == 2, 10000);
        assertEquals(List.of("12-01-2026", "14-01-2026"), texts(list, R.id.txtdate));

        // Picking a class in the filter leaves only that class's log.
        tab.findViewById(R.id.linSelClass).performClick();
        pick("AES Elementary B");
        assertEquals(List.of("14-01-2026"), texts(list, R.id.txtdate));
        ((EditText) tab.findViewById(R.id.edtSearch)).setText("12-01");
        // The search works on top of the class filter: the search text matches only a log of the
        // other class, so the filtered list ends up empty.
        assertEquals(List.of(), texts(list, R.id.txtdate));
        tab.findViewById(R.id.imgClear).performClick();
        // Clearing the search restores the class-filtered list, not the full one.
        assertEquals(List.of("14-01-2026"), texts(list, R.id.txtdate));

        tab.findViewById(R.id.addBtn).performClick();
        // fillClassLog enters date, class, course, level, topic, task, numbers and texts; the
        // comments text is what logWithComments finds the stored record by afterwards.
        Dialog form = fillClassLog("Comparatives in pairs");
        form.findViewById(R.id.add_btn).performClick();
        JsonObject log = await(() -> logWithComments("Comparatives in pairs"));
        // The finally block removes the added log even when an assertion fails, so other tests
        // still count only the seeded logs.
        try {
            // The stored fields are joined into one string so that a mismatch shows all of them at
            // once. The picker's month index 1 is stored as month 02, and the class, course,
            // level, topic and task are stored as ids, not as the names that were picked.
            assertEquals("03-02-2026 cls1 c1 l11 t1102 k110202 2 Anna", log.get("date").getAsString() + " " + log.get("class_id").getAsString() + " "
                    + log.get("course_id").getAsString() + " " + log.get("level_id").getAsString() + " " + log.get("topics").getAsString()
                    + " " + log.get("tasks").getAsString() + " " + log.get("students").getAsString() + " " + log.get("teachers").getAsString());
            // The list reloads after the add on its own schedule, so the test waits for the new
            // date before reading its row.
            AppHarness.idleUntil(() -> texts(list, R.id.txtdate).contains("03-02-2026"), 10000);
            View row = row(list, R.id.txtdate, "03-02-2026");
            // The row shows the topic's name, although the store keeps only the topic id.
            assertEquals("Daily routines", ((TextView) row.findViewById(R.id.txttopics)).getText().toString());

            // The view icon opens the same dialog read-only: the add button is hidden and the
            // comments field is disabled.
            row.findViewById(R.id.editView).performClick();
            Dialog view = ShadowDialog.getLatestDialog();
            assertEquals("GES Elementary A", ((TextView) view.findViewById(R.id.tvClass)).getText().toString());
            assertEquals(View.GONE, view.findViewById(R.id.add_btn).getVisibility());
            assertFalse(view.findViewById(R.id.edtComments).isEnabled());
            view.findViewById(R.id.iv_close).performClick();

            row.findViewById(R.id.editIcon).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.edtComments)).setText("Comparatives, then a quiz");
            edit.findViewById(R.id.add_btn).performClick();
            AppHarness.idleUntil(() -> !edit.isShowing(), 10000);
            // The edit changes the comments while keeping the task id chosen at creation.
            assertEquals("Comparatives, then a quiz k110202", log.get("comments").getAsString() + " " + log.get("tasks").getAsString());
            // Exactly one record with this id shows that the edit updated the log in place rather
            // than adding a copy.
            assertEquals(1, count(logs(), "_id", log.get("_id").getAsString()));
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                logs().remove(log);
            }
        }
    }

    @Test
    public void classLogFormWithAnEmptyFieldIsNotSent() {
        View tab = openTab(0, FragmentProfile_class_logs.class);
        // The number of stored logs before the tap; it must stay the same because a form that
        // fails validation sends nothing.
        int before = logs().size();
        tab.findViewById(R.id.addBtn).performClick();
        Dialog form = fillClassLog("");
        form.findViewById(R.id.add_btn).performClick();
        // A condition that is already true returns after one 50 ms step of the main looper, which
        // lets the tap's work run; 500 is only the limit.
        AppHarness.idleUntil(() -> true, 500);
        assertEquals("Please enter comments...", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the form open with its entries kept.
        assertTrue(form.isShowing());
        assertEquals(before, logs().size());

        // another course picked after the level and topic asks for them again
        ((EditText) form.findViewById(R.id.edtComments)).setText("Comparatives");
        form.findViewById(R.id.relCourse).performClick();
        pick("AES");
        // Choosing another course clears the level and topic picked before, so validation now
        // stops at the level even though comments are filled in.
        form.findViewById(R.id.add_btn).performClick();
        AppHarness.idleUntil(() -> true, 500);
        assertEquals("Please select level...", ShadowToast.getTextOfLatestToast());
        assertEquals(before, logs().size());
    }

    @Test
    public void classLogDeleteRemovesIt() {
        // A deep copy of seeded log cl1 with a new id and date is added under the store's lock;
        // deleting that copy leaves the seeded logs untouched, and changing the copy's id does not
        // alter cl1.
        synchronized (AppHarness.SERVER.store()) {
            JsonObject log = PeopleApi.byKey(logs(), "_id", "cl1").deepCopy();
            log.addProperty("_id", "cl-delete");
            log.addProperty("date", "20-01-2026");
            logs().add(log);
        }
        try {
            View tab = openTab(0, FragmentProfile_class_logs.class);
            RecyclerView list = tab.findViewById(R.id.classLog_recycler);
            AppHarness.idleUntil(() -> texts(list, R.id.txtdate).contains("20-01-2026"), 10000);
            row(list, R.id.txtdate, "20-01-2026").findViewById(R.id.deleteIcon).performClick();
            // crdSave in the confirmation dialog carries out the delete.
            ShadowDialog.getLatestDialog().findViewById(R.id.crdSave).performClick();
            AppHarness.idleUntil(() -> !texts(list, R.id.txtdate).contains("20-01-2026"), 10000);
            assertEquals(0, count(logs(), "_id", "cl-delete"));
            // Only the two seeded logs remain, both in the store and in the list.
            assertEquals(List.of("12-01-2026", "14-01-2026"), texts(list, R.id.txtdate));
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                // Removes the copy again in case the delete did not reach the store.
                logs().remove(PeopleApi.byKey(logs(), "_id", "cl-delete"));
            }
        }
    }

    // ---- PEN profiles

    @Test
    public void penProfilesListFilterSearchAddAndEdit() {
        View tab = openTab(1, FragmentPen_profile.class);
        RecyclerView list = tab.findViewById(R.id.pen_recycler);
        // Without a class filter the list shows the students of every class, five in the seeded
        // data.
        AppHarness.idleUntil(() -> texts(list, R.id.sname).size() == 5, 10000);
        assertEquals("Visual Learner", text(row(list, R.id.sname, "Liam Novak"), R.id.lstyle));
        // A student without a profile shows "-" as the learning style.
        assertEquals("-", text(row(list, R.id.sname, "Sofia Rossi"), R.id.lstyle));

        tab.findViewById(R.id.cvClassFilter).performClick();
        pick("AES Elementary B");
        assertEquals(List.of("Mei Chen", "Lucas Silva"), texts(list, R.id.sname));
        ((EditText) tab.findViewById(R.id.edtSearch)).setText("auditory");
        // The search narrows the class-filtered list further.
        assertEquals(List.of("Mei Chen"), texts(list, R.id.sname));
        ((EditText) tab.findViewById(R.id.edtSearch)).setText("");
        tab.findViewById(R.id.cvClassFilter).performClick();
        pick("GES Elementary A");

        // The add button on that row opens a form already set to the class from the filter.
        row(list, R.id.sname, "Sofia Rossi").findViewById(R.id.addBtn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("GES Elementary A", ((TextView) form.findViewById(R.id.tvClassName)).getText().toString());
        ((EditText) form.findViewById(R.id.etLearningStyle)).setText("Kinaesthetic Learner");
        for (int field : new int[]{R.id.edtresult, R.id.edtstrength, R.id.edtweekness, R.id.edtcomment}) {
            ((EditText) form.findViewById(field)).setText("Noted");
        }
        form.findViewById(R.id.add_btn).performClick();
        // The store gains one profile for student s2 once the server has answered; await polls for
        // it under the store's lock.
        JsonObject profile = await(() -> PeopleApi.byKey(AppHarness.SERVER.store().array("pen_profiles"), "student_id", "s2"));
        try {
            // The profile is stored with the ids of the filtered class and of the signed-in
            // teacher.
            assertEquals("cls1 tch1 Kinaesthetic Learner", profile.get("class_id").getAsString() + " "
                    + profile.get("teacher_id").getAsString() + " " + profile.get("learning_style").getAsString());
            // While the list refreshes, the row may be missing for a moment, so the null check
            // comes before reading its text.
            AppHarness.idleUntil(() -> row(list, R.id.sname, "Sofia Rossi") != null
                    && text(row(list, R.id.sname, "Sofia Rossi"), R.id.lstyle).equals("Kinaesthetic Learner"), 10000);

            row(list, R.id.sname, "Sofia Rossi").findViewById(R.id.editIcon).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            // The edit form is prefilled from the stored profile.
            assertEquals("Kinaesthetic Learner", ((EditText) edit.findViewById(R.id.etLearningStyle)).getText().toString());
            ((EditText) edit.findViewById(R.id.edtstrength)).setText("Pronunciation");
            edit.findViewById(R.id.add_btn).performClick();
            AppHarness.idleUntil(() -> "Pronunciation".equals(text(row(list, R.id.sname, "Sofia Rossi"), R.id.strenghts)), 10000);
            // A single profile for the student shows that the edit updated it rather than adding a
            // second one.
            assertEquals(1, count(AppHarness.SERVER.store().array("pen_profiles"), "student_id", "s2"));
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                AppHarness.SERVER.store().array("pen_profiles").remove(profile);
            }
        }
    }

    // ---- class register

    @Test
    public void classRegisterLoadsTheClassAndStoresTheMarkedSheet() {
        View tab = openTab(2, FragmentTimetable_Attendance.class);
        tab.findViewById(R.id.lnrclass).performClick();
        pick("GES Elementary A");
        // The picker's month counts from 0 but the field shows it counted from 1: month index 1
        // and day 9 read as day 9, month 2, with no leading zeros.
        setDate(tab.findViewById(R.id.linDate), 2026, 1, 9);
        setTime(tab.findViewById(R.id.linStartTime), 14, 0);
        setTime(tab.findViewById(R.id.linEndTime), 15, 30);
        assertEquals("9-2-2026 14:00 15:30", text(tab, R.id.txtdate) + " " + text(tab, R.id.txtsttime) + " " + text(tab, R.id.txtendtime));

        tab.findViewById(R.id.get_register_class).performClick();
        RecyclerView sheet = tab.findViewById(R.id.rvAttendanceSheet);
        // Loading the register fetches the three students of the chosen class.
        AppHarness.idleUntil(() -> texts(sheet, R.id.tvStudentName).size() == 3, 10000);
        assertEquals(List.of("Liam Novak", "Sofia Rossi", "Omar Haddad"), texts(sheet, R.id.tvStudentName));

        // The first box is tapped by its id, while box() finds the others by their labels.
        row(sheet, R.id.tvStudentName, "Liam Novak").findViewById(R.id.lin_1).performClick();
        box(row(sheet, R.id.tvStudentName, "Sofia Rossi"), "Absent").performClick();
        tab.findViewById(R.id.submit_attendance_btn).performClick();
        // Submitting while one student is still unmarked is refused with a toast and does not wait
        // for the server.
        assertEquals("Please submit attendance for all students!", ShadowToast.getTextOfLatestToast());

        box(row(sheet, R.id.tvStudentName, "Omar Haddad"), "Late").performClick();
        // the sheet is stored for the class and session it was loaded for, whatever the pickers show since
        tab.findViewById(R.id.lnrclass).performClick();
        pick("AES Elementary B");
        setTime(tab.findViewById(R.id.linEndTime), 16, 0);
        tab.findViewById(R.id.submit_attendance_btn).performClick();
        AppHarness.idleUntil(() -> "Attendance saved successfully".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonArray attendance = AppHarness.SERVER.store().array("attendance");
        List<JsonObject> saved = new ArrayList<>();
        try {
            // The attendance array is read under the store's lock; the stored class_date uses
            // two-digit day and month, unlike the field's text.
            synchronized (AppHarness.SERVER.store()) {
                for (JsonElement e : attendance) {
                    if (e.getAsJsonObject().get("class_date").getAsString().equals("09-02-2026")) {
                        saved.add(e.getAsJsonObject());
                    }
                }
            }
            // The submit stores one record per student of the sheet.
            assertEquals(3, saved.size());
            for (JsonObject r : saved) {
                assertEquals("cls1 14:00 15:30", r.get("class_id").getAsString() + " " + r.get("start_time").getAsString() + " " + r.get("end_time").getAsString());
                // Each record keeps the loaded class and times; its mark is the code of the box
                // tapped for that student (first box "1", Absent "3", Late "4"), and the student
                // id is the failure message.
                assertEquals(r.get("student_id").getAsString(), Map.of("s1", "1", "s2", "3", "s3", "4").get(r.get("student_id").getAsString()), r.get("attendance").getAsString());
            }

            // loading the same session again shows the stored marks
            tab.findViewById(R.id.lnrclass).performClick();
            // Choosing the first class again with the original end time reloads the same session.
            pick("GES Elementary A");
            setTime(tab.findViewById(R.id.linEndTime), 15, 30);
            tab.findViewById(R.id.get_register_class).performClick();
            AppHarness.idleUntil(() -> sheet.getAdapter() != null && texts(sheet, R.id.tvStudentName).size() == 3
                    && ((CheckBox) row(sheet, R.id.tvStudentName, "Omar Haddad").findViewById(R.id.check_3)).isChecked(), 10000);
            // The marks come back from the stored records, and the right box of each student is
            // checked again.
            assertTrue(((CheckBox) row(sheet, R.id.tvStudentName, "Sofia Rossi").findViewById(R.id.check_2)).isChecked());
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                for (JsonObject r : saved) {
                    // The stored records are removed in the finally block, so a later load of this
                    // session starts from an empty sheet.
                    attendance.remove(r);
                }
            }
        }
    }

    // ---- the menu

    @Test
    public void menuSwitchesTabsAndTheHighlightFollowsBackPresses() {
        // openTab shows tab 0 first and then taps tab 2, so the tab history runs 0, 2 and, after
        // the tap below, 1; each back press then returns to 2 and then to 0.
        openTab(2, FragmentTimetable_Attendance.class);
        menu(1).performClick();
        AppHarness.idleUntil(() -> shownTab() instanceof FragmentPen_profile, 10000);
        assertEquals(1, highlighted());

        base.onBackPressed();
        AppHarness.idleUntil(() -> shownTab() instanceof FragmentTimetable_Attendance, 10000);
        assertEquals(2, highlighted());
        base.onBackPressed();
        AppHarness.idleUntil(() -> shownTab() instanceof FragmentProfile_class_logs, 10000);
        assertEquals(0, highlighted());
    }

    // ---- helpers

    /** Signs in, opens the drawer's Class management row, then the menu tab (the first open caches the class list). */
    private View openTab(int position, Class<? extends Fragment> screen) {
        // Each call signs in from a fresh app start, so no state from a previous tab open is
        // carried over.
        base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.openDrawer();
        base.findViewById(R.id.nav_class_management).performClick();
        // The tabs' class pickers read the class list cached in Preferences, so the test waits
        // until that cache is filled as well as for the fragment.
        AppHarness.idleUntil(() -> screen(base) instanceof ManagementClassmanagementFragment
                && !new Preferences(base).getStringData("class_list").isEmpty(), 10000);
        management = (ManagementClassmanagementFragment) screen(base);
        // Runs the management fragment's pending child transactions so that its first tab is added
        // before it is looked up.
        management.getChildFragmentManager().executePendingTransactions();
        // Tab 0 (class logs) is shown without a tap; the other tabs need their menu row tapped.
        if (position != 0) {
            menu(position).performClick();
        }
        AppHarness.idleUntil(() -> screen.isInstance(shownTab()), 10000);
        return shownTab().getView();
    }

    private Fragment shownTab() {
        return management.getChildFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private View menu(int position) {
        // layout lays out every menu row at once, so a child index equals the row's position.
        RecyclerView menu = management.getView().findViewById(R.id.rvTopMenu);
        layout(menu);
        return menu.getChildAt(position).findViewById(R.id.linMainMenu);
    }

    /** The menu row drawn as selected. */
    private int highlighted() {
        RecyclerView menu = management.getView().findViewById(R.id.rvTopMenu);
        layout(menu);
        int selected = -1;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i).findViewById(R.id.linMainMenu);
            // The selected row is recognised by the drawable its background was created from; when
            // no row has it the result stays -1, and when several do the last one wins.
            if (shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.background_fill_maroon_curv) {
                selected = i;
            }
        }
        return selected;
    }

    /** Fills the add form of a class log (date, class, course, level, topic, numbers and texts). */
    private Dialog fillClassLog(String comments) {
        Dialog form = ShadowDialog.getLatestDialog();
        // Month index 1 with day 3 becomes the stored date with month 02.
        setDate(form.findViewById(R.id.linDate), 2026, 1, 3);
        form.findViewById(R.id.relClass).performClick();
        pick("GES Elementary A");
        form.findViewById(R.id.relCourse).performClick();
        pick("GES");
        form.findViewById(R.id.relLevel).performClick();
        pick("ELEMENTARY");
        form.findViewById(R.id.relTopic).performClick();
        // The topic is picked by the text its list item shows, "Topic 2 : " followed by the topic
        // name.
        pick("Topic 2 : Daily routines");
        form.findViewById(R.id.relTask).performClick();
        pick("Listening and Speaking");
        ((EditText) form.findViewById(R.id.edtStudentNum)).setText("2");
        ((EditText) form.findViewById(R.id.edtWorkDone)).setText("Comparatives");
        ((EditText) form.findViewById(R.id.edtTasksAndWork)).setText("Worksheet");
        ((EditText) form.findViewById(R.id.edtComments)).setText(comments);
        return form;
    }

    /** The register row's box labelled {@code label}. */
    private static View box(View row, String label) {
        // The four boxes are searched in order, and each is matched by the text of its first child
        // CheckBox; when no label matches, the test fails.
        for (int id : new int[]{R.id.lin_1, R.id.lin_2, R.id.lin_3, R.id.lin_4}) {
            ViewGroup box = row.findViewById(id);
            if (((CheckBox) box.getChildAt(0)).getText().toString().equals(label)) {
                return box;
            }
        }
        throw new AssertionError("no box " + label);
    }

    private static JsonArray logs() {
        return AppHarness.SERVER.store().array("class_logs");
    }

    private static JsonObject logWithComments(String comments) {
        return PeopleApi.byKey(logs(), "comments", comments);
    }

    /**
     * Counts the records whose field equals the value; every record is expected to have the field.
     */
    private static int count(JsonArray records, String key, String value) {
        int n = 0;
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) n++;
        }
        return n;
    }

    private static <T> T await(Supplier<T> found) {
        // The supplier is polled under the store's lock, so the test never reads the array while
        // the server's thread is changing it.
        AppHarness.idleUntil(() -> {
            synchronized (AppHarness.SERVER.store()) {
                return found.get() != null;
            }
        }, 10000);
        // A fresh call fetches the record once the wait has seen one appear.
        return found.get();
    }
}
