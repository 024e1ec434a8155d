/*
 * Shows the fee invoices of one student at a time for the stored teacher_id. The student
 * name-to-id map saved in preferences picks the starting student, and a GET request fetches that
 * student's invoices. The JSON result becomes FeesScreenModel objects, one per invoice, each
 * holding its transactions, shown through InvoiceAdapter. Choosing another student in a list
 * dialog repeats the request. Tapping an invoice row, or the invoice button, opens the invoice
 * link in a web view dialog. The progress dialog, preferences, connection check and custom dialog
 * are all created in onCreate and must exist before getStudentInvoices runs.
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
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class FeesScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView whitearrow;
    ProgDialog progDialog;
    LinearLayoutManager linearLayoutManager;
    RecyclerView RVMainFeesCard;
    RelativeLayout no_record_found, relliststudent;
    TextView student_text;
    /**
     * Student display name to student id, read from the JSON string stored under
     * "student_data_list". The names are the dialog labels and the ids go into the request.
     */
    HashMap<String, String> studentsList;
    ConnectionDetector connectionDetector;
    Preferences preferences;
    ArrayList<FeesScreenModel> listData;
    String student_id;
    /**
     * Scratch fields filled while parsing a response. They keep their values between invoices and
     * between requests, except invoice, which each request resets to "".
     */
    String ppt_url = "", invoice, total_fee, currency, paid_fee, due_fee, date, amount, receipt;
    InvoiceAdapter invoiceAdapter;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_screen);
        MyContextWrapper.wrap(this);

        whitearrow = findViewById(R.id.back_img);
        RVMainFeesCard = findViewById(R.id.RVMainFeesCard);
        no_record_found = findViewById(R.id.no_record_found);
        relliststudent = findViewById(R.id.relStudents);
        student_text = findViewById(R.id.tvStName);

        LinearLayoutManager manager = new LinearLayoutManager(FeesScreen.this);
        RVMainFeesCard.setLayoutManager(manager);
        progDialog = new ProgDialog(FeesScreen.this);
        connectionDetector = new ConnectionDetector(FeesScreen.this);
        preferences = new Preferences(FeesScreen.this);
        customDialog = new CustomDialog(FeesScreen.this);

        Gson gson = new Gson();
        // Gson builds a HashMap, so the starting student below is the first key in HashMap
        // iteration order, not necessarily the first entry of the stored JSON. A null result skips
        // loading entirely.
        studentsList = gson.fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (studentsList != null) {
            if (studentsList.size() != 0) {
                ArrayList<String> arr_2 = new ArrayList<>(studentsList.keySet());
                student_text.setText(arr_2.get(0));
                student_id = studentsList.get(arr_2.get(0));
                // Without a network connection only the connection error dialog appears and no
                // request is made. The student dialog stays reachable through the listener set
                // after this block.
                if (connectionDetector.isNetworkAvailable()) {
                    getStudentInvoices(student_id);
                    relliststudent.setOnClickListener(this);
                } else {
                    connectionDetector.error_Dialog();
                }
            }
        }

        whitearrow.setOnClickListener(this);
        relliststudent.setOnClickListener(this);
    }

    /**
     * Resets listData and hides the empty-state view before the request is sent. The list itself
     * keeps its old adapter until a response arrives.
     */
    private void getStudentInvoices(String student_id) {
        invoice = "";
        progDialog.ProgressDialogStart();
        listData = new ArrayList<>();
        no_record_found.setVisibility(View.GONE);
        // The URL carries student_id, the stored teacher_id and whatever getSessionGet returns,
        // appended as is. The response and error listeners both run when the request completes,
        // and each stops the progress dialog first.
        Json jsonObj = new Json(API.GET_STUDENT_INVOICES + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray array = response.getJSONArray("result");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Each invoice overwrites the activity fields, so after the
                                    // loop invoice holds the last invoice's value, which the
                                    // linvoice click handler opens.
                                    invoice = object.getString("invoice");
                                    total_fee = object.getString("total_fee");
                                    currency = object.getString("currency");
                                    paid_fee = object.getString("paid_fee");
                                    due_fee = object.getString("due_fee");
                                    // Every key read here is required. A missing one throws, the
                                    // catch below skips the rest of the parse, hides the list and
                                    // shows a message.
                                    JSONArray childArray = object.getJSONArray("transactions");
                                    ArrayList<FeesScreenModel> listData1 = new ArrayList<>();
                                    if (childArray.length() > 0) {
                                        for (int j = 0; j < childArray.length(); j++) {
                                            JSONObject jsonObject = childArray.getJSONObject(j);
                                            amount = jsonObject.getString("amount");
                                            date = jsonObject.getString("date");
                                            receipt = jsonObject.getString("receipt");
                                            // Each transaction becomes a child model. It carries
                                            // its parent invoice's totals and currency alongside
                                            // its own amount, date and receipt.
                                            FeesScreenModel paidScreenModel = new FeesScreenModel(invoice, total_fee, amount, date, receipt, paid_fee, due_fee, currency);
                                            listData1.add(paidScreenModel);
                                        }
                                    }
                                    // amount, date and receipt are not reset per invoice, so the
                                    // invoice-level model gets those of the last transaction read
                                    // before it. For example, an invoice with transactions dated
                                    // d1 then d2 is built with d2.
                                    FeesScreenModel feesScreenModel = new FeesScreenModel(invoice, total_fee, amount, date, receipt, paid_fee, due_fee, listData1, currency);
                                    listData.add(feesScreenModel);
                                }
                            }

                            linearLayoutManager = new LinearLayoutManager(FeesScreen.this);
                            // Any item click in the invoice list is cast back to FeesScreenModel,
                            // and its invoice string is opened as the web view URL. The mode
                            // argument is not read.
                            invoiceAdapter = new InvoiceAdapter(FeesScreen.this, listData, (item, mode) -> {
                                FeesScreenModel model = (FeesScreenModel) item;

                                ppt_url = model.getInvoice();
                                customDialog.openWebViewDialog(ppt_url);

                            });

                            RVMainFeesCard.setAdapter(invoiceAdapter);

                            // A successful response with an empty result still installs an
                            // adapter, then swaps to the "no record found" view.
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
                            // message is read as a string first. When it is itself a JSON object,
                            // the value under its first key is taken as an array and its first
                            // entry is shown. For example, {"student_id":["required"]} shows
                            // "required".
                            if (response.getString("message").startsWith("{")) {
                                JSONObject object = response.getJSONObject("message");
                                Iterator<String> iter = object.keys();

                                JSONArray jsonArray = object.getJSONArray(iter.next());
                                Toast.makeText(this, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a missing key, lands here. Models already
                        // added stay unseen because the list is hidden.
                        e.printStackTrace();
                        no_record_found.setVisibility(View.VISIBLE);
                        RVMainFeesCard.setVisibility(View.GONE);
                        Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            // A network or server error only logs and shows a toast. The list keeps its previous
            // state, and no_record_found stays hidden from the start of the request.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObj);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.linvoice) {
            // Opens the invoice field, which holds the last invoice parsed, or "" while a request
            // is pending or when none was returned.
            customDialog.openWebViewDialog(invoice);
        } else if (id == R.id.relStudents) {
            if (studentsList != null && studentsList.size() != 0) {
                ArrayList<String> arr = new ArrayList<>(studentsList.keySet());
                // The chosen name is mapped back to its id by index into the same key list shown
                // in the dialog. Then invoices are reloaded and the list gets a fresh layout
                // manager.
                customDialog.openListDialog("SELECT STUDENT", arr, student_text, R.color.blue, selectedPosition -> {
                    student_id = studentsList.get(arr.get(selectedPosition));
                    getStudentInvoices(student_id);
                    RVMainFeesCard.setLayoutManager(new LinearLayoutManager(FeesScreen.this));
                });
            } else {
                Toast.makeText(this, "No registered students found...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
