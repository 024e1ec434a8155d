/*
 * Drives the assessment screens end to end under Robolectric: each test signs in as a teacher,
 * opens Assessment from the drawer, picks a class, and then checks the student list, a student's
 * progress screen or their work record against the seeded server data. Private helpers share the
 * `root` view of the assessment fragment and turn list rows into comparable strings. Tests that
 * write to the server's answers (read flags, saved reviews) depend on the snapshot taken before
 * each test and handed back afterwards, so every test starts from the same data.
 */
package com.veldanor.portfolio;

import static com.veldanor.AppHarness.feedback;
import static com.veldanor.AppHarness.pick;
import static com.veldanor.AppHarness.row;
import static com.veldanor.AppHarness.rowWith;
import static com.veldanor.AppHarness.screen;
import static com.veldanor.AppHarness.text;
import static com.veldanor.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.portfolio_outcome.view.PortfolioOutcomeFragment;
import com.veldanor.ui.portfolio_student_progress.view.PortfolioStudentProgress;
import com.veldanor.ui.workrecord_list.view.WorkRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Assessment (portfolio) from the drawer after a real sign-in, and the empty results. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
    /**
     * The shared "answers" object of the harness server store, held once for the class; tests
     * change it in place, which is why each test snapshots it first.
     */
    private static final JsonObject ANSWERS = AppHarness.SERVER.store().object("answers");
    private JsonObject seed;
    private View root;

    @Before
    public void keepSeed() {
        // The copy is taken while holding the store's lock, so a writer that also locks the store
        // cannot change the object halfway through the deep copy.
        synchronized (AppHarness.SERVER.store()) {
            seed = ANSWERS.deepCopy();
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so a review or read flag saved by one test
        // never reaches the next.
        AppHarness.tearDown();
        AppHarness.restore(ANSWERS, seed);
    }

    /** Signs in as tch1, opens Assessment from the drawer and picks the class in the picker it opens. */
    private RecyclerView openClass(String name) {
        // The signed-in screen is cast to Base because it holds the drawer whose Assessment item
        // is clicked next.
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.findViewById(R.id.nav_assesment).performClick();
        // The picker can only be used once the drawer has swapped in the assessment fragment, so
        // this waits for it with a 10000 limit.
        AppHarness.idleUntil(() -> screen(base) instanceof PortfolioOutcomeFragment, 10000);
        // Kept in a field so tests can reach the search box, pager and class selector of the same
        // fragment.
        root = screen(base).getView();
        pick("SELECT CLASS", name);
        // Waits on tv_studentId, the first half of a row, so this suits classes whose first
        // student's course fills that half, as GES Elementary A does; AES rows use tv_studentId1
        // instead.
        return waitRows(root.findViewById(R.id.rvOutcome), R.id.tv_studentId, "s");
    }

    /** Waits until the list shows and the text of its first row's view starts with the prefix. */
    private static RecyclerView waitRows(RecyclerView list, int id, String prefix) {
        // The prefix check makes the wait end only when the wanted rows have replaced the previous
        // ones: after moving to page two, rows are already present, so the test waits for "s3"
        // rather than accepting the still-shown "s1".
        AppHarness.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && text(row(list, 0), id).startsWith(prefix), 20000);
        return list;
    }

    /** The started screen of a row icon, opened as the system would. */
    private static <T extends Activity> T open(View icon, Class<T> type) {
        icon.performClick();
        // The click only records the intent under Robolectric; it is taken from the application's
        // started activities and built with setup(), which creates, starts and resumes the screen
        // so its views exist.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The work record of Liam Novak (s1, GES), once its task rows show. */
    private WorkRecordActivity workRecordOfLiam() {
        RecyclerView rows = openClass("GES Elementary A");
        WorkRecordActivity record = open(row(rows, 0).findViewById(R.id.iv_work_record), WorkRecordActivity.class);
        RecyclerView list = record.findViewById(R.id.rvWorkRecord);
        // Unlike waitRows this needs no row count, since a work record may legitimately show no
        // tasks.
        AppHarness.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null, 20000);
        return record;
    }

    /** The rows shown as "topic/task marks". */
    private static String tasks(WorkRecordActivity record) {
        RecyclerView list = record.findViewById(R.id.rvWorkRecord);
        // A hidden list reads as an empty string, so a filter that removes every task compares
        // equal to "".
        if (list.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            // Rows are joined with ", " and no separator precedes the first, giving for example
            // "Topic 2/Task 3 5 / 13, Topic 1/Task 1 18 / 20".
            b.append(b.length() == 0 ? "" : ", ").append(text(r, R.id.topic_name_txt)).append('/').append(text(r, R.id.task_name_txt))
                    .append(' ').append(text(r, R.id.marks_txt));
        }
        return b.toString();
    }

    /**
     * Returns the first row whose topic and task names both match exactly, and fails the test with
     * a named AssertionError when none does.
     */
    private static View taskRow(WorkRecordActivity record, String topic, String task) {
        RecyclerView list = record.findViewById(R.id.rvWorkRecord);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.topic_name_txt).equals(topic) && text(row(list, i), R.id.task_name_txt).equals(task)) return row(list, i);
        }
        throw new AssertionError(topic + " " + task + " is not listed");
    }

    /**
     * Clicks the row of the given filter list whose tvFilterName shows the item.
     */
    private static void choose(WorkRecordActivity record, int list, String item) {
        rowWith(record.findViewById(list), R.id.tvFilterName, item).performClick();
    }

    @Test
    public void classListsEachStudentsCoursesAPageAtATimeAndSearches() {
        RecyclerView rows = openClass("GES Elementary A");
        // Two rows on the first page; achievement is marks over total, 58/158 = 0.36708, shown
        // rounded as 36.71%.
        assertEquals(2, rows.getAdapter().getItemCount());
        View liam = row(rows, 0);
        assertEquals("s1\nLiam Novak", text(liam, R.id.tv_studentId));
        assertEquals("GES", text(liam, R.id.tv_course));
        assertEquals("(9/9) 100.00%", text(liam, R.id.tv_submission));
        assertEquals("(58/158) 36.71%", text(liam, R.id.tv_Achievement));
        assertEquals("In progress", text(liam, R.id.tv_status));
        // A GES course fills only the first half of a row, so the second half stays hidden.
        assertEquals(View.GONE, liam.findViewById(R.id.linCourse2).getVisibility());

        // tv_two moves to the second page, which holds only s3 with 7/9 = 77.78% submitted.
        root.findViewById(R.id.tv_two).performClick();
        waitRows(rows, R.id.tv_studentId, "s3");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("(7/9) 77.78%", text(row(rows, 0), R.id.tv_submission));

        // another class starts at its first page; an AES course fills the second half of a row
        root.findViewById(R.id.levelClass).performClick();
        pick("SELECT CLASS", "AES Elementary B");
        waitRows(rows, R.id.tv_studentId1, "s4");
        View mei = row(rows, 0);
        assertEquals(View.GONE, mei.findViewById(R.id.linCourse1).getVisibility());
        // Mei's AES course uses the second half of her row, with 2/12 = 16.67% achieved.
        assertEquals("s4\nMei Chen AES (2/2) 100.00% (2/12) 16.67%", text(mei, R.id.tv_studentId1) + " " + text(mei, R.id.tv_course1)
                + " " + text(mei, R.id.tv_submission1) + " " + text(mei, R.id.tv_Achievement1));

        ((EditText) root.findViewById(R.id.edtsearch)).setText("silva");
        // The search is sent only on the submit card, not on each keystroke; "silva" leaves one
        // student, s5.
        root.findViewById(R.id.crdSubmitSearch).performClick();
        waitRows(rows, R.id.tv_studentId1, "s5");
        assertEquals(1, rows.getAdapter().getItemCount());

        // picking a class clears the search
        root.findViewById(R.id.levelClass).performClick();
        pick("SELECT CLASS", "GES Elementary A");
        waitRows(rows, R.id.tv_studentId, "s1");
        assertEquals("", ((EditText) root.findViewById(R.id.edtsearch)).getText().toString());
    }

    @Test
    public void progressIconShowsIdentityAttendanceTotalsAndSkills() {
        RecyclerView rows = openClass("GES Elementary A");
        PortfolioStudentProgress progress = open(row(rows, 0).findViewById(R.id.iv_student_progress), PortfolioStudentProgress.class);
        AppHarness.idleUntil(() -> !text(progress, R.id.txtStudentName).isEmpty(), 20000);

        // Identity and totals on this screen repeat the figures of the list row, 58/158 and 9/9.
        assertEquals("s1 Liam Novak liam.novak@student.example GES ELEMENTARY", text(progress, R.id.txtStudentId) + " " + text(progress, R.id.txtStudentName)
                + " " + text(progress, R.id.txtStudentEmail) + " " + text(progress, R.id.txtStudentCourseName) + " " + text(progress, R.id.txtStudentCourseLevel));
        assertEquals("36.71% 58/158 100% 9/9", text(progress, R.id.txtAchievementPercentageValue) + " " + text(progress, R.id.txtAchievementNumberValue)
                + " " + text(progress, R.id.txtSubmissionPercentageValue) + " " + text(progress, R.id.txtSubmissionNumberValue));
        // attendance.json: s1 present for 2 hours, then an authorised absence of 2 hours
        View cls = row(progress.findViewById(R.id.rvStudentClassData), 0);
        // Two attended hours out of four gives 50%; the authorised absence is counted apart from
        // plain absences and is not attended time.
        assertEquals("GES Elementary A 4 2 50% 0 0 1", text(cls, R.id.txtClassName) + " " + text(cls, R.id.txtTotalHours) + " " + text(cls, R.id.AttendedHours)
                + " " + text(cls, R.id.txtAttendance) + " " + text(cls, R.id.txtTimesLate) + " " + text(cls, R.id.txtTimesAbsent) + " " + text(cls, R.id.txtTimesAuthorisedAbsent));
        RecyclerView skills = progress.findViewById(R.id.rvStudentProgressbySkill);
        assertEquals(6, skills.getAdapter().getItemCount());
        View reading = row(skills, 0);
        // Six skills are listed; Reading earns 21 of 33 marks, 63.64%.
        assertEquals("Reading 21/33 63.64%", text(reading, R.id.txtSkillName) + " " + text(reading, R.id.txtTotalMarks) + " " + text(reading, R.id.txtTotalPercentage));
    }

    @Test
    public void workRecordListsTasksByTabFilterAndSearch() {
        WorkRecordActivity record = workRecordOfLiam();
        assertEquals("Student: s1 - Liam Novak", text(record, R.id.txtStudentDetails));
        // All eleven tasks show at first; the Marked and Pending tabs split them 2 and 9, and
        // tvAll restores the full list before the filters are tried.
        assertEquals(11, ((RecyclerView) record.findViewById(R.id.rvWorkRecord)).getAdapter().getItemCount());

        record.findViewById(R.id.tvMarked).performClick();
        assertEquals("Topic 2/Task 3 5 / 13, Topic 1/Task 1 18 / 20", tasks(record));
        record.findViewById(R.id.tvPending).performClick();
        assertEquals(9, ((RecyclerView) record.findViewById(R.id.rvWorkRecord)).getAdapter().getItemCount());
        record.findViewById(R.id.tvAll).performClick();

        record.findViewById(R.id.cv_filter).performClick();
        record.findViewById(R.id.crd_topic_filter).performClick();
        choose(record, R.id.rvTopicFilter, "Topic 2");
        // Topic 2 leaves three tasks; the task filter then narrows within that topic to Task 2
        // alone, and closing the topic filter lifts both.
        assertEquals("Topic 2/Task 3 5 / 13, Topic 2/Task 2 -, Topic 2/Task 1 -", tasks(record));
        record.findViewById(R.id.crd_task_filter).performClick();
        choose(record, R.id.rvTaskFilter, "Task 2");
        assertEquals("Topic 2/Task 2 -", tasks(record));
        record.findViewById(R.id.iv_close_topic_filter).performClick();

        record.findViewById(R.id.crd_skill_filter).performClick();
        choose(record, R.id.rvSkillFilter, "Reading");
        // The skill filter keeps only tasks tagged Reading, across both topics.
        assertEquals("Topic 1/Task 1 -, Topic 2/Task 1 -, Topic 1/Task 1 18 / 20", tasks(record));
        record.findViewById(R.id.iv_close_skill_filter).performClick();

        record.findViewById(R.id.crd_teacher_review_filter).performClick();
        record.findViewById(R.id.cb_tr_gd_3).performClick();
        assertEquals("Topic 2/Task 3 5 / 13", tasks(record));
        record.findViewById(R.id.iv_close_teacher_review_filter).performClick();

        ((EditText) record.findViewById(R.id.edtSearch)).setText("task 4");
        // The search is matched regardless of case ("task 4" finds "Task 4") and applies after
        // typing, so this waits rather than asserting at once.
        AppHarness.idleUntil(() -> tasks(record).equals("Topic 1/Task 4 -"), 5000);
    }

    @Test
    public void practiceOfATaskOpensItsPreviewAndReadsTheFeedback() {
        WorkRecordActivity record = workRecordOfLiam();
        // f7 (Liam's Speaking task) is unread
        View speaking = taskRow(record, "Topic 1", "Task 3");
        // The teacher-comment icon is shown while Liam's feedback for this task is unread.
        assertEquals(View.VISIBLE, speaking.findViewById(R.id.ImgTeacherComment).getVisibility());
        speaking.performClick();
        // Clicking the task expands its practice list; the row is looked up anew before reading
        // the practice inside it.
        View practice = row(taskRow(record, "Topic 1", "Task 3").findViewById(R.id.recyclerPractise), 0);
        assertEquals("Practice A -", text(practice, R.id.tvPractiseName) + " " + text(practice, R.id.tvPractiseMarks));
        practice.performClick();

        // The preview is ready once prevLin holds child views; its title and questions are then
        // read from the work record screen itself.
        AppHarness.idleUntil(() -> ((ViewGroup) record.findViewById(R.id.prevLin)).getChildCount() > 0, 20000);
        assertEquals("Topic 1 Task 3 A", text(record, R.id.topic_name) + " " + text(record, R.id.task_name) + " " + text(record, R.id.prac_name));
        assertEquals("Answer the questions. Record your answers.", text(record, R.id.qtitle_txt));
        assertTrue(((ViewGroup) record.findViewById(R.id.practise_container)).getChildCount() > 0);
        // Opening the preview clears the unread icon, and the read flag is then written to the
        // server's feedback for item k110103.
        assertEquals(View.GONE, taskRow(record, "Topic 1", "Task 3").findViewById(R.id.ImgTeacherComment).getVisibility());
        AppHarness.idleUntil(() -> feedback("s1", "k110103").get("is_read").getAsBoolean(), 10000);
    }

    @Test
    public void myReviewOfATaskIsSavedAndShown() {
        WorkRecordActivity record = workRecordOfLiam();
        // linMr opens the review dialog for this task; choosing an icon, typing a comment and
        // saving should close it with a toast.
        taskRow(record, "Topic 1", "Task 5").findViewById(R.id.linMr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.two_img_stu).performClick();
        ((EditText) dialog.findViewById(R.id.student_comment_edt)).setText("Good vocabulary work.");
        dialog.findViewById(R.id.cvSave).performClick();

        waitToast("Feedback updated successfully");
        assertFalse(dialog.isShowing());
        JsonObject f = feedback("s1", "k110105");
        // The server holds the review as an emoji value and a comment text, read here from Liam's
        // feedback for item k110105.
        assertEquals("2 Good vocabulary work.", f.get("task_emoji").getAsString() + " " + f.get("task_comment").getAsString());
        // the reloaded list shows it, and the "my review" filter finds it
        AppHarness.idleUntil(() -> taskRow(record, "Topic 1", "Task 5").findViewById(R.id.linMrGdThree).getVisibility() == View.VISIBLE, 20000);
        record.findViewById(R.id.crd_my_review_filter).performClick();
        record.findViewById(R.id.cb_mr_gd_3).performClick();
        assertEquals("Topic 1/Task 5 -", tasks(record));
    }

    @Test
    public void reviewFilterWithNoMatchEmptiesTheWorkRecord() {
        WorkRecordActivity record = workRecordOfLiam();
        record.findViewById(R.id.crd_my_review_filter).performClick();
        record.findViewById(R.id.cb_mr_bad_1).performClick();
        // No task has this review, so the list is hidden while the filter card stays shown.
        assertEquals(View.GONE, record.findViewById(R.id.rvWorkRecord).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.cv_my_review_filter).getVisibility());
    }

    @Test
    public void searchThatFindsNobodyShowsNoRecord() {
        openClass("GES Elementary A");
        ((EditText) root.findViewById(R.id.edtsearch)).setText("nobody here");
        root.findViewById(R.id.crdSubmitSearch).performClick();
        // A search with no match shows the no-record layout and hides both the student list and
        // the pager.
        AppHarness.idleUntil(() -> root.findViewById(R.id.noCommentsLay).getVisibility() == View.VISIBLE, 20000);
        assertEquals("No record found", text(root, R.id.txt_norecord));
        assertEquals(View.GONE, root.findViewById(R.id.rvOutcome).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.RelPagging).getVisibility());
    }
}
