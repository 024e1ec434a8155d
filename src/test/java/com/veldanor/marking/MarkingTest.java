package com.veldanor.marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.marking_student_list_new.view.FragmentMarking_Student_List_New;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Marking: jobs 18-24 from the drawer after a real sign-in, and the error paths the screens check. */
@RunWith(RobolectricTestRunner.class)
public class MarkingTest {
    private static final JsonObject ANSWERS = AppHarness.SERVER.store().object("answers");
    private JsonObject seed;
    private View root;

    @Before
    public void keepSeed() {
        synchronized (AppHarness.SERVER.store()) {
            seed = ANSWERS.deepCopy();
        }
    }

    @After
    public void restoreSeed() {
        synchronized (AppHarness.SERVER.store()) {
            for (String key : seed.keySet()) {
                ANSWERS.add(key, seed.get(key));
            }
        }
    }

    /** Signs in as tch1, opens Marking from the drawer and waits for the class picker it opens. */
    private void openMarking() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
        base.findViewById(R.id.nav_marking).performClick();
        NavHostFragment host = (NavHostFragment) base.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        AppHarness.idleUntil(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof FragmentMarking_Student_List_New, 10000);
        root = host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
        waitDialog("SELECT CLASS");
    }

    private static void waitDialog(String title) {
        AppHarness.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvDialogTitle) != null
                    && title.equals(((TextView) d.findViewById(R.id.tvDialogTitle)).getText().toString());
        }, 20000);
    }

    /** In the open list dialog with this title, taps the item with this text. */
    private static void pick(String title, String item) {
        waitDialog(title);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvItems);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (item.equals(((TextView) row.findViewById(R.id.tvListName)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(item + " is not in " + title);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        root.findViewById(id).performClick();
    }

    private void waitEntries(String text) {
        TextView total = root.findViewById(R.id.tv_total_entries);
        AppHarness.idleUntil(() -> total.getText().toString().equals(text) && root.findViewById(R.id.markrecycler).getVisibility() == View.VISIBLE, 20000);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(root.findViewById(R.id.markrecycler), position).findViewById(id)).getText().toString();
    }

    @Test
    public void pickedClassListsPendingPracticesThatFilterAndPage() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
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
        click(R.id.crdSubmitSearch);
        waitEntries("Showing 1 to 1 of 1 entries");
        assertEquals("Sofia Rossi", rowText(0, R.id.stname));
        assertEquals("Reading and Writing", rowText(0, R.id.tasknm));
        assertEquals("3", rowText(0, R.id.tv_Attempt));

        click(R.id.crdClearSearch);
        waitEntries("Showing 1 to 20 of 26 entries");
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
    }

    @Test
    public void tabsShowMarkedWorkOfAStudentAndExtraWork() {
        openMarking();
        pick("SELECT CLASS", "GES Elementary A");
        waitEntries("Showing 1 to 20 of 26 entries");

        click(R.id.topic_exrta);
        waitEntries("Showing 1 to 2 of 2 entries");
        assertEquals("Omar Haddad", rowText(0, R.id.stname));
        assertEquals("INTERMEDIATE", rowText(0, R.id.level));

        click(R.id.topic_marked);
        pick("SELECT STUDENT", "Liam Novak");
        AppHarness.idleUntil(() -> rowText(0, R.id.stname).equals("Liam Novak"), 20000);
        waitEntries("Showing 1 to 2 of 2 entries");
        assertEquals("Assessment", rowText(0, R.id.tasknm));
        assertEquals("Reading", rowText(1, R.id.tasknm));

        // the student picked for the Marked tab stays a filter until the filters are cleared
        click(R.id.crdClearSearch);
        waitEntries("Showing 1 to 20 of 26 entries");
    }

    @Test
    public void searchWithoutAPickedClassIsRefused() {
        openMarking();
        ShadowDialog.getLatestDialog().cancel();
        click(R.id.crdSubmitSearch);
        AppHarness.idleUntil(() -> "Please select a class".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000);
        assertTrue(((RecyclerView) root.findViewById(R.id.markrecycler)).getAdapter() == null);
    }
}
