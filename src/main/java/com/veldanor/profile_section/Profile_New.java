/*
 * Shows a teacher's profile from the server in editable fields and pick-list dialogs, lets the
 * user attach identification, English-proficiency, qualification and employment-reference
 * documents and a camera photo, then validates and posts everything back. onCreate binds the views
 * and, when online, queues three requests: the profile request fills the fields and the four
 * document lists, and the student and class requests cache lookup maps in Preferences as JSON. A
 * document add runs through a permission check, the system picker and onActivityResult, or through
 * an async copy that ends in getResultFromAsynTask. Either path appends to the list chosen by
 * documentindex, after which setdocumentData rebuilds the adapters. The update button runs
 * validate and then updateprofile, which sends local files as Base64 and reloads the profile on
 * success.
 */
package com.veldanor.profile_section;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.helpcrunch.library.core.HelpCrunch;
import com.helpcrunch.library.core.models.user.HCUser;
import com.veldanor.R;
import com.veldanor.adapter.DocumentListAdapter;
import com.veldanor.helper.CameraUtils;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.DocumentListModel;
import com.veldanor.utils.CallBackTask;
import com.veldanor.utils.DownloadAsyncTask;
import com.veldanor.utils.FileUtilsNew;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Profile_New extends AppCompatActivity implements View.OnClickListener, CallBackTask {

    CustomDialog customDialog;
    EditText etName1, etRelation1, etPhone1, etEmail1, etName2, etRelation2, etPhone2, etEmail2, etMedicalRecord;
    Preferences preferences;
    LinearLayout profImagLay, LLBdate, LLCourseType, LLEmail, LLEnglishLevel, LLTaughtAt, LLOther, LLTeachingDays, LLEthnicity, LLEmpstatus, LLAbilityStatus, LLqualification_Level, LLClassAgeGroup;
    LinearLayout age_lay, gender_lay, frmlayout, linPoliciesMyRecord, linFeedbackMyRecord, linComplaint, linAttendanceRegister, linCourse;
    LinearLayout linFees, linEmergencyContact, linTimeAtte, linTutorials, linILP, linFeedback, linAwards, linPolicies, academy_lay, linUpdatePassword;
    ProgDialog progDialog;
    RelativeLayout no_record_found_EmploymentReferences, no_record_found_ProofofQualification, no_record_found_EnglishLanguageProficiency, no_record_found_id;
    /**
     * The four document lists hold two kinds of entries: server documents (isURL true, with only a
     * URL and a name) and files picked on this device (isURL false, with an absolute path). Each
     * profile load replaces all four lists with server data, so local entries that were never
     * posted are dropped.
     */
    ArrayList<DocumentListModel> EmpReflist, Profflist, EngLanglist, IDlist;
    DocumentListAdapter IDAdapter, EngLangAdapter, ProofAdapter, EmpRefAdapter;
    TextView teacher_email, teacher_age, teacher_coursetype, english_level, teacher_birthdate, teaching_days, ToughtAt, tv_EmpStatus, teacher_Ethnicity, teacher_AbilityStatus, qualification_Level;
    CardView add_ProofofQualification, add_EmploymentReferences, tech_support, update_profile_btn, add_identiicationdoc, add_EnglishLanguageProficiency;
    CardView class_logs, observation, reading, cpd_logs, pen_profile, update_profile_btn_extra;
    TextView academy_name, academy_id, termsTxt, privacyTxt, teacher_greeting_name, teacher_gender, class_age_group;
    RecyclerView RVProofofQualification, RVEmploymentReferences, RVidentiicationdoc, RVEnglishLanguageProficiency;
    /**
     * The last decoded camera photo, kept so it can be compressed into encodedImage after being
     * shown in profImg.
     */
    Bitmap bitmap;
    /**
     * Base64 JPEG of the newly taken photo, posted as teacher_image. It stays an empty string
     * until a photo succeeds, so an update made without a new photo posts "".
     */
    String encodedImage = "";
    /**
     * Which document section a pending pick belongs to: 1 identification, 2 English proficiency, 3
     * proof of qualification, 4 employment references. onClick sets it before opening the picker,
     * and onActivityResult or getResultFromAsynTask reads it when the file arrives. The same
     * numbers serve as the section argument of ShowDeleteDocumentDialog.
     */
    int documentindex = 0;
    EditText teacher_name, teacher_number, edt_Address, teacher_city, edt_Country, taughtatother, higest_qualification;
    EditText avg_class_size, teacher_teaching_hours, professional_background, edt_areasofintrest;
    ImageView imgInfo_ID, imgInfo_EnglishLanguageProficiency, imgInfo_ProofofQualification, imgInfo_EmploymentReferences, imgInfo_QualificationTitle, imgInfo_QualificationLevel, imgInfo_EnglishLevel, imgInfo_CourseType;
    /**
     * Request code for the document picker. It has to differ from 100, which both the camera
     * intent and the permission request use, so that onActivityResult can tell the two results
     * apart.
     */
    int PDF_AND_IMAGE_FILE = 7;
    String from;
    ConnectionDetector connectionDetector;
    CircleImageView profImg;
    /**
     * The camera flow and the document flow request permissions with the same code, 100. This flag
     * tells onRequestPermissionsResult which of the two to launch once access is granted.
     */
    boolean isProfileIconClick = false;
    /**
     * Maps a class id to a second map from display name to student id. getStudentList builds it
     * lazily and never resets it, so a repeated load merges into the existing maps.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;
    RecyclerView rvClassList;
    /**
     * Fixed option lists for the selection dialogs. setListValue fills them, and it must run
     * before any dialog that uses them is opened.
     */
    ArrayList<String> listCoursetype, listEnglishLevel, listTaughtAt, listAbilityStatus, listEthencity, listEmploymentStatus, listTeachingDays, listQualificationlevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wraps the activity context through the helper before the layout is inflated.
        MyContextWrapper.wrap(Profile_New.this);
        setContentView(R.layout.activity_profile_new);
        // Sets the resource configuration's layout direction from an English locale, which is left
        // to right, and pushes that configuration back into the resources.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Optional intent extra; the value is kept in the from field.
        from = getIntent().getStringExtra("from");
        // init must come first because the network block below calls connectionDetector. findIds
        // binds the views that the responses write into. setListValue prepares the option lists
        // that onClick hands to the dialogs.
        init();
        findIds();
        setListValue();
        // onCreate already runs on the UI thread, so this block runs at once. It queues three
        // independent requests whose responses may come back in any order. Only the profile
        // request starts the progress dialog.
        runOnUiThread(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                get_profile_data();
                getStudentList();
                getClassList();
            } else {
                connectionDetector.error_Dialog();
            }
        });

        // Guards against double taps: the button is disabled, then re-enabled 500 ms later by a
        // posted runnable, whatever validate decides.
        update_profile_btn.setOnClickListener(v -> {
            update_profile_btn.setEnabled(false);
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    update_profile_btn.setEnabled(true);
                }
            };
            handler.postDelayed(r, 500);
            if (connectionDetector.isNetworkAvailable()) {
                validate();
            } else {
                connectionDetector.error_Dialog();
            }
        });

        // Single-choice dialog that writes the chosen gender into teacher_gender. The empty
        // callback means nothing else reacts to the choice.
        gender_lay.setOnClickListener(v -> {
            ArrayList<String> GenderList = new ArrayList<>(Arrays.asList("Male", "Female", "Other"));
            if (GenderList.size() != 0) {
                customDialog.openListDialog("SELECT GENDER", GenderList, teacher_gender, R.color.blue, matchedText -> {

                });
            }
        });

        // One age list serves two dialogs: the teacher's own age and the class age group. Each
        // dialog writes into its own TextView.
        ArrayList<String> AgeList = new ArrayList<>(Arrays.asList("5-12", "13-19", "20-25", "26-30", "31-35", "36-40", "41-50", "50+"));
        age_lay.setOnClickListener(v -> {
            if (AgeList.size() != 0) {
                customDialog.openListDialog("SELECT AGE", AgeList, teacher_age, R.color.blue, matchedText -> {

                });
            }
        });

        LLClassAgeGroup.setOnClickListener(v -> {
            if (AgeList.size() != 0) {
                customDialog.openListDialog("SELECT AGE", AgeList, class_age_group, R.color.blue, matchedText -> {

                });
            }
        });

        // Marks the pending permission request as the camera flow before asking, so that a grant
        // later opens the camera rather than the document picker.
        profImagLay.setOnClickListener(v -> {
            isProfileIconClick = true;
            allowPermission();
        });

        // Opens the password dialog provided by CustomDialog; this screen does nothing more with
        // it.
        linUpdatePassword.setOnClickListener(v -> customDialog.showUpdatePassword());

        // Each of these views is routed to onClick, which dispatches on the view id to either
        // navigation, a selection dialog or a document pick.
        cpd_logs.setOnClickListener(Profile_New.this);
        observation.setOnClickListener(Profile_New.this);
        reading.setOnClickListener(Profile_New.this);
        linPoliciesMyRecord.setOnClickListener(Profile_New.this);
        linFeedbackMyRecord.setOnClickListener(Profile_New.this);
        linComplaint.setOnClickListener(Profile_New.this);
        class_logs.setOnClickListener(Profile_New.this);
        pen_profile.setOnClickListener(Profile_New.this);
        linAttendanceRegister.setOnClickListener(Profile_New.this);
        linCourse.setOnClickListener(Profile_New.this);
        linFees.setOnClickListener(Profile_New.this);
        linEmergencyContact.setOnClickListener(Profile_New.this);
        linTimeAtte.setOnClickListener(Profile_New.this);
        linTutorials.setOnClickListener(Profile_New.this);
        linILP.setOnClickListener(Profile_New.this);
        linFeedback.setOnClickListener(Profile_New.this);
        linAwards.setOnClickListener(Profile_New.this);
        linPolicies.setOnClickListener(Profile_New.this);
        LLqualification_Level.setOnClickListener(Profile_New.this);
        add_ProofofQualification.setOnClickListener(Profile_New.this);
        add_identiicationdoc.setOnClickListener(Profile_New.this);
        add_EnglishLanguageProficiency.setOnClickListener(Profile_New.this);
        add_EmploymentReferences.setOnClickListener(Profile_New.this);

        // Each document section gets its own vertical list, so the four adapters that
        // setdocumentData creates can be attached independently.
        RVEnglishLanguageProficiency.setLayoutManager(new LinearLayoutManager(Profile_New.this));
        RVProofofQualification.setLayoutManager(new LinearLayoutManager(Profile_New.this));
        RVEmploymentReferences.setLayoutManager(new LinearLayoutManager(Profile_New.this));
        RVidentiicationdoc.setLayoutManager(new LinearLayoutManager(Profile_New.this));
        // These section views are bound here rather than in findIds. They must exist before
        // setdocumentData runs, since that method toggles their visibility.
        no_record_found_EmploymentReferences = findViewById(R.id.no_record_found_EmploymentReferences);
        no_record_found_ProofofQualification = findViewById(R.id.no_record_found_ProofofQualification);
        no_record_found_EnglishLanguageProficiency = findViewById(R.id.no_record_found_EnglishLanguageProficiency);
        no_record_found_id = findViewById(R.id.no_record_found_id);
        imgInfo_ID = findViewById(R.id.imgInfo_ID);
        imgInfo_EnglishLanguageProficiency = findViewById(R.id.imgInfo_EnglishLanguageProficiency);
        imgInfo_ProofofQualification = findViewById(R.id.imgInfo_ProofofQualification);
        imgInfo_EmploymentReferences = findViewById(R.id.imgInfo_EmploymentReferences);
        imgInfo_QualificationTitle = findViewById(R.id.imgInfo_QualificationTitle);
        imgInfo_QualificationLevel = findViewById(R.id.imgInfo_QualificationLevel);
        imgInfo_EnglishLevel = findViewById(R.id.imgInfo_EnglishLevel);
        imgInfo_CourseType = findViewById(R.id.imgInfo_CourseType);

        // The info icons share the activity's onClick, which shows a fixed help text for each icon
        // through showAlerts.
        imgInfo_ID.setOnClickListener(this);
        imgInfo_EnglishLanguageProficiency.setOnClickListener(this);
        imgInfo_ProofofQualification.setOnClickListener(this);
        imgInfo_EmploymentReferences.setOnClickListener(this);
        imgInfo_QualificationTitle.setOnClickListener(this);
        imgInfo_QualificationLevel.setOnClickListener(this);
        imgInfo_EnglishLevel.setOnClickListener(this);
        imgInfo_CourseType.setOnClickListener(this);
        // Starts the lists empty so that validate and setdocumentData find empty lists rather than
        // null before the profile response replaces them.
        IDlist = new ArrayList<>();
        EngLanglist = new ArrayList<>();
        Profflist = new ArrayList<>();
        EmpReflist = new ArrayList<>();
    }

    /**
     * Requests both CAMERA and WRITE_EXTERNAL_STORAGE with code 100 if either one is missing;
     * onRequestPermissionsResult then continues the flow. If both are already granted, the camera
     * opens directly.
     */
    private void allowPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Profile_New.this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            captureImage();
        }
    }

    /**
     * Handles two results. Code 100 is the camera, which wrote its full-size image to
     * imageStoragePath. PDF_AND_IMAGE_FILE is the document picker, and its Uri is turned into a
     * DocumentListModel for the section held in documentindex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result carries no image data. The photo is read back from the path that
        // captureImage stored, after the gallery is told about the new file.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                CameraUtils.refreshGallery(getApplicationContext(), imageStoragePath);
                previewCapturedImage();
            }
        } else if (requestCode == PDF_AND_IMAGE_FILE && resultCode == RESULT_OK) {

            // Uris whose text contains "com.google.android.apps" cannot be mapped to a local path
            // by getFilePath. They are copied by DownloadAsyncTask instead, and the activity,
            // registered as its callback, receives the local path in getResultFromAsynTask.
            if (isGoogleDrive(data.getData())) {
                DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(data.getData(), Profile_New.this);
                downloadAsyncTask.execute();
                downloadAsyncTask.callback = this;
            } else {
                // CheckDocumentData rejects a null path or an unsupported extension before
                // getDocumentData runs. getDocumentData would fail on a null path because it
                // builds a File from it.
                if (CheckDocumentData(data)) {
                    // A documentindex outside 1 to 4 adds nothing, but setdocumentData still runs
                    // and refreshes all sections.
                    switch (documentindex) {
                        case 1:
                            IDlist.add(getDocumentData(data));
                            break;
                        case 2:
                            EngLanglist.add(getDocumentData(data));
                            break;
                        case 3:
                            Profflist.add(getDocumentData(data));
                            break;
                        case 4:
                            EmpReflist.add(getDocumentData(data));
                            break;
                    }
                    setdocumentData();
                }
            }

        }
    }

    /**
     * Decodes the photo through CameraUtils, shows it, then compresses it as JPEG at quality 100
     * and Base64-encodes it. Base64.DEFAULT inserts line breaks into the output. If decoding
     * yields null, compress throws a NullPointerException that is caught, and encodedImage keeps
     * its earlier value.
     */
    private void previewCapturedImage() {
        try {
            bitmap = CameraUtils.optimizeBitmap(8, imageStoragePath);
            profImg.setImageBitmap(bitmap);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached when permission was denied and the system will not show a rationale. Pressing OK
     * sends the user to the app settings through CameraUtils.
     */
    private void showPermissionsAlert() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("OK", (dialog, which) -> CameraUtils.openSettings(Profile_New.this))
                .show();
    }

    /**
     * Asks CameraUtils for an output file of media type 1 and records its absolute path. The Uri
     * for that file goes into EXTRA_OUTPUT, so the camera writes the full image there.
     * onActivityResult later reads it back from imageStoragePath.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 1 = image media type
        File file = CameraUtils.getOutputMediaFile(1);
        // When no file can be created, imageStoragePath keeps whatever value it held before, and
        // the Uri is still built from the null file.
        if (file != null)
            imageStoragePath = file.getAbsolutePath();

        Uri fileUri = CameraUtils.getOutputMediaFileUri(getApplicationContext(), file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 100);
    }

    /**
     * Creates the helpers that the rest of the activity shares: progress dialog, preferences,
     * connectivity check and custom dialogs.
     */
    private void init() {
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        connectionDetector = new ConnectionDetector(this);
        customDialog = new CustomDialog(this);
    }

    private void findIds() {
        teacher_greeting_name = findViewById(R.id.teacher_greeting_name);
        linUpdatePassword = findViewById(R.id.linUpdatePassword);
        profImagLay = findViewById(R.id.profImagLay);
        profImg = findViewById(R.id.profImg);
        academy_name = findViewById(R.id.academy_name);
        academy_id = findViewById(R.id.academy_id);

        teacher_name = findViewById(R.id.teacher_name);
        teacher_gender = findViewById(R.id.teacher_gender);
        teacher_age = findViewById(R.id.teacher_age);
        teacher_email = findViewById(R.id.teacher_email);
        teacher_number = findViewById(R.id.teacher_number);
        // The field update_profile_btn holds the view with id update_profile_btns, which is the
        // button wired in onCreate. The view with id update_profile_btn goes to
        // update_profile_btn_extra further down and is hidden.
        update_profile_btn = findViewById(R.id.update_profile_btns);
        gender_lay = findViewById(R.id.gender_lay);
        age_lay = findViewById(R.id.age_lay);
        rvClassList = findViewById(R.id.rvClassList);
        etName1 = findViewById(R.id.etName1);
        etRelation1 = findViewById(R.id.etRelation1);
        etPhone1 = findViewById(R.id.etPhone1);
        etEmail1 = findViewById(R.id.etEmail1);
        etName2 = findViewById(R.id.etName2);
        etRelation2 = findViewById(R.id.etRelation2);
        etPhone2 = findViewById(R.id.etPhone2);
        etEmail2 = findViewById(R.id.etEmail2);
        etMedicalRecord = findViewById(R.id.etMedicalRecord);

        frmlayout = findViewById(R.id.main_lay);
        class_logs = findViewById(R.id.class_logs);
        observation = findViewById(R.id.observation);
        reading = findViewById(R.id.reading);
        linPoliciesMyRecord = findViewById(R.id.linPoliciesMyRecord);
        linFeedbackMyRecord = findViewById(R.id.linFeedbackMyRecord);
        linComplaint = findViewById(R.id.linComplaintMyRecord);
        cpd_logs = findViewById(R.id.cpd_logs);
        pen_profile = findViewById(R.id.pen_profile);
        linAttendanceRegister = findViewById(R.id.linAttendanceRegister);
        linCourse = findViewById(R.id.linCourse);
        linFees = findViewById(R.id.linFees);
        linEmergencyContact = findViewById(R.id.linEmergencyContact);
        linTimeAtte = findViewById(R.id.linTimeAtte);
        linTutorials = findViewById(R.id.linTutorials);
        linILP = findViewById(R.id.linILP);
        linFeedback = findViewById(R.id.linFeedback);
        linAwards = findViewById(R.id.linAwards);
        linPolicies = findViewById(R.id.linPolicies);

        teacher_birthdate = findViewById(R.id.teacher_birthdate);
        teacher_email = findViewById(R.id.teacher_email);
        english_level = findViewById(R.id.english_level);
        teaching_days = findViewById(R.id.teaching_days);
        edt_Address = findViewById(R.id.edt_Address);
        teacher_number = findViewById(R.id.teacher_number);
        edt_Country = findViewById(R.id.edt_Country);
        teacher_city = findViewById(R.id.teacher_city);
        higest_qualification = findViewById(R.id.higest_qualification);
        class_age_group = findViewById(R.id.class_age_group);
        teacher_coursetype = findViewById(R.id.teacher_coursetype);
        avg_class_size = findViewById(R.id.avg_class_size);
        teacher_teaching_hours = findViewById(R.id.teacher_teaching_hours);
        ToughtAt = findViewById(R.id.ToughtAt);
        taughtatother = findViewById(R.id.taughtatother);
        professional_background = findViewById(R.id.professional_background);
        edt_areasofintrest = findViewById(R.id.edt_areasofintrest);

        academy_lay = findViewById(R.id.academy_lay);
        LLEmail = findViewById(R.id.LLEmail);

        // The academy section and the email row are forced visible whatever the layout declares.
        academy_lay.setVisibility(View.VISIBLE);
        LLEmail.setVisibility(View.VISIBLE);

        gender_lay = findViewById(R.id.gender_lay);
        age_lay = findViewById(R.id.age_lay);
        LLBdate = findViewById(R.id.LLBdate);
        LLCourseType = findViewById(R.id.LLCourseType);
        LLEnglishLevel = findViewById(R.id.LLEnglishLevel);
        LLTaughtAt = findViewById(R.id.LLTaughtAt);
//      Taught at other
        LLOther = findViewById(R.id.LLOther);
        LLTeachingDays = findViewById(R.id.LLTeachingDays);
        LLClassAgeGroup = findViewById(R.id.LLClassAgeGroup);

        LLEthnicity = findViewById(R.id.LLEthnicity);
        LLEmpstatus = findViewById(R.id.LLEmpstatus);
        LLAbilityStatus = findViewById(R.id.LLAbilityStatus);

        add_identiicationdoc = findViewById(R.id.add_identiicationdoc);
        add_EnglishLanguageProficiency = findViewById(R.id.add_EnglishLanguageProficiency);
        RVEnglishLanguageProficiency = findViewById(R.id.RVEnglishLanguageProficiency);
        add_ProofofQualification = findViewById(R.id.add_ProofofQualification);
        RVProofofQualification = findViewById(R.id.RVProofofQualification);
        add_EmploymentReferences = findViewById(R.id.add_EmploymentReferences);
        RVEmploymentReferences = findViewById(R.id.RVEmploymentReferences);
        LLqualification_Level = findViewById(R.id.LLqualification_Level);
        qualification_Level = findViewById(R.id.qualification_Level);
        RVidentiicationdoc = findViewById(R.id.RVidentiicationdoc);
        tech_support = findViewById(R.id.tech_support);
        teacher_Ethnicity = findViewById(R.id.teacher_Ethnicity);
        tv_EmpStatus = findViewById(R.id.tv_EmpStatus);
        teacher_AbilityStatus = findViewById(R.id.teacher_AbilityStatus);
        // Both each row and its inner text view are routed to onClick. The text-view cases just
        // call performClick on the row, so either tap opens the same dialog.
        LLCourseType.setOnClickListener(Profile_New.this);
        teacher_coursetype.setOnClickListener(Profile_New.this);
        LLEnglishLevel.setOnClickListener(Profile_New.this);
        english_level.setOnClickListener(Profile_New.this);
        teacher_birthdate.setOnClickListener(Profile_New.this);
        LLBdate.setOnClickListener(Profile_New.this);
        LLTaughtAt.setOnClickListener(Profile_New.this);
        LLTeachingDays.setOnClickListener(Profile_New.this);
        ToughtAt.setOnClickListener(Profile_New.this);
        tech_support.setOnClickListener(Profile_New.this);
        LLEthnicity.setOnClickListener(Profile_New.this);
        LLEmpstatus.setOnClickListener(Profile_New.this);
        LLAbilityStatus.setOnClickListener(Profile_New.this);
        update_profile_btn_extra = findViewById(R.id.update_profile_btn);
        update_profile_btn_extra.setVisibility(View.GONE);
        privacyTxt = findViewById(R.id.privacyTxt);
        termsTxt = findViewById(R.id.termsTxt);
        // The terms and privacy strings are HTML string resources, rendered with Html.fromHtml so
        // their markup shows as styled text.
        termsTxt.setText(Html.fromHtml(getString(R.string.terms)));
        privacyTxt.setText(Html.fromHtml(getString(R.string.privacy)));
        // Each label opens a fixed page in the app's web dialog, with its own title.
        termsTxt.setOnClickListener(v -> {
            customDialog.openWebDialog("https://teacher-portal.example/termsofuse.html", "Terms Of Use");
        });
        privacyTxt.setOnClickListener(v -> {
            customDialog.openWebDialog("https://teacher-portal.example/privacypoliscy.html", "Privacy Policy");
        });
    }

    /**
     * Loads the teacher's classes with teacher_id plus the session suffix from Preferences. It
     * caches two JSON strings: "class_list", the full models, and "class_list_map", from class
     * name to id. Nothing is shown on screen.
     */
    private void getClassList() {
        ArrayList<ClassListModel> classList = new ArrayList<>();
        HashMap<String, String> classListMap = new HashMap<>();
        // The class models and the name-to-id map are filled together inside the response handler.
        // A classListMap key that appears twice keeps the id of the later class.
        Json classListJson = new Json(API.GET_CLASS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            Timber.d("%s", response.toString());
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    JSONArray clsLists = response.getJSONArray("result");
                    if (clsLists.length() != 0) {
                        for (int i = 0; i < clsLists.length(); i++) {
                            JSONObject cls = clsLists.getJSONObject(i);
                            // id, class_name, course_id, level_id and student_id are read with
                            // strict getters. If any one is absent, a JSONException leaves the
                            // loop, the catch swallows it, and neither cache is written for this
                            // response.
                            String id = cls.getString("id");
                            String className = cls.getString("class_name");
                            String courseId = cls.getString("course_id");
                            String levelId = cls.getString("level_id");
                            String courseName = Utils.checkStringValueInJsonObject(cls, "course_name");
                            JSONArray studentId = cls.getJSONArray("student_id");
                            if (studentId.length() <= 0)
                                studentId = new JSONArray();
                            classList.add(new ClassListModel(id, className, courseId, levelId, studentId, new ArrayList<>(), courseName));
                            classListMap.put(className, id);
                        }
                        // The caches are written only when the result array is non-empty. An empty
                        // result leaves whatever earlier values Preferences holds.
                        preferences.setStringData("class_list", new Gson().toJson(classList));
                        preferences.setStringData("class_list_map", new Gson().toJson(classListMap));
                    }
                } else {
                    // A failure message may itself be a JSON object that maps field names to
                    // arrays of messages. In that case the first message of the first key is
                    // shown; for example {"teacher_id":["is required"]} shows "is required". Any
                    // other message is shown as it is.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject message = response.getJSONObject("message");
                        Toast.makeText(this, message.getJSONArray((String) message.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // The error path stops the progress dialog even though this request never starts it.
            // The dialog belongs to the profile request that runs alongside.
            progDialog.ProgressDialogStop();
            Timber.d("%s", error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(classListJson);
    }

    /**
     * Loads every student of the teacher and caches two Gson maps: "student_data_list", from
     * display name to student id, and "class_wise_student_list", the classWiseStudents field keyed
     * by class id.
     */
    private void getStudentList() {
        HashMap<String, String> studentListMap = new HashMap<>();
        Json studentListJson = new Json(API.GET_TEACHER_STUDENT + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            Timber.d("%s", response.toString());
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    JSONArray classLists = response.getJSONArray("result");
                    if (classLists.length() != 0) {
                        for (int i = 0; i < classLists.length(); i++) {
                            JSONObject cls = classLists.getJSONObject(i);

                            String firstName = "";
                            if (cls.has("firstname")) {
                                firstName = cls.getString("firstname");
                            }

                            String lastName = "";
                            if (cls.has("lastname")) {
                                lastName = cls.getString("lastname");
                            }
                            String studentId = cls.getString("studentid");
                            String classId = cls.getString("class_id");

                            // Normalises name case: "aNNA" becomes "Anna", and a one-letter name
                            // such as "a" becomes "A". A missing first or last name stays "", so
                            // the key can have a leading or trailing space, such as " Smith".
                            if (!firstName.isEmpty())
                                firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
                            if (!lastName.isEmpty())
                                lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1).toLowerCase();
                            // Display names are map keys, so two students with the same normalised
                            // name keep only the later student id, both in the flat map and within
                            // a class.
                            studentListMap.put(firstName + " " + lastName, studentId);

                            // The first student seen for a class creates that class's inner map,
                            // and later students are added to it. Putting the same map back under
                            // its key changes nothing but is harmless.
                            if (classWiseStudents == null || !classWiseStudents.containsKey(classId)) {
                                if (classWiseStudents == null)
                                    classWiseStudents = new HashMap<>();
                                HashMap<String, String> classStudents = new HashMap<>();
                                classStudents.put(firstName + " " + lastName, studentId);
                                classWiseStudents.put(classId, classStudents);
                            } else {
                                HashMap<String, String> map = classWiseStudents.get(classId);
                                map.put(firstName + " " + lastName, studentId);
                                classWiseStudents.put(classId, map);
                            }
                        }
                        // Like the class caches, these are written only for a non-empty result,
                        // and a parse failure part way through writes neither.
                        preferences.setStringData("student_data_list", new Gson().toJson(studentListMap));
                        preferences.setStringData("class_wise_student_list", new Gson().toJson(classWiseStudents));
                    }
                } else {
                    if (response.getString("message").startsWith("{")) {
                        JSONObject message = response.getJSONObject("message");
                        Toast.makeText(this, message.getJSONArray((String) message.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d("%s", error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(studentListJson);
    }

    /**
     * Fetches the profile and spreads it across the form. The response handler stops the progress
     * dialog on every path. A failure flag shows the server message; a JSON error is logged and
     * leaves the form as it was.
     */
    private void get_profile_data() {
        progDialog.ProgressDialogStart();
        Json stdJson = new Json(API.PROFILE_DATA + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    JSONObject std_obj = response.getJSONObject("result");
                    // The id is not used, but the strict getter makes a response without "id"
                    // fail, just as a missing name, gender or email does. The remaining fields go
                    // through Utils.checkStringValueInJsonObject.
                    std_obj.getString("id");
                    String std_name = std_obj.getString("name");
                    String std_gender = std_obj.getString("gender");
                    String std_email = std_obj.getString("email");
                    String std_image = Utils.checkStringValueInJsonObject(std_obj, "image");
                    String std_age = Utils.checkStringValueInJsonObject(std_obj, "teacher_age");
                    String std_phone = Utils.checkStringValueInJsonObject(std_obj, "phone");
                    //Emergency
                    String emmergency_mobile1 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_mobile1");
                    String emmergency_mobile2 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_mobile2");
                    String medical_record = Utils.checkStringValueInJsonObject(std_obj, "medical_record");
                    String emmergency_contact_name1 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_contact_name1");
                    String emmergency_contact_name2 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_contact_name2");
                    String emmergency_contact_relationshipstatus1 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_contact_relationshipstatus1");
                    String emmergency_contact_relationshipstatus2 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_contact_relationshipstatus2");
                    String emmergency_contact_email1 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_contact_email1");
                    String emmergency_contact_email2 = Utils.checkStringValueInJsonObject(std_obj, "emmergency_contact_email2");
                    //others
                    String teacher_address = Utils.checkStringValueInJsonObject(std_obj, "address");
                    String teacher_birthdate = Utils.checkStringValueInJsonObject(std_obj, "teacher_birthdate");
                    String country = Utils.checkStringValueInJsonObject(std_obj, "country");
                    String city = Utils.checkStringValueInJsonObject(std_obj, "city");
                    String ethnicity = Utils.checkStringValueInJsonObject(std_obj, "ethnicity");
                    String employment_status = Utils.checkStringValueInJsonObject(std_obj, "employment_status");
                    String ability_status = Utils.checkStringValueInJsonObject(std_obj, "ability_status");
                    String teacher_qualifications = Utils.checkStringValueInJsonObject(std_obj, "teacher_qualifications");
                    String class_age_group = Utils.checkStringValueInJsonObject(std_obj, "class_age_group");
                    String course_type = Utils.checkStringValueInJsonObject(std_obj, "course_type");
                    String english_level = Utils.checkStringValueInJsonObject(std_obj, "english_level");
                    String average_class_size = Utils.checkStringValueInJsonObject(std_obj, "average_class_size");
                    String teaching_hours_week = Utils.checkStringValueInJsonObject(std_obj, "teaching_hours_week");
                    String teaching_days = Utils.checkStringValueInJsonObject(std_obj, "teaching_days");
                    String taught_at = Utils.checkStringValueInJsonObject(std_obj, "taught_at");
                    String taught_at_other_description = Utils.checkStringValueInJsonObject(std_obj, "taught_at_other_description");
                    String professional_background = Utils.checkStringValueInJsonObject(std_obj, "professional_background");
                    String area_of_interest = Utils.checkStringValueInJsonObject(std_obj, "area_of_interest");
                    String qualification_level = Utils.checkStringValueInJsonObject(std_obj, "qualification_level");

                    // The name is cached because the tech-support chat reads "teacher_name" from
                    // Preferences when it builds the chat user.
                    preferences.setStringData("teacher_name", std_name);
                    teacher_greeting_name.setText("Hello " + std_name);
                    teacher_name.setText(std_name);
                    teacher_gender.setText(std_gender);
                    teacher_email.setText(std_email);
                    teacher_age.setText(std_age);
                    teacher_number.setText(std_phone);
                    teacher_Ethnicity.setText(ethnicity);
                    tv_EmpStatus.setText(employment_status);
                    teacher_AbilityStatus.setText(ability_status);
                    // A null or blank image value shows the bundled user drawable. Otherwise
                    // Picasso loads the URL with the placeholder, and the NO_STORE policies keep
                    // the result out of Picasso's memory and disk caches.
                    if (std_image != null) {
                        if (!std_image.trim().isEmpty()) {
                            Picasso.get().load(std_image)
                                    .memoryPolicy(MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_STORE)
                                    .placeholder(R.drawable.user)
                                    .into(profImg);
                        } else {
                            profImg.setImageResource(R.drawable.user);
                        }
                    } else {
                        profImg.setImageResource(R.drawable.user);
                    }

                    // Replaces all four lists with the server's documents as URL entries, dropping
                    // local files that were picked but not yet posted. The four arrays are read
                    // strictly, so a response lacking any of them fails. The key
                    // "language_proficienc" is also the one updateprofile posts.
                    IDlist = getArrayfromJsonArray(std_obj.getJSONArray("identification_document"));
                    EngLanglist = getArrayfromJsonArray(std_obj.getJSONArray("language_proficienc"));
                    Profflist = getArrayfromJsonArray(std_obj.getJSONArray("qualification_document"));
                    EmpReflist = getArrayfromJsonArray(std_obj.getJSONArray("employment_reference"));

                    // Academy name and code come from Preferences, not from this response.
                    academy_name.setText(preferences.getStringData("franchise_name"));
                    academy_id.setText(preferences.getStringData("franchise_code"));
                    etName1.setText(emmergency_contact_name1);
                    etName2.setText(emmergency_contact_name2);
                    etRelation1.setText(emmergency_contact_relationshipstatus1);
                    etRelation2.setText(emmergency_contact_relationshipstatus2);
                    etPhone1.setText(emmergency_mobile1);
                    etPhone2.setText(emmergency_mobile2);
                    etEmail1.setText(emmergency_contact_email1);
                    etEmail2.setText(emmergency_contact_email2);
                    etMedicalRecord.setText(medical_record);
//                  Other
                    edt_Address.setText(teacher_address);
                    // Local variables in this handler share names with several fields, so
                    // Profile_New.this or this is needed to reach the views.
                    Profile_New.this.teacher_birthdate.setText(teacher_birthdate);
                    edt_Country.setText(country);
                    teacher_city.setText(city);
                    higest_qualification.setText(teacher_qualifications);
                    Profile_New.this.class_age_group.setText(class_age_group);
                    teacher_coursetype.setText(course_type);
                    Profile_New.this.english_level.setText(english_level);
                    avg_class_size.setText(average_class_size);
                    teacher_teaching_hours.setText(teaching_hours_week);
                    Profile_New.this.teaching_days.setText(teaching_days);
                    ToughtAt.setText(taught_at);
                    // On load, the "Other" description row appears only when a description exists
                    // and taught_at contains "Other". The Taught At dialog callback shows the row
                    // whenever "Other" is selected, even with no description.
                    if (!taught_at_other_description.isEmpty() && taught_at.contains("Other")) {
                        LLOther.setVisibility(View.VISIBLE);
                    } else {
                        LLOther.setVisibility(View.GONE);
                    }
                    taughtatother.setText(taught_at_other_description);
                    Profile_New.this.professional_background.setText(professional_background);
                    edt_areasofintrest.setText(area_of_interest);
                    this.qualification_Level.setText(qualification_level);

                    // Rebuilds the document adapters over the freshly assigned lists. The old
                    // adapters still point at the replaced list objects.
                    setdocumentData();
                } else {
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                progDialog.ProgressDialogStop();
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d("%s", error.toString());
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(stdJson);
    }

    /**
     * Dispatches on view id. Navigation cases start other screens. Selection cases open
     * CustomDialog pick lists that write into the given TextView. Document cases set documentindex
     * before picking. Info icons show fixed help text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cpd_logs:
                startActivity(new Intent(Profile_New.this, Profile_cpd_logs.class));
                break;

            case R.id.pen_profile:
                startActivity(new Intent(Profile_New.this, Pen_profile.class));
                break;

            case R.id.linComplaintMyRecord:
                startActivity(new Intent(Profile_New.this, Profile_complaints.class));
                break;

            case R.id.class_logs:
                startActivity(new Intent(Profile_New.this, Profile_class_logs.class));
                break;

            case R.id.observation:
                startActivity(new Intent(Profile_New.this, Profile_observation.class));
                break;

            case R.id.reading:
                startActivity(new Intent(Profile_New.this, Profile_reading.class));
                break;

            case R.id.linAttendanceRegister:
                startActivity(new Intent(Profile_New.this, Timetable_Attendance.class));
                break;

            case R.id.linCourse:
                startActivity(new Intent(Profile_New.this, CourseProfile.class));
                break;

            case R.id.linFees:
                startActivity(new Intent(Profile_New.this, FeesScreen.class));
                break;

            case R.id.linAwards:
                startActivity(new Intent(Profile_New.this, Certifications_new.class));
                break;

            case R.id.linEmergencyContact:
                startActivity(new Intent(Profile_New.this, EmergencyContact.class));
                break;

            case R.id.linILP:
                startActivity(new Intent(Profile_New.this, Profile_individual_learning_plan_teacher.class));
                break;

            case R.id.linTutorials:
                startActivity(new Intent(Profile_New.this, Profile_tutorials_new.class));
                break;

            case R.id.linTimeAtte:
                startActivity(new Intent(Profile_New.this, AttendanceRegister.class));
                break;

            // Feedback and policies each use one screen for two audiences, told apart by the
            // "from" extra: "student" for the student entries and "teacher" for the my-record
            // entries.
            case R.id.linFeedback:
                startActivity(new Intent(Profile_New.this, profile_feedback.class).putExtra("from", "student"));
                break;

            case R.id.linFeedbackMyRecord:
                startActivity(new Intent(Profile_New.this, profile_feedback.class).putExtra("from", "teacher"));
                break;


            // Multi-choice dialogs write the selection into the target TextView. That text is
            // exactly what updateprofile later posts for course type, English level, taught at and
            // teaching days.
            case R.id.LLCourseType:
                customDialog.openListDialogMultiChoice("SELECT COURSE TYPE", listCoursetype, teacher_coursetype, R.color.blue, matchedText -> {

                }, R.string.blank);
                break;
            case R.id.teacher_coursetype:
                LLCourseType.performClick();
                break;

            case R.id.LLEnglishLevel:
                customDialog.openListDialogMultiChoice("SELECT ENGLISH LEVEL", listEnglishLevel, english_level, R.color.blue, matchedText -> {

                }, R.string.blank);
                break;
            case R.id.english_level:
                LLEnglishLevel.performClick();
                break;

            // After the selection is made, the "Other" description row follows the text. It is a
            // substring test, so any selection whose text contains "Other" shows the row.
            case R.id.LLTaughtAt:
                customDialog.openListDialogMultiChoice("SELECT TAUGHT AT", listTaughtAt, ToughtAt, R.color.blue, matchedText -> {
                    if (ToughtAt.getText().toString().contains("Other")) {
                        LLOther.setVisibility(View.VISIBLE);
                    } else {
                        LLOther.setVisibility(View.GONE);
                    }
                }, R.string.blank);
                break;
            case R.id.ToughtAt:
                LLTaughtAt.performClick();
                break;

            // Only the row is wired for teaching days; findIds gives the teaching_days text view
            // no listener of its own.
            case R.id.LLTeachingDays:
                customDialog.openListDialogMultiChoice("SELECT TEACHING DAYS", listTeachingDays, teaching_days, R.color.blue, matchedText -> {

                }, R.string.blank);
                break;

            case R.id.linPoliciesMyRecord:
                startActivity(new Intent(Profile_New.this, profile_policies.class).putExtra("from", "teacher"));
                break;

            case R.id.linPolicies:
                startActivity(new Intent(Profile_New.this, profile_policies.class).putExtra("from", "student"));
                break;
            case R.id.LLqualification_Level:
                customDialog.openListDialog("SELECT QUALIFICATION LEVEL", listQualificationlevel, qualification_Level, R.color.blue, matchedText -> {

                });
                break;

            case R.id.LLEthnicity:
                customDialog.openListDialog("SELECT ETHNICITY", listEthencity, teacher_Ethnicity, R.color.blue, matchedText -> {

                });
                break;

            case R.id.LLAbilityStatus:
                customDialog.openListDialog("SELECT ABILITY STATUS", listAbilityStatus, teacher_AbilityStatus, R.color.blue, matchedText -> {

                });
                break;

            case R.id.LLEmpstatus:
                customDialog.openListDialog("SELECT EMPLOYMENT STATUS", listEmploymentStatus, tv_EmpStatus, R.color.blue, matchedText -> {

                });
                break;
            case R.id.LLBdate:
                // The date picker writes the chosen date into teacher_birthdate, and updateprofile
                // posts that text as "birthdate".
                Utils.openDatePickerDialog(this, teacher_birthdate, false, true);
                break;
            case R.id.teacher_birthdate:
                LLBdate.performClick();
                break;
            // Each add button records its section number before fireIntentImageAndPdf, since the
            // picker result arrives later with no other sign of which section asked.
            case R.id.add_identiicationdoc:
                documentindex = 1;
                fireIntentImageAndPdf();
                break;
            case R.id.add_EnglishLanguageProficiency:
                documentindex = 2;
                fireIntentImageAndPdf();
                break;
            case R.id.add_ProofofQualification:
                documentindex = 3;
                fireIntentImageAndPdf();
                break;
            case R.id.add_EmploymentReferences:
                documentindex = 4;
                fireIntentImageAndPdf();
                break;
            // Opens the support chat, then updates the chat user with the cached teacher id and
            // name and a fixed AppName value in custom data. A name that has not yet been cached
            // comes from whatever Preferences returns.
            case R.id.tech_support:
                HelpCrunch.showChatScreen(this);
                HashMap<String, String> map = new HashMap<>();
                map.put("AppName", "veldanor");
                HCUser user = new HCUser.Builder()
                        .withUserId(preferences.getStringData("teacher_id"))
                        .withName(preferences.getStringData("teacher_name"))
                        .withCustomData(map)
                        .build();
                HelpCrunch.updateUser(user);
                break;
            // Each info icon shows a fixed explanatory text in a non-cancelable dialog.
            case R.id.imgInfo_ID:
                showAlerts("Please upload a proof of ID to confirm your identity e.g. passport, driving license, ID card etc. Please make sure this is translated in English.");
                break;
            case R.id.imgInfo_EnglishLanguageProficiency:
                showAlerts("The minimum competence level is ESOL Level 2 or IELTS 6.0 equivalent. If you do not have a certification to prove this we will use our Northwind Diagnostic Assessment App for English assessment purposes.");
                break;
            case R.id.imgInfo_ProofofQualification:
                showAlerts("Please upload proof of your highest qualification, include transcripts if required. Please note these documents must be translated into English by an approved translator.");
                break;
            case R.id.imgInfo_QualificationTitle:
                showAlerts("E.g. MA in English Language.");
                break;
            case R.id.imgInfo_EmploymentReferences:
                showAlerts("Please upload your employment references. [Note: These must confirm a minimum 380 hours of teaching over the last 2 years.]");
                break;
            case R.id.imgInfo_QualificationLevel:
                showAlerts("Please select your highest qualification.");
                break;
            case R.id.imgInfo_EnglishLevel:
                showAlerts("Please select the English level that you have taught or are currently teaching.");
                break;
            case R.id.imgInfo_CourseType:
                showAlerts("Please select the course that you have taught or are currently teaching.");
                break;

        }

    }

    /**
     * Checks run in order, and the first failure shows one toast and stops, so the user fixes one
     * field at a time. Identification, English-proficiency and qualification documents are
     * required; employment references are not.
     */
    private void validate() {
        if (teacher_name.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
        } else if (teacher_gender.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select gender", Toast.LENGTH_SHORT).show();
        } else if (teacher_age.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select age", Toast.LENGTH_SHORT).show();
        } else if (teacher_number.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
        } else if (IDlist == null || IDlist.size() <= 0) {
            Toast.makeText(this, "Please upload identification document.", Toast.LENGTH_SHORT).show();
        } else if (edt_Address.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter your address", Toast.LENGTH_SHORT).show();
        } else if (teacher_birthdate.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select your birthdate", Toast.LENGTH_SHORT).show();
        } else if (edt_Country.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter country", Toast.LENGTH_SHORT).show();
        } else if (teacher_city.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter city", Toast.LENGTH_SHORT).show();
        } else if (teacher_Ethnicity.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select ethnicity", Toast.LENGTH_SHORT).show();
        } else if (tv_EmpStatus.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please employment status", Toast.LENGTH_SHORT).show();
        } else if (teacher_AbilityStatus.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please ability status", Toast.LENGTH_SHORT).show();
        } else if (EngLanglist == null || EngLanglist.size() <= 0) {
            Toast.makeText(this, "Please upload english language proficiency document.", Toast.LENGTH_SHORT).show();
        } else if (Profflist == null || Profflist.size() <= 0) {
            Toast.makeText(this, "Please upload proof of qualification document.", Toast.LENGTH_SHORT).show();
        } else if (!etEmail1.getText().toString().isEmpty() && !isValidEmail(etEmail1.getText().toString().trim())) {
            Toast.makeText(this, "Please enter valid email.", Toast.LENGTH_SHORT).show();
        } else if (!etEmail2.getText().toString().isEmpty() && !isValidEmail(etEmail2.getText().toString().trim())) {
            Toast.makeText(this, "Please enter valid email.", Toast.LENGTH_SHORT).show();
        } else {
            updateprofile();
        }
    }

    /**
     * Reads every field at the moment of sending and starts the progress dialog. It posts the
     * payload through the session helper, and on any response shows its message and reloads the
     * profile.
     */
    private void updateprofile() {
        progDialog.ProgressDialogStart();
        JSONObject params = new JSONObject();
        String teacher_address = edt_Address.getText().toString();
        String teacher_birthdate = this.teacher_birthdate.getText().toString();
        String country = edt_Country.getText().toString();
        String city = teacher_city.getText().toString();
        String ethnicity = teacher_Ethnicity.getText().toString();
        String employment_status = tv_EmpStatus.getText().toString();
        String ability_status = teacher_AbilityStatus.getText().toString();
        String teacher_qualifications = higest_qualification.getText().toString();
        String class_age_group = this.class_age_group.getText().toString();
        String course_type = teacher_coursetype.getText().toString();
        String english_level = this.english_level.getText().toString();
        String average_class_size = avg_class_size.getText().toString();
        String teaching_hours_week = teacher_teaching_hours.getText().toString();
        String teaching_days = this.teaching_days.getText().toString();
        String taught_at = ToughtAt.getText().toString();
        // The "Other" description is posted only while its row is visible; otherwise "" is sent,
        // even if the field still holds text.
        String taught_at_other_description = LLOther.getVisibility() == View.VISIBLE ? taughtatother.getText().toString() : "";
        String professional_background = this.professional_background.getText().toString();
        String area_of_interest = edt_areasofintrest.getText().toString();
        String qualification_level = this.qualification_Level.getText().toString();
        try {
            // accumulate on a key that is not yet present behaves like put. Each key here is added
            // once, so every value stays a scalar or a single array.
            params.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            params.accumulate("name", teacher_name.getText());
            params.accumulate("gender", teacher_gender.getText());
            params.accumulate("age", teacher_age.getText());
            params.accumulate("phone", teacher_number.getText());
            params.accumulate("teacher_image", encodedImage);
            params.accumulate("emmergency_contact_name1", etName1.getText().toString().trim());
            params.accumulate("emmergency_contact_relationshipstatus1", etRelation1.getText().toString().trim());
            params.accumulate("emmergency_mobile1", etPhone1.getText().toString().trim());
            params.accumulate("emmergency_contact_email1", etEmail1.getText().toString().trim());
            params.accumulate("emmergency_contact_name2", etName2.getText().toString().trim());
            params.accumulate("emmergency_contact_relationshipstatus2", etRelation2.getText().toString().trim());
            params.accumulate("emmergency_mobile2", etPhone2.getText().toString().trim());
            params.accumulate("emmergency_contact_email2", etEmail2.getText().toString().trim());
            params.accumulate("medical_record", etMedicalRecord.getText().toString().trim());
//            Others
            params.accumulate("address", teacher_address);
            params.accumulate("birthdate", teacher_birthdate);
            params.accumulate("country", country);
            params.accumulate("city", city);
            params.accumulate("ethnicity", ethnicity);
            params.accumulate("employment_status", employment_status);
            params.accumulate("ability_status", ability_status);
            params.accumulate("teacher_qualifications", teacher_qualifications);
            params.accumulate("class_age_group", class_age_group);
            params.accumulate("course_type", course_type);
            params.accumulate("english_level", english_level);
            params.accumulate("average_class_size", average_class_size);
            params.accumulate("teaching_hours_week", teaching_hours_week);
            params.accumulate("teaching_days", teaching_days);
            params.accumulate("taught_at", taught_at);
            params.accumulate("taught_at_other_description", taught_at_other_description);
            params.accumulate("professional_background", professional_background);
            params.accumulate("area_of_interest", area_of_interest);
            // Every update made from this screen sets this flag to true.
            params.accumulate("is_set_tesol_profile", true);
            params.accumulate("qualification_level", qualification_level);

            // Local entries are read from disk and sent as Base64 in "file". Server entries are
            // sent with an empty "file" and only their name.
            params.accumulate("identification_document", getjsonArrayfromList(IDlist));
            params.accumulate("qualification_document", getjsonArrayfromList(Profflist));
            params.accumulate("employment_reference", getjsonArrayfromList(EmpReflist));
            params.accumulate("language_proficienc", getjsonArrayfromList(EngLanglist));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response handler does not check the success flag. It shows the server message and
        // then calls get_profile_data, which replaces the document lists with the server's view of
        // them.
        Json stdJson = new Json(API.UPDATE_PROFILE, preferences.getSessionPost(params), response -> {
            progDialog.ProgressDialogStop();
            try {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                get_profile_data();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d("%s", error.toString());
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(stdJson);

    }

    /**
     * Static so that the camera output path outlives this activity instance within the process.
     * The result is read from it when the camera returns.
     */
    private static String imageStoragePath;

    /**
     * Code 100 serves both flows. When both requested permissions are granted, isProfileIconClick
     * picks the camera or the document picker. On refusal the request is repeated while the system
     * still allows a rationale; otherwise the settings alert is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isProfileIconClick) {
                    captureImage();
                } else {
                    // The picker accepts any type in setType, then narrows the choice to images
                    // and PDFs through EXTRA_MIME_TYPES. The chooser title is kept as it is.
                    String[] mimeTypes = {"image/*", "application/pdf"};
                    Intent intentFiles = new Intent(Intent.ACTION_GET_CONTENT);
                    intentFiles.setType("*/*");
                    intentFiles.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    startActivityForResult(Intent.createChooser(intentFiles, "Select PPT File"), PDF_AND_IMAGE_FILE);
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(Profile_New.this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    showPermissionsAlert();
                }
            }
        }
    }

    /**
     * Fixed option strings for the selection dialogs. Saved profile values are posted as the
     * chosen text, and the "Other" entry in listTaughtAt is the one that shows the description
     * row.
     */
    private void setListValue() {
        listCoursetype = new ArrayList<>();
        listCoursetype.add("General English");
        listCoursetype.add("Academic English");
        listCoursetype.add("Business English");
        listCoursetype.add("IELTS");
        listCoursetype.add("TOEFL");
        listCoursetype.add("CAE");

        listEnglishLevel = new ArrayList<>();
        listEnglishLevel.add("Beginners");
        listEnglishLevel.add("Elementary");
        listEnglishLevel.add("Pre-Intermediate");
        listEnglishLevel.add("Intermediate");
        listEnglishLevel.add("Upper-Intermediate");
        listEnglishLevel.add("Advanced");
        listEnglishLevel.add("Proficiency");

        listTeachingDays = new ArrayList<>();
        listTeachingDays.add("Monday");
        listTeachingDays.add("Tuesday");
        listTeachingDays.add("Wednesday");
        listTeachingDays.add("Thursday");
        listTeachingDays.add("Friday");
        listTeachingDays.add("Saturday");
        listTeachingDays.add("Sunday");

        listTaughtAt = new ArrayList<>();
        listTaughtAt.add("Primary School");
        listTaughtAt.add("High School");
        listTaughtAt.add("College & University");
        listTaughtAt.add("Other");

        listQualificationlevel = new ArrayList<>();
        listQualificationlevel.add("PhD");
        listQualificationlevel.add("Masters");
        listQualificationlevel.add("Undergraduate");
        listQualificationlevel.add("Diploma");
        listQualificationlevel.add("Other");

        listEthencity = new ArrayList<>();
        listEthencity.add("White British");
        listEthencity.add("White Irish");
        listEthencity.add("Any other White Background");
        listEthencity.add("Mixed White and Black Caribbean");
        listEthencity.add("Mixed White and Black African");
        listEthencity.add("Mixed White and Black Asian");
        listEthencity.add("Any other Mixed Background");
        listEthencity.add("Indian");
        listEthencity.add("Pakistani");
        listEthencity.add("Bangladeshi");
        listEthencity.add("Any other Asian Background");
        listEthencity.add("Caribbean");
        listEthencity.add("African");
        listEthencity.add("Any other Black Background");
        listEthencity.add("Chinese");
        listEthencity.add("Any other Ethnic Group");
        listEthencity.add("Not Stated");

        listEmploymentStatus = new ArrayList<>();
        listEmploymentStatus.add("Full Time Student");
        listEmploymentStatus.add("Employed - Full-Time");
        listEmploymentStatus.add("Employed - Part-Time");
        listEmploymentStatus.add("Registered Unemployed-Seeking Work");
        listEmploymentStatus.add("Unwaged - not Seeking Work");
        listEmploymentStatus.add("Not Specified");

        listAbilityStatus = new ArrayList<>();
        listAbilityStatus.add("learner consider that they have a disability");
        listAbilityStatus.add("learner consider that they don't have a disability");
        listAbilityStatus.add("no information provided");
    }

    /**
     * Clears isProfileIconClick so that, if permission must first be requested, a grant opens the
     * document picker rather than the camera. Once permission is held, the picker opens with the
     * same intent as in onRequestPermissionsResult.
     */
    private void fireIntentImageAndPdf() {
        isProfileIconClick = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Profile_New.this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            String[] mimeTypes = {"image/*", "application/pdf"};
            Intent intentFiles = new Intent(Intent.ACTION_GET_CONTENT);
            intentFiles.setType("*/*");
            intentFiles.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(Intent.createChooser(intentFiles, "Select PPT File"), PDF_AND_IMAGE_FILE);
        }
    }

    /**
     * The three authority checks identify the platform's external-storage, downloads and media
     * document providers, and getFilePath resolves each one differently.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Case-insensitive substring test on the whole Uri text. It is the same test as isGoogleDrive,
     * and getFilePath uses it to return the last path segment instead of querying a column.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return String.valueOf(uri).toLowerCase().contains("com.google.android.apps");
    }


    /**
     * Returns the display name of the first row for the Uri, or null when the query gives no
     * cursor or no rows. The cursor is closed in every case.
     */
    public static String getFilePathnew(Context context, Uri uri) {
        String fileName = null;
        Cursor cursor = null;
        try {
            String[] projection = {
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            };
            cursor = context.getContentResolver().query(uri, projection,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                fileName = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }


    /**
     * Builds a local document model from a picker result. The path is resolved by getFilePath, and
     * the extension is matched as a case-sensitive substring of that path, so ".../Scan.PDF" is
     * rejected with a toast and null is returned. The display name comes from the content provider
     * for content Uris, from the file for file Uris, and stays "" for any other scheme.
     */
    public DocumentListModel getDocumentData(Intent data) {
        Uri uri1 = data.getData();
        String fileName = "";
        String uriString = uri1.toString();
        File myFile = new File(getFilePath(Profile_New.this, uri1));
        String path = myFile.getPath();
        if (path.contains(".pdf") || path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")) {
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri1, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            } else if (uriString.startsWith("file://")) {
                fileName = myFile.getName();
            }
        } else {
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The model keeps the absolute path and isURL false. getjsonArrayfromList reads the file
        // from that path and Base64-encodes it only when the profile is sent.
        DocumentListModel documentModel = new DocumentListModel();
        documentModel.setFile_name(fileName);
        documentModel.setFilePath(myFile.getAbsolutePath());
        documentModel.setisURL(false);
        documentModel.setFile_url("");

        return documentModel;
    }

    /**
     * Pre-check for picker results. It rejects a path getFilePath cannot resolve, and any path
     * without one of the four accepted extensions, showing the same toast as getDocumentData.
     */
    public boolean CheckDocumentData(Intent data) {
        Uri uri1 = data.getData();
        String filePath = getFilePath(Profile_New.this, uri1);
        if (filePath == null) {
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return false;
        }
        File myFile = new File(filePath);
        String path = myFile.getPath();
        if (path.contains(".pdf") || path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")) {
            return true;
        } else {
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Maps a document Uri to a file-system path. An external-storage id such as
     * "primary:Download/a.pdf" becomes the external storage root plus "/Download/a.pdf", with the
     * part before the colon ignored. Downloads go to FileUtilsNew. A media id such as "image:42"
     * becomes a query of the image collection with _id=? set to "42".
     */
    public String getFilePath(Context context, Uri uri) {
        String[] selectionArgs = null;
        String selection = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                return FileUtilsNew.getRealPath(Profile_New.this, uri);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // Only image, video and audio ids switch to a collection Uri. For any other type
                // the original document Uri is queried, still with the _id selection.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        // Content Uris are resolved by reading the DATA column of the first row. Any exception,
        // including a null cursor or a missing column, is logged and the method returns null. File
        // Uris return their path; every other scheme returns null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Shows each section's list or its "no record" view depending on whether the list is empty.
     * Only the identification section also hides its add button once it has an entry, so it holds
     * one document while the others take several. All four adapters are then recreated over the
     * current list objects.
     */
    private void setdocumentData() {
        if (IDlist != null && IDlist.size() > 0) {
            add_identiicationdoc.setVisibility(View.GONE);
            no_record_found_id.setVisibility(View.GONE);
            RVidentiicationdoc.setVisibility(View.VISIBLE);
        } else {
            add_identiicationdoc.setVisibility(View.VISIBLE);
            no_record_found_id.setVisibility(View.VISIBLE);
            RVidentiicationdoc.setVisibility(View.GONE);
        }

        if (EngLanglist != null && EngLanglist.size() > 0) {
            no_record_found_EnglishLanguageProficiency.setVisibility(View.GONE);
            RVEnglishLanguageProficiency.setVisibility(View.VISIBLE);
        } else {
            no_record_found_EnglishLanguageProficiency.setVisibility(View.VISIBLE);
            RVEnglishLanguageProficiency.setVisibility(View.GONE);
        }

        if (Profflist != null && Profflist.size() > 0) {
            no_record_found_ProofofQualification.setVisibility(View.GONE);
            RVProofofQualification.setVisibility(View.VISIBLE);

        } else {
            no_record_found_ProofofQualification.setVisibility(View.VISIBLE);
            RVProofofQualification.setVisibility(View.GONE);
        }

        if (EmpReflist != null && EmpReflist.size() > 0) {
            no_record_found_EmploymentReferences.setVisibility(View.GONE);
            RVEmploymentReferences.setVisibility(View.VISIBLE);
        } else {
            no_record_found_EmploymentReferences.setVisibility(View.VISIBLE);
            RVEmploymentReferences.setVisibility(View.GONE);
        }

        // Adapter callbacks use actionState 1 to open the document and 2 to ask for deletion. The
        // section number passed to the delete dialog matches the documentindex numbering. The
        // trailing boolean is true only for the identification adapter.
        IDAdapter = new DocumentListAdapter(this, IDlist, (object, actionState) -> {
            DocumentListModel documentModel = (DocumentListModel) object;
            if (actionState == 1) { //On item click
                openDocumentViwer(documentModel);
            } else if (actionState == 2) { //delete icon
                ShowDeleteDocumentDialog(1, documentModel);
            }
        }, true);
        RVidentiicationdoc.setAdapter(IDAdapter);
        EngLangAdapter = new DocumentListAdapter(this, EngLanglist, (object, actionState) -> {
            DocumentListModel documentModel = (DocumentListModel) object;
            if (actionState == 1) { //On item click
                openDocumentViwer(documentModel);
            } else if (actionState == 2) { //delete icon
                ShowDeleteDocumentDialog(2, documentModel);
            }
        }, false);
        RVEnglishLanguageProficiency.setAdapter(EngLangAdapter);

        ProofAdapter = new DocumentListAdapter(this, Profflist, (object, actionState) -> {
            DocumentListModel documentModel = (DocumentListModel) object;
            if (actionState == 1) { //On item click
                openDocumentViwer(documentModel);
            } else if (actionState == 2) { //delete icon
                ShowDeleteDocumentDialog(3, documentModel);
            }
        }, false);
        RVProofofQualification.setAdapter(ProofAdapter);

        EmpRefAdapter = new DocumentListAdapter(this, EmpReflist, (object, actionState) -> {
            DocumentListModel documentModel = (DocumentListModel) object;
            if (actionState == 1) { //On item click
                openDocumentViwer(documentModel);
            } else if (actionState == 2) { //delete icon
                ShowDeleteDocumentDialog(4, documentModel);
            }
        }, false);
        RVEmploymentReferences.setAdapter(EmpRefAdapter);
    }

    private void openDocumentViwer(DocumentListModel documentModel) {
        if (!documentModel.isURL()) {
            if (documentModel.getFile_name().contains(".pdf")) {
                customDialog.openDocumentViewDialog(documentModel.getFilePath(), documentModel.getFile_name().contains(".pdf"), true);
            } else {
                customDialog.openDocumentViewDialog("file://" + documentModel.getFilePath(), documentModel.getFile_name().contains(".pdf"), true);
            }
        } else {
            customDialog.openDocumentViewDialog(documentModel.getFile_url(), documentModel.getFile_name().contains(".pdf"), false);
        }
    }

    /**
     * Serialises any of the four lists (the parameter shadows the IDlist field) into objects with
     * "file" and "file_name". A JSONException drops only that entry.
     */
    private JSONArray getjsonArrayfromList(ArrayList<DocumentListModel> IDlist) {
        JSONArray jsonArray = new JSONArray();
        for (DocumentListModel documentModel : IDlist) {
            if (!documentModel.isURL()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("file", Utils.convertToBase64(documentModel.getFilePath()));
                    object.put("file_name", documentModel.getFile_name());
                    jsonArray.put(object);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("file", "");
                    object.put("file_name", documentModel.getFile_name());
                    jsonArray.put(object);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Turns the server's document array into URL-backed models with a URL and a name but no local
     * path. An empty array gives an empty list.
     */
    private ArrayList<DocumentListModel> getArrayfromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<DocumentListModel> list = new ArrayList<>();
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                DocumentListModel documentModel = new DocumentListModel();
                documentModel.setFile_url(Utils.checkStringValueInJsonObject(object, "file_url"));
                documentModel.setFile_name(Utils.checkStringValueInJsonObject(object, "file_name"));
                documentModel.setisURL(true);
                list.add(documentModel);
            }
        }
        return list;
    }

    /**
     * Non-cancelable confirmation. On Yes the entry is removed through List.remove, so by equals,
     * from the section's list. The removal stays in memory until the next updateprofile posts the
     * remaining entries.
     */
    private void ShowDeleteDocumentDialog(int from, DocumentListModel documentModel) {
        new MaterialAlertDialogBuilder(this).setCancelable(false).setTitle("Delete Document!").setMessage("Are you sure you want delete this?").setPositiveButton("Yes", (dialog, which) -> {
            switch (from) {
                case 1:
                    IDlist.remove(documentModel);
                    IDAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    EngLanglist.remove(documentModel);
                    EngLangAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    Profflist.remove(documentModel);
                    ProofAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    EmpReflist.remove(documentModel);
                    EmpRefAdapter.notifyDataSetChanged();
                    break;
            }
            // setdocumentData runs after the adapter notification, so that a section emptied by
            // this delete switches to its "no record" view, and the identification add button
            // shows again.
            setdocumentData();
            dialog.dismiss();
        }).setNegativeButton("No", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * A one-button dialog that cannot be dismissed from outside; Ok cancels it.
     */
    public void showAlerts(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Profile_New.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requires a non-empty string that matches the platform's EMAIL_ADDRESS pattern in full;
     * validate applies it only to non-empty emergency emails.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Receives the local path of a file that DownloadAsyncTask copied. It files the result under
     * the current documentindex, which still holds the section chosen when the pick began unless
     * another add button was pressed meanwhile.
     */
    @Override
    public void getResultFromAsynTask(String returnedPath) {
        DocumentListModel documentModel = getDocumentData(returnedPath);
        // invalid file types were already reported to the user
        if (documentModel == null) {
            return;
        }
        switch (documentindex) {
            case 1:
                IDlist.add(documentModel);
                break;
            case 2:
                EngLanglist.add(documentModel);
                break;
            case 3:
                Profflist.add(documentModel);
                break;
            case 4:
                EmpReflist.add(documentModel);
                break;
        }
        setdocumentData();
    }

    /**
     * Decides in onActivityResult whether a picked Uri needs the async copy. It is a
     * case-insensitive substring test on the Uri text.
     */
    public boolean isGoogleDrive(Uri uri) {
        return String.valueOf(uri).toLowerCase().contains("com.google.android.apps");
    }

    /**
     * Path-based variant for copied files. Uri.fromFile always gives a file Uri, so getFilePath
     * returns the path unchanged and the name comes from File.getName: a copied
     * ".../cache/report.pdf" yields the name "report.pdf". The content branch never matches here.
     */
    public DocumentListModel getDocumentData(String filepath) {
        Uri uri1 = Uri.fromFile(new File(filepath));
        String uriString = uri1.toString();
        File myFile = new File(getFilePath(Profile_New.this, uri1));
        String path = myFile.getPath();
        String fileName = "";
        if (path.contains(".pdf") || path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")) {
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri1, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            } else if (uriString.startsWith("file://")) {
                fileName = myFile.getName();
            }
        } else {
            // Same substring extension rule as the Intent overload. A copied file without one of
            // the four extensions is reported here, and null is returned to getResultFromAsynTask.
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return null;
        }
        DocumentListModel documentModel = new DocumentListModel();
        documentModel.setFile_name(fileName);
        documentModel.setFilePath(myFile.getAbsolutePath());
        documentModel.setisURL(false);
        documentModel.setFile_url("");

        return documentModel;
    }

}
