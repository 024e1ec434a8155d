/*
 * Robolectric tests drive the IEUK teacher's verification list and the verifier's portfolio
 * screens through AppHarness, which signs in, clicks views, reads their text and reports the next
 * started activity. Each test waits with idleUntil for recycler adapters to reach exact row
 * counts, because the lists fill after the server replies. A deep copy of the store's
 * "verification" object is taken before each test and restored after it, so verdicts written by
 * one test never reach another. AppHarness.next must come after the click that starts an activity,
 * and the store is read or changed only inside a block synchronized on it.
 */
package com.veldanor.verification;

import static com.veldanor.AppHarness.pick;
import static com.veldanor.AppHarness.refresh;
import static com.veldanor.AppHarness.row;
import static com.veldanor.AppHarness.rowWith;
import static com.veldanor.AppHarness.text;
import static com.veldanor.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.Activity.Assessment_Marking;
import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.Activity.Marking_Practice_Detail;
import com.veldanor.Activity.Marking_Student_list;
import com.veldanor.Activity.Verification_Student_list;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.helper.Preferences;
import com.veldanor.ui.portfolioProgressVerifier.PortfolioProgressVerification;
import com.veldanor.ui.portfolio_assessment_outcome_verification.PortfolioOutcomeVerification;
import com.veldanor.ui.portfolio_assessment_verification.PortfolioAssessmentVerification;
import com.veldanor.ui.work_recordVerification.view.WorkRecordVerification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.PeopleApi;

