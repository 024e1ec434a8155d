/*
 * Shows the teacher's complaints split into open and closed tabs and lets the teacher submit a new
 * one. onCreate binds views and loads from API.GET_COMPLAINTS; getComplaintsList refills the
 * shared closedComplaints and openComplaints lists by status, and setSelected and setData point
 * curentComplaints at the chosen tab before setFilterData sorts it and attaches a fresh
 * Complatints_Adapter. Submitting posts to API.POST_ADD_COMPLAINT and reloads on success;
 * swipe-to-refresh and a matching activity result also reload. The lists must exist before any tab
 * is selected, which bindid ensures by calling initList first.
 */
package com.veldanor.profile_section;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanor.R;
import com.veldanor.adapter.Complatints_Adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.ComplaintsModel;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Profile_complaints extends AppCompatActivity implements View.OnClickListener {

    LinearLayout noCommentsLay;

    /**
     * Request code that onActivityResult requires before it reloads; a result with any other code
     * is ignored.
     */
    private final int activityResultCode = 1000;
    private SwipeRefreshLayout swipeRefreshLayout;

    ImageView back_img;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    Preferences preferences;
    EditText edttitle,edtdescription;
    CardView btnsubmit;
    private CardView cvClosed,cvOpen;
    private RecyclerView queryRecycler;
    ArrayList<ComplaintsModel> closedComplaints,openComplaints,curentComplaints;
    /**
     * Tab last chosen by setSelected, "open" or "close"; getComplaintsList reads it after each
     * load.
     */
    private String Current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_complaints);
        MyContextWrapper.wrap(Profile_complaints.this);
        // bindid must run before the network check because it creates connectionDetector and
        // progDialog, which are null until then.
        bindid();
        if (connectionDetector.isNetworkAvailable()) {
            getComplaintsList();
        } else {
            connectionDetector.error_Dialog();
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getComplaintsList();
            } else {
                connectionDetector.error_Dialog();
            }
            // The swipe spinner is stopped at once, even while the request is still running;
            // progDialog shows the loading state instead.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    private void bindid() {
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        LinearLayout procl_btn = findViewById(R.id.complaint_procedure_btn);
        back_img = findViewById(R.id.back_img);
        edttitle = findViewById(R.id.edttitle);
        queryRecycler = findViewById(R.id.queryRecycler);
        edtdescription = findViewById(R.id.edtdescription);
        btnsubmit = findViewById(R.id.submit_attendance_btn);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        noCommentsLay = findViewById(R.id.noCommentsLay);
        procl_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        btnsubmit.setOnClickListener(this);
        cvOpen = findViewById(R.id.cvOpen);
        cvClosed = findViewById(R.id.cvClosed);
        cvOpen.setOnClickListener(this);
        cvClosed.setOnClickListener(this);

        // initList creates the two lists before setSelected("open") reads their sizes, so the
        // first screen shows the empty layout until the load finishes.
        initList();
        setSelected("open");

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.complaint_procedure_btn:
                openComplaintProcedureDialog();
                break;
            case  R.id.back_img:
                onBackPressed();
                finish();
                break;
            case R.id.cvOpen:
                setSelected("open");
                break;
            case R.id.cvClosed:
                setSelected("close");
                break;
            case R.id.submit_attendance_btn :
                validation();
                break;
        }
    }

    private void validation() {
        // Only one message is shown per tap, because the title is checked before the description.
        // Text made only of spaces is not empty here, so it passes.
        if(edttitle.getText().toString().isEmpty())
        {
            Toast.makeText(Profile_complaints.this, "Please enter title...", Toast.LENGTH_SHORT).show();
        }
        else if(edtdescription.getText().toString().isEmpty())
        {
            Toast.makeText(Profile_complaints.this, "Please enter Description...", Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (connectionDetector.isNetworkAvailable())
            {
                callApi();
            }
            else
            {
                connectionDetector.error_Dialog();
            }
        }
    }

    private void callApi() {
        progDialog.ProgressDialogStart();

        JSONObject params = new JSONObject();
        try {
            // accumulate sets each key once on this fresh object; updated_time is the current
            // epoch milliseconds, the numeric form setFilterData later sorts on. A JSONException
            // is logged and the request still goes out with whatever keys were added.
            params.accumulate("teacher_id",preferences.getStringData("teacher_id"));
            params.accumulate("type","teacher");
            params.accumulate("title",edttitle.getText().toString());
            params.accumulate("description",edtdescription.getText().toString());
            params.accumulate("updated_time",System.currentTimeMillis());
            params.accumulate("is_academyseen",false);
            params.accumulate("is_userseen",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The inputs are cleared on any parsed response, whether success is true or false, but not
        // on a network error, where the typed text stays for another try; only a true success
        // reloads the list.
        Json jsonreq = new Json(API.POST_ADD_COMPLAINT,preferences.getSessionPost(params), response -> {
            Timber.d(response.toString());
            edttitle.setText("");
            edtdescription.setText("");
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success"))
                {
                    getComplaintsList();
                    Toast.makeText(Profile_complaints.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(Profile_complaints.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Profile_complaints.this, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsonreq);
    }

    public void openComplaintProcedureDialog()
    {
        // Full-screen dialog with no title; its back button cancels it, and the window background
        // is made transparent before show.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.complaint_procedure_dialog);

        ImageView back_btn = dialog.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(v -> {
            dialog.cancel();
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Highlights the chosen card in blue and greys the other; any value other than "open", such as
     * "close", selects the closed tab.
     */
    private void setSelected(String type) {
        Current = type;
        if (type.equalsIgnoreCase("open"))
        {
            cvOpen.setCardBackgroundColor(getResources().getColor(R.color.blue));
            cvClosed.setCardBackgroundColor(getResources().getColor(R.color.grey_400));
        }
        else
        {
            cvClosed.setCardBackgroundColor(getResources().getColor(R.color.blue));
            cvOpen.setCardBackgroundColor(getResources().getColor(R.color.grey_400));
        }
        setData(type);
    }

    private void getComplaintsList() {
        progDialog.ProgressDialogStart();
        // The query string carries type=teacher and the stored teacher_id, followed by whatever
        // preferences.getSessionGet returns.
        Json jsonreq = new Json(API.GET_COMPLAINTS+"?type=teacher&teacher_id="+preferences.getStringData("teacher_id")+preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    JSONArray result = response.getJSONArray("result");
                    // The lists are cleared only after a successful response, so a failed load
                    // keeps the previous entries on screen.
                    initList();
                    if(result.length()!=0){
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);
                            String _id = jsonObject.getString("_id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            int status = jsonObject.getInt("status");
                            // Optional fields get defaults: a missing updated_time becomes "",
                            // which the sort treats as 0, is_academyseen defaults to false and
                            // is_userseen to true.
                            String updated_time = jsonObject.has("updated_time") ? jsonObject.getString("updated_time") : "";
                            boolean is_academyseen = jsonObject.has("is_academyseen") && jsonObject.getBoolean("is_academyseen");
                            boolean is_userseen = !jsonObject.has("is_userseen") || jsonObject.getBoolean("is_userseen");

                            // status 3 marks a closed complaint
                            if (status==3) {
                                // Any status value other than 3 goes to openComplaints, so the two
                                // lists together hold every returned complaint.
                                closedComplaints.add(new ComplaintsModel(_id, title, description, updated_time, "teacher", status,is_academyseen,is_userseen));
                               }else { openComplaints.add(new ComplaintsModel(_id, title, description, updated_time, "teacher", status,is_academyseen,is_userseen)); }

                        }
                    }
                    // After a successful load the open tab is always shown: from the closed tab,
                    // performClick runs onClick and so setSelected("open"), which also recolours
                    // the cards; otherwise setData just rebinds the open list.
                    if (!Current.equalsIgnoreCase("open")){
                        cvOpen.performClick();
                    }else{
                        setData(Current);
                    }
                }
                else
                {
                    Toast.makeText(Profile_complaints.this,"Complaints not found", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception here, including a missing required key or a non-numeric date
                // during sorting, is only logged; the progress dialog was already stopped above.
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Profile_complaints.this, "Please try again", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsonreq);
    }

    private void initList() {
        // Clears in place when the lists exist, so the same objects stay shared, and creates them
        // on the first call.
        if (closedComplaints != null)
            closedComplaints.clear();
        else
            closedComplaints = new ArrayList<>();
        if (openComplaints != null)
            openComplaints.clear();
        else
            openComplaints = new ArrayList<>();
    }

    private void setData(String type){
        // curentComplaints becomes the open or closed list object itself, not a copy, so the sort
        // in setFilterData reorders that list too; an empty source leaves the fresh empty list.
        curentComplaints = new ArrayList<>();
        if(type.equals("open")){
            if ( openComplaints.size() > 0 ){
                curentComplaints = openComplaints;
            }
        }else{
            if ( closedComplaints.size() > 0 ){
                curentComplaints = closedComplaints;
            }
        }
        setFilterData();
    }

    private void setFilterData(){
        queryRecycler.setVisibility(View.VISIBLE);
        noCommentsLay.setVisibility(View.GONE);
        // An empty list swaps the RecyclerView for noCommentsLay; the adapter is still attached
        // below with the empty list.
        if( curentComplaints.size() == 0 ){
            queryRecycler.setVisibility(View.GONE);
            noCommentsLay.setVisibility(View.VISIBLE);
        }

        if (curentComplaints.size() > 1){
            // Dates are parsed as Double with "" read as 0, sorted ascending, then reversed for
            // newest first: "1700", "" and "1800" end up as 1800, 1700, then the empty one. A
            // non-numeric date throws NumberFormatException.
            Collections.sort(curentComplaints, (obj1, obj2) -> Double.valueOf((obj1.getDate().equalsIgnoreCase("")) ? "0" : obj1.getDate()).compareTo(Double.valueOf((obj2.getDate().equalsIgnoreCase("")) ? "0" : obj2.getDate())));
            Collections.reverse(curentComplaints);
        }
        // A new layout manager and adapter are set on every call, so each tab switch or reload
        // rebuilds the list view from curentComplaints.
        queryRecycler.setLayoutManager(new LinearLayoutManager(Profile_complaints.this, RecyclerView.VERTICAL,false));
        queryRecycler.setAdapter(new Complatints_Adapter(Profile_complaints.this, curentComplaints));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result is OK, uses request code 1000, carries data and sets
        // isComplainClosebyUser to true; any other result leaves the lists as they are.
        if(resultCode == Activity.RESULT_OK && requestCode == activityResultCode && data != null) {
            if(data.getBooleanExtra("isComplainClosebyUser",false)){
                getComplaintsList();
            }
        }
    }
}
