/*
 * Shows a student's fee invoices, each with its payment transactions, in a list, and lets the user
 * switch between the students stored in preferences. On first view creation, init picks a default
 * student and calls getStudentInvoices. That method sends a request and, in its response callback,
 * builds FeesScreenModel rows and a new InvoiceAdapter. onClick either opens the student picker,
 * which reloads invoices for the chosen id, or opens the last loaded invoice. The request
 * callbacks write to the same fields and views the click handlers read.
 */
package com.veldanor.ui.fees.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.profile_section.FeesScreenModel;
import com.veldanor.profile_section.InvoiceAdapter;
import com.veldanor.ui.base.BaseFragment;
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

public class FeesFragment extends BaseFragment implements View.OnClickListener {
    ImageView whitearrow;
    View root;
    RecyclerView RVMainFeesCard;
    RelativeLayout no_record_found, relliststudent;
    LinearLayoutManager linearLayoutManager;
    InvoiceAdapter invoiceAdapter;
    ArrayList<FeesScreenModel> listData;
    /**
     * Scratch fields that the response parser overwrites for each invoice and transaction. After a
     * load, invoice holds the value from the last invoice in the result, which the invoice click
     * in onClick opens.
     */
    String invoice, student_id, total_fee, amount, date, receipt, ppt_url = "", paid_fee, due_fee, currency;
    /**
     * Maps student id to display name, parsed from the stored student list. It stays null when
     * nothing is stored.
     */
    HashMap<String, String> studentsList;
    TextView student_text;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // The inflated view is kept in root and returned as is on later calls, so binding and init
        // run only once for each fragment instance.
        if (root != null) {
            return root;
        } else {
            root = inflater.inflate(R.layout.activity_fees_screen, container, false);
        }
        findViewBYID(root);
        init();
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(context);
    }

    // Bind controls
    private void findViewBYID(View root) {
        whitearrow = root.findViewById(R.id.back_img);
        RVMainFeesCard = root.findViewById(R.id.RVMainFeesCard);
        no_record_found = root.findViewById(R.id.no_record_found);
        relliststudent = root.findViewById(R.id.relStudents);
        student_text = root.findViewById(R.id.tvStName);
    }

    // Select the first stored student and load its invoices
    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        RVMainFeesCard.setLayoutManager(manager);
        // The stored value is a JSON object of id to name. If nothing is stored, Gson returns null
        // and both the default selection and the first load are skipped.
        String studentData = preferences.getStringData("student_data_list");
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        studentsList = new Gson().fromJson(studentData, type);
        if (studentsList != null && studentsList.size() != 0) {
            // keySet and values of an unmodified HashMap iterate in the same order, so index 0 of
            // both lists is one id with its name. "First" here follows the map's iteration order,
            // not the order in which students were saved.
            ArrayList<String> ids = new ArrayList<>(studentsList.keySet());
            ArrayList<String> values = new ArrayList<>(studentsList.values());
            String myId = ids.get(0);
            String name = values.get(0);
            student_text.setText(name);
            student_id = myId;
            if (connectionDetector.isNetworkAvailable()) {
                getStudentInvoices(student_id);
                // Set again below regardless of network state, so the student picker works even
                // when this first load could not start.
                relliststudent.setOnClickListener(this);
            } else {
                connectionDetector.error_Dialog();
            }
        }
        // Set on every path, including when no students are stored. In that case a tap on the
        // student row shows the "no registered students" toast.
        whitearrow.setOnClickListener(this);
        relliststudent.setOnClickListener(this);
    }

    // Get all invoices of a student and their transactions
    private void getStudentInvoices(String student_id) {
        // Cleared before the request so a failed or empty load does not leave the previous
        // student's invoice behind for the invoice click.
        invoice = "";

        //Show loader
        progDialog.ProgressDialogStart();

        // A fresh list on every call, so rows from a previous student never mix with the new
        // result.
        listData = new ArrayList<>();
        no_record_found.setVisibility(View.GONE);
        // The query carries student_id and teacher_id, and getSessionGet() appends its own suffix
        // directly after them.
        Json jsObjRequest = new Json(API.GET_STUDENT_INVOICES + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                ((JSONObject response) -> {
                    //Close loader
                    progDialog.ProgressDialogStop();
                    try {
                        boolean success = response.getBoolean("success");
                        //Check if api data is successfully fetched or not
                        if (success) {
                            JSONArray result = response.getJSONArray("result");

                            // get all data from this array into ArrayList
                            if (result.length() > 0) {
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject objdata = result.getJSONObject(i);
                                    invoice = objdata.getString("invoice");
                                    total_fee = objdata.getString("total_fee");
                                    currency = objdata.getString("currency");
                                    paid_fee = objdata.getString("paid_fee");
                                    due_fee = objdata.getString("due_fee");
                                    JSONArray transactions = objdata.getJSONArray("transactions");
                                    // Reset for each invoice so values from the previous invoice's
                                    // transactions do not carry over.
                                    amount = null;
                                    date = null;
                                    receipt = null;
                                    ArrayList<FeesScreenModel> listDataFeesSubData = new ArrayList<>();
                                    if (transactions.length() > 0) {
                                        for (int j = 0; j < transactions.length(); j++) {
                                            JSONObject subobj = transactions.getJSONObject(j);
                                            amount = subobj.getString("amount");
                                            date = subobj.getString("date");
                                            receipt = subobj.getString("receipt");
                                            // Each transaction becomes a child row that repeats
                                            // the invoice's totals and currency beside its own
                                            // amount, date and receipt.
                                            listDataFeesSubData.add(new FeesScreenModel(invoice, total_fee, amount, date, receipt, paid_fee, due_fee, currency));
                                        }
                                    }
                                    // The invoice row carries the amount, date and receipt of its
                                    // last transaction. With no transactions, these fields are
                                    // null.
                                    listData.add(new FeesScreenModel(invoice, total_fee, amount, date, receipt, paid_fee, due_fee, listDataFeesSubData, currency));
                                }
                            }

                            linearLayoutManager = new LinearLayoutManager(context);
                            // A new adapter is made on every successful load, replacing the old
                            // one. Tapping a row opens that row's invoice value in the web-view
                            // dialog.
                            invoiceAdapter = new InvoiceAdapter(context, listData, (item, pos) -> {
                                ppt_url = ((FeesScreenModel) item).getInvoice();  //get pdf Url which is present in given position
                                customDialog.openWebViewDialog(ppt_url);  //open pdf in webview Dialog
                            });

                            RVMainFeesCard.setAdapter(invoiceAdapter);

                            // success with an empty result array still ends here and shows the "no
                            // record" view.
                            if (listData.size() > 0) {
                                no_record_found.setVisibility(View.GONE);
                                RVMainFeesCard.setVisibility(View.VISIBLE);
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                                RVMainFeesCard.setVisibility(View.GONE);
                            }
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);
                            RVMainFeesCard.setVisibility(View.GONE);
                            // The message may be a JSON object that maps field names to arrays of
                            // texts. For example, {"student_id":["required"]} toasts "required",
                            // the first text under the first key. Any other message is shown
                            // whole.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject object = response.getJSONObject("message");
                                Iterator<String> keys = object.keys();
                                Toast.makeText(context, object.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are printed and the list is hidden. The loader is
                        // already stopped.
                        e.printStackTrace();
                        no_record_found.setVisibility(View.VISIBLE);
                        RVMainFeesCard.setVisibility(View.GONE);
                        Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }), (VolleyError error) -> {
            // This path only stops the loader and toasts. The list keeps whatever adapter and
            // visibility it had before, apart from the "no record" view, which was hidden when the
            // request started.
            progDialog.ProgressDialogStop(); // error
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        // The request runs asynchronously, so getStudentInvoices returns before listData is
        // filled.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.linvoice) {
            // Opens the invoice of the last entry in the most recent successful result, or an
            // empty value if none has loaded.
            customDialog.openWebViewDialog(invoice);
        } else if (id == R.id.relStudents) {
            if (studentsList != null && studentsList.size() != 0) {
                ArrayList<String> ids = new ArrayList<>(studentsList.keySet());
                ArrayList<String> value = new ArrayList<>(studentsList.values());
                // The dialog lists names in the same iteration order as ids, so the picked
                // position indexes both lists.
                customDialog.openListDialogSearch("SELECT STUDENT", value, pos -> {
                    student_text.setText(new ArrayList<>(studentsList.values()).get(pos));
                    student_id = ids.get(pos);
                    getStudentInvoices(student_id);
                    // Runs right after the request is queued, before its response arrives.
                    RVMainFeesCard.setLayoutManager(new LinearLayoutManager(context));
                });
            } else {
                Toast.makeText(context, "No registered students found...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // root outlives the view because onCreateView reuses it. Clearing its old parent's
        // children detaches it so it can be attached again.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null)
                parent.removeAllViews();
        }
        super.onDestroyView();
    }

}
