/*
 * Shows emergency contacts for the students of the logged-in teacher. init reads a JSON map of
 * student id to name from preferences and picks its first entry as the current student. It then
 * fetches contact data for all students in one request. Later student changes, from the in-page
 * list or the selection dialog, never refetch: setAdapter filters the cached listData by student
 * id and rebuilds the contact adapter from that subset. The inflated root is kept across view
 * recreation, so init and the fetch run only on the first onCreateView.
 */
package com.veldanor.ui.emergency.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.profile_section.ClassStudentAdapter;
import com.veldanor.profile_section.EmergencyContactAdapter;
import com.veldanor.profile_section.EmergencyContactModel;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class EmergencyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * studentid is overwritten for every parsed row, so after a fetch it holds the last row's id.
     * student_id holds the id of the student currently selected.
     */
    String studentid,student_id ;
    ImageView whitearrow;
    RecyclerView rcyemcontact;
    EmergencyContactAdapter emergencyContactAdapter;
    private ImageView imgClear;
    RecyclerView rv_studentlist;
    ClassStudentAdapter studentAdapter;
    /**
     * These contact fields are shared scratch values for the row being parsed, reset for every row
     * in getEmergencyContact.
     */
    String emmergency_contact_name1;
    String emmergency_contact_relationshipstatus1;
    String emmergency_mobile1;
    String emmergency_contact_email1;
    String emmergency_contact_name2;
    String emmergency_contact_relationshipstatus2;
    String emmergency_mobile2;
    String emmergency_contact_email2;
    String medicalrecord;

    /**
     * listData is the full parsed response, null until the first successful fetch. listnewData is
     * the subset shown for one student.
     */
    ArrayList<EmergencyContactModel> listData;
    ArrayList<EmergencyContactModel> listnewData;
    /**
     * Keys are student ids and values are display names. Key and value lists built from this same
     * unchanged HashMap iterate in matching order, so index i in one pairs with index i in the
     * other.
     */
    HashMap<String, String> studentsList;

    private EditText edtSearch;
    RelativeLayout relliststudentt, no_record_found;
    TextView student_text;
    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the kept root skips re-inflation, init and the network fetch. onDestroyView
        // detaches it from its old parent so it can be added again.
        if (root != null)
            return root;
        root = inflater.inflate(R.layout.activity_emergency_contact, container, false);
        findViewBYID(root);
        init();
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(getActivity());
    }

    private void findViewBYID(View root) {
        whitearrow = root.findViewById(R.id.back_img);
        rcyemcontact = root.findViewById(R.id.rcyemcontact);
        whitearrow = root.findViewById(R.id.back_img);
        relliststudentt = root.findViewById(R.id.relStudents);
        student_text =  root.findViewById(R.id.tvStName);
        no_record_found = root.findViewById(R.id.no_record_found);
        rv_studentlist =  root.findViewById(R.id.rv_studentlist);
        edtSearch =  root.findViewById(R.id.edtSearch);
        imgClear =  root.findViewById(R.id.imgClear);
    }

    private void init() {

        rv_studentlist.setLayoutManager(new LinearLayoutManager(getActivity()));

        whitearrow.setOnClickListener(this);
        relliststudentt.setOnClickListener(this);
        // Gson returns null for a null string, so with no stored list the block below is skipped:
        // no fetch happens and no student adapter is set.
        String studentlist = preferences.getStringData("student_data_list");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        studentsList = gson.fromJson(studentlist, type);
        if (studentsList != null && studentsList.size() != 0) {
            ArrayList<String> sNameListkey = new ArrayList<String>(studentsList.keySet());
            ArrayList<String> sNameListvalue = new ArrayList<String>(studentsList.values());

            // The first entry follows HashMap order, not stored order. For {"12":"Ann","7":"Ben"}
            // the start student may be either one, but its name and id always pair.
            student_text.setText(sNameListvalue.get(0));
            student_id = sNameListkey.get(0);

            // Only the initial selection triggers a request. Later selections filter the data this
            // request returns.
            if (connectionDetector.isNetworkAvailable()) {
                getEmergencyContact(student_id);
            } else
                connectionDetector.error_Dialog();

            // The adapter receives its own copy of the names rather than the value list that the
            // click handler indexes beside the keys.
            ArrayList<String> nlist = new ArrayList<>();
            nlist.addAll(sNameListvalue);

            studentAdapter = new ClassStudentAdapter(getActivity(), nlist, new Click_listener() {
                @Override
                public void click_position(int position) {
                    // The clicked position is mapped to an id through the key list captured when
                    // init ran.
                    student_id = sNameListkey.get(position);
                    setAdapter(student_id);
                }
            });

            rv_studentlist.setAdapter(studentAdapter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rcyemcontact.setLayoutManager(linearLayoutManager);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon is visible only while the search box holds text.
                if (s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
                if (studentAdapter != null) {
                    // Filtering runs only after contact data has loaded. Before that, typing only
                    // toggles the clear icon.
                    if (listData != null && listData.size() > 0) {
                        studentAdapter.setCheckedPosition();
                        studentAdapter.getFilter().filter(s.toString());
                    }
                }
            }
        });
        // Setting empty text fires afterTextChanged, which hides the icon and resets the filter,
        // if data is loaded.
        imgClear.setOnClickListener(view -> {
            edtSearch.setText("");
            Utils.hideKeyboard(getActivity());
        });
    }




    /**
     * One request returns rows for every student of the teacher. stdID only chooses which rows
     * setAdapter shows once the response arrives.
     */
    private void getEmergencyContact(String stdID) {
       progDialog.ProgressDialogStart();

        // The session string from preferences is appended unchanged after the other query
        // parameters.
        Json jsonObjReq = new Json(API.GET_STUDENT_LIST + "?teacher_id=" + preferences.getStringData
                ("teacher_id") + "&only_students" + "=" + "true" + "&emmergency_contact" + "=" + "true"
                + "&login_teacher_id=" + preferences.getStringData("teacher_id")
                + preferences.getSessionGet(), (JSONObject response) -> {
                    // The progress dialog is stopped before parsing, so a parse failure cannot
                    // leave it showing.
                    progDialog.ProgressDialogStop();
                Timber.d(response.toString());
                try {
                    if (response.getBoolean("success")) {
                        no_record_found.setVisibility(View.GONE);
                        JSONArray array = response.getJSONArray("result");
                        listData = new ArrayList<>();
                        // For an empty result array setAdapter is not called. The no-record view
                        // stays hidden and any previous contact adapter remains.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Timber.tag("name1").d(String.valueOf(obj));
                                String firstname = obj.getString("firstname");
                                String lastname = obj.getString("lastname");
                                studentid = obj.getString("studentid");

                                // Resetting to "-" on every row keeps a row without contacts from
                                // inheriting the previous row's values from these shared fields.
                                emmergency_contact_name1 = "-";
                                emmergency_contact_relationshipstatus1 = "-";
                                emmergency_mobile1 = "-";
                                emmergency_contact_email1 = "-";
                                emmergency_contact_name2 = "-";
                                emmergency_contact_relationshipstatus2 = "-";
                                emmergency_mobile2 = "-";
                                emmergency_contact_email2 = "-";
                                medicalrecord = "-";

                                // A contact group is read only when its name is present and
                                // non-blank. Its other three keys must then exist, or getString
                                // throws and the catch below abandons the parse before setAdapter
                                // runs.
                                if (obj.has("emmergency_contact_name1") && !obj.getString("emmergency_contact_name1").trim().isEmpty()) {
                                    emmergency_contact_name1 = obj.getString("emmergency_contact_name1");
                                    emmergency_contact_relationshipstatus1 = obj.getString("emmergency_contact_relationshipstatus1");
                                    emmergency_mobile1 = obj.getString("emmergency_mobile1");
                                    emmergency_contact_email1 = obj.getString("emmergency_contact_email1");

                                }
                                if (obj.has("emmergency_contact_name2") && !obj.getString("emmergency_contact_name2").trim().isEmpty()) {
                                    emmergency_contact_name2 = obj.getString("emmergency_contact_name2");
                                    emmergency_contact_relationshipstatus2 = obj.getString("emmergency_contact_relationshipstatus2");
                                    emmergency_mobile2 = obj.getString("emmergency_mobile2");
                                    emmergency_contact_email2 = obj.getString("emmergency_contact_email2");

                                }
                                // medical_record is copied as given, even when blank. The "-"
                                // default is used only when the key is absent.
                                if (obj.has("medical_record")) {
                                    medicalrecord = obj.getString("medical_record");
                                }
                                listData.add(new EmergencyContactModel(firstname, lastname, studentid, emmergency_contact_name1, emmergency_contact_relationshipstatus1, emmergency_mobile1, emmergency_contact_email1, emmergency_contact_name2,
                                        emmergency_contact_relationshipstatus2, emmergency_mobile2, emmergency_contact_email2,medicalrecord));
                            }
                            setAdapter(stdID);
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                        // getString on a nested object returns its JSON text, so a leading "{"
                        // marks a field-to-messages object. For {"teacher_id":["is required"]} the
                        // toast shows "is required", the first message of the first key.
                        if (response.getString("message").startsWith("{")) {
                            JSONObject obj = response.getJSONObject("message");
                            Iterator<String> keys = obj.keys();
                            JSONArray array = obj.getJSONArray(keys.next());
                            Toast.makeText(getActivity(), array.getString(0), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {
                    // Any exception during parsing is only printed. The screen keeps whatever
                    // visibility and list state were set before it.
                    e.printStackTrace();
                }
            }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            // No toast is shown once the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        // The request runs asynchronously, so this method returns before listData is filled.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds the shown list from listData by case-insensitive id match. For rows with ids 7, 12, 7
     * and stdID "7", two rows are shown. If data has not loaded, the list is empty and the
     * no-record view appears.
     */
    public void setAdapter(String stdID) {
        listnewData = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                EmergencyContactModel emergencyContactModel = listData.get(i);
                if (emergencyContactModel.getStudentid().equalsIgnoreCase(stdID)) {
                    listnewData.add(emergencyContactModel);
                }
            }
        }
        if (listnewData.size() != 0) {
            no_record_found.setVisibility(View.GONE);

        } else {
            no_record_found.setVisibility(View.VISIBLE);

        }
        // A fresh layout manager and adapter are created on every call, replacing the previous
        // ones.
        rcyemcontact.setLayoutManager(new LinearLayoutManager(getActivity()));
        emergencyContactAdapter = new EmergencyContactAdapter(getActivity(), listnewData);
        rcyemcontact.setAdapter(emergencyContactAdapter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relStudents) {
            if (studentsList != null && studentsList.size() != 0) {
                ArrayList<String> sNameListkey = new ArrayList<String>(studentsList.keySet());
                ArrayList<String> sNameListvalue = new ArrayList<String>(studentsList.values());

                // The dialog callback maps its position through a key list built from the same map
                // at the same moment as the names shown.
                customDialog.openListDialog("SELECT STUDENT", sNameListvalue, student_text, R.color.blue, position -> {
                    student_id = sNameListkey.get(position);
                    setAdapter(student_id);
                });
            } else {
                // Reached when the stored student map was missing or empty.
                Toast.makeText(getActivity(), "No registered students found...", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onDestroyView() {
        if (root != null) {
            // Detaching the kept root from its previous container lets onCreateView return it
            // again. removeAllViews clears every child of that parent, not only root.
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
