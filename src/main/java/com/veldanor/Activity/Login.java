/*
 * Drives the sign-in screen. onCreate wires the login, forgot-password and support controls and,
 * when a network is present, runs a server version check that can skip straight to the next
 * screen. A login goes through validate, then getDeviceToken, then login. A successful response
 * either stores the session through setLoginData or, when the account has no profile flag, opens a
 * full-screen profile dialog. In that dialog, picked image or PDF files land in one of four
 * document lists, chosen by the shared documentindex field. validateAndUpdate sends the form with
 * the files base64-encoded and then stores the session.
 */
package com.veldanor.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.iid.FirebaseInstanceId;
import com.helpcrunch.library.core.HelpCrunch;
import com.helpcrunch.library.core.models.user.HCUser;
import com.veldanor.R;
import com.veldanor.adapter.DocumentListAdapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.DocumentListModel;
import com.veldanor.ui.base.Base;
import com.veldanor.utils.CallBackTask;
import com.veldanor.utils.DownloadAsyncTask;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as the click listener for the profile dialog's pickers, info icons and add-document
 * cards, and as the CallBackTask that receives a local file path after a remote file has been
 * fetched.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, CallBackTask {

    LinearLayout loginlayout, forgot_password_layout;
    CardView loginbtn, forgot_password_btn, loginDailogbtn, update_profile_btn;
    EditText emailid, emailidedt, password, teacher_name, teacher_number, edt_Address, edt_Country, teacher_city, higest_qualification, avg_class_size, teacher_teaching_hours, taughtatother, professional_background, edt_areasofintrest;
    TextView txtForgot, login_forgot_txt, txtf, teacher_gender, teacher_age, etRelation1, etName1, etPhone1, etPhone2, etEmail1, etEmail2, etName2, etRelation2, etMedicalRecord, header_txt;
    RelativeLayout loginDailogrelative;
    View header_view;
    // LinearLayout
    LinearLayout gender_lay, age_lay, LLBdate, LLEnglishLevel, LLCourseType, LLTaughtAt, LLTeachingDays, LLOther, LLClassAgeGroup, LLEthnicity, LLEmpstatus, LLAbilityStatus;

    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is still true closes the whole task.
     */
    boolean doubleBackToExitPressedOnce = false;

    Preferences preferences;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    CustomDialog customDialog;
    Dialog dialog;
    /**
     * Filled only when the profile dialog is built (ageList in showPersonalDetailsDialog, the rest
     * in setListValue), so the pickers that read them exist only after that dialog has been
     * created.
     */
    ArrayList<String> ageList, listCoursetype, listEnglishLevel, listTeachingDays, listTaughtAt, listQualificationlevel, listEthencity, listEmploymentStatus, listAbilityStatus;


    // Textview
    TextView teacher_coursetype, teacher_birthdate, teacher_email, english_level, teaching_days, ToughtAt, teacher_Ethnicity, teacher_AbilityStatus, class_age_group, tv_EmpStatus;

    CardView tech_support, add_identiicationdoc, add_EnglishLanguageProficiency, add_ProofofQualification, add_EmploymentReferences;

    // Document
    int documentindex = 0;
    /**
     * Request code for the file chooser started in fireIntentImageAndPdf; onActivityResult ignores
     * results carrying any other code.
     */
    int PDF_AND_IMAGE_FILE = 99;
    TextView qualification_Level;

    /**
     * One adapter per document section; setdocumentData builds a new one on every call, so a
     * reference is only current until the next refresh.
     */
    DocumentListAdapter IDAdapter, EngLangAdapter, EmpRefAdapter, ProofAdapter;
    /**
     * Sections are numbered 1 = identification, 2 = English proficiency, 3 = proof of
     * qualification, 4 = employment references, both in documentindex and in
     * ShowDeleteDocumentDialog.
     */
    ArrayList<DocumentListModel> IDlist, EngLanglist, EmpReflist, Profflist;

    RecyclerView RVidentiicationdoc, RVEnglishLanguageProficiency, RVProofofQualification, RVEmploymentReferences;

    // LinearLayout
    LinearLayout LLqualification_Level;

    /**
     * Placeholders shown in place of each section's list while that list is empty; setdocumentData
     * toggles each one against its RecyclerView.
     */
    RelativeLayout no_record_found_id, no_record_found_EnglishLanguageProficiency, no_record_found_ProofofQualification, no_record_found_EmploymentReferences;

    ImageView imgInfo_QualificationTitle, imgInfo_QualificationLevel, imgInfo_EnglishLevel, imgInfo_CourseType, imgInfo_ID, imgInfo_EnglishLanguageProficiency, imgInfo_ProofofQualification, imgInfo_EmploymentReferences;


    /**
     * Each provider check compares the URI authority against a fixed string with the constant on
     * the left, so a null authority yields false instead of throwing.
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
     * getFilePath uses this to return the last path segment directly instead of querying a data
     * column.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, otherwise each lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        MyContextWrapper.wrap(this);
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        customDialog = new CustomDialog(this);
        loginbtn = findViewById(R.id.loginbtn);
        txtForgot = findViewById(R.id.txtForgot);
        forgot_password_layout = findViewById(R.id.forgot_password_layout);
        loginlayout = findViewById(R.id.loginlayout);
        loginlayout.setVisibility(View.VISIBLE);
        emailidedt = findViewById(R.id.emailidedt);
        forgot_password_btn = findViewById(R.id.forgot_password_btn);
        login_forgot_txt = findViewById(R.id.login_forgot_txt);
        txtf = findViewById(R.id.studentIdTxt);
        loginDailogrelative = findViewById(R.id.loginDailogrelative);
        loginDailogbtn = findViewById(R.id.loginDailogbtn);
        tech_support = findViewById(R.id.tech_support);

        //edit text
        emailid = findViewById(R.id.studentIdEdt);
        password = findViewById(R.id.passwordEdtlogin);


        // The version check runs only with a network present; offline, the error dialog is shown
        // and a stored login is not acted on at start-up.
        if (connectionDetector.isNetworkAvailable()) {
            getCurrentVersion();
        } else {
            connectionDetector.error_Dialog();
        }


        // Both the button and the keyboard Done action (set further down) go through validate, so
        // the checks are the same either way.
        loginbtn.setOnClickListener(view -> validate());

        txtForgot.setOnClickListener(view -> {
            forgot_password_layout.setVisibility(View.VISIBLE);
            loginlayout.setVisibility(View.GONE);
        });

        // The password field is cleared even when the email is empty and no request is sent.
        forgot_password_btn.setOnClickListener(view -> {
            password.setText("");
            String emailid = emailidedt.getText().toString().trim();
            if (emailid.isEmpty()) {
                Toast.makeText(this, "Please enter your Email Id", Toast.LENGTH_SHORT).show();
            } else {
                Forgot_password();
            }
        });

        login_forgot_txt.setOnClickListener(view -> {
            forgot_password_layout.setVisibility(View.GONE);
            loginlayout.setVisibility(View.VISIBLE);
            emailidedt.setText("");
            password.setText("");
        });

        // Closes the message panel that Forgot_password shows on success and returns to the login
        // form.
        loginDailogbtn.setOnClickListener(view -> {
            loginDailogrelative.setVisibility(View.GONE);
            loginlayout.setVisibility(View.VISIBLE);
            forgot_password_layout.setVisibility(View.GONE);
        });

        tech_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chat screen is opened first, and the user record is then updated with a
                // single custom entry, AppName, before the chat is used.
                HelpCrunch.showChatScreen(Login.this);
                Map<String, String> myMap = new HashMap<>();
                myMap.put("AppName", "veldanor");
                HCUser myUser = new HCUser.Builder()
                        .withCustomData(myMap)
                        .build();

                HelpCrunch.updateUser(myUser);

            }
        });

        // Returning true consumes the Done action so the keyboard does not also apply its default
        // handling; other actions return false and keep their default behaviour.
        password.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                validate();
                return true;
            }

            return false;
        });
    }

    /**
     * Asks the server for the current version of app_type veldanor. Only a comparison result
     * of exactly -1 (installed version behind) shows the update dialog and stops here. Any other
     * result continues, and if the "login" flag is stored, the screen is skipped.
     */
    private void getCurrentVersion() {
        // The progress dialog is stopped in both the success and the error listener, so every path
        // that ends the request closes it.
        progDialog.ProgressDialogStart();
        Json myJson = new Json(API.GET_APP_VERSION + "?app_type=veldanor", response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    String version = response.getString("version");
                    try {
                        PackageManager manager = this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        String mainVersion = info.versionName;
                        int result = Utils.compareVersionNames(mainVersion, version);
                        if (result == -1) {
                            connectionDetector.updateAppDialog(getPackageName());
                        } else {
                            if (preferences.getBooleanData("login")) {

                                Intent mainIntent;
                                // The stored is_ieuk flag picks the destination the same way
                                // setLoginData does, sending the same "type" extra of 1.
                                if (!preferences.getBooleanData("is_ieuk")) {
                                    mainIntent = new Intent(this, Base.class);
                                } else {
                                    mainIntent = new Intent(this, Verification_Student_list.class).putExtra("type", 1);
                                }
                                startActivity(mainIntent);
                                finish();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package lookup fails, nothing is shown and the user stays on the
                        // login form.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(myJson);
    }

    /**
     * Checks run in order and stop at the first failure: the email must be non-empty and match the
     * platform email pattern, then the trimmed password must be non-empty. Only then is the
     * network checked.
     */
    private void validate() {
        String userEmail = emailid.getText().toString().trim();
        if (userEmail.isEmpty() || !isValidEmail(userEmail)) {
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            requestFocus(emailid);
        } else if (password.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter valid password", Toast.LENGTH_SHORT).show();
            requestFocus(password);
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                getDeviceToken();
            } else {
                connectionDetector.error_Dialog();
            }
        }

    }


    /**
     * The push token is fetched first because login sends it to the server; the success listener
     * is bound to this activity, so it is not delivered after the activity stops.
     */
    private void getDeviceToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            login(newToken);
        }).addOnFailureListener(e -> {
            e.printStackTrace();
            // A failed token fetch still logs in, with an empty token, so the token is never a
            // requirement for signing in.
            login("");
        });
    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isEmpty check comes first so the pattern matcher never runs on an empty string.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Builds the request body from the current field values (untrimmed) and the given token, then
     * routes the response either to setLoginData or to the profile dialog.
     */
    private void login(String token) {
        progDialog.ProgressDialogStart();

        JSONObject json = new JSONObject();
        try {
            json.accumulate("email", emailid.getText().toString());
            json.accumulate("password", password.getText().toString());
            json.accumulate("app_device_token", token);
            // On a fresh JSONObject, accumulate adds each key once, so every key here ends up as a
            // single value, not an array.
            json.accumulate("app_type", true);
            json.accumulate("token_login", true);
            json.accumulate("token_app_type", "veldanor");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json myJson = new Json(API.LOGIN, json, response -> {
            progDialog.ProgressDialogStop();
            try {
                // The result object is handed on whole, because setLoginData and validateAndUpdate
                // later read id, token_veldanor and the contact fields from it.
                if (response.getBoolean("success")) {
                    JSONObject object = response.getJSONObject("result");
                    boolean isSetTesolProfile = false;
                    if (object.has("is_set_tesol_profile"))
                        isSetTesolProfile = object.getBoolean("is_set_tesol_profile");
                    boolean isIeuk = false;
                    if (object.has("is_ieuk"))
                        isIeuk = object.getBoolean("is_ieuk");
                    // A missing flag counts as false. For example {"is_ieuk": true} with no
                    // profile flag still skips the dialog, and only when both flags are false or
                    // absent must the profile be completed.
                    if (isSetTesolProfile || isIeuk) {
                        setLoginData(object, 1);
                    } else {
                        showPersonalDetailsDialog(object);
                    }

                } else {
                    // A message that starts with "{" is parsed as a map of field errors, and only
                    // the first entry of the first key's array is shown; e.g. {"email":["Email not
                    // found"]} shows "Email not found". Plain text is shown as is.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        String GetFirstKeyName = (String) jsonObject.keys().next();
                        JSONArray errorString = jsonObject.getJSONArray(GetFirstKeyName);
                        Toast.makeText(this, errorString.getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(myJson);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after the window, so a later press starts the sequence again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }


    /**
     * Sends the email from the forgot-password field (untrimmed). The button handler has already
     * rejected an empty value.
     */
    private void Forgot_password() {
        progDialog.ProgressDialogStart();
        JSONObject json = new JSONObject();
        try {
            json.accumulate("email", emailidedt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body passes through preferences.getSessionPost before sending, unlike the login
        // request, which sends its JSON directly.
        Json myJson = new Json(API.FORGOT_PASSWORD, preferences.getSessionPost(json), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    // On success the server message is shown in the message panel, the login form
                    // is restored and the forgot-password email is cleared.
                    loginDailogrelative.setVisibility(View.VISIBLE);
                    txtf.setText(response.getString("message"));
                    forgot_password_layout.setVisibility(View.GONE);
                    loginlayout.setVisibility(View.VISIBLE);
                    emailidedt.setText("");
                } else {
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(myJson);
    }


    /**
     * Builds the full-screen profile form for an account without a profile and keeps the login
     * result, so the submit handler can read the teacher id and token from it.
     */
    private void showPersonalDetailsDialog(final JSONObject loginJson) {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.teacher_profile_layout, null, false);
        // The dialog cannot be cancelled, so neither back nor an outside tap leaves it; the only
        // way out is a successful submit, which dismisses it in setLoginData.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        // This list serves both the teacher's age picker and the class age group picker in
        // onClick.
        ageList = new ArrayList<>(Arrays.asList(new String[]{"5-12", "13-19", "20-25", "26-30", "31-35", "36-40",
                "41-50", "50+"}));

        teacher_name = view.findViewById(R.id.teacher_name);
        teacher_gender = view.findViewById(R.id.teacher_gender);
        teacher_age = view.findViewById(R.id.teacher_age);
        teacher_number = view.findViewById(R.id.teacher_number);
        edt_Address = view.findViewById(R.id.edt_Address);
        teacher_birthdate = view.findViewById(R.id.teacher_birthdate);
        teacher_email = view.findViewById(R.id.teacher_email);
        edt_Country = view.findViewById(R.id.edt_Country);
        teacher_city = view.findViewById(R.id.teacher_city);
        teacher_Ethnicity = view.findViewById(R.id.teacher_Ethnicity);
        tv_EmpStatus = view.findViewById(R.id.tv_EmpStatus);
        teacher_AbilityStatus = view.findViewById(R.id.teacher_AbilityStatus);
        higest_qualification = view.findViewById(R.id.higest_qualification);
        class_age_group = view.findViewById(R.id.class_age_group);
        teacher_coursetype = view.findViewById(R.id.teacher_coursetype);
        english_level = view.findViewById(R.id.english_level);
        avg_class_size = view.findViewById(R.id.avg_class_size);
        teacher_teaching_hours = view.findViewById(R.id.teacher_teaching_hours);
        teaching_days = view.findViewById(R.id.teaching_days);
        ToughtAt = view.findViewById(R.id.ToughtAt);
        taughtatother = view.findViewById(R.id.taughtatother);
        professional_background = view.findViewById(R.id.professional_background);
        edt_areasofintrest = view.findViewById(R.id.edt_areasofintrest);
        update_profile_btn = view.findViewById(R.id.update_profile_btn);

        etName1 = view.findViewById(R.id.etName1);
        etRelation1 = view.findViewById(R.id.etRelation1);
        etPhone1 = view.findViewById(R.id.etPhone1);
        etEmail1 = view.findViewById(R.id.etEmail1);
        etName2 = view.findViewById(R.id.etName2);
        etRelation2 = view.findViewById(R.id.etRelation2);
        etPhone2 = view.findViewById(R.id.etPhone2);
        etEmail2 = view.findViewById(R.id.etEmail2);
        etMedicalRecord = view.findViewById(R.id.etMedicalRecord);

//  header
        header_view = view.findViewById(R.id.header_view);
        header_txt = view.findViewById(R.id.header_txt);

        header_view.setVisibility(View.VISIBLE);
        header_txt.setVisibility(View.VISIBLE);
        // The login JSON is captured by the lambda, so each submit reads the same id and token
        // even if the form is edited many times.
        update_profile_btn.setOnClickListener(view1 -> validateAndUpdate(loginJson));

//  LinearLayout
        gender_lay = view.findViewById(R.id.gender_lay);
        age_lay = view.findViewById(R.id.age_lay);
        LLBdate = view.findViewById(R.id.LLBdate);
        LLCourseType = view.findViewById(R.id.LLCourseType);
        LLEnglishLevel = view.findViewById(R.id.LLEnglishLevel);
        LLTaughtAt = view.findViewById(R.id.LLTaughtAt);
        LLTeachingDays = view.findViewById(R.id.LLTeachingDays);
        LLClassAgeGroup = view.findViewById(R.id.LLClassAgeGroup);
        LLEthnicity = view.findViewById(R.id.LLEthnicity);
        LLEmpstatus = view.findViewById(R.id.LLEmpstatus);
        LLAbilityStatus = view.findViewById(R.id.LLAbilityStatus);
        LLOther = view.findViewById(R.id.LLOther);


//  List
        setListValue();
// Click listner
        gender_lay.setOnClickListener(this);
        age_lay.setOnClickListener(this);

        LLEnglishLevel.setOnClickListener(this);
        LLCourseType.setOnClickListener(this);
        LLTaughtAt.setOnClickListener(this);
        LLTeachingDays.setOnClickListener(this);
        LLEthnicity.setOnClickListener(this);
        LLEmpstatus.setOnClickListener(this);
        LLAbilityStatus.setOnClickListener(this);



// Document
        IDlist = new ArrayList<>();
        EngLanglist = new ArrayList<>();
        Profflist = new ArrayList<>();
        EmpReflist = new ArrayList<>();

        add_identiicationdoc = view.findViewById(R.id.add_identiicationdoc);
        add_EnglishLanguageProficiency = view.findViewById(R.id.add_EnglishLanguageProficiency);
        RVEnglishLanguageProficiency = view.findViewById(R.id.RVEnglishLanguageProficiency);
        add_ProofofQualification = view.findViewById(R.id.add_ProofofQualification);
        RVProofofQualification = view.findViewById(R.id.RVProofofQualification);
        add_EmploymentReferences = view.findViewById(R.id.add_EmploymentReferences);
        RVEmploymentReferences = view.findViewById(R.id.RVEmploymentReferences);
        LLqualification_Level = view.findViewById(R.id.LLqualification_Level);
        LLqualification_Level.setOnClickListener(this);
        qualification_Level = view.findViewById(R.id.qualification_Level);
        RVidentiicationdoc = view.findViewById(R.id.RVidentiicationdoc);
        no_record_found_EmploymentReferences = view.findViewById(R.id.no_record_found_EmploymentReferences);
        no_record_found_ProofofQualification = view.findViewById(R.id.no_record_found_ProofofQualification);
        no_record_found_EnglishLanguageProficiency = view.findViewById(R.id.no_record_found_EnglishLanguageProficiency);
        no_record_found_id = view.findViewById(R.id.no_record_found_id);

        imgInfo_ID = view.findViewById(R.id.imgInfo_ID);
        imgInfo_EnglishLanguageProficiency = view.findViewById(R.id.imgInfo_EnglishLanguageProficiency);
        imgInfo_ProofofQualification = view.findViewById(R.id.imgInfo_ProofofQualification);
        imgInfo_EmploymentReferences = view.findViewById(R.id.imgInfo_EmploymentReferences);

        imgInfo_QualificationTitle = view.findViewById(R.id.imgInfo_QualificationTitle);
        imgInfo_QualificationLevel = view.findViewById(R.id.imgInfo_QualificationLevel);
        imgInfo_EnglishLevel = view.findViewById(R.id.imgInfo_EnglishLevel);
        imgInfo_CourseType = view.findViewById(R.id.imgInfo_CourseType);

// layout manager
        RVEnglishLanguageProficiency.setLayoutManager(new LinearLayoutManager(this));
        RVProofofQualification.setLayoutManager(new LinearLayoutManager(this));
        RVEmploymentReferences.setLayoutManager(new LinearLayoutManager(this));
        RVidentiicationdoc.setLayoutManager(new LinearLayoutManager(this));

//Click listner
        imgInfo_ID.setOnClickListener(this);
        imgInfo_EnglishLanguageProficiency.setOnClickListener(this);
        imgInfo_ProofofQualification.setOnClickListener(this);
        imgInfo_EmploymentReferences.setOnClickListener(this);
        imgInfo_QualificationTitle.setOnClickListener(this);
        imgInfo_QualificationLevel.setOnClickListener(this);
        imgInfo_EnglishLevel.setOnClickListener(this);
        imgInfo_CourseType.setOnClickListener(this);
        LLqualification_Level.setOnClickListener(this);
        add_ProofofQualification.setOnClickListener(this);
        add_identiicationdoc.setOnClickListener(this);
        add_EnglishLanguageProficiency.setOnClickListener(this);
        add_EmploymentReferences.setOnClickListener(this);
        LLClassAgeGroup.setOnClickListener(this);
        // The birth date picker writes into teacher_birthdate, which validateAndUpdate later
        // requires to be non-empty.
        LLBdate.setOnClickListener(v -> Utils.openDatePickerDialog(this, teacher_birthdate, false, true));
        // The first call runs with all four lists empty, so each section starts with its
        // placeholder shown and its list hidden.
        setdocumentData();

        // getWindow is wrapped in requireNonNull, so a dialog without a window fails here instead
        // of later.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Reads every field, checks them in a fixed order showing only the first failure, and then
     * sends the whole profile. The ID, proof-of-qualification and English proficiency lists must
     * each hold at least one file; employment references may be empty.
     */
    private void validateAndUpdate(JSONObject loginJson) {

        String teacherName = teacher_name.getText().toString();
        String gender = teacher_gender.getText().toString();
        String age = teacher_age.getText().toString();
        String contactNumber = teacher_number.getText().toString();
        String address = edt_Address.getText().toString();
        String birthdate = teacher_birthdate.getText().toString();
        String country = edt_Country.getText().toString();
        String city = teacher_city.getText().toString();
        String Ethnicity = teacher_Ethnicity.getText().toString();
        String EmpStatus = tv_EmpStatus.getText().toString();
        String AbilityStatus = teacher_AbilityStatus.getText().toString();
        String Qualification = higest_qualification.getText().toString();
        String ClassAgeGr = class_age_group.getText().toString();
        String CourseType = teacher_coursetype.getText().toString();
        String EnglishLevel = english_level.getText().toString();
        String ClassSize = avg_class_size.getText().toString();
        String Teachinghours = teacher_teaching_hours.getText().toString();
        String TeachDays = teaching_days.getText().toString();
        String TaughtAt = ToughtAt.getText().toString();
        String otherTaug = "";
        // The "other" text counts only while its row is visible, which onClick turns on when the
        // taught-at text contains "Other"; otherwise an empty string is sent.
        if(LLOther.getVisibility()== View.VISIBLE){
            otherTaug = taughtatother.getText().toString();
        }

        String professional = professional_background.getText().toString();
        String intrestArea = edt_areasofintrest.getText().toString();
        String Level = qualification_Level.getText().toString();


        String ename1 = etName1.getText().toString();
        String relation1 = etRelation1.getText().toString();
        String etPhone1Str = etPhone1.getText().toString();
        String etEmail1Str = etEmail1.getText().toString();
        String ename2 = etName2.getText().toString();
        String erelation2 = etRelation2.getText().toString();
        String etPhone2Str = etPhone2.getText().toString();
        String etEmail2Str = etEmail2.getText().toString();
        String etMedicalRecordStr = etMedicalRecord.getText().toString();

        // Each check trims only for the test; the values sent below keep any surrounding spaces.
        if (teacherName.trim().isEmpty()) {
            Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
        } else if (gender.trim().isEmpty()) {
            Toast.makeText(this, "Please select gender", Toast.LENGTH_SHORT).show();
        } else if (age.trim().isEmpty()) {
            Toast.makeText(this, "Please select age", Toast.LENGTH_SHORT).show();
        } else if (contactNumber.trim().isEmpty()) {
            Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
        } else if (IDlist == null || IDlist.size() <= 0) {
            Toast.makeText(this, "Please upload identification document.", Toast.LENGTH_SHORT).show();
        } else if (address.trim().isEmpty()) {
            Toast.makeText(this, "Please enter address", Toast.LENGTH_SHORT).show();
        } else if (birthdate.trim().isEmpty()) {
            Toast.makeText(this, "Please select birthdate", Toast.LENGTH_SHORT).show();
        } else if (country.trim().isEmpty()) {
            Toast.makeText(this, "Please enter country", Toast.LENGTH_SHORT).show();
        } else if (city.trim().isEmpty()) {
            Toast.makeText(this, "Please enter city", Toast.LENGTH_SHORT).show();
        } else if (Ethnicity.trim().isEmpty()) {
            Toast.makeText(this, "Please select ethnicity", Toast.LENGTH_SHORT).show();
        } else if (EmpStatus.trim().isEmpty()) {
            Toast.makeText(this, "Please employment status", Toast.LENGTH_SHORT).show();
        } else if (AbilityStatus.trim().isEmpty()) {
            Toast.makeText(this, "Please ability status", Toast.LENGTH_SHORT).show();
        } else if (Level.trim().isEmpty()) {
            Toast.makeText(this, "Please select qualification level", Toast.LENGTH_SHORT).show();
        } else if (Qualification.trim().isEmpty()) {
            Toast.makeText(this, "Please enter qualification title", Toast.LENGTH_SHORT).show();
        } else if (Profflist == null || Profflist.size() <= 0) {
            Toast.makeText(this, "Please upload proof of qualification document.", Toast.LENGTH_SHORT).show();
        } else if (CourseType.trim().isEmpty()) {
            Toast.makeText(this, "Please select course type", Toast.LENGTH_SHORT).show();
        } else if (EnglishLevel.trim().isEmpty()) {
            Toast.makeText(this, "Please select english level", Toast.LENGTH_SHORT).show();
        } else if (ClassSize.trim().isEmpty()) {
            Toast.makeText(this, "Please enter average class size", Toast.LENGTH_SHORT).show();
        } else if (ClassAgeGr.trim().isEmpty()) {
            Toast.makeText(this, "Please enter class age group", Toast.LENGTH_SHORT).show();
        } else if (Teachinghours.trim().isEmpty()) {
            Toast.makeText(this, "Please enter teaching hours", Toast.LENGTH_SHORT).show();
        } else if (TeachDays.trim().isEmpty()) {
            Toast.makeText(this, "Please select teaching days", Toast.LENGTH_SHORT).show();
        } else if (TaughtAt.trim().isEmpty()) {
            Toast.makeText(this, "Please select taught at", Toast.LENGTH_SHORT).show();
        } else if (LLOther.getVisibility() == View.VISIBLE && otherTaug.trim().isEmpty()) {
            Toast.makeText(this, "Please enter other", Toast.LENGTH_SHORT).show();
        } else if (professional.trim().isEmpty()) {
            Toast.makeText(this, "Please enter professional background", Toast.LENGTH_SHORT).show();
        } else if (intrestArea.trim().isEmpty()) {
            Toast.makeText(this, "Please enter area of interest", Toast.LENGTH_SHORT).show();
        } else if (EngLanglist == null || EngLanglist.size() <= 0) {
            Toast.makeText(this, "Please upload english language proficiency document.", Toast.LENGTH_SHORT).show();
        } else if (!(etEmail1.getText().toString()).isEmpty() && !isValidEmail(etEmail1.getText().toString().trim())) {
            Toast.makeText(this, "Please enter valid email.", Toast.LENGTH_SHORT).show();
        } else if (!(etEmail2.getText().toString()).isEmpty() && !isValidEmail(etEmail2.getText().toString().trim())) {
            Toast.makeText(this, "Please enter valid email.", Toast.LENGTH_SHORT).show();
        } else {
            progDialog.ProgressDialogStart();

            JSONObject json = new JSONObject();
            try {
                json.accumulate("teacher_id", loginJson.getString("id"));
                json.accumulate("name", teacherName);
                json.accumulate("gender", gender);
                json.accumulate("age", age);
                json.accumulate("phone", contactNumber);
                json.accumulate("address", address);
                json.accumulate("birthdate", birthdate);
                json.accumulate("country", country);
                json.accumulate("city", city);
                json.accumulate("ethnicity", Ethnicity);
                json.accumulate("employment_status", EmpStatus);
                json.accumulate("ability_status", AbilityStatus);
                json.accumulate("teacher_qualifications", Qualification);
                json.accumulate("class_age_group", ClassAgeGr);
                json.accumulate("course_type", CourseType);
                json.accumulate("english_level", EnglishLevel);
                json.accumulate("average_class_size", ClassSize);
                json.accumulate("teaching_hours_week", Teachinghours);
                json.accumulate("teaching_days", TeachDays);
                json.accumulate("taught_at", TaughtAt);
                json.accumulate("taught_at_other_description", otherTaug);
                json.accumulate("professional_background", professional);
                json.accumulate("area_of_interest", intrestArea);
                json.accumulate("emmergency_contact_name1", ename1);
                json.accumulate("emmergency_contact_relationshipstatus1", relation1);
                json.accumulate("emmergency_mobile1", etPhone1Str);
                json.accumulate("emmergency_contact_email1", etEmail1Str);
                json.accumulate("emmergency_contact_name2", ename2);
                json.accumulate("emmergency_contact_relationshipstatus2", erelation2);
                json.accumulate("emmergency_mobile2", etPhone2Str);
                json.accumulate("emmergency_contact_email2", etEmail2Str);
                json.accumulate("medical_record", etMedicalRecordStr);
                // Sends the profile flag as true, so the next login response with this flag set
                // goes straight to setLoginData.
                json.accumulate("is_set_tesol_profile", true);
                json.accumulate("qualification_level", Level);
                // Each list becomes a JSON array of {file, file_name} objects through
                // getjsonArrayfromList, which reads and base64-encodes every local file at this
                // point.
                json.accumulate("identification_document", getjsonArrayfromList(IDlist));
                json.accumulate("qualification_document", getjsonArrayfromList(Profflist));
                json.accumulate("employment_reference", getjsonArrayfromList(EmpReflist));
                json.accumulate("language_proficienc", getjsonArrayfromList(EngLanglist));
                json.accumulate("token_app_type", "veldanor");
                // Both the teacher id and the token come from the login result, not from
                // preferences, because nothing has been stored yet at this stage.
                json.accumulate("token", loginJson.getString("token_veldanor"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Json myJson = new Json(API.UPDATE_PROFILE, json, response -> {
                progDialog.ProgressDialogStop();
                try {
                    if (response.getBoolean("success")) {
                        // Type 0 tells setLoginData to dismiss the profile dialog. The stored
                        // values come from the login result, not from the form just sent.
                        setLoginData(loginJson, 0);
                    } else {
                        if (response.getString("message").startsWith("{")) {
                            JSONObject jsonObject = response.getJSONObject("message");
                            String GetFirstKeyName = (String) jsonObject.keys().next();
                            JSONArray errorString = jsonObject.getJSONArray(GetFirstKeyName);
                            Toast.makeText(this, errorString.getString(0), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(Login.this, "Please try again", Toast.LENGTH_SHORT).show();
            });

            AppController.getInstance().addToRequestQueue(myJson);
        }
    }


    /**
     * Copies the session and contact fields into preferences, sets the "login" flag that the
     * start-up version check relies on, and opens the next screen. Every getString here throws if
     * its key is missing, which skips all storing and navigation.
     */
    private void setLoginData(JSONObject json, int type) {
        try {
            String token = json.getString("token_veldanor");
            String id = json.getString("id");
            String name = json.getString("name");
            String email = json.getString("email");
            String gender = json.getString("gender");
            String image = json.getString("image");
            String phone = json.getString("phone");
            String franchiseId = json.getString("franchise_id");
            String franchiseName = json.getString("franchise_name");
            String franchiseCode = json.getString("franchise_code");
            String emmergencyMobile1 = json.getString("emmergency_mobile1");
            String emmergencyMobile2 = json.getString("emmergency_mobile2");
            String medicalRecord = json.getString("medical_record");
            String emmergencyName1 = json.getString("emmergency_contact_name1");
            String emmergencyName2 = json.getString("emmergency_contact_name2");
            String emmergencyRelation1 = json.getString("emmergency_contact_relationshipstatus1");
            String emmergencyRelation2 = json.getString("emmergency_contact_relationshipstatus2");
            String emmergencyEmail1 = json.getString("emmergency_contact_email1");
            String emmergencyEmail2 = json.getString("emmergency_contact_email2");

            preferences.setStringData("token_veldanor", token);
            preferences.setStringData("teacher_id", id);
            // This flag is what getCurrentVersion reads on the next start to skip the login form.
            preferences.setBooleanData("login", true);
            preferences.setStringData("franchise_id", franchiseId);
            preferences.setStringData("franchise_name", franchiseName);
            preferences.setStringData("franchise_code", franchiseCode);
            preferences.setStringData("emmergency_mobile1", emmergencyMobile1);
            preferences.setStringData("emmergency_mobile2", emmergencyMobile2);
            preferences.setStringData("medical_record", medicalRecord);
            preferences.setStringData("teacher_name", name);
            preferences.setStringData("teacher_email", email);
            preferences.setStringData("teacher_gender", gender);
            preferences.setStringData("teacher_image", image);
            preferences.setStringData("teacher_phone", phone);
            preferences.setStringData("emmergency_contact_name1", emmergencyName1);
            preferences.setStringData("emmergency_contact_name2", emmergencyName2);
            preferences.setStringData("emmergency_contact_relationshipstatus1", emmergencyRelation1);
            preferences.setStringData("emmergency_contact_relationshipstatus2", emmergencyRelation2);
            preferences.setStringData("emmergency_contact_email1", emmergencyEmail1);
            preferences.setStringData("emmergency_contact_email2", emmergencyEmail2);

            // is_ieuk is optional and defaults to false; it is stored so the start-up path can
            // pick the same destination later.
            boolean isIeuk = false;
            if (json.has("is_ieuk"))
                isIeuk = json.getBoolean("is_ieuk");
            preferences.setBooleanData("is_ieuk", isIeuk);

            Intent mainIntent;
            // Only type 0 (after a profile update) has a dialog to close; type 1 comes straight
            // from login, where no dialog was created.
            if (type == 0) {
                dialog.dismiss();
            }
            // The activity finishes after starting the next screen, so back from there does not
            // return to the login form.
            if (!isIeuk) {
                mainIntent = new Intent(this, Base.class);
            } else {
                mainIntent = new Intent(this, Verification_Student_list.class).putExtra("type", 1);
            }
            startActivity(mainIntent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The order of each list is the order shown in its picker.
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
     * Dispatches every control that registered this activity as its listener; all of them live in
     * the profile dialog, so this runs only after showPersonalDetailsDialog.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            // Each handler hands the dialog its option list and the TextView that
            // validateAndUpdate later reads; the empty callbacks mean nothing else happens on
            // selection.
            case R.id.LLAbilityStatus:
                customDialog.openListDialog("SELECT ABILITY STATUS", listAbilityStatus, teacher_AbilityStatus
                        , R.color.blue, position -> {
                        });
                break;
            case R.id.LLClassAgeGroup:
                if (ageList.size() != 0) {
                    customDialog.openListDialog("SELECT AGE", ageList, class_age_group
                            , R.color.blue, position -> {
                            });
                }
                break;
            case R.id.LLCourseType:
                // Multi-choice pickers allow several values, such as more than one course type.
                customDialog.openListDialogMultiChoice("SELECT COURSE TYPE", listCoursetype, teacher_coursetype
                        , R.color.blue, position -> {
                        }, R.string.blank);
                break;
            case R.id.LLEmpstatus:
                customDialog.openListDialog("SELECT EMPLOYMENT STATUS", listEmploymentStatus, tv_EmpStatus
                        , R.color.blue, position -> {
                        });
                break;
            case R.id.LLEnglishLevel:
                customDialog.openListDialogMultiChoice("SELECT ENGLISH LEVEL", listEnglishLevel, english_level
                        , R.color.blue, position -> {
                        }, R.string.blank);
                break;
            case R.id.LLEthnicity:
                customDialog.openListDialog("SELECT ETHNICITY", listEthencity, teacher_Ethnicity
                        , R.color.blue, position -> {
                        });
                break;
            case R.id.LLTaughtAt:
                customDialog.openListDialogMultiChoice("SELECT TAUGHT AT", listTaughtAt, ToughtAt
                        , R.color.blue, position -> {
                            // The check is a substring test on the whole text, so any selection
                            // that includes "Other" shows the extra field, and removing it hides
                            // the field again.
                            if (ToughtAt.getText().toString().contains("Other")) {
                                LLOther.setVisibility(View.VISIBLE);
                            } else {
                                LLOther.setVisibility(View.GONE);
                            }
                        }, R.string.blank);
                break;
            case R.id.LLTeachingDays:
                customDialog.openListDialogMultiChoice("SELECT TEACHING DAYS", listTeachingDays, teaching_days
                        , R.color.blue, position -> {
                        }, R.string.blank);
                break;
            case R.id.LLqualification_Level:
                customDialog.openListDialog("SELECT QUALIFICATION LEVEL", listQualificationlevel, qualification_Level
                        , R.color.blue, position -> {
                        });
                break;
            case R.id.add_EmploymentReferences:
                // documentindex records which section the next picked file belongs to;
                // onActivityResult and getResultFromAsynTask read it after the picker returns, so
                // it must be set before fireIntentImageAndPdf.
                documentindex = 4;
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
            case R.id.add_identiicationdoc:
                documentindex = 1;
                fireIntentImageAndPdf();
                break;
            case R.id.age_lay:
                if (ageList != null && ageList.size() != 0) {
                    customDialog.openListDialog("SELECT AGE", ageList, teacher_age
                            , R.color.blue, position -> {
                            });
                }
                break;
            case R.id.gender_lay:
                // Built fresh on each click, so it is never empty and the size check always
                // passes.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(new String[]{"Male", "Female", "Other"}));
                if (list.size() != 0) {
                    customDialog.openListDialog("SELECT GENDER", list, teacher_gender
                            , R.color.blue, position -> {
                            });
                }
                break;
            case R.id.imgInfo_CourseType:
                // Each info icon only shows a fixed help text in a dialog closed by its Ok button.
                showAlerts("Please select the course that you have taught or are currently teaching.");
                break;
            case R.id.imgInfo_EmploymentReferences:
                showAlerts("Please upload your employment references. [Note: These must confirm a minimum 380 hours of teaching over the last 2 years.]");
                break;
            case R.id.imgInfo_EnglishLanguageProficiency:
                showAlerts("The minimum competence level is ESOL Level 2 or IELTS 6.0 equivalent. If you do not have a certification to prove this we will use our Imperial English Diagnostic Assessment App for English assessment purposes.");
                break;
            case R.id.imgInfo_EnglishLevel:
                showAlerts("Please select the English level that you have taught or are currently teaching.");
                break;
            case R.id.imgInfo_ID:
                showAlerts("Please upload a proof of ID to confirm your identity e.g. passport, driving license, ID card etc. Please make sure this is translated in English.");
                break;
            case R.id.imgInfo_ProofofQualification:
                showAlerts("Please upload proof of your highest qualification, include transcripts if required. Please note these documents must be translated into English by an approved translator.");
                break;
            case R.id.imgInfo_QualificationLevel:
                showAlerts("Please select your highest qualification.");
                break;
            case R.id.imgInfo_QualificationTitle:
                showAlerts("E.g. MA in English Language.");
                break;
        }
    }


    /**
     * Syncs each section's placeholder and list visibility with its list size, then rebuilds all
     * four adapters over the same lists. It is called after every add and delete.
     */
    private void setdocumentData() {

        // Only the identification section hides its add card once it holds a file, so that section
        // takes one file through the card while the other three keep theirs.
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

        // The adapter callback gives the item as its first argument and an action code as the
        // second: 1 opens the viewer and 2 asks before deleting. The number passed to
        // ShowDeleteDocumentDialog selects the list to remove from.
        IDAdapter = new DocumentListAdapter(this, IDlist, (view, position) -> {
            DocumentListModel model = (DocumentListModel) view;
            if (position == 1) {
                openDocumentViwer(model);
            } else if (position == 2) {
                ShowDeleteDocumentDialog(1, model);
            }

        }, true);
        RVidentiicationdoc.setAdapter(IDAdapter);


        EngLangAdapter = new DocumentListAdapter(this, EngLanglist, (view, position) -> {
            DocumentListModel model = (DocumentListModel) view;
            if (position == 1) {
                openDocumentViwer(model);
            } else if (position == 2) {
                ShowDeleteDocumentDialog(2, model);
            }

        }, false);
        RVEnglishLanguageProficiency.setAdapter(EngLangAdapter);


        ProofAdapter = new DocumentListAdapter(this, Profflist, (view, position) -> {
            DocumentListModel model = (DocumentListModel) view;
            if (position == 1) {
                openDocumentViwer(model);
            } else if (position == 2) {
                ShowDeleteDocumentDialog(3, model);
            }

        }, false);
        RVProofofQualification.setAdapter(ProofAdapter);


        EmpRefAdapter = new DocumentListAdapter(this, EmpReflist, (view, position) -> {
            DocumentListModel model = (DocumentListModel) view;
            if (position == 1) {
                openDocumentViwer(model);
            } else if (position == 2) {
                ShowDeleteDocumentDialog(4, model);
            }

        }, false);
        RVEmploymentReferences.setAdapter(EmpRefAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker (or any other request code) is ignored, so documentindex keeps its
        // value until the next add click.
        if (requestCode == PDF_AND_IMAGE_FILE && resultCode == RESULT_OK) {

            // URIs whose text contains the provider prefix go to DownloadAsyncTask, which reports
            // back through getResultFromAsynTask. This prefix also occurs in the photos authority,
            // so such URIs take this branch as well.
            boolean isGoogleDrive = isGoogleDrive(data.getData());
            if (isGoogleDrive) {
                DownloadAsyncTask myTask = new DownloadAsyncTask(data.getData(), this);
                myTask.execute();
                myTask.callback = this;
            } else {
                // A null result means a toast has already been shown for an unreadable path or an
                // unsupported extension, so nothing is added.
                DocumentListModel model = getDocumentData(data);
                if (model == null) {
                    return;
                }
                // Routes the file by the section chosen before the picker opened; an index outside
                // 1 to 4 adds nothing, but the sections are still refreshed.
                switch (documentindex) {
                    case 1:
                        IDlist.add(model);
                        break;
                    case 2:
                        EngLanglist.add(model);
                        break;
                    case 3:
                        Profflist.add(model);
                        break;
                    case 4:
                        EmpReflist.add(model);
                        break;
                }
                setdocumentData();
            }
        }
    }

    // set document data
    public DocumentListModel getDocumentData(Intent fullPhotoUri) {

        // Resolves a picked content or file URI to a local path, accepts it only if the path
        // contains .pdf, .jpg, .png or .jpeg, and builds a local (non-URL) model from it.
        Uri uri = fullPhotoUri.getData();
        String fullPhotoUrl = uri.toString();
        String filePath = getFilePath(Login.this, uri);
        if (filePath == null) {
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return null;
        }
        File file = new File(filePath);
        String path = file.getPath();

        String fileName = "";
        // The extension test is a substring match on the resolved path, so
        // "/sdcard/Download/cv.pdf" passes and "/sdcard/notes.txt" is rejected with a toast.
        if (path.contains(".pdf") || path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")) {
            // The display name comes from the provider for content URIs and from the file itself
            // for file URIs; any other scheme leaves the name empty.
            if (fullPhotoUrl.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = Login.this.getContentResolver().query(uri, null, null,
                            null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (fullPhotoUrl.startsWith("file://")) {
                fileName = file.getName();

            }
        } else {
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The model keeps both a display name and an absolute path; the path is what
        // getjsonArrayfromList later encodes, and the name decides how the viewer opens it.
        DocumentListModel model = new DocumentListModel();
        model.setFile_name(fileName);
        model.setFilePath(file.getAbsolutePath());
        model.setisURL(false);
        model.setFile_url("");

        return model;
    }

    // Open file manager
    private void fireIntentImageAndPdf() {
        // If either permission is missing, only the permission request is made with request code
        // 100 and no picker opens, so the user has to tap the add card again once permissions are
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            String[] mimeTypes = {"image/*", "application/pdf"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            startActivityForResult(Intent.createChooser(intent, "Select PPT File"), PDF_AND_IMAGE_FILE);
        }
    }

    /**
     * Turns a content or file URI into a filesystem path, or null when it cannot. Document URIs
     * are first rewritten per provider, then content URIs are queried for their data column and
     * file URIs return their path.
     */
    public String getFilePath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs (KitKat and later) are resolved per provider
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            // The document id has the form "volume:relative path"; e.g. "primary:Download/cv.pdf"
            // yields the external storage directory plus "/Download/cv.pdf". The volume part
            // before the colon is not used.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // A downloads id is turned into a public downloads content URI by parsing it as a
                // number; a non-numeric id ends in null.
                final String id = DocumentsContract.getDocumentId(uri);
                try {
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // A media id such as "image:42" picks the images table and queries it with "_id=?"
                // and argument "42"; a type other than image, video or audio keeps the original
                // URI but still adds the selection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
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
        // This branch handles both plain content URIs and document URIs rewritten above, which is
        // why selection and selectionArgs start as null and are only set for media documents.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();
            // The images data column is used for every content URI, including downloads, video and
            // audio, because only the path column is needed.
            String[] projection = {MediaStore.Images.Media.DATA};
            // The cursor is closed by try-with-resources; a failed query, a null cursor or a
            // missing column all fall into the catch and return null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        // Reached by schemes other than content or file, and by content queries that return no
        // row.
        return null;
    }

    private void openDocumentViwer(DocumentListModel model) {
        if (!model.isURL()) {
            if (model.getFile_name().contains(".pdf")) {
                customDialog.openDocumentViewDialog(model.getFilePath(), model.getFile_name().contains(".pdf"), true);
            } else {
                customDialog.openDocumentViewDialog("file://" + model.getFilePath(), model.getFile_name().contains(".pdf"), true);
            }
        } else {
            customDialog.openDocumentViewDialog(model.getFile_url(), model.getFile_name().contains(".pdf"), false);
        }
    }

    /**
     * Asks before deleting; on Yes, temp (1 to 4, same numbering as documentindex) picks the list
     * to remove the model from, and setdocumentData then restores the placeholder if the list
     * became empty.
     */
    private void ShowDeleteDocumentDialog(int temp, DocumentListModel model) {

        new MaterialAlertDialogBuilder(Login.this)
                .setCancelable(false)
                .setTitle("Delete Document!")
                .setMessage("Are you sure you want delete this?")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    switch (temp) {
                        case 1:
                            IDlist.remove(model);
                            IDAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            EngLanglist.remove(model);
                            EngLangAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            Profflist.remove(model);
                            ProofAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            EmpReflist.remove(model);
                            EmpRefAdapter.notifyDataSetChanged();
                            break;
                    }
                    // Runs after the remove so the visibility toggles see the new list size, e.g.
                    // removing the only ID file shows the ID add card and placeholder again.
                    setdocumentData();
                    dialogInterface.dismiss();

                })
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();

    }

    /**
     * Shows a help text in a dialog that only its Ok button closes, because it cannot be
     * cancelled.
     */
    public void showAlerts(String alert_text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alert_text);

        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // make array document
    private JSONArray getjsonArrayfromList(ArrayList<DocumentListModel> list) {
        // Turns a document list into the upload format: local files are read and base64-encoded
        // into "file", while URL entries send an empty "file" with just their name. An empty list
        // yields an empty array.
        JSONArray array = new JSONArray();

        for (DocumentListModel model : list) {
            // For example a local "cv.pdf" becomes {"file": <base64 of its bytes>, "file_name":
            // "cv.pdf"}; an entry that fails to serialise is left out, and the rest are still
            // added.
            if (!model.isURL()) {
                JSONObject json = new JSONObject();
                try {
                    String data = Utils.convertToBase64(model.getFilePath());
                    json.put("file", data);
                    json.put("file_name", model.getFile_name());
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                JSONObject json = new JSONObject();
                try {
                    json.put("file", "");
                    json.put("file_name", model.getFile_name());
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * Callback from DownloadAsyncTask with the local path of the fetched file; it repeats the
     * routing of onActivityResult using the documentindex that was set before the picker opened.
     */
    @Override
    public void getResultFromAsynTask(String data) {
        DocumentListModel model = getDocumentData(data);
        if (model == null) {
            return;
        }
        switch (documentindex) {
            case 1:
                IDlist.add(model);
                break;
            case 2:
                EngLanglist.add(model);
                break;
            case 3:
                Profflist.add(model);
                break;
            case 4:
                EmpReflist.add(model);
                break;
        }
        setdocumentData();
    }

    /**
     * String.valueOf turns a null Uri into "null", so a missing URI gives false; the test is a
     * lowercase substring match, not an authority comparison.
     */
    public boolean isGoogleDrive(Uri selectedFile) {
        String filee = String.valueOf(selectedFile).toLowerCase();
        return filee.contains("com.google.android.apps");
    }

    /**
     * Variant for a plain filesystem path: the path is wrapped as a file URI, so getFilePath
     * returns it unchanged and the name is always taken from the file itself.
     */
    public DocumentListModel getDocumentData(String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        String fullPhotoUrl = uri.toString();
        // For a file URI getFilePath returns its path, e.g. "/data/x/cv.pdf" comes back as
        // "/data/x/cv.pdf", so the File here refers to the same file as filePath.
        File file = new File(getFilePath(Login.this, uri));
        String path = file.getPath();

        // The same extension rule as the Intent variant applies, so a fetched file whose path
        // lacks a known extension is rejected with a toast and not added.
        String fileName = "";
        if (path.contains(".pdf") || path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")) {
            if (fullPhotoUrl.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = Login.this.getContentResolver().query(uri, null, null,
                            null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (fullPhotoUrl.startsWith("file://")) {
                fileName = file.getName();

            }
        } else {
            Toast.makeText(this, "Please select valid file", Toast.LENGTH_SHORT).show();
            return null;
        }
        DocumentListModel model = new DocumentListModel();
        model.setFile_name(fileName);
        model.setFilePath(file.getAbsolutePath());
        model.setisURL(false);
        model.setFile_url("");

        return model;
    }
}
