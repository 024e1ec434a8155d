/*
 * Builds the answer views of practice exercises and keeps the state that dependent practices need.
 * getView picks a Practice_All_View builder by question type, fills the raw data's answer JSON
 * array in the slots that builder reads, and wraps the result through getReturnView. For a
 * dependent practice it first pulls the source's answers through setDataOfDependentPractise and
 * getDependentAnswerArray, which leave dptype, dpSubtype, tempArray, underLineMap and
 * self_marking_type set as side effects. Table answers come from getTableArray and its helpers,
 * which share the obj and enbdsb fields row by row, so one table has to be finished before another
 * starts. Subclasses also get the dependency parsers, permission requests, the PPT picker whose
 * result is matched in onActivityResult, and a local "clear_data" broadcast sent on every pause
 * and stop.
 */
package com.veldanor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.OnChangeListener;
import com.veldanor.R;
import com.veldanor.helper.CameraUtils;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.Preferences;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Practice_SubData;
import com.veldanor.model.ReorderModel;
import com.veldanor.model.Task_Data;
import com.veldanor.model.ViewType;
import com.veldanor.realm_db.r_gk;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Practice_All_View;
import com.veldanor.utils.Utils;
import com.veldanor.utils.underlineMaterial.Position;

import io.realm.RealmResults;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state for activities, such as practice and task data,
 * dialog and view references, JSON arrays, and flags and positions used during navigation.
 * <p>
 * Builds the JSON row and flag data for practice tables, asks for audio and storage permissions,
 * and parses dependency strings into task and practise ids and positions.
 * <p>
 * Shared base for task and practice screens. It holds the dependent-practice state and builds HTML
 * answer strings from "@@"-delimited question text and JSON answer arrays.
 * <p>
 * Base activity holding the practice being worked on and the state that getDependentAnswerArray
 * leaves behind: tempArray, underLineMap, dpSubtype and self_marking_type.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned by showPPT from the viewer layout. The Callback shows it when a page starts and
     * hides it when the page finishes, so it must be set before that client receives any event, or
     * those calls hit a null field.
     */
    ProgressBar progress;
    String[] header;
    String[] child;
    LinearLayout maiNRel;
    /**
     * getReturnView wraps flags 0, 2 and 5 in this field rather than in a local, so getView and
     * getGroupView assign a new NestedScrollView before each call to it.
     */
    NestedScrollView scrollView;
    /**
     * showImage calls this without a null check, so a subclass has to assign it before any image
     * is shown.
     */
    CustomDialog cust_dialog;

    public static String underlinecolor="";
    /**
     * Static and shared by every subclass; it holds 18 letters, A through R, so valid indexes are
     * 0 to 17 and any larger index throws. Practices are labelled by index: 0 is "A" and 17 is "R".
     */
    protected static String[] alphabets = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"};
    /**
     * Twenty fill colours for match pairs. getView gives match question i the colour at i modulo
     * the array length, so question 20 reuses the first colour, and a prefilled answer copies the
     * colour of its question so both halves of a pair look alike.
     */
    String[] colors = new String[]{"#E6B0AA", "#D7BDE2", "#A9CCE3", "#A3E4D7",  "#F9E79F", "#D5DBDB","#80DEEA", "#F06292", "#F2966E", "#56B173","#E8F8F5","#FEF9E7","#FDEDEC","#FCE4EC","#D2B48C","#ffb3ff","#cce6ff","#b3ffd9","#b3b3ff","#ecffb3" };
    /**
     * getView declares a local named type that hides this field, so building a view never changes
     * the field's value.
     */
    protected String type = "", tempString = "";
    /**
     * getDependentAnswerArray reads this row's question as "<number>#..." to pick one recording of
     * a single-audio source, and its question arrays for role-play single-image matches. It is not
     * assigned in this class, so a subclass must set it before a dependent view of those kinds is
     * built.
     */
    protected Practice_Raw_Data current_practise_raw_data;

    /**
     * The one-argument getpreviewparentofparentdata indexes this list with the 1-based task number
     * taken from a dependency id, so it has to hold the tasks in their numbered order.
     */
    protected ArrayList<Task_Data> task_dataArrayList;
    /**
     * getDependency fills both ids. getTaskname later looks dependent_task_id up in the task table
     * to print the task number in the blocking message.
     */
    protected String dependent_task_id = "", dependent_practise_id = "";
    /**
     * self_marking_type stays "0" until a self-marked branch of getDependentAnswerArray sets it,
     * and that method does not reset it between calls.
     */
    protected String self_marking_type = "0",groupQtype="";
    /**
     * These start at -1, which is never a valid list index, so they must be assigned or checked
     * before being used as one. -1 means no dependency has been parsed yet; getDependency stores
     * both positions 0-based.
     */
    protected int dependent_task_pos = -1, dependent_practise_pos = -1, dependentFlag = -1;
    protected int pracice_pos = 0;
    /**
     * getDependentAnswerArray compares dptype with 3, 7, 8, 10 and 11, and getView with 3, 4, 5 and
     * 13. The default -1 matches none of them.
     */
    protected int dptype = -1;
    /**
     * getDependentAnswerArray sets this to a fixed number per source question type, for example 1
     * for match types, 5 for tables and 8 for choice types. Source types without a case leave it
     * unchanged, so it can still hold the value of an earlier call.
     */
    protected int dpSubtype = -1;
    protected int topicPosition = 0;
    protected int groupPos;
    /**
     * allowPermission sets request when it has to ask and permission when everything was already
     * granted. Nothing in this class resets either flag.
     */
    protected boolean permission = false, request = false;
    /**
     * getTaskname runs its database lookups through this object, so it must be set before a
     * dependency on another task is shown.
     */
    protected Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    /**
     * getDependentPractiseCantLoadView reads current_task_data, and getDependentAnswerArray reads
     * current_practice_data, straight from these fields instead of taking parameters, so both must
     * describe the practice on screen when a dependent view is built.
     */
    protected Task_Data current_task_data, dependent_task_data;
    protected Practice_Data current_practice_data, dependent_practice_data, parent_dependent_practice_data;
    /**
     * Replaced by each getView and getGroupView call. The getters below and onActivityResult all
     * use whichever builder was made last.
     */
    protected Practice_All_View practice_all_view;
    protected ArrayList<ArrayList<ArrayList<Practice_All_View>>> praticeAllviewList;
    /**
     * getDependentPractiseCantLoadView compares this with dependent_task_pos. When they are equal
     * the message names only a practice of this task; otherwise it names the other task as well.
     */
    protected int task_postion;
    protected boolean flagPutData, tableParam,isDoubleDependent;
    protected int paramC;
    protected String splitString;
    /**
     * Scratch JSON state shared between helpers. setQuestion, setAnswer and setQuestionWithBlank
     * each replace qoneList, and enbdsb holds the blank flags of the table row being built next to
     * obj.
     */
    JSONArray AnsJArray,ParentAnsJArray,qoneList,sArray,fArray,enbdsb;
    /**
     * obj is the row object for the row currently being built by getGeneratedArray and filled by
     * getTableData. The row builders share obj and enbdsb instead of passing values back. Each is
     * replaced per row, so a row must be finished before the next starts, and two tables must
     * never be built at once.
     */
    JSONObject  obj;
    /**
     * Replaced by the underline branch of getDependentAnswerArray with the Gson-parsed map of the
     * source's underlined words. It is left there for the caller after the method returns.
     */
    HashMap<String, Position> underLineMap;
    /**
     * Scratch array replaced by setQuestion, setAnswer, setQuestionWithBlank and by getModelList
     * in checking mode, so it holds the result of whichever of them ran last.
     */
    String[] splitArray;
    /**
     * getModelList leaves tempArray holding the lines of the last block it split. In checking mode
     * the match branch of getDependentAnswerArray replaces it with the student's ";"-separated
     * answer indexes.
     */
    String[] tempArray,questionArray;
    JSONArray tempS, tempF;
    ArrayList<String> fList, sList, posList;
    RealmResults<r_gk> rGks;
    RealmResults<r_tasks> rTasks;
    r_gk rgk;
    r_tasks rtask;
    int viewType = 0, wordLength = 0, upDown = 0;
    /**
     * Request code matched against the result of the PPT picker, checked in onActivityResult.
     */
    int GET_PPT_FILE = 7;
    protected  String corrAns="";

    /**
     * Keeps every link inside the same WebView and toggles the shared progress bar. It reads the
     * field progress, which is why showPPT assigns that field before attaching this client.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // handing the link to another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a fixed placeholder view, wrapped with the same constructor numbers that
     * getDependentPractiseCantLoadView uses and with no practice id.
     */
    private ViewType noAnswerSubmmittedBuStudentView() {
        View noSubmmittedView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.no_answer_submitted_by_student_view, null);
        return new ViewType(noSubmmittedView, 0, 0, 2);
    }

    /**
     * Lists role-play groups as role cards built from tableData and the raw rows of each group,
     * then wraps them through getReturnView with flag 0, so the cards end up inside the shared
     * scrollView. Taps go to onChangeListener. It passes 1 as the practice id where getView passes
     * 0, and the extra view is placed according to the groupQtype field as it currently stands.
     */
    protected ViewType getGroupView(ArrayList<String> tableData, ArrayList<Practice_Raw_Data> filterChildlist
            , String tableName, View view, final OnChangeListener onChangeListener) {

        practice_all_view = new Practice_All_View(this);

        maiNRel = new LinearLayout(this);
        maiNRel.setOrientation(LinearLayout.VERTICAL);

        scrollView = new NestedScrollView(this);
        LinearLayout scrollLayout = new LinearLayout(this);
        LinearLayout extraLayout = new LinearLayout(this);
        extraLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);

        View cardView = practice_all_view.getRoleCardView(tableData, onChangeListener, filterChildlist, tableName, new String[]{}, 2, 0);

        // The layout is new, so clearing it changes nothing. The card view ends up as its only
        // child.
        scrollLayout.removeAllViews();
        scrollLayout.addView(cardView);

        return getReturnView(scrollLayout, extraLayout, 0, 1, view, tableName);
    }

    /**
     * Wraps the built layout by flag. 3 returns the bare layout, inside a plain ScrollView only
     * when tableName is "testing". 0, 2 and 5 go inside the shared scrollView, with 2 stacking
     * extraLayout above it. Any other flag returns the layout itself, and 4 first inserts
     * extraLayout at its top. For example, an editable reading_total_blanks practice in testing
     * passes 4, so its previous/next bar becomes child 0.
     */
    private ViewType getReturnView(LinearLayout scrollLayout, LinearLayout extraLayout, int flag, int practiceid, View view, String tableName) {

        if (flag == 3) {
            if (tableName.equals("testing")) {
                ScrollView scrollview = new ScrollView(BaseActivity.this);
                scrollview.removeAllViews();
                scrollview.addView(scrollLayout);
                return new ViewType(scrollview, flag, practiceid, 1);
            } else {
                return new ViewType(scrollLayout, flag, practiceid, 1);
            }
        } else if (flag == 0 || flag == 2 || flag == 5) {
            // A ScrollView may hold only one child, and this shared one may still hold the
            // previous layout, so it is emptied before the new layout is added.
            scrollView.removeAllViewsInLayout();

            if (view != null) {
                // The check reads the groupQtype field of the activity, so a subclass has to keep
                // that field matching the type being built for the extra view to be placed.
                if (groupQtype.equals("speaking_multiple_up")) {
                    scrollLayout.addView(view);
                }
            }

            scrollView.addView(scrollLayout);

            if (flag == 2) {
                // With flag 2, extraLayout sits outside and above the scroll view. The
                // previous/next bar built by getView therefore does not scroll with the text.
                LinearLayout finalLayout = new LinearLayout(this);
                finalLayout.setOrientation(LinearLayout.VERTICAL);
                finalLayout.removeAllViews();
                finalLayout.addView(extraLayout);
                finalLayout.addView(scrollView);
                return new ViewType(finalLayout, flag, practiceid, 1);
            } else {
                return new ViewType(scrollView, flag, practiceid, 1);
            }
        } else {
            if (flag == 4) {
                // Flag 4 puts extraLayout at index 0 of the returned layout itself, rather than
                // outside a scroll view as flag 2 does.
                scrollLayout.addView(extraLayout, 0);
            }
            return new ViewType(scrollLayout, flag, practiceid, 1);
        }
    }

    /**
     * Builds the view of one practice, or of role-play group groupPos, with the Practice_All_View
     * builder of its type (groupQtype) and wraps it with getReturnView; practice_all_view holds the
     * builder afterwards. mode "testing" answers, "checking" shows the stored answer read only, and
     * "testing_checking" answers starting from the stored answer. The raw data's sub data is filled
     * for the builder each time, its answer array only while it is empty, in the slots the builder
     * and getDependentAnswerArray read: the answer at 0, or at 1 when a recording of the whole
     * practice takes slot 0. A dependent practice whose source view is missing (dependentFlag 2), or
     * whose source has no answers while answering, shows getDependentPractiseCantLoadView; the
     * answers of a source that is not shown in full go into this practice's questions, or for
     * get_answers_put_into_answers into its answers. depView goes inside the view only for
     * speaking_multiple_up (getReturnView). listener gets the taps on a board game's role cards,
     * whose groups have no type of their own and show their text. from is not read here.
     */
    protected ViewType getView(String mode, int groupPos, Practice_Data practiceData, Practice_Raw_Data rawData, Task_Data taskData,
                               RelativeLayout depView, int dependentFlag, Practice_Data dependentPracticeData, String groupQtype,
                               OnChangeListener listener, String from) {
        // A fresh builder on every call. getCurrent_practice_data, getPractiseRawData and
        // onActivityResult all talk to whichever builder was created last.
        practice_all_view = new Practice_All_View(this);
        practice_all_view.setCureentPracticeData(practiceData);
        practice_all_view.setCureentPracticeRawData(rawData);
        practice_all_view.setCureentTaskData(taskData);
        // The switch below matches lower-case trimmed names, so "Writing " and "writing" pick the
        // same branch.
        String type = groupQtype.toLowerCase().trim();
        // Only "checking" maps to the read-only style. "testing" and "testing_checking" both build
        // answerable views and differ only in whether a stored answer is restored below.
        String css = mode.equals("checking") ? "checking" : "testing";
        // answered is true when user_answer has text, or when the stored answer array still has
        // characters once brackets, commas and quotes are stripped. For example [""] and ["",""]
        // both strip to empty and count as unanswered.
        boolean answered = !text(rawData.getUser_answer()).trim().isEmpty()
                || !getReplacedStringFromArray(nz(rawData.getUseranswerArray()).toString(), "", "", "", "").isEmpty();
        // Types that need no student input (reading, listening, board_game) and an empty type
        // still show their content when unanswered. Every other type shows the placeholder
        // instead.
        if (mode.equals("checking") && !answered && !type.isEmpty() && !type.equals("reading") && !type.equals("listening") && !type.equals("board_game")) {
            return noAnswerSubmmittedBuStudentView();
        }

        // dep stays null when the practice is not dependent, when its source is shown in full, or
        // when the source gave nothing in checking mode.
        JSONArray dep = null;
        int srcPos = 0;
        // A practice whose source is the same object is built as an ordinary one, so it never
        // reads its own answers.
        if (practiceData.isIs_dependent() && dependentPracticeData != null && dependentPracticeData != practiceData) {
            if (dependentFlag == 2) {
                return getDependentPractiseCantLoadView();
            }
            // Full-view dependencies copy no answers. For the rest, the source row is chosen by
            // group position and clamped to the source's last row, so group 5 against a three-row
            // source reads row 2. An empty source list makes the clamp -1 and the row lookup
            // fails.
            if (!checkDependency(practiceData.getDependency_type())) {
                srcPos = Math.min(groupPos, dependentPracticeData.getPractice_raw_dataList().size() - 1);
                dep = setDataOfDependentPractise(dependentPracticeData, practiceData, srcPos, css);
                // In checking mode a missing source answer is tolerated and the view is built
                // without it. The practice is blocked only while answering.
                if (dep == null && css.equals("testing")) {
                    return getDependentPractiseCantLoadView();
                }
            }
        }

        // a is the raw data's own answer array. The branches write into it in place, and several
        // builders are handed it directly, so both sides work on the same object.
        JSONArray a = rawData.getAnswerArray();
        // The sub data carries the lists and sizes a builder reads. The branches set them on every
        // call, not only when the answer array is first filled.
        Practice_SubData sub = rawData.getPracticeSubData();
        // init is true only while the answer array is empty, so answers already entered in this
        // session survive a rebuild. user additionally needs a stored student answer and a mode
        // other than plain "testing".
        boolean init = a.length() == 0, user = init && answered && !mode.equals("testing");
        String q = text(rawData.getQuestion()), q2 = text(rawData.getQuestion_2()), q3 = text(rawData.getQuestion_3());
        JSONArray opts = nz(rawData.getOptionsArray());
        // items prefers the question array and falls back to the non-blank lines of the question
        // text. For example "a\n\nb" gives two items.
        ArrayList<String> items = items(rawData.getQuestionArray(), q);
        // The source's answers: put into this practice's questions, or kept to prefill its answers
        String[] pre = user ? userAnswers(rawData) : new String[0];
        // Dependency type 4 replaces the prefill with the source's answers as strings. Types 3, 5
        // and 13, as numbered in setDataOfDependentPractise, change neither the questions nor the
        // answers here.
        if (dep != null && dptype == 4) {
            pre = strings(dep).toArray(new String[0]);
        } else if (dep != null && dptype != 3 && dptype != 5 && dptype != 13) {
            if (nz(rawData.getQuestionArray()).length() != 0) {
                for (int i = 0; i < items.size() && i < dep.length(); i++) {
                    String s = items.get(i);
                    items.set(i, s.contains("@@") ? s.substring(0, s.indexOf("@@")) + dep.optString(i) + s.substring(s.indexOf("@@") + 2) : s + " " + dep.optString(i));
                }
            } else {
                // Without a question array, setQuestion mode 0 rebuilds the whole question from
                // the source row, with a style word taken from this practice's type. The result is
                // then split into lines again as the items.
                q = setQuestion(dep, dependentPracticeData, srcPos, "@@", 0, type.contains("speaking") ? "speaking" : type.startsWith("underline") ? "underline" : type.contains("writing") ? "writing" : "");
                items = items(null, q);
            }
        }

        // Assigned before the switch because getReturnView wraps flags 0, 2 and 5 in this field.
        scrollView = new NestedScrollView(this);
        LinearLayout scrollLayout = new LinearLayout(this);
        LinearLayout extraLayout = new LinearLayout(this);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        extraLayout.setOrientation(LinearLayout.VERTICAL);
        String audio = text(sub.getAudio_file());
        // The audio player goes first for listening types. listening_speaking is excluded because
        // it plays a prompt inside each of its own rows.
        if (type.contains("listening") && !type.equals("listening_speaking") && !audio.trim().isEmpty()) {
            scrollLayout.addView(practice_all_view.getListeningView(audio));
        }
        // p is the answer slot the main builder reads, rec the slot of a recording of the whole
        // practice, and wr the slot of an extra writing box. -1 means the branch has none. flag
        // selects the wrapping in getReturnView.
        int flag = 0, p = 0, rec = -1, wr = -1;
        boolean speaking = type.contains("speaking");
        View main = null;
        try {
            switch (type) {
                /* Match two columns (0: questions, 1: answers) */
                case "match_answer": case "match_answer_listening": case "match_answer_speaking": case "match_answer_speaking_image":
                case "match_answer_listening_speaking_image": case "match_answer_image": case "match_answer_listening_image":
                case "match_answer_writing": case "match_answer_single_image": case "match_answer_single_image_speaking_up": {
                    // Single-image variants keep the picture in the question and the two columns
                    // in questions 2 and 3. The other match types use questions 1 and 2.
                    boolean single = type.startsWith("match_answer_single_image");
                    if (single) {
                        scrollLayout.addView(practice_all_view.getSingleImageview(items.isEmpty() ? "" : items.get(0)));
                    }
                    sub.setfList(names(single ? rawData.getQuestionArray_2() : rawData.getQuestionArray()));
                    sub.setsList(names(single ? rawData.getQuestionArray_3() : rawData.getQuestionArray_2()));
                    if (init) {
                        JSONArray que = new JSONArray(), ans = new JSONArray();
                        // Each question row carries its own colour. A prefilled match copies that
                        // colour onto its answer row so the pair shows the same colour.
                        for (int i = 0; i < sub.getfList().size(); i++) {
                            que.put(new JSONObject().put("name", sub.getfList().get(i)).put("position", String.valueOf(i))
                                    .put("color", colors[i % colors.length]).put("selected", false).put("ansposition", "").put("ansname", ""));
                        }
                        for (String s : sub.getsList()) {
                            ans.put(new JSONObject().put("name", s).put("selected", false).put("queposition", "").put("quename", "").put("color", ""));
                        }
                        // Prefill entries are answer indexes as text, so ["2", ""] matches
                        // question 0 with answer 2 and leaves question 1 open. An entry that is
                        // not a number, or an index past the answer list, throws out of getView,
                        // because only JSONException is caught below.
                        for (int i = 0; i < pre.length && i < que.length(); i++) {
                            if (!pre[i].trim().isEmpty()) {
                                int k = Integer.parseInt(pre[i].trim());
                                JSONObject qo = que.getJSONObject(i).put("selected", true).put("ansposition", String.valueOf(k)).put("ansname", sub.getsList().get(k));
                                ans.getJSONObject(k).put("selected", true).put("queposition", String.valueOf(i)).put("quename", qo.getString("name")).put("color", qo.getString("color"));
                            }
                        }
                        // Questions go in slot 0 and answers in slot 1. In testing,
                        // getDependentAnswerArray reads slot 0 and keeps the rows whose
                        // ansposition is set.
                        a.put(0, que).put(1, ans);
                    }
                    // The image layout is used only when the type names an image and is not a
                    // single-image match, whose picture was already added above.
                    main = practice_all_view.getMatchAnswerView(css, 0, new String[]{opts.optString(0), opts.optString(1)}, type.contains("image") && !single ? 1 : 0);
                    // Recordings and writing boxes both take slot 2, after the two match columns.
                    // No type in this case list is both speaking and ending in writing, so they
                    // never share the slot.
                    rec = speaking ? 2 : -1;
                    wr = type.endsWith("writing") ? 2 : -1;
                    break;
                }

                /* Speak and / or write to each prompt */
                case "speaking_multiple": case "speaking_multiple_single_writing": case "speaking_multiple_single_image":
                case "speaking_multiple_listening": case "speaking_multiple_up": case "speaking_multiple_up_listening":
                case "writing_at_end_speaking_multiple": case "writing_at_end_speaking_multiple_up":
                case "writing_at_end_speaking_multiple_up_listening": case "writing_at_end_up_speaking_multiple_up":
                case "writing_at_end_up_speaking_multiple": case "writing_at_end_speaking_multiple_record_video":
                case "writing_at_end_speaking_multiple_listening": case "speaking_writing": case "speaking_writing_up":
                case "listening_writing_at_end_speaking":
                    if (type.endsWith("single_image")) {
                        scrollLayout.addView(practice_all_view.getSingleImageview(q2));
                    }
                    sub.setfList(items);
                    if (init) {
                        // A stored entry may be a plain path string or an object with path and
                        // text_ans. Both become a row whose recorded flag is true exactly when a
                        // path is present.
                        JSONArray u = nz(rawData.getUseranswerArray()), rows = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            Object stored = user ? u.opt(i) : null;
                            JSONObject o = stored instanceof JSONObject ? new JSONObject(stored.toString()) : new JSONObject();
                            String path = stored instanceof String ? (String) stored : o.optString("path");
                            rows.put(o.put("text_ans", o.optString("text_ans")).put("path", path).put("recorded", !path.isEmpty()).put("played", false));
                        }
                        a.put(0, rows);
                    }
                    // Types naming writing get the speaking-with-text layout and the rest the
                    // plain one. The two ints that follow carry the "_up" and "writing_at_end_up"
                    // placement as 1 or 0.
                    main = practice_all_view.getSpeakingReadingWriting(type.contains("writing") ? "speaking" : "reading", 0,
                            type.contains("_up") ? 1 : 0, type.contains("writing_at_end_up") ? 1 : 0, css);
                    break;

                /* Text with gaps typed in */
                case "reading_no_blanks": case "reading_no_blanks_no_space": case "reading_no_blanks_movie":
                case "reading_no_blanks_listening": case "reading_no_blanks_listening_down": case "reading_no_blanks_multi_choice_question":
                case "reading_no_blanks_true_false": case "reading_no_blanks_speaking": case "reading_no_blanks_speaking_down":
                case "reading_no_blanks_listening_speaking": case "reading_no_blanks_listening_speaking_down":
                case "image_reading_no_blanks": case "image_reading_no_blanks_no_space": case "reading_and_writing": {
                    // image_ variants read their passage from question 2 when it is set, falling
                    // back to the main question.
                    sub.setTempString(type.startsWith("image") && !q2.isEmpty() ? q2 : q);
                    // With speaking, slot 0 holds the recording and the typed gaps move to slot 1.
                    p = speaking ? 1 : 0;
                    rec = speaking ? 0 : -1;
                    if (init) {
                        a.put(p, new JSONArray(pre));
                        // Each statement in question array 2 gets the mark at the same index of
                        // the ";"-separated question 3, so "1;0" gives true then false. Statements
                        // past the end of that list default to 0.
                        if (type.endsWith("true_false")) {
                            JSONArray tf = new JSONArray();
                            String[] keys = q3.split(";");
                            for (int i = 0; i < nz(rawData.getQuestionArray_2()).length(); i++) {
                                tf.put(new JSONObject().put("question", rawData.getQuestionArray_2().getString(i)).put("true_false", i < keys.length && keys[i].trim().equals("1") ? 1 : 0));
                            }
                            a.put(2, tf);
                        }
                    }
                    // The last argument is 1 for true_false, 2 for movie and 0 otherwise. flag 1
                    // tells the code after the switch that this view scrolls by itself.
                    main = practice_all_view.getWritingBlanksView(p, css, type.endsWith("true_false") ? 1 : type.endsWith("movie") ? 2 : 0);
                    flag = 1;
                    break;
                }

                /* Text with gaps, a word bank (1) or options per gap (0) */
                case "reading_total_blanks": case "reading_total_blanks_speaking_up": case "reading_total_blanks_speaking":
                case "reading_total_blanks_edit": case "reading_total_blanks_listening": case "image_reading_total_blanks":
                case "reading_blanks": case "reading_blanks_edit": case "reading_blank_listening": {
                    // Only the reading_blank* types give each gap its own option list. The
                    // total_blanks types share one word bank.
                    boolean perGap = type.startsWith("reading_blank");
                    p = speaking ? 1 : 0;
                    rec = speaking ? 0 : -1;
                    ArrayList<JSONArray> gapOptions = new ArrayList<>();
                    int longest = 0;
                    // Array entries in the options become per-gap lists, while plain strings are
                    // bank words. The length of the longest bank word is kept for sizing the bank.
                    for (int i = 0; i < opts.length(); i++) {
                        if (opts.get(i) instanceof JSONArray) {
                            gapOptions.add(opts.getJSONArray(i));
                        } else {
                            longest = Math.max(longest, opts.getString(i).length());
                        }
                    }
                    sub.setfList(strings(perGap ? new JSONArray() : opts));
                    sub.setTempJSONArrayList(gapOptions);
                    sub.setWordLength(longest);
                    if (init) {
                        JSONArray gaps = new JSONArray();
                        // The gap count is the number of "@@" markers. split with limit -1 keeps
                        // empty trailing parts, so "a @@ b @@" gives three parts and two gaps.
                        for (int i = 0; perGap && i < q.split("@@", -1).length - 1; i++) {
                            String ans = i < pre.length ? pre[i] : "";
                            // ans_pos is the index of the prefilled word in that gap's options, or
                            // -1 when the word is absent or the gap has no option list.
                            gaps.put(new JSONObject().put("ans", ans).put("ans_pos", i < gapOptions.size() ? strings(gapOptions.get(i)).indexOf(ans) : -1));
                        }
                        JSONArray u = userJson(rawData);
                        // A stored per-gap answer is reused only for the per-gap types. Word-bank
                        // types always take the plain prefill list.
                        a.put(p, perGap && user && u != null ? u.getJSONArray(0) : perGap ? gaps : new JSONArray(pre));
                        if (type.startsWith("image")) {
                            a.put(p + 1, q2);
                        }
                    }
                    // The previous/next bar is added only while answering. Editable text gets flag
                    // 4, which keeps the bar inside the layout; the rest get flag 2, which puts it
                    // above the scroll area.
                    int editable = type.endsWith("edit") ? 1 : 0;
                    main = practice_all_view.getReadingBlanksView(q, perGap ? 0 : 1, p, editable, css);
                    if (css.equals("testing")) {
                        extraLayout.addView(practice_all_view.getRecycleWithPRevNext());
                        flag = editable == 1 ? 4 : 2;
                    }
                    break;
                }

                /* Multiple choice questions: answers {ans_pos, ans}; ans_pos holds "i,j" for _multiple */
                case "multi_choice_question": case "multi_choice_question_listening": case "multi_choice_question_multiple":
                case "multi_choice_question_multiple_speaking": case "multi_choice_question_self_marking":
                case "multi_choice_question_speaking_up": case "multi_choice_question_writing_at_end":
                case "multi_choice_question_writing_at_end_no_option": case "multi_choice_question_writing_at_end_up":
                case "multi_choice_question_writing_at_end_up_listening": case "multi_choice_question_up_writing_at_end": {
                    ArrayList<JSONArray> optionQue = new ArrayList<>();
                    // Questions without an option array get an empty list, so the builder can
                    // index every question.
                    for (int i = 0; i < items.size(); i++) {
                        optionQue.add(opts.optJSONArray(i) == null ? new JSONArray() : opts.getJSONArray(i));
                    }
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            String pos = i < pre.length ? pre[i].trim() : "";
                            // A prefilled position that is not plain digits, such as "0,2" from a
                            // multiple answer, keeps ans_pos but leaves ans empty.
                            String ans = pos.matches("\\d+") ? optionQue.get(i).optString(Integer.parseInt(pos)) : "";
                            rows.put(new JSONObject().put("ans_pos", pos.isEmpty() ? "-1" : pos).put("ans", ans).put("text_ans", ""));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    // The tests run in order. multi_choice_question_multiple_speaking takes 1 from
                    // "multiple" before any writing test, and "up_writing" or "writing_at_end_up"
                    // give 3 ahead of the plain writing value 2.
                    int refer = type.contains("multiple") ? 1 : type.contains("no_option") ? 4 : type.contains("up_writing") || type.contains("writing_at_end_up") ? 3 : type.contains("writing") ? 2 : 0;
                    // Self-marking types in testing pass their type name as the style instead of
                    // "testing".
                    main = practice_all_view.getMultiChoiceQuestionView(0, a, optionQue,
                            type.endsWith("self_marking") && css.equals("testing") ? type : css,
                            items.toArray(new String[0]), text(rawData.getCorrect_answer()), refer, 0);
                    rec = speaking ? 1 : -1;
                    break;
                }

                /* Free writing */
                case "writing": case "listening_writing": case "single_speaking_writing": case "single_speaking_up_writing":
                case "writing_edit": case "writing_edit_image":
                    if (type.equals("writing_edit_image")) {
                        scrollLayout.addView(practice_all_view.getSingleImageview(q2));
                    }
                    p = speaking ? 1 : 0;
                    rec = speaking ? 0 : -1;
                    if (init) {
                        // writing_edit starts from question 2 as editable text. The other types
                        // join the prefill lines with newlines into one answer, or restore the
                        // stored whole text.
                        a.put(p, new JSONArray().put(user ? userText(rawData) : type.equals("writing_edit") ? q2 : pre.length != 0 ? TextUtils.join("\n", pre) : ""));
                    }
                    main = practice_all_view.getWritingView(p, q, true, css);
                    break;

                /* Write at the start / end of lines, optionally underlining words in them */
                case "writing_at_end": case "writing_at_end_up": case "single_image_writing_at_end":
                case "single_image_writing_at_end_speaking": case "single_image_writing_at_end_speaking_up":
                case "image_writing_at_end_up": case "writing_at_end_listening": case "writing_at_end_up_listening":
                case "writing_at_start": case "writing_at_end_speaking": case "writing_at_end_up_speaking":
                case "writing_at_end_speaking_up": case "writing_at_end_up_speaking_up": case "underline_text_writing_at_end":
                case "underline_text_writing_at_end_multi_color": case "writing_at_end_up_single_underline_text":
                case "multi_image_writing_at_start_end": case "multi_image_writing_at_start_up_end": {
                    boolean underline = type.contains("underline"), multiImage = type.startsWith("multi_image");
                    // where is 0 for writing at the start, 1 for writing at the end and 2 for the
                    // multi-image start and end pairs.
                    int where = multiImage ? 2 : type.equals("writing_at_start") ? 0 : 1;
                    p = speaking ? 1 : 0;
                    rec = speaking ? 0 : -1;
                    if (type.contains("image") && !multiImage) {
                        scrollLayout.addView(practice_all_view.getSingleImageview(q2));
                    }
                    if (type.endsWith("multi_color")) {
                        String[] colour = new String[opts.length()], name = new String[opts.length()];
                        for (int i = 0; i < opts.length(); i++) {
                            // Each option reads "colour@@name", so "#FF0000@@Verbs" gives colour
                            // #FF0000 and name Verbs. Without "@@" the name is empty.
                            colour[i] = opts.getString(i).split("@@")[0].trim();
                            name[i] = opts.getString(i).contains("@@") ? opts.getString(i).split("@@")[1].trim() : "";
                        }
                        scrollLayout.addView(practice_all_view.getColorChooseView(colour, name, css));
                    }
                    JSONArray images = nz(rawData.getQuestionArray_2());
                    // For multi-image types the items are shared out evenly per image, so 12 lines
                    // over 3 images gives 4 each. The integer division drops any remainder.
                    sub.setWordLength(multiImage && images.length() != 0 ? items.size() / images.length() : 0);
                    if (init) {
                        JSONArray lines = new JSONArray(), marks = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            String s = i < pre.length ? pre[i] : "";
                            lines.put(where == 2 ? new JSONObject().put("start", s).put("end", "") : s);
                            marks.put("");
                        }
                        JSONArray u = userJson(rawData);
                        // A stored speaking answer keeps its text under text_ans and goes to slot
                        // 1. Any other stored array replaces slot 0 whatever p is.
                        if (user && u != null && speaking) {
                            a.put(1, u.getJSONObject(0).getJSONArray("text_ans"));
                        } else if (user && u != null) {
                            a.put(0, u.get(0));
                        } else {
                            // Underline and multi-image types store a pair [lines, marks or
                            // images]. Plain types store just the lines.
                            a.put(p, underline || multiImage ? new JSONArray().put(lines).put(multiImage ? images : marks) : lines);
                        }
                    }
                    main = practice_all_view.getWritingAtStartAndEndView(p, where, a, items, underline, type.contains("_up") ? 1 : 0,
                            multiImage ? 1 : 0, underline, css);
                    break;
                }

                case "writing_lines":
                    if (init) {
                        // One prefilled line per item, empty where the prefill runs short.
                        a.put(0, padded(pre, items.size()));
                    }
                    main = practice_all_view.getWritingLinesView(items, a, 0, css);
                    break;

                /* Tables: rows {col_1..col_n} at [0], blank flags at [1], options at [2] */
                case "one_blank_table": case "two_blank_table": case "two_blank_table_listening": case "two_blank_table_speaking":
                case "two_blank_table_speaking_up": case "two_blank_table_speaking_up_writing": case "two_blank_table_up_writing_at_end":
                case "two_blank_table_up_writing_at_end_up": case "three_blank_table": case "three_blank_table_with_check":
                case "three_blank_table_listening_writing": case "three_blank_table_speaking": case "three_blank_table_speaking_up":
                case "three_blank_table_writing_at_end": case "three_blank_table_writing_up": case "three_blanks_table_listening":
                case "four_blank_table": case "four_blank_table_listening": case "four_blank_table_speaking":
                case "four_blank_table_speaking_up": case "four_blank_table_speaking_writing": case "writing_at_end_four_blanks_table":
                case "writing_at_end_up_four_blanks_table": case "five_blank_table": case "five_blank_table_listening":
                case "five_blank_table_speaking": case "five_blank_table_speaking_up": case "six_blank_table":
                case "six_blank_table_true_false": case "eight_blank_table": case "true_false_table":
                case "two_table_option": case "two_table_option_listening": case "two_table_option_speaking":
                case "two_table_option_speaking_up": case "three_table_option": case "three_table_option_speaking":
                case "four_table_option": case "five_table_option": case "seven_table_option":
                case "two_blank_table_tapescript": case "writing_at_end_option": case "writing_at_start_end_option": {
                    // sentences marks the end_option types. They build two columns (sentence,
                    // blank) per question line instead of splitting "@@" cells.
                    boolean sentences = type.endsWith("end_option");
                    boolean writing = type.contains("writing") && !sentences;
                    // A question starting with "--" has no header row. The marker is cut off
                    // before the rows are split.
                    boolean header = !sentences && !q.startsWith("--");
                    if (type.endsWith("tapescript")) {
                        scrollLayout.addView(practice_all_view.getTapScriptView(q2));
                    }
                    // Writing and speaking tables keep the table in slot 1. wr is 2 when both
                    // apply, so the writing box never lands on the recording in slot 0.
                    p = speaking || writing ? 1 : 0;
                    rec = speaking ? 0 : -1;
                    wr = writing ? (speaking ? 2 : 0) : -1;
                    if (init) {
                        String[] rows = (q.startsWith("--") ? q.substring(2) : q).split("\r?\n");
                        // The column count comes from the type name. Types without a fixed count
                        // use the cells of the first row, so "Name@@Age@@Town" gives 3.
                        int cols = sentences ? 2 : getTableInt(type) != 0 ? getTableInt(type) : rows[0].split("@@", -1).length;
                        ArrayList<String[]> columns = new ArrayList<>();
                        for (int c = 0; c < cols; c++) {
                            // Columns are gathered one at a time, skipping the header row when
                            // there is one, and short rows are padded with empty cells.
                            String[] column = new String[rows.length - (header ? 1 : 0)];
                            for (int r = 0; r < column.length; r++) {
                                String[] cells = sentences ? new String[]{rows[r], ""} : rows[r + (header ? 1 : 0)].split("@@", -1);
                                column[r] = c < cells.length ? cells[c].trim() : "";
                            }
                            columns.add(column);
                        }
                        // byCount maps a column count to a type name that getTableChildArray
                        // knows, so any table with n columns is built as the n-column kind. Counts
                        // above 8 are treated as 8.
                        String[] byCount = {"one_blank_table", "two_blank_table", "three_blank_table", "four_blank_table",
                                "five_blank_table", "six_blank_table", "seven_table_option", "eight_blank_table"};
                        JSONArray table = new JSONArray().put(new JSONArray()).put(new JSONArray());
                        ArrayList<Object> head = new ArrayList<>();
                        // The first line is always passed as the header candidate. getTableArray
                        // uses it only when header is true.
                        head.add(rows[0].split("@@", -1));
                        // The header becomes row 0 with every flag false, so it is never a blank,
                        // and the data rows follow from index 1.
                        if (header) {
                            table = getTableArray(0, "", head, table, false);
                        }
                        // Every row object gets col_1..col_n from the question cells. The flag
                        // array marks true each cell that is empty in the question, which is the
                        // blank the student fills. The row count is the length of the shortest
                        // column.
                        table = getTableArray(1, byCount[Math.min(cols, 8) - 1], new ArrayList<Object>(columns), table, false);
                        // The options list is stored as the third entry of the table.
                        table.put(2, opts);
                        JSONArray u = userJson(rawData);
                        // A stored table may be nested one level deeper. Keys present in each
                        // stored row overwrite the built cells of the row at the same index.
                        if (user && u != null) {
                            Object stored = speaking ? u.getJSONObject(0).getJSONArray("text_ans").opt(0) : u.get(0);
                            JSONArray filled = stored instanceof JSONArray ? (JSONArray) stored : new JSONArray();
                            filled = filled.opt(0) instanceof JSONArray ? filled.getJSONArray(0) : filled;
                            for (int r = 0; r < filled.length() && r < table.getJSONArray(0).length(); r++) {
                                JSONObject row = filled.optJSONObject(r) == null ? new JSONObject() : filled.getJSONObject(r);
                                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    table.getJSONArray(0).getJSONObject(r).put(key, row.getString(key));
                                }
                            }
                        } else {
                            // Without a stored table, prefill values fill the blank cells in
                            // reading order until the prefill runs out. With blanks at row 0
                            // column 1 and row 1 column 0 and pre ["x","y"], the first gets x and
                            // the second y.
                            for (int r = 0, k = 0; r < table.getJSONArray(0).length(); r++) {
                                for (int c = 0; c < table.getJSONArray(1).getJSONArray(r).length(); c++) {
                                    if (table.getJSONArray(1).getJSONArray(r).getBoolean(c) && k < pre.length) {
                                        table.getJSONArray(0).getJSONObject(r).put("col_" + (c + 1), pre[k++]);
                                    }
                                }
                            }
                        }
                        a.put(p, table);
                    }
                    // The option mode is 1 when options exist, 2 for true/false tables and 0
                    // otherwise. The header index is 0 when there is a header and -1 when there is
                    // none.
                    main = practice_all_view.getTableView(a, header, header ? 0 : -1,
                            opts.length() != 0 ? 1 : type.contains("true_false") ? 2 : 0, p, true, css);
                    break;
                }

                /* True / false statements {question, true_false (-1, 1 true, 0 false), ans, text_ans} */
                case "true_false": case "true_false_a_g": case "true_false_correct_incorrect": case "true_false_left_align":
                case "true_false_listening": case "true_false_listening_left_align": case "true_false_listening_simple":
                case "true_false_listening_simple_left_align": case "true_false_listening_symbol": case "true_false_simple":
                case "true_false_simple_left_align": case "true_false_simple_left_align_listening": case "true_false_speaking":
                case "true_false_speaking_left_align": case "true_false_speaking_simple": case "true_false_speaking_simple_left_align":
                case "true_false_speaking_up": case "true_false_speaking_up_left_align": case "true_false_speaking_up_simple":
                case "true_false_speaking_up_simple_left_align": case "true_false_speaking_up_writing":
                case "true_false_speaking_up_writing_left_align": case "true_false_speaking_up_writing_simple":
                case "true_false_speaking_up_writing_simple_left_align": case "true_false_speaking_writing":
                case "true_false_speaking_writing_left_align": case "true_false_speaking_writing_simple":
                case "true_false_speaking_writing_simple_left_align": case "true_false_symbol": case "true_false_symbol_reading":
                case "true_false_symbol_speaking": case "true_false_writing_at_end": case "true_false_writing_at_end_all_symbol":
                case "true_false_writing_at_end_left_align": case "true_false_writing_at_end_listening":
                case "true_false_writing_at_end_listening_left_align": case "true_false_writing_at_end_listening_simple":
                case "true_false_writing_at_end_listening_simple_left_align": case "true_false_writing_at_end_select_option":
                case "true_false_writing_at_end_select_option_left_align": case "true_false_writing_at_end_select_option_simple":
                case "true_false_writing_at_end_select_option_simple_left_align": case "true_false_writing_at_end_simple":
                case "true_false_writing_at_end_simple_left_align": {
                    ArrayList<JSONArray> selectOptions = new ArrayList<>();
                    // Each statement uses its own option array when the options hold one at that
                    // index, and the whole options list otherwise.
                    for (int i = 0; i < items.size(); i++) {
                        selectOptions.add(opts.optJSONArray(i) != null ? opts.getJSONArray(i) : opts);
                    }
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            String v = i < pre.length ? pre[i].trim() : "";
                            // Only "0" or "1" prefill a mark. Anything else leaves -1.
                            rows.put(new JSONObject().put("question", items.get(i)).put("true_false", v.matches("[01]") ? Integer.parseInt(v) : -1).put("ans", "").put("text_ans", ""));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    // The labels follow the type name, tested in this order: symbols, then
                    // Correct/Incorrect, then True/False.
                    String[] labels = type.contains("symbol") ? new String[]{"\u2713", "\u2717"}
                            : type.contains("correct_incorrect") ? new String[]{"Correct", "Incorrect"} : new String[]{"True", "False"};
                    // select_option is tested before writing, so
                    // true_false_writing_at_end_select_option gets mode 2 rather than the plain
                    // writing mode 1.
                    main = practice_all_view.getTrueFalseView(0, a, type.contains("select_option") ? 2 : type.contains("writing") ? 1 : 0,
                            type.contains("simple") ? 0 : 1, type.contains("left_align") ? 1 : 0, labels, -1, selectOptions, css);
                    rec = speaking ? 1 : -1;
                    break;
                }

                /* One radio choice per statement {question, options, selected} */
                case "true_false_radio": case "true_false_radio_listening":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            String v = i < pre.length ? pre[i].trim() : "";
                            // Every row shares the same options. The prefill gives the selected
                            // index, or -1 when it is not a number.
                            rows.put(new JSONObject().put("question", items.get(i)).put("options", opts).put("selected", v.matches("\\d+") ? Integer.parseInt(v) : -1));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    main = practice_all_view.getMultipleRadioView(0, a, css);
                    break;

                /* Tick boxes {name, checked} */
                case "single_tick": case "single_tick_writing": case "single_tick_reading": case "single_tick_listening":
                case "listening_tick": case "multiple_tick": case "multiple_tick_listening":
                    if (init) {
                        // Tick rows carry the item text under "name". The prefill lists the ticked
                        // indexes, or a stored tick array replaces the rows.
                        a.put(0, checks(items, "name", pre, userJson(rawData), user));
                    }
                    main = practice_all_view.getTickView(type.startsWith("single") ? 0 : 1, 1, 0, a, css);
                    // Only single_tick_writing adds a writing box, in slot 1 after the ticks.
                    wr = type.endsWith("writing") ? 1 : -1;
                    break;

                /* Tick and write {check, text_ans} */
                case "multiple_tick_writing":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        // Rows follow the options, not the question items: one unticked row with
                        // empty text per option.
                        for (int i = 0; i < opts.length(); i++) {
                            rows.put(new JSONObject().put("check", false).put("text_ans", ""));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q));
                    // The option count is passed as text.
                    main = practice_all_view.getMultiselectWritingView(a, 0, strings(opts).toArray(new String[0]), String.valueOf(opts.length()), css);
                    break;

                case "listening":
                case "reading":
                    main = practice_all_view.getOnlyTextView(q);
                    break;

                /* Listen, then record {qpath, qplayed, recorded, played, path} */
                case "listening_speaking":
                    if (init) {
                        JSONArray rows = new JSONArray();
                        // Prompt audios come from the question array, or else from the lines of
                        // the practice audio. An empty audio text gives no rows.
                        ArrayList<String> audios = items(rawData.getQuestionArray(), audio);
                        for (int i = 0; i < audios.size(); i++) {
                            // When restoring, each row takes the prefill entry at its index. Past
                            // the end of that list it falls back to the whole-practice recording
                            // path.
                            String path = user ? (i < pre.length ? pre[i] : userPath(rawData)) : "";
                            rows.put(new JSONObject().put("qpath", audios.get(i)).put("qplayed", false).put("path", path).put("recorded", !path.isEmpty()).put("played", false));
                        }
                        a.put(0, rows);
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q));
                    main = practice_all_view.getListeingSpeakingView(css);
                    break;

                case "can_do_statements":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        for (String s : items) {
                            rows.put(new JSONObject().put("question", s).put("selection", 0).put("extra_text", ""));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    main = practice_all_view.getCanDoStatementView(css, 0);
                    break;

                case "underline_pair":
                    if (init) {
                        JSONArray u = userJson(rawData);
                        // Underline pairs start empty unless a stored pair array exists.
                        a.put(0, user && u != null ? u.getJSONArray(0) : new JSONArray());
                    }
                    main = practice_all_view.getUnderLinePairView(q, css);
                    break;

                /* Conversation lines {question, text_ans: one answer per "@@"} */
                case "conversation": case "conversation_simple": case "conversation_simple_multi_blank":
                case "conversation_simple_multi_blank_no_submit": case "single_speaking_up_conversation_simple_view":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        // k runs across all lines, so prefill answers are dealt to the gaps in
                        // order. Lines "A @@" and "B @@ @@" with pre [x,y,z] give [x] and [y,z].
                        for (int i = 0, k = 0; i < items.size(); i++) {
                            JSONArray gaps = new JSONArray();
                            for (int g = 0; g < items.get(i).split("@@", -1).length - 1; g++) {
                                gaps.put(k < pre.length ? pre[k++] : "");
                            }
                            rows.put(new JSONObject().put("question", items.get(i)).put("text_ans", gaps));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    // Only the plain conversation type uses the conversation layout. The simple
                    // and view variants use the chat layout.
                    main = type.equals("conversation") ? practice_all_view.getConversationView(0, a, css) : practice_all_view.getConversationChatView(0, a, css);
                    rec = speaking ? 1 : -1;
                    break;

                /* Pictures with writing boxes {image, text_one, ans_one, text_two, ans_two} */
                case "image_box_writing": case "image_two_box_writing": case "image_box_writing_listening": case "image_box_listening_speaking":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            // Row i pairs image i with label i of questions 2 and 3. The prefill
                            // goes only into the first box.
                            rows.put(new JSONObject().put("image", items.get(i)).put("text_one", nz(rawData.getQuestionArray_2()).optString(i))
                                    .put("ans_one", i < pre.length ? pre[i] : "").put("text_two", nz(rawData.getQuestionArray_3()).optString(i)).put("ans_two", ""));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    // The first int is 1 for two boxes, 3 for speaking and 2 otherwise, with
                    // two_box tested first.
                    main = practice_all_view.getImageView(type.contains("two_box") ? 1 : speaking ? 3 : 2, 0, a, 2, css);
                    rec = speaking ? 1 : -1;
                    break;

                /* Choose a picture {checked} */
                case "multi_image_option":
                    if (init) {
                        // Picture choices carry only the checked flag, with no name key.
                        a.put(0, checks(items, null, pre, userJson(rawData), user));
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q2));
                    main = practice_all_view.getMultiImageSelectionView(0, 2, nz(rawData.getQuestionArray()), 0, css);
                    break;

                case "family_tree":
                    // The family tree always has 13 answer slots. They are prefilled from pre in
                    // order and empty past its end.
                    for (int i = 0; init && i < 13; i++) {
                        a.put(i, i < pre.length ? pre[i] : "");
                    }
                    main = practice_all_view.getFamilyTreeView(0, a, css);
                    break;

                /* Drawing on a picture: [0] the drawing (or [1] with a recording at [0]) */
                case "draw_image": case "draw_image_listening": case "draw_image_writing": case "draw_image_writing_at_end":
                case "draw_image_writing_email": case "draw_image_speaking": case "draw_image_speaking_up":
                case "draw_image_speaking_single_image": case "draw_image_speaking_up_single_image":
                    p = speaking ? 1 : 0;
                    rec = speaking ? 0 : -1;
                    // Writing variants add a box in slot 1 after the drawing in slot 0. Speaking
                    // variants move the drawing to slot 1 and put the recording in slot 0. No type
                    // here is both.
                    wr = type.contains("writing") ? 1 : -1;
                    if (init) {
                        a.put(p, new JSONArray().put(user ? userText(rawData) : ""));
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q));
                    // The drawing view receives the slot array itself, so its edits land in a.
                    main = practice_all_view.getDrawImageView(p, a.getJSONArray(p), css, q2, 0);
                    break;

                case "draw_multiple_image_in_table":
                    // One drawing per entry of question array 2, with the answers padded to that
                    // count.
                    sub.setfList(strings(nz(rawData.getQuestionArray_2())));
                    if (init) {
                        a.put(0, padded(pre, sub.getfList().size()));
                    }
                    main = practice_all_view.getDrawImageRecyclerview(0, 2, css);
                    break;

                /* Underline words: a Gson map "n_<i>" -> Position at [0][0] */
                case "underline_text": case "underline_text_listening": case "underline_text_speaking": case "underline_text_speaking_down":
                case "underline_text_writing_speaking": case "underline_text_writing":
                    if (init) {
                        JSONArray u = userJson(rawData);
                        // The fallback wraps the stored text, which holds the Gson map of
                        // underlines, in a one-item array.
                        a.put(0, user && u != null ? u.getJSONArray(0) : new JSONArray().put(user ? userText(rawData) : ""));
                    }
                    main = practice_all_view.getUnderlineView(q, 0, css);
                    rec = speaking ? 1 : -1;
                    // With both speaking and writing, the recording takes slot 1 and the writing
                    // slot 2. Writing alone takes slot 1.
                    wr = type.contains("writing") ? (speaking ? 2 : 1) : -1;
                    break;

                /* Underline in each sentence {title, text, underline, text_title, text_ans, image} */
                case "underline_text_multiple": case "underline_text_multiple_writing_speaking": case "underline_text_image":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            // Rows are numbered from 1 for display.
                            rows.put(new JSONObject().put("title", (i + 1) + ".").put("text", items.get(i)).put("underline", "")
                                    .put("text_title", "").put("text_ans", "").put("image", nz(rawData.getQuestionArray_2()).optString(i)));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    main = type.endsWith("image") ? practice_all_view.getUnderlineViewWithImage(0, css) : practice_all_view.getUnderlineViewMultiple(0, css);
                    rec = speaking ? 1 : -1;
                    break;

                case "set_in_sequence":
                    // The prefill is the order to restore. With no prefill the order starts empty.
                    if (init && pre.length != 0) {
                        a.put(0, new JSONArray(pre));
                    } else if (init) {
                        a.put(0, new JSONArray());
                    }
                    main = practice_all_view.getSequenceView(q, 0, css);
                    break;

                /* Clocks: answers at [0], the times at [1] */
                case "clock_view": case "clock_view_speaking":
                    if (init) {
                        // Slot 1 keeps the clock times from the items. The answers in slot 0 are
                        // padded to the same count.
                        a.put(0, padded(pre, items.size())).put(1, new JSONArray(items));
                    }
                    main = practice_all_view.getClockView(0, css);
                    rec = speaking ? 2 : -1;
                    break;

                case "set_in_order_vertical": case "set_in_order_vertical_listening":
                    // The list is built once per raw data and kept in its sub data, so a reordered
                    // list survives a rebuild of the view.
                    if (sub.getModelList() == null) {
                        // the stored order is the ";"-separated user_answer that getModelList reads
                        sub.setModelList(getModelList(q, user && !text(rawData.getUser_answer()).trim().isEmpty() ? "checking" : "testing", rawData));
                    }
                    main = practice_all_view.getSwipeListItemsRecyclerview(sub.getModelList(), css);
                    break;

                /* Quiz questions {question, total_option, answer, option_a..} */
                case "create_quiz":
                    if (init) {
                        JSONArray u = userJson(rawData), rows = new JSONArray();
                        // Question 2 gives how many quiz questions to create (1 when it is not a
                        // number), and question 3 the options per question, 1 to 6 with 4 as
                        // default. getgenJSONobject adds option_a up to the letter of that count.
                        for (int i = 0; i < (q2.trim().matches("\\d+") ? Integer.parseInt(q2.trim()) : 1); i++) {
                            String options = q3.trim().matches("[1-6]") ? q3.trim() : "4";
                            rows.put(getgenJSONobject(options, new JSONObject().put("question", "").put("total_option", options).put("answer", -1)));
                        }
                        a.put(0, user && u != null ? u.getJSONArray(0) : rows);
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q));
                    main = practice_all_view.getCreateQuizView(0, css);
                    break;

                case "drag_drop": case "drag_drop_speaking_up":
                    if (init) {
                        a.put(0, new JSONArray().put(user ? userText(rawData) : ""));
                    }
                    // q3 sets the background colour when it starts with "#", otherwise white. The
                    // text colour, size and the other colours are fixed.
                    main = practice_all_view.getDragAndDropOnImageView(0, a, q2, items.toArray(new String[0]), "#000000", "14",
                            q3.trim().startsWith("#") ? q3.trim() : "#FFFFFF", "#264B82", "#FFFFFF", css);
                    rec = speaking ? 1 : -1;
                    break;

                case "upload_ppt":
                    if (init) {
                        // In testing the list starts with one empty entry for the picker to fill.
                        a.put(0, new JSONArray(user ? pre : new String[]{""}));
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q));
                    // In checking mode the button shows the first filled file. While answering it
                    // opens the document picker, whose result arrives in onActivityResult.
                    main = practice_all_view.getAddPPTView(css.equals("checking") ? v -> showPPT(getOnlyFilledArray(a.optJSONArray(0)))
                            : v -> fireIntentForGetPpt(), 0, a.getJSONArray(0), css);
                    break;

                case "record_video":
                    if (init) {
                        a.put(0, new JSONArray().put(user ? userText(rawData) : ""));
                    }
                    scrollLayout.addView(practice_all_view.getOnlyTextView(q));
                    main = practice_all_view.getUploadURLview(0, css);
                    break;

                /* Board game: title, dice with the rules, and the players' cards */
                case "board_game":
                    if (!text(practiceData.getGroup_material()).isEmpty()) {
                        scrollLayout.addView(practice_all_view.getOnlyTextView(practiceData.getGroup_material()));
                    }
                    // The dice view takes its rules from question 3.
                    scrollLayout.addView(practice_all_view.getDiceView(q3));
                    // The role cards come from the practice's groups and all its raw rows, not
                    // only from this row.
                    main = practice_all_view.getRoleCardView(practiceData.getGroupArray(), listener, practiceData.getPractice_raw_dataList(),
                            css, new String[]{}, 2, 0);
                    break;

                default:
                    // Unknown types fall back to the plain question text.
                    main = practice_all_view.getOnlyTextView(q);
                    break;
            }

            // main is added after any views a branch already placed, such as audio, pictures or
            // the colour chooser, so those stay above it.
            scrollLayout.addView(main);
            if (wr >= 0) {
                // The writing box answer is set to one empty text only when the array was empty on
                // entry.
                if (init) {
                    a.put(wr, new JSONArray().put(""));
                }
                scrollLayout.addView(practice_all_view.getWritingView(wr, "", true, css));
            }
            if (type.equals("draw_image_writing_email")) {
                // sends the drawing ([0]) with the addresses written in the box ([1])
                scrollLayout.addView(practice_all_view.getSendEmailView(v -> sendEmail(Utils.getBitmapFromString(a.optJSONArray(0).optString(0)),
                        a.optJSONArray(1).optString(0)), css));
            }
            // The recording object starts as recorded when a stored whole-practice path exists.
            if (rec >= 0) {
                if (init) {
                    String path = user ? userPath(rawData) : "";
                    a.put(rec, new JSONArray().put(new JSONObject().put("path", path).put("recorded", !path.isEmpty()).put("played", false)));
                }
                // A recording of the whole practice goes above it for the "_up" types
                scrollLayout.addView(practice_all_view.getRecordingView(rec, a), type.contains("_up") ? scrollLayout.indexOfChild(main) : scrollLayout.getChildCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSON failure, a main view that was built but not yet added is still shown,
            // so the screen keeps what succeeded.
            if (main != null && main.getParent() == null) {
                scrollLayout.addView(main);
            }
        }

        if (flag == 1) {
            // The builder scrolls by itself; getReturnView leaves flag 1 unwrapped
            LinearLayout inner = scrollLayout;
            scrollLayout = new LinearLayout(this);
            scrollLayout.addView(inner);
        }
        // depView is passed only while it has no parent, because a view can belong to one parent
        // at a time.
        return getReturnView(scrollLayout, extraLayout, flag, 0, depView != null && depView.getParent() == null ? depView : null, css);
    }

    /**
     * Null-safe text: null becomes the empty string.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Null-safe array: null becomes a new empty array, so callers can take its length without
     * checks.
     */
    private static JSONArray nz(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    /**
     * The entries of array as strings or, when it is empty, the non-blank lines of text.
     */
    private static ArrayList<String> items(JSONArray array, String text) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } else {
            for (String line : text.split("\r?\n")) {
                if (!line.trim().isEmpty()) {
                    list.add(line);
                }
            }
        }
        return list;
    }

    /**
     * The entries as strings. An empty or null array gives an empty list, because the fallback
     * text is empty.
     */
    private static ArrayList<String> strings(JSONArray array) {
        return items(array, "");
    }

    /**
     * Match items show only the text after "#@", so "3#@Paris" becomes "Paris".
     */
    private static ArrayList<String> names(JSONArray array) {
        ArrayList<String> list = items(array, "");
        for (int i = 0; i < list.size(); i++) {
            // Only the part after the first "#@" is kept, so "3#@Paris#@x" also gives "Paris".
            list.set(i, list.get(i).contains("#@") ? list.get(i).split("#@")[1].trim() : list.get(i).trim());
        }
        return list;
    }

    /**
     * Exactly size entries: longer value lists are cut, shorter ones padded with empty text.
     */
    private static JSONArray padded(String[] values, int size) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++) {
            array.put(i < values.length ? values[i] : "");
        }
        return array;
    }

    /**
     * One {key: item, checked} object per item; the stored answer is either those objects or the
     * ";"-separated indexes of the ticked items.
     */
    private static JSONArray checks(ArrayList<String> items, String key, String[] ticked, JSONArray stored, boolean user) throws JSONException {
        // A stored tick array replaces the built rows entirely.
        if (user && stored != null) {
            return stored.getJSONArray(0);
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            // Ticked indexes are compared as text, so " 2" with a space does not tick row 2.
            JSONObject row = new JSONObject().put("checked", Arrays.asList(ticked).contains(String.valueOf(i)));
            rows.put(key == null ? row : row.put(key, items.get(i)));
        }
        return rows;
    }

    /**
     * The student's answer when it is stored in the shape of the answer array (its first entry an
     * array), else null.
     */
    private static JSONArray userJson(Practice_Raw_Data raw) {
        JSONArray u = raw.getUseranswerArray();
        // Accepted shapes are a first entry that is an array, or a first object whose text_ans is
        // an array. For example [[...]] and [{"text_ans":[...]}] pass, while ["text"] gives null.
        return u != null && u.opt(0) instanceof JSONArray || u != null && speakingAnswer(u) ? u : null;
    }

    private static boolean speakingAnswer(JSONArray u) {
        return u.opt(0) instanceof JSONObject && u.optJSONObject(0).opt("text_ans") instanceof JSONArray;
    }

    /**
     * The student's answer as a list: a lone string, or the text_ans of a lone recording object,
     * split on ";"; otherwise one entry per stored value (an object gives its path).
     */
    private static String[] userAnswers(Practice_Raw_Data raw) {
        JSONArray u = nz(raw.getUseranswerArray());
        if (u.length() == 1 && u.opt(0) instanceof String) {
            return u.optString(0).split(";", -1);
        }
        if (u.length() == 1 && u.opt(0) instanceof JSONObject && u.optJSONObject(0).opt("text_ans") instanceof String) {
            return u.optJSONObject(0).optString("text_ans").split(";", -1);
        }
        if (u.length() != 0) {
            String[] values = new String[u.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = u.opt(i) instanceof JSONObject ? u.optJSONObject(i).optString("path") : u.optString(i);
            }
            return values;
        }
        // With no array, the flat user_answer is split on ";" keeping empty parts, so "a;;b" gives
        // three entries.
        return text(raw.getUser_answer()).trim().isEmpty() ? new String[0] : raw.getUser_answer().split(";", -1);
    }

    /**
     * The student's whole answer as one text (free writing, a picture or file address).
     */
    private static String userText(Practice_Raw_Data raw) {
        JSONArray u = nz(raw.getUseranswerArray());
        if (u.opt(0) instanceof JSONObject) {
            JSONObject o = u.optJSONObject(0);
            // text_ans may be an array, whose first entry is used, or a plain string.
            return o.opt("text_ans") instanceof JSONArray ? o.optJSONArray("text_ans").optString(0) : o.optString("text_ans");
        }
        return u.length() != 0 ? u.optString(0) : text(raw.getUser_answer());
    }

    /**
     * The address of the student's recording of the whole practice.
     */
    private static String userPath(Practice_Raw_Data raw) {
        JSONArray u = nz(raw.getUseranswerArray());
        return u.opt(0) instanceof JSONObject ? u.optJSONObject(0).optString("path") : "";
    }

    /**
     * Draws the picture onto a white bitmap of the same size so transparent parts come out white
     * in the JPEG, saves it at quality 50 under one fixed file name, and offers it through a
     * chooser with the partner list as text. Because the name is fixed, each send overwrites the
     * previous image.
     */
    private void sendEmail(Bitmap bit, String emails) {
        Bitmap bitmap = bit;
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);

        File mediaDir = new File(Environment.getExternalStorageDirectory(), ".IEUK/Images");
        if (!mediaDir.exists()) {

            mediaDir.mkdirs();
        }

        File file = new File(mediaDir, "tempimage" + ".jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BaseActivity.this, "Unable to save image", Toast.LENGTH_SHORT).show();
            return;
        }

        // The share goes ahead only when the image was written. The mail app reads it through
        // the app's file provider.
        Uri uri = CameraUtils.getOutputMediaFileUri(this, file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Show poster to teacher");

        emailIntent.putExtra(Intent.EXTRA_TEXT, "List of partners : " + emails);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        emailIntent.setType("image/*");
        startActivity(Intent.createChooser(emailIntent, "Send email using"));

    }

    private void fireIntentForGetPpt(){

        String[] mimeTypes =
                {"application/vnd.ms-powerpoint","application/vnd.openxmlformats-officedocument.presentationml.presentation"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent,"Select PPT File"), GET_PPT_FILE);
    }

    /**
     * Opens a full-screen dialog that cannot be cancelled, so only the close card dismisses it.
     * The first file address is loaded into a WebView with JavaScript on. An empty list or a blank
     * first entry shows a toast instead.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showPPT(JSONArray onlyfilledArray){
        try {
            if (onlyfilledArray.length()!=0 && !onlyfilledArray.getString(0).trim().isEmpty()){
                Dialog PPT_Dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Black_NoTitleBar);
                PPT_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                View Ppt_View = LayoutInflater.from(BaseActivity.this).inflate(R.layout.ppt_viewer, null);

                WebView ppt_web_view=(WebView)Ppt_View.findViewById(R.id.web);
                // progress is the shared field that Callback toggles, so it is assigned before the
                // client is attached.
                progress=(ProgressBar)Ppt_View.findViewById(R.id.progress);
                CardView close_ppt_view=(CardView) Ppt_View.findViewById(R.id.close_ppt_view);

                ppt_web_view.getSettings().setLoadWithOverviewMode(true);
                ppt_web_view.getSettings().setUseWideViewPort(true);
                ppt_web_view.getSettings().setJavaScriptEnabled(true);
                ppt_web_view.setHorizontalScrollBarEnabled(false);
                ppt_web_view.setWebViewClient(new BaseActivity.Callback());
                // Cache and history are cleared so each file opens from a fresh WebView state.
                ppt_web_view.clearCache(true);
                ppt_web_view.clearHistory();

                // The file is rendered through the Google Docs viewer
                ppt_web_view.loadUrl("https://docs.google.com/gview?embedded=true&url=" +Uri.encode(onlyfilledArray.getString(0)));
                close_ppt_view.setOnClickListener(v -> PPT_Dialog.dismiss());

                PPT_Dialog.setContentView(Ppt_View);
                PPT_Dialog.setCancelable(false);
                PPT_Dialog.show();

            }else{
                Toast.makeText(BaseActivity.this,"File not available",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the entries whose text is not blank, in their original order.
     */
    private JSONArray getOnlyFilledArray(JSONArray jsonArray){
        JSONArray mArray=new JSONArray();
        if (jsonArray.length()!=0)
                for (int bs = 0; bs < jsonArray.length(); bs++) {
                    try {
                        if (!jsonArray.getString(bs).trim().isEmpty()){
                            mArray.put(jsonArray.getString(bs));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        return mArray;
    }

    /**
     * Joins each pair's name and ansname with the separator. For example
     * {"name":"cat","ansname":"gato"} with " - " gives "cat - gato".
     */
    private JSONArray getMatchAnswerMixQue(JSONArray jsonArray,String separatesymbl){
        JSONArray newJsonArray=new JSONArray();
        try {
            for (int ft=0; ft<jsonArray.length(); ft++){
                JSONObject matcObj=jsonArray.getJSONObject(ft);
                String tt=matcObj.getString("name")+separatesymbl+matcObj.getString("ansname");
                newJsonArray.put(tt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJsonArray;
    }

    private boolean checkSelfQuestion(String answer_saved){
        if (answer_saved.contains("\n")){
            String[]splitSavedAnswer=answer_saved.split("\n");
            for (String que:splitSavedAnswer){
                String[] spswDoubesta=que.split("@@");
                if (spswDoubesta.length>2){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * True when the text contains the literal "^$^". contains does not treat it as a regular
     * expression.
     */
    private boolean checkSelfQuestionCapDolor(String answer_saved){
        if (answer_saved.contains("^$^")){
            return true;
        }
        return false;
    }

    /**
     * Looks up the source practice of a dependent practice in task_dataArrayList. A practice that
     * is not dependent gives null. An id such as "t1_p2_3_2" picks task index 2 and practice index
     * 1.
     */
    protected Practice_Data getpreviewparentofparentdata(Practice_Data practice_data){

        if (practice_data!=null && practice_data.isIs_dependent()){

            // Dependent id parts: index 2 is the task number, index 3 the practice number (both 1-based)
            String str[]=practice_data.getDependent_practise_id().split("_");
            // The id needs at least four "_" parts with numbers in parts 2 and 3. A number past
            // the end of a list throws instead of returning null.
            if (str.length!=0){
                if (task_dataArrayList.get(Integer.parseInt(str[2])-1)!=null &&
                        task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().size()!=0){

                    if (task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1)!=null){
                        return (Practice_Data) task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1);
                    }
                }
            }
        }

        return null;

    }

    /**
     * The same lookup, run against the list passed in instead of the field.
     */
    protected Practice_Data getpreviewparentofparentdata(Practice_Data practice_data, ArrayList<Task_Data>task_dataArrayList){

        if (practice_data!=null && practice_data.isIs_dependent()){

            String str[]=practice_data.getDependent_practise_id().split("_");
            if (str.length!=0){
                if (task_dataArrayList.get(Integer.parseInt(str[2])-1)!=null &&
                        task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().size()!=0){

                    if (task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1)!=null){
                        return (Practice_Data) task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1);
                    }
                }
            }
        }

        return null;

    }

    private String getGeneratedTableQue(JSONArray optionQueArray,String keycolumn,String actualQue){
        String tableQue=actualQue;
        try {
            for (int l = 0; l < optionQueArray.length(); l++) {
                JSONObject obj = optionQueArray.getJSONObject(l);
                if (!obj.getString(keycolumn).trim().isEmpty()){
                    if (tableQue.trim().isEmpty()) {
                        tableQue = obj.getString(keycolumn);
                    } else {
                        tableQue = tableQue + " @@ " + obj.getString(keycolumn);
                    }
                }else{
                    if (tableQue.length()==0){
                        tableQue="\u00A0";
                    }else{
                        tableQue=tableQue+ " @@ " + obj.getString(keycolumn);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tableQue;
    }

    private JSONArray getFilteredList(JSONArray studentarray,String[] convertallmixedarray){
        for (int l=0; l<convertallmixedarray.length; l++) {
            try {
                String columnkey = "col_" + convertallmixedarray[l].trim();
                JSONArray otherarray = new JSONArray();
                for (int p = 0; p < studentarray.length(); p++) {
                    JSONObject jsonObject = studentarray.getJSONObject(p);
                    if (!jsonObject.getString(columnkey).trim().isEmpty()){
                        otherarray.put(jsonObject);
                    }else{
                        otherarray.put(jsonObject);
                    }
                }
                studentarray=otherarray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return studentarray;
    }

    /**
     * Adds empty option_a up to the letter of colu by recursing down to "1", so "3" adds option_a,
     * option_b and option_c. Any other text adds nothing.
     */
    private JSONObject getgenJSONobject(String colu,JSONObject obj){
        try {
            switch (colu){
                case "6":
                    getgenJSONobject("5",obj);
                    obj.put("option_f","");
                    break;
                case "5":
                    getgenJSONobject("4",obj);
                    obj.put("option_e","");
                    break;
                case "4":
                    getgenJSONobject("3",obj);
                    obj.put("option_d","");
                    break;
                case "3":
                    getgenJSONobject("2",obj);
                    obj.put("option_c","");
                    break;
                case "2":
                    getgenJSONobject("1",obj);
                    obj.put("option_b","");
                    break;
                case "1":
                    obj.put("option_a","");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Lays the options out as table rows. getExactTableColumn gives the column count, or two
     * digits when the last row is shorter. getGeneratedArray builds the full rows first and then
     * the short last row. For 23 options and "95", rows start at 0 and 9 with nine cells each, and
     * a last row of 5 starts at 18.
     */
    private JSONArray getOptionTableArray(ArrayList<JSONArray> listGroup, Task_Data task,
                                          Practice_Data practice_data, Practice_Raw_Data practice_raw_data) {

        JSONArray lastArray = new JSONArray();
        try {
            lastArray.put(0,new JSONArray());
            lastArray.put(1,new JSONArray());
            String divideNumber = getExactTableColumn(listGroup.size(),task,practice_data,practice_raw_data);
            // A one-digit result means the options divide evenly into rows.
            if (divideNumber.length() == 1) {
                int columnWise = Integer.valueOf(divideNumber);
                int MainCont=1;
                lastArray=getGeneratedArray(MainCont,columnWise,listGroup,lastArray, listGroup.size());
            } else {
                // First digit: columns of the full rows, second digit: columns of the last row
                int MainCont=1;
                int insidCont=0;
                int fstColumn=Integer.parseInt(String.valueOf(divideNumber.charAt(0)));
                int scndCOlumn=Integer.parseInt(String.valueOf(divideNumber.charAt(1)));
                lastArray=getGeneratedArray(MainCont,fstColumn,listGroup,lastArray, listGroup.size()- scndCOlumn);
                lastArray=getGeneratedArray(insidCont,scndCOlumn,listGroup,lastArray, listGroup.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastArray;
    }

    private JSONArray getActualWrtingAtEndArray(int maxLength, Practice_Data practiceData, JSONArray jsonArray) {
        JSONArray afterSubmitJson = new JSONArray();
        try {

            String[] spl = ((Practice_Raw_Data) practiceData.getPractice_raw_dataList().get(maxLength)).getQuestion().split("\n");
            List<String>queList=Arrays.asList(spl);

            JSONArray newJsonArray=new JSONArray(jsonArray.toString());
            for (int i=0; i<queList.size(); i++){
                if (queList.get(i).contains("@@")){

                    if (newJsonArray.length()<queList.size()){
                        afterSubmitJson.put(newJsonArray.get(i-1));
                    }else if (i<newJsonArray.length()){
                        afterSubmitJson.put(newJsonArray.get(i));
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return afterSubmitJson;
    }

    /**
     * Adds one row per step of columnWise. Each row starts a new obj, which getTableDataArray
     * fills, and appends obj to table[0] and its flags to table[1]. With mainStart 0 it starts at
     * the last columnWise entries, which builds the short final row.
     */
    private JSONArray getGeneratedArray(int mainStart,int columnWise,ArrayList<JSONArray> listGroup,JSONArray lastArray,int maxlength) {
        try {
            int k = 0;
            int firstCond = 0;
            if (mainStart==0){
                firstCond=listGroup.size()-columnWise;
            }
            for (k = firstCond; k < maxlength; k+=columnWise) {
                JSONArray arrayStringObj = new JSONArray();
                obj = new JSONObject();
                arrayStringObj=getTableDataArray(columnWise, listGroup, k,arrayStringObj);
                lastArray.getJSONArray(0).put(obj);
                lastArray.getJSONArray(1).put(arrayStringObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastArray;
    }

    /**
     * Fills columns 1..columnWise by recursion, each level adding its column after the earlier
     * ones. A columnWise outside 1 to 9 adds nothing.
     */
    private JSONArray getTableDataArray(int columnWise,ArrayList<JSONArray> listGroup,int k,JSONArray arrayStringObj){

        switch (columnWise) {
            case 1:
                arrayStringObj=getTableData("col_1",listGroup,k,0,arrayStringObj);
                break;
            case 2:
                arrayStringObj=getTableDataArray( 1,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_2",listGroup,k,1,arrayStringObj);
                break;
            case 3:
                arrayStringObj=getTableDataArray(2,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_3",listGroup,k,2,arrayStringObj);
                break;
            case 4:
                arrayStringObj=getTableDataArray( 3,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_4",listGroup,k,3,arrayStringObj);
                break;
            case 5:
                arrayStringObj=getTableDataArray( 4,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_5",listGroup,k,4,arrayStringObj);
                break;
            case 6:
                arrayStringObj=getTableDataArray(5,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_6",listGroup,k,5,arrayStringObj);
                break;
            case 7:
                arrayStringObj=getTableDataArray(6,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_7",listGroup,k,6,arrayStringObj);
                break;
            case 8:
                arrayStringObj=getTableDataArray(7,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_8",listGroup,k,7,arrayStringObj);
                break;
            case 9:
                arrayStringObj=getTableDataArray(8,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_9",listGroup,k,8,arrayStringObj);
                break;
        }
        return arrayStringObj;
    }

    /**
     * Puts the first text of option k+sec_c into the shared obj under the column key and marks
     * that column as not blank. obj must be the row just started by getGeneratedArray.
     */
    private JSONArray getTableData(String columnwise,ArrayList<JSONArray> listGroup,int k,int sec_c,JSONArray arrayStringObj){
       try {
           obj.accumulate(columnwise, listGroup.get(k + sec_c).getString(0));
           arrayStringObj.put(sec_c, false);
       } catch (JSONException e) {
           e.printStackTrace();
       }

        return arrayStringObj;
    }

    /**
     * For tasks titled "grammar practice" (compared in lower case), longer words give fewer
     * columns: 9 for 1 to 4 letters down to 5 past 16. Other tasks use 3 past 16, 4 from 10 to 16,
     * and getTableSize below 10. The word length is read from the raw data's sub data.
     */
    private String getExactTableColumn(int listsize, Task_Data task, Practice_Data practice_data, Practice_Raw_Data practice_raw_data) {
        if (task.getTtitle().toLowerCase().equals("grammar practice")) {

            switch (practice_raw_data.getPracticeSubData().getWordLength()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    return getDivideData(listsize, 9);
                case 5:
                case 6:
                case 7:
                case 8:
                    return getDivideData(listsize, 8);
                case 9:
                case 10:
                case 11:
                case 12:
                    return getDivideData(listsize, 7);
                case 13:
                case 14:
                case 15:
                case 16:
                    return getDivideData(listsize, 6);
                default:
                    return getDivideData(listsize, 5);
            }
        } else {
            if (practice_raw_data.getPracticeSubData().getWordLength() > 16) {
                return getDivideData(listsize, 3);
            } else if (practice_raw_data.getPracticeSubData().getWordLength() < 10) {
                return getTableSize(listsize, practice_raw_data.getPracticeSubData().getWordLength());
            } else {
                return getDivideData(listsize, 4);
            }
        }
    }

    /**
     * Shorter words allow more columns: 1 to 2 letters give 9, 3 to 4 give 7, 5 to 6 give 6 and 7
     * to 9 give 5.
     */
    private String getTableSize(int listsize, int mLength) {
        switch (mLength) {
            case 9:
                return getDivideData(listsize, 5);
            case 7:
            case 8:
                return getDivideData(listsize, 5);
            case 5:
            case 6:
                return getDivideData(listsize, 6);
            case 3:
            case 4:
                return getDivideData(listsize, 7);
            case 1:
            case 2:
                return getDivideData(listsize, 9);
        }
        return "";
    }

    // Column count, followed by the remainder when the list does not divide evenly
    private String getDivideData(int listsize, int maxValue) {
        // For 23 items and 9 columns, 23 % 9 is 5, so the result is "95". 18 items give "9". The
        // remainder is always one digit, because maxValue is at most 9 here.
        int checkdivide = listsize % maxValue;
        if (checkdivide == 0) {
            return String.valueOf(maxValue);
        } else {
            return maxValue + "" + checkdivide;
        }
    }

    /**
     * nn 0 turns the first String[] of the list into the header row. nn 1 builds data rows; a
     * numeric String shorter than 3 characters as the last list entry switches to the all-blank
     * layout with that many rows.
     */
    private JSONArray getTableArray(int nn,String key, ArrayList allStringObj,JSONArray header, boolean mTable) {
        switch (nn) {
            case 1:

                if (allStringObj.get(allStringObj.size()-1)instanceof String && ((String) allStringObj.get(allStringObj.size()-1)).length()<3){
                    int mainC=Integer.parseInt((String) allStringObj.get(allStringObj.size()-1));
                    header = getTableChildArray(1, key, allStringObj,header, mainC, mTable);
                }else{
                    header = getTableChildArray(0, key, allStringObj, header, allStringObj.size(), mTable);
                }

                break;
            case 0:
                header = getHeaders((String[]) allStringObj.get(0), header);
                break;
        }
        return header;
    }

    /**
     * Maps the table type to a column count and builds the rows, each with a fresh obj and enbdsb
     * filled by setData and appended to table[0] and table[1]. With blanksNumber 1 every cell is
     * an empty blank. Otherwise an empty entry is inserted at the front of blank_, so question
     * column c is blank_.get(c), and the caller's list grows by one.
     */
    private JSONArray getTableChildArray(int blanksNumber, String tableType, ArrayList<String[]> blank_
            , JSONArray tableChildArray, int tableColumn, boolean isFirstLeft) {
        int row = tableColumn;    // number of rows to build
        int col;                  // blank position passed to setData
        if (blanksNumber == 1) {         // one blank table
            col = 0;
        } else {
            if (isFirstLeft) {
                row = getLength(blank_, 1);    // start at 1 to skip the first blank
            } else {
                row = getLength(blank_, 0);
                blank_.add(0, new String[0]);   // empty first blank
            }
            // col is one more than the number of columns, which is the value setData needs to copy
            // every column: 3 for two columns.
            col = blank_.size();    // number of blanks
        }

        try {
            // Type names not listed below leave task at -1 and build no rows.
            int task = -1;
            switch (tableType) {
                case "one_blank_table":
                    task = 0;
                    break;
                case "two_blank_table":
                    task = 1;
                    break;
                case "two_blank_table_tapescript":
                    task = 2;
                    break;
                case "two_blank_table_listening":
                    task = 3;
                    break;
                case "two_blank_table_speaking":
                    task = 4;
                    break;
                case "two_blank_table_speaking_up":
                    task = 5;
                    break;
                case "two_table_option":
                    task = 6;
                    break;
                case "two_table_option_speaking":
                    task = 7;
                    break;
                case "two_table_option_speaking_up":
                    task = 8;
                    break;
                case "two_table_option_listening":
                    task = 9;
                    break;
                case "two_blank_table_up_writing_at_end":
                    task = 10;
                    break;
                case "two_blank_table_up_writing_at_end_up":
                    task = 11;
                    break;
                case "two_blank_table_speaking_up_writing":
                    task = 12;
                    break;
                case "three_blank_table":
                    task = 13;
                    break;
                case "three_blank_table_with_check":
                    task = 14;
                    break;
                case "three_blanks_table_listening":
                    task = 15;
                    break;
                case "three_blank_table_listening_writing":
                    task = 16;
                    break;
                case "three_blank_table_speaking":
                    task = 17;
                    break;
                case "three_blank_table_speaking_up":
                    task = 18;
                    break;
                case "three_table_option_speaking":
                    task = 19;
                    break;
                case "three_table_option":
                    task = 20;
                    break;
                case "three_blank_table_writing_at_end":
                    task = 21;
                    break;
                case "three_blank_table_writing_up":
                    task = 22;
                    break;
                case "four_blank_table":
                    task = 23;
                    break;
                case "four_blank_table_listening":
                    task = 24;
                    break;
                case "four_blank_table_speaking_writing":
                    task = 25;
                    break;
                case "four_blank_table_speaking_up":
                    task = 26;
                    break;
                case "four_blank_table_speaking":
                    task = 27;
                    break;
                case "four_table_option":
                    task = 28;
                    break;
                case "writing_at_end_four_blanks_table":
                    task = 29;
                    break;
                case "writing_at_end_up_four_blanks_table":
                    task = 30;
                    break;
                case "five_blank_table":
                    task = 31;
                    break;
                case "five_table_option":
                    task = 32;
                    break;
                case "five_blank_table_listening":
                    task = 33;
                    break;
                case "five_blank_table_speaking":
                    task = 34;
                    break;
                case "five_blank_table_speaking_up":
                    task = 35;
                    break;
                case "six_blank_table":
                    task = 36;
                    break;
                case "six_blank_table_true_false":
                    task = 37;
                    break;
                case "seven_table_option":
                    task = 38;
                    break;
                case "eight_blank_table":
                    task = 39;
                    break;

            }

            // Every case builds rows the same way and differs only in the column count passed to
            // setData, so the type name fixes the number of columns whatever the question holds.
            switch (task) {

                case 39:    // eight blanks table
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 8, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 38:    // for seven table options
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 7, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 37:    // for six table options
                case 36:    // for six table options
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 6, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 35:    // for five table option
                case 34:    // for five table option
                case 33:    // for five table option
                case 32:    // for five table option
                case 31:    // for five table option
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 5, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 30:    // for four table option
                case 29:    // for four table option
                case 28:    // for four table option
                case 27:    // for four table option
                case 26:    // for four table option
                case 25:    // for four table option
                case 24:    // for four table option
                case 23:    // for four table option
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 4, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 22:    // for three table option
                case 21:    // for three table option
                case 20:    // for three table option
                case 19:    // for three table option
                case 18:    // for three table option
                case 17:    // for three table option
                case 16:    // for three table option
                case 15:    // for three table option

                case 14:    // for three table option
                case 13:    // for three table option
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 3, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 12:    // for two table option
                case 11:    // for two table option
                case 10:    // for two table option
                case 9:    // for two table option
                case 8:    // for two table option
                case 7:    // for two table option
                case 6:    // for two table option
                case 5:    // for two table option
                case 4:     // for two table option
                case 3:     // for two table option
                case 2:     // for two table option
                case 1:     // two blanks table
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 2, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 0:     // for one blank tables
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 1, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate

                    }
                    break;
                case -1:    // blank table not found
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableChildArray;
    }


    /**
     * The shortest array length from start on, or 0 when start is past the end.
     */
    private int getLength(ArrayList<String[]> arrayList, int start) {
        int max = 0;
        for (int i = start; i < arrayList.size(); i++) {
            if (i == start) {
                max = arrayList.get(i).length;
            }
            if (max > arrayList.get(i).length) {
                max = arrayList.get(i).length;
            }
        }
        return max;
    }

    /**
     * Fills columns 1..noOfCols of the shared obj and enbdsb by recursing to one column fewer and
     * then adding its own column. blankPosition 0 makes every cell an empty blank. A blankPosition
     * from 2 up copies columns 1 to blankPosition-1 from blank_ and adds the rest as empty blanks.
     * For example noOfCols 2 with blankPosition 3 copies col_1 from blank_.get(1) and col_2 from
     * blank_.get(2).
     */
    private void setData(int blanksNumber, int blankPosition, int noOfCols, ArrayList<String[]> blank_, int rowPosition) {
        switch (noOfCols) {
            case 1:
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_1", "");
                        enbdsb = getgenratedJarrray(enbdsb, 0, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_1", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 0, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 2:
                setData(blanksNumber, blankPosition, 1, blank_, rowPosition);

                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_2", "");
                        enbdsb = getgenratedJarrray(enbdsb, 1, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_2", "");
                        enbdsb = getgenratedJarrray(enbdsb, 1, "");
                        break;
                    case 3:
                        setData(blanksNumber, 2, 1, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_2", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 1, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 3:
                setData(blanksNumber, blankPosition, 2, blank_, rowPosition);

                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", "");
                        enbdsb = getgenratedJarrray(enbdsb, 2, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", "");
                        enbdsb = getgenratedJarrray(enbdsb, 2, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", "");
                        enbdsb = getgenratedJarrray(enbdsb, 2, "");
                        break;
                    case 4:
                        setData(blanksNumber, 3, 2, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 2, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 4:
                setData(blanksNumber, blankPosition, 3, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 5:
                        setData(blanksNumber, 4, 3, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 3, (blank_.get(blankPosition - 1)[rowPosition]));
                        break;

                }
                break;
            case 5:
                setData(blanksNumber, blankPosition, 4, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 6:
                        setData(blanksNumber, 5, 4, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 4, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 6:
                setData(blanksNumber, blankPosition, 5, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 7:
                        setData(blanksNumber, 6, 5, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 5, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;

            case 7:
                setData(blanksNumber, blankPosition, 6, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 7:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 8:
                        setData(blanksNumber, 7, 6, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 6, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 8:
                setData(blanksNumber, blankPosition, 7, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 7:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 8:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 9:
                        setData(blanksNumber, 8, 7, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 7, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 9:
                setData(blanksNumber, blankPosition, 8, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 7:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 8:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 9:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 10:
                        setData(blanksNumber, 9, 8, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 8, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
        }
    }

    /**
     * true marks a blank to fill: an empty or whitespace cell value gives true, and any text gives
     * false.
     */
    private JSONArray getgenratedJarrray(JSONArray blankFlags, int postion, String blankValue) {
        try {
            if (blankValue.trim().isEmpty()) {
                blankFlags.put(postion, true);
            } else {
                blankFlags.put(postion, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blankFlags;
    }

    /**
     * With blanksNumber 0 the cell keeps its question text; otherwise it is stored empty whatever
     * the value. accumulate turns a second value under the same key into an array, so every row
     * needs a fresh obj.
     */
    private JSONObject getgenrateedJobj(JSONObject rowObject, int blanksNumber, String tag, String blankValue) {
        try {
            if (blanksNumber == 0) {
                rowObject.accumulate(tag, blankValue);
            } else {
                rowObject.accumulate(tag, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowObject;
    }

    /**
     * Writes the header as row 0 of table[0] and table[1], replacing anything already there. Every
     * header flag is false.
     */
    private JSONArray getHeaders(String[] headers, JSONArray tableChildArray) {
        JSONArray jsonArray = null;
        try {
            obj = new JSONObject();   //row object to store header data
            jsonArray = getDataOfHeader(headers, new JSONArray(), headers.length);
            tableChildArray.getJSONArray(0).put(0, obj);   // 0 for row object
            tableChildArray.getJSONArray(1).put(0, jsonArray);   //1 for blank array
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableChildArray;
    }

    /**
     * Adds col_1..col_n in order by recursing down to one column. Lengths above 9 add nothing.
     */
    private JSONArray getDataOfHeader(String[] headers, JSONArray flagsJarray, int headersLength) {

        try {

            switch (headersLength) {
                case 9:
                    getDataOfHeader(headers, flagsJarray, 8);
                    flagsJarray = putHeaderData("col_9", headers, flagsJarray, headersLength - 1);
                    break;
                case 8:
                    getDataOfHeader(headers, flagsJarray, 7);
                    flagsJarray = putHeaderData("col_8", headers, flagsJarray, headersLength - 1);
                    break;
                case 7:
                    getDataOfHeader(headers, flagsJarray, 6);
                    flagsJarray = putHeaderData("col_7", headers, flagsJarray, headersLength - 1);
                    break;
                case 6:
                    getDataOfHeader(headers, flagsJarray, 5);
                    flagsJarray = putHeaderData("col_6", headers, flagsJarray, headersLength - 1);
                    break;
                case 5:
                    getDataOfHeader(headers, flagsJarray, 4);
                    flagsJarray = putHeaderData("col_5", headers, flagsJarray, headersLength - 1);
                    break;
                case 4:
                    getDataOfHeader(headers, flagsJarray, 3);
                    flagsJarray = putHeaderData("col_4", headers, flagsJarray, headersLength - 1);
                    break;
                case 3:
                    getDataOfHeader(headers, flagsJarray, 2);
                    flagsJarray = putHeaderData("col_3", headers, flagsJarray, headersLength - 1);
                    break;
                case 2:
                    getDataOfHeader(headers, flagsJarray, 1);
                    flagsJarray = putHeaderData("col_2", headers, flagsJarray, headersLength - 1);
                    break;
                case 1:
                    flagsJarray = putHeaderData("col_1", headers, flagsJarray, headersLength - 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flagsJarray;
    }

    /**
     * headersLength here is the index of the header to copy, one less than its column number.
     */
    private JSONArray putHeaderData(String headerNumber, String[] headers, JSONArray flagsJarray, int headersLength) {
        try {
            obj.accumulate(headerNumber, headers[headersLength]);
            flagsJarray.put(headersLength, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flagsJarray;
    }

    /**
     * practice_all_view is set by getView and getGroupView; one of them must have run before
     * either getter is called.
     */
    protected Practice_Data getCurrent_practice_data() {
        return practice_all_view.getCurrent_practice_data();
    }

    public Practice_Raw_Data getPractiseRawData() {
        return practice_all_view.getPractiseRawData();

    }


    /**
     * Asks for the microphone and both storage permissions together when any of them is missing,
     * and sets request. The answer reaches the activity's permission callback with request code
     * 100. When all are granted it only sets permission.
     */
    protected void allowPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            request = true;
            int REQUEST_AUDIO_PERMISSION_CODE = 100;
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);

        } else {
            permission = true;
        }
    }

    /**
     * False once a refused permission may no longer be asked for (denied for good), so a result
     * handler stops asking again instead of looping.
     */
    protected boolean canAskAgain(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                return false;
            }
        }
        return true;
    }


    /**
     * Splits on "_" into task id, practice id, task number and practice number, so "t9_p4_2_3"
     * gives ids t9 and p4 and positions 1 and 2. Fewer than four parts, or non-numbers in parts 2
     * and 3, throw.
     */
    protected void getDependency(String dependency) {
        String[] dependent_array = dependency.trim().split("_");
        dependent_task_id = dependent_array[0];
        dependent_practise_id = dependent_array[1];
        dependent_task_pos = Integer.valueOf(dependent_array[2]) - 1;
        dependent_practise_pos = Integer.valueOf(dependent_array[3]) - 1;
    }

    /**
     * True for the full-view actions. set_full_view_remove_zero is matched with contains, so any
     * action holding it, such as set_full_view_remove_zero_get_single_audio, also counts.
     */
    protected boolean checkDependency(String action_on_success) {
        return action_on_success.equals("set_full_view")
                || action_on_success.contains("set_full_view_remove_zero")
                || action_on_success.equals("set_full_view_remove_top_zero")
                || action_on_success.equals("set_full_view_hide_show")
                || action_on_success.equals("set_full_view_get_ans")
                || action_on_success.equals("set_full_view_gen_que_double");
    }

    /**
     * Applies visibility dis to one part of a view whose getgORs is 0, finding the part by child
     * position: the view type picks the layout and pos the part. A first child with the id
     * tape_script_lay also gets dis and shifts the index by one, and pos 3 changes nothing else.
     * Other views are only re-laid out.
     */
    protected View disableEnableSubmit(int pos, ViewType viewType, int dis) {
        ViewGroup top_view;
        ViewGroup ansview;
        top_view = (ViewGroup) viewType.getView();
        if (viewType.getgORs() == 0) {
            switch (viewType.getViewType()) {
                case 2:
                    // For view type 2 the parts sit in the first child of the view's last child.
                    ansview = (ViewGroup) top_view.getChildAt(top_view.getChildCount() - 1);
                    int index = 0;
                    ViewGroup ansview2 = (ViewGroup) ((ViewGroup) ansview.getChildAt(0));
                    View view0 = ansview2.getChildAt(0);
                    // -1 is View.NO_ID, and the resource name is looked up only for views that
                    // have an id.
                    if (view0.getId() != -1 && getResources().getResourceEntryName(view0.getId()).equalsIgnoreCase("tape_script_lay")) {
                        ansview2.getChildAt(0).setVisibility(dis);//tape script
                        index = 1;
                    }
                    if (pos != 3) {//not typing type
                        if (pos == 1) {
                            ansview2.getChildAt(index).setVisibility(dis);
                        } else if (pos == 2) {
                            top_view.getChildAt(0).setVisibility(dis);//match
                        } else {
                            ansview2.getChildAt(ansview2.getChildCount() - 1).setVisibility(dis);
                        }
                    }
                    break;
                case 0:
                case 3:

                    ViewGroup ansview1 = (ViewGroup) top_view.getChildAt(0);
                    int index1 = 0;
                    View view = ansview1.getChildAt(0);
                    if (view.getId() != -1 && getResources().getResourceEntryName(view.getId()).equalsIgnoreCase("tape_script_lay")) {
                        ansview1.getChildAt(0).setVisibility(dis);//tape script
                        index1 = 1;
                    }
                    if (pos != 3) {
                        if (pos == 1) {//not typing type
                            ansview1.getChildAt(index1).setVisibility(dis);
                        } else {
                            ansview1.getChildAt(ansview1.getChildCount() - 1).setVisibility(dis);
                        }
                    }
                    break;
                case 1:
                case 4:
                    // Types 1 and 4 use the first child for pos 1 to 3, the second child's last
                    // child for pos 4, and the view's last child for any other pos.
                    if (pos == 1 || pos == 2 || pos == 3) {

                        ViewGroup ansview5 = (ViewGroup) top_view.getChildAt(0);
                        int index5 = 0;
                        View view2 = ansview5.getChildAt(0);
                        if (view2.getId() != -1 && getResources().getResourceEntryName(view2.getId()).equalsIgnoreCase("tape_script_lay")) {
                            ansview5.getChildAt(0).setVisibility(dis);//tape script
                            index5 = 1;
                        }
                        if (pos != 3) {

                            if (pos == 2) {//match
                                ViewGroup ansview4 = (ViewGroup) ansview5.getChildAt(ansview5.getChildCount() - 1);
                                ansview4.getChildAt(ansview4.getChildCount() - 1).setVisibility(dis);
                            } else {
                                ansview5.getChildAt(index5).setVisibility(dis);//not typing type
                            }
                        }
                    } else if (pos == 4) {
                        ViewGroup ansview6 = (ViewGroup) top_view.getChildAt(1);
                        ansview6.getChildAt(ansview6.getChildCount() - 1).setVisibility(dis);
                    } else {
                        top_view.getChildAt(top_view.getChildCount() - 1).setVisibility(dis);
                    }
                    break;

            }
        }
        top_view.requestLayout();

        return top_view;
    }

    /**
     * Replaces each "@@" with the answer of the same order in orange, or an orange line for an
     * empty answer, so "I @@ tea." with ["like"] gives "I " + " like" in orange + " tea.". A
     * non-zero gOrS keeps only the lines with a gap, while zero turns CRLFs into <br>. The
     * question must be at least two characters long for the ending check.
     */
    private String getGenReadingNoBkanksString(String question, JSONArray ansArray, int gOrS) {
        String splitter;
        if (gOrS != 0) {//single
            // remove un expected lines (which doesnt have @@)
            if (question.contains("\r\n")) {
                String[] lines = question.split("\r\n");
                question = "";
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("@@")) {
                        if (i == 0) {
                            question = lines[i];
                        } else {
                            question = question + "\r\n" + lines[i];
                        }
                    }
                }
            }
        } else {
            if (question.contains("\r\n")) {
                question = question.replaceAll("\r\n", "<br>");

            }

        }
        // keep an empty part after a trailing @@ so the last blank is filled
        String lastTwoLetters = question.substring(question.length() - 2);
        if (lastTwoLetters.equals("@@")) {
            splitter = question + " ";
        } else {
            splitter = question;
        }
        String[] splitarray = splitter.split("@@");
        String finalString = "";


        for (int i = 0; i < splitarray.length; i++) {
            if (i != 0) {
                try {
                    if (ansArray.getString(i - 1).trim().equals("")) {
                        finalString = finalString + "<font color='#E65100'> _____ </font>" + splitarray[i];

                    } else {
                        finalString = finalString + "<font color='#E65100'> " + ansArray.get(i - 1) + "</font>" + splitarray[i];
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                finalString = splitarray[i];
            }
        }
        return finalString;
    }

    /**
     * Replaces "[", "]", "," and the double quote with the given texts and trims. With all four
     * empty, ["a","b"] gives "ab", so an empty result means no entry has text. s4 and s5 go
     * through replaceAll, so "$" or a backslash in them is read specially.
     */
    public static String getReplacedStringFromArray(String s, String s2, String s3, String s4, String s5) {
        String s6 = s.replace("[", s2);
        String s7 = s6.replace("]", s3);
        String s8 = s7.replaceAll(",", s4);
        return s8.replaceAll("\"", s5).trim();

    }


    /**
     * Falls back to s2 only when s is exactly empty. Whitespace counts as text.
     */
    private String checkandgetreadingBlanksString(String s, String s2) {
        if (s.equals("")) {
            return s2;
        } else {
            return s;
        }
    }

    /**
     * Even parts are followed by answer i/2 from AnsJArray in bold blue, or a gap line when it is
     * empty; odd parts by " @@"; the last part stands alone. Parts [a,b,c] therefore give a,
     * answer 0, b @@, c. AnsJArray must be set before the call.
     */
    private String getReadingNoBlanksOddQuestion(String[] splitarray) {
        String finalString = "";
        try {
            if (splitarray.length != 0) {
                for (int i = 0; i < splitarray.length; i++) {
                    //if its last one
                    if (i == splitarray.length - 1) {
                        finalString = finalString + splitarray[i];
                    } else {
                        //if i is even
                        if (i % 2 == 0) {
                            finalString = finalString + splitarray[i] + " <b><font color = '#03A9F4'>" + checkandgetreadingBlanksString(AnsJArray.getString(i / 2), " _____ ") + "<font></b>";
                        } else {//i is odd
                            finalString = finalString + splitarray[i] + " @@";
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalString;

    }

    /**
     * Joins a source question with its answers into display text. The question text is split on s;
     * when it is blank, the question array joined by CRLF is split instead. t chooses the layout:
     * 0 and 6 put answer j after part j (6 in bold blue), 1 and 4 list one line per answered part,
     * and 2 and 5 read text_ans objects into "Answer :" lines, 5 with double <br>.
     */
    private String setQuestion(JSONArray q_na_AnsJArray, Practice_Data practice_data, int i, String s, int t, String type) {
        String AllQuestionInSilme = "";
        String finalAns = "";
        try {
            String question = ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestion();
            if (question.trim().isEmpty()) {
                String splitter = "";
                for (int i1 = 0; i1 < ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestionArray().length(); i1++) {
                    if (i1 == 0) {
                        splitter = ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestionArray().getString(i1);
                    } else {
                        splitter = splitter + "\r\n" + ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestionArray().getString(i1);
                    }
                }
                splitArray = splitter.split(s);
            } else {
                if (type.equals("underline")) {
                    // keep an empty part after a trailing @@
                    String lastTwoLetters = question.substring(question.length() - 2);
                    if (lastTwoLetters.equals("@@")) {
                        question = question + "\n";
                    }
                    //replace \n to <br>
                    if (!s.equals("\n")) {
                        if (question.contains("\n")) {
                            question = question.replaceAll("\n", "<br/>");
                        }
                    }

                }
                splitArray = question.split(s);
            }
            qoneList = q_na_AnsJArray;


            switch (t) {
                case 0:
                    for (int j = 0; j < splitArray.length; j++) {
                        if (j != splitArray.length - 1) {
                            if (qoneList.getString(j).trim().equals("")) {
                                if (!type.equals("writing") && !type.equals("speaking")) {
                                    AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + " _____ ";
                                }
                            } else {
                                AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + qoneList.getString(j);
                            }
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme + splitArray[j];
                        }
                    }
                    if (type.equals("set_in_order_vertical")) {
                        finalAns = AllQuestionInSilme;
                    } else {
                        if (type.equals("underline")) {
                            finalAns = AllQuestionInSilme.replaceAll("\r\n", "<br>");
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme.replace("<br/>\r<br/>", "\n");//temp
                            // The text is then cut at CRLF, and every non-blank line gets " @@ "
                            // plus "\n <br/>" after it (nothing extra for speaking). Writing drops
                            // lines that still hold a gap line.
                            String[] splitByLine = AllQuestionInSilme.split("\r\n");
                            String newLineAdd;
                            if (!type.equals("speaking")) {
                                newLineAdd = "\n <br/>";
                            } else {
                                newLineAdd = "";
                            }
                            for (int j = 0; j < splitByLine.length; j++) {//add @@ to all lines
                                if (!splitByLine[j].trim().isEmpty()) {
                                    if (type.equals("writing")) {
                                        if (!splitByLine[j].contains(" _____ ")) {

                                            finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                        }
                                    } else {
                                        finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    String nameVal = "";
                    try {
                        for (int j = 0; j < splitArray.length; j++) {
                            // Parts without an answer are left out. Part "Name" with "Ann" gives
                            // "Name : Ann@@", and lines are joined by CRLF.
                            if (!qoneList.getString(j).trim().equals("")) {
                                if (j == 0 || nameVal.trim().isEmpty()) {
                                    nameVal = splitArray[j].replace("@@", " ") + " : " + qoneList.getString(j) + "@@";
                                } else {
                                    nameVal = nameVal + "\r\n" + splitArray[j].replace("@@", " ") + " : " + qoneList.getString(j) + "@@";
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finalAns = nameVal;
                    break;

                case 4:
                    String nameVal1 = "";
                    for (int j = 0; j < splitArray.length; j++) {
                        if (!qoneList.getString(j).trim().isEmpty()) {
                            if (j != splitArray.length - 1) {
                                // Each part loses its CRLFs and is followed by a space, the answer
                                // and "@@". Lines are joined with "\n", and a trailing "\n" is
                                // removed below.
                                nameVal1 = nameVal1 + splitArray[j].replaceAll("\r\n", "") + " " + qoneList.getString(j) + "@@\n";
                            } else {
                                nameVal1 = nameVal1 + splitArray[j].replaceAll("\r\n", "") + " " + qoneList.getString(j) + "@@";
                            }

                        }
                    }
                    if (nameVal1.endsWith("\n")) {//remove last new line
                        nameVal1 = nameVal1.substring(0, nameVal1.length() - 1);
                    }
                    finalAns = nameVal1;
                    break;

                case 2:
                case 5:
                    String nameVal2 = "";
                    // Here the loop runs over the answer objects and reads their text_ans, so
                    // splitArray must have at least as many parts as there are answers.
                    for (int j = 0; j < q_na_AnsJArray.length(); j++) {
                        if (!q_na_AnsJArray.getJSONObject(j).getString("text_ans").trim().isEmpty()) {
                            nameVal2 = nameVal2 + splitArray[j].replace("@@", " ") + "<br> Answer : " + q_na_AnsJArray.getJSONObject(j).getString("text_ans") + "\r\n";
                        }
                    }

                    if (t == 5) {

                        finalAns = nameVal2.replaceAll("\r\n", "<br><br>");
                    } else {
                        finalAns = nameVal2;
                    }
                    break;
                case 6:
                    for (int j = 0; j < splitArray.length; j++) {
                        if (j != splitArray.length - 1) {
                            if (qoneList.getString(j).trim().equals("")) {
                                if (!type.equals("speaking")) {
                                    AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + "<b><font color = '#03A9F4'> _____ </font></b>";
                                }
                            } else {
                                AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + "<b><font color = '#03A9F4'> " + qoneList.getString(j) + " </font></b> ";
                            }
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme + splitArray[j];
                        }
                    }
                    if (type.equals("set_in_order_vertical")) {
                        finalAns = AllQuestionInSilme;
                    } else {
                        if (type.equals("underline")) {
                            finalAns = AllQuestionInSilme.replaceAll("\r\n", "<br>");
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme.replace("<br/>\r<br/>", "\n");//temp
                            String[] splitByLine = AllQuestionInSilme.split("\r\n");
                            String newLineAdd;
                            if (!type.equals("speaking")) {
                                newLineAdd = "\n <br/>";
                            } else {
                                newLineAdd = "";
                            }
                            for (int j = 0; j < splitByLine.length; j++) {//add @@ to all lines
                                if (!splitByLine[j].trim().isEmpty()) {
                                    if (type.equals("writing")) {
                                        if (!splitByLine[j].contains(" _____ ")) {

                                            finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                        }
                                    } else {
                                        finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                    }
                                }
                            }
                        }
                    }

                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only mode 2 keeps its trailing CRLF; the others are trimmed.
        if (t != 2) {
            return finalAns.trim();
        } else {
            return finalAns;
        }
    }

    private String setAnswer(JSONArray qoneList) {

        String nameVal1 = "";

        try {
            String s = qoneList.getString(0);
            splitArray = s.split("@@");

            JSONArray k = qoneList.getJSONArray(1);
            this.qoneList = k;

            for (int i = 0; i < splitArray.length; i++) {

                if (i != 0) {
                    if (this.qoneList.getString(i - 1).equals("")) {
                        nameVal1 = nameVal1 + " _____ " + splitArray[i];
                    } else {
                        nameVal1 = nameVal1 + this.qoneList.getString(i - 1) + splitArray[i];
                    }

                } else {
                    nameVal1 = splitArray[0];
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nameVal1.replace("\r\n", "@@");
    }

    /**
     * Tells the student which practice to finish first. A source in the same task is named by its
     * practice letter, or for "grammar practice" tasks by its position plus one. A source in
     * another task also gets the task number from getTaskname.
     */
    protected ViewType getDependentPractiseCantLoadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dependent_practise_cant_load_view, null);
        TextView need_texyview = view.findViewById(R.id.please_complete_txt);
        String need_txt;
        // Both values are positions in the task list, so equality means the source is in this
        // task.
        if (dependent_task_pos == task_postion) {
            if (!current_task_data.getTtitle().toLowerCase().equals("grammar practice")) {
                need_txt = "In order to do this task you need to have completed <b><font color='#074A8C'>Practice " + alphabets[dependent_practise_pos] + "<font></b>. Please complete this first.";
            } else {
                need_txt = "In order to do this task you need to have completed <b><font color='#074A8C'>Task " + (dependent_practise_pos + 1) + "<font></b>. Please complete this first.";
            }

        } else {

            need_txt = "In order to do this task you need to have completed <b><font color='#EE863A'>Task " + getTaskname(dependent_task_id) + "<font></b> <b><font color='#074A8C'>Practice " + alphabets[dependent_practise_pos] + "<font></b>. Please complete this first.";
        }
        need_texyview.setText(Utils.getHtmlText(need_txt));
        return new ViewType(view, 0, 0, 2);
    }


    /**
     * Finds the display number of a task. When the id has no row, the 1-based dependent position
     * is used. Otherwise the task's sorting is taken, one less when its topic's r_gk entry sorts
     * before it: sorting 5 with a topic entry at 2 gives 4.
     */
    private int getTaskname(String dependent_task_id) {
        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", dependent_task_id);
        if (rTasks != null && rTasks.size() == 0) {
            return dependent_task_pos + 1;
        }
        rtask = rTasks == null ? new r_tasks() : rTasks.get(0);
        rGks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_gk.class, "topic_id", rtask.getTopic_id());
        rgk = rGks == null || rGks.size() == 0 ? new r_gk() : rGks.get(0);

        // The task's sorting must be numeric text, or parsing throws.
        int real_task_pos = Integer.parseInt(rtask.getSorting().trim());
        if (rgk.getSorting() != null) {
            if (Integer.parseInt(rgk.getSorting().trim()) < Integer.parseInt(rtask.getSorting().trim())) {
                real_task_pos = Integer.parseInt(rtask.getSorting().trim()) - 1;
            } else {
                real_task_pos = Integer.parseInt(rtask.getSorting().trim());
            }
        }

        return real_task_pos;
    }


    /**
     * Maps the dependency type to dptype and to the key that getDependentAnswerArray uses to
     * choose a slot, then returns that method's array. self_marking_type is reset to "0" first, so
     * only a self-marked branch of this call can raise it. Unknown types return null and leave
     * dptype unchanged.
     */
    private JSONArray setDataOfDependentPractise(Practice_Data practice_dataList, Practice_Data practiceData, int j, String testVersion) {
        self_marking_type = "0";
        switch (practiceData.getDependency_type()) {
            case "get_answers_put_into_quetions":
            case "get_answers_put_into_quetions_parentextra":
            case "get_answers_put_into_quetions_double":
                dptype = 0;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            case "get_answers_put_into_quetions_numbers":
            case "get_answers_put_into_quetions_numbers_parentextra_withdep":
                dptype = 1;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            case "get_answers_generate_quetions":
            case "set_full_view_gen_que":
            case "set_full_view_gen_que_double":
                dptype = 2;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_single_audio":
            case "set_full_view_remove_zero_get_single_audio":
                dptype = 3;
                return getDependentAnswerArray(practice_dataList, "one_audio", j, testVersion);
            case "get_answers_put_into_answers":
                dptype = 4;
                return getDependentAnswerArray(practice_dataList, "a_gen", j, testVersion);
            case "get_answers_put_into_questions_self_marking":
                dptype = 5;
                return getDependentAnswerArray(practice_dataList, "self", j, testVersion);
            case "get_answers_generate_questions_underline":
            case "get_answers_generate_questions_underline_five":
            case "get_answers_generate_questions_underline_ten":
                dptype = 6;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_questions_and_answers":
            case "get_questions_and_answers_parentextra":
            case "get_questions_and_answers_parentextra_withdep":
            case "get_questions_and_answers_double":
            case "set_full_view_remove_zero_parentextra_get_questions_and_answers":
            case "get_questions_and_answers_self_marking_double":
                dptype = 7;
                return getDependentAnswerArray(practice_dataList, "q_gen_a_gen", j, testVersion);
            case "get_answers_put_into_questions_odd":
                dptype = 8;
                return getDependentAnswerArray(practice_dataList, "q_gen_odd", j, testVersion);
            case "set_full_view_get_ans":
                dptype = 9;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            case "reading_total_blanks_generate_questions_numbers_before":
                dptype = 10;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_incorrect_answers_generate_questions":
                dptype = 11;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_question_answer_put_into_option":
                dptype = 12;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);

            case "get_speaking_audios_self_marking":
                dptype = 13;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);

            case "get_answers_put_into_quetions_before":
                dptype = 14;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            default:
                return null;


        }
    }

    /**
     * Reads the answers of one source row. In checking mode they come from the stored student
     * answer (the answer array or user_answer); otherwise from the live answer array in the slots
     * getView filled. Each branch also sets dpSubtype, and some set self_marking_type, tempArray
     * or underLineMap. null means nothing usable, while types without a branch return an empty
     * array.
     */
    private JSONArray getDependentAnswerArray(Practice_Data practiceData, String solutionValue, int currentOPposition, String mode) {
        JSONArray mainAnswerArray = new JSONArray();
        JSONObject jsonObject;

        String questionType = practiceData.getQuestiontype().toLowerCase().trim();

        Practice_Raw_Data currentRawPractice = practiceData.getPractice_raw_dataList().get(currentOPposition);

        /*Outside checking mode there is nothing to show without a stored answer*/
        if (!mode.equals("checking")) {
            // set_in_order_vertical keeps its order in the sub data model list, so that list, not
            // the answer array, decides whether there is anything to show.
            if (questionType.contains("set_in_order_vertical")) {
                if (currentRawPractice.getPracticeSubData().getModelList().size() == 0) {
                    return null;
                }
            }else{
                if (currentRawPractice.getAnswerArray().length()==0)
                {
                    return null;
                }
            }
        }

        try {

            switch (questionType) {

                /*Match Answer Type*/
                case "match_answer":
                case "match_answer_listening":
                case "match_answer_speaking":
                case "match_answer_speaking_image":
                case "match_answer_listening_speaking_image":
                case "match_answer_image":
                case "match_answer_listening_image":
                case "match_answer_single_image":
                case "match_answer_single_image_speaking_up":
                case "match_answer_writing":
                    dpSubtype = 1;
                    JSONArray correctQsArray;
                    JSONArray correctAnswerArray;
                    if (!mode.equals("checking")) {
                        // The match rows are copied, and only rows with a chosen answer
                        // (ansposition set) are passed on.
                        JSONArray userAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                        if (userAnswerArray.length() != 0) {
                            for (int i = 0; i < userAnswerArray.length(); i++) {
                                JSONObject object = userAnswerArray.getJSONObject(i);
                                if (!object.getString("ansposition").equals("")) {
                                    mainAnswerArray.put(object);
                                }
                            }
                            if (mainAnswerArray.length() == 0) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        // In checking mode the picks come from text_ans for speaking types (nested
                        // one level deeper for role play) or from user_answer, as answer indexes
                        // separated by ";".
                        if (questionType.contains("speaking")) {

                            if (current_practice_data.isIs_roleplay()) {
                                tempArray = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONObject(0).getString("text_ans").split(";");
                            } else {
                                tempArray = currentRawPractice.getUseranswerArray().getJSONObject(0).getString("text_ans").split(";");
                            }

                        } else {
                            tempArray = currentRawPractice.getUser_answer().split(";");
                        }

                        if (questionType.equals("match_answer_single_image") || questionType.equals("match_answer_single_image_speaking_up")) {

                            if (current_practice_data.isIs_roleplay()) {
                                correctQsArray = current_practise_raw_data.getQuestionArray();
                                correctAnswerArray = current_practise_raw_data.getQuestionArray_3();
                            } else {
                                correctQsArray = currentRawPractice.getQuestionArray_2();
                                correctAnswerArray = currentRawPractice.getQuestionArray_3();
                            }


                        } else {
                            correctQsArray = currentRawPractice.getQuestionArray();
                            correctAnswerArray = currentRawPractice.getQuestionArray_2();
                        }
                        if (tempArray.length != 0) {
                            for (int i = 0; i < tempArray.length; i++) {
                                // A pick is kept only when it and the answer at the same index are
                                // both non-empty. The answer name is then read at the picked
                                // index, and both names lose any "#@" prefix.
                                if (!tempArray[i].trim().equals("") && !correctAnswerArray.getString(i).trim().equals("")) {

                                    jsonObject = new JSONObject();
                                    jsonObject.accumulate("name", correctQsArray.getString(i).trim().contains("#@") ? correctQsArray.getString(i).trim().split("#@")[1].trim() : correctQsArray.getString(i).trim());
                                    jsonObject.accumulate("ansname", correctAnswerArray.getString(Integer.parseInt(tempArray[i].trim())).trim().contains("#@") ? correctAnswerArray.getString(Integer.parseInt(tempArray[i].trim())).trim().split("#@")[1].trim() : correctAnswerArray.getString(Integer.parseInt(tempArray[i].trim())).trim());
                                    mainAnswerArray.put(jsonObject);
                                }
                            }

                            if (mainAnswerArray.length() == 0) {
                                return null;
                            }
                        } else {
                            return null;
                        }

                    }

                    /*====================== End Match Answer Subtype (1) ================= */
                    break;

                /*======== Start two parts Subtype (speaking , Upload)====== 2=========== */
                case "speaking_multiple":
                case "speaking_multiple_single_writing":
                case "speaking_multiple_single_image":
                case "speaking_multiple_listening":
                case "speaking_multiple_up":
                case "speaking_multiple_up_listening":
                case "writing_at_end_speaking_multiple":
                case "writing_at_end_speaking_multiple_up":
                case "writing_at_end_speaking_multiple_up_listening":
                case "writing_at_end_up_speaking_multiple_up":
                case "writing_at_end_up_speaking_multiple":
                case "writing_at_end_speaking_multiple_record_video":
                case "writing_at_end_speaking_multiple_listening":
                case "speaking_writing":
                case "speaking_writing_up":
                case "listening_writing_at_end_speaking":
                    dpSubtype = 2;
                    if ("one_audio".equals(solutionValue)) {
                        int questionPosition;
                        // The row to use is the number before "#" in the current raw question, so
                        // "2#Describe..." picks row 2 and an empty question picks row 0. The
                        // question must start with a number.
                        if (!current_practise_raw_data.getQuestion().trim().equals("")) {
                            String[] questionSplitePosition = current_practise_raw_data.getQuestion().trim().split("#");
                            questionPosition = Integer.parseInt(questionSplitePosition[0].trim());
                        } else {
                            questionPosition = 0;
                        }

                        if (mode.equals("checking")) {
                            if (currentRawPractice.getUseranswerArray().length() != 0) {
                                String recordPath = currentRawPractice.getUseranswerArray().getString(questionPosition);
                                if (!recordPath.equals("")) {
                                    jsonObject = new JSONObject();
                                    jsonObject.accumulate("path", recordPath);
                                    jsonObject.accumulate("recorded", true);
                                    jsonObject.accumulate("played", false);
                                    mainAnswerArray.put(jsonObject);
                                } else {
                                    return null;
                                }

                            } else {
                                return null;
                            }
                        } else {
                            if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                jsonObject = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(questionPosition);

                                if (!jsonObject.getString("path").equals("")) {
                                    mainAnswerArray.put(jsonObject);
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        }
                    } else {
                        if (mode.equals("checking")) {

                            // These types store whole row objects. The others store plain paths,
                            // which are wrapped into path, recorded and played entries.
                            boolean isTitledType = (questionType.equals("speaking_writing") ||
                                    questionType.equals("speaking_writing_up") || questionType.equals("writing_at_end_speaking_multiple") ||
                                    questionType.equals("writing_at_end_speaking_multiple_up") || questionType.equals("writing_at_end_speaking_multiple_record_video") ||
                                    questionType.equals("writing_at_end_up_speaking_multiple_up") || questionType.equals("writing_at_end_up_speaking_multiple") ||
                                    questionType.equals("writing_at_end_speaking_multiple_listening") || questionType.equals("writing_at_end_speaking_multiple_up_listening"));

                            if (currentRawPractice.getUseranswerArray().length() != 0) {
                                for (int i = 0; i < currentRawPractice.getUseranswerArray().length(); i++) {

                                    jsonObject = new JSONObject();
                                    if (isTitledType) {
                                        jsonObject = currentRawPractice.getUseranswerArray().getJSONObject(i);
                                    } else {
                                        jsonObject.accumulate("path", currentRawPractice.getUseranswerArray().getString(i));
                                    }
                                    jsonObject.accumulate("recorded", true);
                                    jsonObject.accumulate("played", false);
                                    mainAnswerArray.put(jsonObject);
                                }

                            } else {
                                return null;
                            }
                        } else {
                            if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                for (int i = 0; i < currentRawPractice.getAnswerArray().getJSONArray(0).length(); i++) {
                                    mainAnswerArray.put(currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(i));
                                }

                                if (mainAnswerArray.length() == 0) {
                                    return null;
                                }

                            } else {
                                return null;
                            }
                        }
                    }
                    break;

                case "one_blank_table":
                case "two_blank_table":
                case "two_blank_table_tapescript":
                case "two_table_option":
                case "two_table_option_listening":
                case "two_table_option_speaking":
                case "two_table_option_speaking_up":
                case "three_table_option":
                case "three_table_option_speaking":
                case "four_table_option":
                case "five_table_option":
                case "seven_table_option":
                case "two_blank_table_listening":
                case "two_blank_table_speaking":
                case "two_blank_table_speaking_up":
                case "two_blank_table_speaking_up_writing":
                case "three_blank_table":
                case "three_blank_table_with_check":
                case "three_blank_table_listening_writing":
                case "three_blank_table_speaking":
                case "three_blank_table_writing_at_end":
                case "three_blank_table_writing_up":
                case "three_blank_table_speaking_up":
                case "four_blank_table":
                case "four_blank_table_listening":
                case "four_blank_table_speaking_up":
                case "four_blank_table_speaking":
                case "four_blank_table_speaking_writing":
                case "five_blank_table":
                case "five_blank_table_listening":
                case "five_blank_table_speaking":
                case "six_blank_table":
                case "six_blank_table_true_false":
                case "writing_at_end_four_blanks_table":
                case "writing_at_end_up_four_blanks_table":
                case "five_blank_table_speaking_up":
                case "eight_blank_table":
                case "two_blank_table_up_writing_at_end":
                case "two_blank_table_up_writing_at_end_up":
                case "writing_at_end_option":
                case "writing_at_start_end_option":
                case "three_blanks_table_listening":
                case "true_false_table":
                    dpSubtype = 5;
                    int actualAnswerIndex = 0;
                    JSONArray correctTableAnswerArray = null;

                    // Speaking and writing tables keep the table in slot 1, matching getView's
                    // layout.
                    if (questionType.contains("speaking") || questionType.contains("writing")) {
                        actualAnswerIndex = 1;
                    }

                    // Checking mode reads the stored table, nested differently per type: under
                    // text_ans for speaking, in the first array for writing, one level deeper
                    // otherwise.
                    if (mode.equals("checking")) {

                        JSONArray userableAnswerArray = currentRawPractice.getUseranswerArray();
                        if (questionType.contains("speaking")) {
                            JSONArray mjArray = userableAnswerArray.getJSONObject(0).getJSONArray("text_ans");
                            correctTableAnswerArray = new JSONArray(mjArray.getJSONArray(0).toString());
                        } else if (questionType.contains("writing")) {

                            correctTableAnswerArray = new JSONArray(userableAnswerArray.getJSONArray(0).toString());
                        } else {
                            correctTableAnswerArray = new JSONArray(userableAnswerArray.getJSONArray(0).getJSONArray(0).toString());
                        }
                        actualAnswerIndex = 0;
                    } else {
                        JSONArray answerArray = currentRawPractice.getAnswerArray();
                        if (questionType.contains("writing")) {
                            correctTableAnswerArray = new JSONArray(answerArray.getJSONArray(actualAnswerIndex).toString());
                        } else {
                            correctTableAnswerArray = new JSONArray(answerArray.getJSONArray(actualAnswerIndex).getJSONArray(0).toString());
                        }
                    }

                    // Outside dptype 7 the header row is dropped unless the question starts with
                    // "--", and writing tables keep it. dptype 7 re-reads the live table from slot
                    // actualAnswerIndex whatever the mode.
                    if (dptype != 7) {
                        if (!questionType.contains("writing")) {
                            if (!currentRawPractice.getQuestion().substring(0, 2).equals("--")) {
                                correctTableAnswerArray.remove(0);
                            }
                        }
                    } else {
                        correctTableAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(actualAnswerIndex).toString());
                    }
                    if (dptype == 10) {
                        // dptype 10 flattens the rows into their cell texts, col_1 to col_9 per
                        // row. Blank cells become " " when the current practice is itself a table
                        // type and are dropped otherwise.
                        correctTableAnswerArray = getOnlyAmswersArrayFromTableAnswers(correctTableAnswerArray, current_practice_data.getQuestiontype().contains("table"));
                    }

                    if (correctTableAnswerArray.length() == 0) {
                        return null;
                    } else {
                        mainAnswerArray = correctTableAnswerArray;
                    }

                    /*for single audio, record and played choose list position and save to array of subtype (3)*/
                    if (dptype == 3) {
                        if ("one_audio".equals(solutionValue)) {
                            // As for the speaking types, the number before "#" in the current
                            // question picks the row, and 0 is used when there is no "#".
                            int questionPosition = 0;
                            if (!current_practise_raw_data.getQuestion().trim().equals("")) {

                                if (current_practise_raw_data.getQuestion().trim().contains("#")) {
                                    String[] questionSplitePosition = current_practise_raw_data.getQuestion().trim().split("#");
                                    questionPosition = Integer.parseInt(questionSplitePosition[0].trim());
                                }
                            }
                            if (mode.equals("checking")) {
                                if (currentRawPractice.getUseranswerArray().length() != 0) {
                                    String mainSolutionOfCheckQs;
                                    if (current_practice_data.isIs_roleplay()) {
                                        jsonObject = currentRawPractice.getUseranswerArray().getJSONObject(questionPosition);
                                        if (jsonObject.getString("path").equalsIgnoreCase("")) {
                                            return null;
                                        } else {
                                            mainSolutionOfCheckQs = jsonObject.getString("path");
                                            mainAnswerArray = new JSONArray();
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    } else {
                                        mainSolutionOfCheckQs = currentRawPractice.getUseranswerArray().getString(questionPosition);
                                        if (mainSolutionOfCheckQs.equals("")) {
                                            return null;
                                        } else {
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray = new JSONArray();
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                    jsonObject = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(questionPosition);

                                    if (!jsonObject.getString("path").equals("")) {
                                        mainAnswerArray = new JSONArray();
                                        mainAnswerArray.put(jsonObject);
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            }
                        }
                    }
                    break;

                /*Conversation Type*/
                case "conversation":
                case "conversation_simple":
                case "conversation_simple_multi_blank":
                case "conversation_simple_multi_blank_no_submit":
                case "single_speaking_up_conversation_simple_view":
                    dpSubtype = 17;
                    break;

                /* Reading Type Subtype (3)*/
                case "reading_no_blanks":
                case "reading_no_blanks_no_space":
                case "reading_no_blanks_movie":
                case "reading_no_blanks_listening":
                case "reading_no_blanks_listening_down":
                case "reading_no_blanks_multi_choice_question":
                case "reading_no_blanks_true_false":
                case "reading_no_blanks_speaking":
                case "reading_no_blanks_speaking_down":
                case "reading_no_blanks_listening_speaking":
                case "reading_no_blanks_listening_speaking_down":
                case "image_reading_no_blanks":
                case "image_reading_no_blanks_no_space":
                case "reading_and_writing":
                    dpSubtype = 3;
                    // A self-marking request tags the result: "1" here, "2" for writing-at-end
                    // sources and "3" for quizzes.
                    if (solutionValue.equals("self")) {
                        self_marking_type = "1";
                    }
                    if (!mode.equals("checking")) {
                        if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                            // Speaking variants keep the gaps in slot 1, because the recording
                            // takes slot 0.
                            if (questionType.contains("speaking")) {
                                mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(1).toString());
                            } else {
                                mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                            }

                            if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {

                        JSONArray userAnswerSource;
                        if (currentRawPractice.getUseranswerArray().length() != 0) {

                            // Role-play answers of non-speaking types are nested one level deeper.
                            if (practiceData.isIs_roleplay() && !questionType.contains("speaking")) {
                                userAnswerSource = currentRawPractice.getUseranswerArray().getJSONArray(0);
                            } else {
                                userAnswerSource = currentRawPractice.getUseranswerArray();
                            }

                            if (questionType.contains("speaking")) {
                                // Stored gap answers are one text split on ";". That split drops
                                // trailing empty parts, so "a;b;;" gives two answers.
                                mainAnswerArray = new JSONArray(userAnswerSource.getJSONObject(0).getString("text_ans").split(";"));
                            } else {
                                mainAnswerArray = new JSONArray(userAnswerSource.getString(0).split(";"));
                            }
                            if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                                return null;
                            }
                        } else {
                            return null;
                        }

                    }
                    break;

                /* Reading Total Blanks Type Subtype (7)*/
                case "reading_total_blanks":
                case "reading_total_blanks_speaking_up":
                case "reading_total_blanks_speaking":
                case "reading_total_blanks_edit":
                case "reading_total_blanks_listening":
                case "image_reading_total_blanks":
                    dpSubtype = 7;
                    if (solutionValue.equals("self")) {
                        self_marking_type = "1";
                    }
                    if (mode.equals("checking")) {
                        JSONArray totalBlanksSource;
                        if (practiceData.isIs_roleplay() && !questionType.contains("speaking")) {
                            totalBlanksSource = currentRawPractice.getUseranswerArray().getJSONArray(0);
                        } else {
                            totalBlanksSource = currentRawPractice.getUseranswerArray();
                        }
                        // The stored text is split on ";" and turned into a JSON array through
                        // Gson.
                        mainAnswerArray = new JSONArray(new Gson().toJson(Arrays.asList(totalBlanksSource.getString(0).split(";"))));
                    } else {
                        if (questionType.contains("speaking")) {
                            mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(1).toString());
                        } else {
                            mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                        }
                    }
                    if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }
                    break;

                /*Writing Type Subtype (4)*/
                case "writing":
                case "listening_writing":
                case "single_speaking_writing":
                case "single_speaking_up_writing":
                case "writing_edit":
                case "writing_edit_image":
                    dpSubtype = 4;
                    int speakingIndex = questionType.contains("speaking") ? 1 : 0;
                    int solutionPosition;
                    // solutionValue picks the path. a_gen, q_gen, q_num_plus and q_gen_a_gen read
                    // the single text answer, one_audio picks one recording, and any other key,
                    // such as q_gen_odd or self, returns the empty array.
                    switch (solutionValue) {

                        case "a_gen":
                            solutionPosition = 0;
                            break;

                        case "q_gen":
                            solutionPosition = 1;
                            break;

                        case "q_gen_a_gen":
                            solutionPosition = 3;
                            break;

                        case "q_num_plus":
                            solutionPosition = 2;
                            break;
                        case "one_audio":
                            solutionPosition = 4;
                            break;
                        default:
                            solutionPosition = -1;
                            break;
                    }

                    if (solutionPosition != 0 && solutionPosition != 1 && solutionPosition != 2 && solutionPosition != 3) {

                        // Writing Type Sub type(4) Single audio, pick position
                        if (solutionPosition == 4) {
                            int questionPosition = 0;
                            if (!current_practise_raw_data.getQuestion().trim().equals("")) {
                                String[] questionSplitePosition = current_practise_raw_data.getQuestion().trim().split("#");
                                questionPosition = Integer.parseInt(questionSplitePosition[0].trim());
                            }

                            if (mode.equals("checking")) {
                                if (currentRawPractice.getUseranswerArray().length() != 0) {
                                    String mainSolutionOfCheckQs;

                                    if (current_practice_data.isIs_roleplay()) {
                                        jsonObject = currentRawPractice.getUseranswerArray().getJSONObject(questionPosition);
                                        if (jsonObject.getString("path").equalsIgnoreCase("")) {
                                            return null;
                                        } else {
                                            mainSolutionOfCheckQs = jsonObject.getString("path");
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray = new JSONArray();
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    } else {
                                        mainSolutionOfCheckQs = currentRawPractice.getUseranswerArray().getString(questionPosition);
                                        if (mainSolutionOfCheckQs.equals("")) {
                                            return null;
                                        } else {
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray = new JSONArray();
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                    jsonObject = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(questionPosition);

                                    if (!jsonObject.getString("path").equals("")) {
                                        mainAnswerArray = new JSONArray();
                                        mainAnswerArray.put(jsonObject);
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            }
                        }
                        // End For Writing  Type Sub type(4) Single audio, pick position

                    } else {
                        if (!mode.equals("checking")) {

                            if (currentRawPractice.getAnswerArray().getJSONArray(speakingIndex).length() != 0) {
                                // The live slot array is returned itself, not a copy, so changes
                                // made by the caller reach the raw data.
                                mainAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(speakingIndex);

                                if (mainAnswerArray.getString(0).trim().isEmpty()) {
                                    return null;
                                }
                            } else {
                                return null;
                            }

                        } else {
                            /*It Contains checking Answer*/
                            if (questionType.equals("single_speaking_writing") || questionType.equals("single_speaking_up_writing")) {

                                // The single speaking writing types keep the text in text_ans; the
                                // rest keep it in user_answer.
                                String checkSingleAns = currentRawPractice.getUseranswerArray().getJSONObject(0).getJSONArray("text_ans").getString(0);
                                mainAnswerArray.put(checkSingleAns);

                            } else {
                                String checkSingleAns = currentRawPractice.getUser_answer();
                                mainAnswerArray.put(checkSingleAns);
                            }

                            if (mainAnswerArray.getString(0).trim().isEmpty()) {
                                return null;
                            }

                        }
                    }

                    break;

                /*Multi Option Type SubType (8)*/
                case "reading_blanks":
                case "multi_choice_question_self_marking":
                case "multi_choice_question_writing_at_end":
                case "multi_choice_question_up_writing_at_end":
                case "multi_choice_question_writing_at_end_up_listening":
                case "multi_choice_question_writing_at_end_up":
                case "multi_choice_question_multiple":
                case "multi_choice_question_multiple_speaking":
                case "multi_choice_question_listening":
                case "multi_choice_question":
                case "multi_choice_question_writing_at_end_no_option":
                case "multi_choice_question_speaking_up":
                case "reading_blanks_edit":
                case "reading_blank_listening":
                    dpSubtype = 8;
                    /*Getting solution Array*/
                    JSONArray mainOptionArray = new JSONArray();
                    JSONArray optionSolutionArray = new JSONArray();

                    // Every option row needs an "ans" key. The chosen texts are collected in
                    // question order.
                    if (!mode.equals("checking")) {
                        optionSolutionArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                    } else {
                        if (!questionType.equals("multi_choice_question_self_marking")) {
                            optionSolutionArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                        }
                    }

                    /*Collect the chosen options*/
                    JSONArray getSolutionArray = new JSONArray(optionSolutionArray.toString());
                    for (int i = 0; i < getSolutionArray.length(); i++) {

                        jsonObject = getSolutionArray.getJSONObject(i);
                        mainOptionArray.put(jsonObject.getString("ans"));
                    }

                    mainAnswerArray = new JSONArray(mainOptionArray.toString());

                    if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }
                    if (!mode.equals("checking")) {
                        if (mainAnswerArray.length() == 0) {
                            return null;
                        }
                    } else if (!questionType.equals("multi_choice_question_self_marking") && mainAnswerArray.length() == 0) {
                        return null;
                    }

                    break;

                case "writing_at_end":
                case "writing_at_end_up":
                case "single_image_writing_at_end":
                case "single_image_writing_at_end_speaking":
                case "single_image_writing_at_end_speaking_up":
                case "image_writing_at_end_up":
                case "writing_at_end_listening":
                case "writing_at_end_up_listening":
                case "writing_at_start":
                case "writing_at_end_speaking":
                case "writing_at_end_up_speaking":
                case "writing_at_end_speaking_up":
                case "writing_at_end_up_speaking_up":
                case "underline_text_writing_at_end":
                case "underline_text_writing_at_end_multi_color":
                case "writing_at_end_up_single_underline_text":
                case "multi_image_writing_at_start_end":
                case "multi_image_writing_at_start_up_end":
                    dpSubtype = 12;
                    if (solutionValue.equals("self")) {
                        self_marking_type = "2";
                    }
                    // Speaking variants keep their lines under text_ans or in slot 1. Underline
                    // and multi-image types store [lines, marks], so their lines sit one array
                    // deeper.
                    switch (questionType) {

                        case "writing_at_end_speaking":
                        case "writing_at_end_up_speaking":
                        case "writing_at_end_speaking_up":
                        case "writing_at_end_up_speaking_up":
                        case "single_image_writing_at_end_speaking":
                        case "single_image_writing_at_end_speaking_up":

                            if (mode.equals("checking")) {
                                correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONObject(0).getJSONArray("text_ans");
                            } else {
                                correctAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(1);
                            }
                            break;

                        case "underline_text_writing_at_end":
                        case "underline_text_writing_at_end_multi_color":
                        case "multi_image_writing_at_start_end":
                        case "multi_image_writing_at_start_up_end":
                            if (mode.equals("checking")) {
                                correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONArray(0);
                            } else {
                                correctAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONArray(0);
                            }
                            break;

                        default:

                            if (mode.equals("checking")) {
                                if (practiceData.isIs_roleplay()) {
                                    correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONArray(0);
                                } else {
                                    correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                                }
                            } else {
                                correctAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                            }
                            break;
                    }


                    if (getReplacedStringFromArray(correctAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }

                    mainAnswerArray = correctAnswerArray;
                    break;

                /*CreateQuize SubType(26)*/
                case "create_quiz":
                    dpSubtype = 26;
                    if (solutionValue.equals("self")) {
                        self_marking_type = "3";
                    }

                    // The quiz rows are returned as the live array.
                    mainAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0);

                    /*Check whether every question is empty*/
                    int countQs = 0;
                    // The result is null only when every question text is blank.
                    for (int i = 0; i < mainAnswerArray.length(); i++) {
                        jsonObject = mainAnswerArray.getJSONObject(i);
                        if (jsonObject.getString("question").trim().equals("")) {
                            countQs++;
                        }
                    }

                    if (countQs == mainAnswerArray.length()) {
                        return null;
                    }
                    break;

                case "reading":
                    dpSubtype = 10;
                    break;

                case "listening":
                    dpSubtype = 9;
                    break;

                case "writing_lines":
                    dpSubtype = 6;
                    break;

                case "listening_speaking":
                    dpSubtype = 11;
                    break;

                case "can_do_statements":
                    dpSubtype = 15;
                    break;

                case "underline_pair":
                    dpSubtype = 16;
                    break;


                case "draw_image":
                case "draw_image_listening":
                case "draw_image_writing":
                case "draw_image_writing_at_end":
                case "draw_image_writing_email":
                case "draw_multiple_image_in_table":
                case "draw_image_speaking":
                case "draw_image_speaking_up":
                case "draw_image_speaking_single_image":
                case "draw_image_speaking_up_single_image":
                    dpSubtype = 20;
                    int finalPosition = 0;
                    if (questionType.contains("speaking")) {
                        finalPosition = 1;
                    }

                    JSONArray userableAnswerArray;
                    if (mode.equals("checking")) {
                        userableAnswerArray = currentRawPractice.getUseranswerArray();
                    } else {
                        userableAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(finalPosition);
                    }
                    mainAnswerArray = new JSONArray(userableAnswerArray.toString());
                    if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }
                    break;

                case "record_video":
                case "upload_ppt":
                    dpSubtype = 29;
                    break;

                case "multiple_tick_writing":
                    dpSubtype = 27;
                    if (mode.equals("checking")) {
                        // The whole answer array is copied, not one slot.
                        mainAnswerArray = new JSONArray(currentRawPractice.getUseranswerArray().toString());
                    } else {
                        mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().toString());
                    }

                    if (mainAnswerArray.length() == 0) {
                        return null;
                    }
                    break;

                case "single_tick":
                case "single_tick_writing":
                case "listening_tick":
                case "multiple_tick":
                case "multiple_tick_listening":
                case "single_tick_reading":
                case "single_tick_listening":
                    dpSubtype = 13;
                    if (mode.equals("checking")) {
                        // Tick rows are returned as stored with no emptiness test, so an empty
                        // list comes back empty rather than null.
                        mainAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                    } else {
                        mainAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                    }


                    break;

                case "underline_text_image":
                case "underline_text_multiple":
                case "underline_text_multiple_writing_speaking":
                    dpSubtype = 21;

                    // Only underline_text_multiple collects rows. The image and writing-speaking
                    // variants return an empty array.
                    if (questionType.equals("underline_text_multiple")) {

                        if (mode.equals("checking")) {
                            JSONArray solutionArray = new JSONArray(currentRawPractice.getUseranswerArray().getJSONArray(0).toString());
                            if (solutionArray.length() == 0) {
                                return null;
                            }
                            mainAnswerArray = new JSONArray(solutionArray.toString());
                        } else {
                            JSONArray solutionArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                            if (solutionArray.length() == 0) {
                                return null;
                            }
                            mainAnswerArray = new JSONArray(solutionArray.toString());
                        }
                    }
                    break;

                case "underline_text":
                case "underline_text_listening":
                case "underline_text_speaking":
                case "underline_text_speaking_down":
                case "underline_text_writing_speaking":
                case "underline_text_writing":
                    dpSubtype = 22;

                    String mainCrctSolutionString;

                    // The first text of slot 0 is the Gson map of underlined words.
                    if (!mode.equals("checking")) {
                        mainCrctSolutionString = currentRawPractice.getAnswerArray().getJSONArray(0).getString(0);

                    } else {
                        if (practiceData.isIs_roleplay()) {
                            mainCrctSolutionString = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONArray(0).getString(0);
                        } else {
                            mainCrctSolutionString = currentRawPractice.getUseranswerArray().getJSONArray(0).getString(0);
                        }
                    }


                    if (mainCrctSolutionString == null && mainCrctSolutionString.trim().isEmpty()) {

                        return null;
                    } else {

                        Type listTypeHash = new TypeToken<HashMap<String, Position>>() {
                        }.getType();
                        underLineMap = new Gson().fromJson(mainCrctSolutionString, listTypeHash);

                        if (underLineMap != null) {
                            if (underLineMap.size() != 0) {

                                ArrayList<String> arrayOfKeys = new ArrayList<String>(underLineMap.keySet());

                                // keys look like "n_<index>", sort them by index
                                Collections.sort(arrayOfKeys, (key1, key2) ->
                                        Integer.parseInt(key1.replace("n_", "").trim().trim()) - Integer.parseInt(key2.replace("n_", "").trim().trim()));
                                for (int i = 0; i < arrayOfKeys.size(); i++) {
                                    String key = arrayOfKeys.get(i);
                                    // Only each Position's word is kept, in key order. n_2 comes
                                    // before n_10 because the keys are compared as numbers.
                                    mainAnswerArray.put(underLineMap.get(key).word);
                                }
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                    break;

                case "drag_drop":
                case "drag_drop_speaking_up":
                    dpSubtype = 28;
                    int correctPosition = 0;

                    if (questionType.contains("speaking")) {
                        correctPosition = 1;
                    }

                    // A checking source with no stored answer falls back to its question array.
                    if (mode.equals("checking")) {
                        correctAnswerArray = currentRawPractice.getUseranswerArray();
                        if (correctAnswerArray.length() == 0) {
                            correctAnswerArray = currentRawPractice.getQuestionArray();
                        }
                    } else {
                        correctAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(correctPosition).toString());
                    }

                    mainAnswerArray = correctAnswerArray;

                    if (correctAnswerArray.length() == 0 || correctAnswerArray.getString(0).isEmpty()) {
                        return null;
                    }
                    break;
                case "true_false_speaking":
                case "true_false_speaking_up":
                case "true_false_speaking_writing":
                case "true_false_speaking_up_writing":
                case "true_false_speaking_simple":
                case "true_false_speaking_up_simple":
                case "true_false_speaking_writing_simple":
                case "true_false_speaking_up_writing_simple":
                case "true_false_speaking_simple_left_align":
                case "true_false_speaking_left_align":
                case "true_false_speaking_writing_left_align":
                case "true_false_speaking_writing_simple_left_align":
                case "true_false_symbol_speaking":
                case "true_false":
                case "true_false_listening":
                case "true_false_writing_at_end":
                case "true_false_writing_at_end_select_option":
                case "true_false_writing_at_end_listening":
                case "true_false_simple":
                case "true_false_a_g":
                case "true_false_listening_simple":
                case "true_false_writing_at_end_simple":
                case "true_false_writing_at_end_listening_simple":
                case "true_false_writing_at_end_select_option_simple":
                case "true_false_left_align":
                case "true_false_listening_left_align":
                case "true_false_writing_at_end_left_align":
                case "true_false_writing_at_end_listening_left_align":
                case "true_false_writing_at_end_select_option_left_align":
                case "true_false_simple_left_align":
                case "true_false_listening_simple_left_align":
                case "true_false_writing_at_end_simple_left_align":
                case "true_false_writing_at_end_listening_simple_left_align":
                case "true_false_writing_at_end_select_option_simple_left_align":


                case "true_false_radio":
                case "true_false_radio_listening":
                case "true_false_correct_incorrect":
                case "true_false_listening_symbol":
                case "true_false_symbol":
                case "true_false_writing_at_end_all_symbol":
                case "true_false_symbol_reading":
                case "true_false_speaking_up_writing_left_align":
                case "true_false_speaking_up_left_align":
                case "true_false_speaking_up_writing_simple_left_align":
                case "true_false_speaking_up_simple_left_align":
                case "true_false_simple_left_align_listening":

                    dpSubtype = 14;
                    // Indexed by the mark, so 0 reads False and 1 reads True.
                    String[] correctTFOption = {"False", "True"};
                    JSONArray mainCrctSolutionArray = new JSONArray();

                    if (mode.equals("checking")) {
                        mainCrctSolutionArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                    } else {
                        mainCrctSolutionArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                    }

                    for (int i = 0; i < mainCrctSolutionArray.length(); i++) {
                        jsonObject = mainCrctSolutionArray.getJSONObject(i);
                        // dptype 11 keeps the corrections (text_ans) of the statements marked
                        // false.
                        if (dptype == 11) {
                            if (jsonObject.getInt("true_false") == 0 && !jsonObject.getString("text_ans").trim().isEmpty()) {
                                mainAnswerArray.put(jsonObject.getString("text_ans"));
                            }
                        } else if (dptype == 8) {

                            // dptype 8 keeps the statements whose mark equals the number in the
                            // current raw question, so "1" keeps those marked true.
                            int corrctPstn = Integer.valueOf(current_practise_raw_data.getQuestion().trim());
                            if (jsonObject.getInt("true_false") == corrctPstn) {
                                mainAnswerArray.put(jsonObject.getString("question"));
                            }

                        } else {

                            /*Condition for check Select option*/
                            if (questionType.contains("select_option")) {
                                // For other dependencies only select_option sources give lines,
                                // shaped "statement : True : choice<br>Corrected : text". Unmarked
                                // statements (-1) are skipped.
                                if (jsonObject.getInt("true_false") != -1) {
                                    String ans = "";
                                    String txtAns = "";
                                    if (!jsonObject.getString("ans").trim().isEmpty()) {
                                        ans = " : " + jsonObject.getString("ans").trim();
                                    }

                                    if (!jsonObject.getString("text_ans").trim().isEmpty()) {
                                        txtAns = "<br>Corrected : " + jsonObject.getString("text_ans").trim();
                                    }
                                    String tfValue = correctTFOption[jsonObject.getInt("true_false")] + ans + txtAns;
                                    mainAnswerArray.put(jsonObject.getString("question") + " : " + tfValue);
                                }
                            }
                        }
                    }
                    if (mainAnswerArray.length() == 0) {
                        return null;
                    }
                    break;


                case "clock_view":
                case "clock_view_speaking":
                    dpSubtype = 24;
                    break;
                case "set_in_sequence":
                    dpSubtype = 23;
                    break;

                case "set_in_order_vertical":
                case "set_in_order_vertical_listening":

                    dpSubtype = 25;

                    String modelListJsonString;
                    ArrayList<ReorderModel> orderList;

                    // In testing the sub data's current order is serialised. Any other mode,
                    // including "testing_checking", rebuilds the order from the question and the
                    // stored answer.
                    if (mode.equals("testing")) {
                        orderList = currentRawPractice.getPracticeSubData().getModelList();
                        modelListJsonString = new Gson().toJson(orderList, new TypeToken<ArrayList<ReorderModel>>() {
                        }.getType());
                    } else {
                        orderList = getModelList(currentRawPractice.getQuestion(), mode, currentRawPractice);
                        modelListJsonString = new Gson().toJson(orderList, new TypeToken<ArrayList<ReorderModel>>() {
                        }.getType());
                    }

                    mainAnswerArray = new JSONArray(modelListJsonString);
                    break;

                case "image_box_writing":
                case "image_two_box_writing":
                case "image_box_writing_listening":
                case "image_box_listening_speaking":
                case "multi_image_option":
                    dpSubtype = 18;

                    break;

                case "family_tree":
                    dpSubtype = 19;
                    break;


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainAnswerArray;
    }

    private ArrayList<ReorderModel> getModelList(String mainAns, String from, Practice_Raw_Data item) {
        ArrayList<ReorderModel> list = new ArrayList<>();
        ArrayList<ReorderModel> tempList = new ArrayList<>();
        int index = 0;

        if (from.equals("checking"))
            splitArray = item.getUser_answer().split(";");

        if (mainAns.contains("@@")) {
            String[] splitData = mainAns.split("@@");
            if (splitData.length != 0) {
                for (int i = 0; i < splitData.length; i++) {
                    tempArray = splitData[i].trim().split("\r\n");
                    if (tempArray.length != 0) {

                        for (int j = 0; j < tempArray.length; j++) {
                            list.add(new ReorderModel(tempArray[j], i, index));
                            index++;
                        }
                        list.add(new ReorderModel("", i, index));
                        index++;
                    }
                }


                if (from.equals("checking")) {
                    tempList.addAll(list);
                    list = new ArrayList<>();
                    if (splitArray.length != 0) {
                        // user answer holds the 1-based original positions in the chosen order
                        for (int i = 0; i < splitArray.length; i++) {
                            list.add(i, tempList.get(Integer.parseInt(splitArray[i]) - 1));
                        }
                    }
                }

            }
        } else {
            tempArray = mainAns.trim().split("\r\n");
            if (tempArray.length != 0) {
                for (int j = 0; j < tempArray.length; j++) {
                    list.add(new ReorderModel(tempArray[j], 0, index));
                    index++;
                }

                if (from.equals("checking")) {
                    tempList.addAll(list);
                    list = new ArrayList<>();
                    if (splitArray.length != 0) {
                        for (int i = 0; i < splitArray.length; i++) {
                            list.add(i, tempList.get(Integer.parseInt(splitArray[i]) - 1));
                        }
                    }
                }
            }
        }

        return list;
    }


    /**
     * Flattens table rows into cell texts through getStringFromJsonObject, col_1 to col_9 for each
     * row.
     */
    private JSONArray getOnlyAmswersArrayFromTableAnswers( JSONArray answerpdata, boolean needEmptyWhiteSpace) {
        JSONArray answerarray = new JSONArray();
        if (answerpdata.length() != 0) {
            for (int i = 0; i < answerpdata.length(); i++) {
                JSONObject anspData = null;
                try {
                    anspData = answerpdata.getJSONObject(i);

                    answerarray = getStringFromJsonObject("col_1", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_2", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_3", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_4", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_5", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_6", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_7", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_8", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_9", anspData, answerarray, needEmptyWhiteSpace);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return answerarray;
    }


    private String setQuestionWithBlank(String question, JSONArray answerarrays, int flag) {

        String endwithvalue = "@@", startwithvalue = "";

        if (flag == 1) {
            endwithvalue = "@@";
            startwithvalue = "";
        } else {
            endwithvalue = "";
            startwithvalue = "@@";
        }

        String tempQuest = "";

        try {
            splitArray = question.split("@@");
            qoneList = answerarrays;
            String text = "";
            for (int i = 0; i < splitArray.length; i++) {
                if (qoneList.getString(i).equals(""))
                    text = startwithvalue + splitArray[i] + endwithvalue;
                else
                    text = startwithvalue + splitArray[i] + " " + qoneList.getString(i) + endwithvalue;
                tempQuest = tempQuest + text;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tempQuest = tempQuest.replace("...", "");
        return tempQuest;

    }


    /**
     * Adds the trimmed value of key, or " " for a blank value when needEmptyWhiteSpace is set. A
     * missing key adds nothing.
     */
    private JSONArray getStringFromJsonObject(String key, JSONObject local_jsonObject, JSONArray array, boolean needEmptyWhiteSpace) {
        try {
            if (local_jsonObject.has(key) && (!local_jsonObject.getString(key).trim().isEmpty() || needEmptyWhiteSpace)) {
                if (!local_jsonObject.getString(key).trim().isEmpty()) {
                    return array.put(local_jsonObject.getString(key).trim());
                } else if (needEmptyWhiteSpace) {
                    return array.put(" ");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }


    /**
     * onPause and onStop both broadcast, so leaving the screen sends "clear_data" from each of
     * them.
     */
    @Override
    protected void onPause() {
        super.onPause();

        clearData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        clearData();
    }

    /**
     * Only receivers registered for "clear_data" with LocalBroadcastManager in this app's process
     * hear it.
     */
    public void clearData() {
        Intent local_intent = new Intent("clear_data");
        LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(local_intent);
    }

    /**
     * Splits only when replaceWith occurs in the trimmed text; otherwise the whole text is the
     * single entry. splitWith is a regular expression.
     */
    public static String[] getSplittedData(final String finalQuestion, String replaceWith, String splitWith) {
        String[] splitArray;
        if (finalQuestion.trim().contains(replaceWith)) {
            splitArray = finalQuestion.split(splitWith);
        } else {
            splitArray = new String[1];
            splitArray[0] = finalQuestion;
        }
        return splitArray;
    }


    /**
     * Rebuilds one JSON array from text that was split between arrays. The first part lacks its
     * closing bracket, the last its opening one and middle parts both, so parts "[1,2", "3" and
     * "4]" become [1,2], [3] and [4]. A position past the end reuses part 0, and a lone blank part
     * or a parse failure gives null.
     */
    public static JSONArray getPositionalDataJSON(int position, String[] splitArray) {
        JSONArray array = null;
        if (splitArray != null) {
            if (splitArray.length == 1 && splitArray[0].trim().equals("")) {
                return null;
            } else {
                if (position < splitArray.length) {
                    if (position == 0) {
                        try {
                            array = new JSONArray(splitArray[position].trim() + "]");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (position == splitArray.length - 1) {
                        try {
                            array = new JSONArray("[" + splitArray[position].trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            array = new JSONArray("[" + splitArray[position].trim() + "]");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        array = new JSONArray(splitArray[0].trim() + "]");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return array;
    }


    /**
     * Takes part position, or part actualPosition when position is past the end, then strips
     * brackets and quotes while keeping the commas.
     */
    public static String getPositionalData(int position, String[] splitArray, int actualPosition) {
        String data = "";
        if (position < splitArray.length)
            data = splitArray[position].trim();
        else
            data = splitArray[actualPosition].trim();

        data = getReplacedStringFromArray(data, "", "", ",", "");

        return data;
    }

    public void showImage(String url) {
        cust_dialog.showImage(url, null, 0, 0);
    }


    /**
     * Finds the builder at views[SPosition][QPosition][dependentPosition] and passes position to
     * it for speaking or drawing practice types. Other types do nothing.
     */
    public void manageDependencyLay(int position, int dependentPosition, ArrayList<ArrayList<ArrayList<Practice_All_View>>> views, int SPosition, int QPosition, Practice_Data item) {
        Practice_All_View view = views.get(SPosition).get(QPosition).get(dependentPosition);
        switch (item.getQuestiontype().trim().toLowerCase()) {
            case "speaking_multiple":
            case "speaking_multiple_listening":
            case "speaking_multiple_up":
            case "speaking_multiple_up_listening":
            case "speaking_multiple_single_writing":
            case "speaking_multiple_single_image":
            case "speaking_writing":
            case "speaking_writing_up":
            case "writing_at_end_speaking_multiple":
            case "writing_at_end_up_speaking_multiple":
            case "writing_at_end_speaking_multiple_up":
            case "writing_at_end_up_speaking_multiple_up":
            case "writing_at_end_speaking_multiple_record_video":
            case "listening_writing_at_end_speaking":
            case "writing_at_end_speaking_multiple_listening":
            case "writing_at_end_speaking_multiple_up_listening":

                view.hideShowSpeakingLay(position);
                break;

            case "draw_image":
            case "draw_image_listening":
            case "draw_image_writing_at_end":
            case "draw_image_writing":
            case "draw_image_writing_email":
            case "draw_image_speaking":
            case "draw_image_speaking_up":
            case "draw_image_speaking_single_image":
            case "draw_image_speaking_up_single_image":
            case "draw_multiple_image_in_table":
                view.drawImageFlag(position);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent speechData) {
        super.onActivityResult(requestCode, resultCode, speechData);
        // Only a successful pick under GET_PPT_FILE is handed on, and it goes to the builder made
        // last by getView or getGroupView.
        if (requestCode == GET_PPT_FILE && resultCode == RESULT_OK) {
            practice_all_view.setPPTdata(speechData);
        }
    }

    /**
     * Returns "testing_checking" when the raw data holds an answer, and fromType unchanged
     * otherwise. An array answer counts unless it is a single blank text; a text answer counts
     * when it is not blank. Null raw data keeps fromType.
     */
    public String getFromValue(String fromType, Practice_Raw_Data raw_data) {
        if (raw_data != null) {
            if (raw_data.isUansIsArray()) {
                try {
                    if (raw_data.getUseranswerArray() != null && raw_data.getUseranswerArray().length() != 0) {
                        if (raw_data.getUseranswerArray().length() == 1 && raw_data.getUseranswerArray().get(0) instanceof String) {
                            if (!raw_data.getUseranswerArray().getString(0).trim().isEmpty()) {
                                fromType = "testing_checking";
                            }
                        } else {
                            fromType = "testing_checking";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!raw_data.getUser_answer().trim().isEmpty()) {
                    fromType = "testing_checking";
                }
            }
        }

        return fromType;
    }

    /**
     * Reuses the delete-item layout as a logout confirmation that only its two buttons close.
     * Confirming logs out through Preferences with "dashboard".
     */
    protected void openLogoutDialog() {
        final Dialog alertDialog = new Dialog(BaseActivity.this, R.style.CustomDialogTheme);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.dialog_delete_item);

        CardView crdSave = alertDialog.findViewById(R.id.crdSave);
        CardView crdcancel = alertDialog.findViewById(R.id.crdCancel);

        alertDialog.show();
        TextView messageLbl = alertDialog.findViewById(R.id.txtMessage);
        messageLbl.setText(getString(R.string.logout_alert_message));

        TextView invidualLbl = alertDialog.findViewById(R.id.txtTitle);
        invidualLbl.setText(getString(R.string.logout));

        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                new Preferences(BaseActivity.this).logout("dashboard");
            }
        });

        crdcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    public JSONObject getProcessedData(JSONObject main, JSONObject res, int page_position) {
        JSONObject processDataObj = new JSONObject();

        processDataObj = getpdataTable(page_position, main, res);

        return processDataObj;
    }

    // Builds col_1..col_n (one per key of res) from main, empty where main lacks the column.
    private JSONObject getpdataTable(int tableCount, JSONObject main, JSONObject res) {
        JSONObject ob = new JSONObject();
        Iterator<String> iter1 = res.keys();
        int count = 1;
        try {
            // Only the number of keys in res matters, not their names. res with three keys and
            // main {col_1:"a", col_3:"c"} gives {col_1:"a", col_2:"", col_3:"c"}.
            while (iter1.hasNext()) {
                iter1.next();
                if (main.has("col_" + count)) {
                    ob.put("col_" + count, main.getString("col_" + count));
                } else {
                    ob.put("col_" + count, "");
                }
                count++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ob;
    }

    /**
     * Column count from the type name. Types not listed, such as true_false_table and the
     * end_option types, give 0, and getView then counts the cells itself.
     */
    private int getTableInt(String question_type) {
        int table = 0;
        switch (question_type) {
            case "one_blank_table":
                table = 1;
                break;
            case "two_blank_table":
            case "two_blank_table_tapescript":

            case "two_blank_table_listening":
            case "two_blank_table_speaking":
            case "two_blank_table_speaking_up":
            case "two_table_option":
            case "two_table_option_speaking":
            case "two_table_option_speaking_up":
            case "two_table_option_listening":

            case "two_blank_table_up_writing_at_end":
            case "two_blank_table_up_writing_at_end_up":
            case "two_blank_table_speaking_up_writing":
                table = 2;
                break;
            case "three_blank_table":
            case "three_blanks_table_listening":
            case "three_blank_table_speaking":
            case "three_blank_table_speaking_up":

            case "three_table_option":
            case "three_table_option_speaking":
            case "three_blank_table_with_check":
            case "three_blank_table_listening_writing":

            case "three_blank_table_writing_up":
            case "three_blank_table_writing_at_end":
                table = 3;
                break;
            case "four_blank_table":
            case "four_blank_table_listening":

            case "four_blank_table_speaking_writing":
            case "four_blank_table_speaking_up":
            case "four_blank_table_speaking":

            case "four_table_option":

            case "writing_at_end_four_blanks_table":
            case "writing_at_end_up_four_blanks_table":
                table = 4;
                break;
            case "five_blank_table":
            case "five_table_option":
            case "five_blank_table_listening":
            case "five_blank_table_speaking":
            case "five_blank_table_speaking_up":
                table = 5;
                break;
            case "six_blank_table":
            case "six_blank_table_true_false":
                table = 6;
                break;
            case "seven_table_option":
                table = 7;
                break;
            case "eight_blank_table":

                table = 8;
                break;
        }

        return table;
    }
}
