/*
 * Drives the signed-in teacher's functional-language and profile screens under Robolectric against
 * the harness's in-process server, then checks both what the views show and what the server's
 * people store holds. Each test starts from the @Before sign-in, which snapshots the tch1 record
 * so @After can put it back once the harness is torn down; a test that adds to another store array
 * removes the addition itself. open() and profile() move between screens through drawer rows and
 * wait for the new fragment, while rows(), tap() and choose() read lists and drive dialogs by
 * idling the main looper.
 */
package com.veldanor.profile;

import static com.veldanor.AppHarness.fetch;
import static com.veldanor.AppHarness.refresh;
import static com.veldanor.AppHarness.screen;
import static com.veldanor.AppHarness.signInOn;
import static com.veldanor.AppHarness.text;
import static com.veldanor.AppHarness.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.ui.base.Base;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.PeopleApi;

/** Functional language and the teacher's profile through the drawer after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Assertions made after an update read the server's changes from this object, and tearDown
     * restores the snapshot into it in place.
     */
    private final JsonObject anna = PeopleApi.byKey(AppHarness.SERVER.store().object("people").getAsJsonArray("teachers"), "id", "tch1");
    private JsonObject saved;
    private Base base;

    @Before
    public void signIn() {
        // A deep copy is taken before sign-in, so nested arrays such as the document lists are not
        // shared with the record and the snapshot survives whatever the test changes (gender,
        // course type, contacts, password, documents).
        saved = anna.deepCopy();
        base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");
    }

    @After
    public void tearDown() {
        AppHarness.tearDown();
        AppHarness.restore(anna, saved);
    }

    /** Taps the drawer row and returns the view of the screen it opens. */
    private View open(int navRow) {
        // The current fragment is captured first so the wait can tell the new screen from the old
        // one; the comparison is by identity, so reopening Profile after Home still waits for a
        // fresh instance.
        Fragment before = screen(base);
        base.findViewById(navRow).performClick();
        // Waits up to 10000 ms for a different fragment whose view exists; getView() stays null
        // until that fragment has created its view.
        AppHarness.idleUntil(() -> screen(base) != before && screen(base).getView() != null, 10000);
        return screen(base).getView();
    }

    /** Opens Profile from the drawer and waits for the teacher's data. */
    private View profile() {
        View screen = open(R.id.nav_profile);
        // Waiting for the greeting built from the teacher's name means the later reads of other
        // fields happen after the profile data has arrived.
        AppHarness.idleUntil(() -> text(screen, R.id.tv_st_name).equals("Hello Anna"), 10000);
        return screen;
    }

    /** The text of the given view in each row the list shows ("" where it is hidden). */
    private static List<String> rows(RecyclerView list, int textId) {
        // Lays the list out first so its child views exist; only attached children are read, so
        // rows outside the laid-out area would not appear.
        AppHarness.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Hidden texts become "", so the trailing add row of a document list, whose name view
            // is hidden, reads as an empty entry, as in ["ielts.png", ""].
            texts.add(text.isShown() ? text.getText().toString() : "");
        }
        return texts;
    }

    /** Taps the view and lets the main looper run what the tap posts (dialog buttons, show listeners). */
    private static void tap(View view) {
        view.performClick();
        // Robolectric's main looper does not run posted work on its own, so without this idle a
        // dialog or its listener would not be ready for the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the items of the list dialog on screen (single or multiple choice). */
    private static AlertDialog choose(String... items) {
        // Works on the most recently shown dialog; called with no items it only returns that
        // dialog, which the course-type step uses to check the pre-ticked row.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (String item : items) {
            // Every adapter position whose label matches is clicked through performItemClick,
            // which fires the dialog's item listener even though no row view is passed.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().equals(item)) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        return dialog;
    }

    private static Bitmap bitmap(View screen) {
        Drawable photo = ((ImageView) screen.findViewById(R.id.iv_user_img)).getDrawable();
        // Yields null when the image view holds no drawable or one that is not a BitmapDrawable,
        // which the reopen wait treats as not yet loaded.
        return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap() : null;
    }

    private static void waitForToast(String text) {
        // Only the newest toast is compared, and the wait is capped at 10000 ms.
        AppHarness.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static void grantCameraAndStorage() {
        // Both permissions are granted up front so the taps under test need no runtime permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the public folders (Pictures, Download) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** A drive whose files have a name but whose content can't be opened. */
    public static class UnreadableDrive extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query, whatever its projection or selection, returns one row holding only a
            // display name, so the app can learn the file name before it tries to open the
            // content.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"notes.pdf"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opening always fails; this is what drives the import-error path in the documents
            // test.
            throw new FileNotFoundException("access denied");
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        /**
         * The write methods are not exercised: they report nothing inserted, deleted or updated.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void functionalLanguageListsFiltersRefreshesAndShowsTheInstructions() throws Exception {
        View screen = open(R.id.nav_fun_lang);
        RecyclerView list = screen.findViewById(R.id.rvFunctionalLanguage);
        AppHarness.idleUntil(() -> list.getAdapter() != null, 10000);
        // Four entries in server order, the first topic twice, before any filter is set.
        assertEquals(List.of("Meeting people", "Meeting people", "Daily routines", "Study skills"), rows(list, R.id.tvFlTopicName));

        tap(screen.findViewById(R.id.topicFilter));
        // The topic dialog lists its choices in its own RecyclerView; the "Daily routines" row is
        // found by its label rather than by a fixed position.
        RecyclerView topics = ShadowDialog.getLatestDialog().findViewById(R.id.rvItems);
        tap(topics.getChildAt(rows(topics, R.id.tvListName).indexOf("Daily routines")));
        // The filtered list is awaited for up to 5000 ms until it holds that single topic.
        AppHarness.idleUntil(() -> rows(list, R.id.tvFlTopicName).equals(List.of("Daily routines")), 5000);
        assertEquals(List.of("Talking about habits: \"I usually get up at seven.\""), rows(list, R.id.tvFlTitle));
        assertEquals("Daily routines", text(screen, R.id.topic_txt));

        // A fifth entry is put straight into the server store, locked on the store as other
        // writers are, so only a refresh can bring it onto the screen.
        JsonObject added = new JsonObject();
        added.addProperty("id", "flTest");
        added.addProperty("topic_id", "t1102");
        synchronized (AppHarness.SERVER.store()) {
            AppHarness.SERVER.store().array("functional_language").add(added);
        }
        try {
            refresh(screen.findViewById(R.id.swipeToRefresh));
            // Four entries before the filter plus the added one give 5, so after the refresh the
            // list again shows every topic, not only the filtered one.
            AppHarness.idleUntil(() -> rows(list, R.id.tvFlTopicName).size() == 5, 10000);
        } finally {
            synchronized (AppHarness.SERVER.store()) {
                AppHarness.SERVER.store().array("functional_language").remove(added);
            }
        }

        tap(screen.findViewById(R.id.linViewInstructions));
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Instructions", text(note, R.id.tvTitle));
        // The instructions dialog shows the app's own string resource as its body.
        assertEquals(base.getString(R.string.instructions_note), text(note, R.id.commentsTxt));
    }

    @Test
    public void profileShowsTheTeacherAndTheRegisteredClasses() {
        View screen = profile();
        assertEquals("anna@veldanor.example", text(screen, R.id.tv_email));
        assertEquals("Veldanor Academy Cardiff", text(screen, R.id.tv_ac_name));
        assertEquals("David Morgan", text(screen, R.id.tv_cnt_name_one));
        assertEquals("Course Type: General English", text(screen, R.id.tv_course_type));
        // The identity-documents list holds the one stored file.
        assertEquals(List.of("passport.png"), rows(screen.findViewById(R.id.rv_id), R.id.tv_DocumentName));
        RecyclerView classes = screen.findViewById(R.id.rv_classes);
        // The classes list gets its adapter later than the other fields, so it is awaited
        // separately.
        AppHarness.idleUntil(() -> classes.getAdapter() != null, 10000);
        assertEquals(List.of("GES Elementary A", "AES Elementary B"), rows(classes, R.id.tvClassName));
    }

    @Test
    public void editedDetailsAreStoredAndShownWhenTheProfileReopens() {
        View screen = profile();
        tap(screen.findViewById(R.id.tv_gender));
        // Gender is a plain list choice that applies without a confirm button.
        choose("Other");
        tap(screen.findViewById(R.id.tv_course_type));
        // the stored "General English" comes ticked and stays when two more are ticked
        assertTrue(choose().getListView().isItemChecked(0));
        // The two new courses follow the stored one, which yields the comma-joined "General
        // English, IELTS, CAE" asserted below.
        tap(choose("IELTS", "CAE").getButton(AlertDialog.BUTTON_POSITIVE));
        tap(screen.findViewById(R.id.tv_taught_at));
        tap(choose("Other").getButton(AlertDialog.BUTTON_POSITIVE));
        // Choosing Other for Taught At reveals the free-text row that holds the description typed
        // next.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linOther).getVisibility());
        type(screen, R.id.edt_other, "Summer camps");
        tap(screen.findViewById(R.id.tv_class_age_group));
        choose("20-25");
        type(screen, R.id.edt_num, "07700 900999");
        tap(screen.findViewById(R.id.tv_update));
        waitForToast("Profile updated successfully");

        // These checks read the server record, so they show what the update request sent, not only
        // what the screen displays.
        assertEquals("Other", anna.get("gender").getAsString());
        assertEquals("General English, IELTS, CAE", anna.get("course_type").getAsString());
        assertEquals("Summer camps", anna.get("taught_at_other_description").getAsString());
        // Going Home and back builds a new profile fragment, so the checks below read data loaded
        // again from the server rather than leftover view state.
        open(R.id.nav_home);
        View again = profile();
        assertEquals("Other", text(again, R.id.tv_gender));
        assertEquals("Course Type: General English, IELTS, CAE", text(again, R.id.tv_course_type));
        assertEquals("Taught At: Other", text(again, R.id.tv_taught_at));
        assertEquals("Class Age Group: 20-25", text(again, R.id.tv_class_age_group));
        assertEquals("07700 900999", text(again, R.id.edt_num));
    }

    @Test
    public void cameraPhotoIsShownUploadedAndShownAgain() throws Exception {
        grantCameraAndStorage();
        View screen = profile();
        tap(screen.findViewById(R.id.iv_user_img));
        // Tapping the photo starts the camera for a result instead of opening a chooser.
        ShadowActivity.IntentForResult camera = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app supplies the Uri the camera must write to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the photo to the file behind the app's content Uri (external_files = the external storage)
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external_files/".length()));
        // Robolectric runs no camera, so the test writes an image into that file before delivering
        // the result.
        Files.copy(new File("stubs/server/data/files/people.png").toPath(), shot.toPath());
        // The result carries no data intent, so the app has to read the photo from the output file
        // it chose.
        shadowOf(base).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // getCreatedFromPath shows that the displayed bitmap was decoded from the camera's file.
        assertEquals(shot.getPath(), shadowOf(bitmap(screen)).getCreatedFromPath());

        tap(screen.findViewById(R.id.tv_update));
        waitForToast("Profile updated successfully");
        String image = anna.get("image").getAsString();
        // The stored image URL must point into the server's upload area under the base address.
        assertTrue(image, image.startsWith(AppHarness.SERVER.base() + "files/upload-"));
        byte[] jpeg = fetch(image);
        // The first two bytes are combined low byte first: bytes 0xff, 0xd8 give 0xff | 0xd8 << 8
        // = 0xd8ff, the JPEG start-of-image marker, so the upload was stored as JPEG.
        assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8);
        // the reopened profile shows the uploaded photo (the camera's 32 px image, reduced to 4 px)
        open(R.id.nav_home);
        View again = profile();
        // Polls until a bitmap of width 4 is shown.
        AppHarness.idleUntil(() -> bitmap(again) != null && bitmap(again).getWidth() == 4, 10000);
    }

    @Test
    public void documentsAreAddedViewedDeletedAndStored() throws Exception {
        grantCameraAndStorage();
        // A small PDF is written under the public Downloads folder, which grantCameraAndStorage
        // placed inside external storage.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cv.pdf");
        pdf.getParentFile().mkdirs();
        byte[] content = "%PDF-1.4\n1 0 obj << >> endobj\ntrailer << >>\n%%EOF\n".getBytes();
        Files.write(pdf.toPath(), content);

        View screen = profile();
        RecyclerView languages = screen.findViewById(R.id.rv_lang_prof);
        // One stored document plus the empty add row at the end.
        assertEquals(List.of("ielts.png", ""), rows(languages, R.id.tv_DocumentName));
        // Tapping the add row opens a file picker for a result.
        tap(languages.getChildAt(1));
        ShadowActivity.IntentForResult picker = shadowOf(base).getNextStartedActivityForResult();
        // The picker's answer is a file Uri for the PDF written above.
        shadowOf(base).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The new document is inserted before the add row, which stays last.
        assertEquals(List.of("ielts.png", "cv.pdf", ""), rows(languages, R.id.tv_DocumentName));
        // a drive file whose content can't be read is reported and not added
        Robolectric.setupContentProvider(UnreadableDrive.class, "com.google.android.apps.docs.storage");
        tap(languages.getChildAt(2));
        picker = shadowOf(base).getNextStartedActivityForResult();
        shadowOf(base).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.google.android.apps.docs.storage/document/notes")));
        waitForToast("Unable to import the file");
        // The list is unchanged after the failed import: no entry was added for notes.pdf.
        assertEquals(List.of("ielts.png", "cv.pdf", ""), rows(languages, R.id.tv_DocumentName));

        tap(languages.getChildAt(1).findViewById(R.id.view_btn));
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The viewer's progress view going GONE marks the local file as loaded; the wait is capped
        // at 5000 ms.
        AppHarness.idleUntil(() -> viewer.findViewById(R.id.progress_web).getVisibility() == View.GONE, 5000);
        // Dismissing the viewer keeps it out of the way of the delete confirmation opened next.
        viewer.dismiss();

        tap(languages.getChildAt(0).findViewById(R.id.delete_btn));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the delete removes the first row, ielts.png, leaving cv.pdf and the add row.
        assertEquals(List.of("cv.pdf", ""), rows(languages, R.id.tv_DocumentName));
        tap(screen.findViewById(R.id.tv_update));
        waitForToast("Profile updated successfully");

        // After the update the server keeps exactly one entry, the new cv.pdf; the deleted
        // document is gone from the record too.
        JsonObject stored = anna.getAsJsonArray("language_proficienc").get(0).getAsJsonObject();
        assertEquals(1, anna.getAsJsonArray("language_proficienc").size());
        assertEquals("cv.pdf", stored.get("file_name").getAsString());
        // The file stored on the server matches the bytes that were picked.
        assertArrayEquals(content, fetch(stored.get("file_url").getAsString()));

        open(R.id.nav_home);
        View again = profile();
        RecyclerView reopened = again.findViewById(R.id.rv_lang_prof);
        assertEquals(List.of("cv.pdf", ""), rows(reopened, R.id.tv_DocumentName));
        tap(reopened.getChildAt(0).findViewById(R.id.view_btn));
        Dialog remote = ShadowDialog.getLatestDialog();
        AppHarness.idleUntil(() -> remote.findViewById(R.id.progress_web).getVisibility() == View.GONE, 10000);
        String url = stored.get("file_url").getAsString();
        // Viewing a remote document downloads it into the cache directory under the last path
        // segment of its URL, so a URL ending in /files/x.pdf ends up as cacheDir/x.pdf with the
        // same bytes.
        assertArrayEquals(content, Files.readAllBytes(new File(base.getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).toPath()));
    }

    @Test
    public void emergencyContactsAreEditedAndAdded() {
        View screen = profile();
        // The first contact is edited through an AlertDialog whose form lives in the dialog's
        // window.
        tap(screen.findViewById(R.id.iv_cnt_edit_one));
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        type(edit.getWindow().getDecorView(), R.id.edt_num, "07700 900555");
        tap(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        // The add row opens an empty contact form; saving it fills the second contact slot.
        tap(screen.findViewById(R.id.lin_contact_add));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = add.getWindow().getDecorView();
        type(form, R.id.edt_name, "Sara Lee");
        type(form, R.id.edt_relation, "Sister");
        type(form, R.id.edt_num, "07700 900556");
        type(form, R.id.edt_email, "sara.lee@mail.example");
        tap(add.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Sara Lee", text(screen, R.id.tv_cnt_name_two));
        tap(screen.findViewById(R.id.tv_update));
        waitForToast("Profile updated successfully");

        // The edited phone and the new second contact reach the server record after the update.
        assertEquals("07700 900555", anna.get("emmergency_mobile1").getAsString());
        assertEquals("Sara Lee", anna.get("emmergency_contact_name2").getAsString());
        assertEquals("sara.lee@mail.example", anna.get("emmergency_contact_email2").getAsString());
    }

    @Test
    public void aThirdEmergencyContactIsRefused() {
        // A second contact is set on the server before the profile loads, locked on the store like
        // the other writers.
        synchronized (AppHarness.SERVER.store()) {
            anna.addProperty("emmergency_contact_name2", "Sara Lee");
        }
        View screen = profile();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_contact_two).getVisibility());
        // With both contact slots filled the add row is hidden, so no third contact can be
        // entered.
        assertEquals(View.GONE, screen.findViewById(R.id.lin_contact_add).getVisibility());
    }

    /** Fills the profile's update-password dialog and taps Update; returns the dialog. */
    private Dialog changePassword(String current, String next) {
        // Opens the profile first; the update-password control lives on that screen.
        tap(profile().findViewById(R.id.const_up));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.etCurrPass, current);
        // The same new password goes into both new-password fields, so only the current password
        // decides the outcome.
        type(form, R.id.etNewPass, next);
        type(form, R.id.etConfirmPass, next);
        tap(form.findViewById(R.id.tvUpdate));
        return dialog;
    }

    @Test
    public void changedPasswordSignsIn() {
        Dialog dialog = changePassword("Teach#2026", "Lesson#2027");
        waitForToast("Password updated successfully");
        // On success the dialog closes itself.
        assertFalse(dialog.isShowing());

        tap(base.findViewById(R.id.FrmLogout));
        // crdSave is the confirm button of the logout dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.crdSave));
        LoginWithProfile login = (LoginWithProfile) AppHarness.next();
        // The filled country spinner marks the login screen as ready; this wait allows up to 20000
        // ms.
        AppHarness.idleUntil(() -> ((Spinner) login.findViewById(R.id.spnCountry)).getAdapter() != null, 20000);
        signInOn(login, "anna@veldanor.example", "Lesson#2027");
        // Signing in with the new password reaches Base, so the server stored it.
        assertTrue(AppHarness.next() instanceof Base);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        Dialog dialog = changePassword("Wrong#2026", "Lesson#2027");
        waitForToast("Your current password does not match.");
        // On refusal the dialog stays open for another try.
        assertTrue(dialog.isShowing());
        // The stored password is unchanged.
        assertEquals("Teach#2026", anna.get("password").getAsString());
    }
}
