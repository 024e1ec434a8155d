/*
 * Shows a student's portfolio progress for the GES and AES courses and opens the outcome and work
 * record verification screens for either course. onCreate first fixes the layout direction and
 * reads the student and course extras, then creates the helpers and queues the progress request,
 * and only then binds the views. The response handler uses the recycler views that bindId sets, so
 * it must not run before onCreate returns. Each course's server entry becomes two criteria rows in
 * its own list and adapter.
 */
package com.veldanor.ui.portfolioProgressVerifier;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.ui.portfolioProgressVerifier.data.ProgressModel;
import com.veldanor.ui.portfolio_assessment_outcome_verification.PortfolioOutcomeVerification;
import com.veldanor.ui.work_recordVerification.view.WorkRecordVerification;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * this class is used to show portfolio list with assessment and verification of it
 * API used GET_STUDENT_PORTFOLIO_PROGRESS ,
 *
 **/
public class PortfolioProgressVerification extends AppCompatActivity {

    private RecyclerView rvPAssessmentAES, rvPAssessmentGES;
    private LinearLayout linViewPortfolioGES, linViewPortfolioAES, linViewWorkRecordAES, linViewWorkRecordGES;
    private PortfolioAssessmentAdapter adapterGES, adapterAES;
    private ArrayList<ProgressModel> listGES, listAES;
    private Preferences preferences;
    private ProgDialog progDialog;
    private ConnectionDetector connectionDetector;
    private Bundle extras;
    /**
     * The "" defaults are kept only when the intent has no extras at all; a missing key inside the
     * extras gives null.
     */
    private String student_id = "", student_name = "", course_id_ges = "", course_id_aes = "", level_id_ges = "", level_id_aes = "";
    private String lidAES = "5be55d71b0dace54c012c1b2";// AES_LID
    private String lidGES = "5be55d71b0dace54c012c1b2";// GES_LID

