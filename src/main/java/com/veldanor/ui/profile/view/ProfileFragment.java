/*
 * Shows and edits a teacher profile. When the fragment is created it fetches the profile, the
 * class list and the student map through the shared helper. It caches the profile and the student
 * map as JSON in preferences, then fills the views from the parsed profile. Single-choice dialogs
 * store the chosen value in one of the *Val fields and echo it into a label. Multi-choice dialogs
 * write their selection into label text that holds a colon, and the update handler later splits
 * that text on the colon. Four document lists each back a DocumentListAdapter. Tapping add sets
 * documentindex before the file picker opens, so the picker result or the async download callback
 * knows which list receives the file. The update tap validates the form, builds one JSON body with
 * a Base64 photo and Base64 document files, and queues a POST.
 */
package com.veldanor.ui.profile.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.R;
import com.veldanor.adapter.DocumentListAdapter;
import com.veldanor.adapter.RegisteredClassAdapter;
import com.veldanor.helper.CameraUtils;
import com.veldanor.model.DocumentListModel;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.profile.data.ProfileResponce;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements CallBackTask so a DownloadAsyncTask started from onActivityResult can hand back the
 * local path of a downloaded file through getResultFromAsynTask.
 */
public class ProfileFragment extends BaseFragment implements CallBackTask {

    /**
     * Kept after the first inflation so onCreateView returns the same view tree on later calls.
     * This keeps every view field, listener and adapter bound, and found only once.
     */
    View root;
    RecyclerView rv_id, rv_lang_prof, rv_qual_rec, rv_emp_ref;
    CircleImageView iv_user_img;
    TextView tvNoClassFound;
    private TextView tv_Back;
    ImageView iv_cnt_edit_one, iv_cnt_edit_two;
    ConstraintLayout const_up;
    private LinearLayout linUpdate;
    AlertDialog alertDialog = null;
    TextView tv_st_name, tv_update, tv_ac_name, tv_ac_id, tv_gender, tv_bd, tv_ethnicity,
            tv_emp_status, tv_ability_status, tv_cnt_name_one, tv_cnt_rel_one, tv_cnt_num_one,
            tv_cnt_email_one, tv_cnt_name_two, tv_cnt_rel_two, tv_cnt_num_two, tv_cnt_email_two,
            tv_terms, tv_privacy, tv_qual_title, tv_english_level, tv_teaching_days,
            tv_class_age_group, tv_email, tv_course_type;
    EditText edt_name, edt_num, edt_address, edt_med_rec;
    RecyclerView rv_classes;
    String[] ethnicityArray, employeeArray, abilityArray, genderArray;
    ArrayList<String> ageList;
    /**
     * Document lists for identification, language proficiency, qualification and employment
     * reference. setListener creates them empty and setData replaces them with the server lists.
     * After each replacement setdocumentData must run so the adapters point at the current list
     * objects.
     */
    ArrayList<DocumentListModel> IDlist, EngLanglist, Profflist, EmpReflist;
    LinearLayout lin_contact_add, lin_contact_one, lin_contact_two;
    LinearLayout linOther;
    EditText edt_qual_title, edt_teaching_hr, edt_prof_stat, edt_area_of_int, edt_av_class_size, edt_other;

    ArrayList<String> listCoursetype, listEnglishLevel, listTeachingDays, listTaughtAt, listQualificationlevel,
            listEthencity, listEmploymentStatus, listAbilityStatus;

