/*
 * Robolectric tests of the practice screen, PractisePerform, reached either through Home and a
 * topic (preview) or built directly with the extras TaskSelection passes. Helpers tap a row and
 * then advance the main looper by a fixed 350 ms, read the HTML a pane's WebView was given, pick
 * whichever container holds the current practice, and lay out a view 1000 pixels wide to gather
 * its visible texts and input boxes. The tests cover the book panes, image zoom, pane widening,
 * dependent sources, role-play groups, clickable word pairs, audio playback and recording. The
 * last test walks every seed practice and compares what is shown with the server catalogue.
 * Recording and storage permissions are granted before each test.
 */
package com.veldanor.home;

import static com.veldanor.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.ui.practise_perform.view.PractisePerform;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** Job 15: the practice preview (PractisePerform), and every practice-type family of the seed rendering in it. */
@RunWith(RobolectricTestRunner.class)
public class PracticePreviewTest {

    @After
    public void tearDown() {
        AppHarness.tearDown();
    }

    @Before
    public void allowRecording() {
        // Runs before every test, since the practice screen records audio and stores recordings.
        AppHarness.grantRecordingAndStorage();
    }

    /** Home, topic row, then the practice screen on the first task of the topic. */
    static PractisePerform preview(int topic) {
        // The topic argument is a carousel position on Home; the next button on TaskSelection
        // opens the practice screen on that topic's first task.
        tap(HomeTest.home().findViewById(R.id.rv_topics), topic);
        AppHarness.next().findViewById(R.id.ivNextToPractise).performClick();
        return loaded((PractisePerform) AppHarness.next());
    }

