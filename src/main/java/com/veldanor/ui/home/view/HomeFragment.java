/*
 * Shows a teacher's home screen. It checks the installed app version against the server, loads the
 * teacher's courses, and lets the user pick one of up to two courses and one of three levels, then
 * shows that level's topics in a horizontal list that opens the task screen. Start-up runs
 * getCurrentVersion, then getData, setData and setLevel; setLevel either reuses topics cached in
 * courseTopicList or calls getTopics. The fields cid and lid hold the current course and level ids
 * for every later step. The chosen course and level indexes are persisted as cur_book and
 * cur_level so they are restored.
 */
package com.veldanor.ui.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.veldanor.R;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Task_Data;
import com.veldanor.model.Topic_Data;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_total;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.task_selection.view.TaskSelection;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The fragment is its own click listener for every tappable view, and onClick routes each tap by
 * view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The inflated layout is kept across onCreateView calls, so the views, listeners and cached
     * topics survive when the fragment's view is re-created.
     */
    View root;
    CardView cvLogout, cvGes, cvAes, cv_initial;
    TextView tv_ges, tv_aes;
    CardView iv_next_rv_item, iv_previous_rv_item;
    ConstraintLayout const_ele, const_pre, const_int;
    TextView tv_ele, tv_pre, tv_int, tv_ele_level, tv_pre_level, tv_int_level, tv_ele_band, tv_pre_band, tv_int_band;
    RecyclerView rvTopics;
    ArrayList<Practice_Data> practice_dataArrayList;
    ArrayList<Topic_Data> topic_dataArrayList;
    ArrayList<Task_Data> task_dataArrayList;
    ImageView ivmenu;

    /**
     * result holds the course array from the courses response; curCourse is the entry at the
     * selected index and curLevels is its levels array, both refreshed by setData.
     */
    JSONArray result, curLevels;
    JSONObject curCourse;
    /**
     * Id of the selected course. It is set only in setData and is read by setlevelname, setLevel
     * and getTopics to build database queries and request URLs.
     */
    String cid;
    /**
     * Topic lists already fetched, keyed by level id, so switching back to a level rebuilds the
     * list without a network request; entries are added by getTopics and nothing here removes
     * them.
     */
    HashMap<String, ArrayList<Topic_Data>> courseTopicList;

    /**
     * Id of the selected level, set in setLevel from the local level rows; it stays null until the
     * first level lookup succeeds.
     */
    String lid;

    //  Realm db
    protected RealmResults<r_total> rTotal;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The version check runs as soon as the fragment is created, so course data is only
        // requested after the server version is known; with no network only the error dialog is
        // shown and nothing loads.
        super.onCreate(savedInstanceState);
        if (connectionDetector.isNetworkAvailable())
            getCurrentVersion();
        else
            connectionDetector.error_Dialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the existing view keeps everything built earlier, so the map, database results
        // and listeners below are set up only on the first inflation.
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_home, container, false);

        courseTopicList = new HashMap<>();
        // Reads every r_total row from the local database once, when the view is first inflated.
        rTotal = get_cource_level_topic_task.getDatafromDb(r_total.class);
        // Views must be looked up before setListeners runs, because it calls a method on each of
        // them.
        findIds(root);
        setListeners();

        return root;
    }

    private void setListeners() {
        cvLogout.setOnClickListener(this);
        cvAes.setOnClickListener(this);
        cvGes.setOnClickListener(this);
        cv_initial.setOnClickListener(this);
        const_ele.setOnClickListener(this);
        const_pre.setOnClickListener(this);
        const_int.setOnClickListener(this);
        iv_next_rv_item.setOnClickListener(this);
        iv_previous_rv_item.setOnClickListener(this);
        ivmenu.setOnClickListener(this);
    }

    private void findIds(View root) {
        cvLogout = root.findViewById(R.id.cvLogout);
        cvGes = (CardView) root.findViewById(R.id.cv_ges);
        cvAes = (CardView) root.findViewById(R.id.cv_aes);
        tv_ges = (TextView) root.findViewById(R.id.tv_ges);
        tv_aes = (TextView) root.findViewById(R.id.tv_aes);
        cv_initial = root.findViewById(R.id.cv_initial);

        const_ele = (ConstraintLayout) root.findViewById(R.id.const_ele);
        const_pre = (ConstraintLayout) root.findViewById(R.id.const_pre);
        const_int = (ConstraintLayout) root.findViewById(R.id.const_int);

        tv_ele = (TextView) root.findViewById(R.id.tv_ele);
        tv_pre = (TextView) root.findViewById(R.id.tv_pre);
        tv_int = (TextView) root.findViewById(R.id.tv_int);

        tv_ele_level = (TextView) root.findViewById(R.id.tv_ele_level);
        tv_pre_level = (TextView) root.findViewById(R.id.tv_pre_level);
        tv_int_level = (TextView) root.findViewById(R.id.tv_int_level);

        tv_ele_band = (TextView) root.findViewById(R.id.tv_ele_band);
        tv_pre_band = (TextView) root.findViewById(R.id.tv_pre_band);
        tv_int_band = (TextView) root.findViewById(R.id.tv_int_band);

        rvTopics = (RecyclerView) root.findViewById(R.id.rv_topics);

        iv_next_rv_item = (CardView) root.findViewById(R.id.iv_next_rv_item);
        iv_previous_rv_item = (CardView) root.findViewById(R.id.iv_previous_rv_item);

        ivmenu = (ImageView) root.findViewById(R.id.ivmenu);
    }

    @Override
    public void onClick(View v) {
        // Course cards call setData with index 0 or 1, level tiles call setLevel with 0 to 2, and
        // the two arrow cards page through the topic list.
        switch (v.getId()) {
            case R.id.ivmenu:
                 ((Base) getActivity()).openDrawer();
                break;
            case R.id.iv_next_rv_item:
                // The arrow cards work on the adapter and LinearLayoutManager that setLevel or
                // getTopics install on the topic list.
                int recTotal = rvTopics.getAdapter().getItemCount();

                if (recTotal <= 0) return;

                LinearLayoutManager lm = (LinearLayoutManager) rvTopics.getLayoutManager();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                if (lastVisibleItemPosition >= recTotal) return;

                // Example: with 10 topics and item 3 the last visible one, the target is 7; with
                // item 8 last visible it would be 12, which the cap below turns into 9.
                int scrollTo = lastVisibleItemPosition + 4;
                if (scrollTo >= recTotal) {
                    scrollTo = recTotal - 1;
                }
                // Scroll a few items past the last visible one, capped at the end of the list
                rvTopics.getLayoutManager().smoothScrollToPosition(rvTopics, null, scrollTo);
                break;
            case R.id.iv_previous_rv_item:
                recTotal = rvTopics.getAdapter().getItemCount();

                if (recTotal <= 0) return;

                lm = (LinearLayoutManager) rvTopics.getLayoutManager();
                lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // There is nothing to go back to when the first item is the last visible one, or
                // when no item is visible and the layout manager reports -1.
                if (lastVisibleItemPosition <= 0) return;

                if (lastVisibleItemPosition - 4 >= recTotal) {
                    scrollTo = recTotal + 1;
                } else {
                    // Example: with 10 topics and item 9 the last visible one, the target is 2;
                    // with item 5 last visible it becomes -2 and is raised to 0 below.
                    scrollTo = lastVisibleItemPosition - 7;
                }
                if (scrollTo <= 0) {
                    scrollTo = 0;
                }
                // Scroll back, never before the first item
                rvTopics.getLayoutManager().smoothScrollToPosition(rvTopics, null, scrollTo);
                break;
            case R.id.const_int:
                setLevel(2);
                break;
            case R.id.const_pre:
                setLevel(1);
                break;
            case R.id.const_ele:
                setLevel(0);
                break;
            case R.id.cv_initial:
                // Opens a dialog that either offers to switch to another installed app or explains
                // that it is not installed.
                openMoveDialog();
                break;
            case R.id.cv_ges:
                setData(0);
                break;
            case R.id.cv_aes:
                setData(1);
                break;
            case R.id.cvLogout:
                // Logout happens only after the user confirms it in the dialog.
                openLogoutDialog();
                break;
        }
    }

    /**
     * Writes the title of each of the current course's level rows into the matching tile: "Level
     * 1" to the first tile, "Level 2" to the second and "Level 3" to the third. Rows with any
     * other current_level are skipped, and a tile with no matching row keeps its text.
     */
    private void setlevelname() {
        RealmResults<r_levels> levels = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "course_id", cid);
        if (!levels.isEmpty()) {

            for (int i = 0; i < levels.size(); i++) {
                r_levels level = levels.get(i);

                // Each case re-queries by level name and course id and uses the first match, so
                // when one level has duplicate rows, the first row's title is shown.
                switch (level.getCurrent_level()) {
                    case "Level 1":
                        tv_ele.setText(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 1", "course_id", cid).get(0).getTitle());
                        break;
                    case "Level 2":
                        tv_pre.setText(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 2", "course_id", cid).get(0).getTitle());
                        break;
                    case "Level 3":
                        tv_int.setText(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 3", "course_id", cid).get(0).getTitle());
                        break;
                }
            }
        }
    }

    // 2  => intermediate
    // 1  => Pre-intermediate
    // 0  => elementry
    private void setLevel(int num) {
        // Persisting the index lets setData restore the same level after a course switch or a
        // restart.
        preferences.setIntData("cur_level", num);

        JSONObject jsonCurLevelObject = new JSONObject();
        // All three tiles are first reset to the unselected look, so only the chosen tile ends up
        // highlighted.
        const_ele.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_solid_light_white));
        const_pre.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_solid_light_white));
        const_int.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_solid_light_white));

        tv_ele.setTextColor(context.getResources().getColor(R.color.light_blue));
        tv_pre.setTextColor(context.getResources().getColor(R.color.light_blue));
        tv_int.setTextColor(context.getResources().getColor(R.color.light_blue));

        // Run after the reset, setlevelname refills all tile titles for the current course before
        // the chosen tile is styled.
        setlevelname();
        // The index maps to the stored current_level string: 0 to "Level 1", 1 to "Level 2" and 2
        // to "Level 3". Any other value highlights nothing and leaves lid unchanged.
        switch (num) {
            case 0:
                // If no level row matches for cid, get(0) throws, the exception is only printed,
                // and lid keeps its previous value, so the topic list below is chosen for that
                // earlier id.
                try {
                    const_ele.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_light_blue));
                    tv_ele.setTextColor(context.getResources().getColor(R.color.light_pink));
                    tv_ele.setText(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 1", "course_id", cid).get(0).getTitle());

                    lid = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 1", "course_id", cid).get(0).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    const_pre.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_light_blue));
                    tv_pre.setTextColor(context.getResources().getColor(R.color.light_pink));
                    tv_pre.setText(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 2", "course_id", cid).get(0).getTitle());

                    lid = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 2", "course_id", cid).get(0).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    const_int.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_line_light_blue));
                    tv_int.setTextColor(context.getResources().getColor(R.color.light_pink));

                    tv_int.setText(get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 3", "course_id", cid).get(0).getTitle());

                    lid = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "current_level", "Level 3", "course_id", cid).get(0).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // On a cache hit the adapter is built straight from courseTopicList; on a miss the topics
        // are fetched from the server, or the network error dialog is shown when offline.
        if (courseTopicList.containsKey(lid)) {
            rvTopics.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // These copies fix the course and level ids when the list is built, so a later tap
            // opens the task screen with the ids that belong to the list being shown.
            final String shownCid = cid, shownLid = lid;
            final ArrayList<Topic_Data> shownTopics = courseTopicList.get(lid);
            rvTopics.setAdapter(new TopicsAdapter(getContext(), shownTopics, position -> {
                Topic_Data data = shownTopics.get(position);
                // The tapped topic is passed to TaskSelection as Gson-serialized JSON, together
                // with the course id, the level id and the topic's position in the list.
                context.startActivity(new Intent(context, TaskSelection.class)
                        .putExtra("topic_data", new Gson().toJson(data))
                        .putExtra("cid", shownCid)
                        .putExtra("lid", shownLid)
                        .putExtra("topic_position", position));
            }));
        } else {
            if (connectionDetector.isNetworkAvailable()) getTopics();
            else connectionDetector.error_Dialog();
        }
    }

    /**
     * Returns the index of the first entry whose "title" equals type, ignoring case, or -1 when
     * none matches. An entry without a string title is logged and skipped, and an empty array also
     * gives -1.
     */
    public int setLevelid(JSONArray category, String type) {
        for (int i = 0; i < category.length(); i++) {
            try {
                JSONObject obj = category.getJSONObject(i);
                String strTittle = obj.getString("title").toLowerCase();
                if (strTittle.equalsIgnoreCase(type)) {
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Requests the topics of the current course and level, turns each topic and its tasks into
     * model objects, caches them by level and shows them if that level is still selected.
     */
    private void getTopics() {
        progDialog.ProgressDialogStart();
        // The ids are captured when the request is made, because the user may switch level before
        // the response arrives and change cid and lid.
        final String reqCid = cid, reqLid = lid;

        // The query carries the course id, the level id and the stored teacher id, followed by
        // whatever session suffix preferences supplies.
        Json jsonObjectRequest = new Json(API.TOPIC_LIST +
                "?course_id=" + cid + "&level_id=" + lid +
                "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(String.valueOf(response));
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray jsonObjArray = response.getJSONArray("result");
                            topic_dataArrayList = new ArrayList<>();
                            // An empty result caches nothing and leaves the list unchanged, so the
                            // same level triggers a new request the next time it is selected.
                            if (jsonObjArray.length() != 0) {
                                for (int i = 0; i < jsonObjArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonObjArray.getJSONObject(i);
                                    String id = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("title");
                                    String total = jsonObject1.getString("total");
                                    String hours = jsonObject1.getString("hours");
                                    String image = jsonObject1.getString("image");
                                    String aim = jsonObject1.getString("aim");
                                    // Each topic gets fresh task and practice lists, so no two
                                    // topics share a list.
                                    task_dataArrayList = new ArrayList<>();
                                    practice_dataArrayList = new ArrayList<>();

                                    // The first entry of every task list is a placeholder built
                                    // from the topic's aim and image, placed ahead of the real
                                    // tasks.
                                    task_dataArrayList.add(new Task_Data("", aim, "", "", "", "", "", image, "", "", "", practice_dataArrayList, 0, false, 0));

                                    // A topic without a "tasks" key still carries the placeholder
                                    // entry.
                                    if (jsonObject1.has("tasks")) {
                                        JSONArray jsonObjArray1 = jsonObject1.getJSONArray("tasks");

                                        if (jsonObjArray1.length() != 0) {
                                            int tempPos = 0;
                                            for (int j = 0; j < jsonObjArray1.length(); j++) {
                                                JSONObject jsonObtask = jsonObjArray1.getJSONObject(j);
                                                String task_id = jsonObtask.getString("id");
                                                String name = jsonObtask.getString("name");
                                                String img = jsonObtask.getString("image");


                                                String desc = "";

                                                // The description field is optional, and tasks
                                                // without it get an empty string.
                                                if (jsonObtask.has("description"))
                                                    desc = jsonObtask.getString("description");

                                                // Grammar practice, grammar key and assessment tasks are not numbered
                                                if (!name.toLowerCase().contains("grammar practice") && !name.toLowerCase().contains("grammar key") &&
                                                        !name.toLowerCase().contains("assessment")) {
                                                    // Example: tasks named "Reading", "Grammar practice"
                                                    // and "Writing" get numbers 1, 1 and 2. The counter
                                                    // is raised before the add, and a skipped name
                                                    // reuses the current value. A skipped name that
                                                    // comes first in the list gets 0.
                                                    tempPos++;
                                                }
                                                task_dataArrayList.add(new Task_Data(task_id, name, img, "0", false, tempPos, desc));
                                            }
                                        }
                                    }
                                    topic_dataArrayList.add(new Topic_Data(id, title, total, hours, aim, task_dataArrayList));
                                }


                                // Stored under the lid the request was made for.
                                final ArrayList<Topic_Data> topics = topic_dataArrayList;
                                courseTopicList.put(reqLid, topics);

                                // The response is shown only if the level it was requested for is
                                // still selected; otherwise it is only cached. The comparison also
                                // covers a null lid.
                                if (reqLid == null ? lid == null : reqLid.equals(lid)) {
                                    rvTopics.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                                    rvTopics.setAdapter(new TopicsAdapter(getContext(), topics, position -> {
                                        Topic_Data data = topics.get(position);
                                        context.startActivity(new Intent(context, TaskSelection.class)
                                                .putExtra("topic_data", new Gson().toJson(data))
                                                .putExtra("cid", reqCid)
                                                .putExtra("lid", reqLid)
                                                .putExtra("topic_position", position));
                                    }));
                                }
                            }
                        } else {
                            // A message starting with "{" is read as an object of arrays, and the
                            // first item of the first key's array is shown; for example
                            // {"title":["is required"]} shows "is required". Any other message is
                            // shown as it is.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject1 = response.getJSONObject("message");
                                Iterator<String> keys = jsonObject1.keys();
                                // An object with no keys makes keys.next() throw, and the outer
                                // catch only prints that exception.
                                JSONArray jsonArray = jsonObject1.getJSONArray(keys.next());
                                Toast.makeText(context, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(String.valueOf(error));
                    Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the latest published version name and compares it with the installed versionName.
     * When Utils.compareVersionNames returns -1, the update dialog is shown and the courses are
     * not loaded; any other result lets getData run.
     */
    private void getCurrentVersion() {
        progDialog.ProgressDialogStart();

        Json jsonObjectRequest = new Json(API.GET_APP_VERSION + "?app_type=veldanor",
                response -> {
                    Timber.e(String.valueOf(response));
                    progDialog.ProgressDialogStop();
                    try {
                        if (response.getBoolean("success")) {
                            String latestVersionName = response.getString("version");
                            try {
                                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                                String currentVersion = pInfo.versionName;
                                int v = Utils.compareVersionNames(currentVersion, latestVersionName);
                                if (v == -1)
                                    connectionDetector.updateAppDialog(context.getPackageName());
                                else {
                                    if (connectionDetector.isNetworkAvailable()) getData();
                                    else connectionDetector.error_Dialog();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(String.valueOf(error));
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the teacher's courses into result, stores their ids in preferences and selects the
     * persisted course. It stops the spinner that getCurrentVersion started but starts none of its
     * own.
     */
    private void getData() {
        Json jsonObjectRequest = new Json(API.COURSES + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();

                    try {
                        if (response.getBoolean("success")) {
                            result = response.getJSONArray("result");
                            // Course index 0 is stored as GES and index 1, when the teacher has a
                            // second course, as AES.
                            preferences.setStringData("GES_ID", result.getJSONObject(0).getString("id"));
                            if (result.length() > 1)
                                preferences.setStringData("AES_ID", result.getJSONObject(1).getString("id"));

                            // Any stored cur_book value other than 0 selects index 1.
                            if (preferences.getIntData("cur_book") == 0)
                                setData(0);
                            else
                                setData(1);
                        } else {
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject1 = response.getJSONObject("message");
                                Iterator<String> keys = jsonObject1.keys();
                                JSONArray jsonArray = jsonObject1.getJSONArray(keys.next());
                                Toast.makeText(context, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(String.valueOf(error));
                    Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Selects course pos: it persists pos as cur_book, takes the course id and levels from result,
     * highlights the matching card and reapplies the persisted level through setLevel.
     */
    private void setData(int pos) {
        preferences.setIntData("cur_book", pos);
        try {
            // Before the courses load, result is null, so a tap on a course card only restyles the
            // cards and reruns setLevel with whatever cid is already set. A pos with no entry in
            // result throws, the exception is printed, and cid and curLevels stay as they were.
            if (result != null && result.length() != 0) {
                curCourse = result.getJSONObject(pos);
                cid = curCourse.getString("id");
                curLevels = curCourse.getJSONArray("levels");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cvGes.setCardBackgroundColor(context.getResources().getColor(R.color.light_white));
        cvAes.setCardBackgroundColor(context.getResources().getColor(R.color.light_white));
        tv_ges.setTextColor(context.getResources().getColor(R.color.light_blue));
        tv_aes.setTextColor(context.getResources().getColor(R.color.light_blue));

        // Any pos other than 0 highlights the second card.
        if (pos == 0) {
            cvGes.setCardBackgroundColor(context.getResources().getColor(R.color.light_pink));
            tv_ges.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cvAes.setCardBackgroundColor(context.getResources().getColor(R.color.light_pink));
            tv_aes.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The level index is read back from preferences, so the level chosen under one course
        // carries over when the course is switched.
        setLevel(preferences.getIntData("cur_level"));
    }

    @SuppressLint("SetTextI18n")
    private void openLogoutDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_delete_item);
        final CardView crdSave = (CardView) dialog.findViewById(R.id.crdSave);
        final CardView crdCancel = (CardView) dialog.findViewById(R.id.crdCancel);
        // The dialog is shown before its texts are filled in; its views already exist because
        // setContentView has run.
        dialog.show();
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtMessage.setText("Are you sure you want to logout?");
        txtTitle.setText("Logout");
        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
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


    /**
     * Chooses the dialog mode by whether the other app's package is installed: mode 1 offers to
     * launch it, and mode 0 only explains that it is missing.
     */
    private void openMoveDialog() {
        if (isAppInstalled(context, "com.eda_student"))
            openDashDialog(1, "Are you sure you want to move to IEUK Test app?");
        else
            openDashDialog(0, "Oops! This feature is not accessible because you do not have the IEUK Test App Installed.\n\nPlease install the App to access this feature.");
    }

    /**
     * When i is 1, Yes and No buttons are added and Yes launches the other app; any other value
     * gives a single Ok button that only closes the dialog.
     */
    private void openDashDialog(int i, String msg) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context).setTitle("English Diagnostic Assessment").setCancelable(false).setMessage(msg);
        if (i == 1) {
            materialAlertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
                dialog.dismiss();

                // getLaunchIntentForPackage returns null when the package has no launcher activity
                // or is no longer installed, and in that case nothing is launched.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.eda_student");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                }
            }).setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        } else {
            materialAlertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
        }
        AlertDialog alertDialog = materialAlertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reports whether the package manager knows the package: getApplicationInfo throws
     * NameNotFoundException when it does not, and that maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
