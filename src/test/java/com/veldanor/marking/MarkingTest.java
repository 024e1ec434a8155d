/*
 * Drives the teacher Marking screen end to end under Robolectric. Each test signs in through the
 * app harness, opens Marking from the drawer and picks a class. It then works the pending list,
 * its filters and paging, bulk marking, or the practice detail activity started from a row.
 * Results are checked on screen and in the shared "answers" object of the harness server store,
 * which is read through MarkingApi under the store's lock. Marking writes into that object, so
 * each test snapshots it first and puts the snapshot back afterwards, and every test starts from
 * the same 26 pending entries for the first class.
 */
package com.veldanor.marking;

import static com.veldanor.AppHarness.feedback;
import static com.veldanor.AppHarness.fetch;
import static com.veldanor.AppHarness.pick;
import static com.veldanor.AppHarness.row;
import static com.veldanor.AppHarness.screen;
import static com.veldanor.AppHarness.text;
import static com.veldanor.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.Activity.Marking_Practice_Detail;
import com.veldanor.realm_db.r_course;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.marking_student_list_new.view.FragmentMarking_Student_List_New;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import schoolserver.MarkingApi;

/** Marking from the drawer after a real sign-in, and the error paths the screens check. */
@RunWith(RobolectricTestRunner.class)
public class MarkingTest {
    /**
     * Live object inside the harness server's store, shared by every test in the class. Marking
     * calls change it in place, which is why it is copied before and restored after each test.
     */
    private static final JsonObject ANSWERS = AppHarness.SERVER.store().object("answers");
    private JsonObject seed;
    private Base base;
    private View root;
    private Intent opened;

    /**
     * Deep-copies the object while holding the store's monitor, so the snapshot is not taken in
     * the middle of a write by other code that locks the same store.
     */
    @Before
    public void keepSeed() {
        synchronized (AppHarness.SERVER.store()) {
            seed = ANSWERS.deepCopy();
        }
    }

    /**
     * Tears the harness down first and only then writes the snapshot back into the shared object,
     * so the next test sees the unmarked seed data.
     */
    @After
    public void restoreSeed() {
        AppHarness.tearDown();
        AppHarness.restore(ANSWERS, seed);
    }

    /** Signs in as tch1, opens Marking from the drawer and waits for the class picker it opens. */
    private void openMarking() {
        // The cast assumes sign-in lands on the Base activity, which later tests use to receive
        // the detail screen's result.
        base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.findViewById(R.id.nav_marking).performClick();
        // Waits, up to a limit of 10000, for the fragment that the drawer item swaps in, because
        // its view cannot be read before then.
        AppHarness.idleUntil(() -> screen(base) instanceof FragmentMarking_Student_List_New, 10000);
        // Caches the fragment's view in root. The click, waitEntries, rowText and rowOf helpers
        // all search from it, so they only work after this line has run.
        root = screen(base).getView();
        AppHarness.dialog("SELECT CLASS");
    }

    private void click(int id) {
        // Ids are resolved inside the cached fragment view, not the activity, so views in dialogs
        // are not reached this way.
        root.findViewById(id).performClick();
    }

    private void waitEntries(String text) {
        TextView total = root.findViewById(R.id.tv_total_entries);
        // Requires both the exact total text and a visible list, with a limit of 20000, so callers
        // can read rows as soon as it returns.
        AppHarness.idleUntil(() -> total.getText().toString().equals(text) && root.findViewById(R.id.markrecycler).getVisibility() == View.VISIBLE, 20000);
    }

    private String rowText(int position, int id) {
        // Takes the list row at the position from the harness and reads the view with the given
        // id, which must be a TextView or the cast fails.
        return ((TextView) row(root.findViewById(R.id.markrecycler), position).findViewById(id)).getText().toString();
    }

