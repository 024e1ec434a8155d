/*
 * Shows one complaint thread for the logged-in teacher and lets them add comments to it or close
 * it. onCreate reads the complaint id and starting status from the launching Intent, then
 * getComplaintsList fetches the complaint. Its response handler fills the header through setData,
 * rebuilds the comment list and hands it to setFilterData, which shows either the list or an
 * empty-state message. Sending a comment posts it and then fetches the thread again. Closing asks
 * for confirmation and then posts status 3. The fields status and is_academyseen are overwritten
 * by each fetch and read by the later requests.
 */
package com.veldanor.profile_section;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.R;
import com.veldanor.adapter.ComplaintsConversationAdapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.helper.SeeMoreTextView;
import com.veldanor.model.ComplaintsConversationModel;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One onClick handles the back, send and close controls, which are registered as listeners in
 * bindid.
 */
public class Profile_complaints_Comment extends AppCompatActivity implements View.OnClickListener {

    ImageView back_img;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    Preferences preferences;
    /**
     * Replaced by a new list at the start of every fetch response, so setFilterData only ever sees
     * the comments from the latest response.
     */
    ArrayList<ComplaintsConversationModel> ComplaintsConversation;
    /**
     * Complaint id from the "complaints_id" extra; it goes into the GET query and into both POST
     * bodies.
     */
    private String complaints_id;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvComplaintComments;
    private TextView tvNoMessages;
    private TextView tvStartConvo,tvDate,tvCloseComplain;
    private SeeMoreTextView tvDescription, tvComplaintTitle;
    /**
     * Status value 3 is treated as resolved by setOpenCloseView and setFilterData, and it is the
     * value the close request sends; the Intent default of 1 applies until a fetch overwrites it.
     */
    private int status;
    /**
     * Sent back unchanged by the seen-marking request, so that request changes only the user-seen
     * flag.
     */
    private boolean is_academyseen;
    private EditText edtMessage;
    private CardView cvCloseComplain;
    private LinearLayout llbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_complaints_comment);
        MyContextWrapper.wrap(this);

        // bindid creates connectionDetector and progDialog, so it has to run before the network
        // check below; in the other order connectionDetector would still be null there.
        bindid();
        complaints_id = getIntent().getStringExtra("complaints_id");
        String title = getIntent().getStringExtra("title");
        String date = getIntent().getStringExtra("date");
        String description = getIntent().getStringExtra("description");
        // Defaults to 1 when the caller passes no status, so the screen counts the complaint as
        // open until the server says otherwise.
        status = getIntent().getIntExtra("status",1);
        boolean is_userseen = getIntent().getBooleanExtra("is_userseen",true);
        is_academyseen = getIntent().getBooleanExtra("is_academyseen",false);
        if (connectionDetector.isNetworkAvailable()) {
            getComplaintsList();

        } else {
            connectionDetector.error_Dialog();
        }
        // Pull-to-refresh repeats the same fetch. The swipe spinner is stopped at once, and
        // progDialog shows the progress of the request instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getComplaintsList();

            } else {
                connectionDetector.error_Dialog();
            }
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Called after every fetch and after a successful close. Status 3 hides the message box
     * (llbox) and greys out and disables the close card; any other status shows the box and
     * enables the card.
     */
    private void setOpenCloseView() {
        cvCloseComplain.setVisibility(View.VISIBLE);
        if (status==3)
        {
            llbox.setVisibility(View.GONE);
            cvCloseComplain.setCardBackgroundColor(getResources().getColor(R.color.grey_400));
            tvCloseComplain.setText("Resolved");
            cvCloseComplain.setEnabled(false);
        }else {
            cvCloseComplain.setCardBackgroundColor(getResources().getColor(R.color.blue));
            tvCloseComplain.setText("Close Complaint");
            llbox.setVisibility(View.VISIBLE);
            cvCloseComplain.setEnabled(true);
        }
    }

    private void bindid() {
        progDialog = new ProgDialog(this);
        connectionDetector = new ConnectionDetector(this);
        preferences = new Preferences(this);
        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        rvComplaintComments = findViewById(R.id.rvComplaintComments);
        tvDate = findViewById(R.id.tvDate);
        tvCloseComplain = findViewById(R.id.tvCloseComplain);
        edtMessage = findViewById(R.id.edtMessage);
        CardView cvSendMessage = findViewById(R.id.cvSendMessage);
        cvCloseComplain = findViewById(R.id.cvCloseComplain);
        tvDescription = findViewById(R.id.tvDescription);
        tvComplaintTitle = findViewById(R.id.tvComplaintTitle);
        llbox = findViewById(R.id.llbox);
        tvNoMessages = findViewById(R.id.tvNoMessages);
        tvStartConvo = findViewById(R.id.tvStartConvo);
        cvSendMessage.setOnClickListener(this);
        cvCloseComplain.setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        // The user must drag 400 pixels before a refresh is triggered.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.cvSendMessage:
                validation();
                break;
            case R.id.cvCloseComplain:
                CloseComplain();
                break;

        }
    }

    /**
     * The text is trimmed before the check, so input made only of spaces, such as "   ", counts as
     * empty and is rejected with a toast instead of being sent.
     */
    private void validation() {
        if (edtMessage.getText().toString().trim().isEmpty())
            Toast.makeText(this, "Please enter message", Toast.LENGTH_SHORT).show();

        else {
            if (connectionDetector.isNetworkAvailable()) {
                callApi();
            } else {
                connectionDetector.error_Dialog();
            }
        }

    }

    /**
     * Posts one comment. The status sent is the current field value, so adding a comment leaves
     * the complaint's status as it is. The flags mark the complaint as seen by the user and unseen
     * by the academy.
     */
    private void callApi() {
        progDialog.ProgressDialogStart();
        JSONObject jsonObject = new JSONObject();
        try {
            // Each key is added only once to a new object, so accumulate works as a plain put
            // here.
            jsonObject.accumulate("complaint_id", complaints_id);
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("status", status);
            // Epoch milliseconds, the same form that setData turns back into a date with
            // Long.parseLong.
            jsonObject.accumulate("updated_time", System.currentTimeMillis());
            jsonObject.accumulate("is_academyseen", false);
            jsonObject.accumulate("is_userseen", true);
            jsonObject.accumulate("comments", edtMessage.getText().toString().trim());
            jsonObject.accumulate("is_submitted_by", "person");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json json = new Json(API.ADD_COMPLAIN_COMMENT, preferences.getSessionPost(jsonObject),
                response -> {
                    Timber.d(response.toString());
                    // The input is cleared as soon as any response arrives, before success is
                    // checked, so a rejected message is lost from the box.
                    edtMessage.setText("");
                    progDialog.ProgressDialogStop();
                    try {
                        boolean result = response.getBoolean("success");
                        if (result) {
                            // On success the whole thread is fetched again so the new comment
                            // appears. RESULT_OK with the extra lets the caller know that the
                            // complaint changed.
                            getComplaintsList();
                            setResult(RESULT_OK,new Intent().putExtra("isComplainClosebyUser",true));
                        } else {

                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(json);
    }

    private void getComplaintsList() {
        progDialog.ProgressDialogStart();

        // The query names the teacher and the complaint, and the session string from getSessionGet
        // is appended straight after complaint_id.
        String url = API.GET_COMPLAINTS + "?type=teacher&teacher_id=" + preferences.getStringData("teacher_id")+"&complaint_id="+complaints_id+preferences.getSessionGet();

        Json json = new Json(url,
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    // Built before parsing. If success is false or the result array is empty, the
                    // list stays empty and setFilterData shows the empty-state message.
                    ComplaintsConversation = new ArrayList<>();
                    try {
                        boolean success = response.getBoolean("success");
                        if (success) {

                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                // Only the first element of "result" is read; any further elements
                                // are ignored.
                                JSONObject result = jsonArray.getJSONObject(0);
                                String title = result.getString("title");
                                String description = result.getString("description");
                                status = result.getInt("status");
                                // A missing updated_time becomes "" so setData skips the date.
                                String updated_time = result.has("updated_time") ? result.getString("updated_time") : "";
                                // A missing is_academyseen becomes false, while a missing
                                // is_userseen counts as true, so no seen-marking request is sent
                                // for it.
                                is_academyseen = result.has("is_academyseen") && result.getBoolean("is_academyseen");
                                boolean is_userseen = !result.has("is_userseen") || result.getBoolean("is_userseen");

                                // Runs before the comments are parsed, so the header and the
                                // open/closed controls update, and the seen request may go out,
                                // even if parsing a comment later throws.
                                setData(title, description, updated_time, is_userseen);

                                if (result.has("comments")) {
                                    JSONArray commentsArry = result.getJSONArray("comments");
                                    if (commentsArry.length() != 0) {
                                        for (int k = 0; k < commentsArry.length(); k++) {
                                            JSONObject getPeratCom = commentsArry.getJSONObject(k);
                                            String comment = getPeratCom.getString("comment");
                                            // Lowercased, so "Person" and "person" are stored the
                                            // same way in the model.
                                            String is_submitted_by = getPeratCom.getString("is_submitted_by").toLowerCase();
                                            String updated_time1 = getPeratCom.has("updated_time")?getPeratCom.getString("updated_time") : "";

                                            ComplaintsConversation.add(new ComplaintsConversationModel(comment, is_submitted_by, updated_time1));
                                        }

                                    }
                                }

                            }


                        } else
                            Toast.makeText(Profile_complaints_Comment.this,
                                    "Complaints not found",
                                    Toast.LENGTH_SHORT).show();

                        // Reached in both the success and the failure branch. A parsing exception
                        // jumps past it into the catch, and the list view then keeps what it
                        // showed before.
                        setFilterData();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(Profile_complaints_Comment.this, "Please try again", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Sets the title and description, formats the update time and, when the server reports the
     * complaint as unseen by the user, marks it seen. It ends by refreshing the open/closed
     * controls from status.
     */
    private void setData(String title, String description, String updated_time, boolean is_userseen) {
        tvDescription.setContent(description);
        tvComplaintTitle.setContent(title);
        if (!updated_time.isEmpty()){

            try {
                // updated_time must be a numeric millisecond string. A non-numeric value makes
                // parseLong throw, which is caught, and tvDate keeps its earlier text.
                String mNewDate1 = Utils.getDateFromLong(Long.parseLong(updated_time), "EEE , dd MMM yyyy hh:mm a");
                tvDate.setText(mNewDate1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mark the complaint as seen by the user on the server
        if (!is_userseen){
            // A null dialog and isClose false select the quiet mode: no progress dialog and no
            // toast on success.
            callUpdateOrCloseComplainApi(null,false);
        }
        setOpenCloseView();
    }

    /**
     * An empty list hides the RecyclerView and picks the empty message by status. A resolved
     * complaint shows the closed text with no prompt to start a conversation, and an open one
     * shows the no-messages text with the prompt.
     */
    private void setFilterData() {
        if (ComplaintsConversation.size() == 0) {
            rvComplaintComments.setVisibility(View.GONE);

            if (status==3)
            {
                tvNoMessages.setText(getResources().getString(R.string.close_complain_text));
                tvStartConvo.setVisibility(View.GONE);
            }else {
                tvNoMessages.setText(getResources().getString(R.string.no_messages_yet));
                tvStartConvo.setVisibility(View.VISIBLE);
            }

        } else {
            rvComplaintComments.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every call, so each fetch rebuilds the
            // whole list from ComplaintsConversation.
            rvComplaintComments.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            ComplaintsConversationAdapter complaintsConversationAdapter = new ComplaintsConversationAdapter(this, ComplaintsConversation);
            rvComplaintComments.setAdapter(complaintsConversationAdapter);
            rvComplaintComments.smoothScrollToPosition(rvComplaintComments.getAdapter().getItemCount());
        }
    }

    /**
     * Confirmation cannot be dismissed by tapping outside. The "Yes" button runs the close request
     * and passes its dialog along; "Cancel" only dismisses.
     */
    private void CloseComplain() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Close Complaint")
                .setCancelable(false)
                .setMessage("Are you sure you want to close this complaint?")
                .setNegativeButton("Yes", (dialogInterface, i) -> {
                    callUpdateOrCloseComplainApi((Dialog) dialogInterface,true);
                }).setPositiveButton("Cancel", (dialogInterface, i) ->
                        dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Has two modes. With isClose true it closes the complaint with a progress dialog and a toast.
     * With isClose false it quietly marks the complaint as seen by the user. Both send the request
     * only when a network is available.
     */
    private void callUpdateOrCloseComplainApi(Dialog dialog, boolean isClose) {
        if (connectionDetector.isNetworkAvailable()) {
            if (isClose)progDialog.ProgressDialogStart();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
                jsonObject.accumulate("complaint_id", complaints_id);
                jsonObject.accumulate("updated_time", System.currentTimeMillis());
                jsonObject.accumulate("is_userseen", true);
                // Close mode forces status 3, records the teacher as the one who closed it and
                // marks it unseen by the academy.
                if (isClose){
                    jsonObject.accumulate("is_academyseen", false);
                    jsonObject.accumulate("status",3);
                    jsonObject.accumulate("close_by", "teacher");
                }else {
                    jsonObject.accumulate("is_academyseen", is_academyseen);
                    jsonObject.accumulate("status",status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Json json = new Json(API.POST_ADD_COMPLAINT, preferences.getSessionPost(jsonObject),
                    response -> {
                        Timber.d(response.toString());
                        if (isClose)progDialog.ProgressDialogStop();
                        try {
                            boolean result = response.getBoolean("success");
                            if (result) {
                                // In seen mode dialog is null, hence the null check.
                                if (dialog != null)dialog.dismiss();
                                String message = response.getString("message");
                                if (isClose)
                                {
                                    Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
                                    // The status is set locally instead of being fetched again.
                                    // setOpenCloseView then hides the message box, and
                                    // setFilterData swaps the empty message to the closed text
                                    // when there are no comments.
                                    status = 3;
                                    setOpenCloseView();
                                    setFilterData();
                                }
                                // Set in both modes, so even a quiet seen-marking reports
                                // RESULT_OK with this extra to the caller.
                                setResult(RESULT_OK,new Intent().putExtra("isComplainClosebyUser",true));
                            } else {

                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, error -> {
                // The progress dialog was started only in close mode, so it is stopped only in
                // close mode.
                if (isClose)progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            });

            AppController.getInstance().addToRequestQueue(json);

        } else {
            connectionDetector.error_Dialog();
        }

    }
}
