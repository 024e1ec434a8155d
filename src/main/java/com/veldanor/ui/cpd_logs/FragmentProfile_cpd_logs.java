/*
 * Shows the signed-in teacher's CPD logs, fetched from the server, in a searchable list, and lets
 * the user add, edit, view or delete entries through dialogs. setlistener wires the search box and
 * buttons and starts get_cpd_logs. Its response fills listData, and setData builds the adapter,
 * whose item actions open the note, edit, delete or read-only dialogs. Both the add/edit dialog
 * and the delete dialog end in add_cpd_logs, which posts the values and reloads the list on
 * success. The shared fields isUpdate and editId must be set before add_cpd_logs runs, because it
 * reads them to decide whether to send an id.
 */
package com.veldanor.ui.cpd_logs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.profile_section.CpdLogModel;
import com.veldanor.profile_section.Cpd_logs_adapter;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentProfile_cpd_logs extends BaseFragment implements View.OnClickListener {

    /**
     * Cached inflated view; onCreateView returns it unchanged on later calls, so views and the
     * loaded list survive the fragment's view being recreated.
     */
    View root;

    RelativeLayout addCpdLog;
    ImageView back_img;
    private ImageView imgClear;
    RecyclerView cpd_reycler;
    RelativeLayout no_record_found;
    EditText edtsearch;
    /**
     * Read by add_cpd_logs and sent as "id" only while isUpdate is true; set by the add button
     * (empty), by showAddShowDialog from the model, and by the delete dialog.
     */
    String editId;
    boolean isUpdate = false;
    LinearLayout view_policy_btn;
    /**
     * Views of the add/edit dialog, rebound each time showAddShowDialog builds a dialog, so
     * validation always reads the latest dialog; they are null until the first dialog opens.
     */
    EditText edtlocation, edtactivity, edtcomment;
    TextView txtdate, txtAdd;
    CardView crdCancel, addBtn;
    LinearLayout linDate;
    /**
     * Most recent add/edit dialog; add_cpd_logs dismisses it when the server reports success.
     */
    Dialog dialogAdd;

    Cpd_logs_adapter cpd_logs_adapter;
    /**
     * Full, unfiltered result of the last fetch; fileter searches it and passes only the matches
     * to the adapter, so this list keeps every entry while the user types.
     */
    ArrayList<CpdLogModel> listData;
    LinearLayout list_lay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the cached view is returned early, findIds and setlistener run once, so the logs
        // are fetched only on first creation.
        if (root != null) {
            return root;
        }

        // Inflate view
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_cpd_logs, container, false);

        // Init
        init();

        // Find Ids
        findIds(root);

        // Wrap
        MyContextWrapper.wrap(getActivity());

        // Set listeners and load logs
        setlistener();

        return root;
    }

    @Override
    public void onDestroyView() {
        if (root != null) {
            // Detaches the cached root from its old container; a view that still has a parent
            // cannot be added to the new one when onCreateView returns it again.
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

    private void init() {
    }

    private void setlistener() {
        addCpdLog.setOnClickListener(this);
        back_img.setOnClickListener(this);
        view_policy_btn.setOnClickListener(this);
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit with trimmed text, so "  math " searches for "math"; the
                // clear icon follows the raw length, so spaces alone still show it.
                fileter(s.toString().trim());
                if (s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });

        // When offline, only the error dialog appears and listData stays null, so searching does
        // nothing until a fetch succeeds.
        if (connectionDetector.isNetworkAvailable()) {
            get_cpd_logs();
        } else {
            connectionDetector.error_Dialog();
        }

        imgClear.setOnClickListener(v -> {
            // Setting empty text triggers afterTextChanged with "", which matches every item,
            // restoring the full list and hiding the clear icon.
            edtsearch.setText("");
            Utils.hideKeyboard(getActivity());
        });
    }

    private void findIds(View v) {
        addCpdLog = (RelativeLayout) v.findViewById(R.id.addBtn);
        cpd_reycler = (RecyclerView) v.findViewById(R.id.cpd_recycler);
        no_record_found = (RelativeLayout) v.findViewById(R.id.no_record_found);
        edtsearch = (EditText) v.findViewById(R.id.edtsearch);
        view_policy_btn = (LinearLayout) v.findViewById(R.id.view_policy_btn);
        imgClear = (ImageView) v.findViewById(R.id.imgClear);
        list_lay = (LinearLayout) v.findViewById(R.id.list_lay);
        back_img = v.findViewById(R.id.back_img);
    }

    private void fileter(String text) {
        // Logs not loaded yet
        if (listData == null || cpd_logs_adapter == null) {
            return;
        }
        ArrayList<CpdLogModel> filterlist = new ArrayList<>();
        for (CpdLogModel item : listData) {
            // Case-insensitive substring match on activity, comments, date and location; an item
            // is added once even if several fields match, and "" matches every item. Example:
            // "lon" keeps a log whose location is "London".
            if (item.getActivity().toLowerCase().contains(text.toLowerCase()) || item.getComments().toLowerCase().contains(text.toLowerCase()) || item.getDate().toLowerCase().contains(text.toLowerCase()) || item.getLocation().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
        }
        cpd_logs_adapter.filterList(filterlist);
    }

    private void get_cpd_logs() {
        progDialog.ProgressDialogStart();
        // GET request carrying teacher_id as a query parameter, with the string from getSessionGet
        // appended directly after it.
        Json jsObjRequest = new Json(API.GET_CPD_LOGS + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), object -> {
            progDialog.ProgressDialogStop();
            Timber.d("" + object.toString());

            try {
                // A new list on every response, so reloading after a save or delete replaces the
                // old entries instead of appending, and a failed response leaves an empty list.
                listData = new ArrayList<>();

                boolean success = object.getBoolean("success");
                if (success) {
                    JSONArray logs = object.getJSONArray("result");

                    if (logs.length() != 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < logs.length(); i++) {
                            JSONObject jsonObject = logs.getJSONObject(i);
                            String _id = jsonObject.getString("_id");
                            String date = jsonObject.getString("date");
                            String location = jsonObject.getString("location");
                            String activity = jsonObject.getString("activity");
                            String comments = jsonObject.getString("comments");
                            // Only academy_feedback is optional and falls back to ""; a missing
                            // required key throws, the catch below skips setData, and the previous
                            // adapter stays in place.
                            String academy_feedback = jsonObject.has("academy_feedback") ? jsonObject.getString("academy_feedback") : "";

                            // Inserting at index 0 reverses the server's order: entries A, B, C
                            // appear as C, B, A.
                            listData.add(0, new CpdLogModel(_id, date, location, activity, comments, academy_feedback));
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    // The message may be a JSON object mapping a field to an array of messages;
                    // only the first key's first message is shown, e.g. {"date":["Required"]}
                    // toasts "Required". A plain string is shown as is.
                    if (object.getString("message").startsWith("{")) {
                        JSONObject jsonObject = object.getJSONObject("message");
                        Iterator<String> keys = jsonObject.keys();
                        String nextKeys = keys.next();
                        JSONArray jsonArray = jsonObject.getJSONArray(nextKeys);
                        Toast.makeText(getActivity(), jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                // Called after both success and failure branches, so the recycler is rebuilt for
                // whatever listData now holds, including an empty list.
                setData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d("" + error.toString());
            // The response can arrive after the fragment has left its activity; with no activity
            // the toast is skipped.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void setData() {
        // A new adapter per load, so fileter works on this one afterwards. The callback's position
        // is an action code: 0 shows the academy note, 1 edits, 2 deletes, 3 opens read-only; any
        // other code does nothing.
        cpd_logs_adapter = new Cpd_logs_adapter(getActivity(), listData, (obj, position) -> {
            CpdLogModel model = (CpdLogModel) obj;
            switch (position) {
                case 0:
                    customDialog.showNotes(model.getAcademy_feedback(), "Note from the Academy");
                    break;
                case 1:
                    // Marks the coming save as an update, so add_cpd_logs sends the id that
                    // showAddShowDialog copies from the model.
                    isUpdate = true;
                    showAddShowDialog(model, 1);
                    break;
                case 2:
                    ShowDeleteDialog(model);
                    break;
                case 3:
                    // Read-only mode hides the save button, so this dialog cannot reach
                    // add_cpd_logs and isUpdate is left as it was.
                    showAddShowDialog(model, 3);
                    break;
            }
        });
        cpd_reycler.setAdapter(cpd_logs_adapter);
        cpd_reycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void ShowDeleteDialog(CpdLogModel model) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        // Back and outside touches are ignored; only the two buttons close or act on the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        CardView crdSave = (CardView) dialog.findViewById(R.id.crdSave);
        CardView crdCancel = (CardView) dialog.findViewById(R.id.crdCancel);
        dialog.show();

        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (connectionDetector.isNetworkAvailable()) {
                    // Deletion reuses the save request: the stored values are resent with the
                    // log's id, and a = 1 adds is_delete. The dialog is passed along so it closes
                    // only after the server confirms.
                    isUpdate = true;
                    editId = model.get_id();
                    add_cpd_logs(1, preferences.getStringData("teacher_id"), model.getDate(), model.getLocation(), model.getActivity(), model.getComments(), dialog);
                } else {
                    connectionDetector.error_Dialog();
                }
            }
        });
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBtn:
                // A new entry: clearing isUpdate and editId means the request carries no id.
                isUpdate = false;
                editId = "";
                showAddShowDialog(null, 1);
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            // add_btn and linDate belong to the add/edit dialog, which registers this fragment as
            // their click listener in showAddShowDialog.
            case R.id.add_btn:
                validation();
                break;
            case R.id.crdCancel:
                onBackPressed();
                break;
            case R.id.linDate:
                Utils.openDatePickerDialog(getActivity(), txtdate, false, false);
                break;
            case R.id.view_policy_btn:
                // The policy document address can be overridden with the system property
                // veldanor.cpdpolicy; otherwise the built-in default is opened.
                customDialog.openWebViewDialog(System.getProperty("veldanor.cpdpolicy", "http://files.example/cpd_document/Continued_Professional_Developmen_Teacher_App_Section.pdf"));
                break;
        }
    }

    private void validation() {
        // The date counts as missing when empty or when it still equals the select_date prompt
        // text, compared trimmed and ignoring case.
        if (txtdate.getText().toString().trim().isEmpty() || txtdate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_date).trim())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.validation_of_date), Toast.LENGTH_SHORT).show();
        } else if (edtlocation.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter location...", Toast.LENGTH_SHORT).show();
        } else if (edtactivity.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter activity...", Toast.LENGTH_SHORT).show();
        } else if (edtcomment.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter comments...", Toast.LENGTH_SHORT).show();
        } else {
            if (connectionDetector.isNetworkAvailable()) {
                // Checks run in order date, location, activity, comments, and only the first
                // failure is shown. Values are sent untrimmed; isUpdate and editId, set when the
                // dialog opened, decide between create and update.
                add_cpd_logs(0, preferences.getStringData("teacher_id"), txtdate.getText().toString(), edtlocation.getText().toString(), edtactivity.getText().toString(), edtcomment.getText().toString(), null);
            } else {
                connectionDetector.error_Dialog();
            }
        }
    }

    /**
     * a = 1 marks a delete. dialog is the delete dialog to close on success and is null for saves
     * from the add/edit dialog.
     */
    private void add_cpd_logs(int a, String id, String date, String location, String activity, String comments, Dialog dialog) {
        progDialog.ProgressDialogStart();
        JSONObject object = new JSONObject();
        try {
            // Each key is added once to a fresh object, so accumulate stores plain values here, as
            // put would.
            object.accumulate("teacher_id", id);
            object.accumulate("date", date);
            object.accumulate("location", location);
            object.accumulate("activity", activity);
            object.accumulate("comments", comments);
            // Example: editing log "x1" sends id "x1"; deleting it also sends is_delete true; a
            // new log sends neither.
            if (isUpdate) {
                object.accumulate("id", editId);
            }
            if (a == 1) {
                object.accumulate("is_delete", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Json jsObjRequest = new Json(API.ADD_CPD_LOGS, preferences.getSessionPost(object), response -> {
            progDialog.ProgressDialogStop();
            Timber.d("" + response.toString());
            if (getActivity() == null) {
                return;
            }

            try {
                // The server's message is shown whether or not the request succeeded.
                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getBoolean("success")) {
                    // On success, whichever dialog is open closes and the whole list is fetched
                    // again, which rebuilds the adapter.
                    if (dialogAdd != null && dialogAdd.isShowing()) {
                        dialogAdd.dismiss();
                    }
                    if (a == 1 && dialog != null) {
                        dialog.dismiss();
                    }
                    get_cpd_logs();
                    list_lay.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d("" + error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void showAddShowDialog(CpdLogModel model, int a) {
        // A fresh dialog on every call; the dialog fields now point at its views, replacing the
        // previous ones.
        dialogAdd = new Dialog(getActivity(), R.style.AppTheme);
        dialogAdd.setCancelable(false);
        dialogAdd.setCanceledOnTouchOutside(false);
        dialogAdd.setContentView(R.layout.dialog_add_cpd_logs);
        linDate = (LinearLayout) dialogAdd.findViewById(R.id.linDate);
        txtdate = (TextView) dialogAdd.findViewById(R.id.txtdate);
        edtlocation = (EditText) dialogAdd.findViewById(R.id.edtlocation);
        edtactivity = (EditText) dialogAdd.findViewById(R.id.edtactiviy);
        edtcomment = (EditText) dialogAdd.findViewById(R.id.edtcomment);
        addBtn = (CardView) dialogAdd.findViewById(R.id.add_btn);
        txtAdd = (TextView) dialogAdd.findViewById(R.id.txtAdd);
        crdCancel = (CardView) dialogAdd.findViewById(R.id.crdCancel);
        addBtn.setOnClickListener(this);
        // The dialog's cancel button only dismisses it, so no form values are sent.
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAdd.dismiss();
            }
        });
        linDate.setOnClickListener(this);

        // With no model, the fields keep their inflated layout contents and editId keeps the value
        // set by the caller.
        if (model != null) {
            edtlocation.setText(model.getLocation());
            edtactivity.setText(model.getActivity());
            edtcomment.setText(model.getComments());
            txtdate.setText(model.getDate());
            // Copying the id lets a later save update this entry, provided the caller has set
            // isUpdate.
            editId = model.get_id();

            txtAdd.setText(getResources().getString(R.string.update_btn_text));
            edtlocation.setEnabled(true);
            edtactivity.setEnabled(true);
            edtcomment.setEnabled(true);
            linDate.setEnabled(true);

            addBtn.setVisibility(View.VISIBLE);

            // View-only mode
            if (a == 3) {
                txtAdd.setText(getResources().getString(R.string.update_btn_text));
                edtlocation.setEnabled(false);
                edtactivity.setEnabled(false);
                edtcomment.setEnabled(false);
                linDate.setEnabled(false);
                addBtn.setVisibility(View.GONE);
            }
        }
        // A transparent window background lets the dialog layout's own background show.
        dialogAdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAdd.show();
    }

    public void onBackPressed() {

    }
}