    /** The list row of this student and task on the page shown. */
    private int rowOf(String student, String task) {
        // Only the items of the current adapter are scanned, so a match on another page is not
        // found. It returns -1 when no row holds both texts, which the full marking test relies on
        // once the task has left the list.
        RecyclerView list = root.findViewById(R.id.markrecycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowText(i, R.id.stname).equals(student) && rowText(i, R.id.tasknm).equals(task)) return i;
        }
        return -1;
    }

    /** Taps a row's marking icon and opens the detail screen the list starts, once its practice shows. */
    private Marking_Practice_Detail openRow(int position) {
        // Grants recording and storage permissions before the tap, ahead of the detail activity
        // being built.
        AppHarness.grantRecordingAndStorage();
        row(root.findViewById(R.id.markrecycler), position).findViewById(R.id.imgflag).performClick();
        // Robolectric records the started intent instead of launching it. The test takes the
        // intent from the application shadow, keeps it in opened for the result later handed back
        // to Base, and builds the activity from it here.
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Marking_Practice_Detail detail = Robolectric.buildActivity(Marking_Practice_Detail.class, opened).setup().get();
        // At least one child in the practice container is taken as the sign that the practice has
        // loaded.
        AppHarness.idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.practise_container)).getChildCount() > 0, 20000);
        return detail;
    }

    /** The stored submission (student-task). */
    private static MarkingApi.Submission submission(String id) {
        // Reads under the store lock. The key joins the student id and task id with a hyphen, as
        // in s2-k110201.
        synchronized (AppHarness.SERVER.store()) {
            return MarkingApi.submissions(ANSWERS.getAsJsonArray("answers")).get(id);
        }
    }

    private static void markB(Marking_Practice_Detail detail, String mark) {
        // Taps the second practice (index 1) and waits for its question text to start with
        // "Write". It then types the mark and saves, so every hand mark in these tests goes to
        // that second practice.
        row(detail.findViewById(R.id.abcd_recycler), 1).performClick();
        AppHarness.idleUntil(() -> text(detail, R.id.practiceQtxt).startsWith("Write"), 10000);
        ((EditText) detail.findViewById(R.id.edtmarks)).setText(mark);
        detail.findViewById(R.id.card_save).performClick();
    }

    @Test
    public void pickedClassListsPendingPracticesThatFilterAndPage() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        // 26 pending entries at 20 per page give two pages: entries 1 to 20, then 21 to 26.
        waitEntries("Showing 1 to 20 of 26 entries");

        click(R.id.studentsFilter);
        pick("SELECT STUDENT", "Sofia Rossi");
        click(R.id.CourseFilter);
        pick("SELECT COURSE", "GES");
        click(R.id.levelFilter);
        pick("SELECT LEVEL", "ELEMENTARY");
        click(R.id.topicFilter);
        pick("SELECT TOPIC", "2 Daily routines");
        click(R.id.taskFilter);
        pick("SELECT TASK", "1 Reading and Writing");
        // With all five filters set, the search narrows the class to a single entry, whose attempt
        // column reads 3.
        click(R.id.crdSubmitSearch);
        waitEntries("Showing 1 to 1 of 1 entries");
        assertEquals("Sofia Rossi", rowText(0, R.id.stname));
        assertEquals("Reading and Writing", rowText(0, R.id.tasknm));
        assertEquals("3", rowText(0, R.id.tv_Attempt));

        click(R.id.crdClearSearch);
        waitEntries("Showing 1 to 20 of 26 entries");
        // Next, first, the page-two number, previous and last each move between the same two
        // pages, and the total text confirms which page is showing.
        click(R.id.img_next);
        waitEntries("Showing 21 to 26 of 26 entries");
        click(R.id.img_first);
        waitEntries("Showing 1 to 20 of 26 entries");
        click(R.id.tv_two);
        waitEntries("Showing 21 to 26 of 26 entries");
        click(R.id.img_previous);
        waitEntries("Showing 1 to 20 of 26 entries");
        click(R.id.img_last);
        waitEntries("Showing 21 to 26 of 26 entries");

        // a search or another class picked on page 2 starts at page 1 of its own list
        click(R.id.studentsFilter);
        pick("SELECT STUDENT", "Sofia Rossi");
        click(R.id.crdSubmitSearch);
        // With only the student filter set, the 10 entries fit on one page.
        waitEntries("Showing 1 to 10 of 10 entries");
        click(R.id.crdClearSearch);
        waitEntries("Showing 1 to 20 of 26 entries");
        click(R.id.img_last);
        waitEntries("Showing 21 to 26 of 26 entries");
        click(R.id.ClassFilter);
        pick("SELECT CLASS", "AES Elementary B");
        // The other class has 3 entries, shown from its first entry.
        waitEntries("Showing 1 to 3 of 3 entries");
    }

    @Test
    public void tabsShowMarkedWorkOfAStudentAndExtraWork() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");

        click(R.id.topic_exrta);
        // The extra-work tab lists 2 entries for this class.
        waitEntries("Showing 1 to 2 of 2 entries");
        assertEquals("Omar Haddad", rowText(0, R.id.stname));
        assertEquals("INTERMEDIATE", rowText(0, R.id.level));

        click(R.id.topic_marked);
        // The marked tab asks for a student before it lists anything.
        pick("SELECT STUDENT", "Liam Novak");
        // The extra-work list also read "1 to 2 of 2", so waitEntries alone could pass on the
        // stale list. The wait on the picked student's name in the first row rules that out.
        AppHarness.idleUntil(() -> rowText(0, R.id.stname).equals("Liam Novak"), 20000);
        waitEntries("Showing 1 to 2 of 2 entries");
        assertEquals("Assessment", rowText(0, R.id.tasknm));
        assertEquals("Reading", rowText(1, R.id.tasknm));

        // the student picked for the Marked tab stays a filter until the filters are cleared
        click(R.id.crdClearSearch);
        waitEntries("Showing 1 to 20 of 26 entries");
    }

    @Test
    public void courseFilterWithNoStoredCourseOpensNothing() {
        base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        // Copies the stored courses out of Realm before deleting them all. The finally block puts
        // them back even when an assertion fails, so later tests still find courses.
        Realm realm = Realm.getDefaultInstance();
        List<r_course> courses = new ArrayList<>(realm.where(r_course.class).findAll());
        realm.executeTransaction(r -> r.delete(r_course.class));
        try {
            base.findViewById(R.id.nav_marking).performClick();
            AppHarness.idleUntil(() -> screen(base) instanceof FragmentMarking_Student_List_New, 10000);
            root = screen(base).getView();
            // Cancels the class picker so that it does not count as a showing dialog in the check
            // below.
            AppHarness.dialog("SELECT CLASS").cancel();
            click(R.id.CourseFilter);
            // No dialog of any kind may be showing after the tap, so with an empty course table
            // the course filter opens no picker.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            realm.executeTransaction(r -> courses.forEach(r::insert));
        }
    }

    @Test
    public void searchWithoutAPickedClassIsRefused() {
        openMarking();
        // Cancels the class picker, leaving no class chosen.
        ShadowDialog.getLatestDialog().cancel();
        click(R.id.crdSubmitSearch);
        waitToast("Please select a class");
        // A null adapter shows that no list was ever loaded for the refused search.
        assertTrue(((RecyclerView) root.findViewById(R.id.markrecycler)).getAdapter() == null);
    }

    @Test
    public void allTickedRowsAreBulkMarkedWithOneComment() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");

        // Select-all ticks the rows, which makes the bulk-marking card appear.
        click(R.id.check_selectAll);
        assertEquals(View.VISIBLE, root.findViewById(R.id.crdAddBulkMarking).getVisibility());
        click(R.id.crdAddBulkMarking);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtcomment)).setText("Well done, keep practising.");
        dialog.findViewById(R.id.add_btn).performClick();

        // Of the 26 entries, the 20 on page one are marked with the comment, leaving 6, which fit
        // on one page.
        waitEntries("Showing 1 to 6 of 6 entries");
        assertTrue(submission("s2-k110201").marked());
        // feedback(student, task) reads the stored feedback record for that pair, where the bulk
        // comment is kept as teacher_comment.
        assertEquals("Well done, keep practising.", feedback("s2", "k110201").get("teacher_comment").getAsString());
    }

    @Test
    public void bulkMarkingNeedsATickedRowAndAComment() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");
        // The first row's own tick box. Ticking it shows the bulk card and unticking it hides the
        // card again.
        View tick = row(root.findViewById(R.id.markrecycler), 0).findViewById(R.id.check_select);
        View bulk = root.findViewById(R.id.crdAddBulkMarking);

        tick.performClick();
        assertEquals(View.VISIBLE, bulk.getVisibility());
        tick.performClick();
        assertEquals(View.GONE, bulk.getVisibility());

        tick.performClick();
        bulk.performClick();
        // Adds with the comment box left empty, which must be refused with a toast and leave the
        // submission unmarked.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_btn).performClick();
        waitToast("Please enter your comments.");
        assertFalse(submission("s2-k110201").marked());
    }

    @Test
    public void markingInstructionsOpenInTheWebView() {
        openMarking();
        ShadowDialog.getLatestDialog().cancel();
        click(R.id.imgteacherInfo);
        // The info icon opens a dialog whose web view loads the marking-instructions PDF from the
        // local server through an embedding viewer address.
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webImage);
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8080/files/marking_instructions.pdf",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void teacherMarksATaskWithScreenshotEmojiCommentAndVoiceComment() throws Exception {
        // Gives every media source a duration of 1000 and no preparation delay, so the voice
        // comment can be played under Robolectric. The microphone feature lets recording start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");
        // Finds the row by student and task rather than by position.
        Marking_Practice_Detail detail = openRow(rowOf("Liam Novak", "Reading and Writing"));

        // practice A, marked automatically, with the student's answers beside the course book, then the teacher book
        assertEquals("Reading and Writing", text(detail, R.id.task_name));
        assertEquals("Maria gets up at seven. She has breakfast at half past seven and she goes to work by bus.",
                ((TextView) detail.findViewById(R.id.writingTxt)).getText().toString());
        WebView book = (WebView) ((ViewGroup) detail.findViewById(R.id.cource1)).getChildAt(0);
        // The course-book web view is loaded with HTML containing the reading text. The
        // teacher-book button reloads the same view with the teacher's notes.
        assertTrue(shadowOf(book).getLastLoadDataWithBaseURL().data.contains("Maria"));
        detail.findViewById(R.id.crdTeacherBook).performClick();
        assertTrue(shadowOf(book).getLastLoadDataWithBaseURL().data.contains("Teacher's notes"));

        // practice B, marked by hand: 8 of 10
        markB(detail, "8");
        assertEquals("I get up at seven. In the evening I watch TV and read.", text(detail, R.id.writing_ans));
        waitToast("Saved...");
        // Once 8 is entered the task total reads 11, so the automatically marked practice
        // contributes 3.
        assertEquals("11", text(detail, R.id.student_task_total_mark));

        // a screenshot of practice B with a stroke drawn on it
        detail.findViewById(R.id.screenshot_card).performClick();
        Dialog draw = ShadowDialog.getLatestDialog();
        View canvas = ((FrameLayout) draw.findViewById(R.id.drawCanvasContainer)).getChildAt(0);
        // The drawing canvas sits in a dialog that is never laid out here, so it is measured and
        // laid out at 400 by 400 by hand before touches reach it.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a coordinate used for both x and y: down at 10, a move to 200
        // and up at 390. Together they make one diagonal stroke inside the 400 square, all stamped
        // with the same time.
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 390}}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], p[1], 0));
        }
        draw.findViewById(R.id.drawSave).performClick();
        waitToast("Screenshot Saved...");

        detail.findViewById(R.id.performance_emoji_three).performClick();
        ((EditText) detail.findViewById(R.id.edtTaskComments)).setText("Good work, Liam. Check the verb forms.");

        // a voice comment: record, play, delete, record again
        ViewGroup voice = detail.findViewById(R.id.linRecordVoiceComment);
        // The record button starts recording, and tapping the animated image stops it, which shows
        // the delete button. A second tap on record plays the clip, shown by the pause button.
        voice.findViewById(R.id.recordBtn).performClick();
        waitToast("Recording Started");
        voice.findViewById(R.id.recordGif).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.deleteComment).getVisibility());
        voice.findViewById(R.id.recordBtn).performClick();
        AppHarness.idleUntil(() -> voice.findViewById(R.id.pauseBtnRec).getVisibility() == View.VISIBLE, 10000);
        voice.findViewById(R.id.deleteComment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idleUntil(() -> voice.findViewById(R.id.deleteComment).getVisibility() == View.GONE, 10000);
        voice.findViewById(R.id.recordBtn).performClick();
        voice.findViewById(R.id.recordGif).performClick();

        detail.findViewById(R.id.card_task_submit).performClick();
        // Submission has finished once the result dialog that holds the done button shows.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.done) != null, 20000);

        MarkingApi.Submission marked = submission("s1-k110201");
        assertTrue(marked.marked());
        // Attempt 1, practice index 1, is the hand-marked second practice, which carries both the
        // mark and the screenshot address.
        JsonObject writing = marked.attempt(1).get(1);
        assertEquals("8", writing.get("marks_gained").getAsString());
        // The saved screenshot and voice comment are fetched back from the server and checked by
        // their first byte.
        assertEquals((byte) 0x89, fetch(writing.get("comment_image").getAsString())[0]);
        JsonObject f = feedback("s1", "k110201");
        assertEquals("3", f.get("teacher_emoji").getAsString());
        assertEquals("Good work, Liam. Check the verb forms.", f.get("teacher_comment").getAsString());
        assertEquals((byte) 0xFF, fetch(f.get("teacher_audio").getAsString())[0]);

        // Done: back to the list, which reloads without that task
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not pass results between activities built separately, so the detail's
        // result code and intent are delivered to Base along with the intent that started it. The
        // list then reloads with 25 entries, one fewer than 26.
        shadowOf(base).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitEntries("Showing 1 to 20 of 25 entries");
        assertEquals(-1, rowOf("Liam Novak", "Reading and Writing"));
    }

    @Test
    public void nextAfterSubmitOpensTheNextRecordOfThePage() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");
        // Reads the second row before opening the first, because Next moves the detail to the
        // record that follows on the same page.
        String nextStudent = rowText(1, R.id.stname), nextTask = rowText(1, R.id.tasknm);
        Marking_Practice_Detail detail = openRow(0);
        assertEquals("Sofia Rossi: GES: ELEMENTARY", text(detail, R.id.studentNm));

        markB(detail, "5");
        detail.findViewById(R.id.card_task_submit).performClick();
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.next) != null, 20000);
        // Next keeps the same detail activity and loads the following record into it, so the test
        // waits on that activity's task name.
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();

        AppHarness.idleUntil(() -> text(detail, R.id.task_name).equals(nextTask), 20000);
        // The header joins student, course and level with ": ", so only the student prefix is
        // checked.
        assertTrue(text(detail, R.id.studentNm).startsWith(nextStudent + ": "));
        assertTrue(submission("s2-k110201").marked());
    }

    @Test
    public void earlierAttemptsShowTheirAnswersAndMarks() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");
        Marking_Practice_Detail detail = openRow(rowOf("Sofia Rossi", "Reading and Writing"));
        // A task with earlier attempts shows the attempt buttons, and its latest attempt totals 1.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linButtonView).getVisibility());
        assertEquals("1", text(detail, R.id.student_task_total_mark));

        detail.findViewById(R.id.RelHeighesScore).performClick();
        AppHarness.idleUntil(() -> text(detail, R.id.student_task_total_mark).equals("11"), 20000);
        // While an earlier attempt is shown, the submit card is hidden. It returns once the latest
        // attempt is picked again.
        assertEquals(View.GONE, detail.findViewById(R.id.card_task_submit).getVisibility());
        detail.findViewById(R.id.RelSecondScore).performClick();
        // The second attempt totals 7, between the highest (11) and the latest (1).
        AppHarness.idleUntil(() -> text(detail, R.id.student_task_total_mark).equals("7"), 20000);
        detail.findViewById(R.id.RelLatestMarking).performClick();
        AppHarness.idleUntil(() -> text(detail, R.id.student_task_total_mark).equals("1"), 20000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card_task_submit).getVisibility());
        // The latest attempt's written answer is the one shown after switching back.
        assertEquals("Maria get up at seven. She has breakfast at half past seven and she go to work by bus.",
                text(detail, R.id.writingTxt));
    }

    @Test
    public void submitWithAManualMarkMissingIsRefused() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");
        Marking_Practice_Detail detail = openRow(rowOf("Sofia Rossi", "Reading and Writing"));
        // The second practice has no hand mark yet, so submitting is refused with a toast and the
        // stored submission stays unmarked.
        detail.findViewById(R.id.card_task_submit).performClick();
        waitToast("Please give marks to remaining practice..");
        assertFalse(submission("s2-k110201").marked());
    }
}
