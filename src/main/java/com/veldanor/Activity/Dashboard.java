/*
 * Shows a teacher's home screen: it greets the teacher by stored name, checks the app version
 * against the server, then loads the teacher's courses and fills three level cards from the chosen
 * course. onCreate binds views and listeners and starts getCurrentVersion, whose success path
 * calls getData; getData stores the course array in result and calls setData with the book saved
 * under cur_book. setData picks course index 0 or 1, recolours the two book tabs, and sets cid and
 * the three level ids that the card listeners later put into Intents, so cards opened before a
 * load succeeds carry null ids. The progress dialog opened by getCurrentVersion stays up until
 * getData's response or error, or until an earlier branch stops it.
 */
package com.veldanor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.profile_section.Profile_New;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import timber.log.Timber;

/**
 * Holds the views, the loaded course array and the selection state that the network callbacks
 * write and the click listeners read.
 */
public class Dashboard extends AppCompatActivity {
    TextView txt_logout, aes_header, ges_header, txt_greeting;
    TextView elenm, elelevel, eleband, preinm, preilevel, preiband, inm, ilevel, iband;
    CardView elementarycard, intermidaitecard, preintermidaitecard;
    ImageView imgprofile;
    /**
     * Course array from the COURSES response; null until getData succeeds, and while it is null or
     * empty setData only recolours the tabs.
     */
    JSONArray result;
    RelativeLayout book1, book2, markinglayout, assessmentlayout, verificationlayout,layoutcourse;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true closes the task stack.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Course id of the selected book, set only in setData after its levels parse; the level cards
     * and the marking layout send it as the cid extra.
     */
    String cid;
    ProgDialog progDialog;
    Preferences preferences;
    ConnectionDetector connectionDetector;
    View view_1, view_2, view_3;
    ImageButton relInfoAES, relInfoGES;

    /**
     * Level ids for the three cards, taken from the selected course's levels array; null until
     * setData runs on a course with levels.
     */
    String elelid, preilid, ilid;

