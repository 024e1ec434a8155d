/*
 * Robolectric tests that sign in through AppHarness, wait for the Home screen's topic carousel to
 * fill, and then drive its controls. They cover the course and level cards, the carousel arrows, a
 * topic row leading through TaskSelection to PractisePerform, the initial-assessment card with and
 * without a matching launcher activity, and every row of the navigation drawer. home(), tap and
 * the carousel wait are shared with PracticePreviewTest, which starts from the same signed-in
 * screen. Views are not assumed ready after one pass: each wait polls a condition through
 * AppHarness.idleUntil up to a limit.
 */
package com.veldanor.home;

import static com.veldanor.AppHarness.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.functional_language.view.FunctionalLanguageFragment;
import com.veldanor.ui.home.view.HomeFragment;
import com.veldanor.ui.management.view.ManagementClassmanagementFragment;
import com.veldanor.ui.management.view.ManagementMyRecordFragment;
import com.veldanor.ui.management.view.ManagementStudentManagementFragment;
import com.veldanor.ui.marking_student_list_new.view.FragmentMarking_Student_List_New;
import com.veldanor.ui.portfolio_outcome.view.PortfolioOutcomeFragment;
import com.veldanor.ui.practise_perform.view.PractisePerform;
import com.veldanor.ui.profile.view.ProfileFragment;
import com.veldanor.ui.task_selection.view.TaskSelection;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import schoolserver.PeopleApi;

