/*
 * Lets a teacher or verifier mark one student's task. It fetches the task from the server and
 * turns each practice into a Practice_Data, with one Practice_Raw_Data per roleplay group. It then
 * fetches, one after another, each other task that a practice of this task depends on. Parsed
 * tasks, their cached views and the per-practice screenshots sit in lists indexed by task sorting
 * minus one, so Set_Task and checkGroupOrSingle can draw the current practice next to the practice
 * it depends on. Marks, an emoji rating, a text comment, a recorded voice comment and drawn
 * screenshots are kept in fields and list entries until submitMarks posts them in one request; the
 * flow runs onCreate, permission check, getData, getDepTaskData, Set_Task, then position or group
 * callbacks as the user moves between practices.
 */
package com.veldanor.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.veldanor.R;
import com.veldanor.adapter.Practice_number_adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.DrawDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Practice_SubData;
import com.veldanor.model.Task_Data;
import com.veldanor.model.ViewType;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.ui.marking_student_list_new.data.Record;
import com.veldanor.utils.DownloadImage;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.PlaySong;
import com.veldanor.utils.Practice_All_View;
import com.veldanor.utils.RecordAudio;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

/**
 * Receives position callbacks from Practice_number_adapter when a practice letter is tapped. Each
 * one lands in position, which stores the state of the practice being shown and then draws the
 * chosen one.
 */
public class Marking_Practice_Detail extends BaseActivity implements Practice_number_adapter.PassPosition {
    /**
     * Recorder for the teacher's voice comment. OpenDeleteTeacherAudioCommentDialog replaces it
     * with a new instance, and onBackPressed and submitMarks stop it when a recording is still
     * running.
     */
    private RecordAudio ra;
    /**
     * Player used by the voice comment view and the close button. In getRecordingView, starting a
     * recording or a new playback clears it first, and isPlay and isPause decide whether a tap
     * resumes or restarts.
     */
    private PlaySong ps;
    private RelativeLayout RelLatestMarking, RelSecondScore, RelHeighesScore;
    private TextView txtLatestMarking, txtSecondScore, txtHighScore;
    CardView DeleteRecordedTeacherComment;
    LinearLayout linPracticeBook, linCourseBook;
    ImageView ivSharePractise, ivShareCourseBook;
    RecyclerView abcd_recycler;
    ImageView close, pauseSecond;
    private ImageView pausebtn, pauseBtn, pauseRecording;
    ConnectionDetector connectionDetector;
    private ImageView stopBtn;
    ProgDialog progDialog;
    Realm realm;
    r_tasks rtask;

    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    RealmResults<r_tasks> rTasks;

    Context context;
    NestedScrollView dependent_practise_container;
    /**
     * Letters shown in the practice bar. Set_Task labels practice i with abc.get(i), so the eleven
     * entries label practices A to K.
     */
    ArrayList<String> abc = new ArrayList<>();
    /**
     * pracice_pos is the index of the shown practice within the current task. cnt is the index in
     * depTaskIdsOnly of the dependent task being fetched. groupPos is the shown group of a
     * roleplay practice, or -1 while its group list is on screen.
     */
    int pracice_pos = 0, cnt, groupPos;
    Preferences preferences;
    TextView task_nm, topicNm, studentNm;
    private TextView timeTxtLs, timeTxtRec;
    JSONObject jsonObject;
    private GifImageView playQ_btn;
    private GifImageView recordBtn;
    GifImageView recordGif;
    private GifImageView recordA_btn, playQ_Gif, recordA_Gif;
    LinearLayout practise_container, practise_container_simple, practise_container_dependent;
    private SeekBar aseekbar, q_Seekbar, recordA_Seekbar;

    TextView practiceQtxt, practiceTotalMark;
    CardView backToGroupSimple, backToGroup, backToGroupDependent, hideshowDependency, crdCourseBook, crdTeacherBook;
    TextView groupSelTxt, groupSelTxtDependent, groupSelTxtSimple, hideshowdepTxt, txtcourcebook, txtteacherbook;
    /**
     * Feedback state from the last first load in getData. feedbackID, teacher_emoji,
     * teacher_comment and teacher_audio come from the server. taskComment and performance hold
     * what submitMarks sends, and they follow the comment box and the chosen emoji.
     */
    String task_id = "", student_id = "", student_name = "", topic_name = "", task_name = "", feedbackID = "", teacher_emoji = "", teacher_comment = "", taskComment = "", performance = "", teacher_audio = "";
    /**
     * Cache of built practice views in three levels: task index (task sorting minus one), practice
     * index, group index. Slots for tasks that were not fetched are null. A null group slot makes
     * checkGroupOrSingle or getOView build a new view the next time that group is drawn.
     */
    ArrayList<ArrayList<ArrayList<ViewType>>> viewList;
    /**
     * The viewList entry of the task being marked, set in Set_Task. position writes it back into
     * viewList at task_postion before it switches practice.
     */
    ArrayList<ArrayList<ViewType>> curViewList;
    private WebView web;
    int item_position = 0;
    RelativeLayout webImageLay, relTeacherComment;
    LinearLayout hide_gone_lay_for_nomarking;
    LinearLayout simpleLay, dependentLay, performanceLin;
    private LinearLayout linButtonView;
    LinearLayout cource1, linRecordVoiceComment, linAudio, linFeedbackView;

    NestedScrollView nestedscrollview;
    EditText edtMarks, edtTaskComments;
    ImageView emojiOne, emojiTwo, emojiThree, emojiFour;
    TextView student_task_total_mark, taskTotalMark, txtRecordComment;
    RelativeLayout card_task_submit, cardSave, depView = null, groupDepview = null;
    CardView screenshot_card;

    ViewType groupdpvtype;
    ArrayList<Practice_Raw_Data> practiceRawDataArrayList;
    /**
     * Group-level view slots of one practice. During parsing it is the list being filled for the
     * practice at hand; after that, checkGroupOrSingle points it at curViewList.get(pracice_pos)
     * so group views can be swapped in place.
     */
    ArrayList<ViewType> curRawViewList;
    ArrayList<Practice_All_View> cur_practise_raw_all_view;
    Practice_All_View practice_all_view2;
    ArrayList<Practice_All_View> practice_raw_all_views;
    DownloadImage downloadImage;

    /**
     * For each practice of the response being parsed, one Practice_All_View slot per group. It is
     * stored into praticeAllviewList at the task's slot, next to the view cache.
     */
    ArrayList<ArrayList<Practice_All_View>> practice_all_views;
    ArrayList<ArrayList<Practice_All_View>> cur_practise_all_view;
    ArrayList<Practice_Data> practice_dataArrayList;
    ArrayList<ArrayList<ViewType>> praciseViewList;

    ArrayList<String> groupNames;

    ArrayList<String> pracisessList;
    /**
     * Screenshot strings per task, holding for each practice either a base64 image or an empty
     * string. Only the slot of the task being marked is filled, during the first pass of getData,
     * and curssList points at it in Set_Task.
     */
    ArrayList<ArrayList<String>> mainSSList;
    ArrayList<String> curssList;

    View.OnClickListener groupBackClickListener;

    /**
     * Cleared in the first getData pass when any practice is marked manually or by student
     * self-marking. While it stays true, checkGroupOrSingle hides the save card and disables the
     * mark box for the practice shown.
     */
    boolean isAllAutomated = true;
    ArrayList<Record> filterList;
    /**
     * Time of the last ACTION_DOWN on the WebView. An ACTION_UP no more than MAX_TOUCH_DURATION
     * milliseconds later counts as a tap that may open an image.
     */
    long m_DownTime = 0;
    long MAX_TOUCH_DURATION = 100;
    /**
     * Full-width, wrap-height parameters used to add dependent views into depView and
     * groupDepview. checkGroupOrSingle creates a new instance each time it runs.
     */
    RelativeLayout.LayoutParams vsdparams;
    /**
     * Maps a dependent task id to its task index (sorting minus one), filled in the first getData
     * pass. depTaskIdsOnly holds the same ids in the order they were found, so getDepTaskData can
     * fetch them one at a time by cnt.
     */
    HashMap<String, Integer> depTaskIds;
    ArrayList<String> depTaskIdsOnly;
    /**
     * Visibility state of the dependent container, toggled by hideshowDependency: 0 means the next
     * tap shows it, and 1 means the next tap hides it.
     */
    int hideShowC = 0;
    /**
     * Bitmaps handed to DrawDialog. sendB is the captured practice view, and ansB is the earlier
     * drawing decoded from curssList, or null when none was saved.
     */
    Bitmap ansB = null;
    Bitmap sendB = null;
    private boolean verification;
    boolean commitNow = false;
    /**
     * Set when the teacher deletes a voice comment that came from the server. submitMarks then
     * sends "##" as teacher_audio when the recording path converts to empty text.
     */
    Boolean mRemoveCurrentAudio = false;
    /**
     * Which attempt is loaded: 0 is the latest, 1 the highest score, 2 the second score. getData
     * sends it as show_previous, and a non-zero value hides submit and disables save for the
     * loaded practices.
     */
    int previousMarking = 0;