    /**
     * Asks the package manager for the application info; the NameNotFoundException it throws for
     * an unknown package name is turned into false, so only the installed case returns true.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        MyContextWrapper.wrap(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);

        elementarycard = findViewById(R.id.elementarycard);
        intermidaitecard = findViewById(R.id.intermidaitecard);
        preintermidaitecard = findViewById(R.id.preintermidaitecard);
        txt_logout = findViewById(R.id.txt_logout);
        relInfoGES = findViewById(R.id.relInfoGES);
        relInfoAES = findViewById(R.id.relInfoAES);
        book1 = findViewById(R.id.imgbook1);
        book2 = findViewById(R.id.imgbook2);
        aes_header = findViewById(R.id.aes_header);
        ges_header = findViewById(R.id.ges_header);
        txt_greeting = findViewById(R.id.txt_greeting);
        markinglayout = findViewById(R.id.layoutmarking);
        assessmentlayout = findViewById(R.id.assessmentlayout);
        layoutcourse = findViewById(R.id.layoutcourse);
        verificationlayout = findViewById(R.id.verificationlayout);
        elenm = findViewById(R.id.elementryTxt);
        elelevel = findViewById(R.id.eleLevelTxt);
        eleband = findViewById(R.id.eleBandTxt);
        preinm = findViewById(R.id.preintermediateTxt);
        preilevel = findViewById(R.id.preLevelTxt);
        preiband = findViewById(R.id.preBandTxt);
        inm = findViewById(R.id.intermediateTxt);
        ilevel = findViewById(R.id.interLevelTxt);
        iband = findViewById(R.id.interBandTxt);
        imgprofile = findViewById(R.id.imgprofile);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);


        txt_greeting.setSelected(true);
        txt_greeting.setText("Hello, " + preferences.getStringData("teacher_name"));

        // book1 selects course index 1 and book2 index 0, matching setData where pos 1 highlights
        // the AES header and pos 0 the GES header.
        book1.setOnClickListener(v -> setData(1));
        book2.setOnClickListener(v -> setData(0));


        // The version check runs only when a network is available; otherwise just the error dialog
        // is shown and no courses are loaded for this screen instance.
        if (connectionDetector.isNetworkAvailable()) {
            getCurrentVersion();
        } else connectionDetector.error_Dialog();

        // Both info buttons open the same news screen and differ only in the stored course id they
        // send, GES_ID or AES_ID, which setData writes; before a course load they send whatever
        // Preferences returns for those keys.
        relInfoGES.setOnClickListener(v -> {
            startActivity(new Intent(
                    Dashboard.this, Ieuk_news.class)
                    .putExtra("from", "home")
                    .putExtra("cid", preferences.getStringData("GES_ID")));

        });
        relInfoAES.setOnClickListener(v -> {
            startActivity(new Intent(
                    Dashboard.this, Ieuk_news.class)
                    .putExtra("from", "home")
                    .putExtra("cid", preferences.getStringData("AES_ID")));

        });
        imgprofile.setOnClickListener(v -> startActivity(new Intent(
                Dashboard.this, Profile_New.class).putExtra("from", "home")));
        // The card listeners read cid, the level ids and the titles at click time, not at
        // registration, so they follow whichever book setData last applied.
        elementarycard.setOnClickListener(v ->
                startActivity(new Intent(
                        Dashboard.this,
                        Topic_Task_List.class)
                        .putExtra("level_nm", elenm.getText().toString())
                        .putExtra("cid", cid)
                        .putExtra("lid", elelid)));
        preintermidaitecard.setOnClickListener(v ->
                startActivity(new Intent(
                        Dashboard.this,
                        Topic_Task_List.class)
                        .putExtra("level_nm", preinm.getText().toString())
                        .putExtra("cid", cid)
                        .putExtra("lid", preilid)));
        intermidaitecard.setOnClickListener(v ->
                startActivity(new Intent(
                        Dashboard.this,
                        Topic_Task_List.class)
                        .putExtra("level_nm", inm.getText().toString())
                        .putExtra("cid", cid)
                        .putExtra("lid", ilid)));

        markinglayout.setOnClickListener(v ->
                startActivity(new Intent(
                        Dashboard.this, Marking_Student_list.class)
                        .putExtra("level_nm", preinm.getText().toString())
                        .putExtra("cid", cid)
                        .putExtra("lid", preilid)));

        assessmentlayout.setOnClickListener(v -> startActivity(new Intent(
                Dashboard.this, Assessment_Student_list.class)));
        layoutcourse.setOnClickListener(v -> openMoveDialog());
        txt_logout.setOnClickListener(v -> openLogoutDialog());
        verificationlayout.setOnClickListener(v -> startActivity(new Intent(
                Dashboard.this, Verification_Student_list.class).putExtra("type", 0)));
    }

    /**
     * Fetches the server's app version for the app_type query and compares it with the installed
     * versionName before any course data is requested.
     */
    private void getCurrentVersion() {
        progDialog.ProgressDialogStart();
        Json jsonObj = new Json(API.GET_APP_VERSION + "?app_type=veldanor", response -> {
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    String version = response.getString("version");
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // compareVersionNames gets the installed name first and the server name
                        // second; a result of -1 stops at the update dialog, and any other value
                        // goes on to getData, which then takes over stopping the progress dialog.
                        int versionDiff = Utils.compareVersionNames(pInfo.versionName, version);
                        if (versionDiff == -1) {
                            progDialog.ProgressDialogStop();
                            connectionDetector.updateAppDialog(getPackageName());
                        } else {
                            // Connectivity is checked again because the network may have dropped
                            // while the version request was in flight.
                            if (connectionDetector.isNetworkAvailable()) {
                                getData();
                            } else {
                                progDialog.ProgressDialogStop();
                                connectionDetector.error_Dialog();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        progDialog.ProgressDialogStop();
                        e.printStackTrace();
                    }
                } else {
                    progDialog.ProgressDialogStop();
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (final Exception e) {
                progDialog.ProgressDialogStop();
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObj);
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it; Logout passes the
     * "dashboard" tag to Preferences.logout.
     */
    private void openLogoutDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Logout").setCancelable(false)
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    preferences.logout("dashboard");
                })
                .setNegativeButton("Cancel", (dialogInterface, ii) -> {
                    dialogInterface.dismiss();
                });
        builder.create().show();
    }

    /**
     * Checks for the companion package and picks the dialog type: 1 offers to launch it, 0 only
     * explains that it is missing.
     */
    private void openMoveDialog() {
        boolean state=isAppInstalled(this, "com.eda_teacher");
        if (state) {
            openDashDialog(1,"Are you sure you want to move to EDA Teacher app?");
        } else {
            openDashDialog(0,"Oops! This feature is not accessible because you do not have the EDA Teacher App Installed.\n" +
                    "\n" +
                    "Please install the App to access this feature.");
        }
    }
    /**
     * Type 1 adds Yes and No buttons, where Yes launches the package's launcher Intent; any other
     * type shows a single Ok button that only dismisses.
     */
    private void openDashDialog(int type, String msg) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("English Diagnostic Assessment").setCancelable(false)
                .setMessage(msg);
        if (type==1) {
            builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.eda_teacher");
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, for example if it was removed after the check.
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            })
                    .setNegativeButton("No", (dialogInterface, ii) -> dialogInterface.dismiss());
        } else {
            builder.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());
        }
        builder.create().show();
    }

    /**
     * pos selects the course by its index in result: 0 uses the gray/blue scheme with the GES
     * header highlighted, any other value the purple scheme with the AES header highlighted, and
     * pos is saved as cur_book so the next getData reopens the same book. With pos 1 and a
     * one-element result, getJSONObject(1) throws and the catch leaves the earlier ids untouched.
     */
    private void setData(int pos) {
        if (pos == 0) {
            book1.setBackgroundResource(R.drawable.dotted_line_with_gray);
            book2.setBackgroundResource(R.drawable.dotted_line_with_blue);
            aes_header.setTextColor(getResources().getColor(R.color.gray_new));
            ges_header.setTextColor(getResources().getColor(R.color.blue_dark));
            view_1.setBackgroundResource(R.drawable.half_corner_back_blue);
            view_2.setBackgroundResource(R.drawable.half_corner_back_blue);
            view_3.setBackgroundResource(R.drawable.half_corner_back_blue);
        } else {
            book1.setBackgroundResource(R.drawable.dotted_line_with_purple);
            book2.setBackgroundResource(R.drawable.dotted_line_with_gray);
            aes_header.setTextColor(getResources().getColor(R.color.purple_dark));
            ges_header.setTextColor(getResources().getColor(R.color.gray_new));
            view_1.setBackgroundResource(R.drawable.half_corner_back_purple);
            view_2.setBackgroundResource(R.drawable.half_corner_back_purple);
            view_3.setBackgroundResource(R.drawable.half_corner_back_purple);
        }
        preferences.setIntData("cur_book", pos);

        if (result != null && result.length() != 0) {
            try {
                // Index 0 of the course list is always stored as GES_ID and index 1, when the
                // teacher has a second course, as AES_ID, whichever book is picked.
                String bookCid = result.getJSONObject(pos).getString("id");
                JSONArray levels = result.getJSONObject(pos).getJSONArray("levels");
                preferences.setStringData("GES_ID", result.getJSONObject(0).getString("id"));
                if (result.length() > 1)
                    preferences.setStringData("AES_ID", result.getJSONObject(1).getString("id"));
                // With an empty levels array nothing below runs, so cid and the level ids keep
                // whatever they held before.
                if (levels.length() != 0) {
                    // setLevelid finds each level by title ignoring case; a missing title gives
                    // -1, getJSONObject(-1) throws JSONException, and the catch skips the rest, so
                    // the ids are assigned only after all three lookups succeed.
                    JSONObject ele = levels.getJSONObject(setLevelid(levels, "ELEMENTARY".toLowerCase()));
                    JSONObject pre = levels.getJSONObject(setLevelid(levels, "PRE-INTERMEDIATE".toLowerCase()));
                    JSONObject inter = levels.getJSONObject(setLevelid(levels, "INTERMEDIATE".toLowerCase()));
                    elelid = ele.getString("id");
                    preilid = pre.getString("id");
                    ilid = inter.getString("id");
                    // cid is written only after all three level ids are set, so a stored cid comes
                    // together with level ids from the same course.
                    cid = bookCid;
                    String level_nm = ele.getString("title");
                    elenm.setText(level_nm);
                    String pre_title = pre.getString("title");
                    preinm.setText(pre_title);
                    String inter_title = inter.getString("title");
                    inm.setText(inter_title);

                    // level_nm is the title of the entry matched against "elementary" ignoring
                    // case, so for ordinary titles the first case is taken, storing level 1; the
                    // other cases map the other titles to 2 and 3.
                    switch (level_nm.trim().toUpperCase()) {
                        case "ELEMENTARY":
                            preferences.setIntData("level", 1);
                            preferences.setStringData("char_level", "ELEMENTARY");
                            break;
                        case "PRE-INTERMEDIATE":
                            preferences.setIntData("level", 2);
                            preferences.setStringData("char_level", "PRE-INTERMEDIATE");
                            break;
                        case "INTERMEDIATE":
                            preferences.setIntData("level", 3);
                            preferences.setStringData("char_level", "INTERMEDIATE");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests the teacher's courses with the stored teacher_id and the session string from
     * Preferences appended to the query; the progress dialog started in getCurrentVersion is
     * stopped as soon as a response or an error arrives.
     */
    private void getData() {
        Json jsonObj = new Json(API.COURSES + "?teacher_id=" + preferences.getStringData("teacher_id") +
                preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success")) {
                    result = response.getJSONArray("result");
                    // A saved cur_book of 0 reopens course index 0, and any other stored value
                    // maps to index 1.
                    if (preferences.getIntData("cur_book") == 0) {
                        setData(0);
                    } else setData(1);
                } else {
                    // getString returns an object value as its JSON text, so a message starting
                    // with "{" is read as a field-to-errors map and the first string under the
                    // first key the iterator yields is shown, e.g. {"teacher_id":["required"]}
                    // shows required.
                    if(response.getString("message").startsWith("{")){
                        JSONObject jsonObject=response.getJSONObject("message");
                        Iterator<String> it = jsonObject.keys();
                        Toast.makeText(this, jsonObject.getJSONArray(it.next()).getString(0), Toast.LENGTH_SHORT).show();
                    }else
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObj);
    }

    /**
     * The first press only arms the flag and shows a hint; a second press within 2000 ms calls
     * finishAffinity, which closes this activity and those below it in the task.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // new Handler() binds to the calling thread's Looper, the main thread here, so the flag is
        // reset on the UI thread.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Returns the index of the first level whose title equals name ignoring case, or -1 when none
     * does; entries that fail to parse are logged and skipped.
     */
    public int setLevelid(JSONArray levels, String name) {
        for (int i = 0; i < levels.length(); i++) {
            try {
                JSONObject obj = levels.getJSONObject(i);
                if (obj.getString("title").toLowerCase().equalsIgnoreCase(name)) {
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
