/*
 * Robolectric UI tests that sign in as a teacher, open Student management from the navigation
 * drawer and walk the tabs of its top menu, checking what each tab shows against the seed records
 * held in the in-process server store. openTab is the shared path: sign in, tap the drawer row,
 * wait until the management fragment is shown and both class and student lists are cached in
 * Preferences, then tap a menu item and wait for its child fragment. Tests that add or copy
 * records in the store's JSON arrays remove them again in finally blocks, under the store's lock.
 * assertOpens, card and pieSlices read back what a viewer dialog, the ratio card and the pie chart
 * hold.
 */
package com.veldanor.studentmgmt;

import static com.veldanor.AppHarness.fetch;
import static com.veldanor.AppHarness.pick;
import static com.veldanor.AppHarness.row;
import static com.veldanor.AppHarness.rowWith;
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
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.helper.Preferences;
import com.veldanor.profile_section.AttendanceLog;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.certificate.view.CertificateFragment;
import com.veldanor.ui.course.view.CourseFragment;
import com.veldanor.ui.emergency.view.EmergencyFragment;
import com.veldanor.ui.fees.view.FeesFragment;
import com.veldanor.ui.ilp.view.FragmentProfile_individual_learning_plan_teacher;
import com.veldanor.ui.management.view.ManagementStudentManagementFragment;
import com.veldanor.ui.policies.view.Fragmentprofile_policies;
import com.veldanor.ui.profilefeedback.Fragementprofile_feedback;
import com.veldanor.ui.time_table_attendance.view.FragmentAttendanceRegister;
import com.veldanor.ui.tutorials.view.FragmentProfile_tutorials;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.PeopleApi;

/** Student management: drawer → Student management → its menu tabs. */
@RunWith(RobolectricTestRunner.class)
public class StudentManagementTest {
    /**
     * The signed-in Base activity; set by openTab or by a test that signs in itself, and read by
     * management() to find the shown screen.
     */
    private Base base;
    /**
     * Overwritten on every management() call, and null while another screen is shown; menu() and
     * openTab's last wait use it directly, so they rely on an earlier management() call having
     * found the fragment.
     */
    private ManagementStudentManagementFragment management;

    @After
    public void tearDown() {
        AppHarness.tearDown();
    }

    // ---- timetable & attendance