    View recordView;
    private View v;
    /**
     * True when the loaded task already had feedback. submitMarks then adds feedbackid to the
     * request.
     */
    boolean isFeedback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marking_practise_details);
        MyContextWrapper.wrap(this);
        // Sets the layout direction from an English locale, which is left to right, so the screen
        // keeps that direction whatever language the device uses.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Realm instance used for the task lookup by id. onDestroy closes it.
        realm = Realm.getDefaultInstance();
        downloadImage = new DownloadImage(this);
        ps = new PlaySong(this);
        ra = new RecordAudio(this);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);

        practice_all_view2 = new Practice_All_View(this);

        Bundle extra = getIntent().getExtras();
        // One WebView, created in code, shows the task description or the teacher book. Each load
        // hides it first, and the chrome client below makes it visible again once loading progress
        // reaches 50.
        web = new WebView(this);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress >= 50) {
                    web.setVisibility(View.VISIBLE);
                }
            }
        });

        /* set data through intent*/
        task_id = extra.getString("task_id");
        student_id = extra.getString("student_id");
        student_name = extra.getString("student_name");
        topic_name = extra.getString("topic_name");
        task_name = extra.getString("task_name");
        // item_position selects the record in listdata that is being marked. The verification flag
        // later makes the screen read-only through hideSaveSubmit.
        item_position = extra.getInt("item_position");
        verification = extra.getBoolean("verification");
        filterList = (ArrayList<Record>) extra.getSerializable("listdata");
        // Looks up the task row in Realm by id. Its one-based sorting, minus one, becomes
        // task_postion, the slot this task takes in every per-task list. For example, sorting "3"
        // gives slot 2.
        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", task_id);
        rtask = rTasks == null ? new r_tasks() : rTasks.get(0);

        /*Task Num*/
        task_postion = Integer.parseInt(rtask.getSorting().trim()) - 1;
        studentNm = findViewById(R.id.studentNm);
        // Header text comes from the record at item_position, not from the task row.
        studentNm.setText(student_name + ": " + filterList.get(item_position).getCourseName() + ": " + filterList.get(item_position).getLevelName());
        topicNm = findViewById(R.id.topicNm);
        topicNm.setText("Task " + filterList.get(item_position).getTaskSorting() + " - " + "Topic " + filterList.get(item_position).getTopicSorting());
        close = findViewById(R.id.close);

        performanceLin = findViewById(R.id.performanceLin);
        linRecordVoiceComment = findViewById(R.id.linRecordVoiceComment);
        linPracticeBook = findViewById(R.id.linPracticeBook);
        linCourseBook = findViewById(R.id.linCourseBook);
        ivSharePractise = findViewById(R.id.ivSharePractise);
        ivShareCourseBook = findViewById(R.id.ivShareCourseBook);
        linAudio = findViewById(R.id.linAudio);

        // Stops voice playback before the screen closes, so no audio keeps playing after the back
        // navigation.
        close.setOnClickListener(view -> {
            if (ps.isPlay) {
                ps.clearMediaPlayer();
                onBackPressed();
            } else {
                onBackPressed();
            }

        });

        context = this;
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);
        cust_dialog = new CustomDialog(this);
        practiceQtxt = findViewById(R.id.practiceQtxt);

        practise_container_simple = findViewById(R.id.practise_container);
        practise_container_dependent = findViewById(R.id.container);
        dependent_practise_container = findViewById(R.id.dependent_practise_container);
        backToGroupSimple = findViewById(R.id.backTogroupSimple);
        groupSelTxtSimple = findViewById(R.id.groupSelTxtSimple);
        backToGroupDependent = findViewById(R.id.backTogroupDependent);
        groupSelTxtDependent = findViewById(R.id.groupSelTxtDependent);
        linButtonView = findViewById(R.id.linButtonView);
        RelHeighesScore = findViewById(R.id.RelHeighesScore);
        RelSecondScore = findViewById(R.id.RelSecondScore);
        RelLatestMarking = findViewById(R.id.RelLatestMarking);

        txtHighScore = findViewById(R.id.txtHighScore);
        txtSecondScore = findViewById(R.id.txtSecondScore);
        txtLatestMarking = findViewById(R.id.txtLatestMarking);

        simpleLay = findViewById(R.id.simpleLay);
        dependentLay = findViewById(R.id.dependentLay);
        nestedscrollview = findViewById(R.id.nestedscrollview);


        // Until checkGroupOrSingle picks a layout, the back-to-group card and its title point at
        // the simple layout's views.
        backToGroup = backToGroupSimple;
        groupSelTxt = groupSelTxtSimple;


        abcd_recycler = findViewById(R.id.abcd_recycler);
        task_nm = findViewById(R.id.task_name);
        hide_gone_lay_for_nomarking = findViewById(R.id.hide_gone_lay_for_nomarking);
        relTeacherComment = findViewById(R.id.relTeacherComment);
        hideshowDependency = findViewById(R.id.hideshowDependency);
        hideshowdepTxt = findViewById(R.id.hideshowDependencyTxt);

        crdCourseBook = findViewById(R.id.crdCourseBook);
        crdTeacherBook = findViewById(R.id.crdTeacherBook);
        linFeedbackView = findViewById(R.id.linFeedbackView);

        abc.add("A");
        abc.add("B");
        abc.add("C");
        abc.add("D");
        abc.add("E");
        abc.add("F");
        abc.add("G");
        abc.add("H");
        abc.add("I");
        abc.add("J");
        abc.add("K");

        cource1 = findViewById(R.id.cource1);
        txtcourcebook = findViewById(R.id.txtcourcebook);
        txtteacherbook = findViewById(R.id.txtteacherbook);

        edtMarks = findViewById(R.id.edtmarks);
        practiceTotalMark = findViewById(R.id.practiceTotalMark);
        edtTaskComments = findViewById(R.id.edtTaskComments);
        emojiOne = findViewById(R.id.performance_emoji_one);
        emojiTwo = findViewById(R.id.performance_emoji_two);
        emojiThree = findViewById(R.id.performance_emoji_three);
        emojiFour = findViewById(R.id.performance_emoji_four);
        student_task_total_mark = findViewById(R.id.student_task_total_mark);
        taskTotalMark = findViewById(R.id.taskTotalMark);
        card_task_submit = findViewById(R.id.card_task_submit);
        screenshot_card = findViewById(R.id.screenshot_card);
        webImageLay = findViewById(R.id.webImageLay);
        webImageLay.setVisibility(View.GONE);
        webImageLay.setOnClickListener(view -> webImageLay.setVisibility(View.GONE));

        cardSave = findViewById(R.id.card_save);
        // allowPermission sets the permission field. If the permissions are already granted, the
        // task is fetched at once; otherwise onRequestPermissionsResult calls callApi after the
        // grant.
        allowPermission();
        if (permission) {
            callApi();
        }

        //hide and show DependencyView
        hideshowDependency.setOnClickListener(view -> {
            // Passes the current state, so each tap flips the dependent container between shown
            // and hidden.
            hideShowDependency(hideShowC);
        });

        //course book
        crdCourseBook.setOnClickListener(view -> {
            // Selects the course book tab. It highlights that tab, dims the teacher tab, loads the
            // task description HTML into the shared WebView and moves the WebView into cource1
            // after removing what was there.
            crdCourseBook.setCardBackgroundColor(getResources().getColor(R.color.light_pink_alpha));
            txtcourcebook.setTextColor(getResources().getColor(R.color.light_pink));
            crdTeacherBook.setCardBackgroundColor(getResources().getColor(R.color.white));
            txtteacherbook.setTextColor(getResources().getColor(R.color.new_text_color_light));
            web.setVisibility(View.GONE);
            web.loadDataWithBaseURL("", current_task_data.getDescription(), "text/html", "utf-8", "");
            cource1.removeAllViews();
            cource1.addView(web);
        });

        //teacher book
        crdTeacherBook.setOnClickListener(view -> {
            // Works like the course book tab but loads the teacher book HTML, which getData takes
            // from the first teacherbook entry in the response.
            crdTeacherBook.setCardBackgroundColor(getResources().getColor(R.color.light_pink_alpha));
            txtteacherbook.setTextColor(getResources().getColor(R.color.light_pink));
            crdCourseBook.setCardBackgroundColor(getResources().getColor(R.color.white));
            txtcourcebook.setTextColor(getResources().getColor(R.color.new_text_color_light));
            web.setVisibility(View.GONE);
            web.loadDataWithBaseURL("", current_task_data.getTeacherBook(), "text/html", "utf-8", "");
            cource1.removeAllViews();
            cource1.addView(web);
        });

        // submit button for marks submit
        card_task_submit.setOnClickListener(view -> {
            // Submitting needs a network connection. Without one, the connection error dialog is
            // shown and nothing is sent.
            if (connectionDetector.isNetworkAvailable()) {
                submitMarks();
            } else {
                connectionDetector.error_Dialog();
            }
        });

        // single practice marks save
        cardSave.setOnClickListener(view -> {
            // Saves the typed mark into the current practice. The practice goes back at
            // pracice_pos and the task at task_postion by a remove followed by an add, which keeps
            // both lists in order, and updateMarks then recomputes the totals. A blank entry is
            // ignored, so an earlier saved mark stays.
            String mark = edtMarks.getText().toString();
            if (!mark.trim().isEmpty()) {
                current_practice_data.setMarkObtained(mark);
                current_task_data.getPractice_dataArrayList().remove(pracice_pos);
                current_task_data.getPractice_dataArrayList().add(pracice_pos, current_practice_data);
                task_dataArrayList.remove(task_postion);
                task_dataArrayList.add(task_postion, current_task_data);
                updateMarks();
                Toast.makeText(context, "Saved...", Toast.LENGTH_SHORT).show();
            }
        });

        // Each emoji passes its level, 1 to 4, to setEmojies, which stores it as performance for
        // submitMarks.
        emojiOne.setOnClickListener(view -> {
            setEmojies(1);
        });
        emojiTwo.setOnClickListener(view -> {
            setEmojies(2);
        });
        emojiThree.setOnClickListener(view -> {
            setEmojies(3);
        });
        emojiFour.setOnClickListener(view -> {
            setEmojies(4);
        });

        // Keeps the typed mark within the practice's maximum. With a maximum of "10", typing "12"
        // clears the box and shows the "00" hint. When the practice has no maximum at all, any
        // input is cleared.
        edtMarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (current_practice_data.getMark() != null) {
                    if (!charSequence.toString().isEmpty()) {
                        if (Integer.parseInt(charSequence.toString()) > Integer.parseInt(current_practice_data.getMark())) {
                            edtMarks.getText().clear();
                            edtMarks.setHint("00");
                        }
                    }
                } else {
                    edtMarks.getText().clear();
                    edtMarks.setHint("00");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtTaskComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the trimmed comment in taskComment, which submitMarks sends as
                // teacher_comment.
                taskComment = charSequence.toString().trim();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Back to the group list. removeAddTaskData stores the shown group's view and data,
        // clearData runs, and checkGroupOrSingle draws the practice again, which for a roleplay
        // practice brings back the group list.
        groupBackClickListener = view -> {
            removeAddTaskData();
            clearData();
            checkGroupOrSingle();
        };

        // Captures the practice container as a bitmap and opens DrawDialog with it and any drawing
        // already saved for this practice. The drawn result is stored as base64 in curssList at
        // pracice_pos, and submitMarks sends it as comment_image.
        screenshot_card.setOnClickListener(view -> {
            if (practise_container != null) {
                if (practise_container.getChildCount() > 0) {
                    sendB = loadBitmapFromView(practise_container);
                    ansB = null;
                    if (!curssList.get(pracice_pos).isEmpty()) {
                        ansB = Utils.getBitmapFromString(curssList.get(pracice_pos));
                    }
                    new DrawDialog(context).OpenDialog(sendB, ansB, (path, bitmap) -> {
                        curssList.set(pracice_pos, Utils.convertBitmapToBase64(bitmap));
                        Toast.makeText(context, "Screenshot Saved...", Toast.LENGTH_SHORT).show();
                    }, 0);
                }

            }
        });


        // Toggles the practice book panel. When it is visible, it is hidden and the course book
        // takes weight 9.5 with margins on three sides; otherwise both show, with weights 6 and
        // 3.5. The margin is the _5sdp dimension times the display density, plus 0.5 before it is
        // cut to an int.
        ivShareCourseBook.setOnClickListener(view -> {
            float scale = getResources().getDisplayMetrics().density;
            if (linPracticeBook.getVisibility() == (View.VISIBLE)) {
                ivShareCourseBook.setRotation(180);
                ivSharePractise.setRotation(0);
                linPracticeBook.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT)
                        , (ViewGroup.LayoutParams.MATCH_PARENT), 9.5f);
                int dpAsPixels = (int) (getResources().getDimension(R.dimen._5sdp) * scale + 0.5f);
                layoutParams.setMargins(dpAsPixels, 0, dpAsPixels, dpAsPixels);
                linCourseBook.setLayoutParams(layoutParams);

            } else {
                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(0);
                int dpAsPixels = (int) (getResources().getDimension(R.dimen._5sdp) * scale + 0.5f);
                linPracticeBook.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT)
                        , (ViewGroup.LayoutParams.MATCH_PARENT), 6);
                layoutParams.setMargins(dpAsPixels, 0, 0, dpAsPixels);
                linCourseBook.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT)
                        , (ViewGroup.LayoutParams.MATCH_PARENT), 3.5f);
                layoutParams1.setMargins(dpAsPixels, 0, dpAsPixels, dpAsPixels);
                linPracticeBook.setLayoutParams(layoutParams1);

            }
        });
        // Hides or shows the course book panel and turns the arrows to match. The practice book
        // keeps the layout parameters it already has.
        ivSharePractise.setOnClickListener(view -> {
            if (linCourseBook.getVisibility() == (View.VISIBLE)) {
                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(180);
                linCourseBook.setVisibility(View.GONE);
            } else {
                ivShareCourseBook.setRotation(0);
                ivSharePractise.setRotation(0);
                linCourseBook.setVisibility(View.VISIBLE);
            }
        });

        // Each attempt button sets previousMarking (1 highest, 2 second, 0 latest), reloads the
        // task through callPreviousCurrentMarking and highlights itself.
        RelHeighesScore.setOnClickListener(v -> {
            previousMarking = 1;
            callPreviousCurrentMarking();
            SetSelectedButtons(RelHeighesScore, txtHighScore);
        });

        RelSecondScore.setOnClickListener(v -> {
            previousMarking = 2;
            callPreviousCurrentMarking();
            SetSelectedButtons(RelSecondScore, txtSecondScore);
        });

        RelLatestMarking.setOnClickListener(v -> {
            previousMarking = 0;
            callPreviousCurrentMarking();
            SetSelectedButtons(RelLatestMarking, txtLatestMarking);
        });
    }

    /* calling API at initial level */
    private void callApi() {
        // Starts loading the current task as a first load with cnt 0 when the network is
        // available; otherwise it shows the error dialog.
        if (connectionDetector.isNetworkAvailable()) {
            getData(task_id, true, 0);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    /**
     * Takes the state to act on rather than reading the field. 0 shows the dependent container and
     * stores 1; any other value hides it and stores 0. checkGroupOrSingle and loadGroupItemView
     * pass 1, so the container starts hidden with the "Show View" label.
     */
    private void hideShowDependency(long hideShowC) {
        if (hideShowC == 0) {
            dependent_practise_container.setVisibility(View.VISIBLE);
            this.hideShowC = 1;
            hideshowdepTxt.setText("Hide View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.teal_500));
        } else {
            dependent_practise_container.setVisibility(View.GONE);
            this.hideShowC = 0;
            hideshowdepTxt.setText("Show View");
            hideshowDependency.setCardBackgroundColor(getResources().getColor(R.color.black));

        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at its measured size, after laying it out at the
     * origin. The view must have been measured, because Bitmap.createBitmap rejects a zero width
     * or height.
     */
    public Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);
        return b;
    }

    //marks submit
    private void submitMarks() {
        // Builds the answers array from the current task and posts it with the feedback fields,
        // after clearData. A practice marked no_marking is sent with "00" when it has no mark. Any
        // other practice without a mark stops the submit with a toast before anything is sent.
        clearData();
        JSONArray array = new JSONArray();

        if (current_task_data == null || current_task_data.getPractice_dataArrayList() == null || current_task_data.getPractice_dataArrayList().size() == 0) {
        } else {
            // The loop index i also indexes curssList, which holds one screenshot entry per
            // practice in the same order as the practice list.
            for (int i = 0; i < current_task_data.getPractice_dataArrayList().size(); i++) {
                Practice_Data practice_data = current_task_data.getPractice_dataArrayList().get(i);
                if (practice_data.getMarkingmethod().equals("no_marking")) {
                    JSONObject object = new JSONObject();
                    String marks = "00";
                    try {
                        // Both an empty string and the text "null" count as no mark here, as they
                        // do in updateMarks and Set_Task.
                        if (practice_data.getMarkObtained().equals("") || practice_data.getMarkObtained().equals("null")) {
                            marks = "00";
                        } else {
                            marks = practice_data.getMarkObtained();
                        }
                        object.accumulate("answer_id", practice_data.getAnswerId());
                        object.accumulate("marks_gained", marks);
                        // When the practice has a saved drawing, that answer also gets
                        // comment_image with the base64 image and the is_file flag.
                        if (curssList.size() != 0) {
                            if (!curssList.get(i).isEmpty()) {
                                object.accumulate("comment_image", curssList.get(i));
                                object.accumulate("is_file", true);
                            }
                        }
                        array.put(object);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int mark = Integer.parseInt(marks);

                } else {
                    if (practice_data.getMarkObtained().equals("") || practice_data.getMarkObtained().equals("null")) {
                        Toast.makeText(this, "Please give marks to remaining practice..", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        JSONObject object = new JSONObject();
                        try {
                            object.accumulate("answer_id", practice_data.getAnswerId());
                            object.accumulate("marks_gained", practice_data.getMarkObtained());
                            if (curssList.size() != 0) {
                                if (!curssList.get(i).isEmpty()) {
                                    object.accumulate("comment_image", curssList.get(i));
                                    object.accumulate("is_file", true);
                                }
                            }
                            array.put(object);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int mark = Integer.parseInt(practice_data.getMarkObtained());
                    }
                }
            }
            // Stops any running recording or playback before the request is built, so the
            // recording is finished before its file is converted below.
            if (ra.isRecording) {
                ra.stopRecording();
            }
            if (ps.isPlay) {
                ps.clearMediaPlayer();
            }
        }

        // Top-level request: student and teacher ids, the existing feedback id when there is one,
        // the emoji level, the comment, the voice comment and the answers array.
        JSONObject object = new JSONObject();
        try {
            object.accumulate("student_id", student_id);
            object.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            if (isFeedback) {
                object.accumulate("feedbackid", feedbackID);
            }
            object.accumulate("teacher_emoji", performance);
            object.accumulate("teacher_comment", taskComment);
            String audio = "";
            if (mRemoveCurrentAudio) {
                audio = "##";
            }
            // teacher_audio resolves to empty text when no recording state object exists.
            // Otherwise it is the base64 of the file at the recorded path, or, when that
            // conversion gives empty text, "##" if a server comment was deleted and empty text if
            // not.
            object.accumulate("teacher_audio", jsonObject == null ? "" : (jsonObject.getString("path")) == null ? audio :
                    ((Utils.convertToBase64(jsonObject.getString("path"))).equalsIgnoreCase("") ? audio :
                            Utils.convertToBase64(jsonObject.getString("path"))));
            object.accumulate("answers", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog stays up until either the response or the error callback stops it.
        progDialog.ProgressDialogStart();

        Json json = new Json(API.SUBMIT_MARK, preferences.getSessionPost(object), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                // On success, the result intent carries isMarkingDone for the calling screen, and
                // the success dialog opens.
                if (response.getBoolean("success")) {

                    setResult(RESULT_OK, new Intent().putExtra("isMarkingDone", true));
                    openSubmitDialog();

                } else {
                    // An error message can be a JSON object of field errors. In that case the
                    // first error of the first key is shown; otherwise the message text itself is
                    // shown.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator<String> keys = jsonObject.keys();
                        Toast.makeText(this, jsonObject.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();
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
     * Full-screen success dialog that cannot be cancelled. Done closes the screen. Next is shown
     * while filterList still holds another record besides the current one; it drops the current
     * record and loads the next one into this screen.
     */
    private void openSubmitDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_dialog);

        CardView doneBt = dialog.findViewById(R.id.done);
        CardView nextBt = dialog.findViewById(R.id.next);
        if (filterList != null) {
            // the current record is still in the list, so another one must remain
            if (filterList.size() > 1) {
                nextBt.setVisibility(View.VISIBLE);
            } else {
                nextBt.setVisibility(View.GONE);
            }
        } else {
            nextBt.setVisibility(View.GONE);
        }

        doneBt.setOnClickListener(view -> {
            dialog.dismiss();
            onBackPressed();
        });
        nextBt.setOnClickListener(v -> {
            dialog.dismiss();
            // Removes the record just marked, so the first entry of the list is the next one to
            // mark; nextMarking reads index 0.
            filterList.remove(item_position);
            nextMarking();
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Loads the first remaining record into this screen. It resets item_position, copies the
     * record's fields, looks up the task's sorting again for task_postion, clears the emoji and
     * comment, and fetches the task as a new first load, which rebuilds every per-task list.
     */
    private void nextMarking() {
        item_position = 0;
        Record record = filterList.get(0);

        // The record's values are read back out of the Bundle in the same way onCreate reads the
        // intent extras.
        Bundle extra = new Bundle();
        extra.putString("task_id", record.getTaskId());
        extra.putString("student_id", record.getStudentId());
        extra.putString("student_name", record.getStudentName());
        extra.putString("topic_name", record.getTopicName());
        extra.putString("task_name", record.getTaskName());

        task_id = extra.getString("task_id");
        student_id = extra.getString("student_id");
        student_name = extra.getString("student_name");
        topic_name = extra.getString("topic_name");
        task_name = extra.getString("task_name");
        studentNm.setText(student_name + ": " + filterList.get(item_position).getCourseName() + ": " + filterList.get(item_position).getLevelName());
        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", task_id);
        rtask = rTasks == null ? new r_tasks() : rTasks.get(0);
        task_postion = Integer.parseInt(rtask.getSorting().trim()) - 1;
        topicNm.setText("Topic " + filterList.get(item_position).getTopicSorting() + " - " + "Task " + filterList.get(item_position).getTaskSorting());
        setDisableAll();
        edtTaskComments.setText("");
        allowPermission();
        if (permission) {
            callApi();
        }
    }

    /**
     * Stores the level as performance, resets every emoji to its plain image and highlights the
     * chosen one. A value outside 1 to 4 leaves all four plain while performance still holds it.
     */
    private void setEmojies(int i) {
        performance = String.valueOf(i);
        setDisableAll();

        switch (i) {
            case 1:
                emojiOne.setImageResource(R.drawable.emoji_sel_one);
                break;
            case 2:
                emojiTwo.setImageResource(R.drawable.emoji_sel_two);
                break;
            case 3:
                emojiThree.setImageResource(R.drawable.emoji_sel_three);
                break;
            case 4:
                emojiFour.setImageResource(R.drawable.emoji_sel_four);
                break;
        }
    }

    private void setDisableAll() {
        emojiOne.setImageResource(R.drawable.emoji_un_one);
        emojiTwo.setImageResource(R.drawable.emoji_un_two);
        emojiThree.setImageResource(R.drawable.emoji_un_three);
        emojiFour.setImageResource(R.drawable.emoji_un_four);
    }


    /**
     * Sums the obtained marks and the maximum marks of the current task, skipping empty and "null"
     * values, then refreshes the current practice's fields. Marks 5 and 3 against maxima 10 and 10
     * show 8 and 20.
     */
    private void updateMarks() {
        int mark = 0, markObts = 0;
        if (current_task_data == null || current_task_data.getPractice_dataArrayList() == null || current_task_data.getPractice_dataArrayList().size() == 0) {

        } else {
            for (int j = 0; j < current_task_data.getPractice_dataArrayList().size(); j++) {
                Practice_Data practice_data = current_task_data.getPractice_dataArrayList().get(j);
                if (!practice_data.getMarkObtained().equals("") && !practice_data.getMarkObtained().equals("null")) {
                    markObts = markObts + Integer.parseInt(practice_data.getMarkObtained());
                }
                if (!practice_data.getMark().equals("") && !practice_data.getMark().equals("null")) {
                    mark = mark + Integer.parseInt(practice_data.getMark());
                }
            }
        }
        student_task_total_mark.setText(String.valueOf(markObts));
        taskTotalMark.setText(String.valueOf(mark));
        setMarks(current_practice_data);
    }


    /**
     * Fetches one task and parses its practices. isFirst is true for the task being marked: it
     * shows the progress dialog, resets the per-task lists and the feedback, and collects
     * dependencies. With isFirst false the task is one of those dependencies, and cnt is its index
     * in depTaskIdsOnly. A successful parse ends by asking getDepTaskData for the next dependency.
     */
    private void getData(String taskid, boolean isFirst, int cnt) {
        this.cnt = cnt;
        // Verifiers are identified with verifier_id and other users with teacher_id; both take the
        // stored teacher_id value.
        String rolid = preferences.getBooleanData("is_verifier") ? "&verifier_id=" : "&teacher_id=";
        if (isFirst) {
            progDialog.ProgressDialogStart();
        }
        // show_previous asks for the attempt chosen by previousMarking, so the attempt buttons
        // reload through this same request.
        Json json_get_data = new Json(API.GET_STUDENT_TASK_DATA + "?student_id=" + student_id
                + "&taskid=" + taskid + rolid + preferences.getStringData("teacher_id") + preferences.getSessionGet() + "&show_previous=" + previousMarking, response -> {
            if (isFirst) {
                progDialog.ProgressDialogStop();
            }
            Timber.tag("GET_STUDENT_TASK_DATA").e(response.toString());
            try {
                if (response.getBoolean("success")) {
                    // Pads each per-task list with task_postion + 1 nulls, so the set at
                    // task_postion below has a slot. For task_postion 2, the lists get indices 0
                    // to 2.
                    if (isFirst) {
                        task_dataArrayList = new ArrayList<>();
                        viewList = new ArrayList<>();
                        praticeAllviewList = new ArrayList<>();
                        mainSSList = new ArrayList<>();
                        depTaskIds = new HashMap<>();
                        depTaskIdsOnly = new ArrayList<>();
                        for (int i = 0; i < task_postion + 1; i++) {
                            task_dataArrayList.add(null);
                            viewList.add(null);
                            praticeAllviewList.add(null);
                            mainSSList.add(null);
                        }
                    }
                    JSONObject resultobj = response.getJSONObject("result");
                    // Only the first load reads feedback. The first entry fills comment, emoji and
                    // audio, and an empty list clears them, so nothing carries over from a
                    // previous record.
                    JSONArray feedbackList = resultobj.getJSONArray("feedbacks");
                    if (isFirst) {
                        mRemoveCurrentAudio = false;
                        if (feedbackList.length() != 0) {
                            JSONObject feedbackobj = feedbackList.getJSONObject(0);

                            feedbackID = feedbackobj.getString("id");
                            teacher_emoji = feedbackobj.getString("teacher_emoji");
                            teacher_comment = feedbackobj.getString("teacher_comment");

                            if (feedbackobj.has("teacher_audio")) {
                                teacher_audio = feedbackobj.getString("teacher_audio");
                            }

                            isFeedback = true;
                            edtTaskComments.setText(teacher_comment);
                            taskComment = teacher_comment;
                            if (!teacher_emoji.trim().isEmpty()) {
                                performance = teacher_emoji;
                                setEmojies(Integer.parseInt(teacher_emoji.trim()));
                            }
                        } else {
                            feedbackID = "";
                            teacher_emoji = "";
                            teacher_comment = "";
                            teacher_audio = "";
                            taskComment = "";
                            performance = "";
                            isFeedback = false;
                            edtTaskComments.setText("");
                            setDisableAll();
                        }
                        ////record comment view
                        recordView = getLayoutInflater().inflate(R.layout.teacher_recored_comment_layout, null);
                        txtRecordComment = recordView.findViewById(R.id.txtRecordComment);
                        DeleteRecordedTeacherComment = recordView.findViewById(R.id.deleteComment);
                        txtRecordComment.setText("Record comment : ");
                        // The comment header view is inflated again on each first load and
                        // replaces whatever linRecordVoiceComment held. A recorder or a player for
                        // the server audio is then added below it.
                        if (linRecordVoiceComment.getChildCount() > 0) {
                            linRecordVoiceComment.removeAllViews();
                        }
                        linRecordVoiceComment.addView(recordView);

                        // Without server audio, a recorder gets a new state object with an empty
                        // path and both flags false, and submitMarks later reads its path. With
                        // server audio, a player for it is shown together with the delete button.
                        if (teacher_audio.equalsIgnoreCase("")) {
                            DeleteRecordedTeacherComment.setVisibility(View.GONE);
                            jsonObject = new JSONObject();
                            jsonObject.put("path", "");
                            jsonObject.put("recorded", false);
                            jsonObject.put("played", false);
                            linRecordVoiceComment.addView(getRecordingView(jsonObject));
                        } else {
                            DeleteRecordedTeacherComment.setVisibility(View.VISIBLE);
                            txtRecordComment.setText("Recorded comment : ");
                            linRecordVoiceComment.addView(practice_all_view2.getListeningView(teacher_audio));
                        }
                        DeleteRecordedTeacherComment.setOnClickListener(v -> OpenDeleteTeacherAudioCommentDialog());
                    }

                    String id = resultobj.getString("id");
                    String name = resultobj.getString("name");
                    String desc = resultobj.getString("description");
                    String hours = resultobj.getString("totalhours");
                    String coursehours = resultobj.getString("totalcoursehours");
                    String taskcategory = resultobj.getString("taskcategory");
                    String totalpracticehours = resultobj.getString("totalpracticehours");

                    String totalpractisemarks = "", totalobtainedmarks = "";
                    if (resultobj.has("total_practise_marks")) {
                        totalpractisemarks = resultobj.getString("total_practise_marks");
                    }
                    if (resultobj.has("total_obtained_marks")) {
                        totalobtainedmarks = resultobj.getString("total_obtained_marks");

                    }
                    String teacherbook = "";
                    if (resultobj.has("teacherbook")) {
                        JSONArray array1 = resultobj.getJSONArray("teacherbook");
                        // Only the first teacher book entry is used. An empty array leaves the
                        // teacher book empty.
                        if (array1.length() != 0) {
                            JSONObject obj1 = array1.getJSONObject(0);
                            teacherbook = obj1.getString("description");
                        }
                    }

                    // New lists for this response. After the loop they are stored into the
                    // per-task lists at this task's slot.
                    practice_dataArrayList = new ArrayList<>();
                    praciseViewList = new ArrayList<>();
                    pracisessList = new ArrayList<>();
                    practice_all_views = new ArrayList<>();
                    if (resultobj.has("practise")) {
                        JSONArray practisearray = resultobj.getJSONArray("practise");
                        if (practisearray.length() != 0) {
                            for (int j = 0; j < practisearray.length(); j++) {
                                practiceRawDataArrayList = new ArrayList<>();
                                curRawViewList = new ArrayList<>();
                                practice_raw_all_views = new ArrayList<>();
                                JSONObject practisobj = practisearray.getJSONObject(j);
                                String practice_id = practisobj.getString("id");
                                String type = practisobj.getString("type");
                                String title = practisobj.getString("title");
                                String answer_id = practisobj.getString("answer_id");
                                String answer_key = Utils.checkStringValueInJsonObject(practisobj, "answer_key");
                                JSONArray answer_key_arrays = new JSONArray();
                                String markingmethod;
                                // The attempt bar shows when the practice has a highest or second
                                // score attempt id. When an earlier attempt is loaded, submit is
                                // hidden and save disabled, so marks can be entered only on the
                                // latest attempt.
                                if (practisobj.has("highest_score_attempt_id") && !practisobj.getString("highest_score_attempt_id").isEmpty() ||
                                        practisobj.has("second_score_attempt_id") && !practisobj.getString("second_score_attempt_id").isEmpty()) {
                                    linButtonView.setVisibility(View.VISIBLE);
                                    if (practisobj.has("highest_score_attempt_id") && !practisobj.getString("highest_score_attempt_id").isEmpty()) {
                                        RelHeighesScore.setVisibility(View.VISIBLE);
                                        RelLatestMarking.setVisibility(View.VISIBLE);
                                    }
                                    if (practisobj.has("second_score_attempt_id") && !practisobj.getString("second_score_attempt_id").isEmpty()) {
                                        RelSecondScore.setVisibility(View.VISIBLE);
                                        RelLatestMarking.setVisibility(View.VISIBLE);
                                    }
                                    if (previousMarking == 0) {
                                        card_task_submit.setVisibility(View.VISIBLE);
                                        cardSave.setEnabled(true);
                                        cardSave.setAlpha(1.0F);
                                    } else {
                                        card_task_submit.setVisibility(View.GONE);
                                        cardSave.setAlpha(0.5F);
                                        cardSave.setEnabled(false);
                                    }
                                } else {
                                    linButtonView.setVisibility(View.GONE);
                                }
                                // Defaults: a missing mark is "0", a missing marks_gained is
                                // empty, and a missing marking method is manual. no_marking
                                // practices get an empty mark and obtained mark, which setMarks
                                // and Set_Task treat as none.
                                String marks = practisobj.has("mark") ? practisobj.getString("mark") : "0";
                                String teachergotmark = practisobj.has("marks_gained") ? practisobj.getString("marks_gained") : "";
                                String practisehours = practisobj.getString("hours");
                                boolean is_complete = practisobj.has("is_complete") && practisobj.getBoolean("is_complete");
                                boolean hidecoursebook = practisobj.has("hide_coursebook") && practisobj.getBoolean("hide_coursebook");
                                boolean isRoleplay = practisobj.has("is_roleplay") && practisobj.getBoolean("is_roleplay");
                                boolean isDependent = practisobj.has("is_dependent") && practisobj.getBoolean("is_dependent");
                                String dependentPraciseid = practisobj.has("dependingpractiseid") ? practisobj.getString("dependingpractiseid") : "";
                                String typeofdependingpractice = practisobj.has("typeofdependingpractice") ? practisobj.getString("typeofdependingpractice") : "";

                                markingmethod = practisobj.has("markingmethod") ? practisobj.getString("markingmethod") : "manual";
                                if (markingmethod.equals("no_marking")) {
                                    marks = "";
                                    teachergotmark = "";
                                }

                                // Dependency ids are split on "_": parts[0] is the task id fetched
                                // later, and parts[2] is that task's one-based sorting. For
                                // "41_7_2_3", task "41" is queued for slot 1. Dependencies inside
                                // this same task are skipped, because its data is being loaded
                                // now, and each task id is queued once.
                                if (isFirst) {
                                    if (markingmethod.trim().equals("manual") || markingmethod.trim().equals("student_self_marking")) {
                                        isAllAutomated = false;
                                    }
                                    if (isDependent) {
                                        String[] parts = dependentPraciseid.split("_");
                                        if (Integer.parseInt(parts[2].trim()) - 1 != task_postion) {
                                            if (!depTaskIds.containsKey(parts[0])) {
                                                depTaskIds.put(parts[0], Integer.parseInt(parts[2]) - 1);
                                                depTaskIdsOnly.add(parts[0]);
                                            }
                                        }
                                    }
                                }


                                String prefix = "";

                                //question array data
                                String question = "";
                                String question2 = "", question3 = "";
                                String[] questionArray_split = null, question2Array_split = null, question3Array_split = null;
                                String usrans = "", correctans = "";
                                JSONArray questionArray = new JSONArray(), question2Array = new JSONArray(), question3Array = new JSONArray(), usransArray = new JSONArray(), correctansArray = new JSONArray();
                                String question_table = "";
                                JSONArray optionsArray = new JSONArray();
                                String[] options_split = null;
                                String[] usrans_split = null;
                                String[] correctans_split = null;
                                String audioFile = "";
                                boolean is_question_split = false;
                                boolean is_question2_split = false;

                                // question can be a JSON array or a string. Only roleplay
                                // practices are split into per-group pieces; other practices keep
                                // the raw array or string in the variables below.
                                if (practisobj.has("question")) {
                                    if (practisobj.get("question") instanceof JSONArray) {
                                        questionArray = practisobj.getJSONArray("question");
                                        if (isRoleplay) {
                                            // Empty objects are removed from the array text before
                                            // splitting. is_question_split records that the pieces
                                            // came from array text and still carry brackets, which
                                            // are stripped later when the group names are read.
                                            if (questionArray.toString().contains("{}")) {
                                                String data = questionArray.toString().replace("{}", "").trim();
                                                questionArray_split = getSplittedData(data, "##", ",\\\"##\\\",");
                                                is_question_split = true;
                                            } else if (type.equals("speaking_multiple_single_image") || type.equals("drag_drop") || type.equals("drag_drop_speaking_up")) {
                                                questionArray_split = getSplittedData(questionArray.toString().trim(), ",", ",");
                                                is_question_split = true;
                                            } else {
                                                questionArray_split = getSplittedData(questionArray.toString().trim(), "##", ",\\\"##\\\",");
                                                is_question_split = true;
                                            }
                                        }
                                    } else {
                                        question = practisobj.getString("question");
                                        if (isRoleplay) {
                                            if (type.equals("board_game")) {
                                                // For board_game, text before "#!" is the prefix and
                                                // the text after is the question, so "P#!Q" gives
                                                // prefix P and question Q. A question without "#!"
                                                // is kept whole, with no prefix.
                                                String[] gameParts = question.trim().split("#!");
                                                if (gameParts.length > 1) {
                                                    prefix = gameParts[0];
                                                    question = gameParts[1];
                                                }
                                            }
                                            questionArray_split = getSplittedData(question, "##", "##");
                                        }
                                    }
                                } else {
                                    // A missing field becomes a one-element array holding an empty
                                    // string, so the per-group lookups below still have a piece at
                                    // index 0.
                                    questionArray_split = new String[]{""};
                                }


                                // question_2 is parsed like question, but is_question2_split is
                                // set only when empty objects were removed; that flag later swaps
                                // the first and second question pieces.
                                if (practisobj.has("question_2")) {
                                    if (practisobj.get("question_2") instanceof JSONArray) {
                                        question2Array = practisobj.getJSONArray("question_2");
                                        if (isRoleplay) {
                                            if (question2Array.toString().contains("{}")) {
                                                String data = question2Array.toString().replace("{}", "").trim();
                                                question2Array_split = getSplittedData(data, "##", ",\\\"##\\\",");
                                                is_question2_split = true;
                                            } else {
                                                question2Array_split = getSplittedData(question2Array.toString().trim(), "##", ",\\\"##\\\",");
                                                is_question2_split = false;
                                            }
                                        }
                                    } else {
                                        question2 = practisobj.getString("question_2");
                                        if (isRoleplay) {
                                            question2Array_split = getSplittedData(question2, "##", "##");
                                        }
                                    }
                                } else {
                                    question2Array_split = new String[]{""};
                                }


                                // question_3 is parsed like question_2, and empty objects found
                                // here also set is_question2_split.
                                if (practisobj.has("question_3")) {
                                    if (practisobj.get("question_3") instanceof JSONArray) {
                                        question3Array = practisobj.getJSONArray("question_3");
                                        if (isRoleplay) {
                                            if (question3Array.toString().contains("{}")) {
                                                String data = question3Array.toString().replace("{}", "").trim();
                                                question3Array_split = getSplittedData(data, "##", ",\\\"##\\\",");
                                                is_question2_split = true;
                                            } else {
                                                question3Array_split = getSplittedData(question3Array.toString().trim(), "##", ",\\\"##\\\",");
                                            }
                                        }
                                    } else {
                                        question3 = practisobj.getString("question_3");
                                        if (isRoleplay) {
                                            question3Array_split = getSplittedData(question3, "##", "##");
                                        }
                                    }
                                } else {
                                    question3Array_split = new String[]{""};
                                }


                                // User and correct answers are split the same way for roleplay
                                // practices. A missing field becomes a single empty piece.
                                if (practisobj.has("user_answer")) {
                                    if (practisobj.get("user_answer") instanceof JSONArray) {
                                        usransArray = practisobj.getJSONArray("user_answer");
                                        if (isRoleplay) {
                                            usrans_split = getSplittedData(usransArray.toString(), "##", ",\\\"##\\\",");
                                        }
                                    } else {
                                        usrans = practisobj.getString("user_answer");
                                        if (isRoleplay) {
                                            usrans_split = getSplittedData(usrans, "##", "##");
                                        }
                                    }
                                } else {
                                    usrans_split = new String[]{""};
                                }

                                if (practisobj.has("correct_answer")) {
                                    if (practisobj.get("correct_answer") instanceof JSONArray) {
                                        correctansArray = practisobj.getJSONArray("correct_answer");
                                        if (isRoleplay) {
                                            correctans_split = getSplittedData(correctansArray.toString(), "##", ",\\\"##\\\",");

                                        }
                                    } else {
                                        correctans = practisobj.getString("correct_answer");
                                        if (isRoleplay) {
                                            correctans_split = getSplittedData(correctans, "##", "##");
                                        }
                                    }
                                } else {
                                    correctans_split = new String[]{""};
                                }

                                if (practisobj.has("question_table"))
                                    question_table = practisobj.getString("question_table");

                                // Options are read as an array. For roleplay they are split on a
                                // bracketed "##" element; when the field is absent, the single
                                // piece is the text of an empty array.
                                if (practisobj.has("options")) {
                                    optionsArray = practisobj.getJSONArray("options");
                                    if (isRoleplay) {
                                        options_split = getSplittedData(optionsArray.toString(), "##", ",\\[\\\"##\\\"\\],");
                                    }
                                } else {
                                    options_split = new String[]{optionsArray.toString()};
                                }
                                if (practisobj.has("audio_file")) {
                                    audioFile = practisobj.getString("audio_file");
                                }
                                if (isRoleplay) {
                                    // swap the first and second question sets
                                    String[] q2str;
                                    if (is_question2_split) {
                                        q2str = question2Array_split;
                                        question2Array_split = questionArray_split;
                                        questionArray_split = q2str;
                                    }

                                    // Group names come from the first question piece split on
                                    // "@@". Brackets are stripped first when the piece came from
                                    // array text. A first piece "Team A@@Team B" gives two groups
                                    // and so two Practice_Raw_Data entries.
                                    if (is_question_split) {
                                        String str2 = Objects.requireNonNull(Objects.requireNonNull(questionArray_split[0].replace("[", "").trim())).replace("]", "").trim();
                                        groupNames = new ArrayList<>(Arrays.asList(getSplittedData(str2, "@@", "@@")));
                                    } else {
                                        groupNames = new ArrayList<>(Arrays.asList(getSplittedData(questionArray_split[0], "@@", "@@")));
                                    }

                                    if (groupNames.size() != 0) {
                                        for (int k = 0; k < groupNames.size(); k++) {
                                            Practice_Raw_Data practice_raw_data;
                                            try {
                                                // Where each group's question comes from depends on
                                                // how the question was split. For array-text pieces,
                                                // exactly two pieces give every group the second
                                                // piece as a JSON array; otherwise group k uses
                                                // piece k + 1. For string pieces, one piece puts the
                                                // group name in the question, two give every group
                                                // the second piece, and more give group k piece k +
                                                // 1, so with three pieces group 0 reads piece 1 and
                                                // group 1 reads piece 2.
                                                if (is_question_split) {

                                                    if (Objects.requireNonNull(questionArray_split).length == 2) {
                                                        practice_raw_data = new Practice_Raw_Data(question, question_table, question2, question3, new JSONArray("[" + questionArray_split[1]), getPositionalDataJSON(k, question2Array_split), getPositionalDataJSON(k, question3Array_split), getPositionalDataJSON(k, options_split), new JSONArray(), getPositionalData(k, usrans_split, 0), getPositionalData(k, correctans_split, 0), getPositionalDataJSON(k, usrans_split), getPositionalDataJSON(k, correctans_split), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                    } else {
                                                        practice_raw_data = new Practice_Raw_Data(question, question_table, question2, question3, getPositionalDataJSON(k + 1, questionArray_split), getPositionalDataJSON(k, question2Array_split), getPositionalDataJSON(k, question3Array_split), getPositionalDataJSON(k, options_split), new JSONArray(), getPositionalData(k, usrans_split, 0), getPositionalData(k, correctans_split, 0), getPositionalDataJSON(k, usrans_split), getPositionalDataJSON(k, correctans_split), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                    }
                                                } else {
                                                    int size = Objects.requireNonNull(questionArray_split).length;
                                                    if (size == 1) {
                                                        practice_raw_data = new Practice_Raw_Data(groupNames.get(k), question_table, getPositionalData(k, question2Array_split, 0), getPositionalData(k, question3Array_split, 0), questionArray, question2Array, question3Array, getPositionalDataJSON(k, options_split), new JSONArray(), getPositionalData(k, usrans_split, 0), getPositionalData(k, correctans_split, 0), getPositionalDataJSON(k, usrans_split), getPositionalDataJSON(k, correctans_split), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                    } else if (size == 2) {
                                                        practice_raw_data = new Practice_Raw_Data(questionArray_split[1], question_table, getPositionalData(k, question2Array_split, 0), getPositionalData(k, question3Array_split, 0), questionArray, question2Array, question3Array, getPositionalDataJSON(k, options_split), new JSONArray(), getPositionalData(k, usrans_split, 0), getPositionalData(k, correctans_split, 0), getPositionalDataJSON(k, usrans_split), getPositionalDataJSON(k, correctans_split), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                                    } else {
                                                        practice_raw_data = new Practice_Raw_Data(getPositionalData(k + 1, questionArray_split, 1), question_table, getPositionalData(k, question2Array_split, 0), getPositionalData(k, question3Array_split, 0), questionArray, question2Array, question3Array, getPositionalDataJSON(k, options_split), new JSONArray(), getPositionalData(k, usrans_split, 0), getPositionalData(k, correctans_split, 0), getPositionalDataJSON(k, usrans_split), getPositionalDataJSON(k, correctans_split), new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));

                                                    }
                                                }
                                            } catch (Exception e) {
                                                // A parse error ends this response with a toast. The
                                                // task is not stored, and no further dependency is
                                                // fetched.
                                                e.printStackTrace();
                                                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Each group gets a null view slot and a null
                                            // Practice_All_View slot, filled when the group is
                                            // first drawn.
                                            practiceRawDataArrayList.add(practice_raw_data);
                                            curRawViewList.add(null);
                                            practice_raw_all_views.add(null);
                                        }
                                    }
                                } else {
                                    // A practice that is not a roleplay has a single raw entry
                                    // holding the unsplit fields.
                                    Practice_Raw_Data practice_raw_data = new Practice_Raw_Data(question, question_table, question2, question3, questionArray, question2Array, question3Array, optionsArray, new JSONArray(), usrans, correctans, usransArray, correctansArray, new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), audioFile));
                                    practiceRawDataArrayList.add(practice_raw_data);
                                    curRawViewList.add(null);
                                    practice_raw_all_views.add(null);
                                }


                                Practice_Data practice_data = new Practice_Data(practice_id, type, title, marks, practisehours, answer_id, teachergotmark, is_complete, false,
                                        hidecoursebook, isRoleplay, practiceRawDataArrayList, groupNames, isDependent,
                                        dependentPraciseid, typeofdependingpractice, markingmethod, prefix);
                                practice_dataArrayList.add(practice_data);

                                // These three lists stay aligned by practice index with
                                // practice_dataArrayList, and each practice starts with no
                                // screenshot.
                                praciseViewList.add(curRawViewList);
                                pracisessList.add("");
                                practice_all_views.add(practice_raw_all_views);
                            }
                        }
                    }

                    // The task being marked goes into slot task_postion, and getDepTaskData(0)
                    // starts the dependency chain.
                    if (isFirst) {
                        viewList.set(task_postion, praciseViewList);
                        praticeAllviewList.set(task_postion, practice_all_views);
                        mainSSList.set(task_postion, pracisessList);
                        task_dataArrayList.set(task_postion, new Task_Data(id, desc, name, hours, coursehours, taskcategory, totalpracticehours, "", teacherbook, totalpractisemarks, totalobtainedmarks, practice_dataArrayList, 0, false, task_postion));
                        getDepTaskData(0);
                    } else {
                        // A dependency's slot may lie past the end of the lists, which were padded
                        // only up to task_postion. They are then rebuilt to that slot plus one,
                        // copying the existing entries and padding with nulls: with size 3 and
                        // slot 5, the new lists keep entries 0 to 2 and hold nulls at 3 to 5.
                        if (viewList.size() < depTaskIds.get(taskid) + 1) {
                            ArrayList<ArrayList<ArrayList<ViewType>>> fakeViewList = new ArrayList<>();
                            fakeViewList.addAll(viewList);
                            viewList = new ArrayList<>();

                            ArrayList<ArrayList<ArrayList<Practice_All_View>>> fakepracticeAllviewList = new ArrayList<>();
                            fakepracticeAllviewList.addAll(praticeAllviewList);
                            praticeAllviewList = new ArrayList<>();

                            ArrayList<Task_Data> fakeTaskDataList = new ArrayList<>();
                            fakeTaskDataList.addAll(task_dataArrayList);
                            task_dataArrayList = new ArrayList<>();

                            for (int k = 0; k < depTaskIds.get(taskid) + 1; k++) {
                                if (k < fakeViewList.size()) {
                                    viewList.add(fakeViewList.get(k));
                                    praticeAllviewList.add(fakepracticeAllviewList.get(k));
                                    task_dataArrayList.add(fakeTaskDataList.get(k));
                                } else {
                                    task_dataArrayList.add(null);
                                    viewList.add(null);
                                    praticeAllviewList.add(null);
                                }
                            }
                        }

                        // Stores the dependency in its slot and requests the next one.
                        // Incrementing this.cnt moves through depTaskIdsOnly.
                        viewList.set(depTaskIds.get(taskid), praciseViewList);
                        praticeAllviewList.set(depTaskIds.get(taskid), practice_all_views);
                        task_dataArrayList.set(depTaskIds.get(taskid), new Task_Data(id, desc, name, hours, coursehours, taskcategory, totalpracticehours, "", teacherbook, totalpractisemarks, totalobtainedmarks, practice_dataArrayList, 0, false, depTaskIds.get(taskid)));

                        getDepTaskData(++this.cnt);
                    }
                } else {
                    // Same message handling as in submitMarks: a JSON object message shows its
                    // first field error.
                    if (response.getString("message").startsWith("{")) {
                        JSONObject jsonObject = response.getJSONObject("message");
                        Iterator<String> keys = jsonObject.keys();
                        Toast.makeText(this, jsonObject.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // An exception before getDepTaskData is reached ends the load with a retry toast,
                // so Set_Task does not run for this response.
                e.printStackTrace();
                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(json_get_data);
    }


    /**
     * Makes task_postion's data current and draws it. It points the current lists at that slot,
     * builds the letter labels and mark totals, draws the practice at the task's saved position,
     * sets up the letter bar and loads the description into the WebView.
     */
    private void Set_Task() {
        backToGroup.setVisibility(View.GONE);
        groupPos = 0;
        current_task_data = task_dataArrayList.get(task_postion);
        curViewList = viewList.get(task_postion);
        cur_practise_all_view = praticeAllviewList.get(task_postion);
        curssList = mainSSList.get(task_postion);
        task_nm.setText(current_task_data.getTtitle());
        current_practice_data = null;
        pracice_pos = current_task_data.getPractise_pos();

        int marks_total = 0;
        int marks_gain = 0;
        ArrayList<String> abc_num = new ArrayList<>();
        ArrayList<String> practiceMarkingMethods = new ArrayList<>();

        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            {
                for (int i = 0; i < current_task_data.getPractice_dataArrayList().size(); i++) {
                    practiceMarkingMethods.add(current_task_data.getPractice_dataArrayList().get(i).getMarkingmethod());
                    // no_marking practices are labelled with the letter alone, the others with the
                    // letter and maximum, such as "B : 10", for the adapter.
                    if (current_task_data.getPractice_dataArrayList().get(i).getMarkingmethod().equals("no_marking")) {
                        abc_num.add(abc.get(i));
                    } else {
                        abc_num.add(abc.get(i) + " : " + current_task_data.getPractice_dataArrayList().get(i).getMark());
                    }

                    // Totals skip empty and "null" values. Obtained marks 4 and none, against
                    // maxima 5 and 10, show 4 and 15.
                    if (current_task_data.getPractice_dataArrayList().get(i).getMarkObtained() != null) {
                        if (!current_task_data.getPractice_dataArrayList().get(i).getMarkObtained().equals("")) {
                            if (!current_task_data.getPractice_dataArrayList().get(i).getMarkObtained().equals("null")) {
                                marks_gain = marks_gain + Integer.parseInt(current_task_data.getPractice_dataArrayList().get(i).getMarkObtained());
                            }
                        }
                    }
                    if (!current_task_data.getPractice_dataArrayList().get(i).getMark().equals("")) {
                        if (!current_task_data.getPractice_dataArrayList().get(i).getMark().equals("null")) {
                            marks_total = marks_total + Integer.parseInt(current_task_data.getPractice_dataArrayList().get(i).getMark());
                        }
                    }
                }
            }
            // The practice shown first is the one at the task's saved practice position, and
            // checkGroupOrSingle draws it.
            current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
            setMarks(current_practice_data);
            practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
            checkGroupOrSingle();
        }
        student_task_total_mark.setText(String.valueOf(marks_gain));
        taskTotalMark.setText(String.valueOf(marks_total));

        // The letter bar is shown only when the task has more than one practice.
        if (abc_num.size() > 1) {
            abcd_recycler.setVisibility(View.VISIBLE);
        } else {
            abcd_recycler.setVisibility(View.GONE);
        }

        abcd_recycler.setAdapter(new Practice_number_adapter(this, abc_num, pracice_pos, practiceMarkingMethods));
        abcd_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        crdCourseBook.setCardBackgroundColor(getResources().getColor(R.color.light_pink_alpha));
        txtcourcebook.setTextColor(getResources().getColor(R.color.light_pink));
        crdTeacherBook.setCardBackgroundColor(getResources().getColor(R.color.white));
        txtteacherbook.setTextColor(getResources().getColor(R.color.new_text_color_light));
        web.setVisibility(View.GONE);
        web.loadDataWithBaseURL("", current_task_data.getDescription(), "text/html", "utf-8", "");
        cource1.removeAllViews();
        cource1.addView(web);
        // A short tap, with at most MAX_TOUCH_DURATION milliseconds between press and release, on
        // one of the two accepted hit types with a valid URL opens the image in showImage.
        // Returning false lets the WebView still handle the touch for scrolling and zoom.
        web.setOnTouchListener((v, event) -> {
            WebView.HitTestResult hr;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    m_DownTime = event.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                        hr = web.getHitTestResult();
                        if (hr.getType() == 5 || hr.getType() == 8) {
                            String url = hr.getExtra();
                            if (url != null) {
                                if (!url.trim().isEmpty() && URLUtil.isValidUrl(url)) {
                                    showImage(url);
                                }
                            }
                        }

                    }
            }
            return false;
        });

        // In verification mode the editing controls are hidden after the task is drawn.
        if (verification) {
            hideSaveSubmit();
        }
    }

    /**
     * Collects image sources from HTML. The pattern matches from "<img " up to the end of the src
     * value and stops before a quote, apostrophe or caret. Skipping five characters past the start
     * of "src=" drops both "src=" and the opening quote, so <img alt="x" src="a.png"> gives a.png.
     */
    public static ArrayList<String> getHtmlURL(String HTML) {
        ArrayList<String> result = new ArrayList<>();
        Pattern p = Pattern.compile("<img [^>]*src=[\\\"']([^\\\"^']*)");
        final Matcher matcher = p.matcher(HTML);

        while (matcher.find()) {
            String image = matcher.group();
            result.add(image.substring(image.indexOf("src=") + 5, image.length()));
        }
        return result;
    }

    /**
     * Read-only mode for verification. It hides the voice comment, submit, save and screenshot
     * controls, and disables each control inside the feedback section and the mark box.
     */
    private void hideSaveSubmit() {
        linAudio.setVisibility(View.GONE);
        linRecordVoiceComment.setVisibility(View.GONE);
        card_task_submit.setVisibility(View.GONE);
        cardSave.setVisibility(View.GONE);
        screenshot_card.setVisibility(View.GONE);
        disableEnableControls(false, linFeedbackView);
        edtMarks.setEnabled(false);
    }

    /**
     * Drives the dependency fetches one at a time: index i in depTaskIdsOnly starts getData for
     * that task, whose success calls back here with i + 1. Past the end, or with no dependencies,
     * clearData runs and Set_Task draws the task. Without a network the chain stops at the error
     * dialog, and the task is not drawn.
     */
    private void getDepTaskData(int i) {
        if (depTaskIdsOnly.size() != 0) {
            if (i < depTaskIdsOnly.size()) {
                if (connectionDetector.isNetworkAvailable()) {
                    getData(depTaskIdsOnly.get(i), false, i);

                } else {
                    connectionDetector.error_Dialog();
                }
            } else {
                clearData();
                Set_Task();
            }
        } else {
            clearData();
            Set_Task();
        }
    }

    /**
     * Draws the current practice. It chooses the simple layout or the dependent layout with the
     * practice this one depends on, then shows either a group list for a roleplay practice or a
     * single view, reused from the cache when possible.
     */
    private void checkGroupOrSingle() {
        groupPos = 0;
        //re assign group type
        groupQtype = current_practice_data.getQuestiontype().toLowerCase();
        vsdparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hide_gone_lay_for_nomarking.setVisibility(View.VISIBLE);
        screenshot_card.setVisibility(View.GONE);
        // Only manual marking shows the screenshot card. The mark panel is made visible for every
        // marking method.
        switch (current_practice_data.getMarkingmethod()) {
            case "manual":
                screenshot_card.setVisibility(View.VISIBLE);
                break;
            case "no_marking":
                break;
            case "student_self_marking":
                hide_gone_lay_for_nomarking.setVisibility(View.VISIBLE);
                break;
        }

        runOnUiThread(() -> {
            // Save and the mark box are enabled only for manual and student self-marking
            // practices, and only when the task is not fully automated.
            if (isAllAutomated) {
                cardSave.setVisibility(View.GONE);
                edtMarks.setEnabled(false);
            } else {
                if (current_practice_data.getMarkingmethod().trim().equals("manual") || current_practice_data.getMarkingmethod().trim().equals("student_self_marking")) {
                    cardSave.setVisibility(View.VISIBLE);
                    edtMarks.setEnabled(true);
                } else {
                    cardSave.setVisibility(View.GONE);
                    edtMarks.setEnabled(false);
                }
            }
            // The previous dependent wrappers are emptied and dropped. The delayed overlay tasks
            // compare against these fields, so clearing them also makes a pending overlay do
            // nothing.
            if (depView != null) {
                depView.removeAllViewsInLayout();
                depView = null;
            }
            if (groupDepview != null) {
                groupDepview.removeAllViewsInLayout();
                groupDepview = null;
            }
            // dependentFlag -1 means no dependent view is in use yet; setDepView, getOView and
            // loadGroupItemView set it to 1 when a dependent view is shown.
            dependentFlag = -1;
            simpleLay.setVisibility(View.VISIBLE);
            dependentLay.setVisibility(View.GONE);
            ViewGroup view = (ViewGroup) practise_container_simple;
            view.removeAllViews();
            view = (ViewGroup) dependent_practise_container;
            view.removeAllViewsInLayout();
            view.requestLayout();
            dependent_practise_container.setVisibility(View.VISIBLE);
            view = (ViewGroup) practise_container_dependent;
            view.removeAllViewsInLayout();

            // Starts from the simple layout; the dependent branch below switches the container and
            // the back controls when checkDependency accepts the dependency type.
            practise_container = practise_container_simple;
            backToGroup = backToGroupSimple;
            groupSelTxt = groupSelTxtSimple;

            // getDependency fills dependent_task_pos and dependent_practise_pos from the
            // dependency id. A dependency inside the same task reads current_task_data, the copy
            // being edited.
            if (current_practice_data.isIs_dependent()) {
                getDependency(current_practice_data.getDependent_practise_id());
                if (dependent_task_pos == task_postion) {
                    dependent_task_data = current_task_data;
                } else {
                    dependent_task_data = task_dataArrayList.get(dependent_task_pos);
                }
                // Any exception here, such as a missing slot, is dropped. practise_container is
                // switched to the dependent container only at the end of this block, so the
                // practice is then drawn in the simple container.
                try {
                    dependent_practice_data = dependent_task_data.getPractice_dataArrayList().get(dependent_practise_pos);
                    if (checkDependency(current_practice_data.getDependency_type())) {
                        simpleLay.setVisibility(View.GONE);
                        dependentLay.setVisibility(View.VISIBLE);
                        nestedscrollview.fullScroll(View.FOCUS_UP);

                        backToGroup = backToGroupDependent;
                        groupSelTxt = groupSelTxtDependent;

                        // For double dependencies, the dependency's own dependency id gives the
                        // task and practice of the view to show. The data comes from the dependent
                        // group's sub data, or from getpreviewparentofparentdata when that is
                        // null.
                        if (current_practice_data.getDependency_type().contains("double")) {
                            String[] parts = dependent_practice_data.getDependent_practise_id().trim().split("_");
                            int tmppos = Integer.valueOf(parts[2]) - 1;
                            int tmballppr = Integer.valueOf(parts[3]) - 1;
                            parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                            if (parent_dependent_practice_data == null) {
                                parent_dependent_practice_data = getpreviewparentofparentdata(dependent_practice_data);
                            }
                            setDepView(tmppos, tmballppr, parent_dependent_practice_data);
                        } else {
                            setDepView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
                        }

                        // For speaking_multiple_up the dependent container is hidden, and the
                        // dependent view is not added.
                        if (groupQtype.equals("speaking_multiple_up")) {
                            dependent_practise_container.setVisibility(View.GONE);
                        } else {
                            if (depView != null) {
                                dependent_practise_container.addView(depView);
                                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                                    hideShowDependency(1);
                                    hideshowDependency.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        practise_container = practise_container_dependent;
                    }
                } catch (Exception ignored) {
                }
            }
            backToGroup.setOnClickListener(groupBackClickListener);
            practise_container.removeAllViews();

            //Set raw data view
            curRawViewList = curViewList.get(pracice_pos);
            cur_practise_raw_all_view = cur_practise_all_view.get(pracice_pos);


            // groupPos -1 records that the group list is showing; position and the back handler
            // read it before they store a group view. board_game builds its list through getView,
            // other types through getGroupView over the group names and raw data, and tapping a
            // group calls loadGroupItemView.
            if (current_practice_data.isIs_roleplay()) {
                groupPos = -1;

                ViewType groupvtype;
                if (groupQtype.equals("board_game")) {
                    groupvtype = getView("checking", 0, current_practice_data, current_practise_raw_data, current_task_data,
                            depView, dependentFlag, dependent_practice_data, groupQtype, (pos, type, userid) -> loadGroupItemView(pos, type), "");
                } else {
                    groupvtype = getGroupView(current_practice_data.getGroupArray(), current_practice_data.getPractice_raw_dataList(),
                            "checking", depView, (pos, type, userid) -> loadGroupItemView(pos, groupQtype));
                }

                practise_container.addView(groupvtype.getView());

            } else {
                groupPos = 0;
                backToGroup.setVisibility(View.GONE);
                current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(groupPos);
                // The single view is rebuilt for speaking_multiple_up and clock types, when no
                // cached view exists, and for dependent practices whose flag is -1 or 2 unless the
                // dependency type contains parentextra without withdep. Otherwise the cached view
                // is reused, and its Practice_All_View is pointed at the current data.
                if (groupQtype.equals("speaking_multiple_up") || groupQtype.contains("clock") || curRawViewList.get(groupPos) == null
                        || (current_practice_data.isIs_dependent() && (dependentFlag == -1 || dependentFlag == 2) &&
                        (current_practice_data.getDependency_type().contains("withdep") || !current_practice_data.getDependency_type().contains("parentextra")))) {
                    curRawViewList.remove(groupPos);
                    cur_practise_raw_all_view.remove(groupPos);
                    curRawViewList.add(groupPos, getView("checking", 0, current_practice_data, current_practise_raw_data, current_task_data,
                            depView, dependentFlag, dependent_practice_data, groupQtype, (pos, type, userid) -> {
                            }, ""));
                    // The Practice_All_View stored next to the new view is the one held in
                    // practice_all_view after getView returns.
                    cur_practise_raw_all_view.add(groupPos, practice_all_view);
                    practise_container.addView(curRawViewList.get(groupPos).getView());
                } else {
                    practise_container.addView(curRawViewList.get(groupPos).getView());
                    practice_all_view = cur_practise_raw_all_view.get(groupPos);
                    practice_all_view.setCureentPracticeData(current_practice_data);
                    practice_all_view.setCureentPracticeRawData(current_practise_raw_data);
                    practice_all_view.setCureentTaskData(current_task_data);
                }
            }
        });

    }

    /**
     * Shows group pos of the current roleplay practice. When a roleplay dependency is in use, the
     * matching group of the dependent practice is first shown above it, from the cache or newly
     * built, under a clickable overlay. The current group's view is rebuilt each time and replaces
     * its cache slot.
     */
    private void loadGroupItemView(int pos, String typedd) {
        backToGroup.setVisibility(View.VISIBLE);
        if (dependentFlag == 1 && dependent_practice_data.isIs_roleplay()) {
            ViewGroup view = (ViewGroup) dependent_practise_container;
            view.removeAllViewsInLayout();
            view.requestLayout();
            groupdpvtype = viewList.get(dependent_task_pos).get(dependent_practise_pos).get(pos);
            // A cached dependent view with no children is treated as missing and built again.
            if (groupdpvtype == null || ((ViewGroup) groupdpvtype.getView()).getChildCount() == 0) {
                groupdpvtype = getView("checking", pos, dependent_practice_data,
                        dependent_practice_data.getPractice_raw_dataList().get(pos), dependent_task_data,
                        depView, dependentFlag, dependent_practice_data, dependent_practice_data.getQuestiontype().toLowerCase(), (pos1, type, userid) -> {
                        }, "");
                praticeAllviewList.get(dependent_task_pos).get(dependent_practise_pos).set(pos, practice_all_view);
            }
            groupdpvtype.setSubViewVisibleGone(0);
            if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                groupdpvtype.setView(disableEnableSubmit(1, groupdpvtype, View.GONE));
            }
            groupDepview = new RelativeLayout(this);
            groupDepview.addView(groupdpvtype.getView(), vsdparams);

            // Draw practices are left uncovered. For other types, 100 ms later the view is added
            // again and a clickable layer sized to its measured width and height is placed over
            // it, so taps land on the layer instead of the dependent view. If groupDepview was
            // replaced or cleared in the meantime, the task returns without changes.
            if (!dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                // overlay a clickable layer so the dependent view cannot be edited
                RelativeLayout shownGroupDepview = groupDepview;
                new Handler().postDelayed(() -> {
                    if (groupDepview != shownGroupDepview) {
                        return;
                    }
                    groupDepview.removeAllViews();
                    View view1 = groupdpvtype.getView();
                    groupDepview.addView(view1, vsdparams);
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view1.getMeasuredWidth(), view1.getMeasuredHeight());
                    relativeLayout.setClickable(true);
                    relativeLayout.setLayoutParams(layoutParams);
                    groupDepview.addView(relativeLayout);
                }, 100);
            }
            if (groupDepview != null) {
                dependent_practise_container.addView(groupDepview);
                if (current_practice_data.getDependency_type().equals("set_full_view_hide_show")) {
                    hideShowDependency(1);
                    hideshowDependency.setVisibility(View.VISIBLE);
                }
            }

            // For these dependency types dependentFlag goes back to -1 after the dependent view is
            // placed, so getView for the current group below receives -1 rather than 1.
            if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") ||
                    current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") ||
                    current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") ||
                    current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                dependentFlag = -1;
            }

        }

        practise_container.removeAllViews();
        String grps = current_practice_data.getGroupArray().get(pos);
        // Quotes left over from the JSON text are removed from the group title, so a quoted "Team
        // A" shows as Team A.
        if (grps.contains("\"")) {
            grps = grps.replaceAll("\"", "");
        }
        groupSelTxt.setText(grps);
        groupPos = pos;
        current_practise_raw_data = current_practice_data.getPractice_raw_dataList().get(pos);
        practise_container.removeAllViews();
        curRawViewList.remove(groupPos);
        cur_practise_raw_all_view.remove(groupPos);
        curRawViewList.add(groupPos, getView("checking", pos, current_practice_data, current_practise_raw_data,
                current_task_data, depView, dependentFlag, dependent_practice_data, typedd.toLowerCase(), (pos1, type, userid) -> {
                }, ""));
        cur_practise_raw_all_view.add(groupPos, practice_all_view);
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);
        practise_container.addView(curRawViewList.get(groupPos).getView());
    }

    /**
     * Prepares depView from the cached view of the dependent practice at task tmppos, practice
     * tmballppr, group groupPos. A roleplay dependency only sets dependentFlag to 1, because its
     * groups are shown in loadGroupItemView. When no view is cached, getOView builds it and calls
     * back here.
     */
    private void setDepView(int tmppos, int tmballppr, Practice_Data dependent_practice_data) {
        if (!dependent_practice_data.isIs_roleplay()) {
            ViewType dependentViewType = viewList.get(tmppos).get(tmballppr).get(groupPos);
            if (dependentViewType != null) {
                dependentFlag = 1;
                // The view is taken out, its sub views are switched to state 0 and, for
                // remove_zero types, its submit controls are hidden, and then it is put back at
                // the same group index.
                viewList.get(tmppos).get(tmballppr).remove(groupPos);
                dependentViewType.setSubViewVisibleGone(0);
                if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                    dependentViewType.setView(disableEnableSubmit(1, dependentViewType, View.GONE));
                }
                viewList.get(tmppos).get(tmballppr).add(groupPos, dependentViewType);
                depView = new RelativeLayout(this);
                depView.addView(dependentViewType.getView(), vsdparams);

                if (!dependent_practice_data.getQuestiontype().toLowerCase().trim().contains("draw")) {
                    RelativeLayout shownDepView = depView;
                    // Like the group overlay: 100 ms later the dependent view is added again under
                    // a clickable layer of its measured size, unless depView was replaced or
                    // cleared in the meantime.
                    new Handler().postDelayed(() -> {
                        if (depView != shownDepView) {
                            return;
                        }
                        System.out.println(viewList.size());
                        depView.removeAllViews();
                        View view = dependentViewType.getView();
                        // For a record_video dependency shown under a five_blank_table practice,
                        // the last TextView in the first nested layout of the view is hidden. The
                        // instanceof checks skip this when the layout has a different shape.
                        if (dependent_practice_data.getQuestiontype().toLowerCase().equalsIgnoreCase("record_video") && current_practice_data.getQuestiontype().toLowerCase().equalsIgnoreCase("five_blank_table")) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            View v1 = viewGroup.getChildAt(0);
                            if (v1 instanceof LinearLayout) {
                                LinearLayout linearLayout = (LinearLayout) (viewGroup.getChildAt(0));
                                View v2 = linearLayout.getChildAt(0);
                                if (v2 instanceof LinearLayout) {
                                    LinearLayout linearLayout2 = (LinearLayout) (linearLayout.getChildAt(0));
                                    View v3 = linearLayout2.getChildAt(linearLayout2.getChildCount() - 1);
                                    if (v3 instanceof TextView) {
                                        TextView textView = (TextView) (linearLayout2.getChildAt(linearLayout2.getChildCount() - 1));
                                        textView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        depView.addView(view, vsdparams);
                        RelativeLayout relativeLayout = new RelativeLayout(this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
                        relativeLayout.setClickable(true);
                        relativeLayout.setLayoutParams(layoutParams);
                        depView.addView(relativeLayout);

                    }, 100);
                }
                // Same dependency types as in loadGroupItemView: dependentFlag returns to -1 so
                // the current practice's view is built with -1.
                if (current_practice_data.getDependency_type().equals("set_full_view_get_ans") ||
                        current_practice_data.getDependency_type().equals("set_full_view_remove_zero_get_single_audio") ||
                        current_practice_data.getDependency_type().equals("set_full_view_gen_que_double") ||
                        current_practice_data.getDependency_type().equals("set_full_view_remove_zero_parentextra_get_questions_and_answers")) {
                    dependentFlag = -1;
                }
            } else {
                getOView(dependent_task_data, dependent_practice_data, tmppos, tmballppr);
            }
        } else {
            dependentFlag = 1;
        }
    }

    // get view incase dependent data or whole own data
    private void getOView(Task_Data dependent_task_data, Practice_Data depent_practice_data, int task_pos, int f_pracise_pos) {
        // When called on the UI thread, as from checkGroupOrSingle's block, runOnUiThread runs
        // this at once, so the view is in viewList before setDepView runs again below. The block
        // works out which data the dependent view draws from: the practice that the dependency
        // itself depends on, when that task has been loaded.
        runOnUiThread(() -> {
            Practice_Data okdependent_practice_data = depent_practice_data;
            dependentFlag = -1;
            int jj = 0, kk = 0;
            if (okdependent_practice_data.isIs_dependent()) {
                // parts[2] and parts[3] of the dependency's own id are its task sorting and
                // practice sorting, both one-based, so "41_7_2_3" gives task index 1 and practice
                // index 2.
                String[] parts = okdependent_practice_data.getDependent_practise_id().trim().split("_");
                kk = Integer.valueOf(parts[2]) - 1;
                jj = Integer.valueOf(parts[3]) - 1;
                if (checkDependency(okdependent_practice_data.getDependency_type())) {
                    dependentFlag = 1;
                    if (viewList.get(kk) != null) {
                        if (viewList.get(kk).get(jj).get(groupPos) != null) {
                            if (okdependent_practice_data.getDependency_type().equals("set_full_view_get_ans")) {
                                dependentFlag = -1;
                            }
                        }
                    }
                }
            }
            Practice_Data okdep_pract_data = okdependent_practice_data;

            // Falls back to the dependency's own data when the parent task slot is empty or the
            // parent practice entry is null.
            if (task_dataArrayList.get(kk) != null) {
                if (task_dataArrayList.get(kk).getPractice_dataArrayList().size() != 0) {
                    if (task_dataArrayList.get(kk).getPractice_dataArrayList().get(jj) != null) {
                        okdep_pract_data = task_dataArrayList.get(kk).getPractice_dataArrayList().get(jj);
                    } else {
                        okdep_pract_data = okdependent_practice_data;
                    }
                }
            } else {
                okdep_pract_data = okdependent_practice_data;

            }

            // A roleplay dependency gets a new view inserted at groupPos. Other types are rebuilt
            // in place under the same conditions checkGroupOrSingle uses for its own views.
            if (depent_practice_data.isIs_roleplay()) {
                viewList.get(task_pos).get(f_pracise_pos).add(groupPos, getView("checking", groupPos, depent_practice_data,
                        depent_practice_data.getPractice_raw_dataList().get(groupPos), dependent_task_data, null,
                        dependentFlag, okdep_pract_data, depent_practice_data.getQuestiontype().toLowerCase(),
                        (pos, type, userid) -> {
                        }, ""));
                praticeAllviewList.get(task_pos).get(f_pracise_pos).set(groupPos, practice_all_view);
            } else {

                if (depent_practice_data.getQuestiontype().equals("speaking_multiple_up") || depent_practice_data.getQuestiontype().contains("clock") ||
                        viewList.get(task_pos).get(f_pracise_pos).get(groupPos) == null || (depent_practice_data.isIs_dependent()
                                && (dependentFlag == -1 || dependentFlag == 2) &&
                                (depent_practice_data.getDependency_type().contains("withdep") || !depent_practice_data.getDependency_type().contains("parentextra")))) {
                    // A dependent practice whose source data is null is left without a new view.
                    if (depent_practice_data.isIs_dependent() && okdep_pract_data == null) {
                        return;
                    }

                    viewList.get(task_pos).get(f_pracise_pos).set(groupPos, getView("checking", 0, depent_practice_data,
                            depent_practice_data.getPractice_raw_dataList().get(0), dependent_task_data, null,
                            dependentFlag, okdep_pract_data, depent_practice_data.getQuestiontype().toLowerCase(),
                            (pos, type, userid) -> {
                            }, ""));
                    praticeAllviewList.get(task_pos).get(f_pracise_pos).set(groupPos, practice_all_view);
                }
            }
        });
        setDepView(task_pos, f_pracise_pos, depent_practice_data);
    }

    //set marks in edittext
    private void setMarks(Practice_Data practice_data) {
        // Shows the maximum mark when one is set, and the obtained mark in the box. Without an
        // obtained mark the box is cleared to the "00" hint, and a no_marking practice also shows
        // "00" as its maximum.
        if (!practice_data.getMark().equals("") && !practice_data.getMark().equals("null")) {
            practiceTotalMark.setText(practice_data.getMark());
        }
        if (practice_data.getMarkObtained() != null && !practice_data.getMarkObtained().equalsIgnoreCase("") && !practice_data.getMarkObtained().equals("null")) {
            edtMarks.setText(practice_data.getMarkObtained());
        } else {
            if (practice_data.getMarkingmethod().equals("no_marking")) {
                practiceTotalMark.setText("00");
            }
            edtMarks.getText().clear();
            edtMarks.setHint("00");
        }
    }


    @Override
    public void position(int pos) {
        // Scrolls the letter bar one item past the chosen letter, when there is one, so the next
        // practice's letter stays in view.
        if (pos < abcd_recycler.getAdapter().getItemCount() - 1)
            abcd_recycler.smoothScrollToPosition(pos + 1);

        Utils.hideKeyboard(this);
        // The state of the practice being left is stored first, unless the group list is showing;
        // then groupPos is -1 and no group view exists to store.
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            if (groupPos != -1) {
                removeAddTaskData();
            }
        }
        backToGroup.setVisibility(View.GONE);
        clearData();
        pracice_pos = pos;
        // Writes the current task's view list back into viewList at task_postion before switching
        // practice.
        viewList.remove(task_postion);
        viewList.add(task_postion, curViewList);
        if (current_task_data.getPractice_dataArrayList().size() != 0) {
            current_practice_data = current_task_data.getPractice_dataArrayList().get(pracice_pos);
            practiceQtxt.setText(Utils.getHtmlText(current_practice_data.getQuestiontitle()));
            setMarks(current_practice_data);
            checkGroupOrSingle();
        }
        if (verification) {
            hideSaveSubmit();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Three permissions are requested with code 100. If any is refused and may still be asked
        // for, permission is requested again.
        if (requestCode == 100) {
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permission = true;
                callApi();
            } else if (grantResults.length > 0 && canAskAgain(permissions, grantResults)) {
                allowPermission();
            }
        }
    }


    //remove add task data when change question.
    private void removeAddTaskData() {
        //remove view from main view
        backToGroup.setVisibility(View.GONE);
        // The practice is taken out, updated and put back at pracice_pos. getCurrent_practice_data
        // supplies the object that is put back, with its raw data at groupPos replaced by what
        // getPractiseRawData returns.
        current_task_data.getPractice_dataArrayList().remove(pracice_pos);
        Practice_Data current_practice_data = getCurrent_practice_data();

        // Restores the dependent view's state before leaving. For set_full_view double types it
        // goes through the parent of the dependency, as checkGroupOrSingle does.
        if (current_practice_data.isIs_dependent()) {
            if (current_practice_data.getDependency_type().contains("set_full_view") && current_practice_data.getDependency_type().contains("double")) {
                String[] parts = dependent_practice_data.getDependent_practise_id().trim().split("_");
                int tmppos = Integer.valueOf(parts[2]) - 1;
                int tmballppr = Integer.valueOf(parts[3]) - 1;
                parent_dependent_practice_data = dependent_practice_data.getPractice_raw_dataList().get(groupPos).getPracticeSubData().getDependent_practice_data();
                removeDependentView(tmppos, tmballppr, parent_dependent_practice_data);
            } else {
                removeDependentView(dependent_task_pos, dependent_practise_pos, dependent_practice_data);
            }
        }

        current_practice_data.getPractice_raw_dataList().set(groupPos, getPractiseRawData());
        current_task_data.getPractice_dataArrayList().add(pracice_pos, current_practice_data);
        ViewType viewType = curRawViewList.get(groupPos);
        curRawViewList.remove(groupPos);
        cur_practise_raw_all_view.remove(groupPos);

        // The view now in the active container becomes the cached view, so returning to this
        // practice shows it as it was left.
        View view = checkPractiseContainer().getChildAt(0);
        viewType.setView(view);

        if (dependentFlag == 2 || viewType.getSubViewVisibleGone() == 2) {
            curRawViewList.add(groupPos, null);// here set null because this view not more use for next question it create a new view when dependency complete
        } else {
            curRawViewList.add(groupPos, viewType);
        }

        curViewList.set(pracice_pos, curRawViewList);
        cur_practise_raw_all_view.add(groupPos, practice_all_view);
        cur_practise_all_view.set(pracice_pos, cur_practise_raw_all_view);
    }

    /**
     * Switches a cached dependent view from state 0 or 2 back to 1 and shows its submit controls
     * again: for questions containing "#%" unless the type is multi_color, and for remove_zero
     * dependency types. A missing slot throws, and the exception is ignored.
     */
    private void removeDependentView(int f_i, int f_j, Practice_Data depent_practice_data) {
        try {
            if (viewList.get(f_i).get(f_j).get(groupPos) != null) {
                ViewType dependentViewType = viewList.get(f_i).get(f_j).get(groupPos);
                if (dependentViewType.getSubViewVisibleGone() == 0 || dependentViewType.getSubViewVisibleGone() == 2) {
                    viewList.get(f_i).get(f_j).remove(groupPos);
                    dependentViewType.setSubViewVisibleGone(1);
                    if (depent_practice_data.getPractice_raw_dataList().get(groupPos).getQuestion().contains("#%") && !(depent_practice_data.getQuestiontype().toLowerCase().contains("multi_color"))) {
                        dependentViewType.setView(disableEnableSubmit(3, dependentViewType, View.VISIBLE));
                    }
                    if (current_practice_data.getDependency_type().contains("set_full_view_remove_zero")) {
                        dependentViewType.setView(disableEnableSubmit(1, dependentViewType, View.VISIBLE));
                    }
                    viewList.get(f_i).get(f_j).add(groupPos, dependentViewType);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns the container that holds the current practice's view, using the same checkDependency
     * test as checkGroupOrSingle.
     */
    private ViewGroup checkPractiseContainer() {
        if (current_practice_data.isIs_dependent()) {

            if (checkDependency(current_practice_data.getDependency_type())) {
                return practise_container_dependent;
            }
        }

        return practise_container_simple;
    }

    //bind view methods
    public View getRecordingView(final JSONObject object) {

        // Builds the voice comment recorder. The state object drives the record button: recorded
        // false starts recording, recorded true with played false plays the file at path, and
        // played true greys the button out. The button and timer fields are overwritten by each
        // call, so they refer to the latest view built.
        v = LayoutInflater.from(context).inflate(R.layout.lay_only_speaking, null);

        recordBtn = v.findViewById(R.id.recordBtn);
        recordGif = v.findViewById(R.id.recordGif);
        pauseSecond = v.findViewById(R.id.pauseBtnRec);
        timeTxtRec = v.findViewById(R.id.timeTxtRec);
        pauseRecording = v.findViewById(R.id.pauseRecording);
        aseekbar = v.findViewById(R.id.aSeekbar);
        aseekbar.setEnabled(false);

        recordBtn.setEnabled(true);
        recordBtn.setOnClickListener(v -> {
            try {
                if (!object.getBoolean("recorded")) {
                    if (ps.isPlay)
                        ps.clearMediaPlayer();
                    recordBtn.setEnabled(false);

                    recordBtn.setVisibility(View.GONE);
                    recordGif.setVisibility(View.VISIBLE);

                    recordGif.setEnabled(true);
                    pauseRecording.setVisibility(View.VISIBLE);
                    ra.recordAudio(timeTxtRec, 90, path -> {// records up to 90 seconds
                        recordGif.setVisibility(View.GONE);
                        recordGif.setEnabled(false);

                        recordBtn.setVisibility(View.VISIBLE);
                        recordBtn.setEnabled(true);
                        recordBtn.setImageResource(R.drawable.play);

                        pauseRecording.setEnabled(true);
                        pauseRecording.setVisibility(View.VISIBLE);

                        try {
                            Timber.tag("PATH").e(path);
                            // The path goes into the state object, which is jsonObject when built
                            // from getData or the delete dialog, so submitMarks can read and
                            // convert it.
                            object.put("path", path).put("recorded", true);
                            DeleteRecordedTeacherComment.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                } else if (!object.getBoolean("played")) {
                    if (!object.getString("path").trim().isEmpty()) {
                        // A paused playback resumes. Otherwise playback starts from the start of
                        // the file, with the loading image on the button and the pause control
                        // shown through recordGif.
                        if (ps.isPlay && ps.isPause) {
                            this.pauseSecond.setVisibility(View.VISIBLE);
                            this.recordBtn.setVisibility(View.GONE);
                            this.recordBtn.setEnabled(false);
                            this.pauseRecording.setEnabled(false);
                            this.pauseRecording.setVisibility(View.GONE);
                            ps.resumeSong();
                        } else {
                            this.recordBtn.setImageResource(R.drawable.loading_gif);
                            this.recordBtn.setEnabled(false);
                            recordGif.setImageResource(R.drawable.pause_button);
                            recordGif.setEnabled(true);
                            this.pauseRecording.setEnabled(false);
                            this.pauseRecording.setVisibility(View.GONE);
                            try {
                                ps.clearMediaPlayer();
                                ps.playSong(0, timeTxtRec, recordBtn, object.getString("path"), aseekbar, false, completed -> {
                                    recordGif.setVisibility(View.GONE);
                                    pauseSecond.setVisibility(View.GONE);
                                    recordBtn.setVisibility(View.VISIBLE);
                                    recordBtn.setEnabled(true);
                                    recordBtn.setImageResource(R.drawable.play);
                                    pauseRecording.setVisibility(View.GONE);
                                }, new Marking_Practice_Detail$5(this));
                                // On a player error the controls go back to the play state, as on
                                // completion. Returning false tells MediaPlayer the error was not
                                // handled.
                                ps.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        recordGif.setVisibility(View.GONE);
                                        pauseSecond.setVisibility(View.GONE);
                                        recordBtn.setVisibility(View.VISIBLE);
                                        recordBtn.setEnabled(true);
                                        recordBtn.setImageResource(R.drawable.play);
                                        pauseRecording.setVisibility(View.GONE);
                                        return false;
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    recordBtn.setImageResource(R.drawable.play);
                    recordGif.setVisibility(View.GONE);
                    this.recordBtn.setVisibility(View.VISIBLE);
                    recordBtn.setEnabled(false);
                    recordBtn.setAlpha(0.4f);
                    pauseRecording.setEnabled(true);
                    pauseRecording.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
        // Tapping the animated button stops playback, or stops a running recording and offers
        // deletion of it.
        recordGif.setOnClickListener(v -> {
            if (ps.isPlay) {
                ps.clearMediaPlayer();
                aseekbar.setEnabled(false);
            } else if (ra.isRecording) {
                ra.stopRecording();
                DeleteRecordedTeacherComment.setVisibility(View.VISIBLE);
                pauseRecording.setEnabled(false);
                pauseRecording.setVisibility(View.GONE);
            } else {
                ps.clearMediaPlayer();
            }
        });
        // ra.pauseRecording is called in both branches and toggles the pause. The icon, chosen
        // from isRecord before the call, shows play while paused and pause while recording.
        pauseRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ra.isRecord()) {
                    ra.pauseRecording();
                    pauseRecording.setPadding(0, 0, 0, 0);
                    pauseRecording.setImageResource(R.drawable.play);
                } else {
                    ra.pauseRecording();
                    pauseRecording.setPadding(15, 15, 15, 15);
                    pauseRecording.setImageResource(R.drawable.pause);
                }
            }
        });
        // Pauses a running playback and shows the play button for resuming; in any other state the
        // player is cleared.
        pauseSecond.setOnClickListener(v -> {
            if (ps.isPlay && !ps.isPause) {
                pauseSecond.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.setImageResource(R.drawable.play);
                recordBtn.setEnabled(true);
                ps.pauseSong();
            } else {
                ps.clearMediaPlayer();
                aseekbar.setEnabled(false);
            }
        });
        return v;
    }

    /**
     * Replaces each image URL in the HTML with what DownloadImage returns for it, and keeps the
     * URL when that result is empty.
     */
    private String getHtmlStringForFileImage(String question) {
        ArrayList<String> url = getHtmlURL(question);
        for (int i = 0; i < url.size(); i++) {
            if (!downloadImage.DownloadImage(url.get(i)).equalsIgnoreCase("")) {
                question = question.replace(url.get(i), downloadImage.DownloadImage(url.get(i)));
            }
        }
        return question;
    }

    /**
     * On confirm, stops and replaces the recorder and player, then rebuilds the comment section
     * with a new empty state. If the comment came from the server, mRemoveCurrentAudio tells
     * submitMarks to send "##".
     */
    private void OpenDeleteTeacherAudioCommentDialog() {
        new MaterialAlertDialogBuilder(this).setTitle("Delete Comment").setCancelable(false).setMessage("Are you sure you want to delete this comment?").setPositiveButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            clearData();
            if (ra != null) {
                if (ra.isRecording) {
                    ra.stopRecording();
                }
                ra = null;
            }
            if (ps != null) {
                if (ps.isPlay) {
                    ps.clearMediaPlayer();
                }
                ps = null;
            }
            ps = new PlaySong(this);
            ra = new RecordAudio(this);
            linRecordVoiceComment.removeAllViews();
            jsonObject = new JSONObject();
            try {
                if (!teacher_audio.equalsIgnoreCase("")) {
                    mRemoveCurrentAudio = true;
                }
                txtRecordComment.setText("Record comment : ");
                DeleteRecordedTeacherComment.setVisibility(View.GONE);
                // recordView was detached by removeAllViews above, so it can be added again as the
                // section header.
                linRecordVoiceComment.addView(recordView);
                jsonObject.put("path", "");
                jsonObject.put("recorded", false);
                jsonObject.put("played", false);
                linRecordVoiceComment.addView(getRecordingView(jsonObject));
                linRecordVoiceComment.invalidate();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();

    }

    /**
     * Walks the view tree depth first and sets the enabled state on each child, including nested
     * groups. The group passed in keeps its own state.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops a running recording before the screen closes.
        if (ra.isRecording) {
            ra.stopRecording();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance opened in onCreate.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * Reloads the task for the attempt set in previousMarking, with the emojis reset first. The
     * first-load path then reads the feedback again.
     */
    private void callPreviousCurrentMarking() {
        setDisableAll();
        allowPermission();
        if (permission) {
            callApi();
        }
    }

    /**
     * The parameters shadow the fields, so this. refers to the fields: all three buttons are reset
     * to grey and dark text, then the button and label passed in are highlighted.
     */
    private void SetSelectedButtons(RelativeLayout RelLatestMarking, TextView txtLatestMarking) {
        this.txtLatestMarking.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        txtSecondScore.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        txtHighScore.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        this.RelLatestMarking.setBackgroundResource(R.drawable.gray_fill_rounded_corner);
        RelSecondScore.setBackgroundResource(R.drawable.gray_fill_rounded_corner);
        RelHeighesScore.setBackgroundResource(R.drawable.gray_fill_rounded_corner);
        RelLatestMarking.setBackgroundResource(R.drawable.pink_fill_rounded_corner);
        txtLatestMarking.setTextColor(getResources().getColor(R.color.white));
    }
}
