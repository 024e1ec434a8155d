/*
 * Builds and shows the app's dialogs from one Context: list pickers (plain, searchable,
 * multi-choice and read-only), web and PDF viewers, an image viewer, note and alert boxes, a
 * password change form and a feedback form. The two forms check their input locally, then post
 * JSON through the shared request queue, with the progress dialog showing until the response or
 * error callback runs. The feedback form keeps its picks and answer arrays in instance fields,
 * which it clears on each open and which its picker callbacks and save button read later. The web
 * and document viewers likewise store their progress bar, web view and PDF view in fields. The web
 * clients, the download task and the PDF callbacks read those fields after the dialog opens, and
 * openWebViewDialog and openDocumentViewDialog rebind them on each call.
 */
package com.veldanor.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.Interface_list.GetDialogView;
import com.veldanor.Interface_list.onClickListener;
import com.veldanor.R;
import com.veldanor.adapter.ColorChooseAdapter;
import com.veldanor.adapter.ExtraTextDialogAdapter;
import com.veldanor.adapter.FacilitiesFormDialogAdapterNew;
import com.veldanor.adapter.FormDialogOtherQueAdapterNew;
import com.veldanor.adapter.SelectItemDialogAdapter;
import com.veldanor.model.FeedbackModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_levels;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Each instance is tied to the Context it was built with; openWebDialog and the teacher form's
 * skip button cast that Context to Activity, so callers of those paths pass an Activity.
 */
public class CustomDialog {
    Context context;
    RecyclerView recyclerView;
    ProgDialog progDialog;
    /**
     * Shared by every call to openListDialogForShow, which sets its title and items again on each
     * call.
     */
    MaterialAlertDialogBuilder builder;
    /**
     * Holds the dialog most recently created by openListDialogForShow.
     */
    AlertDialog alert_dialog;
    /**
     * PDF view of the most recent document dialog; DownloadTask.onPostExecute renders into
     * whatever view this field holds when the download ends.
     */
    PDFView pdfViewBig;
    Uri ppt_uri;
    /**
     * Written by the download task on its background thread, then read in onPostExecute to rebuild
     * the cached file's URI.
     */
    String ppt_name;
    /**
     * Dialog from the latest openWebDialog call; its close button dismisses whatever this field
     * holds at click time.
     */
    private Dialog dialog;
    /**
     * Bound by openWebViewDialog and openDocumentViewDialog, then shown or hidden later by the web
     * clients and the PDF callbacks.
     */
    ProgressBar progress_web;
    WebView webView;
    Preferences preferences;
    /**
     * Radio question texts for the current feedback form; these stay empty for the course
     * evaluation form, so that form gets no radio answers.
     */
    List<String> questions_radio;
    /**
     * Ids picked in the feedback form, where an empty string means not chosen yet, and save
     * refuses to post while any of them is empty. setTopicData sets newType just before posting.
     */
    String courseId = "", levelId = "", topicId = "", type = "", newType = "";
    JSONObject jsonQueObject;
    /**
     * jsonArrayOtherQue holds free-text entries {question, ans}, and jsonArrayAnswer holds radio
     * entries {question, selection, extra_text}, with selection "-1" meaning unanswered; the
     * adapter callbacks replace both.
     */
    JSONArray jsonArrayOtherQue = new JSONArray();
    JSONArray jsonArrayAnswer = new JSONArray();
    /**
     * Built on save as {user_answer, other_question}; addFeedback sends it as a string.
     */
    JSONObject jsonObjectFinalAnswer = new JSONObject();
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    RealmResults<r_course> rCourse;
    private ConnectionDetector connectionDetector;
    r_course aesRcourse, gesRcourse;
    /**
     * Becomes true once a PDF page is visible or the main page fails, which ends the reload loop
     * in openWebViewDialog.
     */
    boolean isLoad = false;


    /**
     * Creates the shared builder, preferences, progress dialog, connection checker and database
     * helper that the other methods use.
     */
    public CustomDialog(Context context) {
        this.context = context;
        this.builder = new MaterialAlertDialogBuilder(context, R.style.DialogTheme);
        this.preferences = new Preferences(context);
        this.progDialog = new ProgDialog(context);
        connectionDetector = new ConnectionDetector(context);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(context);
        // Courses are queried only when the local database reports it is created; otherwise both
        // course fields stay null.
        if (get_cource_level_topic_task.isCreated()) {

            rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
            if (rCourse.size() != 0) {
                for (int i = 0; i < rCourse.size(); i++) {
                    // Only exact title matches count, and a later course with the same title
                    // replaces an earlier one.
                    if (rCourse.get(i).getTitle().equals("AES")) {
                        aesRcourse = rCourse.get(i);
                    } else if (rCourse.get(i).getTitle().equals("GES")) {
                        gesRcourse = rCourse.get(i);
                    }
                }

            }
        }


    }

    /**
     * Shows a cancelable list picker. A tap writes the chosen item into txt_view, reports its
     * index to click_listener, then closes the dialog.
     */
    public void openListDialog(String dialogTitle, ArrayList<String> items_array, TextView txt_view, int color, Click_listener click_listener) {
        CharSequence items[] = new CharSequence[items_array.size()];


        items = items_array.toArray(items);
        final Dialog m_dialog = new Dialog(context, R.style.CustomDialogTheme);
        m_dialog.setCancelable(true);
        m_dialog.setCanceledOnTouchOutside(true);
        m_dialog.setContentView(R.layout.dialog_list_select);
        RecyclerView rvlist = (RecyclerView) m_dialog.findViewById(R.id.rvItems);
        TextView tvDialogTitle = (TextView) m_dialog.findViewById(R.id.tvDialogTitle);

        rvlist.setLayoutManager(new LinearLayoutManager(context));
        tvDialogTitle.setText(dialogTitle);
        // The steps run in this order, so click_listener already sees the new text in txt_view
        // when it is called.
        rvlist.setAdapter(new SelectItemDialogAdapter(context, items_array, new Click_listener() {
            @Override
            public void click_position(int position) {
                txt_view.setText(items_array.get(position));
                click_listener.click_position(position);
                m_dialog.dismiss();
            }
        }));


        // A transparent window background means only the layout's own background is drawn.
        m_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        m_dialog.show();
    }

