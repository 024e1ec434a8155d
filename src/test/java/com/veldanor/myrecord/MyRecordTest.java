/*
 * Exercises each section of the teacher's My record area under Robolectric. The open helper signs
 * in, opens My record from the drawer, taps the section in its top menu and returns the child
 * fragment placed in its container. Tests then drive lists, search boxes, list-picker dialogs,
 * forms with their validation toasts and web-view document dialogs, finding rows and dialogs by
 * the texts and view ids they show. Server effects are checked on the "myrecord" object of the
 * harness store, looked up with PeopleApi under the store's lock. Records a test adds or changes
 * are removed or reset at its end, so later tests see the same seeded data.
 */
package com.veldanor.myrecord;

import static com.veldanor.AppHarness.screen;
import static com.veldanor.AppHarness.setDate;
import static com.veldanor.AppHarness.setTime;
import static com.veldanor.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.ui.base.Base;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.PeopleApi;

/** My record: each section opened from the drawer after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordTest {

    @Before
    public void setUp() {
        // Each test gets a fresh harness before it signs in, and the harness is torn down after
        // it.
        AppHarness.setUp();
    }

    @After
    public void tearDown() {
        AppHarness.tearDown();
    }

    /** Signs in as Anna, opens drawer → My record and taps the menu item; returns the section shown. */
    private static Fragment open(String menu) {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.findViewById(R.id.nav_my_record).performClick();
        // Waits until the fragment swapped in by the drawer has a view with its top menu. Both are
        // null for a moment after the click.
        AppHarness.idleUntil(() -> screen(base) != null && screen(base).getView() != null
                && screen(base).getView().findViewById(R.id.rvTopMenu) != null, 10000);
        Fragment record = screen(base);
        // Observations is the section shown on entry, so it needs no menu tap.
        if (!menu.equals("Observations")) {
            RecyclerView rows = record.getView().findViewById(R.id.rvTopMenu);
            AppHarness.idleUntil(() -> rowWith(rows, menu) != null, 10000);
            rowWith(rows, menu).findViewById(R.id.linMainMenu).performClick();
        }
        // Waits for a fragment with a view in the container. For every other section it also
        // requires a tag other than "0", a check Observations is exempt from, so the fragment
        // returned is the tapped section rather than the one shown on entry.
        AppHarness.idleUntil(() -> record.getChildFragmentManager().findFragmentById(R.id.frameContainer) != null
                && record.getChildFragmentManager().findFragmentById(R.id.frameContainer).getView() != null
                && (menu.equals("Observations") || !"0".equals(record.getChildFragmentManager().findFragmentById(R.id.frameContainer).getTag())), 10000);
        return record.getChildFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** The row of the list (laid out) that shows the text, or null. */
    private static View rowWith(RecyclerView list, String text) {
        // Lays the list out first so its children are attached. Only attached children are
        // searched, so a row outside the laid-out area is reported as null.
        AppHarness.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Every text shown in the view and its children. */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        // Buttons and edit texts extend TextView, so their text is collected too. Views that are
        // neither text views nor groups add nothing, and the order is depth-first.
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** The newest showing dialog that holds the view id. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, skipping dismissed ones, so a picker stacked
        // over a form is found before the form. It fails with the numeric id when nothing matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    /** Taps the item of the open list dialog. */
    private static void pick(String item) {
        RecyclerView items = dialogWith(R.id.rvItems).findViewById(R.id.rvItems);
        // Picker items can arrive after the dialog opens, so the item is awaited for up to 5000
        // before the tap.
        AppHarness.idleUntil(() -> rowWith(items, item) != null, 5000);
        rowWith(items, item).performClick();
    }

    /** Waits until the list shows a row with the text and returns it. */
    private static View row(View parent, int listId, String text) {
        RecyclerView list = parent.findViewById(listId);
        // Requires an adapter before searching, so a list that has not loaded yet is not taken as
        // having no match.
        AppHarness.idleUntil(() -> list.getAdapter() != null && rowWith(list, text) != null, 10000);
        return rowWith(list, text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonArray stored(String name) {
        // Takes no lock itself; storedWith and unstore hold the store lock around it.
        return AppHarness.SERVER.store().object("myrecord").getAsJsonArray(name);
    }

    private static JsonObject storedWith(String name, String key, String value) {
        synchronized (AppHarness.SERVER.store()) {
            // Yields null when no stored record has the value, which the CPD deletion test checks.
            return PeopleApi.byKey(stored(name), key, value);
        }
    }

    private static void unstore(String name, JsonObject record) {
        synchronized (AppHarness.SERVER.store()) {
            // JsonArray.remove drops the first element equal to the record. The tests pass the
            // live object they took from the store.
            stored(name).remove(record);
        }
    }

    private static String url(Dialog web) {
        return shadowOf((WebView) web.findViewById(R.id.webImage)).getLastLoadedUrl();
    }

    private static String notes() {
        // Reads the note text from the newest showing dialog that has the comments view.
        return ((TextView) dialogWith(R.id.commentsTxt).findViewById(R.id.commentsTxt)).getText().toString();
    }

    @Test
    public void teacherPoliciesListNewestFirstAndOpen() {
        View policies = open("Policies").getView();
        View first = row(policies, R.id.policy_recycler, "Staff code of conduct");
        RecyclerView list = policies.findViewById(R.id.policy_recycler);
        // The list holds exactly 2 policies, and the newest is its first child.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(first, list.getChildAt(0));
        assertTrue(texts(first).contains("10 Jan 2026"));
        first.findViewById(R.id.crdView).performClick();
        // The view button opens a web dialog whose address ends with the policy file's URL on the
        // harness server.
        assertTrue(url(dialogWith(R.id.webImage)).endsWith("url=" + AppHarness.SERVER.base() + "files/policies/code-of-conduct.pdf"));
    }

    @Test
    public void readingDocumentsSearchByTitleOrDateAndOpen() {
        View reading = open("Reading").getView();
        RecyclerView grid = reading.findViewById(R.id.reading_recycler);
        row(reading, R.id.reading_recycler, "Lesson planning guide");
        assertEquals(2, grid.getAdapter().getItemCount());
        type(reading, R.id.edtsearch, "SPEAK");
        // A title fragment leaves 1 of the 2 documents. A year-month fragment then leaves only the
        // guide.
        assertEquals(1, grid.getAdapter().getItemCount());
        type(reading, R.id.edtsearch, "2026-01");
        View guide = row(reading, R.id.reading_recycler, "Lesson planning guide");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(texts(guide).contains("15 Jan 2026"));
        guide.findViewById(R.id.ivView).performClick();
        assertTrue(url(dialogWith(R.id.webImage)).endsWith("url=" + AppHarness.SERVER.base() + "files/documents/lesson-planning-guide.pdf"));
    }

    @Test
    public void myObservationAcademyNoteOwnNoteAndShare() {
        Fragment observations = open("Observations");
        View row = row(observations.getView(), R.id.obs_recycler, "12-01-2026");
        // The own-observation list shows observer, course and teacher. The peer observation stays
        // absent until its tab is chosen.
        assertTrue(texts(row).containsAll(List.of("Ben Carter", "GES", "Anna")));
        assertNull(rowWith(observations.getView().findViewById(R.id.obs_recycler), "20-02-2026"));

        row.findViewById(R.id.ivNotes).performClick();
        assertEquals("A well planned lesson. Please share your role-play cards with the team.", notes());

        row.findViewById(R.id.imgMail).performClick();
        // Mail starts a chooser, and the intent it wraps carries the observation text, including
        // the observer line.
        Intent chooser = shadowOf(observations.requireActivity()).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("Observer name : Ben Carter"));

        row.findViewById(R.id.imgView).performClick();
        Dialog detail = dialogWith(R.id.add_note_btn);
        detail.findViewById(R.id.add_note_btn).performClick();
        // An empty note is refused with a toast before anything is stored.
        assertEquals("Please enter note", toast());
        // ob1 is the live stored object, so the saved note shows on it directly. It is blanked
        // again at the end for later tests.
        JsonObject ob1 = storedWith("observations", "_id", "ob1");
        type(detail.getWindow().getDecorView(), R.id.edtNote, "I will keep the role-play longer.");
        detail.findViewById(R.id.add_note_btn).performClick();
        AppHarness.idleUntil(() -> !detail.isShowing(), 10000);
        assertEquals("I will keep the role-play longer.", ob1.get("observation_note").getAsString());
        ob1.addProperty("observation_note", "");
    }

    @Test
    public void peerObservationAddWithRequiredFieldsThenEdit() {
        Fragment observations = open("Observations");
        View screen = observations.getView();
        row(screen, R.id.obs_recycler, "12-01-2026");
        // The peer tab switches the list to observations of other teachers.
        screen.findViewById(R.id.llPeerObservation).performClick();
        row(screen, R.id.obs_recycler, "20-02-2026");

        screen.findViewById(R.id.addBtn).performClick();
        Dialog form = dialogWith(R.id.add_btn);
        // Validation runs in order: course, then date, then end time after start, then strengths,
        // each with its own toast.
        form.findViewById(R.id.add_btn).performClick();
        assertEquals("Please select course...", toast());
        form.findViewById(R.id.relCourse).performClick();
        pick("GES");
        form.findViewById(R.id.relLevel).performClick();
        pick("ELEMENTARY");
        form.findViewById(R.id.relTopic).performClick();
        pick("Topic 2 : Daily routines");
        form.findViewById(R.id.add_btn).performClick();
        assertEquals("Please select date...", toast());
        // setDate's month 2 appears as 03 in the stored date, and the search later uses the same
        // day-month form.
        setDate(form.findViewById(R.id.linDate), 2026, 2, 9);
        setTime(form.findViewById(R.id.linStartTime), 10, 30);
        setTime(form.findViewById(R.id.linEndTime), 9, 0);
        form.findViewById(R.id.add_btn).performClick();
        // A 9:00 end before a 10:30 start is refused; 11:30 then passes.
        assertEquals("End time cannot be lower than start time...", toast());
        setTime(form.findViewById(R.id.linEndTime), 11, 30);
        form.findViewById(R.id.relTeacher).performClick();
        pick("Iris Evans");
        View fields = form.getWindow().getDecorView();
        type(fields, R.id.edtGrade, "B+");
        type(fields, R.id.edtNoPupils, "9");
        type(fields, R.id.edtClassSubOrSkill, "Listening");
        type(fields, R.id.edtLessons, "Daily routines");
        type(fields, R.id.edtLearning, "Talk about their day");
        type(fields, R.id.edtTeaching, "Elicits the verbs");
        form.findViewById(R.id.add_btn).performClick();
        assertEquals("Please enter strengths...", toast());
        type(fields, R.id.edtStrengths, "Clear model");
        type(fields, R.id.edtIdeas, "Shorter drills");
        form.findViewById(R.id.add_btn).performClick();
        AppHarness.idleUntil(() -> !form.isShowing(), 10000);

        JsonObject added = storedWith("observations", "date", "09-03-2026");
        // The added record is removed in finally whatever the assertions do, keeping the store's
        // count for other tests.
        try {
            assertEquals("tch1", added.get("observer_id").getAsString());
            assertEquals("tch3", added.get("teacher_id").getAsString());
            assertEquals("t1102", added.get("topic_id").getAsString());
            // The start time is stored in 12-hour form with AM or PM.
            assertEquals("10:30 AM B+", added.get("start_time").getAsString() + " " + added.get("grade").getAsString());
            View newRow = row(screen, R.id.obs_recycler, "09-03-2026");
            assertTrue(texts(newRow).contains("Iris Evans"));
            type(screen, R.id.edtSearch, "09-03");
            // A day-month fragment in the search box narrows the peer list to the new row.
            assertEquals(1, ((RecyclerView) screen.findViewById(R.id.obs_recycler)).getAdapter().getItemCount());
            newRow = row(screen, R.id.obs_recycler, "09-03-2026");

            newRow.findViewById(R.id.cvEdit).performClick();
            Dialog edit = dialogWith(R.id.add_btn);
            // The edit form shows only the topic number.
            assertEquals("Topic 2", ((TextView) edit.findViewById(R.id.tvTopic)).getText().toString());
            type(edit.getWindow().getDecorView(), R.id.edtStrengths, "Clear model and good pace");
            edit.findViewById(R.id.add_btn).performClick();
            AppHarness.idleUntil(() -> !edit.isShowing(), 10000);
            assertEquals("Clear model and good pace B+", added.get("strengths").getAsString() + " " + added.get("grade").getAsString());
            // The edit changes the same stored object and the array still holds 4 records.
            assertEquals(4, stored("observations").size());
        } finally {
            unstore("observations", added);
        }
    }

    @Test
    public void complaintsOpenAndResolvedListsAndAConversationMarkedSeen() {
        View complaints = open("Complaints").getView();
        row(complaints, R.id.queryRecycler, "Projector in Room 4");
        // The open list leaves out the resolved complaint, which the closed tab lists as Resolved.
        assertNull(rowWith(complaints.findViewById(R.id.queryRecycler), "Staff room heating"));
        complaints.findViewById(R.id.cvClosed).performClick();
        assertTrue(texts(row(complaints, R.id.queryRecycler, "Late timetable changes")).contains("Resolved"));
        complaints.findViewById(R.id.cvOpen).performClick();

        JsonObject cm1 = storedWith("complaints", "_id", "cm1");
        row(complaints, R.id.queryRecycler, "Projector in Room 4").performClick();
        Dialog talk = dialogWith(R.id.rvComplaintComments);
        View academyReply = row(talk.getWindow().getDecorView(), R.id.rvComplaintComments, "Thank you, a technician will check it on Friday.");
        assertTrue(academyReply != null);
        // Opening the conversation flags the complaint as seen on the server while its status
        // stays 1. The flag is reset for later tests.
        AppHarness.idleUntil(() -> cm1.get("is_userseen").getAsBoolean(), 10000);
        assertEquals(1, cm1.get("status").getAsInt());
        cm1.addProperty("is_userseen", false);
    }

    @Test
    public void complaintAddedWithRequiredFieldsThenCommentedAndClosed() {
        View complaints = open("Complaints").getView();
        row(complaints, R.id.queryRecycler, "Projector in Room 4");
        complaints.findViewById(R.id.submit_attendance_btn).performClick();
        // The form checks the title first and the description second, each with its own toast.
        assertEquals("Please enter title...", toast());
        type(complaints, R.id.edttitle, "Broken chairs in Room 2");
        complaints.findViewById(R.id.submit_attendance_btn).performClick();
        assertEquals("Please enter Description...", toast());
        type(complaints, R.id.edtdescription, "Three chairs in Room 2 are broken.");
        complaints.findViewById(R.id.submit_attendance_btn).performClick();
        View added = row(complaints, R.id.queryRecycler, "Broken chairs in Room 2");
        // Found by its title and removed in finally.
        JsonObject complaint = storedWith("complaints", "title", "Broken chairs in Room 2");
        try {
            assertEquals("tch1", complaint.get("teacher_id").getAsString());
            added.performClick();
            Dialog talk = dialogWith(R.id.cvSendMessage);
            View box = talk.getWindow().getDecorView();
            // Waits for the conversation header to be filled before sending, so the tap hits a
            // loaded dialog.
            AppHarness.idleUntil(() -> ((TextView) box.findViewById(R.id.tvComplaintTitle)).getText().length() > 0, 10000);
            talk.findViewById(R.id.cvSendMessage).performClick();
            assertEquals("Please enter message", toast());
            type(box, R.id.edtMessage, "They are in the back row.");
            talk.findViewById(R.id.cvSendMessage).performClick();
            row(box, R.id.rvComplaintComments, "They are in the back row.");
            // The first stored comment is marked as sent by "person".
            assertEquals("person", complaint.getAsJsonArray("comments").get(0).getAsJsonObject().get("is_submitted_by").getAsString());

            talk.findViewById(R.id.cvCloseComplain).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            // The close confirmation is answered with its negative button. Afterwards the status
            // is 3, the header reads Resolved and the message box is hidden.
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppHarness.idleUntil(() -> "Resolved".contentEquals(((TextView) box.findViewById(R.id.tvCloseComplain)).getText()), 10000);
            assertEquals(3, complaint.get("status").getAsInt());
            assertEquals(View.GONE, box.findViewById(R.id.llbox).getVisibility());

            talk.findViewById(R.id.back_img).performClick();
            complaints.findViewById(R.id.cvClosed).performClick();
            // Back on the list, the closed tab now holds the new complaint.
            row(complaints, R.id.queryRecycler, "Broken chairs in Room 2");
        } finally {
            unstore("complaints", complaint);
        }
    }

    @Test
    public void feedbackRecordsViewFormAndAcademyNote() {
        View feedback = open("Feedback").getView();
        View facilities = row(feedback, R.id.feedback_recycler, "Facilities Feedback (Initial Course)");
        View course = row(feedback, R.id.feedback_recycler, "Initial Course Feedback");
        RecyclerView list = feedback.findViewById(R.id.feedback_recycler);
        // The list holds exactly 2 feedback records, one per form type.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(course).containsAll(List.of("GES", "ELEMENTARY")));

        course.findViewById(R.id.ivNotes).performClick();
        assertEquals("Thank you, we have shared this with the course team.", notes());

        facilities.findViewById(R.id.ivView).performClick();
        View form = dialogWith(R.id.rvFaciFormDialog).getWindow().getDecorView();
        // The view dialog shows a saved facilities form with its questions and the stored answer
        // to the extra comment.
        assertEquals("FACILITIES FEEDBACK FORM", ((TextView) form.findViewById(R.id.tvFormHeading)).getText().toString());
        row(form, R.id.rvFaciFormDialog, "How helpful are the office staff?");
        View comment = row(form, R.id.rvOtherQuestions, "Additional Comments:");
        assertEquals("Room 4 needs a new projector.", ((EditText) comment.findViewById(R.id.etAnswerOtherQue)).getText().toString());
    }

    @Test
    public void courseEvaluationAndFacilitiesFormsForTheOpenTopics() {
        View feedback = open("Feedback").getView();
        row(feedback, R.id.feedback_recycler, "Initial Course Feedback");

        feedback.findViewById(R.id.tvCourseForm).performClick();
        Dialog form = dialogWith(R.id.save_);
        form.findViewById(R.id.save_).performClick();
        assertEquals("Please select course", toast());
        form.findViewById(R.id.relCourse).performClick();
        pick("GES");
        form.findViewById(R.id.relLevel).performClick();
        pick("ELEMENTARY");
        form.findViewById(R.id.relTopic).performClick();
        RecyclerView types = dialogWith(R.id.rvItems).findViewById(R.id.rvItems);
        // The topic picker offers the mid-course evaluation but not the initial one.
        assertNull(rowWith(types, "Initial Course Evaluation"));
        pick("Mid Course Evaluation");
        View answer = row(form.getWindow().getDecorView(), R.id.rvOtherQuestions, "What went well on this course?");
        type(answer, R.id.etAnswerOtherQue, "The role-plays");
        form.findViewById(R.id.save_).performClick();
        AppHarness.idleUntil(() -> !form.isShowing(), 10000);
        // Found by its type and removed in finally. Its topic follows from the course and level
        // picked.
        JsonObject mid = storedWith("course_feedback", "type", "course_evaluation_mid");
        try {
            assertEquals("t1115", mid.get("topic_id").getAsString());
            assertTrue(mid.get("feedback").getAsString().contains("The role-plays"));
            row(feedback, R.id.feedback_recycler, "Mid Course Feedback");

            feedback.findViewById(R.id.tvFeedbackForm).performClick();
            Dialog facilities = dialogWith(R.id.save_);
            facilities.findViewById(R.id.relCourse).performClick();
            pick("AES");
            facilities.findViewById(R.id.relLevel).performClick();
            pick("ELEMENTARY");
            facilities.findViewById(R.id.save_).performClick();
            // The facilities form also needs a type before it saves.
            assertEquals("Please select type", toast());
            facilities.findViewById(R.id.relTopic).performClick();
            pick("Facilities Feedback (Initial Course)");
            View comfort = row(facilities.getWindow().getDecorView(), R.id.rvFaciFormDialog, "How comfortable is the classroom?");
            // The fourth rating is saved as "selection":4 inside the stored feedback text.
            comfort.findViewById(R.id.linFour).performClick();
            // a comment typed and then cleared is not sent
            type(comfort, R.id.edtEvidence, "Too warm");
            // Clearing the comment after typing it means the saved feedback must not contain the
            // typed words.
            type(comfort, R.id.edtEvidence, "");
            facilities.findViewById(R.id.save_).performClick();
            AppHarness.idleUntil(() -> !facilities.isShowing(), 10000);
            JsonObject initial = storedWith("course_feedback", "topic_id", "t2104");
            // Removed right after the lookup, so cleanup does not depend on the assertions below
            // passing.
            unstore("course_feedback", initial);
            assertEquals("facilities_feedback_initial", initial.get("type").getAsString());
            assertTrue(initial.get("feedback").getAsString().contains("\"selection\":4"));
            assertFalse(initial.get("feedback").getAsString().contains("Too warm"));
        } finally {
            unstore("course_feedback", mid);
        }
    }

    @Test
    public void cpdLogsListSearchNotePolicyAndView() {
        View logs = open("CPD Logs").getView();
        RecyclerView list = logs.findViewById(R.id.cpd_recycler);
        View webinar = row(logs, R.id.cpd_recycler, "Webinar on feedback for writing");
        // The webinar is the first of the 2 logs.
        assertEquals(webinar, list.getChildAt(0));
        assertEquals(2, list.getAdapter().getItemCount());
        // A lower-case location fragment still finds the log whose location is capitalised,
        // leaving 1 item.
        type(logs, R.id.edtsearch, "cardiff");
        View workshop = row(logs, R.id.cpd_recycler, "Workshop on teaching pronunciation");
        assertEquals(1, list.getAdapter().getItemCount());

        workshop.findViewById(R.id.ivNotes).performClick();
        assertEquals("Please share the drills at the next staff meeting.", notes());
        workshop.findViewById(R.id.viewicon).performClick();
        Dialog view = dialogWith(R.id.edtlocation);
        assertEquals("Cardiff", ((EditText) view.findViewById(R.id.edtlocation)).getText().toString());
        // The view dialog shows the log read-only: the location field is disabled and the add
        // button is hidden.
        assertFalse(view.findViewById(R.id.edtlocation).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.add_btn).getVisibility());

        logs.findViewById(R.id.view_policy_btn).performClick();
        assertTrue(url(dialogWith(R.id.webImage)).endsWith("url=" + AppHarness.SERVER.base()
                + "files/cpd_document/Continued_Professional_Developmen_Teacher_App_Section.pdf"));
    }

    @Test
    public void cpdLogAddedWithRequiredFieldsEditedAndDeleted() {
        View logs = open("CPD Logs").getView();
        row(logs, R.id.cpd_recycler, "Webinar on feedback for writing");
        logs.findViewById(R.id.addBtn).performClick();
        Dialog form = dialogWith(R.id.edtactiviy);
        View fields = form.getWindow().getDecorView();
        form.findViewById(R.id.add_btn).performClick();
        // The first refusal is for the missing date, using the app's string resource for its text.
        assertEquals(logs.getContext().getString(R.string.validation_of_date), toast());
        setDate(form.findViewById(R.id.linDate), 2026, 1, 4);
        type(fields, R.id.edtlocation, "Bristol");
        form.findViewById(R.id.add_btn).performClick();
        assertEquals("Please enter activity...", toast());
        type(fields, R.id.edtactiviy, "Course on exam preparation");
        type(fields, R.id.edtcomment, "Timed reading tasks.");
        form.findViewById(R.id.add_btn).performClick();
        View added = row(logs, R.id.cpd_recycler, "Course on exam preparation");
        JsonObject log = storedWith("cpd_logs", "activity", "Course on exam preparation");
        // setDate with month 1 and day 4 is stored as 04-02 before the year, day first.
        assertEquals("04-02-2026", log.get("date").getAsString());

        added.findViewById(R.id.editicon).performClick();
        Dialog edit = dialogWith(R.id.edtactiviy);
        type(edit.getWindow().getDecorView(), R.id.edtlocation, "Bath");
        edit.findViewById(R.id.add_btn).performClick();
        View edited = row(logs, R.id.cpd_recycler, "Bath");
        assertEquals("Bath", log.get("location").getAsString());
        // Editing changes the same stored object, and the count stays at 4.
        assertEquals(4, stored("cpd_logs").size());

        edited.findViewById(R.id.deleteicon).performClick();
        // Deleting needs the confirm card. The log then leaves both the list and the store, which
        // is also this test's cleanup.
        dialogWith(R.id.crdSave).findViewById(R.id.crdSave).performClick();
        AppHarness.idleUntil(() -> rowWith(logs.findViewById(R.id.cpd_recycler), "Bath") == null, 10000);
        assertNull(storedWith("cpd_logs", "activity", "Course on exam preparation"));
    }
}
