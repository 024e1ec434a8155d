/*
 * Lets a signed-in verifier look up a student by id and, on success, opens
 * PortfolioProgressVerification with that student's details. onCreate sets up the helpers and then
 * wires the views. The search card stays disabled until the input is long enough, and tapping it
 * checks connectivity before getStudentData sends the request. The reply either fills a Bundle for
 * the next screen or puts a message in tv_Error, which setErrorBlank clears again once the input
 * grows past the threshold. A separate confirmation dialog handles logout.
 */
package com.veldanor.ui.portfolio_assessment_verification;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.ui.portfolioProgressVerifier.PortfolioProgressVerification;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PortfolioAssessmentVerification extends AppCompatActivity {
    private Preferences preferences;
    private ProgDialog progDialog;
    private ConnectionDetector connectionDetector;
    private CardView crdSearch;
    private EditText edtsearch;
    private TextView tv_Logout, tv_Error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_assessment_verification);
        MyContextWrapper.wrap(this);
        // init must run before bindIds, because the click handlers wired there use
        // connectionDetector, and getStudentData uses preferences and progDialog.
        init();
        bindIds();
    }

    private void init() {
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        connectionDetector = new ConnectionDetector(this);
    }

    private void bindIds() {
        crdSearch = findViewById(R.id.crdSearch);
        edtsearch = findViewById(R.id.edtsearch);
        tv_Logout = findViewById(R.id.tv_Logout);
        tv_Error = findViewById(R.id.tv_Error);
        setErrorBlank();
        // The card starts disabled and half transparent; the watcher below always changes both
        // together.
        crdSearch.setEnabled(false);
        crdSearch.setAlpha(0.5f);

        // Search is only enabled once more than five characters are entered
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This counts raw characters, spaces included, while the request trims them: "
                // abcd" has length 6 and enables search, but "abcd" is sent.
                if (s.length() > 5) {
                    crdSearch.setEnabled(true);
                    crdSearch.setAlpha(1.0f);
                    // An old server message disappears once the input is long enough again.
                    setErrorBlank();
                } else {
                    crdSearch.setEnabled(false);
                    crdSearch.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        crdSearch.setOnClickListener(view -> {
            // With no network the request is never built, and the connection detector's error
            // dialog appears instead.
            if (connectionDetector.isNetworkAvailable())
                getStudentData();
            else {
                connectionDetector.error_Dialog();
            }
        });
        tv_Logout.setOnClickListener(v -> openLogoutDialog());
    }

    protected void openLogoutDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        // Neither the back key nor a tap outside closes it, so the user must pick one of the two
        // cards.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        CardView crdSave = dialog.findViewById(R.id.crdSave);
        CardView crdCancel = dialog.findViewById(R.id.crdCancel);
        dialog.show();
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        TextView textView = dialog.findViewById(R.id.txtTitle);
        txtMessage.setText(R.string.logout_alert_message);
        textView.setText(getString(R.string.logout));
        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the logout call, and a fresh Preferences instance
                // performs the logout with the "dashboard" argument.
                dialog.dismiss();
                Preferences preferences = new Preferences(PortfolioAssessmentVerification.this);
                preferences.logout("dashboard");
            }
        });
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void getStudentData() {
        // This guard keeps repeated taps from stacking spinners, but each tap still queues its own
        // request.
        if (progDialog != null && !progDialog.isShowing()) {
            progDialog.ProgressDialogStart();
        }
        // The query string starts with verifier_id from the stored teacher_id. Whatever
        // getSessionGet returns is appended unchanged. student_id comes last and is the only part
        // trimmed and URI-encoded.
        Json loginJson = new Json(API.GET_VERIFIER_STUDENT_DETAILS + "?verifier_id="
                + preferences.getStringData("teacher_id") + preferences.getSessionGet() + "&student_id="
                + Uri.encode(edtsearch.getText().toString().trim()), response -> {
            // The spinner stops first, so it closes whatever the parsing below does.
            progDialog.ProgressDialogStop();
            try {
                // Any missing key or wrong type below throws into the catch, which only prints a
                // trace: no screen opens and no error text appears.
                if (response.getBoolean("success")) {
                    JSONObject resultValue = response.getJSONObject("result");
                    Bundle bundle = new Bundle();
                    bundle.putString("student_id", resultValue.getString("student_id"));
                    bundle.putString("student_name", resultValue.getString("student_name"));

                    // The result must hold both a ges and an aes object, each with course_id and
                    // level_id. The four values reach the next screen under keys ending in _ges
                    // and _aes.
                    JSONObject gesObject = resultValue.getJSONObject("ges");
                    JSONObject aesObject = resultValue.getJSONObject("aes");
                    bundle.putString("course_id_ges", gesObject.getString("course_id"));
                    bundle.putString("course_id_aes", aesObject.getString("course_id"));
                    bundle.putString("level_id_ges", gesObject.getString("level_id"));
                    bundle.putString("level_id_aes", aesObject.getString("level_id"));
                    Intent intent = new Intent(this, PortfolioProgressVerification.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Validation errors come as an object of field -> messages; show the first one
                    if (response.getString("message").startsWith("{")) {
                        // Example: {"student_id":["Not found"]} shows "Not found". An empty object
                        // makes keys.next() throw, and the catch swallows it, leaving tv_Error
                        // unchanged.
                        JSONObject obj = response.getJSONObject("message");
                        Iterator<?> keys = obj.keys();
                        String key = (String) keys.next();
                        JSONArray values = obj.getJSONArray(key);
                        tv_Error.setText(values.getString(0));
                    } else {
                        tv_Error.setText(response.getString("message"));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Network or HTTP failures end here: the spinner stops, Timber logs the error and a
            // short toast appears, while tv_Error keeps its old text.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        // Nothing is sent until the request joins the app-wide queue that AppController holds.
        AppController.getInstance().addToRequestQueue(loginJson);
    }

    /**
     * Runs when the views are wired and each time the input passes the length threshold.
     */
    private void setErrorBlank() {
        tv_Error.setText("");
    }
}