    /**
     * Same picker with a search box that filters the adapter as the user types; the index passed
     * on is read from the adapter rather than taken from the tapped row.
     */
    public void openListDialogSearch(String dialogTitle, ArrayList<String> items_array, Click_listener click_listener) {
        CharSequence items[] = new CharSequence[items_array.size()];


        items = items_array.toArray(items);
        final Dialog m_dialog = new Dialog(context, R.style.CustomDialogTheme);
        m_dialog.setCancelable(true);
        m_dialog.setCanceledOnTouchOutside(true);
        m_dialog.setContentView(R.layout.dialog_list_search);
        RecyclerView rvlist = (RecyclerView) m_dialog.findViewById(R.id.rvItems);
        TextView tvDialogTitle = (TextView) m_dialog.findViewById(R.id.tvDialogTitle);

        rvlist.setLayoutManager(new LinearLayoutManager(context));
        tvDialogTitle.setText(dialogTitle);
        EditText edtsearch = (EditText) m_dialog.findViewById(R.id.edtsearch);
        SelectItemDialogAdapter selectItemDialogAdapter = new SelectItemDialogAdapter(context, items_array, new Click_listener() {
            @Override
            public void click_position(int position) {
                // position in the unfiltered list, as tracked by the adapter
                int pos = ((SelectItemDialogAdapter) Objects.requireNonNull(rvlist.getAdapter())).getSelectedValuePosition();

                click_listener.click_position(pos);
                m_dialog.dismiss();
            }
        });
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter's remembered pick is reset before each new filter pass.
                selectItemDialogAdapter.resetClickedPos();

                selectItemDialogAdapter.getFilter().filter(editable);
            }
        });


        rvlist.setAdapter(selectItemDialogAdapter);


        m_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        m_dialog.show();
    }


    /**
     * Shows a full-screen page viewer that cannot be cancelled and has JavaScript on, so only the
     * close icon dismisses it. Nothing is shown while the Activity is finishing, since showing a
     * dialog on a finishing Activity can fail.
     */
    public void openWebDialog(String url, String heading) {


        if (!((Activity) context).isFinishing()) {


            View view = LayoutInflater.from(context).inflate(R.layout.web_dialog, null);

            // Stored in the field rather than a local, so the close lambda below dismisses the
            // field's current dialog.
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            ImageView close_btn = view.findViewById(R.id.closeImg);
            TextView title1 = view.findViewById(R.id.title);
            title1.setText(heading);
            WebView webView = view.findViewById(R.id.webView);
            webView.setWebViewClient(new WebViewClient() {
                // Links load into the same WebView, so navigation stays inside the dialog.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }


            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            close_btn.setOnClickListener(view1 -> {

                dialog.dismiss();

            });
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.show();


        }

    }

    /**
     * Shows a multi-choice list with items pre-ticked from txt_view's current text. On Done it
     * writes the ticked items back into txt_view through the text_title format string.
     */
    public void openListDialogMultiChoice(String dialogTitle, ArrayList<String> items_array, TextView txt_view, int color, Click_listener click_listener, @StringRes int text_title) {
        CharSequence items[] = new CharSequence[items_array.size()];

        items = items_array.toArray(items);
        final AlertDialog.Builder m_dialog = new AlertDialog.Builder(context);
        // The dialog updates this array in place as items are ticked, so the Done handler reads
        // the current ticks from it.
        boolean[] isSelected = new boolean[items_array.size()];
        TextView colored_title = new TextView(context);
        colored_title.setText(dialogTitle);
        colored_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        colored_title.setPadding(0, 10, 0, 10);
        colored_title.setTextSize(20);
        colored_title.setGravity(Gravity.CENTER);
        colored_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        colored_title.setBackgroundColor(context.getResources().getColor(R.color.task_card_back_color));
        colored_title.setTextColor(context.getResources().getColor(color));
        // The stored choices are the text after the label's ":" (the whole text when there is
        // no label), as ProfileFragment reads them when it sends them.
        String stored = txt_view.getText().toString();
        stored = stored.substring(stored.indexOf(":") + 1).trim();
        // When the stored text is empty, every item starts unticked.
        if (!stored.isEmpty()) {
            String pre_value[] = stored.split(",");
            try {
                for (int i = 0; i < pre_value.length; i++) {
                    // The stored choices are split on commas and trimmed. For example
                    // "Course Type: A, B" with items [A, B, C] marks A and B. A part not in the
                    // list gives index -1; the exception is caught and later parts stay unmarked.
                    isSelected[items_array.indexOf(pre_value[i].trim())] = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m_dialog.setCancelable(true);
        m_dialog.setCustomTitle(colored_title);
        // No work is needed per tick, because isSelected already tracks the ticks.
        m_dialog.setMultiChoiceItems(items, isSelected, ((dialogInterface, i, b) -> {

        }));
        m_dialog.setPositiveButton("Done", (dialogInterface, i) -> {
            // The label is first reset with an empty selection; the final text written below
            // replaces it.
            txt_view.setText(context.getString(text_title, ""));
            StringBuilder final_selection = new StringBuilder();
            // Ticked items are joined in list order with ", ". For example, ticks on A and C of
            // [A, B, C] give "A, C", and no ticks give an empty selection.
            for (int j = 0; j < isSelected.length; j++) {
                if (isSelected[j]) {
                    if (final_selection.toString().isEmpty()) {
                        final_selection.append(items_array.get(j));
                    } else {
                        final_selection.append(", " + items_array.get(j));
                    }
                }
            }
            txt_view.setText(context.getString(text_title, final_selection.toString()));
            // Here i is the positive button's which value, not an item index, so the listener
            // learns that Done was pressed rather than which item was picked.
            click_listener.click_position(i);
            dialogInterface.dismiss();
        });
        AlertDialog alertDialog = m_dialog.create();
        alertDialog.show();

    }

    /**
     * Shows a read-only list; tapping an item only closes the dialog.
     */
    public void openListDialogForShow(String dialogTitle, ArrayList<String> items_array, int color) {
        CharSequence items[] = new CharSequence[items_array.size()];

        items = items_array.toArray(items);


        TextView colored_title = new TextView(context);
        colored_title.setText(dialogTitle);
        colored_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        colored_title.setPadding(0, 10, 0, 10);
        colored_title.setTextSize(20);
        colored_title.setGravity(Gravity.CENTER);
        colored_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        colored_title.setBackgroundColor(context.getResources().getColor(R.color.task_card_back_color));
        colored_title.setTextColor(context.getResources().getColor(color));

        // This reuses the shared builder, so these settings are applied again on every call.
        this.builder.setCancelable(true);
        this.builder.setCustomTitle(colored_title);

        // add a list
        this.builder.setItems(items, (dialog, which) -> {
            dialog.dismiss();
        });
        alert_dialog = this.builder.create();
        alert_dialog.show();
    }


    /**
     * Shows a script rendered as HTML in a full-screen dialog; a blank title keeps the layout's
     * own title text.
     */
    public void show_TapScriptDialog(String title, String tapScript) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tap_script_dialog);
        TextView tapScripString = dialog.findViewById(R.id.tapScripString);
        TextView tapTitle = dialog.findViewById(R.id.tapTitle);
        if (!title.trim().isEmpty()) {
            tapTitle.setText(title);
        }
        TextView txt_cancle = dialog.findViewById(R.id.cancle);

        // Newlines become <br> before HTML parsing, because HTML treats plain newlines as spaces.
        // For example, "Hello\nThere" then shows on two lines.
        tapScripString.setText(Utils.getHtmlText(tapScript.contains("\n") ? tapScript.replaceAll("\n", "<br>") : tapScript));

        txt_cancle.setOnClickListener(view1 -> dialog.cancel());

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }


    /**
     * Shows the colours in a horizontal list; both arrays and the dialog itself are handed to the
     * adapter.
     */
    public void show_ColorChooseDialog(String[] colorsArr, String[] colorName) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_choose_dialog);
        ((ImageView) dialog.findViewById(R.id.close)).setOnClickListener(v -> dialog.dismiss());
        recyclerView = dialog.findViewById(R.id.gen_recycler);
        recyclerView.setAdapter(new ColorChooseAdapter(context, colorsArr, dialog, colorName));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Shows a change-password form that cannot be cancelled; only the close icon or a successful
     * update closes it.
     */
    public void showUpdatePassword() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_password);
        // Keeps the soft keyboard hidden when the form first opens.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        EditText etCurrPass = dialog.findViewById(R.id.etCurrPass);
        EditText etNewPass = dialog.findViewById(R.id.etNewPass);
        EditText etConfirmPass = dialog.findViewById(R.id.etConfirmPass);
        TextView tvUpdate = dialog.findViewById(R.id.tvUpdate);


        TextView txtUpdateTitleText = dialog.findViewById(R.id.txtUpdateTitleText);


        txtUpdateTitleText.setText(Html.fromHtml("<font color='#30475e'>" + "<b>Update</b>" + "</font> " + "<font color='#30475e'>" + "Password" + "</font>"));


        ivClose.setOnClickListener(v -> {
            Utils.hideSoftKeyboard(context, ivClose);
            dialog.dismiss();
        });


        // Checks run in order, and the first failure shows its message and stops: empty current,
        // empty new, empty confirm, new equal to current, confirm differing from new, then the
        // format rule. Only input that passes all of them reaches updatePassword. All three values
        // are trimmed first, so " abc " and "abc" count as the same.
        tvUpdate.setOnClickListener(view -> {

            Utils.hideSoftKeyboard(context, tvUpdate);
            String currPass = etCurrPass.getText().toString().trim();
            String newPass = etNewPass.getText().toString().trim();
            String confirmPass = etConfirmPass.getText().toString().trim();

            if (currPass.isEmpty()) {
                Toast.makeText(context, "Please enter current password", Toast.LENGTH_LONG).show();
            } else if (newPass.isEmpty()) {
                Toast.makeText(context, "Please enter new password", Toast.LENGTH_LONG).show();
            } else if (confirmPass.isEmpty()) {
                Toast.makeText(context, "Please enter confirm password", Toast.LENGTH_LONG).show();
            } else if (newPass.equals(currPass)) {
                Toast.makeText(context, "Oops! Looks like both the passwords are the same. Please update the new password.", Toast.LENGTH_LONG).show();
            } else if (!confirmPass.equals(newPass)) {
                Toast.makeText(context, "New password and Confirm password must be same!", Toast.LENGTH_LONG).show();
            } else if (!Utils.isValidPassword(confirmPass)) {
                Toast.makeText(context, "Password must contain at least 8 characters, including 1 number and 1 symbol (e.g. &, !, *)", Toast.LENGTH_SHORT).show();
            } else {
                updatePassword(currPass, newPass, dialog);
            }


        });

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Builds the feedback form for one form_type and mode. In add mode it fills the answer arrays
     * with empty entries from q1, q2 and string resources; in view mode it shows the model's saved
     * answers and hides save. When getDialogView is given, the form view goes to it instead of
     * being shown as a dialog.
     */
    public void showFeedbackForm(String form_type, String heading, String instruction, String mode, String q1, String q2, HashMap<String, HashMap<String, String>> hashMapHashMapLevel, HashMap<String, String> hashMapCourse, HashMap<String, HashMap<String, HashMap<String, String>>> topics, FeedbackModel mfeedbackModel, JSONObject jsonObjectFacilityOptions, JSONObject jsonObjectOtherOptions, onClickListener onClickListener, GetDialogView getDialogView) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        final View formView = LayoutInflater.from(context).inflate(R.layout.add_feedbacks_forms, null);

        dialog.setContentView(formView);
        // These fields carry over between calls, so each form starts by clearing them; otherwise a
        // second form would post the first form's picks and answers.
        questions_radio = new ArrayList<>();
        jsonQueObject = new JSONObject();
        jsonArrayAnswer = new JSONArray();
        jsonArrayOtherQue = new JSONArray();
        jsonObjectFinalAnswer = new JSONObject();
        courseId = "";
        levelId = "";
        topicId = "";

        RelativeLayout relClose = dialog.findViewById(R.id.relClose);
        TextView tvFormHeading = dialog.findViewById(R.id.tvFormHeading);
        TextView instructionFacility = dialog.findViewById(R.id.instructionFacility);
        LinearLayout facilityFormHeader = dialog.findViewById(R.id.facility_form_header);
        CardView courseFormHeader = dialog.findViewById(R.id.course_form_header);
        LinearLayout teacherFormHeader = dialog.findViewById(R.id.teacher_form_header);
        CardView save = dialog.findViewById(R.id.save_);
        CardView skip = dialog.findViewById(R.id.skip);
        RecyclerView rvFaciFormDialog = dialog.findViewById(R.id.rvFaciFormDialog);
        RecyclerView rvOtherQueFormDialog = dialog.findViewById(R.id.rvOtherQuestions);
        LinearLayout skip_save_btns_lay = dialog.findViewById(R.id.skip_save_btns_lay);
        TextView instructionTeacher = dialog.findViewById(R.id.instructionTeacher);
        TextView instructionCourse = dialog.findViewById(R.id.instructionCourse);
        TextView tvCourse = dialog.findViewById(R.id.tvCourse);
        TextView tvLevel = dialog.findViewById(R.id.tvLevel);
        TextView tvTopic = dialog.findViewById(R.id.tvTopic);
        RelativeLayout relCourse = dialog.findViewById(R.id.relCourse);
        RelativeLayout relLevel = dialog.findViewById(R.id.relLevel);
        RelativeLayout relTopic = dialog.findViewById(R.id.relTopic);
        ImageView img1 = dialog.findViewById(R.id.img1);
        ImageView img2 = dialog.findViewById(R.id.img2);
        ImageView img3 = dialog.findViewById(R.id.img3);
        LinearLayout drop_down_lay = dialog.findViewById(R.id.drop_down_lay);
        CardView main_card = dialog.findViewById(R.id.main_card);

        tvTopic.setSelected(true);
        tvLevel.setSelected(true);

        // For embedded use, the close button is hidden and the card's corner radius and margins
        // are removed so it fills its host.
        if (getDialogView != null) {
            relClose.setVisibility(View.INVISIBLE);
            main_card.setRadius(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main_card
                    .getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            main_card.setLayoutParams(params);
        }


        tvFormHeading.setText(heading);
        relClose.setOnClickListener(view -> {
            Utils.hideSoftKeyboard(context, relClose);
            dialog.cancel();
        });

        // For the teacher form, skip calls back on the hosting Activity instead of cancelling the
        // dialog.
        skip.setOnClickListener(v -> {
            Utils.hideSoftKeyboard(context, skip);
            if (!form_type.equals("teacher_evaluation_by_student")) {
                dialog.cancel();
            } else {
                ((Activity) context).onBackPressed();

            }
        });


        // View mode shows the saved course, level and type names from the model; the teacher form
        // leaves these labels as they are.
        if (mode.equals("view")) {
            if (!form_type.equals("teacher_evaluation_by_student")) {
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                tvTopic.setText(getTypeName(mfeedbackModel.getType()));
                tvCourse.setText(mfeedbackModel.getCourseName());
                tvLevel.setText(mfeedbackModel.getLevelName());
            }
            save.setVisibility(View.GONE);
        } else {

            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            skip_save_btns_lay.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
            relCourse.setOnClickListener(view -> {
                // The course list comes from the map's values, so it follows the HashMap's
                // iteration order; the picked name is mapped back to its id by value.
                ArrayList<String> course_array = new ArrayList<>(hashMapCourse.values());
                if (course_array.size() != 0) {
                    openListDialog("SELECT COURSE", course_array, tvCourse, R.color.blue, position -> {
                        // Picking a course clears levelId, topicId and both labels, since the
                        // levels and types depend on the course.
                        courseId = Utils.getKeyByValue(hashMapCourse, course_array.get(position));
                        levelId = "";
                        topicId = "";
                        tvLevel.setText("Select Level");
                        tvTopic.setText("Select Type");

                    });


                } else {
                    Toast.makeText(context, "Course not available...", Toast.LENGTH_SHORT).show();

                }
            });

            // Levels are offered only after a course is picked. Their titles and current levels
            // come from the local database by id, so each id in the course's level map needs a
            // stored level.
            relLevel.setOnClickListener(view -> {
                if (courseId.trim().isEmpty()) {
                    Toast.makeText(context, "Please select course...", Toast.LENGTH_SHORT).show();
                } else {

                    ArrayList<String> level_array = new ArrayList<>(hashMapHashMapLevel.get(courseId).values());
                    ArrayList<String> level_array_key = new ArrayList<>(hashMapHashMapLevel.get(courseId).keySet());
                    // level titles keyed by level id, with current levels kept for ordering
                    HashMap<String, String> lHashMap = new HashMap<>();
                    HashMap<String, String> currentLevels = new HashMap<>();
                    // Each id is queried twice, once for its title and once for its current level,
                    // and get(0) takes the first match.
                    for (int i = 0; i < level_array_key.size(); i++) {
                        lHashMap.put(level_array_key.get(i),
                                get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_array_key.get(i)).get(0).getTitle());
                        currentLevels.put(level_array_key.get(i),
                                get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_array_key.get(i)).get(0).getCurrent_level());
                    }

                    // Ids are ordered by current level, by its number when both have one ("Level 2"
                    // before "Level 10"), and by id when current levels are equal, so no level is dropped.
                    SortedSet<String> finalKeySet = new TreeSet<>(byCurrentLevel(currentLevels));
                    finalKeySet.addAll(lHashMap.keySet());
                    // The list is rebuilt in the sorted id order, replacing the map's own order;
                    // an empty level map shows a notice instead.
                    if (level_array.size() != 0) {
                        level_array.clear();
                        for (String key : finalKeySet) {
                            level_array.add(lHashMap.get(key));
                        }

                        openListDialog("SELECT LEVEL", level_array, tvLevel, R.color.blue, position -> {

                            // The picked title is mapped back to an id through the course's level
                            // map, and any earlier type pick is cleared.
                            levelId = Utils.getKeyByValue(hashMapHashMapLevel.get(courseId), level_array.get(position));
                            topicId = "";
                            tvTopic.setText("Select Type");
                        });
                    } else {
                        Toast.makeText(context, "Level not available...", Toast.LENGTH_SHORT).show();

                    }


                }
            });

            // Types are offered only after a level is picked; courseId and levelId together select
            // the type map in topics.
            relTopic.setOnClickListener(view -> {
                if (levelId.trim().isEmpty()) {
                    Toast.makeText(context, "Please select level...", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> type_array = new ArrayList<>(topics.get(courseId).get(levelId).values());
                    // Slots 0, 1 and 2 hold the type whose name contains initial, mid or end
                    // (case-insensitive), so the list always reads in that order. For example,
                    // ["End Course", "Initial Course"] gives [Initial Course, End Course]. A name
                    // matching none is left out, and a later name matching a filled slot replaces
                    // the earlier one.
                    String[] topic_arr = new String[3];
                    if (type_array.size() != 0) {
                        for (int i = 0; i < type_array.size(); i++) {
                            if (type_array.get(i).trim().toLowerCase().contains("initial")) {
                                topic_arr[0] = type_array.get(i);
                            } else if (type_array.get(i).trim().toLowerCase().contains("mid")) {
                                topic_arr[1] = type_array.get(i);

                            } else if (type_array.get(i).trim().toLowerCase().contains("end")) {
                                topic_arr[2] = type_array.get(i);

                            }

                        }

                    }

                    // Empty slots are skipped, so a level with only an end type shows one item.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        if (topic_arr[i] != null)
                            list.add(topic_arr[i]);
                    }
                    if (list.size() != 0) {
                        openListDialog("SELECT TYPE", list, tvTopic, R.color.blue, position -> {

                            topicId = Utils.getKeyByValue(topics.get(courseId).get(levelId), list.get(position));
                        });
                    } else {
                        Toast.makeText(context, "Topic not available...", Toast.LENGTH_SHORT).show();

                    }

                }
            });


        }


        // The form type chooses which header and instruction are shown; an unknown type is handled
        // the same way as course_evaluation.
        switch (form_type) {
            case "facilities_feedback": {
                instructionFacility.setText(instruction);
                courseFormHeader.setVisibility(View.GONE);
                teacherFormHeader.setVisibility(View.GONE);
                facilityFormHeader.setVisibility(View.VISIBLE);
                drop_down_lay.setVisibility(View.VISIBLE);

                // Facilities form in add mode: one free-text question q1 plus the radio questions
                // from the facility resource array.
                if (mode.equals("add")) {
                    try {
                        jsonQueObject = new JSONObject();
                        jsonQueObject.put("question", q1);
                        jsonQueObject.put("ans", "");  // if its add mode , empty ans string
                        jsonArrayOtherQue.put(jsonQueObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    questions_radio = Arrays.asList(context.getResources().getStringArray(R.array.facility_form_questions));


                }
                break;
            }
            case "course_evaluation":
            default: {
                instructionCourse.setText(instruction);
                courseFormHeader.setVisibility(View.GONE);
                teacherFormHeader.setVisibility(View.GONE);
                facilityFormHeader.setVisibility(View.GONE);
                drop_down_lay.setVisibility(View.VISIBLE);
                if (mode.equals("add")) {

                    // Course form in add mode: one free-text entry with an empty answer for each
                    // course question resource, while questions_radio stays empty.
                    List<String> otherQueList = Arrays.asList(context.getResources().getStringArray(R.array.course_questions));

                    for (int i = 0; i < otherQueList.size(); i++) {
                        try {
                            jsonQueObject = new JSONObject();
                            jsonQueObject.put("question", otherQueList.get(i));
                            jsonQueObject.put("ans", "");  // if its add mode , empty ans string
                            jsonArrayOtherQue.put(jsonQueObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
                break;
            }
            case "teacher_evaluation_by_student": {
                instructionTeacher.setText(instruction);
                courseFormHeader.setVisibility(View.GONE);
                teacherFormHeader.setVisibility(View.VISIBLE);
                facilityFormHeader.setVisibility(View.GONE);
                drop_down_lay.setVisibility(View.GONE);
                // Teacher form in add mode: two free-text questions, q1 and q2, plus the teacher
                // radio questions.
                if (mode.equals("add")) {
                    try {
                        jsonQueObject = new JSONObject();
                        jsonQueObject.put("question", q1);
                        jsonQueObject.put("ans", "");  // if its add mode , empty ans string
                        jsonArrayOtherQue.put(jsonQueObject);
                        jsonQueObject = new JSONObject();
                        jsonQueObject.put("question", q2);
                        jsonQueObject.put("ans", "");  // if its add mode , empty ans string
                        jsonArrayOtherQue.put(jsonQueObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    questions_radio = Arrays.asList(context.getResources().getStringArray(R.array.teacher_form_questions));


                }
                break;
            }
        }

        // Each radio question starts with selection "-1" and no extra text. For example, three
        // facility questions give three entries in jsonArrayAnswer.
        if (mode.equals("add")) {
            if (questions_radio.size() != 0) {
                for (int i = 0; i < questions_radio.size(); i++) {
                    try {
                        jsonQueObject = new JSONObject();
                        jsonQueObject.put("question", questions_radio.get(i));
                        jsonQueObject.put("selection", "-1");  // if its add mode , all selection is empty yet
                        jsonQueObject.put("extra_text", "");  // if its add mode , all selection is empty yet
                        jsonArrayAnswer.put(jsonQueObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // View mode replaces the new arrays with the model's stored answers; a mode other than add
        // or view keeps the arrays cleared at the start.
        if (mode.equals("view")) {
            jsonArrayAnswer = new JSONArray();
            jsonArrayOtherQue = new JSONArray();
            jsonArrayAnswer = mfeedbackModel.getUser_answer();
            jsonArrayOtherQue = mfeedbackModel.getOther_question();


        }


        rvFaciFormDialog.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        final Dialog finalDialog = dialog;
        // The adapters edit the arrays and hand back the current array through these callbacks,
        // which replace the fields that save reads.
        rvFaciFormDialog.setAdapter(new FacilitiesFormDialogAdapterNew(mode, form_type, context, jsonArrayAnswer, jsonObjectFacilityOptions, jsonArray -> {
            jsonArrayAnswer = new JSONArray();
            jsonArrayAnswer = jsonArray;
        }));

        rvOtherQueFormDialog.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvOtherQueFormDialog.setAdapter(new FormDialogOtherQueAdapterNew(mode, form_type, context, jsonArrayOtherQue, jsonObjectOtherOptions, jsonArray -> {
            jsonArrayOtherQue = new JSONArray();
            jsonArrayOtherQue = jsonArray;
        }));


        // Save checks course, then level, then type, and stops at the first one missing.
        save.setOnClickListener(view -> {
            Utils.hideSoftKeyboard(context, save);
            if (courseId.trim().isEmpty()) {
                Toast.makeText(context, "Please select course", Toast.LENGTH_SHORT).show();
            } else if (levelId.trim().isEmpty()) {
                Toast.makeText(context, "Please select level", Toast.LENGTH_SHORT).show();
            } else if (topicId.trim().isEmpty()) {
                Toast.makeText(context, "Please select type", Toast.LENGTH_SHORT).show();
            } else {
                // The two arrays are wrapped as {user_answer, other_question} only when save is
                // pressed, so every edit made before the press is included.
                jsonObjectFinalAnswer = new JSONObject();
                try {
                    jsonObjectFinalAnswer.put("user_answer", jsonArrayAnswer);
                    jsonObjectFinalAnswer.put("other_question", jsonArrayOtherQue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // newType is derived from the type label right before posting. Without a network,
                // the connection error dialog shows and nothing is sent.
                if (connectionDetector.isNetworkAvailable()) {
                    setTopicData(tvTopic, form_type);

                    addFeedback(courseId, levelId, topicId, newType, finalDialog, () -> {
                        onClickListener.onClick();
                    });
                } else {
                    connectionDetector.error_Dialog();
                }
            }


        });

        // With a host callback the form view is passed on and the dialog's window is never shown.
        if (getDialogView != null) {
            getDialogView.setDialogView(formView);
        } else {
            finalDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            finalDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            finalDialog.show();
        }

    }

    /**
     * Maps a stored feedback type key to its label for view mode; for example,
     * course_evaluation_mid gives "Mid Course Feedback", and an unknown key gives an empty label.
     */
    private String getTypeName(String type) {
        switch (type) {
            case "course_evaluation_initial":
                return "Initial Course Feedback";
            case "course_evaluation_mid":
                return "Mid Course Feedback";
            case "course_evaluation_end":
                return "End Course Feedback";
            case "facilities_feedback_initial":
                return "Facilities Feedback (Initial Course)";
            case "facilities_feedback_mid":
                return "Facilities Feedback (Mid Course)";
            case "facilities_feedback_end":
                return "Facilities Feedback (End Course)";
            default:
                return "";
        }
    }

    /**
     * Orders level ids by their current level, by its number when both have one ("Level 2" before
     * "Level 10"), and by id when current levels are equal, so no level is dropped from a set.
     */
    public static Comparator<String> byCurrentLevel(Map<String, String> currentLevels) {
        // Ties fall back to the ids' string order, so ids "10" and "9" with equal levels put "10"
        // first.
        return (a, b) -> {
            int byLevel = compareLevel(currentLevels.get(a), currentLevels.get(b));
            return byLevel != 0 ? byLevel : a.compareTo(b);
        };
    }

    /**
     * Compares only the digits in each value: "Level 2" becomes 2 and "Level 10" becomes 10, so 2
     * sorts first. If either value has no digits, or its digits overflow an int, parseInt throws
     * and the plain strings are compared instead; "Advanced" and "Level 1", for example, compare
     * letter by letter.
     */
    private static int compareLevel(String a, String b) {
        try {
            return Integer.compare(Integer.parseInt(a.replaceAll("\\D", "")), Integer.parseInt(b.replaceAll("\\D", "")));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }


    /**
     * Sets newType from the chosen type label. The checks run initial, then mid, then end, and
     * each match overwrites the one before; a label matching none leaves newType unchanged. For
     * example, "Mid Course Feedback" on a course form gives course_evaluation_mid.
     */
    private void setTopicData(TextView tvTopic, String form_type) {
        boolean isFacility_feedback = form_type.equals("facilities_feedback");
        if (tvTopic.getText().toString().toLowerCase().contains("initial")) {
            if (isFacility_feedback) {
                newType = "facilities_feedback_initial";
            } else {
                newType = "course_evaluation_initial";
            }
        }

        if (tvTopic.getText().toString().toLowerCase().contains("mid")) {
            if (isFacility_feedback) {
                newType = "facilities_feedback_mid";
            } else {
                newType = "course_evaluation_mid";
            }
        }
        if (tvTopic.getText().toString().toLowerCase().contains("end")) {
            if (isFacility_feedback) {
                newType = "facilities_feedback_end";
            } else {
                newType = "course_evaluation_end";
            }
        }
    }

    /**
     * Posts the feedback. Only when the server reports success does it dismiss the form and call
     * onClickListener. The isFaci argument is the feedback type key, sent as type.
     */
    private void addFeedback(String courseId, String levelId, String topicId, String isFaci, Dialog dilog, onClickListener onClickListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("student_id", "");
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("course_id", courseId);
            jsonObject.accumulate("level_id", levelId);
            jsonObject.accumulate("topic_id", topicId);
            // The answer object is sent as its JSON string, not as a nested object.
            jsonObject.accumulate("feedback", jsonObjectFinalAnswer.toString());
            jsonObject.accumulate("type", isFaci);

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog started here is stopped in both the response and the error callback.
        progDialog.ProgressDialogStart();


        Json json = new Json(API.ADD_COURSE_FEEDBACK, preferences.getSessionPost(jsonObject), response -> {
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success")) {

                    dilog.dismiss();
                    onClickListener.onClick();

                } else {
                    // A message starting with { is an object of field errors, and the first string
                    // in its first key's array is shown; for example {"course_id":["Required"]}
                    // shows Required. A parsing failure is caught and printed, and the user sees
                    // no message.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject1 = response.getJSONObject("message");
                        Iterator<String> keys = jsonObject1.keys();
                        Toast.makeText(context, jsonObject1.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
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
     * Shows a list of text lines in a dialog that cannot be cancelled and closes from its close
     * icon; the rotate animation is started on the float image.
     */
    public void showExtraText(String extraTextTittle, ArrayList<String> list) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_extra_text);
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        RelativeLayout relCloseExtraText = dialog.findViewById(R.id.relCloseExtraText);
        TextView tvExtraTextHeading = dialog.findViewById(R.id.tvExtraTextHeading);
        ImageView imgfloat = dialog.findViewById(R.id.imgfloat);
        RecyclerView rvExtraText = dialog.findViewById(R.id.rvExtraText);

        imgfloat.startAnimation(AnimationUtils.loadAnimation(context, R.anim.button_rotate));
        tvExtraTextHeading.setText(extraTextTittle);

        rvExtraText.setLayoutManager(new LinearLayoutManager(context));
        rvExtraText.setAdapter(new ExtraTextDialogAdapter(context, list));
        relCloseExtraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }


    /**
     * Shows an image full screen under a close button. With from equal to 0 it loads imgUrl
     * through Picasso; any other value shows bitmap directly. A bg of 0 gives a fully transparent
     * window, and any other value a translucent white one.
     */
    public void showImage(String imgUrl, Bitmap bitmap, int from, int bg) {
        final Dialog progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (bg == 0) {
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
        } else {
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#99FFFFFF")));
        }
        RelativeLayout rr = new RelativeLayout(
                context);
        rr.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        MyImageView imageView = new MyImageView(context, null);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        final ProgressBar progressBar = new ProgressBar(
                context);
        final RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams1);

        if (from == 0) {
            // The spinner hides only on success; after a load error it stays visible.
            Picasso.get().load(imgUrl).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(bitmap);
        }


        // The close button is a 23sdp square with 5sdp margin and padding, pinned to the parent's
        // end.
        final ImageView button = new ImageView(
                context);
        button.setImageResource(R.drawable.cancel_white);
        TypedValue value = new TypedValue();
        context.getResources().getValue(
                R.dimen._13sdp, value, true);
        int margin = (int) context.getResources().getDimension(
                R.dimen._5sdp);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._23sdp), ((int) context.getResources().getDimension(R.dimen._23sdp)));
        layoutParams2.setMargins(margin, margin, margin, margin);

        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
            }
        });
        button.setLayoutParams(layoutParams2);
        button.setPadding(margin, margin, margin, margin);

        // Views are added in this order so the close button lies above the image and the image
        // above the spinner.
        rr.addView(progressBar);
        rr.addView(imageView);
        rr.addView(button);
        progressDialog.addContentView(rr,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // The window is stretched after the content is added, so the image can fill the screen.
        progressDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        progressDialog.show();
    }

    /**
     * Shows a title and a plain-text note in a full-screen dialog that closes from its close icon.
     */
    public void showNotes(String dialogComments, String dialogTitle) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_notes);

        ImageView close = ((ImageView) dialog.findViewById(R.id.close));
        TextView tvTitle = ((TextView) dialog.findViewById(R.id.tvTitle));
        TextView commentsTxt = (TextView) dialog.findViewById(R.id.commentsTxt);
        close.setOnClickListener(v -> dialog.dismiss());

        tvTitle.setText(dialogTitle);
        commentsTxt.setText(dialogComments);

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Posts the current and new password with the stored teacher id. On success the server's
     * message is shown and the form closes; otherwise the form stays open for another try.
     */
    private void updatePassword(String cur_P, String new_P, Dialog dialog) {
        progDialog.ProgressDialogStart();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("old_password", cur_P);
            jsonObject.accumulate("new_password", new_P);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Json json = new Json(API.UPDATE_PASSWORD, preferences.getSessionPost(jsonObject), response -> {
            progDialog.ProgressDialogStop();
            try {
                if (response.getBoolean("success")) {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    // Error messages are read as in addFeedback: the first field error of a JSON
                    // object, otherwise the plain message.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject1 = response.getJSONObject("message");
                        Iterator<String> keys = jsonObject1.keys();
                        Toast.makeText(context, jsonObject1.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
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
     * Web client for openWebViewDialog that keeps links inside the view and shows progress_web
     * around each page load, so that field must be bound before a page starts.
     */
    private class WebViewController extends WebViewClient {

        WebViewController() {
        }

        /**
         * Returning true after loading the URL here stops the WebView from handling the same
         * navigation again.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {

            progress_web.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress_web.setVisibility(View.GONE);
        }

    }

    /**
     * Opens a course's enrolment letter in the web view dialog; a blank letter URL shows a notice
     * instead.
     */
    public void openEnrolmentLetter(String link) {
        if (link.trim().isEmpty()) {
            Toast.makeText(context, "Course Enrolment Letter not available yet.", Toast.LENGTH_SHORT).show();
        } else {
            openWebViewDialog(link);
        }
    }

    /**
     * Shows link in a full-screen web dialog with JavaScript and pinch zoom but no on-screen zoom
     * buttons; a blank link shows nothing.
     */
    public void openWebViewDialog(String link) {
        Dialog dialogWeb = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialogWeb.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View formView = LayoutInflater.from(context).inflate(R.layout.row_receipt_open_pdf, null);

        dialogWeb.setContentView(formView);

        RelativeLayout relClose = dialogWeb.findViewById(R.id.relClose);
        progress_web = dialogWeb.findViewById(R.id.progress_web);
        relClose.setOnClickListener(v -> dialogWeb.dismiss());

        webView = (WebView) dialogWeb.findViewById(R.id.webImage);
        webView.setWebViewClient(new WebViewController());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Reset on each call, because the field may still be true from an earlier PDF.
        isLoad = false;
        if (!link.trim().isEmpty()) {
            // Any link containing .pdf anywhere takes this path, including one where it appears
            // only in a query string.
            if (link.contains(".pdf")) {
                // PDFs are shown through the Google Docs viewer, reloading until the page becomes visible or the main page fails
                String mrgUrl = "http://docs.google.com/gview?embedded=true&url=" + link;
                webView.loadUrl(mrgUrl);

                // This client replaces the WebViewController set above. For PDFs the progress bar
                // is hidden by onPageCommitVisible or by a main page error.
                webView.setWebViewClient(new WebViewClient() {
                                             @Override
                                             public void onPageFinished(WebView view, String url) {
                                                 super.onPageFinished(view, url);
                                                 if (!isLoad) {
                                                     webView.loadUrl(mrgUrl);
                                                 }
                                             }

                                             @Override
                                             public void onPageCommitVisible(WebView view, String url) {
                                                 super.onPageCommitVisible(view, url);
                                                 progress_web.setVisibility(View.GONE);
                                                 isLoad = true;
                                             }

                                             @Override
                                             public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error_m) {
                                                 super.onReceivedError(view, request, error_m);
                                                 // Only a failure of the main page stops the retries;
                                                 // failing subresources such as images are ignored.
                                                 if (request.isForMainFrame()) {
                                                     isLoad = true;
                                                     progress_web.setVisibility(View.GONE);
                                                 }
                                             }


                                         }

                );
            } else {
                // Other links load directly, and WebViewController handles the progress bar.
                webView.loadUrl(link);
            }
            dialogWeb.show();
        }
    }


    /**
     * Shows a document full screen. A PDF is rendered in the PDF view, after being downloaded if
     * it is remote; anything else is loaded as an image.
     */
    public void openDocumentViewDialog(String link, boolean is_pdf, boolean is_local) {
        Dialog dialogWeb = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialogWeb.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View formView = LayoutInflater.from(context).inflate(R.layout.document_view_dialog, null);

        dialogWeb.setContentView(formView);

        ImageView imageView = dialogWeb.findViewById(R.id.imageView);
        RelativeLayout relClose = dialogWeb.findViewById(R.id.relClose);
        progress_web = dialogWeb.findViewById(R.id.progress_web);
        relClose.setOnClickListener(v -> dialogWeb.dismiss());
        pdfViewBig = dialogWeb.findViewById(R.id.pdfViewBig);

        if (is_pdf) {
            // The dialog is shown before the download starts, so the spinner is visible while the
            // download runs.
            dialogWeb.show();
            if (!is_local) {
                progress_web.setVisibility(View.VISIBLE);
                // The task reads pdfViewBig and progress_web when it finishes, so both fields are
                // bound above before it starts.
                new CustomDialog.DownloadTask(link).execute();

            } else {
                loadpdfLocal(link);
                progress_web.setVisibility(View.VISIBLE);
            }
        } else {
            progress_web.setVisibility(View.GONE);
            // Image loads skip Picasso's memory and disk stores, so each open fetches the image
            // again.
            Picasso.get().load(link).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_STORE).into(imageView);
            dialogWeb.show();
        }


    }

    /**
     * Downloads strUrl into the app cache under the URL's last path segment, then renders it.
     * doInBackground returns null on success and an error text otherwise.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String strUrl = "";
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(String url) {
            this.strUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(strUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // A non-200 status ends the task with an error text, which onPostExecute treats as
                // a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();


                int fileLength = connection.getContentLength();


                String[] parts = strUrl.split("/");

                File downloadDir = context.getCacheDir();
                File target = new File(downloadDir, parts[parts.length - 1]);
                // The file's canonical path must lie inside the cache directory; a last segment
                // such as .. resolves outside it and is refused.
                if (!target.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator))
                    return "Invalid file name " + parts[parts.length - 1];

                // Stored in the field so onPostExecute can rebuild the same path on the main
                // thread.
                ppt_name = parts[parts.length - 1];

                input = connection.getInputStream();
                output = new FileOutputStream(target);
                Timber.tag("FILE_NAME").e(parts[parts.length - 1] + "    ******    ");
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks. Progress is published as a percentage only when the
                // length is known; 8192 of 16384 bytes gives 50.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        // A cancelled task returns here; AsyncTask then calls onCancelled instead
                        // of onPostExecute, so nothing is rendered.
                        input.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure is returned as its text, so onPostExecute shows the retry message.
                return e.toString();
            } finally {
                // The streams and the connection are closed on every path, early returns included,
                // and close errors are ignored.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any non-null result means failure: the spinner is hidden and the user is asked to
            // try again.
            if (result != null) {
                progress_web.setVisibility(View.GONE);
                Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
                return;
            }
            ppt_uri = Uri.fromFile(new File(context.getCacheDir(), String.valueOf(ppt_name)));

            // Renders from the first page with double-tap zoom off and annotations drawn. Taps are
            // consumed, and the spinner hides once loading finishes or a page fails.
            pdfViewBig.fromUri(ppt_uri).defaultPage(0).enableDoubletap(false).onPageChange(new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {

                }
            }).enableAnnotationRendering(true).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    progress_web.setVisibility(View.GONE);
                }
            }).onTap(new OnTapListener() {
                @Override
                public boolean onTap(MotionEvent e) {
                    return true;
                }
            }).spacing(10).onPageError(new OnPageErrorListener() {
                @Override
                public void onPageError(int page, Throwable t) {
                    progress_web.setVisibility(View.GONE);
                }
            }).load();
        }


    }

    private void loadpdfLocal(String link) {
        link = link.replaceAll("file://", "");

        ppt_uri = Uri.fromFile(new File(link));

        pdfViewBig.fromUri(ppt_uri).defaultPage(0).enableDoubletap(false).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {

            }
        }).enableAnnotationRendering(true).onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int nbPages) {
                progress_web.setVisibility(View.GONE);
            }
        }).onTap(new OnTapListener() {
            @Override
            public boolean onTap(MotionEvent e) {
                return true;
            }
        }).spacing(10).onPageError(new OnPageErrorListener() {
            @Override
            public void onPageError(int page, Throwable t) {
                progress_web.setVisibility(View.GONE);
            }
        }).load();

    }

    /**
     * Shows a title and message box that closes from its cancel button, its close icon, back or a
     * tap outside.
     */
    public void showAlertWithTitle(String dialogTitle, String message) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_alert_main_item);

        CardView crdSave = dialog.findViewById(R.id.crdSave);
        CardView crdCancel = dialog.findViewById(R.id.crdCancel);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        // The text views are filled after show; the content view is already set, so findViewById
        // still finds them.
        dialog.show();
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);

        txtTitle.setText(dialogTitle);
        txtMessage.setText(message);
        txtMessage.setVisibility(View.VISIBLE);
        crdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(view -> {
            dialog.dismiss();
        });


    }

}
