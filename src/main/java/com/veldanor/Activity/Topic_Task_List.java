/*
 * Lists the topics of one course level, named by the intent extras cid, lid and level_nm, as a
 * two-column grid of numbered tiles. When the network is up, onCreate calls getTopics. getTopics
 * turns each returned topic into a Topic_Data whose task list starts with a placeholder entry
 * holding the topic's aim and image, followed by its tasks. The grid adapter receives only
 * TopicNumModel numbers, and the header image comes from the first topic's placeholder entry.
 * setTopicList reloads that header image for another position and resets the grid layout.
 */
package com.veldanor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.adapter.TopicListAdapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Task_Data;
import com.veldanor.model.TopicNumModel;
import com.veldanor.model.Topic_Data;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Topic_Task_List extends AppCompatActivity
{
    Preferences preferences;
    RecyclerView taskRecycle;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    ArrayList<Practice_Data> practice_dataArrayList;
    ArrayList<Topic_Data> topic_dataArrayList;
    ArrayList<Task_Data> task_dataArrayList;
    ArrayList<TopicNumModel> forecasts;
    TopicListAdapter listAdapter;
    /**
     * cid and ilid go into the request query, and lnm is only shown as the level title.
     */
    String cid, ilid, lnm;
    TextView TopicName,levelName;
    ImageView btnhome,topicImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_task_list);
        MyContextWrapper.wrap(this);
        connectionDetector=new ConnectionDetector(Topic_Task_List.this);
        progDialog=new ProgDialog(Topic_Task_List.this);
        preferences=new Preferences(this);
        lnm = getIntent().getStringExtra("level_nm");
        cid = getIntent().getStringExtra("cid");
        ilid = getIntent().getStringExtra("lid");
        Timber.d("course_id " + cid);
        Timber.d("level_id " + ilid);
        btnhome=findViewById(R.id.btnhome);
        levelName=findViewById(R.id.levelnm);
        levelName.setText(lnm);
        TopicName=findViewById(R.id.topictitle);
        topicImg=findViewById(R.id.topicimg);
        taskRecycle=findViewById(R.id.taskRecycle);
        // Dashboard is started without finishing this activity, so this screen stays on the back
        // stack.
        btnhome.setOnClickListener(view -> startActivity(new Intent(Topic_Task_List.this,Dashboard.class)));
        // Without a network only the error dialog appears, and the grid stays empty.
        if(connectionDetector.isNetworkAvailable())
            getTopics();
        else
            connectionDetector.error_Dialog();
    }

    private void getTopics(){
        progDialog.ProgressDialogStart();
        // The query carries course_id, level_id, the stored teacher_id and the session string.
        Json challengeRequest = new Json(API.TOPIC_LIST + "?course_id=" + cid + "&level_id=" + ilid + "&teacher_id="+preferences.getStringData("teacher_id")+preferences.getSessionGet(), response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")){
                    JSONArray topics = response.getJSONArray("result");
                    // Both lists are rebuilt on each successful reply, even when the result is
                    // empty.
                    topic_dataArrayList=new ArrayList<>();
                    forecasts=new ArrayList<>();
                    if (topics.length() != 0){
                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject jsonObject = topics.getJSONObject(i);
                            // getString throws when a key is missing, so one topic that lacks any
                            // of these six keys ends parsing of the whole reply and no adapter is
                            // set.
                            String topic_id = jsonObject.getString("id");
                            String topic_nm = jsonObject.getString("title");
                            String practice_tasks_count = jsonObject.getString("total");
                            String class_hours = jsonObject.getString("hours");
                            String topic_image = jsonObject.getString("image");
                            String topic_aim = jsonObject.getString("aim");
                            // Each topic gets its own task and practice lists, so tasks from one
                            // topic do not carry over into the next.
                            task_dataArrayList=new ArrayList<>();
                            practice_dataArrayList=new ArrayList<>();
                            // Index 0 of every task list is a placeholder that holds the topic aim
                            // and topic image; the header image code reads the image back from
                            // this index.
                            task_dataArrayList.add(new Task_Data("",topic_aim,"","","","","",topic_image,"","","",practice_dataArrayList,0,false,0));
                            if(jsonObject.has("tasks")){
                                JSONArray task_array=jsonObject.getJSONArray("tasks");
                                if(task_array.length()!=0){
                                    // Only tasks whose lowercased names contain none of the three
                                    // phrases advance the number; the others reuse the current
                                    // one. For example, "Reading", "Grammar Practice 1" and
                                    // "Writing" get 1, 1 and 2.
                                    int tasknumber=0;
                                    for(int k=0;k<task_array.length();k++){
                                        JSONObject taskobj=task_array.getJSONObject(k);
                                        String task_id=taskobj.getString("id");
                                        String task_name=taskobj.getString("name");
                                        String task_image=taskobj.getString("image");
                                        if(!task_name.toLowerCase().contains("grammar practice") &&
                                                !task_name.toLowerCase().contains("grammar key") &&
                                                !task_name.toLowerCase().contains("assessment")){
                                            tasknumber++;
                                        }
                                        task_dataArrayList.add(new Task_Data(task_id,task_name,task_image,"10",false,tasknumber,""));
                                    }
                                }
                            }
                            topic_dataArrayList.add(new Topic_Data(topic_id,topic_nm,practice_tasks_count,class_hours,topic_aim,task_dataArrayList));
                            // Tiles are numbered from 1, one for each topic, in reply order.
                            forecasts.add(new TopicNumModel(i+1,false));
                        }
                        // This runs only for a non-empty result, so index 0 exists; an empty image
                        // or the text "null" leaves topicImg unchanged.
                        if(!topic_dataArrayList.get(0).getTask_dataArrayList().get(0).getTimage().equals("")
                                &&!topic_dataArrayList.get(0).getTask_dataArrayList().get(0).getTimage().equals("null")){
                            Picasso.get().load(topic_dataArrayList.get(0).getTask_dataArrayList().get(0).getTimage()).into(topicImg);
                        }
                        // The grid is built once the loop has finished, with two columns.
                        listAdapter=new TopicListAdapter(this,forecasts);
                        taskRecycle.setAdapter(listAdapter);
                        taskRecycle.setLayoutManager(new GridLayoutManager(Topic_Task_List.this, 2));
                    }
                }else {
                    // A message that is itself an object shows the first entry of the array under
                    // the first key its iterator returns.
                    if(response.getString("message").startsWith("{")){
                        JSONObject jsonObject=response.getJSONObject("message");
                        String key=(String) jsonObject.keys().next();
                        JSONArray jsonArray=jsonObject.getJSONArray(key);
                        Toast.makeText(this, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network error the dialog is stopped and a retry toast is shown.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(challengeRequest);
    }

    /**
     * position must index topic_dataArrayList, which exists only after getTopics has parsed a
     * successful reply.
     */
    private void setTopicList(int position){
        if(!topic_dataArrayList.get(position).getTask_dataArrayList().get(0).getTimage().equals("")
                &&!topic_dataArrayList.get(position).getTask_dataArrayList().get(0).getTimage().equals("null")){
            Picasso.get().load(topic_dataArrayList.get(position).getTask_dataArrayList().get(0).getTimage()).into(topicImg);
        }
        taskRecycle.setLayoutManager(new GridLayoutManager(Topic_Task_List.this, 2));
    }
}
