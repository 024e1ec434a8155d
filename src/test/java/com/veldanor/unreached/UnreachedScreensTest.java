/*
 * Robolectric tests that start activities directly with the intent extras their callers send, or
 * host fragments in a plain FragmentActivity, after signing in, and check each screen through what
 * it shows. Views are found by visible text: texts gathers visible TextView strings depth-first,
 * holder descends to the innermost view holding a string, shown polls until it appears, and row
 * climbs from that view to the list's direct child. Tests that change the shared server store
 * remove or restore their changes in finally blocks. The tall screen qualifier lets more list rows
 * fit on screen at once.
 */
package com.veldanor.unreached;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.Activity.Assessment_Marking;
import com.veldanor.Activity.Assessment_Student_list;
import com.veldanor.Activity.Dashboard;
import com.veldanor.Activity.Login;
import com.veldanor.Activity.Marking_Student_list;
import com.veldanor.Activity.Practice_details;
import com.veldanor.Activity.Topic_Task_List;
import com.veldanor.Activity.Verification_Student_list;
import com.veldanor.profile_section.*;
import com.veldanor.ui.assessment_student_list.FragmentAssessment_Student_list;
import com.veldanor.ui.feedback.view.FeedbackFragment;
import com.veldanor.ui.marking_student_list.view.FragmentMarking_Student_list;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.PeopleApi;
import schoolserver.Store;