    @Test
    public void attendanceRatiosTimetableAndLogOfAStudent() throws Exception {
        // Index 0 makes openTab detour through the course tab first, so this tab is rebuilt after
        // the class and student lists are cached.
        View tab = openTab(0, FragmentAttendanceRegister.class);
        RecyclerView cards = tab.findViewById(R.id.rvAttendanceSheet);
        // the first student of the list is shown at once: s3 in cls1, P on 19-01 and AB on 12-01 (attendance.json)
        assertEquals("GES Elementary A 2 50%", card(cards));
        // The two slices are the attended and missed shares, 50 and 50 for the first student.
        assertEquals(List.of(50f, 50f), pieSlices(tab.findViewById(R.id.piechartAttendance)));
        // the first student is picked again and Liam before any reply: only Liam's replies are kept
        String first = text(tab, R.id.tvStudent);
        // No settle runs between the two picks, so both students' requests are pending together;
        // the asserts that follow show that the earlier replies are dropped.
        for (String student : new String[]{first, "Liam Novak"}) {
            tab.findViewById(R.id.relSelectStudent).performClick();
            rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.rvItems), R.id.tvListName, student).performClick();
        }
        // Lets both pending replies arrive before the views are read.
        AppHarness.settle();
        // s1 in cls1: P and AAB (authorised absence counts as attended)
        assertEquals(1, cards.getAdapter().getItemCount());
        // P plus AAB is 2 of 2 attended, so 100%, and the list still holds a single class card.
        assertEquals("GES Elementary A 2 100%", card(cards));
        assertEquals(List.of("19-01-2026", "12-01-2026"), texts(tab.findViewById(R.id.rvAttendanceSheetLog), R.id.tvDateAtteSheet));
        // Read as attended/total and then the three counters; for this student AAB is 1.0 and AB
        // is 0.0.
        assertEquals("2.0/2.0 1.0 1.0 0.0", text(tab, R.id.txttotal) + " " + text(tab, R.id.attendancehoure) + " "
                + text(tab, R.id.txtaab) + " " + text(tab, R.id.txtab));
        // With every session counted as attended, the missed slice drops to 0.
        assertEquals(List.of(100f, 0f), pieSlices(tab.findViewById(R.id.piechartAttendance)));

        // The timetable picker only opens once a student is selected; its list dialog is titled
        // before an entry is picked.
        tab.findViewById(R.id.relTimetable).performClick();
        assertEquals("SELECT TIMETABLE", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogTitle));
        pick("GES Elementary A - Spring term");
        // Picking the class's term opens that timetable's PDF in the viewer dialog.
        assertOpens("timetables/cls1-spring-2026.pdf");

        tab.findViewById(R.id.relAttendanceLog).performClick();
        // next() hands back the activity the tap started; the cast fails if the log opens some
        // other screen.
        AttendanceLog attendanceLog = (AttendanceLog) AppHarness.next();
        AppHarness.settle();
        RecyclerView rows = attendanceLog.findViewById(R.id.rvAttendanceSheet);
        assertEquals(List.of("19-01-2026", "12-01-2026"), texts(rows, R.id.tvDateAtteSheet));
        // Same order as the tab's log, so 19-01 carries AAB and 12-01 carries P.
        assertEquals(List.of("AAB", "P"), texts(rows, R.id.tvAttendanceAtteSheet));
    }

    @Test
    public void timetableAndLogNeedAStudentFirst() {
        // the first tab opens with the menu, before the student list has arrived
        base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.openDrawer();
        base.findViewById(R.id.nav_student_mamangement).performClick();
        // Waits only for the tab, not for the cached lists, so the student list is still empty
        // when the controls below are tapped.
        AppHarness.idleUntil(() -> shownTab() instanceof FragmentAttendanceRegister, 10000);
        View tab = shownTab().getView();
        tab.findViewById(R.id.relTimetable).performClick();
        assertEquals("Please select student", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.relAttendanceLog).performClick();
        assertEquals("Please select student", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.relSelectStudent).performClick();
        // With no students loaded, the picker shows a toast instead of a list dialog.
        assertEquals("Students not found!", ShadowToast.getTextOfLatestToast());
    }

    // ---- course

    @Test
    public void courseOfAStudentAndItsEnrolmentLetter() {
        View tab = openTab(1, CourseFragment.class);
        tab.findViewById(R.id.relClass).performClick();
        // Choosing a class loads its students into the list below.
        pick("AES Elementary B");
        AppHarness.settle();
        RecyclerView students = tab.findViewById(R.id.rv_studentlist);
        assertEquals(2, texts(students, R.id.txt_studentname).size());
        row(students, R.id.txt_studentname, "Lucas Silva").performClick();
        AppHarness.settle();
        RecyclerView courses = tab.findViewById(R.id.rvCourseLevel);
        // The chosen student has a single course card, at level 1.
        assertEquals(List.of("LEVEL 1"), texts(courses, R.id.tvEDAResult));
        View course = courses.getChildAt(0);
        // Course name, hours, duration, start date and end date, read from the one card.
        assertEquals("AES : ELEMENTARY 120 36 weeks 01-09-2025 30-06-2026", text(course, R.id.listTitle) + " " + text(course, R.id.tvCourseHours)
                + " " + text(course, R.id.tvCourseDuration) + " " + text(course, R.id.tvCourseStartDate) + " " + text(course, R.id.tvCourseEndDate));
        course.findViewById(R.id.cvCourseEnrLetter).performClick();
        // The enrolment letter's file name joins the student id and course id.
        assertOpens("letters/enrolment-s5-c2.pdf");
    }

    // ---- tutorials

    @Test
    public void tutorialsListSearchAddViewAndEdit() {
        View tab = openTab(2, FragmentProfile_tutorials.class);
        RecyclerView list = tab.findViewById(R.id.tutorial_recycler);
        // Both seed tutorials of the teacher's students, in list order.
        assertEquals(List.of("Mei Chen", "Liam Novak"), texts(list, R.id.tvStudent));
        ((EditText) tab.findViewById(R.id.edtSearch)).setText("speaking");
        assertEquals(List.of("Liam Novak"), texts(list, R.id.tvStudent));
        // Clearing the search restores the full list before the add form opens.
        tab.findViewById(R.id.imgClear).performClick();

        tab.findViewById(R.id.addBtn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Saving an empty form reports the class first, before student or dates are checked.
        form.findViewById(R.id.add_btn).performClick();
        assertEquals("Please select class...", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.relClass).performClick();
        pick("GES Elementary A");
        form.findViewById(R.id.relStudents).performClick();
        pick("Sofia Rossi");
        // The date helper's month is zero-based: month 1 with day 10 is stored as 10-02-2026
        // below.
        setDate(form.findViewById(R.id.linTutorialDate), 2026, 1, 10);
        setTime(form.findViewById(R.id.linTutorialTime), 10, 30);
        // Month 2 is March, and 15:00 is kept as 03:00 PM, as the assertion reads.
        setDate(form.findViewById(R.id.linReviewDate), 2026, 2, 10);
        setTime(form.findViewById(R.id.linReviewTime), 15, 0);
        ((EditText) form.findViewById(R.id.etRemarksTutorials)).setText("Quiet in class");
        ((EditText) form.findViewById(R.id.etAcaPerTutorials)).setText("Steady");
        ((EditText) form.findViewById(R.id.etActionTakenTutorials)).setText("Speaking partner");
        ((EditText) form.findViewById(R.id.etCommentsTutorials)).setText("Wants more pair work");
        form.findViewById(R.id.add_btn).performClick();
        AppHarness.settle();
        // The remarks text is unique in the store, so byKey finds the record the form posted.
        JsonObject tutorial = PeopleApi.byKey(tutorials(), "remarks", "Quiet in class");
        // The finally block drops the new record even when an assertion fails, so the tutorial
        // count stays as seeded for other tests.
        try {
            assertEquals("Wants more pair work", tutorial.get("comments").getAsString());
            // tutorial_date holds both date and time ("10-02-2026 10:30 AM"), while the review
            // keeps them in separate fields.
            assertEquals("tch1 s2 cls1 10-02-2026 10:30 AM 10-03-2026 03:00 PM", tutorial.get("teacher_id").getAsString() + " "
                    + tutorial.get("student_id").getAsString() + " " + tutorial.get("class_id").getAsString() + " "
                    + tutorial.get("tutorial_date").getAsString() + " " + tutorial.get("review_date").getAsString() + " " + tutorial.get("review_time").getAsString());
            // A successful save dismisses the form.
            assertFalse(form.isShowing());
            View row = row(list, R.id.tvStudent, "Sofia Rossi");
            assertEquals("10-02-2026 10:30 AM", text(row, R.id.tvDate));

            // The eye icon reopens the same form read-only: save button hidden, fields disabled.
            row.findViewById(R.id.ivView).performClick();
            Dialog view = ShadowDialog.getLatestDialog();
            assertEquals("GES Elementary A Quiet in class", text(view.getWindow().getDecorView(), R.id.tvClassName) + " "
                    + ((EditText) view.findViewById(R.id.etRemarksTutorials)).getText());
            assertEquals(View.GONE, view.findViewById(R.id.add_btn).getVisibility());
            assertFalse(view.findViewById(R.id.etRemarksTutorials).isEnabled());
            view.findViewById(R.id.iv_close).performClick();

            // The edit form is prefilled, with the stored time shown as 10:30 AM.
            row.findViewById(R.id.editicon).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            assertEquals("10:30 AM", text(edit.getWindow().getDecorView(), R.id.tvTutorialtime));
            ((EditText) edit.findViewById(R.id.etRemarksTutorials)).setText("Speaks up more");
            edit.findViewById(R.id.add_btn).performClick();
            AppHarness.settle();
            // tutorial is the very object held in the store array, so these reads show the edit
            // changed that record in place while the other fields stayed as posted.
            assertEquals("Speaks up more 10-02-2026 10:30 AM Wants more pair work", tutorial.get("remarks").getAsString() + " "
                    + tutorial.get("tutorial_date").getAsString() + " " + tutorial.get("comments").getAsString());
            // Four records means the edit did not append a second copy.
            assertEquals(4, tutorials().size());
        } finally {
            // Locks the store, as copyOf does, while its array is changed.
            synchronized (AppHarness.SERVER.store()) {
                tutorials().remove(tutorial);
            }
        }
    }

    @Test
    public void tutorialDeleteRemovesIt() {
        // A copy of a seed tutorial with a unique comment, so deleting it leaves the seed records
        // untouched.
        JsonObject copy = copyOf(tutorials(), "tut1", "tut-delete", "comments", "To be deleted");
        try {
            View tab = openTab(2, FragmentProfile_tutorials.class);
            RecyclerView list = tab.findViewById(R.id.tutorial_recycler);
            // The row is found by its unique comment, not by position.
            row(list, R.id.tvComment, "To be deleted").findViewById(R.id.deleteicon).performClick();
            // The confirmation dialog's save card confirms the delete.
            ShadowDialog.getLatestDialog().findViewById(R.id.crdSave).performClick();
            AppHarness.settle();
            assertEquals("Tutorial deleted successfully", ShadowToast.getTextOfLatestToast());
            assertFalse(texts(list, R.id.tvComment).contains("To be deleted"));
            // contains compares JSON content, so this also fails if an equal record is still in
            // the store.
            assertFalse(tutorials().contains(copy));
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                tutorials().remove(copy);
            }
        }
    }

    // ---- fees

    @Test
    public void invoicesWithPaidAndDueAmountsAndReceipts() {
        View tab = openTab(3, FeesFragment.class);
        tab.findViewById(R.id.relStudents).performClick();
        pick("Liam Novak");
        AppHarness.settle();
        RecyclerView invoices = tab.findViewById(R.id.RVMainFeesCard);
        // The chosen student has exactly one invoice.
        assertEquals(1, texts(invoices, R.id.txtcamout).size());
        View invoice = invoices.getChildAt(0);
        // Total, paid and due: 1200 − 800 leaves 400 due.
        assertEquals("£ 1200 £ 800 £ 400", text(invoice, R.id.txtcamout) + " " + text(invoice, R.id.txtcpaidamouat) + " " + text(invoice, R.id.txtcpaidamouato));
        RecyclerView payments = invoice.findViewById(R.id.rcyFeesCard);
        // The invoice's payments listed oldest first.
        assertEquals(List.of("01 Sep 2025", "05 Jan 2026"), texts(payments, R.id.date));
        // The second payment is £400, shown without the space the invoice amounts use.
        assertEquals("£400", text(payments.getChildAt(1), R.id.amount));

        invoice.findViewById(R.id.linvoice).performClick();
        assertOpens("invoices/INV-2025-001.pdf");
        // Each payment row opens its own receipt.
        payments.getChildAt(1).findViewById(R.id.relpdfpol).performClick();
        assertOpens("receipts/RCT-2026-002.pdf");

        // a student without invoices
        tab.findViewById(R.id.relStudents).performClick();
        // A student without invoices switches the tab to its empty state: the message shows and
        // the list is hidden.
        pick("Lucas Silva");
        AppHarness.settle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_record_found).getVisibility());
        assertEquals(View.GONE, invoices.getVisibility());
    }

    // ---- certificate

    @Test
    public void certificateShowsVerifiesDownloadsAndOpens() throws Exception {
        // Permissions are granted before the tab opens.
        AppHarness.grantRecordingAndStorage();
        // as on a device, the public folders lie in the external storage, which the file provider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        View tab = openTab(4, CertificateFragment.class);
        tab.findViewById(R.id.relClass).performClick();
        pick("GES Elementary A");
        AppHarness.settle();
        row(tab.findViewById(R.id.rv_studentlist), R.id.txt_studentname, "Liam Novak").performClick();
        AppHarness.settle();
        // The certificate buttons appear only once a student has been picked.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.LLCertificateButtons).getVisibility());
        assertEquals("Liam Novak GES ELEMENTARY Certificate of Achievement", text(tab, R.id.tv_studentName) + " " + text(tab, R.id.tv_course)
                + " " + text(tab, R.id.tv_level) + " " + text(tab, R.id.tv_certificateType));

        tab.findViewById(R.id.linVerificationLink).performClick();
        // The verification page is addressed by the certificate number through the server's API
        // base.
        String page = AppHarness.SERVER.api() + "verification.php?certificate_verification_no=VEL-2026-0001";
        assertEquals(page, shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webImage)).getLastLoadedUrl());
        // The server itself must answer that page with a verified message.
        assertTrue(new String(fetch(page)).contains("Certificate verified"));

        tab.findViewById(R.id.linDownload).performClick();
        // the system's download manager: it fetches the file into the request's destination and reports the end
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // Exactly one download has been queued.
        assertEquals(1, shadow.getRequestCount());
        long id = 0;
        while (shadow.getRequest(id) == null) id++;
        DownloadManager.Request request = shadow.getRequest(id);
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        // Acts as the download manager: writes the bytes the server serves for the request's URI
        // into the request's destination, making folders first.
        Files.write(file.toPath(), fetch(shadowOf(request).getUri().toString()));
        // Marked successful before the broadcast, so a status query for this id reports success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the request id found above.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Waits up to 10 s for the app to start the viewer once it handles the completion.
        AppHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the viewer reads the file through the app's provider; a file path would be refused
        Uri served = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.veldanor.provider", file);
        assertEquals(Intent.ACTION_VIEW + " " + served, open.getAction() + " " + open.getData());
        // The file is named after the certificate number and starts with the PDF signature.
        assertTrue(file.getName().equals("VEL-2026-0001.pdf") && new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
        // Removes the downloaded file from the shadow storage.
        file.delete();
    }

    // ---- ILP

    @Test
    public void teacherIlpListSearchAddViewAndEdit() {
        View tab = openTab(5, FragmentProfile_individual_learning_plan_teacher.class);
        RecyclerView list = tab.findViewById(R.id.ilp_recycler);
        // Both seed ILPs, in list order.
        assertEquals(List.of("Lucas Silva", "Liam Novak"), texts(list, R.id.txtname));
        ((EditText) tab.findViewById(R.id.edtSearch)).setText("essay");
        // The search term matches only one ILP.
        assertEquals(List.of("Lucas Silva"), texts(list, R.id.txtname));
        tab.findViewById(R.id.imgClear).performClick();

        tab.findViewById(R.id.addBtn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.viewClassBg).performClick();
        pick("AES Elementary B");
        form.findViewById(R.id.viewStudentBg).performClick();
        // Picking a student fills the learning style shown in the form.
        pick("Mei Chen");
        assertEquals("Auditory Learner", text(form.getWindow().getDecorView(), R.id.txtlearning));
        // Every text field is still empty; the first check reported is the missing review date.
        form.findViewById(R.id.crdSave).performClick();
        assertEquals("Please select next review date.", ShadowToast.getTextOfLatestToast());
        // Month 5 is June, zero-based, so the stored review date reads 01-06-2030.
        setDate(form.findViewById(R.id.viewGrayColor), 2030, 5, 1);
        ((EditText) form.findViewById(R.id.edtUsefull)).setText("Podcasts");
        ((EditText) form.findViewById(R.id.edtStrengths)).setText("Speaking");
        ((EditText) form.findViewById(R.id.edtweekness)).setText("Essays");
        ((EditText) form.findViewById(R.id.edtEndOfTarget)).setText("Plan an essay in ten minutes");
        form.findViewById(R.id.crdSave).performClick();
        AppHarness.settle();
        // The end target is unique, so byKey finds the record the form posted.
        JsonObject ilp = PeopleApi.byKey(ilps(), "end_target", "Plan an essay in ten minutes");
        try {
            // Teacher, student, class, learning style and next review date as stored.
            assertEquals("tch1 s4 cls2 Auditory Learner 01-06-2030", ilp.get("teacher_id").getAsString() + " " + ilp.get("student_id").getAsString() + " "
                    + ilp.get("class_id").getAsString() + " " + ilp.get("learning_style").getAsString() + " " + ilp.get("next_review_date").getAsString());

            row(list, R.id.txtname, "Mei Chen").findViewById(R.id.ivView).performClick();
            Dialog view = ShadowDialog.getLatestDialog();
            // View mode shows the class and the stored field text, with save hidden and fields
            // disabled.
            assertEquals("AES Elementary B Podcasts", text(view.getWindow().getDecorView(), R.id.txtclass) + " " + ((EditText) view.findViewById(R.id.edtUsefull)).getText());
            assertEquals(View.GONE, view.findViewById(R.id.crdSave).getVisibility());
            assertFalse(view.findViewById(R.id.edtUsefull).isEnabled());
            view.findViewById(R.id.crdCancel).performClick();

            row(list, R.id.txtname, "Mei Chen").findViewById(R.id.imgEdit).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.edtStrengths)).setText("Speaking and listening");
            edit.findViewById(R.id.crdSave).performClick();
            AppHarness.settle();
            // ilp is the store's own object, so the edit shows here if it updated in place.
            assertEquals("Speaking and listening", ilp.get("strengths").getAsString());
            // Four records means the edit did not append a copy.
            assertEquals(4, ilps().size());
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                ilps().remove(ilp);
            }
        }
    }

    @Test
    public void teacherIlpDeleteRemovesIt() {
        // A copy of a seed ILP with a unique end target, so the delete leaves the seeds alone.
        JsonObject copy = copyOf(ilps(), "ilp1", "ilp-delete", "end_target", "To be deleted");
        try {
            View tab = openTab(5, FragmentProfile_individual_learning_plan_teacher.class);
            RecyclerView list = tab.findViewById(R.id.ilp_recycler);
            row(list, R.id.target, "To be deleted").findViewById(R.id.deleteicon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.crdSave).performClick();
            AppHarness.settle();
            // The ILP delete toast differs in wording from the tutorial one.
            assertEquals("Successfully deleted...", ShadowToast.getTextOfLatestToast());
            assertFalse(texts(list, R.id.target).contains("To be deleted"));
            assertFalse(ilps().contains(copy));
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                ilps().remove(copy);
            }
        }
    }

    @Test
    public void studentLedIlpView() {
        View tab = openTab(5, FragmentProfile_individual_learning_plan_teacher.class);
        RecyclerView list = tab.findViewById(R.id.ilp_recycler);
        tab.findViewById(R.id.student_led).performClick();
        // The student-led view hides the add button.
        assertEquals(View.GONE, tab.findViewById(R.id.addBtn).getVisibility());
        // only the self-assessments of the teacher's own students
        assertEquals(List.of("Liam Novak"), texts(list, R.id.tvStudentName));
        list.getChildAt(0).findViewById(R.id.ivView).performClick();
        Dialog ilp = ShadowDialog.getLatestDialog();
        // The self-assessment's activity text and score, joined by a space.
        assertEquals("Read two graded readers 7", ((EditText) ilp.findViewById(R.id.etWhatDidYouDo)).getText() + " " + ((EditText) ilp.findViewById(R.id.etScoreObtained)).getText());
        assertTrue(((CheckBox) ilp.findViewById(R.id.cbReadingSkill)).isChecked());
        // The description joins two lines with a newline.
        assertEquals("Reading for gist\nReading for detail", text(ilp.getWindow().getDecorView(), R.id.descriptionTxt));
    }

    // ---- policies and feedback, student side

    @Test
    public void studentPoliciesListAndOpen() {
        View tab = openTab(6, Fragmentprofile_policies.class);
        RecyclerView list = tab.findViewById(R.id.policy_recycler);
        assertEquals(List.of("Student complaints procedure", "Attendance policy"), texts(list, R.id.txtnampol));
        // The second policy row opens its PDF in the viewer.
        list.getChildAt(1).findViewById(R.id.crdView).performClick();
        assertOpens("policies/attendance.pdf");
    }

    @Test
    public void studentsFeedbackSummary() {
        View tab = openTab(7, Fragementprofile_feedback.class);
        ViewGroup summary = tab.findViewById(R.id.main_lay_for_student);
        // The student-side form shown inside the summary layout.
        assertEquals("TEACHER FEEDBACK SUMMARY", text(summary, R.id.tvFormHeading));
        // the ratings of the two students' evaluations (myrecord.json) counted per answer
        RecyclerView ratings = summary.findViewById(R.id.rvFaciFormDialog);
        View interesting = row(ratings, R.id.qtxt, "My teacher makes the lessons interesting.");
        // The two evaluations split over two answer columns, one each, and the last column links
        // to the comments.
        assertEquals("1 1 View Comments", text(interesting, R.id.txt3) + " " + text(interesting, R.id.txt4) + " " + text(interesting, R.id.txt6));
        // Both evaluations gave the same answer here, so that column counts 2.
        assertEquals("2", text(row(ratings, R.id.qtxt, "My teacher explains things clearly."), R.id.txt5));
    }

    // ---- emergency contacts

    @Test
    public void emergencyContactsOfAStudent() {
        View tab = openTab(8, EmergencyFragment.class);
        tab.findViewById(R.id.relStudents).performClick();
        pick("Omar Haddad");
        RecyclerView contacts = tab.findViewById(R.id.rcyemcontact);
        // The student has a single emergency contact.
        assertEquals(List.of("Ann Haddad"), texts(contacts, R.id.txtname));
        View row = contacts.getChildAt(0);
        assertEquals("Sister 07700 911002 Tom Haddad Asthma, carries an inhaler", text(row, R.id.txtstatus) + " " + text(row, R.id.txtmumber)
                + " " + text(row, R.id.txtname2) + " " + text(row, R.id.txtmail));
    }

    // ---- helpers

    /** Signs in, opens the drawer's Student management row once it has cached classes and students, then the menu tab. */
    private View openTab(int position, Class<? extends Fragment> screen) {
        base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.openDrawer();
        base.findViewById(R.id.nav_student_mamangement).performClick();
        Preferences preferences = new Preferences(base);
        // Waits up to 10 s for the management fragment and both cached lists.
        AppHarness.idleUntil(() -> management() != null && !preferences.getStringData("class_list").isEmpty()
                && !preferences.getStringData("student_data_list").isEmpty(), 10000);
        if (position == 0) {
            // the first tab was made before the lists arrived, and tapping the selected tab does nothing
            menu(1).performClick();
            // Waits for the course tab so that the next tap on tab 0 changes the selection.
            AppHarness.idleUntil(() -> shownTab() instanceof CourseFragment, 10000);
        }
        menu(position).performClick();
        // A back-stack entry in the child manager shows that a tab transaction has been committed,
        // not only that a fragment is in the container.
        AppHarness.idleUntil(() -> screen.isInstance(shownTab()) && management.getChildFragmentManager().getBackStackEntryCount() > 0, 10000);
        // Lets the tab's own requests finish before its views are returned.
        AppHarness.settle();
        return shownTab().getView();
    }

    private View menu(int position) {
        RecyclerView menu = management.getView().findViewById(R.id.rvTopMenu);
        // A 20000 px wide measure makes the horizontal RecyclerView bind every menu item at once;
        // at normal width, items past the screen edge have no child view and getChildAt returns
        // null for them.
        menu.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 20000, menu.getMeasuredHeight());
        // The child index matches the adapter position only because all items are laid out from 0.
        return menu.getChildAt(position).findViewById(R.id.linMainMenu);
    }

    private ManagementStudentManagementFragment management() {
        // Whatever screen the harness reports for base; anything other than the management
        // fragment clears the field.
        Fragment shown = screen(base);
        management = shown instanceof ManagementStudentManagementFragment ? (ManagementStudentManagementFragment) shown : null;
        return management;
    }

    private Fragment shownTab() {
        // The fragment in the tab container, or null while the management screen is not shown.
        return management() == null ? null : management.getChildFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** The slice values the attendance pie chart holds. */
    private static List<Float> pieSlices(PieChart chart) throws Exception {
        // The chart library keeps these values in private fields, so they are read by reflection.
        Object data = field(chart, "data");
        // Takes the single data set the pie holds and its entry list.
        List<?> entries = (List<?>) field(field(data, "dataSet"), "entries");
        List<Float> values = new ArrayList<>();
        for (Object entry : entries) values.add((Float) field(entry, "value"));
        return values;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, so each name must be declared
        // there and not on a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The file of the server replacement that the latest web view dialog shows (PDFs through the online viewer) and that it serves. */
    private static void assertOpens(String file) {
        // The file's address on the server replacement, under its files path.
        String url = AppHarness.SERVER.base() + "files/" + file;
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webImage);
        // PDFs are not loaded directly: the web view gets the online viewer's embed URL with the
        // file's URL appended.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + url, shadowOf(web).getLastLoadedUrl());
        // The server must also serve that file, starting with the PDF signature.
        assertTrue(new String(fetch(url)).startsWith("%PDF"));
    }

    /** The only ratio card: class, sessions and attended share. */
    private static String card(RecyclerView cards) {
        // Fails unless the list holds exactly one card.
        assertEquals(1, texts(cards, R.id.txt_classname).size());
        View card = cards.getChildAt(0);
        return text(card, R.id.txt_classname) + " " + text(card, R.id.txttotal) + " " + text(card, R.id.txtattendance);
    }

    private static JsonArray tutorials() {
        return AppHarness.SERVER.store().object("student_records").getAsJsonArray("tutorials");
    }

    private static JsonArray ilps() {
        return AppHarness.SERVER.store().object("student_records").getAsJsonArray("teacher_ilps");
    }

    /** Adds a copy of a seed record under a new id (the newest, so listed first) with one field changed. */
    private static JsonObject copyOf(JsonArray records, String id, String newId, String key, String value) {
        // Locks the store so the copy and the add happen as one step.
        synchronized (AppHarness.SERVER.store()) {
            // deepCopy leaves the seed record unchanged when the copy's fields are set.
            JsonObject copy = PeopleApi.byKey(records, "id", id).deepCopy();
            copy.addProperty("id", newId);
            copy.addProperty(key, value);
            records.add(copy);
            return copy;
        }
    }
}