/** Verification: the IEUK teacher's and the verifier's screens after a real sign-in, logout and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    /**
     * A live reference into the shared server store, held statically by every test, so changes
     * made through the app land here and stay until restoreSeed puts the snapshot back.
     */
    private static final JsonObject DATA = AppHarness.SERVER.store().object("verification");
    /**
     * This test's snapshot of DATA, taken before the test runs and used by restoreSeed.
     */
    private JsonObject seed;

    @Before
    public void keepSeed() {
        // The harness is set up before permissions are granted and before the snapshot is taken,
        // so the copy reflects the store as it was loaded.
        AppHarness.setUp();
        AppHarness.grantRecordingAndStorage();
        // Locking the store object keeps the server from changing DATA halfway through the copy;
        // result() and the test writes use the same lock.
        synchronized (AppHarness.SERVER.store()) {
            // A deep copy, so later edits to DATA through the app do not alter the snapshot.
            seed = DATA.deepCopy();
        }
    }

    @After
    public void restoreSeed() {
        // The harness is torn down before the restore, so no screen is still writing to DATA while
        // the seed is copied back.
        AppHarness.tearDown();
        AppHarness.restore(DATA, seed);
    }

    /** Signs in as the IEUK teacher and waits for the GES student awaiting a verdict (the default tab). */
    private static Verification_Student_list openList() {
        // The cast assumes that this account's sign-in lands on the verification list; any other
        // screen fails the test with a ClassCastException.
        Verification_Student_list list = (Verification_Student_list) AppHarness.signIn("ieuk@veldanor.example", "Teach#2026");
        // On the default tab only the GES student awaiting a verdict is listed, so the wait is for
        // exactly one row.
        waitRows(list, 1);
        return list;
    }

    /** The same list on its AES tab, with the two AES students. */
    private static Verification_Student_list openAes() {
        Verification_Student_list list = openList();
        // The topics view switches the list to the AES tab, which reloads it with the two AES
        // students.
        list.findViewById(R.id.topics).performClick();
        waitRows(list, 2);
        return list;
    }

    private static void waitRows(Verification_Student_list list, int rows) {
        RecyclerView recycler = list.findViewById(R.id.assessmentrecycler);
        // The null check covers the time before the screen sets an adapter; the count must match
        // exactly, so any extra or missing row runs the wait out to its 20000 limit.
        AppHarness.idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows, 20000);
    }

    /** Expands the student's row and taps one of its options. */
    private static void option(Verification_Student_list list, String student, int id) {
        View row = rowWith(list.findViewById(R.id.assessmentrecycler), R.id.txtstudentname, student);
        // The row's details area is clicked first to expand it, so the option is clicked on the
        // opened row.
        row.findViewById(R.id.lldetails).performClick();
        row.findViewById(id).performClick();
    }

    private static JsonObject result(String id) {
        synchronized (AppHarness.SERVER.store()) {
            // Looks up the results entry whose "id" equals the given id; callers read fields from
            // it directly.
            return PeopleApi.byKey(DATA.getAsJsonArray("results"), "id", id);
        }
    }

    @Test
    public void ieukTeacherListsStudentsAwaitingAVerdictWithNotesTabsAndRefresh() throws Exception {
        Verification_Student_list list = openList();
        RecyclerView rows = list.findViewById(R.id.assessmentrecycler);
        // Name and course are joined with a space, so one assertion checks both views of the first
        // row.
        assertEquals("Liam Novak GES", text(row(rows, 0), R.id.txtstudentname) + " " + text(row(rows, 0), R.id.txtcourse));
        // The disagree indicator stays hidden on the default tab.
        assertEquals(View.GONE, list.findViewById(R.id.topic_disagree).getVisibility());

        list.findViewById(R.id.topics).performClick();
        waitRows(list, 2);
        // After the switch the topics indicator shows red and the A to Z indicator is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.topics_red).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.a_to_z_red).getVisibility());
        View mei = rowWith(rows, R.id.txtstudentname, "Mei Chen");
        assertEquals("s4 AES ELEMENTARY", text(mei, R.id.txtstudentid) + " " + text(mei, R.id.txtcourse) + " " + text(mei, R.id.txtlevel));
        assertEquals("AES", text(rowWith(rows, R.id.txtstudentname, "Lucas Silva"), R.id.txtcourse));

        list.findViewById(R.id.imgInfo).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertEquals("Verification Notes", text(notes, R.id.tvTitle));
        assertEquals(list.getString(R.string.verification_notes), text(notes, R.id.commentsTxt));
        notes.dismiss();

        // a verdict given elsewhere drops the student at the next pull to refresh
        synchronized (AppHarness.SERVER.store()) {
            // Setting veldanor_status to "1" on the first AES result stands in for a verdict given
            // by another verifier; refreshing then drops that student and leaves one row.
            result("ar1").addProperty("veldanor_status", "1");
        }
        refresh(list.findViewById(R.id.swipeToRefresh));
        waitRows(list, 1);
        assertEquals("Lucas Silva", text(row(rows, 0), R.id.txtstudentname));
    }

    @Test
    public void gesStudentsWorkRecordListsHisPendingTasks() {
        option(openList(), "Liam Novak", R.id.workrecord);
        Marking_Student_list work = (Marking_Student_list) AppHarness.next();
        // The class picker belongs to the newly started screen, so it is chosen only after
        // AppHarness.next returns that screen; the list then loads seven pending tasks.
        pick("SELECT CLASS", "GES Elementary A");
        RecyclerView rows = work.findViewById(R.id.markrecycler);
        AppHarness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7, 20000);
        assertEquals("GES - ELEMENTARY", text(work, R.id.levelNm));
        assertEquals("Liam Novak", text(row(rows, 0), R.id.stname));
    }

    @Test
    public void workRecordListsTheStudentsTasksOfTheLevelReadOnly() {
        Verification_Student_list list = openAes();
        option(list, "Mei Chen", R.id.workrecord);
        Marking_Student_list work = (Marking_Student_list) AppHarness.next();
        pick("SELECT CLASS", "AES Elementary B");

        RecyclerView rows = work.findViewById(R.id.markrecycler);
        AppHarness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 20000);
        assertEquals("AES - ELEMENTARY", text(work, R.id.levelNm));
        // The level filter is hidden for this student's list, and both rows belong to the same
        // student and topic.
        assertEquals(View.GONE, work.findViewById(R.id.levelFilter).getVisibility());
        for (int i = 0; i < 2; i++) {
            assertEquals("Mei Chen", text(row(rows, i), R.id.stname));
            assertEquals("Topic 1", text(row(rows, i), R.id.topicnm));
        }
        // Task 2 comes before Task 1, so the order is asserted row by row.
        assertEquals("Task 2", text(row(rows, 0), R.id.tasknm));
        assertEquals("Task 1", text(row(rows, 1), R.id.tasknm));
    }

    @Test
    public void assessmentShowsTheAnswersMarksAndTotalsReadOnly() {
        Verification_Student_list list = openAes();
        option(list, "Mei Chen", R.id.assessment);
        Assessment_Marking marking = (Assessment_Marking) AppHarness.next();
        // The assessment content is added to the container after loading, so the wait lasts until
        // it has at least one child.
        AppHarness.idleUntil(() -> ((ViewGroup) marking.findViewById(R.id.assessmentPractise_container)).getChildCount() > 0, 20000);

        assertEquals("Mei Chen", text(marking, R.id.studentNm));
        assertEquals("Complete the text about study plans.", text(marking, R.id.practiceQtxt));
        assertEquals("10", text(marking, R.id.practiceTotalMark));
        assertEquals("8", text(marking, R.id.edtmarks));
        assertEquals("40", text(marking, R.id.taskTotalMark));
        assertEquals("31", text(marking, R.id.student_task_total_mark));
        assertEquals("31", text(marking, R.id.student_total_mark));
        // The mark field is disabled and both save and submit cards are gone, which is what makes
        // the screen read-only.
        assertFalse(marking.findViewById(R.id.edtmarks).isEnabled());
        assertEquals(View.GONE, marking.findViewById(R.id.card_save).getVisibility());
        assertEquals(View.GONE, marking.findViewById(R.id.card_submit).getVisibility());

        // Choosing the second item in the part list loads another practice: its total becomes 30
        // and the mark 23, while the asserted task totals of 40 and 31 came from the first part.
        row(marking.findViewById(R.id.abcd_recycler), 1).performClick();
        AppHarness.idleUntil(() -> text(marking, R.id.practiceTotalMark).equals("30"), 10000);
        assertEquals("23", text(marking, R.id.edtmarks));
        // The writing answer view is created only after that part loads, so the wait lasts until
        // it exists before its text is read.
        AppHarness.idleUntil(() -> marking.findViewById(R.id.writing_ans) != null, 10000);
        assertEquals("Dear Dr Evans, this term I plan to read one article every day and write a summary of it.", text(marking, R.id.writing_ans));
    }

    @Test
    public void agreeAndDisagreeStoreTheVerdictAndTheListReloadsWithoutTheStudent() {
        Verification_Student_list list = openAes();
        option(list, "Mei Chen", R.id.agree);
        // The agree dialog's yes button sends the verdict; the toast then confirms it and the list
        // reloads from two rows to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitToast("You agreed with the marks");
        waitRows(list, 1);
        // Agreeing writes "1" into the result's veldanor_status.
        assertEquals("1", result("ar1").get("veldanor_status").getAsString());

        option(list, "Lucas Silva", R.id.disagree);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtComments)).setText("The e-mail deserves fewer marks.");
        dialog.findViewById(R.id.tvYes).performClick();
        waitToast("You disagreed with the marks");
        // After both verdicts no AES student is left, so the AES tab shows zero rows.
        waitRows(list, 0);
        // Disagreeing writes "2" into external_teacher_status rather than into veldanor_status.
        assertEquals("2", result("ar2").get("external_teacher_status").getAsString());
        assertEquals("The e-mail deserves fewer marks.", result("ar2").get("external_comment").getAsString());
        // Going back to the A to Z tab shows the GES student still awaiting a verdict, one row.
        list.findViewById(R.id.a_to_z).performClick();
        waitRows(list, 1);
        assertEquals("Liam Novak", text(row(list.findViewById(R.id.assessmentrecycler), 0), R.id.txtstudentname));
    }

    @Test
    public void disagreeWithoutACommentIsRefused() {
        Verification_Student_list list = openAes();
        option(list, "Mei Chen", R.id.disagree);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtComments)).setText("   ");
        dialog.findViewById(R.id.tvYes).performClick();
        waitToast("Please enter comments...");
        // The dialog stays open and the result's veldanor_status keeps its seeded empty string, so
        // nothing was sent.
        assertTrue(dialog.isShowing());
        assertEquals("", result("ar1").get("veldanor_status").getAsString());
    }

    @Test
    public void ieukTeacherLogsOut() {
        Verification_Student_list list = openList();
        // The session token is read before logout so the test can check afterwards that the server
        // no longer maps it to a user.
        String token = new Preferences(list).getStringData(Preferences.SESSION_TOKEN);
        list.findViewById(R.id.llLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.next() instanceof LoginWithProfile);
        assertNull(AppHarness.SERVER.store().userOf(token));
    }

    /** Signs in as the verifier and types this student number. */
    private static PortfolioAssessmentVerification type(String id) {
        PortfolioAssessmentVerification search = (PortfolioAssessmentVerification) AppHarness.signIn("verifier@veldanor.example", "Verify#2026");
        ((EditText) search.findViewById(R.id.edtsearch)).setText(id);
        return search;
    }

    /** From the verifier's search, the progress screen of Liam Novak (VEL01-0001) once both courses show. */
    private static PortfolioProgressVerification progress() {
        // Searching a full student number opens the progress screen for that student.
        type("VEL01-0001").findViewById(R.id.crdSearch).performClick();
        PortfolioProgressVerification progress = (PortfolioProgressVerification) AppHarness.next();
        RecyclerView ges = progress.findViewById(R.id.rvPAssessmentGES);
        // The GES list shows two criteria, submission and achievement, and the wait lasts until
        // both are present.
        AppHarness.idleUntil(() -> ges.getAdapter() != null && ges.getAdapter().getItemCount() == 2, 20000);
        return progress;
    }

    @Test
    public void verifierFindsAStudentAndSeesTheirPortfolioProgress() {
        PortfolioProgressVerification progress = progress();
        assertEquals("s1 - Liam Novak", text(progress, R.id.text_studentName_Id));
        View submission = row(progress.findViewById(R.id.rvPAssessmentGES), 0);
        assertEquals("Criteria 1 - Submission", text(submission, R.id.tv_CriteareaTitle));
        assertEquals("100%", text(submission, R.id.tv_CriteareaProgress));
        assertEquals("Minimum requirement 75%", text(submission, R.id.tv_minimumValue));
        View achievement = row(progress.findViewById(R.id.rvPAssessmentGES), 1);
        // Achievement is 36.71% against a 50% minimum, and the first AES criterion shows 0%.
        assertEquals("36.71%", text(achievement, R.id.tv_CriteareaProgress));
        assertEquals("Minimum requirement 50%", text(achievement, R.id.tv_minimumValue));
        assertEquals("0%", text(row(progress.findViewById(R.id.rvPAssessmentAES), 0), R.id.tv_CriteareaProgress));
    }

    @Test
    public void anUnknownStudentIdShowsTheErrorInline() {
        PortfolioAssessmentVerification search = type("VEL01");
        // A partial number such as "VEL01" keeps the search button disabled.
        assertFalse(search.findViewById(R.id.crdSearch).isEnabled());
        ((EditText) search.findViewById(R.id.edtsearch)).setText("VEL01-9999");
        search.findViewById(R.id.crdSearch).performClick();
        AppHarness.idleUntil(() -> text(search, R.id.tv_Error).equals("No student found with this ID"), 20000);
        // A number that matches no student shows the error on the same screen, and no activity is
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void learningOutcomesFilterByTopicAndOutcomeRefreshAndOpenATaskReadOnly() throws Exception {
        progress().findViewById(R.id.linViewPortfolioGES).performClick();
        PortfolioOutcomeVerification outcomes = (PortfolioOutcomeVerification) AppHarness.next();
        RecyclerView rows = outcomes.findViewById(R.id.rvLearingOutcome);
        // Seven learning-outcome rows arrive unfiltered; choosing a topic narrows them to three,
        // and then choosing an outcome narrows them to one.
        AppHarness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7, 20000);

        outcomes.findViewById(R.id.levelFilter).performClick();
        pick("SELECT TOPIC", "Topic 2");
        AppHarness.idleUntil(() -> rows.getAdapter().getItemCount() == 3, 10000);
        outcomes.findViewById(R.id.LOFilter).performClick();
        pick("Select Learning Outcomes", "Write short personal texts");
        AppHarness.idleUntil(() -> rows.getAdapter().getItemCount() == 1, 10000);
        View row = row(rows, 0);
        assertEquals("Topic 2 Task 3", text(row, R.id.tv_taskname));
        // The marks text joins the score with its percentage: 5 out of 13 is 0.384615, shown as
        // 38.46%, which counts as not achieved.
        assertEquals("5/13 (38.46%)", text(row, R.id.tv_marks));
        assertEquals("Not achieved", text(row, R.id.tv_result));

        // The eye icon opens that task's practice detail with the submit and save cards hidden.
        row.findViewById(R.id.iv_eye).performClick();
        Marking_Practice_Detail detail = (Marking_Practice_Detail) AppHarness.next();
        AppHarness.idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.practise_container)).getChildCount() > 0, 20000);
        assertEquals("Liam Novak: GES: ELEMENTARY", text(detail, R.id.studentNm));
        assertEquals("Task 3 - Topic 2", text(detail, R.id.topicNm));
        assertEquals("Assessment", text(detail, R.id.task_name));
        assertEquals(View.GONE, detail.findViewById(R.id.card_task_submit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.card_save).getVisibility());

        // A pull to refresh on the outcome list brings back all seven rows, so the topic and
        // outcome filters are cleared.
        refresh(outcomes.findViewById(R.id.swipeToRefresh));
        AppHarness.idleUntil(() -> rows.getAdapter().getItemCount() == 7, 20000);
    }

    @Test
    public void verifierWorkRecordListsTheTasksAndPreviewsAPractice() {
        progress().findViewById(R.id.linViewWorkRecordGES).performClick();
        WorkRecordVerification record = (WorkRecordVerification) AppHarness.next();
        RecyclerView tasks = record.findViewById(R.id.rvWorkRecord);
        // All eleven tasks are listed first; the marked filter keeps two of them.
        AppHarness.idleUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 11, 20000);

        record.findViewById(R.id.tvMarked).performClick();
        AppHarness.idleUntil(() -> tasks.getAdapter().getItemCount() == 2, 10000);
        View reading = rowWith(tasks, R.id.topic_name_txt, "Topic 1");
        assertEquals("Task 1 18 / 20", text(reading, R.id.task_name_txt) + " " + text(reading, R.id.marks_txt));
        // Clicking the task row expands its practice list, and the row is looked up again before
        // its nested list is used.
        reading.performClick();
        // The second practice of Topic 1 Task 1 is opened; the preview then names it B.
        row(rowWith(tasks, R.id.topic_name_txt, "Topic 1").findViewById(R.id.recyclerPractise), 1).performClick();

        // The preview area fills only after the practice loads, so the wait lasts until it has
        // children.
        AppHarness.idleUntil(() -> ((ViewGroup) record.findViewById(R.id.prevLin)).getChildCount() > 0, 20000);
        assertEquals("Topic 1 Task 1 B", text(record, R.id.topic_name) + " " + text(record, R.id.task_name) + " " + text(record, R.id.prac_name));
        assertEquals("Complete the sentences with am, is or are.", text(record, R.id.qtitle_txt));
        assertTrue(((ViewGroup) record.findViewById(R.id.practise_container)).getChildCount() > 0);
    }

    @Test
    public void verifierLogsOut() {
        // An empty search is typed only to reach the verifier's screen after sign-in.
        PortfolioAssessmentVerification search = type("");
        String token = new Preferences(search).getStringData(Preferences.SESSION_TOKEN);
        search.findViewById(R.id.tv_Logout).performClick();
        // This logout confirmation is a custom dialog, confirmed through its crdSave view rather
        // than an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.crdSave).performClick();
        assertTrue(AppHarness.next() instanceof LoginWithProfile);
        assertNull(AppHarness.SERVER.store().userOf(token));
    }
}