/** The screens that nothing starts (and their repeats), started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class UnreachedScreensTest {
    /**
     * The harness's store, taken once for the class; tests read and change its JSON objects
     * directly.
     */
    private static final Store STORE = AppHarness.SERVER.store();

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    @After
    public void tearDown() {
        AppHarness.tearDown();
    }

    /** Signs in as Anna and starts the screen with the intent's extras. */
    private static Activity start(Class<? extends Activity> screen, Intent extras) {
        // Signs in and grants permissions before the screen is built, so it starts in a signed-in
        // session.
        AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        AppHarness.grantRecordingAndStorage();
        return open(screen, extras);
    }

    private static Activity open(Class<? extends Activity> screen, Intent extras) {
        // Sets the screen class on the caller's intent and runs the activity through create, start
        // and resume; no sign-in, so it reuses the session an earlier start opened.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the item of the shown list dialog. */
    private static void pick(String item) {
        // Waits for a showing dialog that holds the list, then taps the row with the item's text.
        row(dialogWith(R.id.rvItems).getWindow().getDecorView(), R.id.rvItems, item).performClick();
    }

    /** Waits for the shown dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        // Polls up to 10 s for a showing dialog containing the view, then queries again and takes
        // the first match if several qualify.
        AppHarness.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null), 10000);
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().get();
    }

    /** Every shown text of the view and its children. */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        // Invisible and gone views add nothing, and neither do their children, so hidden text
        // never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return all;
        }
        // EditText and Button are TextViews too, so typed text and button labels are collected as
        // well.
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** Waits until the view shows the text, then returns the innermost shown view that holds it. */
    private static View shown(View root, String text) {
        // Polls up to 10 s, then searches once more to return the view.
        AppHarness.idleUntil(() -> holder(root, text) != null, 10000);
        return holder(root, text);
    }

    private static View holder(View view, String text) {
        // Checking the whole subtree first prunes branches that cannot hold the text.
        if (!texts(view).contains(text)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Descends into the first child whose subtree holds the text, so a group always
                // hands on to a child and the result ends at a visible TextView.
                View inner = holder(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return view;
    }

    /** The row (child of the list) that shows the text. */
    private static View row(View root, int list, String text) {
        RecyclerView rows = root.findViewById(list);
        View inner = shown(rows, text);
        // Climbs parents until the list's direct child; the text has to lie inside that list.
        while (inner.getParent() != rows) {
            inner = (View) inner.getParent();
        }
        return inner;
    }

    /** A plain activity (intent extra "from" = "student") holding the fragment that nothing hosts. */
    private static FragmentActivity host(Fragment fragment) {
        // The extra is set before setup, so the hosted fragment sees it on its activity's intent.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("from", "student")).setup().get();
        // commitNow attaches the fragment and builds its view before host returns.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static View window(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static JsonObject complaint(String title) {
        // Finds a complaint in the store by its title.
        return PeopleApi.byKey(STORE.object("myrecord").getAsJsonArray("complaints"), "title", title);
    }

    /** 65: Dashboard's GES info button opens the course-info brochures; a brochure opens in the viewer. */
    @Test
    public void courseInfoBrochures() {
        Dashboard dashboard = (Dashboard) start(Dashboard.class, new Intent());
        // Waits for the dashboard's level data to show before the info button is tapped.
        shown(window(dashboard), "PRE-INTERMEDIATE");
        dashboard.findViewById(R.id.relInfoGES).performClick();
        Activity news = AppHarness.next();
        row(window(news), R.id.brochure_recycler, "GES Brochure").findViewById(R.id.brochureImage).performClick();
        WebView web = dialogWith(R.id.webImage).findViewById(R.id.webImage);
        // Only the path end is compared, not the host part of the URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/brochures/ges-brochure.pdf"));
    }

    /** 66: Profile → Complaints: file a complaint, write in its conversation and close it. */
    @Test
    public void complaintConversationAndClose() {
        Activity profile = start(Profile_New.class, new Intent().putExtra("from", "home"));
        profile.findViewById(R.id.linComplaintMyRecord).performClick();
        Activity list = AppHarness.next();
        // The finally block drops the filed complaint even when an assertion fails.
        try {
            ((EditText) list.findViewById(R.id.edttitle)).setText("Heating in Room 2");
            ((EditText) list.findViewById(R.id.edtdescription)).setText("Room 2 is cold in the mornings.");
            // Submitting adds the complaint to the open list, where its row opens the
            // conversation.
            list.findViewById(R.id.submit_attendance_btn).performClick();
            row(window(list), R.id.queryRecycler, "Heating in Room 2").performClick();
            Activity talk = AppHarness.next();
            shown(window(talk), "Room 2 is cold in the mornings.");
            ((EditText) talk.findViewById(R.id.edtMessage)).setText("Still cold today.");
            talk.findViewById(R.id.cvSendMessage).performClick();
            shown(window(talk), "Still cold today.");
            talk.findViewById(R.id.cvCloseComplain).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shown(window(talk), "Resolved");
            // Closing sets the stored status to 3.
            assertEquals(3, complaint("Heating in Room 2").get("status").getAsInt());
            // Activities built separately do not pass results to each other, so the list is handed
            // the result the conversation would return.
            shadowOf(list).receiveResult(talk.getIntent(), Activity.RESULT_OK,
                    new Intent().putExtra("isComplainClosebyUser", true));
            // After the result, the list reloads without the closed complaint; the closed tab
            // lists it again.
            AppHarness.idleUntil(() -> !texts(window(list)).contains("Heating in Room 2"), 10000);
            list.findViewById(R.id.cvClosed).performClick();
            shown(window(list), "Heating in Room 2");
        } finally {
            STORE.object("myrecord").getAsJsonArray("complaints").remove(complaint("Heating in Room 2"));
        }
    }

    /** 63: the assessment list: mark a pending assessment, approve a speaking request, add a staff meeting, re-mark on request. */
    @Test
    public void assessmentMarkingApprovalsMeetingsAndRemarks() {
        JsonObject legacy = STORE.object("legacy"), verification = STORE.object("verification");
        // Snapshots both store objects so the finally block can put back everything the test
        // changes.
        JsonObject savedLegacy = legacy.deepCopy(), savedVerification = verification.deepCopy();
        try {
            Activity list = start(Assessment_Student_list.class, new Intent());
            row(window(list), R.id.assessmentrecycler, "Sofia Rossi").findViewById(R.id.imgflage).performClick();
            Activity marking = AppHarness.next();
            // Waits up to 20 s for the practices to be added to the marking screen.
            AppHarness.idleUntil(() -> ((ViewGroup) marking.findViewById(R.id.assessmentPractise_container)).getChildCount() > 0, 20000);
            RecyclerView practices = marking.findViewById(R.id.abcd_recycler);
            texts(practices); // lays the practice tabs out
            // The second practice tab is the one whose marks are entered.
            practices.getChildAt(1).performClick();
            ((EditText) marking.findViewById(R.id.edtmarks)).setText("21");
            marking.findViewById(R.id.card_save).performClick();
            submit(marking);
            // The saved marks reach answer aa8, and submitting records the teacher on the
            // student's result.
            assertEquals("21", record(verification, "answers", "answer_id", "aa8").get("marks_gained").getAsString());
            assertEquals("tch1", record(verification, "results", "student_id", "s2").get("teacher_id").getAsString());
            // Hands the marking screen's result back to the list before switching to the marked
            // tab.
            shadowOf(list).receiveResult(marking.getIntent(), shadowOf(marking).getResultCode(), shadowOf(marking).getResultIntent());
            list.findViewById(R.id.topic_marked).performClick();
            shown(window(list), "Sofia Rossi");

            list.findViewById(R.id.speaking_assessment).performClick();
            row(window(list), R.id.assessmentrecycler, "Sofia Rossi").findViewById(R.id.approve_btn).performClick();
            // Approving the only request empties the tab, so the empty-state view appears.
            AppHarness.idleUntil(() -> list.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE, 10000);
            assertTrue(record(legacy, "assessment_requests", "id", "sr4").get("approved").getAsBoolean());

            list.findViewById(R.id.student_meeting).performClick();
            row(window(list), R.id.assessmentrecycler, "Omar Haddad").findViewById(R.id.add_meeting_btn).performClick();
            Dialog meeting = ShadowDialog.getLatestDialog();
            ((EditText) meeting.findViewById(R.id.edtDiscussionNotes)).setText("The writing was too short.");
            ((EditText) meeting.findViewById(R.id.edtAreaOfImprovement)).setText("Full sentences with a verb.");
            ((EditText) meeting.findViewById(R.id.edtRevisionTask)).setText("Write about your family again.");
            meeting.findViewById(R.id.get_rev_date_lin).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The month is zero-based, so 2 is March.
            date.updateDate(2030, 2, 9);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for the date dialog to close before assigning, so the chosen date is in the
            // form.
            AppHarness.idleUntil(() -> !date.isShowing(), 5000);
            meeting.findViewById(R.id.assign_rivision).performClick();
            // The row shows View Meeting once a meeting is stored for the student.
            shown(window(list), "View Meeting");
            assertEquals("Write about your family again.", record(legacy, "staff_meetings", "student_id", "s3").get("revision_tasks").getAsString());

            // The topics tab is chosen before the remark tab.
            list.findViewById(R.id.topics).performClick();
            list.findViewById(R.id.remark_assessment).performClick();
            row(window(list), R.id.assessmentrecycler, "Lucas Silva").findViewById(R.id.imgflage).performClick();
            Activity remark = AppHarness.next();
            AppHarness.idleUntil(() -> ((ViewGroup) remark.findViewById(R.id.assessmentPractise_container)).getChildCount() > 0, 20000);
            submit(remark);
            AppHarness.settle();
            // Submitting the re-mark sets the request's status to "3".
            assertEquals("3", record(legacy, "remark_requests", "_id", "rr1").get("status").getAsString());
        } finally {
            AppHarness.restore(legacy, savedLegacy);
            AppHarness.restore(verification, savedVerification);
        }
    }

    /** Submit, Yes, then Done in the success dialog. */
    private static void submit(Activity marking) {
        marking.findViewById(R.id.card_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogWith(R.id.done).findViewById(R.id.done).performClick();
        assertTrue(marking.isFinishing());
    }

    private static JsonObject record(JsonObject seed, String array, String key, String value) {
        // Finds a record in one array of a store object by one field.
        return PeopleApi.byKey(seed.getAsJsonArray(array), key, value);
    }

    /** 64: Dashboard's verification list (type 0): agree with a first marker's marks; the Disagree tab lists the disagreed ones. */
    @Test
    public void teacherVerificationAgreeAndDisagreeTab() {
        // The first marker's result the test agrees with; its teacher status is reset in finally.
        JsonObject result = record(STORE.object("verification"), "results", "id", "ar4");
        try {
            // Type 0 selects the teacher verification list.
            Activity list = start(Verification_Student_list.class, new Intent().putExtra("type", 0));
            View omar = row(window(list), R.id.assessmentrecycler, "Omar Haddad");
            // Expands the row's details before the agree button is tapped.
            omar.findViewById(R.id.lldetails).performClick();
            omar.findViewById(R.id.agree).performClick();
            dialogWith(R.id.tvYes).findViewById(R.id.tvYes).performClick();
            // Agreeing removes the student from the pending list and stores teacher status "1".
            AppHarness.idleUntil(() -> !texts(window(list)).contains("Omar Haddad"), 10000);
            assertEquals("1", result.get("teacher_status").getAsString());
            list.findViewById(R.id.topic_disagree).performClick();
            shown(window(list), "Zara Khan");
        } finally {
            result.addProperty("teacher_status", "");
        }
    }

    /** 65: the old certificate screen (after Profile_New, Certifications_new's caller, cached the students): pick a student and GES; the status gate shows the result, then the certificate. */
    @Test
    public void oldCertificateFlow() {
        // Opening the profile first caches the students the old screen lists.
        start(Profile_New.class, new Intent().putExtra("from", "home"));
        AppHarness.settle();
        // Opened without signing in again, in the session start created.
        Activity certificates = open(Certifications.class, new Intent());
        certificates.findViewById(R.id.relStudents).performClick();
        pick("Liam Novak");
        AppHarness.settle();
        certificates.findViewById(R.id.ges_certificate).performClick();
        // The status gate shows the result message before the certificate can be viewed.
        shown(window(certificates), "Liam Novak has passed and her certification is being processed.");
        certificates.findViewById(R.id.tvViewCertificate).performClick();
        shown(dialogWith(R.id.tvCertificateNo).getWindow().getDecorView(), "VEL-2026-0001");
    }

    /** The repeats of reachable screens open with their layout and show their data; fragments nothing hosts in a plain activity. */
    @Test
    @SuppressWarnings("unchecked")
    public void repeatsShowTheirData() {
        // Signs in once through start; every screen in the table is then opened in that session.
        start(com.veldanor.Activity.Test.class, new Intent());
        // screen, extras, control tapped first (0: none), item picked in the list dialog (null: none), text shown
        Object[][] screens = {
                {Dashboard.class, new Intent(), 0, null, "PRE-INTERMEDIATE"},
                {Topic_Task_List.class, new Intent().putExtra("level_nm", "ELEMENTARY").putExtra("cid", "c1").putExtra("lid", "l11"), 0, null, "8"},
                {Practice_details.class, new Intent().putExtra("cid", "c1").putExtra("lid", "l11").putExtra("tid", "t1101"), 0, null, "Read the text about Paul."},
                {Login.class, new Intent(), 0, null, "Forgot password?"},
                {Profile_New.class, new Intent().putExtra("from", "home"), 0, null, "White British"},
                {Profile_observation.class, new Intent(), 0, null, "Ben Carter"},
                {Profile_class_logs.class, new Intent(), 0, null, "Meeting people"},
                {Profile_cpd_logs.class, new Intent(), 0, null, "Webinar on feedback for writing"},
                {Profile_reading.class, new Intent(), 0, null, "Lesson planning guide"},
                {Profile_tutorials_new.class, new Intent(), 0, null, "Family visit abroad"},
                {Profile_individual_learning_plan_teacher.class, new Intent(), 0, null, "Pass the Elementary assessment"},
                {IndividualLearningPlan.class, new Intent().putExtra("from", "Add"), 0, null, "Learner training"},
                {Pen_profile.class, new Intent(), 0, null, "Visual Learner"},
                {Timetable_Attendance.class, new Intent(), R.id.lnrclass, "GES Elementary A", "GES Elementary A"},
                {AttendanceRegister.class, new Intent(), R.id.relSelectStudent, "Liam Novak", "19-01-2026"},
                {FeesScreen.class, new Intent(), 0, null, "£ 1200"},
                {CourseProfile.class, new Intent(), 0, null, "30-06-2026"},
                {EmergencyContact.class, new Intent(), 0, null, "Ann Rossi"},
                {Certifications_new.class, new Intent(), 0, null, "Omar Haddad"},
                {profile_feedback.class, new Intent().putExtra("from", "student"), 0, null, "My teacher explains things clearly."},
                {profile_policies.class, new Intent().putExtra("from", "teacher"), 0, null, "Staff code of conduct"},
                {Marking_Student_list.class, new Intent().putExtra("level_nm", "PRE-INTERMEDIATE").putExtra("cid", "c1").putExtra("lid", "l12"), 0, "GES Elementary A", "Omar Haddad"},
                {com.veldanor.Activity.Test.class, new Intent(), 0, null, null},
        };
        // Each row opens a fresh activity, optionally taps a control and picks a list item, then
        // waits for its text; the last row has no text, so opening it must only not fail.
        for (Object[] screen : screens) {
            Activity shown = open((Class<? extends Activity>) screen[0], (Intent) screen[1]);
            if ((int) screen[2] != 0) {
                shown.findViewById((int) screen[2]).performClick();
            }
            if (screen[3] != null) {
                pick((String) screen[3]);
            }
            if (screen[4] != null) {
                shown(window(shown), (String) screen[4]);
            }
        }
        // the old course screen shows the first student's course cards, each with its own level
        shown(window(open(Certifications_new.class, new Intent())), "GES : ELEMENTARY");
        // a student's record opens from the student-led tab of the old ILP screen and Cancel closes it
        Activity ilp = open(Profile_individual_learning_plan_teacher.class, new Intent());
        ilp.findViewById(R.id.student_led).performClick();
        row(window(ilp), R.id.ilp_recycler, "Liam Novak").findViewById(R.id.ivView).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        record.findViewById(R.id.crdCancel).performClick();
        assertFalse(record.isShowing());
        // The hosted marking list fragment asks for a class first, and the pick loads that class's
        // students.
        FragmentActivity host = host(new FragmentMarking_Student_list());
        pick("GES Elementary A");
        shown(window(host), "Omar Haddad");
        host = host(new FragmentAssessment_Student_list());
        row(window(host), R.id.assessmentrecycler, "Sofia Rossi").findViewById(R.id.imgflage).performClick();
        // Tapping the flag must start the marking activity, checked by the started intent's
        // component class name.
        assertEquals(Assessment_Marking.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host = host(new FeedbackFragment());
        shown(window(host), "My teacher explains things clearly.");
    }
}
