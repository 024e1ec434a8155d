/*
 * Shows one topic's tasks, read from the "topic_data" intent extra as Gson JSON, together with a
 * header image and the selected task's HTML description. Selecting a task calls setWebView, which
 * renders the description in a new WebView and records the position to pass on. The arrow button
 * starts PractisePerform with the cid, lid and tid extras, that recorded position and the topic
 * position. init must run after findIds, because it uses the views that findIds looks up.
 */
package com.veldanor.ui.task_selection.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldanor.Activity.BaseActivity;
import com.veldanor.R;
import com.veldanor.adapter.TaskAdapter;
import com.veldanor.model.Task_Data;
import com.veldanor.model.Topic_Data;
import com.veldanor.ui.practise_perform.view.PractisePerform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TaskSelection extends BaseActivity {

    TextView tvBack, tvCb, tvTopicTitle;
    ImageView ivTopicImg, ivNextToPractise;
    RecyclerView rvTask;
    ArrayList<Task_Data> task_dataArrayList;
    LinearLayout linCourseWeb;
    String cid, lid;
    int taskselPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_selection);
        findIds();
        init();
    }

    private void findIds() {
        tvBack = findViewById(R.id.tvBack);
        tvTopicTitle = findViewById(R.id.tvTopicTitle);
        ivTopicImg = findViewById(R.id.ivTopicImg);
        rvTask = findViewById(R.id.rvTask);
        tvCb = findViewById(R.id.tvCb);
        linCourseWeb = findViewById(R.id.linCourseWeb);
        ivNextToPractise = findViewById(R.id.ivNextToPractise);
    }

    private void init() {
        // The topic must hold at least one task, because the header image is read from its first
        // task.
        Topic_Data topicData = new Gson().fromJson(getIntent().getStringExtra("topic_data"), Topic_Data.class);
        cid = getIntent().getStringExtra("cid");
        lid = getIntent().getStringExtra("lid");
        topicPosition = getIntent().getIntExtra("topic_position",0);

        tvBack.setOnClickListener(v -> onBackPressed());
        tvTopicTitle.setText(topicData.getTitle());
        // The image is loaded only when the first task's image field is neither empty nor the text
        // "null".
        if (!((Task_Data) topicData.getTask_dataArrayList().get(0)).getTimage().equals("") && !((Task_Data) topicData.getTask_dataArrayList().get(0)).getTimage().equals("null")) {
            Picasso.get().load(((Task_Data) topicData.getTask_dataArrayList().get(0)).getTimage()).into(ivTopicImg);
        }
        ivNextToPractise.setOnClickListener(v -> {
            // The button stays disabled for 200 ms and is enabled again before the activity
            // starts, so a quick second tap cannot start it twice.
            ivNextToPractise.setEnabled(false);
            new Handler().postDelayed(() -> {
                ivNextToPractise.setEnabled(true);
                startActivity(new Intent(this, PractisePerform.class)
                        .putExtra("cid", cid)
                        .putExtra("lid", lid)
                        .putExtra("tid", topicData.getTid())
                        .putExtra("task_position", taskselPos)
                        .putExtra("topicPosition",topicPosition)
                );
            }, 200);
        });

        task_dataArrayList = topicData.getTask_dataArrayList();
        rvTask.setAdapter(new TaskAdapter(this,task_dataArrayList,pos -> setWebView(pos),"topic"));
        // Shows the first entry before any selection, so the web area and taskselPos start out
        // set.
        setWebView(0);
        rvTask.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setWebView(int pos) {
        tvCb.setText(getString(R.string.course_book));
        // Position 0 is labelled "AIMS" and passes practise position 0. Any other position passes
        // one less, so position 3 passes 2, and positions 0 and 1 both pass 0.
        if (pos == 0) {
            tvCb.setText("AIMS");
            taskselPos = 0;
        } else {
            taskselPos = pos - 1;
        }
        // A new WebView replaces the previous one on each selection, and the old one is removed
        // and destroyed.
        WebView view = new WebView(this);
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalScrollBarEnabled(false);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setDisplayZoomControls(false);
        view.getSettings().setJavaScriptEnabled(true);
        // Backslashes are stripped from the description before it is loaded as HTML, with
        // JavaScript enabled.
        view.loadDataWithBaseURL("","" + task_dataArrayList.get(pos).getDescription().replace("\\",""),"text/html","utf-8","");
        // The old WebViews are collected before anything is removed, because removing children
        // while looping would shift the indices.
        ArrayList<WebView> oldViews = new ArrayList<>();
        for (int i = 0; i < linCourseWeb.getChildCount(); i++) {
            if (linCourseWeb.getChildAt(i) instanceof WebView) {
                oldViews.add((WebView) linCourseWeb.getChildAt(i));
            }
        }
        // Every child is removed, not only WebViews. The old WebViews are destroyed only after
        // they have been detached.
        linCourseWeb.removeAllViewsInLayout();
        for (WebView oldView : oldViews) {
            oldView.destroy();
        }
        linCourseWeb.addView(view);
    }
}