    private TextView tv_Back,text_studentName_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_progress_verification);

        MyContextWrapper.wrap(this);
        setUpUi();
        init();
        bindId();
    }

    private void setUpUi() {

        // The English locale makes the layout left to right whatever the device language, and it
        // is applied before the layout is bound in bindId.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        try {
            // With no extras, getExtras gives null, so the first getString throws; the catch
            // leaves every id at "" and extras null.
            extras = getIntent().getExtras();
            student_id = extras.getString("student_id");
            student_name = extras.getString("student_name");
            course_id_ges = extras.getString("course_id_ges");
            course_id_aes = extras.getString("course_id_aes");
            level_id_ges = extras.getString("level_id_ges");
            level_id_aes = extras.getString("level_id_aes");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void init() {

        preferences = new Preferences(this);
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);

        // Network is checked here before getAssessmentData, which checks it again on its own.
        if (connectionDetector.isNetworkAvailable()) {
            getAssessmentData();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void bindId() {
        tv_Back = findViewById(R.id.tv_Back);
        text_studentName_Id = findViewById(R.id.text_studentName_Id);
        rvPAssessmentAES = findViewById(R.id.rvPAssessmentAES);
        rvPAssessmentGES = findViewById(R.id.rvPAssessmentGES);

        linViewPortfolioGES = findViewById(R.id.linViewPortfolioGES);
        linViewPortfolioAES = findViewById(R.id.linViewPortfolioAES);
        linViewWorkRecordGES = findViewById(R.id.linViewWorkRecordGES);
        linViewWorkRecordAES = findViewById(R.id.linViewWorkRecordAES);

        rvPAssessmentGES.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPAssessmentAES.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        tv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        linViewPortfolioAES.setOnClickListener(v -> {
            startLOScreen("AES");
        });
        linViewPortfolioGES.setOnClickListener(v -> {
            startLOScreen("GES");
        });
        linViewWorkRecordGES.setOnClickListener(v -> {
            startWorkRecordActivity("GES");
        });
        linViewWorkRecordAES.setOnClickListener(v -> {
            startWorkRecordActivity("AES");
        });

        // Header reads as the student id, then " - ", then the name.
        text_studentName_Id.setText(student_id + " - " + student_name);


    }

    private void startWorkRecordActivity(String courseType) {
        // The "Screen" extra tells the next screen which course, "GES" or "AES", was tapped; all
        // original extras, such as the student, course and level ids, are passed on with it.
        startActivity(new Intent(this, WorkRecordVerification.class).putExtra("Screen", courseType).putExtras(extras));
    }

    private void startLOScreen(String courseType) {
        startActivity(new Intent(this, PortfolioOutcomeVerification.class).putExtra("Screen", courseType).putExtras(extras));
    }

    private void getAssessmentData() {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // The student id comes from the intent, and the verifier id is the logged-in
            // teacher_id from preferences; the session suffix is appended as is.
            Json volleyJson = new Json(API.GET_STUDENT_PORTFOLIO_PROGRESS + "?student_id=" + student_id +"&verifier_id="+preferences.getStringData("teacher_id")+ preferences.getSessionGet(), response -> {
                // The dialog is closed before parsing, so it also closes when a JSONException is
                // thrown below.
                progDialog.ProgressDialogStop();
                try {
                    // New lists are made on each response, so results are never added twice to
                    // earlier ones.
                    listGES = new ArrayList<>();
                    listAES = new ArrayList<>();
                    if (response.getBoolean("success")) {
                        JSONArray jsonArray = response.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            // The order of entries from the server is not fixed. If entry 0 has
                            // course_title "GES" it feeds the GES list; otherwise entry 0 is taken
                            // as AES and entry 1 as GES. With only one entry, the list for the
                            // missing course stays empty.
                            if(jsonArray.getJSONObject(0).has("course_title") && jsonArray.getJSONObject(0).getString("course_title").equalsIgnoreCase("GES")) {
                                JSONObject objectGES = jsonArray.getJSONObject(0);
                                // optJSONObject returns null when there is no entry 1, which
                                // leaves the AES list empty instead of throwing.
                                JSONObject objectAES = jsonArray.optJSONObject(1);

                                // Each course gives exactly two rows. The submission row uses the
                                // progress_* and total_progress_* keys, and the achievement row
                                // uses the achivment_* keys; "%" is appended to the result, so
                                // "80" is shown as "80%".
                                listGES.add(new ProgressModel("Criteria 1 - Submission", objectGES.getString("progress_result") + "%", objectGES.getString("progress_minimum"), objectGES.getString("total_progress_count"), objectGES.getString("total_progress_completed")));
                                listGES.add(new ProgressModel("Criteria 2 - Achievement", objectGES.getString("achivment_result") + "%", objectGES.getString("achivment_minimum"), objectGES.getString("achivment_total_marks"), objectGES.getString("achivment_gained_marks")));


                                if (objectAES != null) {
                                    listAES.add(new ProgressModel("Criteria 1 - Submission", objectAES.getString("progress_result") + "%", objectAES.getString("progress_minimum"), objectAES.getString("total_progress_count"), objectAES.getString("total_progress_completed")));
                                    listAES.add(new ProgressModel("Criteria 2 - Achievement", objectAES.getString("achivment_result") + "%", objectAES.getString("achivment_minimum"), objectAES.getString("achivment_total_marks"), objectAES.getString("achivment_gained_marks")));
                                }
                            } else {
                                // In this branch entry 0 is treated as AES whatever its
                                // course_title is, even when the key is missing.
                                JSONObject objectGES = jsonArray.optJSONObject(1);
                                JSONObject objectAES = jsonArray.getJSONObject(0);

                                if (objectGES != null) {
                                    listGES.add(new ProgressModel("Criteria 1 - Submission", objectGES.getString("progress_result") + "%", objectGES.getString("progress_minimum"), objectGES.getString("total_progress_count"), objectGES.getString("total_progress_completed")));
                                    listGES.add(new ProgressModel("Criteria 2 - Achievement", objectGES.getString("achivment_result") + "%", objectGES.getString("achivment_minimum"), objectGES.getString("achivment_total_marks"), objectGES.getString("achivment_gained_marks")));
                                }


                                listAES.add(new ProgressModel("Criteria 1 - Submission", objectAES.getString("progress_result") + "%", objectAES.getString("progress_minimum"), objectAES.getString("total_progress_count"), objectAES.getString("total_progress_completed")));
                                listAES.add(new ProgressModel("Criteria 2 - Achievement", objectAES.getString("achivment_result") + "%", objectAES.getString("achivment_minimum"), objectAES.getString("achivment_total_marks"), objectAES.getString("achivment_gained_marks")));
                            }

                            // Both adapters are set even when one list is empty; an empty list
                            // shows no rows for that course.
                            adapterGES = new PortfolioAssessmentAdapter(this, listGES);
                            adapterAES = new PortfolioAssessmentAdapter(this, listAES);


                            rvPAssessmentGES.setAdapter(adapterGES);
                            rvPAssessmentAES.setAdapter(adapterAES);


                        } else {
                            // With an empty result no adapter is attached, so both lists stay
                            // blank apart from the toast.
                            Toast.makeText(this, "No data found.", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(this, "No data found.", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                // A request error only closes the dialog and shows a toast; any lists shown
                // earlier are left in place.
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(volleyJson);
        } else {
            connectionDetector.error_Dialog();
        }
    }
}