/** Home: courses, levels, carousel, a topic and its tasks, the assessment app and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // JUnit runs @After methods whether the test passed or failed, so the harness is torn down
        // after every test.
        AppHarness.tearDown();
    }

    /**
     * Shared entry point: it returns only once the carousel holds 8 topics, the count the first
     * course and level show (the drawer and carousel tests rely on that starting state).
     */
    static Base home() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        topicsShown(base, 8);
        return base;
    }

    /** Waits until the carousel holds the given number of topics. */
    static RecyclerView topicsShown(Activity base, int count) {
        RecyclerView topics = base.findViewById(R.id.rv_topics);
        // The count must match exactly, so a carousel that settles on more or fewer topics fails
        // after the 20000 limit instead of passing early; the adapter null check covers the moment
        // before the list is set up.
        AppHarness.idleUntil(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == count, 20000);
        return topics;
    }

    static void tap(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the visible area, so
        // findViewHolderForAdapterPosition returns null for a far row until it has been scrolled
        // to and laid out; the wait covers that layout pass before the click.
        list.scrollToPosition(position);
        AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String webText(View container) {
        // Expects the container to be a LinearLayout whose first child is the WebView, and returns
        // the HTML last passed to loadDataWithBaseURL, so checks match the source markup, not
        // rendered text.
        return shadowOf((WebView) ((LinearLayout) container).getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void coursesAndLevelsShowTheirTopicsAndTheArrowsMoveTheCarousel() {
        Base base = home();
        RecyclerView topics = base.findViewById(R.id.rv_topics);
        assertEquals("ELEMENTARY", ((TextView) base.findViewById(R.id.tv_ele)).getText().toString());
        assertEquals("Topic 1", ((TextView) topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_TopicName)).getText().toString());

        LinearLayoutManager carousel = (LinearLayoutManager) topics.getLayoutManager();
        // Worked case: with eight topics (positions 0 to 7), if position 3 is the last shown, next
        // must end at min(3 + 4, 7) = 7; if 2 is last shown it must end at 6.
        int last = carousel.findLastVisibleItemPosition();
        base.findViewById(R.id.iv_next_rv_item).performClick();
        // next scrolls four topics past the last one shown, previous back to the first
        AppHarness.idleUntil(() -> carousel.findLastVisibleItemPosition() == Math.min(last + 4, 7), 5000);
        base.findViewById(R.id.iv_previous_rv_item).performClick();
        AppHarness.idleUntil(() -> carousel.findFirstVisibleItemPosition() == 0, 5000);

        // AES level 1 holds a study topic and two feedback topics, AES level 2 one topic
        base.findViewById(R.id.cv_aes).performClick();
        topicsShown(base, 3);
        // Switches level within the AES course just picked; going back to level 1 must give its 3
        // topics again, and the GES card must restore the 8 shown at start.
        base.findViewById(R.id.const_pre).performClick();
        topicsShown(base, 1);
        assertEquals("PRE-INTERMEDIATE", ((TextView) base.findViewById(R.id.tv_pre)).getText().toString());
        base.findViewById(R.id.const_ele).performClick();
        topicsShown(base, 3);
        base.findViewById(R.id.cv_ges).performClick();
        topicsShown(base, 8);
    }

    @Test
    public void aTeacherWithOneCourseSeesItsLevelsAndTopics() {
        // tch2 teaches only the GES class; with a completed profile the sign-in reaches Home
        JsonObject tch2 = PeopleApi.byKey(AppHarness.SERVER.store().object("people").getAsJsonArray("teachers"), "id", "tch2");
        // The server store is shared across tests, so a copy is taken before the change and put
        // back in finally, even if the sign-in or the assertion fails.
        JsonObject before = tch2.deepCopy();
        // Setting this one field is the only change made to the record before sign-in.
        tch2.addProperty("ethnicity", "White British");
        try {
            Base base = (Base) AppHarness.signIn("new@veldanor.example", "Teach#2026");
            topicsShown(base, 8);
            assertEquals("ELEMENTARY", ((TextView) base.findViewById(R.id.tv_ele)).getText().toString());
        } finally {
            AppHarness.restore(tch2, before);
        }
    }

    @Test
    public void aTopicShowsItsAimsAndTaskDescriptionsAndOpensThePickedTask() {
        Base base = home();
        tap(base.findViewById(R.id.rv_topics), 0);
        // The tapped topic row starts TaskSelection, and the harness returns that newly started
        // screen.
        TaskSelection topic = (TaskSelection) AppHarness.next();
        assertEquals("Meeting people", ((TextView) topic.findViewById(R.id.tvTopicTitle)).getText().toString());
        assertEquals("AIMS", ((TextView) topic.findViewById(R.id.tvCb)).getText().toString());
        assertTrue(webText(topic.findViewById(R.id.linCourseWeb)).contains("Students can greet people"));

        RecyclerView tasks = topic.findViewById(R.id.rvTask);
        // Picking the third task swaps the pane label from the topic's aims to its course book,
        // and loads that task's description into the same WebView.
        tap(tasks, 2);
        assertEquals("Course Book", ((TextView) topic.findViewById(R.id.tvCb)).getText().toString());
        assertTrue(webText(topic.findViewById(R.id.linCourseWeb)).contains("Listen to Anna and Tom at a party"));

        // Granted before opening the practice screen, which records audio; PracticePreviewTest
        // grants the same in its @Before.
        AppHarness.grantRecordingAndStorage();
        topic.findViewById(R.id.ivNextToPractise).performClick();
        PractisePerform practice = (PractisePerform) AppHarness.next();
        TextView question = practice.findViewById(R.id.tvPractiseQuestion);
        // The question text arrives after the practice screen has loaded its data, so it is polled
        // rather than read once.
        AppHarness.idleUntil(() -> question.getText().toString().equals("Listen to two people meeting for the first time."), 20000);
    }

    @Test
    public void initialWithoutTheAssessmentAppSaysItIsNotInstalled() {
        Base base = home();
        base.findViewById(R.id.cv_initial).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No launcher activity is registered for the assessment app here, so the card warns
        // instead of asking to switch.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("do not have the IEUK Test App Installed"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The dialog dismissal is posted to the main looper, so it must be idled before isShowing
        // turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The positive button only closes the warning: no intent may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void initialOpensTheInstalledAssessmentApp() {
        // A launcher activity plus a resolve entry for MAIN/LAUNCHER limited to that package lets
        // a launch-intent lookup for the package resolve to this component.
        ComponentName launcher = new ComponentName("com.eda_student", "com.eda_student.MainActivity");
        // an installed app with a launcher screen
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(launcher.getPackageName()), info);

        Base base = home();
        base.findViewById(R.id.cv_initial).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to move to IEUK Test app?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmed dialog must start exactly the registered launcher component.
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void theMenuIconOpensTheDrawerAndEachRowOpensItsScreen() {
        Base base = home();
        DrawerLayout drawer = base.findViewById(R.id.drawer_layout);
        base.findViewById(R.id.ivmenu).performClick();
        // The drawer's slide advances only while the window is drawn, so a plain idle would never
        // see it open.
        drawUntil(base, () -> drawer.isDrawerOpen(Gravity.START));

        // Each row pairs a menu item with the screen class expected afterwards; order matters,
        // because the three rows without a destination expect the class left by the row before
        // them.
        Object[][] rows = {
                {R.id.nav_assesment, PortfolioOutcomeFragment.class},
                {R.id.nav_marking, FragmentMarking_Student_List_New.class},
                {R.id.nav_fun_lang, FunctionalLanguageFragment.class},
                {R.id.nav_profile, ProfileFragment.class},
                {R.id.nav_class_management, ManagementClassmanagementFragment.class},
                {R.id.nav_student_mamangement, ManagementStudentManagementFragment.class},
                {R.id.nav_my_record, ManagementMyRecordFragment.class},
                // Notes, Vocab and Summary have no destination: the screen stays
                {R.id.nav_notes, ManagementMyRecordFragment.class},
                {R.id.nav_vocab, ManagementMyRecordFragment.class},
                {R.id.nav_summary, ManagementMyRecordFragment.class},
                {R.id.nav_home, HomeFragment.class}};
        for (Object[] row : rows) {
            base.findViewById((int) row[0]).performClick();
            // The drawer must also have closed, so the next row click starts from a closed drawer
            // that is reopened by the row click path.
            drawUntil(base, () -> row[1].equals(screen(base).getClass()) && !drawer.isDrawerOpen(Gravity.START));
            assertNotNull(screen(base).getView());
            AppHarness.settle(); // the screen has loaded before the user moves on
        }
    }

    /** Draws the screen while its clock runs: the drawer slides only as it is drawn. */
    static void drawUntil(Activity screen, BooleanSupplier condition) {
        // The bitmap is only a draw target for the decor view; nothing reads its pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        AppHarness.idleUntil(() -> {
            // Drawing happens on every poll, before the condition is checked, so each idle step
            // also moves the drawer's animation on.
            screen.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        }, 5000);
    }
}
