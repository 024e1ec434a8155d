package com.veldanor.unreached;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.Activity.Dashboard;
import com.veldanor.Activity.Login;
import com.veldanor.Activity.Marking_Student_list;
import com.veldanor.Activity.Practice_details;
import com.veldanor.Activity.Topic_Task_List;
import com.veldanor.profile_section.*;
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
import org.robolectric.shadows.ShadowDialog;

/** The screens that nothing starts (jobs 63-66 and the repeats), started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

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
        AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(screen, extras);
    }

    private static Activity open(Class<? extends Activity> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the item of the shown list dialog. */
    private static void pick(String item) {
        AppHarness.idleUntil(() -> listDialog() != null, 10000);
        row(listDialog().getWindow().getDecorView(), R.id.rvItems, item).performClick();
    }

    private static Dialog listDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rvItems) != null) {
                return d;
            }
        }
        return null;
    }

    /** Every shown text of the view and its children. */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return all;
        }
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, 4000);
        }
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
        AppHarness.idleUntil(() -> holder(root, text) != null, 10000);
        return holder(root, text);
    }

    private static View holder(View view, String text) {
        if (!texts(view).contains(text)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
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
        while (inner.getParent() != rows) {
            inner = (View) inner.getParent();
        }
        return inner;
    }

    private static View window(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static JsonObject complaint(String title) {
        for (JsonElement e : AppHarness.SERVER.store().object("myrecord").getAsJsonArray("complaints")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 65: Dashboard's GES info button opens the course-info brochures; a brochure opens in the viewer. */
    @Test
    public void courseInfoBrochures() {
        Dashboard dashboard = (Dashboard) start(Dashboard.class, new Intent());
        shown(window(dashboard), "PRE-INTERMEDIATE");
        dashboard.findViewById(R.id.relInfoGES).performClick();
        Activity news = AppHarness.next();
        row(window(news), R.id.brochure_recycler, "GES Brochure").findViewById(R.id.brochureImage).performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webImage);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/brochures/ges-brochure.pdf"));
    }

    /** 66: Profile → Complaints: file a complaint, write in its conversation and close it. */
    @Test
    public void complaintConversationAndClose() {
        Activity profile = start(Profile_New.class, new Intent().putExtra("from", "home"));
        profile.findViewById(R.id.linComplaintMyRecord).performClick();
        Activity list = AppHarness.next();
        try {
            ((EditText) list.findViewById(R.id.edttitle)).setText("Heating in Room 2");
            ((EditText) list.findViewById(R.id.edtdescription)).setText("Room 2 is cold in the mornings.");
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
            assertEquals(3, complaint("Heating in Room 2").get("status").getAsInt());
            shadowOf(list).receiveResult(talk.getIntent(), Activity.RESULT_OK,
                    new Intent().putExtra("isComplainClosebyUser", true));
            AppHarness.idleUntil(() -> !texts(window(list)).contains("Heating in Room 2"), 10000);
            list.findViewById(R.id.cvClosed).performClick();
            shown(window(list), "Heating in Room 2");
        } finally {
            AppHarness.SERVER.store().object("myrecord").getAsJsonArray("complaints").remove(complaint("Heating in Room 2"));
        }
    }

    /** The repeats of reachable screens open with their layout and show their data; fragments nothing hosts in a plain activity. */
    @Test
    @SuppressWarnings("unchecked")
    public void repeatsShowTheirData() {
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
                {Marking_Student_list.class, new Intent(), 0, "GES Elementary A", "Omar Haddad"},
                {com.veldanor.Activity.Test.class, new Intent(), 0, null, null},
        };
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
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("from", "student")).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentMarking_Student_list()).commitNow();
        pick("GES Elementary A");
        shown(window(host), "Omar Haddad");
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FeedbackFragment()).commitNow();
        shown(window(host), "My teacher explains things clearly.");
    }
}
