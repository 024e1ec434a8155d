/*
 * Shows the teacher's reading documents in a searchable list and opens the chosen one in a
 * web-view dialog. onCreate sets up the helpers and views, attaches the search watcher and, when a
 * network is available, calls getReadingList. That call parses the server result into
 * profileReadingList, which filter later reads to build subsets. Every display goes through
 * setListToRecycler, which makes a new adapter whose click callback passes the item's
 * document_file to CustomDialog.openWebViewDialog.
 */
package com.veldanor.profile_section;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.ProfileReadingModel;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Profile_reading extends AppCompatActivity {

    ProgDialog progDialog;
    ConnectionDetector connectionDetector;
    Preferences preferences;
    RelativeLayout no_record_found;
    EditText edtsearch;
    RecyclerView reading_recycler;
    /**
     * Full list from the last response; it is null before any response, so filter ignores input
     * until then.
     */
    ArrayList<ProfileReadingModel> profileReadingList;
    ImageView back_img;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_reading);
        MyContextWrapper.wrap(this);
        init();
        findIds();
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text becomes "" and shows the full list. Other text is passed
                // untrimmed, so " law" keeps its leading space and matches only where a space
                // comes before "law".
                if (!s.toString().trim().isEmpty()) {
                    filter(s.toString());
                } else {
                    filter("");
                }
            }
        });

        if (connectionDetector.isNetworkAvailable()) {
            getReadingList();
        } else {
            connectionDetector.error_Dialog();
        }
        back_img.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
    }

    private void init() {
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        customDialog = new CustomDialog(this);
    }

    private void findIds() {
        no_record_found = (RelativeLayout) findViewById(R.id.no_record_found);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        reading_recycler = (RecyclerView) findViewById(R.id.reading_recycler);
        // The layout manager is set once here, because setListToRecycler only swaps adapters.
        reading_recycler.setLayoutManager(new LinearLayoutManager(this));
        back_img = (ImageView) findViewById(R.id.back_img);
    }

    private void getReadingList() {
        progDialog.ProgressDialogStart();
        Json json = new Json(API.GET_PROFILE_READING_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    // Replaced before the success flag is checked, so a failed response leaves an
                    // empty list for filter to read.
                    profileReadingList = new ArrayList<>();
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray resultArr = response.getJSONArray("result");
                            if (resultArr.length() != 0) {
                                no_record_found.setVisibility(View.GONE);
                                for (int i = 0; i < resultArr.length(); i++) {
                                    JSONObject object = resultArr.getJSONObject(i);
                                    String _id = object.getString("_id");
                                    String title = object.getString("title");
                                    String document_date = object.getString("document_date");
                                    String document_file = object.getString("document_file");

                                    profileReadingList.add(new ProfileReadingModel(_id, title, document_date, document_file));
                                }
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                            }
                            // Called on every success, including an empty result, so the recycler
                            // then shows an empty list beneath the no-record view.
                            setListToRecycler(profileReadingList);
                        } else {
                            no_record_found.setVisibility(View.VISIBLE);
                            String HashKey = response.getString("message");
                            // An object-valued message is read as keys mapped to arrays, and the
                            // first string of the first key's array is toasted.
                            if (HashKey.startsWith("{")) {
                                JSONObject errorObj = response.getJSONObject("message");
                                Toast.makeText(this, errorObj.getJSONArray(errorObj.keys().next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Does nothing while the list is null or empty. An empty key shows the full list; any other
     * key keeps items whose title or raw server document_date contains it, ignoring case, for
     * example "policy" matches the title "Safeguarding Policy".
     */
    private void filter(String key) {
        if (profileReadingList != null) {
            if (profileReadingList.size() != 0) {
                if (key.equals("")) {
                    setListToRecycler(profileReadingList);
                } else {
                    ArrayList<ProfileReadingModel> resultList = new ArrayList<>();
                    for (ProfileReadingModel prm : profileReadingList) {
                        // Matching uses the date string as the server sent it, not the reformatted
                        // date the adapter displays.
                        if (prm.getTitle().toLowerCase().contains(key.toLowerCase()) || prm.getDocument_date().toLowerCase().contains(key.toLowerCase())) {
                            resultList.add(prm);
                        }
                    }
                    setListToRecycler(resultList);
                }
            }
        }
    }

    private void setListToRecycler(ArrayList<ProfileReadingModel> list) {
        // The click code is ignored; every click opens the clicked item's document_file in the
        // web-view dialog.
        reading_recycler.setAdapter(new Profile_reading_adapter(this, list, (responseObject, clickPosition) -> customDialog.openWebViewDialog(((ProfileReadingModel) responseObject).getDocument_file())));
    }
}
