/*
 * Lets a teacher pick one of their registered students and one of two certificate courses, then
 * shows how far that student is toward a certificate and can open the certificate details in a
 * dialog. The student map is read from preferences as JSON. Picking a student resets the screen
 * and loads that student's courses and levels into position-aligned lists. Picking GES or AES
 * takes a course and level from those lists into cid and lid, then asks the server for assessment
 * status. setLayout turns the status into a message, and a marked assessment triggers a marks
 * request that can reveal the view-certificate panel. student_id, cid and lid are shared by every
 * request, so they must be set before the status, marks or certificate calls.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.CourseLevelModel;
import com.veldanor.model.CourseModel;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

/**
 * One activity handles every click through onClick, and each server response arrives in a callback
 * that writes to the same fields and views.
 */
public class Certifications extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBackHeaderCourse;
    RelativeLayout relstudent, ges_certificate, aes_certificate;
    /**
     * These start as empty strings so the trim().isEmpty() and equalsIgnoreCase checks never meet
     * null, and resetLay returns them to empty.
     */
    String student_id = "", curCource = "", lid = "", cid = "";
    /**
     * Maps each student's display name to the id sent to the server: the keys fill the pick list
     * and the chosen key's value becomes student_id.
     */
    HashMap<String, String> studentsList;
    TextView student_text, aestxt, gestxt, levelTxt, levelTitleTxt, info_text;
    ArrayList<Course_Data> courseData;
    CustomDialog customDialog;
    LinearLayout main_info_layout;
    /**
     * listCourse holds only courses that have levels, and listlevelCourse holds the levels of all
     * those courses in one flat list.
     */
    ArrayList<CourseModel> listCourse;
    ArrayList<CourseLevelModel> listlevelCourse;
    /**
     * For course k, the index in listlevelCourse where its levels begin; with courses of 3 and 2
     * levels it holds [0, 3].
     */
    ArrayList<Integer> listLevelStart;
    TextView tvViewCertificate;
    RelativeLayout view_certificate_main_layout;
    LinearLayout select_course_lay;
    ProgDialog progDialog;
    Preferences preferences;
    GifImageView load_lay_gif;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certifications);
        MyContextWrapper.wrap(this);
        findViewBYID();
        setListener();
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        customDialog = new CustomDialog(this);
        preferences = new Preferences(this);
        Gson gson = new Gson();
        // A TypeToken is needed because the HashMap's generic types are erased at runtime, so Gson
        // could not otherwise learn the key and value types.
        studentsList = gson.fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());

    }

    private void findViewBYID() {
        ivBackHeaderCourse = (ImageView) findViewById(R.id.back_img);
        student_text = (TextView) findViewById(R.id.tvStName);
        relstudent = (RelativeLayout) findViewById(R.id.relStudents);
        ges_certificate = (RelativeLayout) findViewById(R.id.ges_certificate);
        aes_certificate = (RelativeLayout) findViewById(R.id.aes_certificate);
        aestxt = (TextView) findViewById(R.id.aestxt);
        gestxt = (TextView) findViewById(R.id.gestxt);
        levelTxt = (TextView) findViewById(R.id.levelTxt);
        levelTitleTxt = (TextView) findViewById(R.id.levelTitleTxt);
        tvViewCertificate = (TextView) findViewById(R.id.tvViewCertificate);
        // The view-certificate button is wired here rather than in setListener, but it still
        // reaches the same onClick.
        tvViewCertificate.setOnClickListener(this);
        info_text = (TextView) findViewById(R.id.info_text);
        // Selecting the TextView is what lets a marquee-ellipsized label scroll a long student
        // name.
        student_text.setSelected(true);
        main_info_layout = (LinearLayout) findViewById(R.id.main_info_layout);
        load_lay_gif = (GifImageView) findViewById(R.id.load_lay_gif);
        view_certificate_main_layout = (RelativeLayout) findViewById(R.id.view_certificate_main_layout);
        select_course_lay = (LinearLayout) findViewById(R.id.select_course_lay);

    }

    private void setListener() {
        ivBackHeaderCourse.setOnClickListener(this);
        relstudent.setOnClickListener(this);
        aes_certificate.setOnClickListener(this);
        ges_certificate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.relStudents:
                if (studentsList != null && studentsList.size() != 0) {
                    // The keys are copied into one list, and that same list is shown and then
                    // indexed, so the position from the dialog maps back to the name that was
                    // tapped.
                    final ArrayList mlist2 = new ArrayList<>(studentsList.keySet());
                    customDialog.openListDialog("SELECT STUDENT", mlist2, student_text, R.color.blue, new Click_listener() {
                        @Override
                        public void click_position(int position) {
                            // The reset runs first because it empties student_id, cid and lid; the
                            // new id is assigned straight after, so nothing from the previous
                            // student survives.
                            resetLay();
                            student_id = studentsList.get(mlist2.get(position));
                            info_text.setText("Please select course");
                            load_lay_gif.setAlpha(0.7f);
                            load_lay_gif.setImageResource(R.drawable.select_student_ic);
                            // The course load is asynchronous. The lists are replaced at once but
                            // filled only when the response arrives, so a course tapped before
                            // then finds them empty and setLevel clears cid and lid.
                            getcourse_list(student_id);
                            select_course_lay.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    Toast.makeText(Certifications.this, "No registered students found...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ges_certificate:
                // A student must be chosen first, because student_id stays empty until the pick
                // dialog sets it.
                if (student_id.trim().isEmpty()) {
                    Toast.makeText(Certifications.this, "Please select student", Toast.LENGTH_SHORT).show();
                } else {
                    main_info_layout.setVisibility(View.VISIBLE);
                    view_certificate_main_layout.setVisibility(View.GONE);
                    // Highlights the chosen course in blue with white text and greys the other
                    // one.
                    ges_certificate.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_with_solid_blue));
                    gestxt.setTextColor(getResources().getColor(R.color.white));
                    aes_certificate.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_grey_solid_white));
                    aestxt.setTextColor(getResources().getColor(R.color.task_gray));
                    // curCource decides which course position setLevel reads: GES reads the first
                    // course and the other choice reads the second.
                    curCource = "GES";
                    view_certificate_main_layout.setVisibility(View.VISIBLE);
                    // setLevel must run before getStatus, because getStatus sends the cid and lid
                    // that setLevel has just set.
                    setLevel();
                    getStatus();
                }
                break;
            case R.id.aes_certificate:
                if (student_id.trim().isEmpty()) {
                    Toast.makeText(Certifications.this, "Please select student", Toast.LENGTH_SHORT).show();
                } else {
                    main_info_layout.setVisibility(View.VISIBLE);
                    view_certificate_main_layout.setVisibility(View.GONE);
                    ges_certificate.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_grey_solid_white));
                    gestxt.setTextColor(getResources().getColor(R.color.task_gray));
                    aes_certificate.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_with_solid_blue));
                    aestxt.setTextColor(getResources().getColor(R.color.white));
                    curCource = "AES";
                    view_certificate_main_layout.setVisibility(View.VISIBLE);
                    setLevel();
                    getStatus();
                }
                break;
            case R.id.tvViewCertificate:
                // The certificate request uses whatever lid the last course choice left, which is
                // empty if no course has been chosen.
                getCertificateData();
                break;
        }
    }

    /**
     * Returns the screen to its no-course state. It uses a third border style, not the selected or
     * unselected ones from onClick, and hides the certificate panel.
     */
    private void resetLay() {
        student_id = "";
        curCource = "";
        lid = "";
        cid = "";
        ges_certificate.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_white_solid_gray));
        gestxt.setTextColor(getResources().getColor(R.color.task_gray));
        aes_certificate.setBackground(getResources().getDrawable(R.drawable.dotted_line_border_white_solid_gray));
        aestxt.setTextColor(getResources().getColor(R.color.task_gray));
        main_info_layout.setVisibility(View.VISIBLE);
        view_certificate_main_layout.setVisibility(View.GONE);
        levelTitleTxt.setText("");
        levelTxt.setText("");
    }

    /**
     * Replaces the course lists before the request is sent, so a new student never sees the courses
     * of the one before. A course with no levels is not added. A missing required key throws, and
     * the catch leaves the lists holding only the entries parsed before it.
     */
    private void getcourse_list(String studentID) {
        listCourse = new ArrayList<>();
        listlevelCourse = new ArrayList<>();
        listLevelStart = new ArrayList<>();
        courseData = new ArrayList<>();
        progDialog.ProgressDialogStart();
        // The query string is built by concatenation, with the session part from preferences
        // appended last. Values are added as they are, without URL encoding.
        Json json = new Json(API.COURSES + "?student_id=" + studentID + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                boolean status = response.getBoolean("success");
                if (status) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String hours = jsonObject.getString("hours");
                            String image = jsonObject.getString("image");
                            String duration = jsonObject.getString("duration");
                            String start_date = jsonObject.getString("start_date");
                            String end_date = jsonObject.getString("end_date");
                            String course_enrollment_latter = Utils.checkStringValueInJsonObject(jsonObject, "course_enrollment_latter");

                            JSONArray jsonlevel = jsonObject.getJSONArray("levels");
                            if (jsonlevel.length() > 0) {
                                for (int j = 0; j < jsonlevel.length(); j++) {
                                    JSONObject jsonObject1 = jsonlevel.getJSONObject(j);

                                    String id_level = jsonObject1.getString("id");
                                    String title_level = jsonObject1.getString("title");
                                    String totalhours_level = jsonObject1.getString("totalhours");
                                    String progress_Count = jsonObject1.getString("progress_Count");
                                    // The assessment field is always stored empty for levels
                                    // loaded here.
                                    String approve_Assessment = "";
                                    listlevelCourse.add(new CourseLevelModel(id_level, title_level, totalhours_level, progress_Count, approve_Assessment));
                                }
                                // Each course's start index is the level count after its loop
                                // minus its own levels: a first course of 3 levels gives 3 - 3 =
                                // 0, and a second of 2 gives 5 - 2 = 3.
                                listLevelStart.add(listlevelCourse.size() - jsonlevel.length());
                                listCourse.add(new CourseModel(id, title, hours, image, duration, start_date, end_date, course_enrollment_latter));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, volleyError -> {
            progDialog.ProgressDialogStop();
            Timber.d(volleyError.toString());
            Toast.makeText(Certifications.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Builds the level label from the level title using exact, case-sensitive matches; for example
     * ("INTERMEDIATE", "English") gives "English : LEVEL 3", and any other title gives "English :
     * ".
     */
    private String getlevel(String levelnumb, String coursetitle) {
        String level;
        String numbtitle;
        switch (levelnumb) {
            case "ELEMENTARY":
                level = " : LEVEL 1";
                numbtitle = coursetitle + level;
                break;
            case "PRE-INTERMEDIATE":
                level = " : LEVEL 2";
                numbtitle = coursetitle + level;
                break;
            case "INTERMEDIATE":
                level = " : LEVEL 3";
                numbtitle = coursetitle + level;
                break;
            default:
                numbtitle = coursetitle + " : ";
                break;
        }
        return numbtitle;
    }

    private void getCertificateData() {
        progDialog.ProgressDialogStart();
        // level_id comes from the lid set by setLevel.
        String URL = API.GET_IEUK_CERTIFICATE + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + "&level_id=" + lid;
        Json json = new Json(URL + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        boolean status = response.getBoolean("success");
                        if (status) {
                            // On success the nested result object carries the certificate fields,
                            // so only that object is passed to the dialog in detail mode.
                            JSONObject result = response.getJSONObject("result");
                            openCertificateDetail(result, true);
                        } else {
                            if (!response.getBoolean("success") && response.has("message")) {
                                // This exact message, compared ignoring case, means the
                                // certificate is pending. The whole response is passed in pending
                                // mode because ispass is read from its top level.
                                if (response.getString("message").equalsIgnoreCase("Please contact your Academy to generate your certificate.")) {
                                    openCertificateDetail(response, false);
                                } else {
                                    Toast.makeText(Certifications.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A failure with no message gets a generic toast instead of the
                                // dialog.
                                Toast.makeText(Certifications.this, "Data not found", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, volleyError -> {
            progDialog.ProgressDialogStop();
            Timber.d(volleyError.toString());
            Toast.makeText(Certifications.this, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * b chooses the mode: true fills the detail fields from result, and false shows the pending
     * panel with a pass or fail message.
     */
    private void openCertificateDetail(JSONObject result, boolean b) {
        Dialog alertDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so the back key does not close it; only frmClose dismisses
        // it.
        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.certificate_details_dialog);

        FrameLayout frmClose = alertDialog.findViewById(R.id.frmClose);

        TextView tvStudentName = alertDialog.findViewById(R.id.tvStudentName);
        TextView tvIEUKStudentID = alertDialog.findViewById(R.id.tvIEUKStudentID);
        TextView tvCourse = alertDialog.findViewById(R.id.tvCourse);
        TextView tvLevelName = alertDialog.findViewById(R.id.tvLevelName);
        TextView tvCertificateNo = alertDialog.findViewById(R.id.tvCertificateNo);
        TextView tvAwardDate = alertDialog.findViewById(R.id.tvAwardDate);
        TextView tvIEUKLink = alertDialog.findViewById(R.id.tvIEUKLink);
        TextView tvExternalLink = alertDialog.findViewById(R.id.tvExternalLink);

        ScrollView SVDetail = alertDialog.findViewById(R.id.SVDetail);
        RelativeLayout RLPendingCerificate = alertDialog.findViewById(R.id.RLPendingCerificate);

        TextView tvResultMessage = alertDialog.findViewById(R.id.tvResultMessage);
        TextView tvResultTitle = alertDialog.findViewById(R.id.tvResultTitle);

        if (b) {
            SVDetail.setVisibility(View.VISIBLE);
            RLPendingCerificate.setVisibility(View.GONE);
            try {
                // Each getString throws if its key is missing, and the catch then leaves that
                // field and every later field at its layout default; only level is optional,
                // through has().
                tvStudentName.setText(result.getString("student_name"));
                tvIEUKStudentID.setText(result.getString("student_id"));
                tvCourse.setText(result.getString("course"));
                tvLevelName.setText(result.has("level") ? result.getString("level") : "");
                tvCertificateNo.setText(result.getString("certificate_number"));
                tvIEUKLink.setText(result.getString("ieuk_online_verification_link"));

                // The link is read from the view when it is tapped and trimmed before it is
                // checked.
                tvIEUKLink.setOnClickListener(v -> openLink(tvIEUKLink.getText().toString().trim()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SVDetail.setVisibility(View.GONE);
            RLPendingCerificate.setVisibility(View.VISIBLE);
            try {
                // If ispass is missing, the exception is caught and both pending texts keep their
                // layout defaults.
                if (result.getBoolean("ispass")) {
                    tvResultTitle.setText(getString(R.string.congratulations_passed_exam));
                    tvResultMessage.setText(getString(R.string.passed_message));
                } else {
                    tvResultTitle.setText(getString(R.string.unfortunately_failed_exam));
                    tvResultMessage.setText(getString(R.string.certificate_failed_message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        frmClose.setOnClickListener(v -> alertDialog.dismiss());
        // A transparent window background lets the dialog layout's own shape show instead of the
        // theme's black.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    private void openLink(String link) {
        // Invalid links are ignored silently. The intent is handed to whatever app handles
        // ACTION_VIEW for that URL.
        if (URLUtil.isValidUrl(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        }
    }

    /**
     * Takes the course and level for the chosen certificate by position: GES reads course index 0,
     * and any other value reads course index 1. The level is the first level of that course in the
     * flat listlevelCourse, found through listLevelStart. When the course is not loaded, cid, lid
     * and the level texts are cleared.
     */
    private void setLevel() {
        // GES needs at least one loaded course and AES needs two; with one course loaded, an AES
        // choice finds 1 < 2 and clears everything.
        if (listCourse == null || listCourse.size() < (curCource.equalsIgnoreCase("GES") ? 1 : 2)) {
            cid = "";
            lid = "";
            levelTitleTxt.setText("");
            levelTxt.setText("");
            return;
        }
        if (curCource.equalsIgnoreCase("GES")) {
            cid = listCourse.get(0).getId();
            lid = listlevelCourse.get(0).getLevelid();
            levelTitleTxt.setText(listlevelCourse.get(0).getLeveltitle());
            levelTxt.setText(getlevel(listlevelCourse.get(0).getLeveltitle(), listCourse.get(0).getTitle()));
        } else {
            cid = listCourse.get(1).getId();
            // The second course's levels start at listLevelStart.get(1); with starts [0, 3], its
            // first level is listlevelCourse index 3.
            lid = listlevelCourse.get(listLevelStart.get(1)).getLevelid();
            levelTitleTxt.setText(listlevelCourse.get(listLevelStart.get(1)).getLeveltitle());
            levelTxt.setText(getlevel(listlevelCourse.get(listLevelStart.get(1)).getLeveltitle(), listCourse.get(1).getTitle()));
        }
    }

    private void getStatus() {
        // Without a network the error dialog is shown and no status request is sent, so the info
        // text keeps its last message.
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            JSONObject data = new JSONObject();
            try {
                // accumulate on a fresh object adds each key once, so it acts like put here.
                data.accumulate("course_id", cid);
                data.accumulate("level_id", lid);
                data.accumulate("student_id", student_id);
                data.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Json json = new Json(API.CHECK_STATUS, preferences.getSessionPost(data), response -> {
                progDialog.ProgressDialogStop();
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        boolean approved = response.getBoolean("approved");
                        boolean is_submited = response.getBoolean("is_submited");
                        boolean speaking_assessment_approved = response.getBoolean("speaking_assessment_approved");
                        boolean is_speaking_submited = response.getBoolean("is_speaking_submited");
                        boolean is_marked = response.getBoolean("is_marked");

                        // is_marked takes precedence over the other four flags. Layout 5 needs all
                        // four flags to be true, and any other case, including success false,
                        // gives layout 1.
                        if (is_marked) {
                            setLayout(6);

                        } else {
                            if (approved && is_submited && speaking_assessment_approved && is_speaking_submited) {
                                setLayout(5);
                            } else {
                                setLayout(1);
                            }
                        }
                    } else {
                        setLayout(1);
                    }

                } catch (JSONException e) {
                    // If any flag key is missing, getBoolean throws and the layout is not changed,
                    // though the progress dialog has already been stopped.
                    e.printStackTrace();
                }
            }, volleyError -> {
                progDialog.ProgressDialogStop();
                Timber.d(volleyError.toString());
                Toast.makeText(Certifications.this, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Only codes 1, 5 and 6 set a message; any other value leaves the info text blank.
     */
    private void setLayout(int i) {
        String student_name;
        info_text.setText("");
        load_lay_gif.setAlpha(0.7f);
        // The name comes from the label the student pick dialog wrote, so messages use the
        // displayed name rather than the id.
        student_name = student_text.getText().toString();
        switch (i) {
            case 1:
                info_text.setText(student_name + " needs to complete the assessment to get a certificate.");
                load_lay_gif.setImageResource(R.drawable.assessment_show_img);
                break;
            case 5:
                info_text.setText(student_name + "'s assessment has been submitted and is being marked.");
                load_lay_gif.setImageResource(R.drawable.check_list);
                break;
            case 6:
                info_text.setText(student_name + "'s assessment has been submitted and is being marked.");
                load_lay_gif.setImageResource(R.drawable.check_list);
                // Codes 5 and 6 show the same text, but only 6 goes on to fetch marks, which may
                // replace that text.
                getMarks();
                break;
        }
    }

    private void getMarks() {
        String st_name = student_text.getText().toString();
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            Json json = new Json(API.FEEDBACK_LIST + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + "&level_id=" + lid + "&type=assessment" + preferences.getSessionGet(), response -> {
                progDialog.ProgressDialogStop();
                Timber.d(response.toString());
                try {
                    boolean status = response.getBoolean("success");
                    if (status) {
                        // The flags sit two levels down, under result and then assessment_flags; a
                        // missing level throws and is caught below.
                        JSONObject jsonassesment_marks = response.getJSONObject("result").getJSONObject("assessment_flags");
                        String pass_fail = jsonassesment_marks.getString("pass_fail");
                        String verification_status = jsonassesment_marks.getString("verification_status");
                        // If either flag is blank, nothing changes and the message from setLayout
                        // stays.
                        if (!pass_fail.trim().isEmpty() && !verification_status.trim().isEmpty()) {
                            // parseBoolean is true only for "true" in any letter case, so any
                            // other non-blank value goes to the failed branch.
                            if (Boolean.parseBoolean(pass_fail)) {
                                // verification_status must parse as an integer or the catch below
                                // swallows the error. For example, "2" shows the certificate panel
                                // and "1" shows the processing message.
                                if (Integer.parseInt(verification_status) >= 2) {
                                    // Swaps the info panel for the certificate panel, which holds
                                    // the view-certificate button.
                                    main_info_layout.setVisibility(View.GONE);
                                    view_certificate_main_layout.setVisibility(View.VISIBLE);
                                } else {
                                    info_text.setText(st_name + " has passed and her certification is being processed.");
                                    load_lay_gif.setImageResource(R.drawable.pass);
                                    load_lay_gif.setAlpha(1f);
                                }
                            } else {
                                info_text.setText(st_name + " has failed. She needs to pass in order to get a certificate.");
                                load_lay_gif.setImageResource(R.drawable.fail);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, volleyError -> {
                progDialog.ProgressDialogStop();
                Timber.d(volleyError.toString());
                Toast.makeText(Certifications.this, "Please try again", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            connectionDetector.error_Dialog();
        }
    }
}