    static PractisePerform loaded(PractisePerform screen) {
        // The screen counts as ready once its task list has an adapter, which is the condition
        // both entry paths wait for.
        AppHarness.idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.rvTask)).getAdapter() != null, 20000);
        return screen;
    }

    /** Taps a row of the task list or the practice strip and lets the screen settle. */
    static void pick(PractisePerform screen, int list, int row) {
        tap(screen.findViewById(list), row);
        settle();
    }

    static void settle() {
        // Advances the paused main looper's clock by 350 ms and runs everything due in that span,
        // so delayed posts after a tap have run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    static String question(PractisePerform screen) {
        return ((TextView) screen.findViewById(R.id.tvPractiseQuestion)).getText().toString();
    }

    static String book(PractisePerform screen, int pane) {
        ViewGroup web = screen.findViewById(pane);
        // A pane without its WebView yet gives an empty string, so contains checks fail cleanly
        // instead of throwing.
        return web.getChildCount() == 0 ? "" : shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    /** The practice being shown: the simple container, or the dependent one when the source is shown above it. */
    static ViewGroup practice(PractisePerform screen) {
        // When the dependent layout is visible the practice sits in linContainer beneath its
        // source; otherwise it is in linPractiseContainer.
        return screen.findViewById(screen.findViewById(R.id.linDependentLay).getVisibility() == View.VISIBLE ? R.id.linContainer : R.id.linPractiseContainer);
    }

    /** Every text shown inside the view (rows of lists included), after a layout pass. */
    static String shown(View view) {
        // Exact width with unbounded height lets nested lists lay out rows for their items, so row
        // texts exist to be collected.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        collect(view, text, new ArrayList<>());
        return text.toString();
    }

    static void collect(View view, StringBuilder text, List<View> inputs) {
        // Anything not VISIBLE (gone or invisible) is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An EditText is also a TextView, so its current text is appended as well as being
            // recorded as an input.
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof EditText) {
            inputs.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text, inputs);
        }
    }

    static List<View> inputs(View view) {
        List<View> inputs = new ArrayList<>();
        // Reuses collect with a throwaway text buffer, so only visible EditTexts are returned.
        collect(view, new StringBuilder(), inputs);
        return inputs;
    }

    @Test
    public void previewShowsTheBooksPanesTasksPracticesAndZoomsABookImage() {
        PractisePerform screen = preview(0);
        assertEquals("Read the text about Paul.", question(screen));
        assertTrue(book(screen, R.id.linCourseWeb).contains("New at school"));
        screen.findViewById(R.id.cvTeacher).performClick();
        assertTrue(book(screen, R.id.linCourseWeb).contains("Teacher's notes.</b> Reading"));
        screen.findViewById(R.id.cvCourse).performClick();
        assertTrue(book(screen, R.id.linCourseWeb).contains("New at school"));

        // a short tap on a picture in the course book opens it in a dialog
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.linCourseWeb)).getChildAt(0);
        // The shadow reports an image under the touch point, as if the picture at that address had
        // been hit.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, AppHarness.SERVER.base() + "files/people.png"));
        Dialog before = ShadowDialog.getLatestDialog();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a short tap rather than a long
        // press.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Comparing with the dialog taken before the tap proves a new dialog opened, not an old
        // one still recorded.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // widen the course book, then the practice, then back to both
        screen.findViewById(R.id.ivShareCourseBook).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.linPractiseMain).getVisibility());
        screen.findViewById(R.id.ivShareCourseBook).performClick();
        screen.findViewById(R.id.ivSharePractise).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.linCourseMain).getVisibility());
        screen.findViewById(R.id.ivSharePractise).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linCourseMain).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linPractiseMain).getVisibility());

        pick(screen, R.id.rvPractise, 1);
        assertEquals("Complete the sentences with am, is or are.", question(screen));
        pick(screen, R.id.rvTask, 1);
        assertEquals("Listen to two people meeting for the first time.", question(screen));
        assertTrue(book(screen, R.id.linCourseWeb).contains("Listen to Anna and Tom"));

        // Grammar Key: its page alone; Grammar Practice: practices labelled Task 1..n, no course book
        pick(screen, R.id.rvTask, 5);
        assertTrue(book(screen, R.id.linGkLay).contains("Grammar key: the verb <i>be</i>"));
        assertEquals(View.GONE, screen.findViewById(R.id.linCourseMain).getVisibility());
        pick(screen, R.id.rvTask, 6);
        assertEquals("Choose the correct form of be.", question(screen));
        RecyclerView strip = screen.findViewById(R.id.rvPractise);
        // The strip's rows have text only after shown() lays them out.
        assertTrue(shown(strip).contains("Task 3"));

        // back on the first task the practice left open is shown again
        pick(screen, R.id.rvTask, 0);
        assertEquals("Complete the sentences with am, is or are.", question(screen));
    }

    @Test
    public void assessmentTasksShowTheirPracticesAsTasks() {
        PractisePerform screen = preview(1);
        pick(screen, R.id.rvTask, 2);
        assertEquals("Choose the correct verb.", question(screen));
        // Assessment tasks hide the course book, and their practices are labelled as tasks in the
        // strip.
        assertEquals(View.GONE, screen.findViewById(R.id.linCourseMain).getVisibility());
        assertTrue(shown(screen.findViewById(R.id.rvPractise)).contains("Task 2"));
        pick(screen, R.id.rvPractise, 1);
        assertTrue(shown(practice(screen)).contains("Use the present simple."));
    }

    @Test
    public void aDependentPracticeShowsItsSourceOnDemandAndARolePlayOpensOneGroup() {
        PractisePerform screen = preview(0);
        pick(screen, R.id.rvTask, 2);
        pick(screen, R.id.rvPractise, 1);
        View source = screen.findViewById(R.id.nsDependentPractiseContainer);
        TextView toggle = screen.findViewById(R.id.tvHideShowDependency);
        // The source starts hidden with the toggle offering to show it; each click flips both the
        // visibility and the label.
        assertEquals("Show View", toggle.getText().toString());
        assertEquals(View.GONE, source.getVisibility());
        screen.findViewById(R.id.cvHideShowDependency).performClick();
        assertEquals(View.VISIBLE, source.getVisibility());
        assertTrue(shown(source).contains("Say your name and where you are from."));
        assertEquals("Hide View", toggle.getText().toString());
        screen.findViewById(R.id.cvHideShowDependency).performClick();
        assertEquals(View.GONE, source.getVisibility());

        pick(screen, R.id.rvPractise, 2);
        assertTrue(shown(practice(screen)).contains("Student B"));
        // Index 1 is the second group card; choosing it shows that group's prompts, names the
        // group in the header and reveals the back card.
        firstList(practice(screen)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardRole).performClick();
        settle();
        assertEquals("Student B", ((TextView) screen.findViewById(R.id.tvSelGroupTxtSimple)).getText().toString());
        assertTrue(shown(practice(screen)).contains("Answer Student A and say your name."));
        // Going back lists the groups again and hides the back card.
        screen.findViewById(R.id.cvBackToGroupSimple).performClick();
        settle();
        assertTrue(shown(practice(screen)).contains("Student A"));
        assertEquals(View.GONE, screen.findViewById(R.id.cvBackToGroupSimple).getVisibility());
    }

    @Test
    public void aWordOfEachPairCanBeChosenAndTheBoardGameShowsItsOwnRules() {
        PractisePerform screen = preview(0);
        pick(screen, R.id.rvTask, 2);
        pick(screen, R.id.rvPractise, 6);
        TextView pairs = (TextView) firstText(practice(screen));
        Spanned text = (Spanned) pairs.getText();
        assertEquals("I  am  /  is  from Mexico. She  are  /  is  a nurse.", text.toString());
        ClickableSpan[] words = text.getSpans(0, text.length(), ClickableSpan.class);
        // One clickable span per word of the two pairs: am, is, are, is.
        assertEquals(4, words.length);
        // Index 3 is the second pair's "is".
        words[3].onClick(pairs);
        text = (Spanned) pairs.getText();
        // the second pair's "is" is coloured as chosen
        ForegroundColorSpan[] chosen = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, chosen.length);
        // Exactly one coloured span, starting at the last "is" in the text, which is the second
        // pair's; no other word is marked.
        assertEquals(text.toString().lastIndexOf("is"), text.getSpanStart(chosen[0]));

        pick(screen, R.id.rvPractise, 7);
        assertTrue(shown(practice(screen)).contains("The first player to reach FINISH wins."));
    }

    @Test
    public void listeningPlaysTheServersAudioAndSpeakingKeepsARecording() throws Exception {
        String audio = AppHarness.SERVER.base() + "files/dialogue.wav";
        // Confirms the server really serves this file and that it begins with a WAV header before
        // the player is pointed at it.
        assertEquals("RIFF", new String(AppHarness.fetch(audio), 0, 4));
        // The shadow media player needs info registered for a data source before it can prepare
        // it; here 500 is the duration and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is recorded, so the last one is the player the listening practice
        // just made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        PractisePerform screen = preview(0);
        pick(screen, R.id.rvTask, 1);
        practice(screen).findViewById(R.id.playBtnLs).performClick();
        // 700 ms gives the player time to prepare and start before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(audio), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // record the first prompt of the speaking practice, then stop: the row can play it back
        pick(screen, R.id.rvTask, 2);
        View row = firstList(practice(screen)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.recordBtn).performClick();
        assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
        // Tapping the animated indicator is what stops the recording.
        row.findViewById(R.id.recordGif).performClick();
        settle();
        assertEquals("Recording Stopped", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty file must have been written under Recordings in the app's files
        // directory.
        File[] recordings = new File(screen.getFilesDir(), "Recordings").listFiles();
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 0);
        // The row is fetched again, because the list may rebind it after recording stops.
        row = firstList(practice(screen)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.recordBtn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.recordGif).getVisibility());
    }

    /**
     * Depth-first search for the first visible TextView with text; visibility is checked only on
     * TextViews, so the children of a hidden group are still searched.
     */
    static View firstText(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() != 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    static RecyclerView firstList(View view) {
        // Lays out each subtree before searching it, so a list found here already has bound rows
        // to click.
        shown(view);
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Walks every practice of every seed topic with practices through the screen's own task and
     * practice lists: each shows its title and its content (a text of its question, options or
     * items, or for picture and clock practices its answer boxes). A practice that takes its
     * questions from the answers of a source practice not yet done says so instead.
     */
    @Test
    public void everyPracticeOfTheSeedTopicsRendersItsContent() {
        // Signs in first; the practice screens are then built directly rather than reached through
        // Home.
        HomeTest.home();
        JsonObject catalogue = AppHarness.SERVER.store().object("catalogue");
        int walked = 0;
        for (JsonElement t : catalogue.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement k : catalogue.getAsJsonArray("tasks")) {
                // Gson compares the two ids as JSON values, so a string id and a numeric id are
                // not equal.
                if (k.getAsJsonObject().get("topic_id").equals(topic.get("id"))) {
                    tasks.add(k.getAsJsonObject());
                }
            }
            if (tasks.isEmpty()) {
                continue;
            }
            // Row k of the screen's task list is taken to be the k-th task by its sorting value.
            tasks.sort(Comparator.comparingInt(k -> k.get("sorting").getAsInt()));
            // opened as TaskSelection opens it
            PractisePerform screen = loaded(Robolectric.buildActivity(PractisePerform.class, new Intent(RuntimeEnvironment.getApplication(), PractisePerform.class)
                    .putExtra("cid", topic.get("course_id").getAsString()).putExtra("lid", topic.get("level_id").getAsString())
                    .putExtra("tid", topic.get("id").getAsString()).putExtra("task_position", 0)).setup().get());
            for (int k = 0; k < tasks.size(); k++) {
                pick(screen, R.id.rvTask, k);
                JsonArray practices = tasks.get(k).getAsJsonArray("practise");
                for (int n = 0; n < practices.size(); n++) {
                    JsonObject practise = practices.get(n).getAsJsonObject();
                    // Picking a task shows its first practice already, so only later practices are
                    // picked from the strip.
                    if (n > 0) {
                        pick(screen, R.id.rvPractise, n);
                    }
                    String what = practise.get("id").getAsString() + " " + practise.get("type").getAsString();
                    // The title is HTML in the catalogue, so it is turned into plain text before
                    // being compared with the shown question; the practice id and type lead any
                    // failure message.
                    assertEquals(what, Html.fromHtml(practise.get("title").getAsString()).toString(), question(screen));
                    String shown = shown(practice(screen));
                    // Dependent practices, apart from the set_full_view kinds, must ask for their
                    // source to be completed instead of showing content.
                    if (practise.get("is_dependent").getAsBoolean() && !practise.get("typeofdependingpractice").getAsString().startsWith("set_full_view")) {
                        assertTrue(what + " asks for its source first", shown.contains("you need to have completed"));
                    } else {
                        boolean text = pieces(practise, "question", "question_2", "question_3", "options").stream().anyMatch(shown::contains);
                        // Answer boxes count as content only for practices with no question text,
                        // such as picture and clock practices.
                        boolean boxes = pieces(practise, "question").isEmpty() && !inputs(practice(screen)).isEmpty();
                        assertTrue(what + " shows its content:\n" + shown, text || boxes);
                    }
                    walked++;
                }
            }
            // Each topic's screen is finished before the next one is built.
            screen.finish();
        }
        // The total number of practices in the seed; changing the seed catalogue changes this
        // count.
        assertEquals(58, walked);
    }

    /** The texts of the practice's content keys, cut at the markers and tags, without addresses, colours and times. */
    static List<String> pieces(JsonObject practise, String... keys) {
        List<String> pieces = new ArrayList<>();
        for (String key : keys) {
            if (practise.has(key)) {
                // The JSON text of each key is used, so escaped \r and \n appear as a backslash
                // and a letter; these, tags, brackets and quotes all become line breaks before the
                // split.
                for (String piece : practise.get(key).toString().replaceAll("<[^>]*>|\\\\[rn]|[\\[\\]\"]", "\n")
                        .split("@@|##|#!|!#|#%|@|\n|: |___|,")) {
                    piece = piece.trim();
                    // Example: ["She ___ a nurse."] becomes lines, splits at ___ into "She" and "a
                    // nurse."; "She" has only 3 characters and is dropped, while "a nurse." is
                    // kept. Links and pieces starting with # (such as colours) are also dropped.
                    if (piece.length() >= 4 && piece.matches(".*[A-Za-z].*") && !piece.startsWith("http") && !piece.startsWith("#")) {
                        pieces.add(piece);
                    }
                }
            }
        }
        return pieces;
    }
}
