/*
 * Shows the emergency contacts and medical note of one student, chosen from the teacher's
 * students. onCreate decodes a name-to-id map from preferences and preselects one name. If the
 * network is up, getEmergencyContact then downloads every student's contacts for the logged-in
 * teacher into listData. setAdapter filters listData down to one student id and installs a new
 * adapter on the contact list. The server callback, the inline student list and the picker dialog
 * all end in that call, with the current choice kept in student_id. A pick made before the
 * download finishes finds listData still null and shows the no-record view.
 */
package com.veldanor.profile_section;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class EmergencyContact extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_studentlist, rcyemcontact;
    ImageView whitearrow;
    RelativeLayout relliststudentt, no_record_found;
    CustomDialog customDialog;
    Preferences preferences;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    /**
     * Display name to student id, decoded from the "student_data_list" preference; null when that
     * preference holds no data, which the code below checks before using it.
     */
    HashMap<String, String> studentsList;
    ClassStudentAdapter studentAdapter;
    /**
     * Every name except student_id is scratch space for the entry being parsed, reset to "-" for
     * each entry; student_id holds the currently selected student.
     */
    String studentid, medicalrecord, emmergency_contact_name1, emmergency_contact_relationshipstatus1, emmergency_mobile1, emmergency_contact_email1, emmergency_contact_name2, emmergency_contact_relationshipstatus2, emmergency_mobile2, emmergency_contact_email2, student_id;
    TextView student_text;
    /**
     * listData holds every student from the last successful response; listnewData is the subset
     * for the selected student that is actually displayed.
     */
    ArrayList<EmergencyContactModel> listnewData, listData;
    EmergencyContactAdapter emergencyContactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        MyContextWrapper.wrap(this);
        rcyemcontact = (RecyclerView) findViewById(R.id.rcyemcontact);
        customDialog = new CustomDialog(this);
        whitearrow = (ImageView) findViewById(R.id.back_img);
        relliststudentt = (RelativeLayout) findViewById(R.id.relStudents);
        student_text = (TextView) findViewById(R.id.tvStName);
        preferences = new Preferences(EmergencyContact.this);
        connectionDetector = new ConnectionDetector(EmergencyContact.this);
        progDialog = new ProgDialog(EmergencyContact.this);
        no_record_found = (RelativeLayout) findViewById(R.id.no_record_found);
        rv_studentlist = (RecyclerView) findViewById(R.id.rv_studentlist);
        rv_studentlist.setLayoutManager(new LinearLayoutManager(EmergencyContact.this));


        whitearrow.setOnClickListener(this);
        relliststudentt.setOnClickListener(this);
        Gson gson = new Gson();
        Type listType35 = new TypeToken<HashMap<String, String>>() {
        }.getType();
        studentsList = gson.fromJson(preferences.getStringData("student_data_list"), listType35);
        // With no stored students, no request is made and both pickers have nothing to offer.
        if (studentsList != null && studentsList.size() != 0) {
            // HashMap keys come out in no fixed order, so the preselected student is whichever
            // name iterates first, not necessarily the first one stored.
            ArrayList<String> s1 = new ArrayList<>(studentsList.keySet());
            String selectStudent = s1.get(0);
            student_text.setText(selectStudent);
            student_id = studentsList.get(selectStudent);
            if (connectionDetector.isNetworkAvailable()) {
                getEmergencyContact(student_id);

            } else {
                connectionDetector.error_Dialog();
            }
        }

        // Click positions index into this list to find the id, so it must stay in the same order
        // the student adapter displays.
        ArrayList<String> sNameList = studentsList != null ? new ArrayList<>(studentsList.keySet()) : new ArrayList<>();
        studentAdapter = new ClassStudentAdapter(EmergencyContact.this, sNameList, new Click_listener() {
            @Override
            public void click_position(int position) {
                // Only refilters the already downloaded listData; no new request is made.
                student_id = studentsList.get(sNameList.get(position));
                setAdapter(student_id);
            }
        });
        rv_studentlist.setAdapter(studentAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyemcontact.setLayoutManager(layoutManager);


    }

    /**
     * Fetches all students of the logged-in teacher with their emergency fields in a single
     * request. The student_id argument is not part of the URL; it is only used after parsing to
     * pick which student to show. The session string from preferences is appended to the query
     * as-is.
     */
    private void getEmergencyContact(String student_id) {
        // The progress dialog is stopped in both the success and the error callbacks.
        progDialog.ProgressDialogStart();
        String URL = API.GET_STUDENT_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + "&only_students=true&emmergency_contact=true&login_teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet();
        Json json = new Json(URL, response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    no_record_found.setVisibility(View.GONE);
                    JSONArray jsonArray1 = response.getJSONArray("result");
                    // A fresh list replaces the old one, so entries from an earlier response never
                    // mix in.
                    listData = new ArrayList<>();

                    // An empty result skips setAdapter, leaving the previous adapter in place with
                    // the no-record view hidden.
                    if (jsonArray1.length() != 0) {
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject mainObject = jsonArray1.getJSONObject(j);
                            Timber.tag("name1").d(String.valueOf(mainObject));

                            String firstname = mainObject.getString("firstname");
                            String lastname = mainObject.getString("lastname");
                            studentid = mainObject.getString("studentid");

                            // Placeholders go in first, so an entry lacking a block still yields
                            // "-" values, which setAdapter reads as no contact and
                            // EmergencyContactAdapter as an empty section.
                            emmergency_contact_name1 = "-";
                            emmergency_contact_relationshipstatus1 = "-";
                            emmergency_mobile1 = "-";
                            emmergency_contact_email1 = "-";
                            emmergency_contact_name2 = "-";
                            emmergency_contact_relationshipstatus2 = "-";
                            emmergency_mobile2 = "-";
                            emmergency_contact_email2 = "-";
                            medicalrecord = "-";

                            // A block is read only when its name key exists and is not blank. Its
                            // other three keys are then read with getString, which throws if one
                            // is missing. The outer catch then abandons the rest of the array
                            // without calling setAdapter.
                            if (mainObject.has("emmergency_contact_name1") && !mainObject.getString("emmergency_contact_name1").trim().isEmpty()) {
                                emmergency_contact_name1 = mainObject.getString("emmergency_contact_name1");
                                emmergency_contact_relationshipstatus1 = mainObject.getString("emmergency_contact_relationshipstatus1");
                                emmergency_mobile1 = mainObject.getString("emmergency_mobile1");
                                emmergency_contact_email1 = mainObject.getString("emmergency_contact_email1");
                            }
                            if (mainObject.has("emmergency_contact_name2") && !mainObject.getString("emmergency_contact_name2").trim().isEmpty()) {
                                emmergency_contact_name2 = mainObject.getString("emmergency_contact_name2");
                                emmergency_contact_relationshipstatus2 = mainObject.getString("emmergency_contact_relationshipstatus2");
                                emmergency_mobile2 = mainObject.getString("emmergency_mobile2");
                                emmergency_contact_email2 = mainObject.getString("emmergency_contact_email2");
                            }
                            // Taken whenever the key exists, even if blank; the row adapter hides
                            // both "" and "-".
                            if (mainObject.has("medical_record")) {
                                medicalrecord = mainObject.getString("medical_record");
                            }

                            listData.add(new EmergencyContactModel(firstname, lastname, studentid, emmergency_contact_name1, emmergency_contact_relationshipstatus1, emmergency_mobile1, emmergency_contact_email1
                                    , emmergency_contact_name2, emmergency_contact_relationshipstatus2, emmergency_mobile2, emmergency_contact_email2, medicalrecord));

                        }
                        // Filters with the id passed to this method, not with whatever student_id
                        // holds when the response arrives.
                        setAdapter(student_id);

                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // When the server sends message as a JSON object, getString returns its JSON
                    // text, so a leading brace picks this branch. It toasts the first string of
                    // the first key's array; for example {"teacher_id":["required"]} shows
                    // "required".
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject1 = response.getJSONObject("message");
                        JSONArray array = jsonObject1.getJSONArray((String) jsonObject1.keys().next());
                        String message_value = array.getString(0);
                        Toast.makeText(EmergencyContact.this, message_value, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmergencyContact.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e1) {
                // Parse failures are only printed; the progress dialog is already stopped and the
                // screen keeps what it showed before.
                e1.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            // Network or server errors give only a generic toast; listData and the shown list are
            // left untouched.
            Toast.makeText(EmergencyContact.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Keeps the entries whose studentid equals the argument, ignoring case, and that have a first
     * or second contact name other than "-" after trimming. An entry with both names "-" is
     * dropped even when it has a medical record. For example, name1 "-", name2 "-" and medical
     * "Asthma" is not shown. A null listData, as before the first response, gives an empty list
     * and the no-record view.
     */
    public void setAdapter(String selected_student_id) {
        listnewData = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            for (int k = 0; k < listData.size(); k++) {
                EmergencyContactModel obj = listData.get(k);

                if (obj.getStudentid().equalsIgnoreCase(selected_student_id)) {

                    if (!obj.getEmmergency_contact_name1().trim().equalsIgnoreCase("-") || !obj.getEmmergency_contact_name2().trim().equalsIgnoreCase("-"))
                        listnewData.add(obj);
                }
            }
        }
        if (listnewData.size() != 0) {
            no_record_found.setVisibility(View.GONE);
        } else {
            no_record_found.setVisibility(View.VISIBLE);
        }
        // A new layout manager and adapter are installed on every call rather than updating the
        // old adapter, so the previous list object is simply discarded.
        rcyemcontact.setLayoutManager(new LinearLayoutManager(EmergencyContact.this));
        emergencyContactAdapter = new EmergencyContactAdapter(EmergencyContact.this, listnewData);
        rcyemcontact.setAdapter(emergencyContactAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relStudents:
                // Guards the dialog against a missing or empty map.
                if (studentsList == null || studentsList.size() == 0) {
                    Toast.makeText(this, "No registered students found...", Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<String> studentNamelist = new ArrayList<>(studentsList.keySet());
                // The dialog gets student_text together with the names; its callback, like the
                // inline list's, only refilters listData.
                customDialog.openListDialog("SELECT STUDENT", studentNamelist, student_text, R.color.blue, position -> {
                    student_id = studentsList.get(studentNamelist.get(position));
                    setAdapter(student_id);

                });
                break;
            case R.id.back_img:
                onBackPressed();
                finish();
                break;
        }
    }
}
