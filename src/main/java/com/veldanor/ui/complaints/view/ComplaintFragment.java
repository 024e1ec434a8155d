/*
 * Drives the teacher's complaint screen against a complaints web service. getComplaintsList
 * fetches every complaint of the teacher whose id is stored in preferences, splits them by status
 * into the open and closed lists, and setData shows the list named by the shared field current,
 * which setSelected switches. Tapping a row builds a conversation dialog whose views are held in
 * fields, and getConversation then loads that one complaint and its comments. addComment and
 * updateComplaint post to the service and refresh through getConversation or setConversationView.
 * The status and is_academyseen fields of the opened complaint are shared by these calls, so
 * openConversation has to run before any of them.
 */
package com.veldanor.ui.complaints.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.SeeMoreTextView;
import com.veldanor.model.ComplaintsConversationModel;
import com.veldanor.model.ComplaintsModel;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The teacher's complaints in the management screens: open and resolved lists, a form to add one,
 * and for a tapped complaint its conversation in a full-screen dialog, where a comment can be sent
 * and the complaint closed. Status 3 means resolved.
 */
public class ComplaintFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The inflated layout, kept across view recreation; it is null until the first onCreateView.
     */
    View root;
    EditText edttitle, edtdescription;
    RecyclerView queryRecycler;
    LinearLayout noCommentsLay;
    CardView cvOpen, cvClosed;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * curentComplaints is a sorted copy of one of the two lists, and adapter positions index into
     * it, not into openComplaints or closedComplaints. Each successful load replaces both lists
     * with new objects rather than clearing them.
     */
    ArrayList<ComplaintsModel> openComplaints = new ArrayList<>(), closedComplaints = new ArrayList<>(), curentComplaints;
    /**
     * "open" selects openComplaints; any other value, such as "close" from setSelected, selects
     * closedComplaints.
     */
    String current = "open";

    // Conversation of the complaint opened from the list
    Dialog conversationDialog;
    /**
     * These describe the complaint in the open dialog. status and is_academyseen start from the
     * list row and are overwritten by each getConversation answer and by a successful close.
     */
    ComplaintsModel selComplaint;
    int status;
    boolean is_academyseen;
    /**
     * These views are looked up again in the new dialog on each openConversation, so they always
     * point at the latest dialog only.
     */
    RecyclerView rvComplaintComments;
    TextView tvNoMessages, tvStartConvo, tvDate, tvCloseComplain;
    SeeMoreTextView tvDescription, tvComplaintTitle;
    EditText edtMessage;
    CardView cvCloseComplain;
    LinearLayout llbox;
    /**
     * Comments of the open complaint in server order; replaced on each getConversation answer.
     */
    ArrayList<ComplaintsConversationModel> conversation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view shows the loaded lists without a reload.
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_complaints, container, false);
        // findIds must run before setSelected, because setSelected colours cvOpen and cvClosed and
        // sets queryRecycler's adapter.
        findIds(root);
        MyContextWrapper.wrap(getActivity());
        // Shows the still-empty open list at once; getComplaintsList fills it later and calls
        // setData again.
        setSelected("open");
        if (connectionDetector.isNetworkAvailable()) {
            getComplaintsList();
        } else {
            // With no network nothing loads, and the lists stay empty until a swipe refresh.
            connectionDetector.error_Dialog();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept root so the next onCreateView can attach it again.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                // removeAllViews clears every child of the old container, not just root.
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

    private void findIds(View v) {
        edttitle = v.findViewById(R.id.edttitle);
        edtdescription = v.findViewById(R.id.edtdescription);
        queryRecycler = v.findViewById(R.id.queryRecycler);
        noCommentsLay = v.findViewById(R.id.noCommentsLay);
        cvOpen = v.findViewById(R.id.cvOpen);
        cvClosed = v.findViewById(R.id.cvClosed);
        swipeRefreshLayout = v.findViewById(R.id.swipeToRefresh);
        v.findViewById(R.id.complaint_procedure_btn).setOnClickListener(this);
        v.findViewById(R.id.back_img).setOnClickListener(this);
        v.findViewById(R.id.submit_attendance_btn).setOnClickListener(this);
        cvOpen.setOnClickListener(this);
        cvClosed.setOnClickListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getComplaintsList();
            } else {
                connectionDetector.error_Dialog();
            }
            // The swipe spinner is stopped at once; the request's own progress dialog covers the
            // load.
            swipeRefreshLayout.setRefreshing(false);
        });
        queryRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the main layout and from the conversation dialog, which registers
        // this fragment for cvSendMessage and cvCloseComplain.
        switch (v.getId()) {
            case R.id.complaint_procedure_btn:
                openComplaintProcedureDialog();
                break;
            case R.id.back_img:
                // Goes back to the management menu this screen was opened from.
                getParentFragmentManager().popBackStack();
                break;
            case R.id.cvOpen:
                setSelected("open");
                break;
            case R.id.cvClosed:
                // Any value other than "open" selects the closed tab.
                setSelected("close");
                break;
            case R.id.submit_attendance_btn:
                validation();
                break;
            case R.id.cvSendMessage:
                // A blank or whitespace-only message is rejected before the network is checked.
                if (edtMessage.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Please enter message", Toast.LENGTH_SHORT).show();
                } else if (connectionDetector.isNetworkAvailable()) {
                    addComment();
                } else {
                    connectionDetector.error_Dialog();
                }
                break;
            case R.id.cvCloseComplain:
                // "Yes" sits on the negative button and calls updateComplaint(true), while
                // "Cancel" only dismisses. setCancelable(false) means only these two buttons close
                // the dialog.
                new MaterialAlertDialogBuilder(context)
                        .setTitle("Close Complaint")
                        .setCancelable(false)
                        .setMessage("Are you sure you want to close this complaint?")
                        .setNegativeButton("Yes", (dialogInterface, i) -> updateComplaint(true))
                        .setPositiveButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
                break;
        }
    }

    /**
     * Checks the title, then the description, then the network, and stops at the first failure;
     * addComplaint runs only when all three pass.
     */
    private void validation() {
        if (edttitle.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Please enter title...", Toast.LENGTH_SHORT).show();
        } else if (edtdescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Please enter Description...", Toast.LENGTH_SHORT).show();
        } else if (connectionDetector.isNetworkAvailable()) {
            addComplaint();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Posts a new complaint built from the trimmed form text. It is stamped with the current epoch
     * milliseconds and flagged as seen by the teacher but not by the academy.
     */
    private void addComplaint() {
        progDialog.ProgressDialogStart();
        JSONObject params = new JSONObject();
        try {
            params.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            params.accumulate("type", "teacher");
            params.accumulate("title", edttitle.getText().toString().trim());
            params.accumulate("description", edtdescription.getText().toString().trim());
            params.accumulate("updated_time", System.currentTimeMillis());
            params.accumulate("is_academyseen", false);
            params.accumulate("is_userseen", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json jsonreq = new Json(API.POST_ADD_COMPLAINT, preferences.getSessionPost(params), response -> {
            Timber.d(response.toString());
            progDialog.ProgressDialogStop();
            try {
                // The server's message is shown whether or not success is true; a missing
                // "message" key throws and skips the success branch.
                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getBoolean("success")) {
                    edttitle.setText("");
                    edtdescription.setText("");
                    // On success the form is cleared and both lists are reloaded, so the new
                    // complaint appears.
                    getComplaintsList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonreq);
    }

    private void openComplaintProcedureDialog() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.complaint_procedure_dialog);
        ImageView back_btn = dialog.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(v -> dialog.cancel());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void setSelected(String type) {
        current = type;
        // Only "open" paints cvOpen blue; every other type paints cvClosed blue.
        cvOpen.setCardBackgroundColor(getResources().getColor(type.equals("open") ? R.color.blue : R.color.grey_400));
        cvClosed.setCardBackgroundColor(getResources().getColor(type.equals("open") ? R.color.grey_400 : R.color.blue));
        setData();
    }

    private void getComplaintsList() {
        progDialog.ProgressDialogStart();
        // Fetches all of the teacher's complaints in one request; getConversation uses the same
        // endpoint with a complaint_id added.
        Json jsonreq = new Json(API.GET_COMPLAINTS + "?type=teacher&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    // Both lists are rebuilt from scratch, so complaints gone from the server
                    // disappear. An exception part way through skips setData, and the screen keeps
                    // showing the old curentComplaints.
                    openComplaints = new ArrayList<>();
                    closedComplaints = new ArrayList<>();
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        int status = object.getInt("status");
                        // A missing updated_time becomes "", which setData sorts as 0 (oldest). A
                        // missing is_academyseen counts as false and a missing is_userseen as
                        // true.
                        ComplaintsModel model = new ComplaintsModel(object.getString("_id"), object.getString("title"),
                                object.getString("description"), object.has("updated_time") ? object.getString("updated_time") : "",
                                "teacher", status, object.has("is_academyseen") && object.getBoolean("is_academyseen"),
                                !object.has("is_userseen") || object.getBoolean("is_userseen"));
                        // For example, status 3 goes to closedComplaints, while 0, 1, 2 or any
                        // other value goes to openComplaints.
                        if (status == 3) {
                            closedComplaints.add(model);
                        } else {
                            openComplaints.add(model);
                        }
                    }
                    setData();
                } else {
                    // When success is false, both lists and the shown list stay unchanged.
                    Toast.makeText(context, "Complaints not found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonreq);
    }

    /**
     * Shows the list of the selected tab, newest first (dates are epoch milliseconds, "" counts as
     * 0). A new adapter is set each time, so no row stays selected.
     */
    private void setData() {
        // Copies the list, so sorting never reorders the source list.
        curentComplaints = new ArrayList<>(current.equals("open") ? openComplaints : closedComplaints);
        // Compares dates as Doubles in reverse, so "1700" sorts before "1600" and "" (0) sorts
        // last. A non-numeric date throws NumberFormatException.
        Collections.sort(curentComplaints, (o1, o2) -> Double.valueOf(o2.getDate().isEmpty() ? "0" : o2.getDate())
                .compareTo(Double.valueOf(o1.getDate().isEmpty() ? "0" : o1.getDate())));
        queryRecycler.setVisibility(curentComplaints.isEmpty() ? View.GONE : View.VISIBLE);
        noCommentsLay.setVisibility(curentComplaints.isEmpty() ? View.VISIBLE : View.GONE);
        queryRecycler.setAdapter(new ComplaintsAdapter(context, curentComplaints, position -> {
            // -1 is a tap on the row that was already selected.
            if (position != -1) {
                openConversation(curentComplaints.get(position));
            }
        }));
    }

    /**
     * Builds a new dialog on each call and rebinds all conversation fields to it, so later
     * responses update only the latest dialog's views.
     */
    private void openConversation(ComplaintsModel complaint) {
        selComplaint = complaint;
        conversation = new ArrayList<>();
        // Seeds status and the seen flag from the list row, so updateComplaint has values before
        // getConversation answers.
        status = complaint.getStatus();
        is_academyseen = complaint.isIs_academyseen();
        conversationDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        conversationDialog.setContentView(R.layout.activity_profile_complaints_comment);
        rvComplaintComments = conversationDialog.findViewById(R.id.rvComplaintComments);
        tvDate = conversationDialog.findViewById(R.id.tvDate);
        tvCloseComplain = conversationDialog.findViewById(R.id.tvCloseComplain);
        edtMessage = conversationDialog.findViewById(R.id.edtMessage);
        cvCloseComplain = conversationDialog.findViewById(R.id.cvCloseComplain);
        tvDescription = conversationDialog.findViewById(R.id.tvDescription);
        tvComplaintTitle = conversationDialog.findViewById(R.id.tvComplaintTitle);
        llbox = conversationDialog.findViewById(R.id.llbox);
        tvNoMessages = conversationDialog.findViewById(R.id.tvNoMessages);
        tvStartConvo = conversationDialog.findViewById(R.id.tvStartConvo);
        conversationDialog.findViewById(R.id.cvSendMessage).setOnClickListener(this);
        cvCloseComplain.setOnClickListener(this);
        conversationDialog.findViewById(R.id.back_img).setOnClickListener(v -> conversationDialog.dismiss());
        SwipeRefreshLayout swipeToRefresh = conversationDialog.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setDistanceToTriggerSync(400);
        swipeToRefresh.setColorSchemeResources(R.color.blue);
        swipeToRefresh.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                getConversation();
            } else {
                connectionDetector.error_Dialog();
            }
            swipeToRefresh.setRefreshing(false);
        });
        rvComplaintComments.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The lists are reloaded when the conversation closes, so a closed complaint moves tabs.
        conversationDialog.setOnDismissListener(dialog -> getComplaintsList());
        conversationDialog.show();
        // The dialog is already showing; its views keep the layout defaults until this load
        // answers.
        if (connectionDetector.isNetworkAvailable()) {
            getConversation();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void getConversation() {
        progDialog.ProgressDialogStart();
        // Only the first entry of result is used.
        Json json = new Json(API.GET_COMPLAINTS + "?type=teacher&teacher_id=" + preferences.getStringData("teacher_id")
                + "&complaint_id=" + selComplaint.getComplaints_id() + preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            // Stops if the fragment is detached, since setConversationView needs getResources and
            // getString.
            if (getActivity() == null) {
                return;
            }
            // Cleared before parsing, so a failed or empty answer shows the empty-conversation
            // state.
            conversation = new ArrayList<>();
            try {
                if (response.getBoolean("success") && response.getJSONArray("result").length() != 0) {
                    JSONObject result = response.getJSONArray("result").getJSONObject(0);
                    status = result.getInt("status");
                    is_academyseen = result.has("is_academyseen") && result.getBoolean("is_academyseen");
                    tvComplaintTitle.setContent(result.getString("title"));
                    tvDescription.setContent(result.getString("description"));
                    String updated_time = result.has("updated_time") ? result.getString("updated_time") : "";
                    if (!updated_time.isEmpty()) {
                        // updated_time is epoch milliseconds. A non-numeric value throws and skips
                        // the comments, though setConversationView still runs.
                        tvDate.setText(Utils.getDateFromLong(Long.parseLong(updated_time), "EEE , dd MMM yyyy hh:mm a"));
                    }
                    if (result.has("comments")) {
                        JSONArray comments = result.getJSONArray("comments");
                        for (int k = 0; k < comments.length(); k++) {
                            JSONObject comment = comments.getJSONObject(k);
                            // A comment without updated_time is stored with "".
                            conversation.add(new ComplaintsConversationModel(comment.getString("comment"),
                                    comment.getString("is_submitted_by").toLowerCase(),
                                    comment.has("updated_time") ? comment.getString("updated_time") : ""));
                        }
                    }
                    // Opening the conversation marks it seen by the teacher.
                    if (result.has("is_userseen") && !result.getBoolean("is_userseen")) {
                        updateComplaint(false);
                    }
                } else {
                    Toast.makeText(context, "Complaints not found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, failure or exception alike, so the view always matches the
            // current status and the possibly empty conversation.
            setConversationView();
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * A resolved complaint (status 3) hides the message box and shows the close card as Resolved.
     */
    private void setConversationView() {
        if (status == 3) {
            llbox.setVisibility(View.GONE);
            cvCloseComplain.setCardBackgroundColor(getResources().getColor(R.color.grey_400));
            tvCloseComplain.setText("Resolved");
            cvCloseComplain.setEnabled(false);
        } else {
            llbox.setVisibility(View.VISIBLE);
            cvCloseComplain.setCardBackgroundColor(getResources().getColor(R.color.blue));
            tvCloseComplain.setText("Close Complaint");
            cvCloseComplain.setEnabled(true);
        }
        // An empty conversation shows text chosen by status: for status 3 the closed-complaint
        // text without the start prompt, otherwise the no-messages text with the prompt.
        if (conversation.isEmpty()) {
            rvComplaintComments.setVisibility(View.GONE);
            tvNoMessages.setText(getString(status == 3 ? R.string.close_complain_text : R.string.no_messages_yet));
            tvStartConvo.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
        } else {
            rvComplaintComments.setVisibility(View.VISIBLE);
            rvComplaintComments.setAdapter(new ComplaintsConversationAdapter(context, conversation));
            // Scrolls to the newest, last comment; this branch runs only when the list has at
            // least one entry, so the position is never -1.
            rvComplaintComments.scrollToPosition(conversation.size() - 1);
        }
    }

    /**
     * Sends the trimmed message as a comment with is_submitted_by "person". It repeats the current
     * status and marks the complaint unseen by the academy.
     */
    private void addComment() {
        progDialog.ProgressDialogStart();
        JSONObject params = new JSONObject();
        try {
            params.accumulate("complaint_id", selComplaint.getComplaints_id());
            params.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            params.accumulate("status", status);
            params.accumulate("updated_time", System.currentTimeMillis());
            params.accumulate("is_academyseen", false);
            params.accumulate("is_userseen", true);
            params.accumulate("comments", edtMessage.getText().toString().trim());
            params.accumulate("is_submitted_by", "person");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json json = new Json(API.ADD_COMPLAIN_COMMENT, preferences.getSessionPost(params), response -> {
            Timber.d(response.toString());
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success")) {
                    edtMessage.setText("");
                    // On success the box is cleared and the whole conversation is reloaded rather
                    // than appended locally.
                    getConversation();
                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * isClose true closes the complaint (status 3, new for the academy); false only records that
     * the teacher has seen it, keeping status and the academy flag.
     */
    private void updateComplaint(boolean isClose) {
        // Checks the network itself, because getConversation calls it without a check.
        if (!connectionDetector.isNetworkAvailable()) {
            connectionDetector.error_Dialog();
            return;
        }
        // Only a close shows the progress dialog; the seen update runs silently.
        if (isClose) progDialog.ProgressDialogStart();
        JSONObject params = new JSONObject();
        try {
            params.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            params.accumulate("complaint_id", selComplaint.getComplaints_id());
            params.accumulate("updated_time", System.currentTimeMillis());
            params.accumulate("is_userseen", true);
            // For example, a close sends is_academyseen false and status 3, while a seen update
            // with is_academyseen true and status 1 sends true and 1 unchanged.
            params.accumulate("is_academyseen", !isClose && is_academyseen);
            params.accumulate("status", isClose ? 3 : status);
            if (isClose) params.accumulate("close_by", "teacher");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json json = new Json(API.POST_ADD_COMPLAINT, preferences.getSessionPost(params), response -> {
            Timber.d(response.toString());
            if (isClose) progDialog.ProgressDialogStop();
            if (getActivity() == null) {
                return;
            }
            try {
                if (response.getBoolean("success")) {
                    // A successful seen update shows nothing; a failure of either kind shows the
                    // server's message.
                    if (isClose) {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        // Sets status locally instead of reloading, so the dialog turns Resolved
                        // at once; the lists update when the dialog is dismissed.
                        status = 3;
                        setConversationView();
                    }
                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (isClose) progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json);
    }
}
