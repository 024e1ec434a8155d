/*
 * Shows a teacher's view of one student's certificate progress. Cached class and student maps are
 * read from preferences and shown as a student list. Picking a student, or the first one
 * automatically, fetches that student's assessment certificate over the network. The JSON response
 * drives a four-step status track of circles, connecting lines and icons, and stores the
 * certificate number and URL that the verification, view and download buttons read later. Download
 * goes through a permission check, reuses a file already in the public Downloads folder, and
 * otherwise starts a download and opens the result. The inflated root is cached, so the setup in
 * onCreateView runs once per fragment instance.
 */
package com.veldanor.ui.certificate.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.DownloadImageListener;
import com.veldanor.R;
import com.veldanor.adapter.Certifications_Adapter_new;
import com.veldanor.helper.CameraUtils;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.CourseLevelModel;
import com.veldanor.model.CourseModel;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.profile_section.ClassStudentAdapter;
import com.veldanor.profile_section.Course_Data;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.certificate.data.CertificateDetailsModel;
import com.veldanor.utils.MyDownloadListener;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registered in setListener as the click listener for the back header, the student-class selector
 * and the clear icon; the class picker and the certificate buttons use their own lambdas set in
 * findViewBYID.
 */
public class CertificateFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivCircleCertificateVerification;
    ImageView ivBackHeaderCourse;
    /**
     * Inflated layout kept in a field for the fragment's lifetime; once it is non-null,
     * onCreateView returns it and skips all view lookup, listener wiring and the initial student
     * load.
     */
    View root;
    RecyclerView rvCourseLevel;
    RecyclerView rv_studentlist;
    RelativeLayout select_student;
    TextView student_text;
    RelativeLayout no_record_found;
    Certifications_Adapter_new course_profile_adapter;

    /**
     * Raw JSON of the cached class list; init parses it only when it is not the empty string.
     */
    String jsonText1;
    Gson gson;
    ArrayList<ClassListModel> class_lis;

    EditText edtSearch;
    RelativeLayout relClass;
    TextView tvClassName;


    /**
     * Class id mapped to a map of student id to student name; the class picker looks up the chosen
     * class id here to get that class's students.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;
    ClassStudentAdapter studentAdapter;
    private ImageView imgClear;
    private TextView tv_skipCertificate;
    private TextView tv_certificateType;

    /**
     * Filled together in init from the same class entries, so a position in listclassname always
     * indexes the matching id in listclassid.
     */
    ArrayList<String> listclassid;
    ArrayList<String> listclassname;
    /**
     * Student id to student name for all cached students; this is the list shown and auto-selected
     * on first load.
     */
    HashMap<String, String> studentsList;

    /**
     * Keyed by class name with the class id as value, so onClick lists its keys and maps the
     * picked name back to an id.
     */
    HashMap<String, String> classNameIdMap = new HashMap<>();

    private ImageView ivCircleAcademyVerification;
    private ImageView ivCircleIEUKVerification;

    private ImageView iv_pending1;
    private ImageView iv_pending2;
    private ImageView iv_pending3;
    private ImageView iv_pending4;

    String classIdForFilter;
    /**
     * Id of the student whose certificate was last requested; set to the empty string when the
     * shown class has no students.
     */
    String student_id;


    ArrayList<CourseModel> listCourse;
    ArrayList<CertificateDetailsModel> listCertificateDetails;
    ArrayList<CourseLevelModel> listlevelCourse;
    ArrayList<Course_Data> courseData;

    private TextView tv_studentName;
    private TextView tv_level;
    private TextView tv_course;
    private ImageView ivCirclePending;
    private View view_Line1;
    private View view_Line2;
    private View view_Line3;


    private TextView tv_accessCertificate;
    private LinearLayout LLCertificateButtons;
    private LinearLayout linShareCertifcate;
    private LinearLayout linViewCertificate;
    private LinearLayout linDownload;
    private LinearLayout linVerificationLink;

    /**
     * An empty string means nothing to view or download, and both handlers then do nothing;
     * getcourse_list sets it when a response carries a certificate_url field.
     */
    String certificate_url = "";
    /**
     * Reset to empty on each response with pending_status true, so the verification link does
     * nothing unless that response includes a certificate_number.
     */
    String certificate_number = "";


    private boolean permission;
    private LinearLayout LLStatuses;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view
        if (root != null) {
            return root;
        }
        // Order matters: findViewBYID must run first because init and setListener use the
        // looked-up views, and init fills listclassid/listclassname before any class can be
        // picked.
        root = inflater.inflate(R.layout.activity_certificate_details, container, false);
        findViewBYID(root);
        init();
        setListener();

        // Parsed after the views exist because setStudentList below immediately fires a request
        // and updates views; Gson returns null for an empty string, and setStudentList treats null
        // as the no-students case.
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"),    new TypeToken<HashMap<String, String>>() {}.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"),    new TypeToken<HashMap<String, String>>() {}.getType());
        classWiseStudents = new Gson().fromJson(preferences.getStringData("class_wise_student_list"),    new TypeToken<HashMap<String, HashMap<String, String>>>() {}.getType());
        preferences.getStringData("class_wise_student_list");

        // Starts with all students rather than one class and auto-selects the first entry.
        setStudentList(studentsList);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(context);
    }

    /**
     * Looks up every view into its field and wires the lambda click handlers; everything else in
     * the fragment assumes these fields are set.
     */
    private void findViewBYID(View root) {
        ivBackHeaderCourse = root.findViewById(R.id.back_img);
        rvCourseLevel = root.findViewById(R.id.rvCourseLevel);
        rv_studentlist = root.findViewById(R.id.rv_studentlist);
        select_student = root.findViewById(R.id.relStudents);
        student_text = root.findViewById(R.id.tvStName);
        no_record_found = root.findViewById(R.id.no_record_found);
        edtSearch = root.findViewById(R.id.edtSearch);

        relClass = root.findViewById(R.id.relClass);
        tvClassName = root.findViewById(R.id.tvClassName);
        tv_skipCertificate = root.findViewById(R.id.tv_skipCertificate);
        tv_certificateType = root.findViewById(R.id.tv_certificateType);
        imgClear = root.findViewById(R.id.imgClear);

        // Class picker: the dialog position indexes listclassname, the same position gives the id
        // in listclassid, and that class's student map from classWiseStudents replaces the list. A
        // class with no entry yields null and shows the empty state.
        relClass.setOnClickListener(v -> {
            // Checks the class list before opening the dialog, so a missing or empty cached class
            // list only shows a toast.
            if (listclassname == null || listclassname.size() == 0) {
                Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
            } else {
                customDialog.openListDialog("SELECT CLASS", listclassname, tvClassName, R.color.blue,
                        position -> {
                            classIdForFilter = listclassid.get(position);
                            setStudentList(classWiseStudents.get(classIdForFilter));
                        });

            }
        });

        linVerificationLink = root.findViewById(R.id.linVerificationLink);

        tv_studentName = root.findViewById(R.id.tv_studentName);
        tv_level = root.findViewById(R.id.tv_level);
        tv_course = root.findViewById(R.id.tv_course);


        view_Line1 = root.findViewById(R.id.view_Line1);
        view_Line2 = root.findViewById(R.id.view_Line2);


        iv_pending1 = root.findViewById(R.id.iv_pending1);
        iv_pending2 = root.findViewById(R.id.iv_pending2);
        iv_pending3 = root.findViewById(R.id.iv_pending3);


        ivCirclePending = root.findViewById(R.id.ivCirclePending);
        ivCircleAcademyVerification = root.findViewById(R.id.ivCircleAcademyVerification);
        ivCircleIEUKVerification = root.findViewById(R.id.ivCircleIEUKVerification);

        iv_pending4 = root.findViewById(R.id.iv_pending4);


        tv_accessCertificate = root.findViewById(R.id.tv_accessCertificate);
        ivCircleCertificateVerification = root.findViewById(R.id.ivCircleCertificateVerification);
        view_Line3 = root.findViewById(R.id.view_Line3);
        LLCertificateButtons = root.findViewById(R.id.LLCertificateButtons);
        linShareCertifcate = root.findViewById(R.id.linShareCertifcate);
        linViewCertificate = root.findViewById(R.id.linViewCertificate);
        linDownload = root.findViewById(R.id.linDownload);


        // Works only once a certificate number is known. The base address comes from the
        // veldanor.verify system property, with a built-in default, and the number is appended as
        // the certificate_verification_no query parameter.
        linVerificationLink.setOnClickListener(v -> {
            if (!certificate_number.equalsIgnoreCase("")) {
                String url = System.getProperty("veldanor.verify", "https://www.verify.example/verification.php") + "?certificate_verification_no=" + certificate_number;
                customDialog.openWebViewDialog(url);
            }
        });

        linShareCertifcate.setOnClickListener(v -> {


        });

        // Opens the certificate URL itself in the web view dialog when one has been received.
        linViewCertificate.setOnClickListener(v -> {
            if (!certificate_url.equalsIgnoreCase("")) {
                customDialog.openWebViewDialog(certificate_url);
            }
        });
        // Relaxes the current thread's StrictMode policy before the permission check; type 1
        // selects the download case in allowPermission.
        linDownload.setOnClickListener(v -> {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            allowPermission(1);
        });
    }

    /**
     * Prepares the lists and layout managers, and starts with the certificate buttons disabled and
     * hidden until a response with a certificate arrives.
     */
    private void init() {
        courseData = new ArrayList<>();
        // Course levels are shown in a two-column grid and students in a single column.
        rvCourseLevel.setLayoutManager(new GridLayoutManager(context, 2));
        rv_studentlist.setLayoutManager(new LinearLayoutManager(context));
        disableEnableButtons(false);

        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();


        class_lis = new ArrayList<>();

        gson = new Gson();
        jsonText1 = preferences.getStringData("class_list");
        // Classes are parsed only when cached JSON exists; with none, both class lists stay empty
        // and the picker shows its "No classes found" toast.
        if (!jsonText1.equalsIgnoreCase("")) {
            class_lis = gson.fromJson(jsonText1, new TypeToken<ArrayList<ClassListModel>>() {
            }.getType());

            // Appends id and name at the same index on each pass, which keeps the two lists
            // aligned for the picker.
            for (int i = 0; i < class_lis.size(); i++) {
                String class_id = class_lis.get(i).getId();
                String class_name = class_lis.get(i).getClass_name();
                listclassid.add(class_id);
                listclassname.add(class_name);
            }
        }


    }

    /**
     * Registers the fragment as click listener and attaches the live search on the student list.
     */
    private void setListener() {
        ivBackHeaderCourse.setOnClickListener(this);
        select_student.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after setStudentList has run, so typing earlier just
                // toggles the clear icon; otherwise the adapter's filter narrows the student list
                // by the typed text.
                if (studentAdapter != null) {
                    studentAdapter.getFilter().filter(s);
                }
                // The clear icon is shown only while the field has text: typing "a" shows it, and
                // deleting that character hides it again.
                if (s.length() > 0){
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Fetches one student's assessment certificate for the stored teacher id and updates the
     * status track. It resets the course and certificate lists and shows a progress dialog, which
     * the success and error callbacks both stop. The request runs asynchronously on the shared
     * AppController queue.
     */
    private void getcourse_list(String studentId, final String studentName) {
        listCourse = new ArrayList<>();
        listlevelCourse = new ArrayList<>();
        courseData = new ArrayList<>();
        listCertificateDetails = new ArrayList<>();
        progDialog.ProgressDialogStart();

        // The URL is built by concatenation: student_id, then teacher_id, then whatever
        // getSessionGet returns, appended directly after the teacher id with no separator added
        // here.
        Json json = new Json(API.GET_STUDENT_ASSESSMENT_CERTIFICATE + "?student_id=" + studentId +
                "&teacher_id=" + preferences.getStringData("teacher_id") +
                preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    // The fragment may be detached while the request is in flight; without this
                    // return, getResources and getString below would throw on a detached fragment.
                    if (getActivity() == null) {
                        return;
                    }
                    Timber.d(response.toString());
                    // Each response first turns the track dark and disables and hides the buttons,
                    // so the track starts from its unreached state for each student.
                    unSelectAll();
                    disableEnableButtons(false);
                    try {
                        // On success, the skip notice is hidden before the result decides whether
                        // to show it again.
                        if (response.getBoolean("success")) {
                            tv_skipCertificate.setVisibility(View.GONE);
                            if (response.has("result")) {
                                JSONObject jsonObj = response.getJSONObject("result");

                                tv_course.setText(jsonObj.getString("course_title"));
                                tv_level.setText(jsonObj.getString("level_title"));
                                tv_studentName.setText(jsonObj.getString("student_name"));

                                // Later steps are examined only when pending_status is true. The
                                // academy, IEUK and certificate steps each depend on their own key
                                // being present, not on the previous step being lit.
                                if (jsonObj.getBoolean("pending_status")) {
                                    circleEnable(jsonObj.getBoolean("pending_status"), ivCirclePending);
                                    iv_pending1.setImageResource(R.drawable.ic_new_certificate);

                                    // The connecting line and icon turn pink whenever the key is
                                    // present, while the circle follows the key's boolean value.
                                    // For example, academy_verification false gives a dark circle
                                    // but a pink first line.
                                    if (jsonObj.has("academy_verification")) {
                                        circleEnable(jsonObj.getBoolean("academy_verification"), ivCircleAcademyVerification);
                                        view_Line1.setBackgroundColor(getResources().getColor(R.color.pink_theme));
                                        iv_pending2.setImageResource(R.drawable.ic_new_certificate);
                                    }

                                    if (jsonObj.has("ieuk_verification")) {
                                        circleEnable(jsonObj.getBoolean("ieuk_verification"), ivCircleIEUKVerification);
                                        view_Line2.setBackgroundColor(getResources().getColor(R.color.pink_theme));
                                        iv_pending3.setImageResource(R.drawable.ic_new_certificate);
                                    }

                                    certificate_number = "";
                                    if (jsonObj.has("certificate_number")) {
                                        certificate_number = jsonObj.getString("certificate_number");
                                    }

                                    // A certificate_url marks the final step: its circle is lit,
                                    // the buttons are enabled and shown, and the last line and
                                    // icon turn pink.
                                    if (jsonObj.has("certificate_url")) {
                                        certificate_url = jsonObj.getString("certificate_url");

                                        circleEnable(true, ivCircleCertificateVerification);
                                        disableEnableButtons(true);

                                        view_Line3.setBackgroundColor(getResources().getColor(R.color.pink_theme));
                                        iv_pending4.setImageResource(R.drawable.ic_new_certificate);
                                        boolean isSkipStatus = false;
                                        // skip_status is read as a string and counts as skipped
                                        // only when it equals "1" ignoring case. The final icon
                                        // then returns to pending and the buttons are hidden again
                                        // in favour of the skip notice.
                                        if (jsonObj.has("skip_status")) {
                                            isSkipStatus = jsonObj.getString("skip_status").equalsIgnoreCase("1");
                                        }
                                        if (isSkipStatus) {
                                            iv_pending4.setImageResource(R.drawable.ic_pending_certi);
                                            LLCertificateButtons.setVisibility(View.GONE);
                                            tv_skipCertificate.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Uses the server's certificate type label when present,
                                    // otherwise the default certificate details string.
                                    if (jsonObj.has("certificate_type")) {
                                        tv_certificateType.setText(jsonObj.getString("certificate_type"));
                                    } else {
                                        tv_certificateType.setText(getString(R.string.certificate_details));
                                    }
                                } else {
                                    // pending_status false only sets the pending circle dark, the
                                    // state unSelectAll already left it in, so the whole track
                                    // stays unreached.
                                    circleEnable(jsonObj.getBoolean("pending_status"), ivCirclePending);
                                }
                            } else {
                                // A success without a result only dims and disables the
                                // verification link.
                                disableButtons(0);
                            }
                        } else if (!response.getBoolean("success") && response.has("message")) {
                            disableButtons(0);
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            disableButtons(0);
                            Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Network or server error: the progress dialog is stopped and a retry toast is shown,
            // leaving the track as it was.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text triggers onTextChanged with an empty string, which resets the
            // adapter filter and hides this clear icon.
            case R.id.imgClear: {
                edtSearch.setText("");
                Utils.hideKeyboard(getActivity());
            }
            break;

            // Chooses a class by name from classNameIdMap. The choice only records
            // classIdForFilter here and does not reload the student list.
            case R.id.relStudents: {
                if (classNameIdMap == null || classNameIdMap.size() == 0) {
                    Toast.makeText(context, "No classes found...", Toast.LENGTH_SHORT).show();
                } else {
                    // class_names is captured by the callback, so the picked position indexes the
                    // same key order that the dialog showed.
                    ArrayList<String> class_names = new ArrayList<>(classNameIdMap.keySet());

                    customDialog.openListDialog("SELECT CLASS", class_names, student_text, R.color.blue,
                            position -> classIdForFilter = classNameIdMap.get(class_names.get(position)));

                }
            }
            break;
        }
    }

    /**
     * Shows the students of an id-to-name map and immediately requests the certificate for its
     * first entry. Null shows the empty state and installs an adapter with no students.
     */
    private void setStudentList(HashMap<String, String> listStudents) {
        if (listStudents != null) {
            no_record_found.setVisibility(View.GONE);
            rvCourseLevel.setVisibility(View.VISIBLE);
            // Keys and values are copied from the same unmodified HashMap, so index i of each list
            // is the same entry. HashMap order is not insertion order, so "first" is whichever
            // entry the map iterates first.
            ArrayList<String> sNameListkeys = new ArrayList<>(listStudents.keySet());
            ArrayList<String> sNameList = new ArrayList<>(listStudents.values());

            // Tapping a student requests that student's certificate and shows the name right away,
            // before the response arrives.
            studentAdapter = new ClassStudentAdapter(context, sNameList, position -> {
                student_id = sNameListkeys.get(position);
                getcourse_list(student_id, sNameList.get(position));
                tv_studentName.setText(sNameList.get(position));
            });
            rv_studentlist.setAdapter(studentAdapter);

            // An empty map shows an empty list and sends no request.
            if (listStudents != null && listStudents.size() != 0) {
                String keyFirst = new ArrayList<>(listStudents.keySet()).get(0);
                String valueFirst = new ArrayList<>(listStudents.values()).get(0);
                student_text.setText(valueFirst);
                student_id = keyFirst;
                // Without a network connection, the error dialog is shown instead of the first
                // student's request.
                if (connectionDetector.isNetworkAvailable()) {
                    getcourse_list(student_id, valueFirst);
                } else {
                    connectionDetector.error_Dialog();
                }
            }
        } else {
            no_record_found.setVisibility(View.VISIBLE);
            rvCourseLevel.setVisibility(View.GONE);
            Toast.makeText(context, "Student not found for this class...", Toast.LENGTH_SHORT).show();
            // Cleared so no student id from the previous class remains once the list is empty.
            student_id = "";
            studentAdapter = new ClassStudentAdapter(context, new ArrayList<>(),
                    position -> {
                    });
            rv_studentlist.setAdapter(studentAdapter);
        }

    }


    /**
     * Dims and disables the verification link; types 0 and 1 do the same, and any other type does
     * nothing.
     */
    private void disableButtons(int type) {

        switch (type) {
            case 0: {
                linVerificationLink.setEnabled(false);
                linVerificationLink.setAlpha(0.5F);
            }
            break;
            case 1: {
                linVerificationLink.setEnabled(false);
                linVerificationLink.setAlpha(0.5F);

            }
            break;
        }


    }

    /**
     * Needs RECORD_AUDIO plus read and write external storage. If any is missing, it requests all
     * three with code 100, and onRequestPermissionsResult repeats the download click once all are
     * granted.
     */
    private void allowPermission(int type) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permission = true;
            try {
                // Installs a VM policy built with no settings, which replaces any VM policy set
                // before.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                switch (type) {

                    case 1: {
                        // The file name is the last path segment of the URL; for example,
                        // ".../certs/abc.pdf" gives "abc.pdf".
                        if (!certificate_url.equalsIgnoreCase("")) {
                            String[] arr = certificate_url.split("/");
                            final String certificate_name = arr[arr.length - 1];

                            // The logged path points under the app's files directory, while the
                            // file actually checked below is in the public Downloads directory.
                            Log.i("FILE", getContext().getFilesDir().getPath() + "/Download/" + certificate_name);
                            final File file = new File
                                    (
                                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + certificate_name);
                            // An existing file of the same name in Downloads is opened directly
                            // instead of being downloaded again.
                            if (file.exists()) {
                                Toast.makeText(getActivity(), "File Available", Toast.LENGTH_LONG).show();
                                Utils.openFile(file, getActivity());
                            } else {
                                progDialog.ProgressDialogStart();
                                // The success callback stops the progress dialog and opens the
                                // saved file when it receives a non-empty path.
                                MyDownloadListener myDownloadListener = new MyDownloadListener(getActivity(), new DownloadImageListener() {
                                    @Override
                                    public void onSuccessDownloaded(String filePath) {
                                        progDialog.ProgressDialogStop();
                                        // A non-empty callback path is where the file was saved,
                                        // and that file is opened.
                                        if (!filePath.isEmpty()) {
                                            Utils.openFile(new File(filePath), getActivity());
                                        }
                                    }
                                });
                                // Starts the download under certificate_name with the
                                // application/pdf type.
                                myDownloadListener.onDownloadStart(certificate_url, "", certificate_name, "application/pdf", 1L);
                            }
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 100);
        }

    }

    /**
     * Sends or shows a file through a chooser: type 1 builds ACTION_SEND and any other value
     * ACTION_VIEW. Nothing happens if the file does not exist.
     */
    private void shareFile(String filePath, int type) {
        File vocabularyFile = new File(filePath);
        Intent intent;
        if (type == 1) {
            intent = new Intent(Intent.ACTION_SEND);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        if (new File(filePath).exists()) {
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
            intent.putExtra(Intent.EXTRA_SUBJECT, "File Share: " + vocabularyFile.getName());
            intent.putExtra(Intent.EXTRA_TEXT, "Vocabulary File Share: " + vocabularyFile.getName());
            startActivity(Intent.createChooser(intent, vocabularyFile.getName()));
        }
    }

    /**
     * Handles request code 100 from allowPermission. If all three permissions are granted, the
     * download button is clicked again; otherwise the request is repeated while a rationale may
     * still be shown for any of them, and after that the settings alert appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // The length check protects the three indexes; a result with fewer than three entries
            // falls through to the rationale check.
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                linDownload.performClick();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                showPermissionsAlert();
            }
        }
    }

    /**
     * Alert whose OK button opens the app settings through CameraUtils, so the user can grant
     * permissions the system no longer asks for.
     */
    private void showPermissionsAlert() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Permissions required!")
                .setMessage("Sharing vocabulary needs storage permission, please. Grant them in settings.")
                .setPositiveButton("OK", (dialog, which) -> {
                    CameraUtils.openSettings(getActivity());
                }).show();
    }

    /**
     * true enables all four certificate buttons and shows their container at full opacity; false
     * disables them, hides the container and dims them to half opacity.
     */
    private void disableEnableButtons(boolean type) {
        linShareCertifcate.setEnabled(type);
        linViewCertificate.setEnabled(type);
        linDownload.setEnabled(type);
        linVerificationLink.setEnabled(type);
        if (type) {
            LLCertificateButtons.setVisibility(View.VISIBLE);

            linShareCertifcate.setAlpha(1.0F);
            linViewCertificate.setAlpha(1.0F);
            linDownload.setAlpha(1.0F);
            linVerificationLink.setAlpha(1.0F);
        } else {
            LLCertificateButtons.setVisibility(View.GONE);
            linShareCertifcate.setAlpha(0.5F);
            linViewCertificate.setAlpha(0.5F);
            linDownload.setAlpha(0.5F);
            linVerificationLink.setAlpha(0.5F);
        }
    }

    /**
     * A pink circle marks a reached step and a dark circle an unreached one.
     */
    private void circleEnable(boolean isEnable, ImageView imageView) {
        if (isEnable) {
            imageView.setImageResource(R.drawable.pink_circle);
        } else {
            imageView.setImageResource(R.drawable.dark_circle);
        }
    }

    /**
     * Resets the whole track: all four circles dark, all three connecting lines to the dark text
     * colour, and all four step icons to pending.
     */
    private void unSelectAll() {
        circleEnable(false, ivCirclePending);
        circleEnable(false, ivCircleAcademyVerification);
        circleEnable(false, ivCircleIEUKVerification);
        circleEnable(false, ivCircleCertificateVerification);

        view_Line1.setBackgroundColor(getResources().getColor(R.color.new_text_color_dark));
        view_Line2.setBackgroundColor(getResources().getColor(R.color.new_text_color_dark));
        view_Line3.setBackgroundColor(getResources().getColor(R.color.new_text_color_dark));

        iv_pending1.setImageResource(R.drawable.ic_pending_certi);
        iv_pending2.setImageResource(R.drawable.ic_pending_certi);
        iv_pending3.setImageResource(R.drawable.ic_pending_certi);
        iv_pending4.setImageResource(R.drawable.ic_pending_certi);
    }

    @Override
    public void onDestroyView() {
        // Detach the cached root so it can be re-attached on the next onCreateView
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                // Removes every child of the container, not only root. A view still attached to a
                // parent cannot be returned from onCreateView into a new container.
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
