/*
 * Lets a teacher browse, search, add, edit, view and delete CPD log entries, switching between a
 * list layout and an entry form inside one activity. onCreate wires the buttons and the search
 * box, then get_cpd_logs fetches the teacher's logs, rebuilds listData and passes it to a fresh
 * adapter in setData. A row click from the adapter fills the form (editable or read-only), opens a
 * delete confirmation, or shows the academy feedback. Saving and deleting both go through
 * add_cpd_logs, which reads the isUpdate and editId fields, so these must be set before it is
 * called. A successful post reloads the list and returns to the list layout.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Profile_cpd_logs extends AppCompatActivity implements View.OnClickListener {

    RecyclerView cpd_reycler;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    RelativeLayout no_record_found;
    Preferences preferences;
    RelativeLayout addCpdLog;
    EditText edtsearch;
    LinearLayout add_lay, list_lay;
    EditText edtlocation, edtactivity, edtcomment;
    /**
     * When true, the next add_cpd_logs call sends editId as "id". The edit and delete paths set
     * it; the add button resets it to false, so a new entry is posted without an id.
     */
    boolean isUpdate = false;
    CustomDialog customDialog;
    ImageView back_img;
    CardView addBtn, crdCancel;
    Cpd_logs_adapter cpd_logs_adapter;
    LinearLayout view_policy_btn, linDate;
    TextView txtdate, txtAdd;
    /**
     * Server _id of the entry last opened for edit or view, or confirmed for deletion; it is sent
     * only while isUpdate is true.
     */
    String editId;
    /**
     * Full result of the last fetch, stored in reverse server order. Searches read from it, and
     * the adapter receives the filtered subsets. It stays null until the first response arrives.
     */
    ArrayList<CpdLogModel> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_cpd_logs);
        MyContextWrapper.wrap(this);
        // init and findIds must run before the listener wiring and the network check below,
        // because these use the helpers and views that the two methods assign.
        init();
        findIds();
        addCpdLog.setOnClickListener(Profile_cpd_logs.this);
        addBtn.setOnClickListener(Profile_cpd_logs.this);
        back_img.setOnClickListener(Profile_cpd_logs.this);
        linDate.setOnClickListener(Profile_cpd_logs.this);
        view_policy_btn.setOnClickListener(Profile_cpd_logs.this);
        crdCancel.setOnClickListener(Profile_cpd_logs.this);

        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit with the trimmed text. An empty key matches every entry,
                // because contains("") is true, so clearing the box restores the full list.
                fileter(s.toString().trim());
            }
        });
        // With no network nothing is fetched, so listData stays null and typing in the search box
        // has no effect.
        if (connectionDetector.isNetworkAvailable()) {
            get_cpd_logs();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void init() {
        customDialog = new CustomDialog(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
    }

    private void findIds() {
        addCpdLog = (RelativeLayout) findViewById(R.id.addBtn);
        cpd_reycler = (RecyclerView) findViewById(R.id.cpd_recycler);
        no_record_found = (RelativeLayout) findViewById(R.id.no_record_found);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        view_policy_btn = (LinearLayout) findViewById(R.id.view_policy_btn);

        edtlocation = (EditText) findViewById(R.id.edtlocation);
        edtactivity = (EditText) findViewById(R.id.edtactiviy);
        edtcomment = (EditText) findViewById(R.id.edtcomment);
        linDate = (LinearLayout) findViewById(R.id.linDate);
        txtdate = (TextView) findViewById(R.id.txtdate);

        list_lay = (LinearLayout) findViewById(R.id.list_lay);
        add_lay = (LinearLayout) findViewById(R.id.add_lay);
        back_img = (ImageView) findViewById(R.id.back_img);
        addBtn = (CardView) findViewById(R.id.add_btn);
        txtAdd = (TextView) findViewById(R.id.txtAdd);
        crdCancel = (CardView) findViewById(R.id.crdCancel);
    }

    /**
     * Matches the key as a case-insensitive substring of activity, comments, date or location, for
     * example key "LON" keeps an entry with location "London". The matches go to the existing
     * adapter through filterList; no new adapter is built.
     */
    private void fileter(String key) {
        // Nothing to filter until the logs have been loaded
        if (listData == null || cpd_logs_adapter == null) {
            return;
        }
        ArrayList<CpdLogModel> cpdLogModels = new ArrayList<>();
        for (CpdLogModel cp : listData) {
            if (cp.getActivity().toLowerCase().contains(key.toLowerCase()) ||
                    cp.getComments().toLowerCase().contains(key.toLowerCase()) ||
                    cp.getDate().toLowerCase().contains(key.toLowerCase()) ||
                    cp.getLocation().toLowerCase().contains(key.toLowerCase())) {
                cpdLogModels.add(cp);
            }
        }
        cpd_logs_adapter.filterList(cpdLogModels);
    }

    private void get_cpd_logs() {
        progDialog.ProgressDialogStart();
        // The teacher_id query value comes from Preferences, and getSessionGet's result is
        // appended straight after it, so it must begin with its own separator.
        Json json = new Json(API.GET_CPD_LOGS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        // A new list is made before the success flag is checked, so a failed
                        // response leaves an empty list rather than the old entries.
                        listData = new ArrayList<>();
                        if (response.getBoolean("success")) {
                            JSONArray resultArr = response.getJSONArray("result");
                            if (resultArr.length() != 0) {
                                no_record_found.setVisibility(View.GONE);
                                for (int i = 0; i < resultArr.length(); i++) {
                                    JSONObject obj = resultArr.getJSONObject(i);
                                    String _id = obj.getString("_id");
                                    String date = obj.getString("date");
                                    String location = obj.getString("location");
                                    String activity = obj.getString("activity");
                                    String comments = obj.getString("comments");
                                    String academy_feedback = "";
                                    // academy_feedback is optional; when the key is absent the
                                    // entry keeps "", while the other five fields are required and
                                    // a missing one throws into the catch below.
                                    if (obj.has("academy_feedback")) {
                                        academy_feedback = obj.getString("academy_feedback");
                                    }
                                    // Inserting at index 0 reverses the server order: results [A,
                                    // B, C] end up as [C, B, A].
                                    listData.add(0, new CpdLogModel(_id, date, location, activity, comments, academy_feedback));
                                }
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);
                            String HashKey = response.getString("message");
                            // When the message is a JSON object, its first key is taken and the
                            // first string of that key's array is shown; for example
                            // {"date":["Date required"]} shows "Date required".
                            if (HashKey.startsWith("{")) {
                                JSONObject errorObj = response.getJSONObject("message");
                                Toast.makeText(Profile_cpd_logs.this, errorObj.getJSONArray(errorObj.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Profile_cpd_logs.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached on both the success and the failure branch, but skipped when a
                        // JSONException jumps to the catch, so the previous adapter then stays on
                        // screen.
                        setData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Profile_cpd_logs.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Builds a new adapter over listData after each load and attaches it together with a vertical
     * LinearLayoutManager.
     */
    private void setData() {
        // Click codes: 0 = academy note, 1 = edit, 2 = delete, 3 = read-only view
        cpd_logs_adapter = new Cpd_logs_adapter(Profile_cpd_logs.this, listData, (responseObject, clickPosition) -> {
            CpdLogModel cpdLogModel = (CpdLogModel) responseObject;
            switch (clickPosition) {
                case 1:
                    // Edit mode sets isUpdate and editId so that saving updates this entry. It
                    // also re-enables the fields and the save button, which the read-only view may
                    // have disabled.
                    isUpdate = true;
                    add_lay.setVisibility(View.VISIBLE);
                    list_lay.setVisibility(View.GONE);
                    edtlocation.setText(cpdLogModel.getLocation());
                    edtactivity.setText(cpdLogModel.getActivity());
                    edtcomment.setText(cpdLogModel.getComments());
                    txtdate.setText(cpdLogModel.getDate());
                    editId = cpdLogModel.get_id();
                    txtAdd.setText(getResources().getString(R.string.update_btn_text));

                    edtlocation.setEnabled(true);
                    edtactivity.setEnabled(true);
                    edtcomment.setEnabled(true);
                    linDate.setEnabled(true);
                    addBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // The delete confirmation dialog posts the delete itself; nothing changes here
                    // until the user confirms.
                    ShowDeleteDialog(cpdLogModel);
                    break;
                case 3:
                    // Read-only view fills the same form but disables every input and hides the
                    // save button. isUpdate is left as it was, because no save can start from this
                    // state.
                    add_lay.setVisibility(View.VISIBLE);
                    list_lay.setVisibility(View.GONE);
                    edtlocation.setText(cpdLogModel.getLocation());
                    edtactivity.setText(cpdLogModel.getActivity());
                    edtcomment.setText(cpdLogModel.getComments());
                    txtdate.setText(cpdLogModel.getDate());
                    editId = cpdLogModel.get_id();
                    txtAdd.setText(getResources().getString(R.string.update_btn_text));

                    edtlocation.setEnabled(false);
                    edtactivity.setEnabled(false);
                    edtcomment.setEnabled(false);
                    linDate.setEnabled(false);
                    addBtn.setVisibility(View.GONE);
                    break;
                case 0:
                    customDialog.showNotes(cpdLogModel.getAcademy_feedback(), "Note from the Academy");
                    break;
            }
        });
        cpd_reycler.setAdapter(cpd_logs_adapter);
        cpd_reycler.setLayoutManager(new LinearLayoutManager(Profile_cpd_logs.this));
    }

    private void ShowDeleteDialog(CpdLogModel cpdLogModel) {
        // The dialog is modal: it cannot be cancelled with back or an outside touch, so only its
        // two buttons close it.
        Dialog dialogDelete = new Dialog(Profile_cpd_logs.this, R.style.CustomDialogTheme);
        dialogDelete.setCancelable(false);
        dialogDelete.setCanceledOnTouchOutside(false);
        dialogDelete.setContentView(R.layout.dialog_delete_item);

        CardView yesBtn = (CardView) dialogDelete.findViewById(R.id.crdSave);
        CardView noBtn = (CardView) dialogDelete.findViewById(R.id.crdCancel);
        dialogDelete.show();

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isNetworkAvailable()) {
                    // The delete posts the entry's current values with its id and the is_delete
                    // flag. isUpdate and editId are set before the call because add_cpd_logs reads
                    // them to include the id.
                    isUpdate = true;
                    editId = cpdLogModel.get_id();
                    dialogDelete.dismiss();
                    add_cpd_logs(1, preferences.getStringData("teacher_id"), cpdLogModel.getDate(), cpdLogModel.getLocation(), cpdLogModel.getActivity(), cpdLogModel.getComments());
                } else {
                    connectionDetector.error_Dialog();
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // R.id.addBtn is the RelativeLayout held in addCpdLog and opens a blank form.
            // R.id.add_btn is the save CardView held in addBtn and runs validation.
            case R.id.addBtn:
                // Clears the form, restores the placeholder date and the add label, and re-enables
                // inputs left disabled by a read-only view; isUpdate false means no id is posted.
                isUpdate = false;
                add_lay.setVisibility(View.VISIBLE);
                list_lay.setVisibility(View.GONE);
                edtlocation.getText().clear();
                edtactivity.getText().clear();
                edtcomment.getText().clear();
                txtdate.setText(getResources().getString(R.string.select_date));
                txtAdd.setText(getResources().getString(R.string.add_btn_text));
                edtlocation.setEnabled(true);
                edtactivity.setEnabled(true);
                edtcomment.setEnabled(true);
                linDate.setEnabled(true);
                addBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.add_btn:
                validation();
                break;
            case R.id.linDate:
                // txtdate is passed as the target view; validation later reads the date from that
                // same view.
                Utils.openDatePickerDialog(this, txtdate, false, false);
                break;
            case R.id.back_img:
            // Back icon and cancel button share onBackPressed, which closes an open form before it
            // would finish the activity.
            case R.id.crdCancel:
                onBackPressed();
                break;
            case R.id.view_policy_btn:
                customDialog.openWebViewDialog("http://docs.example/cpd_document/Continued_Professional_Developmen_Teacher_App_Section.pdf");
                break;
            default:
                break;
        }
    }

    /**
     * Checks the date first, then location, activity and comments, and toasts only the first
     * failure. The date counts as missing when it is blank or still matches the select_date
     * placeholder, ignoring case and surrounding spaces.
     */
    private void validation() {
        if (txtdate.getText().toString().trim().isEmpty() || txtdate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_date).trim())) {
            Toast.makeText(this, getResources().getString(R.string.validation_of_date), Toast.LENGTH_SHORT).show();
        } else if (edtlocation.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter location...", Toast.LENGTH_SHORT).show();
        } else if (edtactivity.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter activity...", Toast.LENGTH_SHORT).show();
        } else if (edtcomment.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter comments...", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                // Posts as a save (type 0). The values go out untrimmed, even though the emptiness
                // checks above trim them.
                add_cpd_logs(0, preferences.getStringData("teacher_id"), txtdate.getText().toString(), edtlocation.getText().toString(), edtactivity.getText().toString(), edtcomment.getText().toString());
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    // type 1 marks the log as deleted
    private void add_cpd_logs(int type, String teacher_id, String date, String location, String activity, String comments) {
        // Builds the request body from the given values. accumulate on a key not yet present
        // stores the value as put would, and each key is added only once here.
        progDialog.ProgressDialogStart();
        JSONObject postData = new JSONObject();
        try {
            postData.accumulate("teacher_id", teacher_id);
            postData.accumulate("date", date);
            postData.accumulate("location", location);
            postData.accumulate("activity", activity);
            postData.accumulate("comments", comments);
            if (isUpdate) {
                postData.accumulate("id", editId);
            }
            if (type == 1) {
                postData.accumulate("is_delete", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getSessionPost receives the built body, and its result is what gets posted to
        // ADD_CPD_LOGS.
        Json json = new Json(API.ADD_CPD_LOGS, preferences.getSessionPost(postData),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        // The server message is shown whether or not the request succeeded; a
                        // missing message throws and skips the success handling below.
                        Toast.makeText(Profile_cpd_logs.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        if (response.getBoolean("success")) {
                            // Only a success reloads the list and returns to it. On failure the
                            // form stays open with the values the user entered.
                            get_cpd_logs();
                            add_lay.setVisibility(View.GONE);
                            list_lay.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Profile_cpd_logs.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    @Override
    public void onBackPressed() {
        // An open form is closed back to the list; only a back press from the list finishes the
        // activity.
        if (add_lay.getVisibility() == View.VISIBLE) {
            add_lay.setVisibility(View.GONE);
            list_lay.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