    /**
     * Raw values picked in dialogs or copied from the server. validateData reads genderVal,
     * ethnicityVal, empstatusVal and abilityVal, and the request body sends the last three.
     */
    String quallevelVal;
    String genderVal;
    String ethnicityVal;
    String empstatusVal;
    String abilityVal;
    String classAgeGroupVal;
    /**
     * Base64 JPEG of the most recent camera capture. It stays an empty string until a photo is
     * taken, and that empty string is what the update sends as teacher_image.
     */
    String encodedImage = "";
    /**
     * Target list for the next picked file: 1 identification, 2 language, 3 qualification, 4
     * employment reference. Before any add tap it is 0, and both result switches then fall to
     * their default and add nothing.
     */
    int documentindex = 0;
    DocumentListAdapter IDAdapter, EngLangAdapter, ProofAdapter, EmpRefAdapter;
    TextView tv_qual_level, tv_taught_at;
    /**
     * Static, so it is shared by every instance of the fragment. It holds the path the camera was
     * told to write to, and previewCapturedImage decodes from it when the capture result arrives.
     */
    private static String imageStoragePath;
    /**
     * Request code for the document picker. The camera capture uses 100, and onActivityResult
     * branches on these two values.
     */
    int PDF_AND_IMAGE_FILE = 7;
    boolean isProfileIconClick = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three requests start here, before onCreateView runs. Their callbacks write into
        // views and adapters found in onCreateView, so the responses are expected to arrive after
        // the view is inflated.
        if (connectionDetector.isNetworkAvailable()) {
            helper.get_profile_data(o -> {
                try {
                    JSONObject jsonObject = (JSONObject) o;
                    // Caches the Gson serialization of the response object under "profile_data"
                    // before the views are filled.
                    preferences.setStringData("profile_data", new Gson().toJson(jsonObject));
                    // Converts the org.json object to text and has Gson map it onto
                    // ProfileResponce. Field names in the response must match that model for
                    // values to arrive.
                    setData(new Gson().fromJson(jsonObject.toString(), ProfileResponce.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            helper.getClassList(o -> {
                // The helper hands back an untyped object, so the list type is asserted here by an
                // unchecked cast.
                ArrayList<ClassListModel> list = (ArrayList<ClassListModel>) o;
                setClassData(list);
            });
            helper.getStudentList(o -> {
                // Stores the student map as a JSON string under "student_data_list". This file
                // never reads it back.
                HashMap<String, ArrayList<ClassListModel>> mMap = (HashMap<String, ArrayList<ClassListModel>>) o;
                preferences.setStringData("student_data_list", new Gson().toJson(mMap));
            });

        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Shows the grid and hides the empty-state text whatever the list size, so an empty list
     * yields an empty two-column grid.
     */
    private void setClassData(ArrayList<ClassListModel> array) {
        tvNoClassFound.setVisibility(View.GONE);
        rv_classes.setVisibility(View.VISIBLE);
        rv_classes.setAdapter(new RegisteredClassAdapter(context, array));
        rv_classes.setLayoutManager(new GridLayoutManager(context, 2));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached root skips findIds, setListValue and setListener, which would
        // otherwise rebuild listeners and reset the document lists to empty.
        if (root != null) {
            return root;
        }
        // findIds must run before setListener, because setListener attaches listeners and adapters
        // to the views it finds. setListValue must also run first, because the dialogs read the
        // arrays it fills.
        root = inflater.inflate(R.layout.fragment_profile, container, false);
        findIds(root);
        setListValue();
        setListener();

        return root;
    }

    private void setListener() {
        // Starts with empty lists so the document sections work before the profile response
        // arrives. setData later swaps in the server lists.
        IDlist = new ArrayList<>();
        EngLanglist = new ArrayList<>();
        Profflist = new ArrayList<>();
        EmpReflist = new ArrayList<>();
        rv_id.setLayoutManager(new LinearLayoutManager(context));
        rv_lang_prof.setLayoutManager(new LinearLayoutManager(context));
        rv_qual_rec.setLayoutManager(new LinearLayoutManager(context));
        rv_emp_ref.setLayoutManager(new LinearLayoutManager(context));
        // Builds the four adapters over the empty lists just created. setData calls this again
        // once the lists are replaced.
        setdocumentData();
        iv_user_img.setOnClickListener(view -> {
            allowPermission();
        });
        const_up.setOnClickListener(view -> {
            customDialog.showUpdatePassword();
        });
        tv_update.setOnClickListener(view -> {
            // Nothing is sent unless validateData passes. On failure that method has already shown
            // the reason.
            if (validateData()) {
                try {
                    JSONObject mObject = new JSONObject();
                    // Each key is added once to a fresh object, so accumulate behaves like put
                    // here. Key spellings go to the server as written.
                    mObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                    mObject.accumulate("name", edt_name.getText().toString().trim());
                    mObject.accumulate("gender", genderVal);
                    mObject.accumulate("date_of_birth", tv_bd.getText().toString());
                    mObject.accumulate("phone", edt_num.getText().toString().trim());
                    mObject.accumulate("address", edt_address.getText().toString().trim());
                    mObject.accumulate("ethnicity", ethnicityVal);
                    mObject.accumulate("employment_status", empstatusVal);
                    mObject.accumulate("ability_status", abilityVal);
                    // An empty string when no new photo was captured in this session.
                    mObject.accumulate("teacher_image", encodedImage);
                    // Each document list becomes an array of {file, file_name} objects. Locally
                    // picked files carry Base64 content; entries already on the server carry an
                    // empty file.
                    mObject.accumulate("identification_document", getjsonArrayfromList(IDlist));
                    mObject.accumulate("qualification_document", getjsonArrayfromList(Profflist));
                    mObject.accumulate("employment_reference", getjsonArrayfromList(EmpReflist));
                    mObject.accumulate("language_proficienc", getjsonArrayfromList(EngLanglist));
                    // The four keys for a contact are sent only when its name label is non-empty
                    // after trimming. Otherwise they are left out of the body.
                    if (!tv_cnt_name_one.getText().toString().trim().isEmpty()) {
                        mObject.accumulate("emmergency_contact_name1", tv_cnt_name_one.getText().toString().trim());
                        mObject.accumulate("emmergency_contact_relationshipstatus1", tv_cnt_rel_one.getText().toString().trim());
                        mObject.accumulate("emmergency_mobile1", tv_cnt_num_one.getText().toString().trim());
                        mObject.accumulate("emmergency_contact_email1", tv_cnt_email_one.getText().toString().trim());
                    }
                    if (!tv_cnt_name_two.getText().toString().trim().isEmpty()) {
                        mObject.accumulate("emmergency_contact_name2", tv_cnt_name_two.getText().toString().trim());
                        mObject.accumulate("emmergency_contact_relationshipstatus2", tv_cnt_rel_two.getText().toString().trim());
                        mObject.accumulate("emmergency_mobile2", tv_cnt_num_two.getText().toString().trim());
                        mObject.accumulate("emmergency_contact_email2", tv_cnt_email_two.getText().toString().trim());
                    }
                    mObject.accumulate("medical_record", edt_med_rec.getText().toString().trim());
                    mObject.accumulate("teacher_qualifications", edt_qual_title.getText().toString().trim());
                    // Takes the text after the first colon of the label. For example, a label "Age
                    // group: 20-25" splits into two parts and sends "20-25". A label with no colon
                    // splits into one part and sends "". Only part [1] is used, so anything after
                    // a second colon is dropped.
                    mObject.accumulate("class_age_group", tv_class_age_group.getText().toString().trim().split(":").length > 1 ? tv_class_age_group.getText().toString().trim().split(":")[1].trim() : "");
                    mObject.accumulate("course_type", tv_course_type.getText().toString().trim().split(":").length > 1 ? tv_course_type.getText().toString().trim().split(":")[1].trim() : "");
                    mObject.accumulate("english_level", tv_english_level.getText().toString().trim().split(":").length > 1 ? tv_english_level.getText().toString().trim().split(":")[1].trim() : "");
                    mObject.accumulate("average_class_size", edt_av_class_size.getText().toString().trim());
                    mObject.accumulate("teaching_hours_week", edt_teaching_hr.getText().toString().trim());
                    mObject.accumulate("teaching_days", tv_teaching_days.getText().toString().trim().split(":").length > 1 ? tv_teaching_days.getText().toString().trim().split(":")[1].trim() : "");
                    mObject.accumulate("taught_at", tv_taught_at.getText().toString().trim().split(":").length > 1 ? tv_taught_at.getText().toString().trim().split(":")[1].trim() : "");
                    mObject.accumulate("taught_at_other_description", edt_other.getText().toString().trim());
                    mObject.accumulate("professional_background", edt_prof_stat.getText().toString().trim());
                    mObject.accumulate("area_of_interest", edt_area_of_int.getText().toString().trim());
                    // Always sent as true with every update.
                    mObject.accumulate("is_set_tesol_profile", true);
                    mObject.accumulate("qualification_level", tv_qual_level.getText().toString().trim().split(":").length > 1 ? tv_qual_level.getText().toString().trim().split(":")[1].trim() : "");
                    updateProfile(mObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_gender.setOnClickListener(view -> {
            openListDialog(genderArray, "Select Gender", o -> {
                // Stores the raw choice, which may be the placeholder "Select Gender".
                // validateData rejects that placeholder.
                genderVal = (String) o;
                tv_gender.setText(genderVal);
            });
        });
        tv_bd.setOnClickListener(view -> {
            Utils.openDatePickerDialog(context, tv_bd, false, true);
        });
        tv_ethnicity.setOnClickListener(view -> {
            openListDialog(ethnicityArray, "Select Ethnicity", c -> {
                ethnicityVal = (String) c;
                // The label is shown through a format resource, while ethnicityVal keeps the bare
                // choice used for validation and the request.
                tv_ethnicity.setText(getString(R.string.ethnicityOther, ethnicityVal));
            });
        });
        tv_emp_status.setOnClickListener(view -> {
            openListDialog(employeeArray, "Select Employement Status", c -> {
                empstatusVal = (String) c;
                tv_emp_status.setText(getString(R.string.employeeStatus, empstatusVal));
            });
        });
        tv_ability_status.setOnClickListener(view -> {
            openListDialog(abilityArray, "Select Ability Status", c -> {
                abilityVal = (String) c;
                tv_ability_status.setText(getString(R.string.abilityStatusValue, abilityVal));
            });
        });
        tv_qual_level.setOnClickListener(view -> {
            // The arrays in this file have no placeholder entry, so any choice here is a real
            // level. quallevelVal is set, but the update reads the level back from the label text.
            openListDialog(listQualificationlevel, "Select Qualification Level", c -> {
                quallevelVal = (String) c;
                tv_qual_level.setText(getString(R.string.qualification_level, quallevelVal));
            });
        });
        tv_course_type.setOnClickListener(view -> {
            // The multi-choice dialog writes the formatted selection straight into tv_course_type,
            // so the callback does nothing. The value is recovered from the label text at update
            // time.
            customDialog.openListDialogMultiChoice("Select Course Type", (ArrayList<String>) listCoursetype, tv_course_type, R.color.blue, c -> {
            }, R.string.course_type);
        });
        tv_english_level.setOnClickListener(view -> {
            customDialog.openListDialogMultiChoice("Select English Level", (ArrayList<String>) listEnglishLevel, tv_english_level, R.color.blue, c -> {
            }, R.string.english_level);
        });
        tv_class_age_group.setOnClickListener(view -> {
            openListDialog(ageList, "Select Class Age Group", p -> {
                classAgeGroupVal = (String) p;
                tv_class_age_group.setText(getString(R.string.class_age_group, classAgeGroupVal));
            });
        });
        tv_teaching_days.setOnClickListener(view -> {
            customDialog.openListDialogMultiChoice("Select Teaching Days", (ArrayList<String>) listTeachingDays, tv_teaching_days, R.color.blue, m -> {
            }, R.string.teaching_days);
        });
        tv_taught_at.setOnClickListener(view -> {
            customDialog.openListDialogMultiChoice("Select Taught At", (ArrayList<String>) listTaughtAt, tv_taught_at, R.color.blue, d -> {
                // Checks the whole label text for "Other". When it is found, the field for the
                // other description is revealed; when it is deselected, the field is hidden again.
                if (tv_taught_at.getText().toString().contains("Other")) {
                    linOther.setVisibility(View.VISIBLE);
                } else {
                    linOther.setVisibility(View.GONE);
                }
            }, R.string.taught_at);
        });
        lin_contact_add.setOnClickListener(view -> {
            // Mode 0 opens the dialog with blank fields. The callback receives [name, relation,
            // number, email] as built by openAddEditContactDialog.
            openAddEditContactDialog("", "", "", "", 0, o -> {
                JSONArray mArray = (JSONArray) o;
                // The first add fills slot one. Once slot one is visible, the next add fills slot
                // two and hides the add button, so at most two contacts exist.
                if (lin_contact_one.getVisibility() == View.VISIBLE) {
                    lin_contact_two.setVisibility(View.VISIBLE);
                    setEmData(tv_cnt_name_two, tv_cnt_rel_two, tv_cnt_num_two, tv_cnt_email_two, mArray);
                    lin_contact_add.setVisibility(View.GONE);
                } else {
                    lin_contact_one.setVisibility(View.VISIBLE);
                    setEmData(tv_cnt_name_one, tv_cnt_rel_one, tv_cnt_num_one, tv_cnt_email_one, mArray);
                }
            });
        });
        iv_cnt_edit_one.setOnClickListener(view -> {
            // Arguments go in the order name, relation, email, number, which matches the dialog's
            // title..title3 parameters. Mode 1 prefills them.
            openAddEditContactDialog(tv_cnt_name_one.getText().toString(), tv_cnt_rel_one.getText().toString(), tv_cnt_email_one.getText().toString(), tv_cnt_num_one.getText().toString(), 1, k -> {
                JSONArray j = (JSONArray) k;
                setEmData(tv_cnt_name_one, tv_cnt_rel_one, tv_cnt_num_one, tv_cnt_email_one, j);
            });
        });
        iv_cnt_edit_two.setOnClickListener(view -> {
            openAddEditContactDialog(tv_cnt_name_two.getText().toString(), tv_cnt_rel_two.getText().toString(), tv_cnt_email_two.getText().toString(), tv_cnt_num_two.getText().toString(), 1, k -> {
                JSONArray j = (JSONArray) k;
                setEmData(tv_cnt_name_two, tv_cnt_rel_two, tv_cnt_num_two, tv_cnt_email_two, j);
            });
        });
        // Routes a second update control through the same handler, so both share one validation
        // and request path.
        linUpdate.setOnClickListener(view -> tv_update.performClick());
        tv_Back.setOnClickListener(view -> requireActivity().onBackPressed());
    }

    private void fireIntentImageAndPdf() {
        // isProfileIconClick is written here and nowhere else in this file.
        isProfileIconClick = false;
        // The picker opens only when both the camera and the write-storage permissions are
        // granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent;
            String[] mimeTypes = {"image/*", "application/pdf"};
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            // The result returns under PDF_AND_IMAGE_FILE. documentindex must already be set by
            // handleAdapterCallback so the file lands in the right list.
            startActivityForResult(Intent.createChooser(intent, "Select PPT File"), PDF_AND_IMAGE_FILE);
        } else {
            // When a permission is missing, this call only requests permissions and does not open
            // the picker. The user taps add again after granting.
            int permissionCheck = 100;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCheck);
        }

    }


    /**
     * Same permission pair as the document picker. It opens the camera directly when both are
     * granted and otherwise only requests them.
     */
    private void allowPermission() {
        int permissionCheck = 100;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            captureImage();
        } else {
            // Requests through the host activity, so the permission result is delivered to that
            // activity rather than handled in this file.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCheck);
        }
    }

    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is saved before launch so onActivityResult can decode the photo. If no file is
        // created, imageStoragePath keeps its previous value.
        File file = CameraUtils.getOutputMediaFile(1);
        if (file != null) {
            imageStoragePath = file.getAbsolutePath();
        }
        // The URI is passed as EXTRA_OUTPUT, so the camera writes the full image to that file. The
        // returned intent's data is not used for the photo.
        Uri fileUri = CameraUtils.getOutputMediaFileUri(getActivity().getApplicationContext(), file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, 100);
    }

    private void updateProfile(JSONObject param) {
        // The progress dialog opens before the request is queued. Both the success and error
        // callbacks close it.
        progDialog.ProgressDialogStart();
        // The body goes through preferences.getSessionPost before sending. Success shows the
        // server's "message"; if that key is missing, the JSONException is printed and no toast
        // appears.
        Json mInfo = new Json(API.UPDATE_PROFILE, preferences.getSessionPost(param), mObject -> {
            progDialog.ProgressDialogStop();
            try {
                Toast.makeText(context, mObject.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            // On error, a generic retry toast is shown and the error is logged at debug level.
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(mInfo);
    }

    /**
     * Stops at the first failed check, each with its own toast. The first entry of each selection
     * array is a placeholder, so choosing it counts as no selection. The value fields other than
     * genderVal must be non-null here; setData or a dialog choice fills them.
     */
    private boolean validateData() {
        boolean isValidate = false;
        if (edt_name.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please enter your name...", Toast.LENGTH_SHORT).show();
        } else if (genderVal == null || genderVal.isEmpty() || genderVal.trim().equals("Select Gender")) {
            Toast.makeText(context, "Please select your gender...", Toast.LENGTH_SHORT).show();
        } else if (tv_bd.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please enter your birth date...", Toast.LENGTH_SHORT).show();
        } else if (edt_num.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please enter your phone number...", Toast.LENGTH_SHORT).show();
        } else if (edt_address.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please enter your address...", Toast.LENGTH_SHORT).show();
        } else if (ethnicityVal.isEmpty() || ethnicityVal.trim().equals("Select Ethnicity")) {
            Toast.makeText(context, "Please select your ethnicity...", Toast.LENGTH_SHORT).show();
        } else if (empstatusVal.isEmpty() || empstatusVal.trim().equals("Select Employment Status")) {
            Toast.makeText(context, "Please select your employment status...", Toast.LENGTH_SHORT).show();
        } else if (abilityVal.isEmpty() || abilityVal.trim().equals("Select Ability Status")) {
            Toast.makeText(context, "Please select your ability status...", Toast.LENGTH_SHORT).show();
        } else {
            isValidate = true;
        }
        return isValidate;
    }


    /**
     * Accepts either a String[] or an ArrayList<String>; a list is copied into an array because
     * setItems needs one. A tap passes the chosen string to the receiver and dismisses the dialog.
     */
    private void openListDialog(Object mArray, String title, ResultReceiver c) {
        String[] arrayValue;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView myMsg = new TextView(context);
        myMsg.setText(title);
        myMsg.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        myMsg.setPadding(0, 10, 0, 10);
        myMsg.setTextSize(20);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myMsg.setTextColor(context.getResources().getColor(R.color.light_white));
        myMsg.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        builder.setCancelable(true);
        builder.setCustomTitle(myMsg);
        // Any other object type is cast to String[], so a caller must pass one of these two types.
        if (mArray instanceof ArrayList) {
            ArrayList<String> list = (ArrayList<String>) mArray;
            arrayValue = list.toArray(new String[list.size()]);
        } else {
            arrayValue = (String[]) mArray;
        }
        String[] finalArrayValue = arrayValue;
        builder.setItems(arrayValue, (dialog, which) -> {
            c.response(finalArrayValue[which]);
            dialog.dismiss();
        });
        // This local dialog shadows the alertDialog field, so list dialogs never replace the
        // contact dialog stored there.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Expects the array order [name, relation, number, email] that openAddEditContactDialog
     * builds. A missing index throws JSONException, which is printed after any earlier labels are
     * already set.
     */
    private void setEmData(TextView tv_cnt_name, TextView tv_cnt_rel, TextView tv_cnt_num, TextView tv_cnt_email, JSONArray array) {
        try {
            tv_cnt_name.setText(array.getString(0));
            tv_cnt_email.setText(array.getString(3));
            tv_cnt_num.setText(array.getString(2));
            tv_cnt_rel.setText(array.getString(1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view of fragment_profile to its field. The contact dialog's EditTexts with the
     * same ids are separate locals looked up in its own layout.
     */
    private void findIds(View root) {
        const_up = root.findViewById(R.id.const_up);
        tv_st_name = root.findViewById(R.id.tv_st_name);
        tv_update = root.findViewById(R.id.tv_update);
        tv_ac_name = root.findViewById(R.id.tv_ac_name);
        tv_ac_id = root.findViewById(R.id.tv_ac_id);
        tv_gender = root.findViewById(R.id.tv_gender);
        tv_bd = root.findViewById(R.id.tv_bd);
        tv_ethnicity = root.findViewById(R.id.tv_ethnicity);
        tv_emp_status = root.findViewById(R.id.tv_emp_status);
        tv_ability_status = root.findViewById(R.id.tv_ability_status);
        tv_cnt_name_one = root.findViewById(R.id.tv_cnt_name_one);
        tv_cnt_rel_one = root.findViewById(R.id.tv_cnt_rel_one);
        tv_cnt_num_one = root.findViewById(R.id.tv_cnt_num_one);
        tv_cnt_email_one = root.findViewById(R.id.tv_cnt_email_one);
        tv_cnt_name_two = root.findViewById(R.id.tv_cnt_name_two);
        tv_cnt_rel_two = root.findViewById(R.id.tv_cnt_rel_two);
        tv_cnt_num_two = root.findViewById(R.id.tv_cnt_num_two);
        tv_cnt_email_two = root.findViewById(R.id.tv_cnt_email_two);
        tv_terms = root.findViewById(R.id.tv_terms);
        tv_privacy = root.findViewById(R.id.tv_privacy);
        tvNoClassFound = root.findViewById(R.id.tvNoClassFound);
        edt_name = root.findViewById(R.id.edt_name);
        tv_email = root.findViewById(R.id.tv_email);
        edt_num = root.findViewById(R.id.edt_num);
        edt_address = root.findViewById(R.id.edt_address);
        edt_med_rec = root.findViewById(R.id.edt_med_rec);
        iv_cnt_edit_one = root.findViewById(R.id.iv_cnt_edit_one);
        iv_cnt_edit_two = root.findViewById(R.id.iv_cnt_edit_two);
        iv_user_img = root.findViewById(R.id.iv_user_img);
        rv_classes = root.findViewById(R.id.rv_classes);
        lin_contact_add = root.findViewById(R.id.lin_contact_add);
        lin_contact_one = root.findViewById(R.id.lin_contact_one);
        lin_contact_two = root.findViewById(R.id.lin_contact_two);
        linOther = root.findViewById(R.id.linOther);
        tv_qual_level = root.findViewById(R.id.tv_qual_level);
        tv_qual_title = root.findViewById(R.id.tv_qual_title);
        tv_course_type = root.findViewById(R.id.tv_course_type);
        tv_english_level = root.findViewById(R.id.tv_english_level);
        tv_class_age_group = root.findViewById(R.id.tv_class_age_group);
        tv_teaching_days = root.findViewById(R.id.tv_teaching_days);
        tv_taught_at = root.findViewById(R.id.tv_taught_at);
        edt_qual_title = root.findViewById(R.id.edt_qual_title);
        edt_teaching_hr = root.findViewById(R.id.edt_teaching_hr);
        edt_prof_stat = root.findViewById(R.id.edt_prof_stat);
        edt_area_of_int = root.findViewById(R.id.edt_area_of_int);
        edt_av_class_size = root.findViewById(R.id.edt_av_class_size);
        edt_other = root.findViewById(R.id.edt_other);
        rv_lang_prof = root.findViewById(R.id.rv_lang_prof);
        rv_qual_rec = root.findViewById(R.id.rv_qual_rec);
        rv_emp_ref = root.findViewById(R.id.rv_emp_ref);
        rv_id = root.findViewById(R.id.rv_id);
        linUpdate = root.findViewById(R.id.linUpdate);
        tv_Back = root.findViewById(R.id.tv_Back);
    }

    private void setData(ProfileResponce getProfile) {
        // Starts from one state, add shown and both contact slots hidden, so each call reflects
        // only the server data.
        lin_contact_add.setVisibility(View.VISIBLE);
        lin_contact_one.setVisibility(View.GONE);
        lin_contact_two.setVisibility(View.GONE);
        if (getProfile.getImage() != null) {
            if (!getProfile.getImage().equals("")) {
                // Both NO_STORE policies keep this image out of the memory and disk caches. A
                // replaced photo at the same URL is then fetched fresh next time rather than read
                // from cache.
                Picasso.get().load(getProfile.getImage()).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.user).into(iv_user_img);
            } else {
                iv_user_img.setImageResource(R.drawable.user);
            }
        } else {
            iv_user_img.setImageResource(R.drawable.user);
        }
        tv_st_name.setText("Hello " + getProfile.getName());
        tv_ac_name.setText(preferences.getStringData("franchise_name"));
        tv_ac_id.setText(preferences.getStringData("franchise_code"));
        edt_name.setText(getProfile.getName());
        // The raw values are copied into the *Val fields, so validateData accepts existing server
        // values without reselecting. These labels show the bare value, while dialog picks use
        // format resources.
        genderVal = getProfile.getGender();
        tv_gender.setText(getProfile.getGender());
        tv_bd.setText(getProfile.getTeacher_birthdate());
        tv_email.setText(getProfile.getEmail());
        edt_num.setText(getProfile.getPhone());
        edt_address.setText(getProfile.getAddress());
        ethnicityVal = getProfile.getEthnicity();
        tv_ethnicity.setText(getProfile.getEthnicity());
        empstatusVal = getProfile.getEmployment_status();
        tv_emp_status.setText(getProfile.getEmployment_status());
        abilityVal = getProfile.getAbility_status();
        tv_ability_status.setText(getProfile.getAbility_status());
        // The server lists replace the empty ones. The adapters still hold the old lists until
        // setdocumentData runs below.
        IDlist = (ArrayList<DocumentListModel>) getProfile.getIdentification_document();
        EngLanglist = (ArrayList<DocumentListModel>) getProfile.getLanguage_proficienc();
        quallevelVal = getProfile.getQualification_level();
        tv_qual_level.setText(getString(R.string.qualification_level, getProfile.getQualification_level()));
        edt_qual_title.setText(getProfile.getTeacher_qualifications());
        Profflist = (ArrayList<DocumentListModel>) getProfile.getQualification_document();
        tv_course_type.setText(getString(R.string.course_type, getProfile.getCourse_type()));
        tv_english_level.setText(getString(R.string.english_level, getProfile.getEnglish_level()));
        edt_av_class_size.setText(getProfile.getAverage_class_size());
        tv_class_age_group.setText(getString(R.string.class_age_group, getProfile.getClass_age_group()));
        tv_teaching_days.setText(getString(R.string.teaching_days, getProfile.getTeaching_days()));
        edt_teaching_hr.setText(getProfile.getTeaching_hours_week());
        tv_taught_at.setText(getString(R.string.taught_at, getProfile.getTaught_at()));
        edt_other.setText(getProfile.getTaught_at_other_description());
        EmpReflist = (ArrayList<DocumentListModel>) getProfile.getEmployment_reference();
        edt_prof_stat.setText(getProfile.getProfessional_background());
        edt_area_of_int.setText(getProfile.getArea_of_interest());
        edt_med_rec.setText(getProfile.getMedical_record());

        // A slot is shown only when its name is non-null and non-blank. The other three fields are
        // set as returned, even when null.
        if (getProfile.getEmmergency_contact_name1() != null && !getProfile.getEmmergency_contact_name1().trim().isEmpty()) {
            lin_contact_one.setVisibility(View.VISIBLE);
            tv_cnt_name_one.setText(getProfile.getEmmergency_contact_name1());
            tv_cnt_email_one.setText(getProfile.getEmmergency_contact_email1());
            tv_cnt_num_one.setText(getProfile.getEmmergency_mobile1());
            tv_cnt_rel_one.setText(getProfile.getEmmergency_contact_relationshipstatus1());
        }
        if (getProfile.getEmmergency_contact_name2() != null && !getProfile.getEmmergency_contact_name2().trim().isEmpty()) {
            lin_contact_two.setVisibility(View.VISIBLE);
            tv_cnt_name_two.setText(getProfile.getEmmergency_contact_name2());
            tv_cnt_email_two.setText(getProfile.getEmmergency_contact_email2());
            tv_cnt_num_two.setText(getProfile.getEmmergency_mobile2());
            tv_cnt_rel_two.setText(getProfile.getEmmergency_contact_relationshipstatus2());
            // The add button is hidden only when slot two is filled. With only slot one filled it
            // stays visible, and the next add fills slot two.
            lin_contact_add.setVisibility(View.GONE);
        }
        // Rebinds all four adapters to the list objects just assigned from the response.
        setdocumentData();
        // The terms and privacy strings are HTML resources. Each label opens its page in the
        // custom web dialog when tapped.
        tv_terms.setText(Html.fromHtml(getString(R.string.terms)));
        tv_privacy.setText(Html.fromHtml(getString(R.string.privacy)));
        tv_terms.setOnClickListener(v -> {
            customDialog.openWebDialog("https://academy.example/termsofuse.html", "Terms Of Use");
        });
        tv_privacy.setOnClickListener(v -> {
            customDialog.openWebDialog("https://academy.example/privacypoliscy.html", "Privacy Policy");
        });
    }

    /**
     * title is the name, title1 the relation, title2 the email and title3 the number. i equal to 0
     * leaves the fields blank. The dialog is stored in the field so the cancel and done handlers
     * can dismiss it.
     */
    private void openAddEditContactDialog(String title, String title1, String title2, String title3, int i, ResultReceiver o) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View view;
        view = getLayoutInflater().inflate(R.layout.row_new_emergency_dialog, null);
        alertDialogBuilder.setView(view);
        EditText edt_name = view.findViewById(R.id.edt_name);
        EditText edt_relation = view.findViewById(R.id.edt_relation);
        EditText edt_num = view.findViewById(R.id.edt_num);
        EditText edt_email = view.findViewById(R.id.edt_email);
        if (i != 0) {
            edt_name.setText(title);
            edt_relation.setText(title1);
            edt_email.setText(title2);
            edt_num.setText(title3);
        }
        alertDialogBuilder.setCancelable(false);
        // The positive button gets no listener here. Its real handler is attached in
        // onShowListener, so failed validation does not auto-dismiss the dialog.
        alertDialogBuilder.setPositiveButton("Done", null);
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, id) -> {
            alertDialog.dismiss();
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(dialog -> {
            Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view1 -> {
                if (!edt_name.getText().toString().trim().isEmpty() && !edt_relation.getText().toString().trim().isEmpty() && !edt_email.getText().toString().trim().isEmpty() && !edt_num.getText().toString().trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(edt_email.getText().toString()).matches()) {
                    JSONArray array = new JSONArray();
                    try {
                        // Index order name, relation, number, email is what setEmData reads back.
                        array.put(0, edt_name.getText().toString().trim());
                        array.put(1, edt_relation.getText().toString().trim());
                        array.put(2, edt_num.getText().toString().trim());
                        array.put(3, edt_email.getText().toString().trim());
                        o.response(array);
                        alertDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Please fill proper details...", Toast.LENGTH_SHORT).show();
                }
            });
        });
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the camera capture from captureImage. On success the gallery is
        // refreshed for the saved path and the photo is decoded for preview and upload.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                CameraUtils.refreshGallery(getActivity().getApplicationContext(), imageStoragePath);
                previewCapturedImage();
            }
        } else if (requestCode == PDF_AND_IMAGE_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // URIs recognised by isGoogleDrive are first downloaded by DownloadAsyncTask. The
                // list is then updated in getResultFromAsynTask instead of here.
                if (isGoogleDrive(data.getData())) {
                    DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(data.getData(), context);
                    downloadAsyncTask.execute();
                    downloadAsyncTask.callback = this;
                } else if (CheckDocumentData(data)) {
                    switch (documentindex) {
                        case 1:
                            IDlist.add(getDocumentData(data.getData()));
                            // For the identification list this goes through rv_id.getAdapter(),
                            // which is IDAdapter once setdocumentData has run.
                            rv_id.getAdapter().notifyDataSetChanged();
                            break;

                        case 2:
                            EngLanglist.add(getDocumentData(data.getData()));
                            EngLangAdapter.notifyDataSetChanged();
                            break;

                        case 3:
                            Profflist.add(getDocumentData(data.getData()));
                            ProofAdapter.notifyDataSetChanged();
                            break;

                        case 4:
                            EmpReflist.add(getDocumentData(data.getData()));
                            EmpRefAdapter.notifyDataSetChanged();
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Resolves the URI to a file path with FileUtilsNew and accepts it when the path contains
     * ".pdf", ".jpg", ".png" or ".jpeg" anywhere. The test is case-sensitive, so "scan.JPG" is
     * rejected.
     */
    public boolean CheckDocumentData(Intent data) {
        Uri path = data.getData();
        File file = new File(FileUtilsNew.getFilePathNew(context, path));
        String filePath = file.getPath();
        boolean isFileValid = false;
        if (filePath.contains(".pdf") || filePath.contains(".jpg") || filePath.contains(".png") || filePath.contains(".jpeg")) {
            isFileValid = true;
        } else {
            Toast.makeText(context, "Please select valid file", Toast.LENGTH_SHORT).show();
        }
        return isFileValid;
    }

    public DocumentListModel getDocumentData(Uri uri) {
        Uri path = uri;
        DocumentListModel documentListModel = null;
        String uriString = path.toString();
        String myFile = "";
        File file = new File(FileUtilsNew.getFilePathNew(context, path));
        String filePath = file.getPath();
        if (filePath.contains(".pdf") || filePath.contains(".jpg") || filePath.contains(".png") || filePath.contains(".jpeg")) {
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(path, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Reads OpenableColumns.DISPLAY_NAME from the first row only. The cursor
                        // is closed in finally even if the read throws.
                        myFile = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                myFile = file.getName();
            }
            documentListModel = new DocumentListModel();
            documentListModel.setFile_name(myFile);
            documentListModel.setFilePath(file.getAbsolutePath());
            // Marks the entry as local with no URL. getjsonArrayfromList then uploads its content
            // as Base64, and openDocumentViwer opens it from the path.
            documentListModel.setisURL(false);
            documentListModel.setFile_url("");
        } else {
            Toast.makeText(context, "Please select valid file", Toast.LENGTH_SHORT).show();
        }

        return documentListModel;
    }

    /**
     * Lowercases the URI text and tests it for the "com.google.android.apps" authority prefix.
     * String.valueOf turns a null URI into "null", so null yields false.
     */
    public boolean isGoogleDrive(Uri path) {
        boolean isGoogleDrive = false;
        String uriString = String.valueOf(path);
        if (uriString.toLowerCase().contains("com.google.android.apps")) {
            isGoogleDrive = true;
        }
        return isGoogleDrive;
    }

    private void previewCapturedImage() {
        try {
            // Decodes the photo saved at imageStoragePath and shows it in the avatar.
            Bitmap bitmap = CameraUtils.optimizeBitmap(8, imageStoragePath);
            iv_user_img.setImageBitmap(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 100. Base64.DEFAULT adds line breaks to the encoded
            // text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBaseData = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBaseData, Base64.DEFAULT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getResultFromAsynTask(String filepath) {
        DocumentListModel model = getDocumentData(Uri.fromFile(new File(filepath)));
        if (model == null) {
            return;
        }
        // Uses the same index mapping as onActivityResult. documentindex was set when the add tap
        // started the pick.
        switch (documentindex) {
            case 1:
                IDlist.add(model);
                IDAdapter.notifyDataSetChanged();
                break;

            case 2:
                EngLanglist.add(model);
                EngLangAdapter.notifyDataSetChanged();
                break;

            case 3:
                Profflist.add(model);
                ProofAdapter.notifyDataSetChanged();
                break;

            case 4:
                EmpReflist.add(model);
                EmpRefAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Creates one adapter per list and binds it to its RecyclerView. The index passed to
     * handleAdapterCallback ties each adapter to its list. The trailing flag is true only for the
     * identification adapter.
     */
    private void setdocumentData() {
        IDAdapter = new DocumentListAdapter(context, IDlist, (o, pos) -> {
            handleAdapterCallback(o, pos, 1);
        }, true);
        rv_id.setAdapter(IDAdapter);
        EngLangAdapter = new DocumentListAdapter(context, EngLanglist, (o, pos) -> {
            handleAdapterCallback(o, pos, 2);
        }, false);
        rv_lang_prof.setAdapter(EngLangAdapter);
        ProofAdapter = new DocumentListAdapter(context, Profflist, (o, pos) -> {
            handleAdapterCallback(o, pos, 3);
        }, false);
        rv_qual_rec.setAdapter(ProofAdapter);
        EmpRefAdapter = new DocumentListAdapter(context, EmpReflist, (o, pos) -> {
            handleAdapterCallback(o, pos, 4);
        }, false);
        rv_emp_ref.setAdapter(EmpRefAdapter);

    }

    /**
     * pos is an action code, not a row position. 0 records the target list and opens the picker, 1
     * opens the viewer, 2 asks to delete; any other value does nothing.
     */
    private void handleAdapterCallback(Object o, int pos, int index) {
        DocumentListModel documentListModel = (DocumentListModel) o;
        switch (pos) {
            case 0:
                documentindex = index;
                fireIntentImageAndPdf();
                break;
            case 1:
                openDocumentViwer(documentListModel);
                break;
            case 2:
                ShowDeleteDocumentDialog(index, documentListModel);
                break;
        }
    }

    private void openDocumentViwer(DocumentListModel documentListModel) {
        if (!documentListModel.isURL()) {
            if (documentListModel.getFile_name().contains(".pdf")) {
                customDialog.openDocumentViewDialog(documentListModel.getFilePath(), documentListModel.getFile_name().contains(".pdf"), true);
            } else
                customDialog.openDocumentViewDialog("file://" + documentListModel.getFilePath(), documentListModel.getFile_name().contains(".pdf"), true);
        } else {
            customDialog.openDocumentViewDialog(documentListModel.getFile_url(), documentListModel.getFile_name().contains(".pdf"), false);
        }
    }

    private void ShowDeleteDocumentDialog(int index, DocumentListModel documentListModel) {
        MaterialAlertDialogBuilder alertDialogBuilders = new MaterialAlertDialogBuilder(context);
        alertDialogBuilders
                .setCancelable(false)
                .setTitle("Delete Document!")
                .setMessage("Are you sure you want delete this?")
                .setPositiveButton("Yes", (dialog, whichButton) -> {
                    // List.remove(Object) drops the first element equal to the tapped model, and
                    // the matching adapter is refreshed. The dialog cannot be cancelled by tapping
                    // outside.
                    switch (index) {
                        case 1:
                            IDlist.remove(documentListModel);
                            IDAdapter.notifyDataSetChanged();
                            break;

                        case 2:
                            EngLanglist.remove(documentListModel);
                            EngLangAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            Profflist.remove(documentListModel);
                            ProofAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            EmpReflist.remove(documentListModel);
                            EmpRefAdapter.notifyDataSetChanged();
                            break;

                    }
                    dialog.dismiss();
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void setListValue() {
        // The first entry of each of the four arrays is a placeholder that validateData rejects
        // when chosen.
        ethnicityArray = new String[]{"Select Ethnicity", "Not stated", "White British", "White Irish", "Any other white background", "Mixed white and black Carribean", "Mixed white and black African", "Mixed white and Asian", "Any other mixed background", "Indian", "Pakistani", "Bangladeshi", "Any other Asian background", "Caribbean", "African", "Any other black background", "Chinese", "Any other ethnic group"};
        employeeArray = new String[]{"Select Employment Status", "Not specified", "Full time student", "Employed full time", "Employed part time", "Unemployed and seeking work", "Unemployed and not seeking work"};
        abilityArray = new String[]{"Select Ability Status", "Learner considers that they have a disability", "Learner considers that they don’t have a disability", "No information provided"};
        genderArray = new String[]{"Select Gender", "Male", "Female", "Other"};
        // Options for the multi-choice dialogs. Their selections end up in label text, not in
        // these lists.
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
        // Copied from Arrays.asList into a new ArrayList, so openListDialog takes its list branch.
        ageList = new ArrayList<>(Arrays.asList("5-12", "13-19", "20-25", "26-30", "31-35", "36-40", "41-50", "50+"));
        // Options for the qualification-level dialog, with no placeholder entry.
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
     * Builds one {file, file_name} object per entry in list order; an empty list gives []. Local
     * entries carry Base64 of the file at their path, and entries already hosted send an empty
     * file with their name. An entry that fails to serialise is printed and skipped, so the array
     * can be shorter than the list.
     */
    private JSONArray getjsonArrayfromList(ArrayList<DocumentListModel> arrayList) {
        JSONArray array = new JSONArray();
        for (DocumentListModel documentListModel : arrayList) {
            if (!documentListModel.isURL()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("file", Utils.convertToBase64(documentListModel.getFilePath()));
                    object.put("file_name", documentListModel.getFile_name());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("file", "");
                    object.put("file_name", documentListModel.getFile_name());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }


        return array;
    }
}
