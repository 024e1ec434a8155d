/*
 * Fetches the whole course catalogue in one request and mirrors it into Realm. Each of nine JSON
 * arrays under "result" replaces every row of one model class, and then a single summary row
 * records counts and a created flag. isCreated reads that flag to tell whether a sync has
 * completed, and the query helpers read the stored rows back. Every method uses the one Realm
 * instance opened in the constructor, and Realm instances are tied to the thread that opened them,
 * so all calls must run on that thread.
 */
package com.veldanor.utils;

import android.content.Context;
import android.widget.Toast;

import com.veldanor.Interface_list.OnFinishListener;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.Preferences;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_gk;
import com.veldanor.realm_db.r_levels;
import com.veldanor.realm_db.r_levels_marks;
import com.veldanor.realm_db.r_skills;
import com.veldanor.realm_db.r_task_assessments;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topic_assessments;
import com.veldanor.realm_db.r_topics;
import com.veldanor.realm_db.r_total;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Get_Cource_Level_Topic_Task {
    Context context;
    ConnectionDetector connectionDetector;
    Preferences preferences;
    Realm realm;

    public Get_Cource_Level_Topic_Task(Context context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        preferences = new Preferences(context);
        realm=Realm.getDefaultInstance();
    }


    public void getDataFromServer(OnFinishListener onFinishListener) {

        // When offline no request is sent; an error dialog appears and the listener is not called.
        if (connectionDetector.isNetworkAvailable()) {


            Json json = new Json(API.GET_COURCE_LEVEl_TOPIC_TASK, response -> {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // All nine arrays are read before any write, so a missing key throws
                        // before the database changes, and the listener is not called.
                        JSONObject jsonObject = response.getJSONObject("result");

                        JSONArray Corces=  jsonObject.getJSONArray("course");
                        JSONArray levels=  jsonObject.getJSONArray("levels");
                        JSONArray topics=  jsonObject.getJSONArray("topics");
                        JSONArray topic_assessments=  jsonObject.getJSONArray("topic_assessments");
                        JSONArray tasks=  jsonObject.getJSONArray("tasks");
                        JSONArray task_assessments=  jsonObject.getJSONArray("task_assessments");
                        JSONArray skills=  jsonObject.getJSONArray("skills");
                        JSONArray grammar_keys=  jsonObject.getJSONArray("grammar_keys");
                        JSONArray level_marks=  jsonObject.getJSONArray("level_marks");

                        //course
                        insertDataintoDb(Corces,0);
                        //levels
                        insertDataintoDb(levels,1);
                        //topics
                        insertDataintoDb(topics,2);
                        //topic_assessments
                        insertDataintoDb(topic_assessments,3);
                        //tasks
                        insertDataintoDb(tasks,4);
                        //task_assessments
                        insertDataintoDb(task_assessments,5);
                        //skills
                        insertDataintoDb(skills,6);
                        //grammar_keys
                        insertDataintoDb(grammar_keys,7);
                        //level_marks
                        insertDataintoDb(level_marks,8);

                        // The flag is passed as true, and only the first six arrays are counted;
                        // skills, grammar keys and level marks have no count.
                        insetTotalintoDb(true,Corces.length(),levels.length(),topics.length(),
                                topic_assessments.length(),tasks.length(),task_assessments.length());

                        // Reached only after every array is stored and the summary row is written;
                        // the text passed is always empty.
                        onFinishListener.onFinish("");

                    } else {

                        //if fail
                        if (response.getString("message").startsWith("{")) {
                            // An object message maps field names to arrays of texts, e.g.
                            // {"email":["required"]} shows "required"; only the first key's first
                            // entry is shown.
                            JSONObject jsonObject = response.getJSONObject("message");
                            Iterator<String> stringIterator = jsonObject.keys();
                            String key = stringIterator.next();
                            Toast.makeText(context, jsonObject.getJSONArray(key).getString(0), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged: no toast appears and the listener is
                    // not called.
                    e.printStackTrace();
                }



            }, error -> {
                // A request error gives a generic toast, and the listener is not called.
                Timber.d(error.toString());
                Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(json);
        } else {
            //No Internet Connection Error Message
            connectionDetector.error_Dialog();
        }

    }

    /**
     * Deletes any existing summary rows before inserting one, so isCreated always finds at most
     * one row and reads it at index 0.
     */
    private void insetTotalintoDb(boolean b,int courseCount,int levelCount,int topicCount,
                                  int topicAssessmentCount,int taskCount,int taskAssessmentCount)
    {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(r_total.class);
                r_total total=new r_total( b,
                        courseCount,
                        levelCount,
                        topicCount,
                        topicAssessmentCount,
                        taskCount,
                        taskAssessmentCount);
                realm.insert(total);
            }
        });
    }

    //this method is used for insert data in db
    private void insertDataintoDb(JSONArray jsonArray,int pos) {

        // An empty array returns before the delete, so rows stored earlier for that class are kept
        // rather than cleared.
        if (jsonArray.length() == 0) {
            return;
        }

        // The codes match the call order in getDataFromServer, e.g. 4 selects r_tasks; any other
        // code does nothing.
        switch (pos) {
            //insert corses data
            case 0:
                setDataUsingJSON(r_course.class, jsonArray);
                break;
            //insert levels data
            case 1:
                setDataUsingJSON(r_levels.class, jsonArray);
                break;
            //insert topics data
            case 2:
                setDataUsingJSON(r_topics.class, jsonArray);
                break;
            //insert topic assessment data
            case 3:
                setDataUsingJSON(r_topic_assessments.class, jsonArray);
                break;
            //insert task data
            case 4:
                setDataUsingJSON(r_tasks.class, jsonArray);
                break;
            //insert task assesment data
            case 5:
                setDataUsingJSON(r_task_assessments.class, jsonArray);
                break;
            //insert skill data
            case 6:
                setDataUsingJSON(r_skills.class, jsonArray);
                break;
            //insert grammar keys data
            case 7:
                setDataUsingJSON(r_gk.class, jsonArray);
                break;
            //insert level marks data
            case 8:
               setDataUsingJSON(r_levels_marks.class, jsonArray);
                break;
            default:
                break;
        }
    }

    /**
     * Each class gets its own transaction that deletes all its rows and then creates them from the
     * array. If the body throws, executeTransaction cancels it and the class keeps its old rows,
     * while classes already written stay committed.
     */
    private <T extends RealmObject> void setDataUsingJSON(Class<T> className, JSONArray jsonArray) {
        realm.executeTransaction((new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(className);
                realm.createAllFromJson(className,jsonArray);

            }
        }));
    }



    //Clear Data From Database
    public void clearAll()
    {
        // Deletes every object of every class, including the summary row, so isCreated returns
        // false afterwards.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }




    //Get Data From local Database
    public <T extends RealmObject> RealmResults<T> getDatafromDb(Class<T> className) {
        // The results are live Realm results, usable only on this instance's thread and only while
        // it is open.
        RealmQuery<T> query = realm.where(className);
        RealmResults<T> result = query.findAll();
        return result;
    }

    public <T extends RealmObject> RealmResults<T> getDatafromDbWithEqualQuery(Class<T> className, String columnName, String value) {
        // Matches rows whose String column equals value exactly.
        RealmQuery<T> query = realm.where(className).equalTo(columnName, value);
        RealmResults<T> result = query.findAll();
        return result;
    }

    public <T extends RealmObject> RealmResults<T> getDatafromDbWithEqualQuery(Class<T> className, String columnName1, String value1
            , String columnName2, String value2) {
        // A row must satisfy both conditions to be returned.
        RealmQuery<T> query = realm.where(className).equalTo(columnName1, value1)
                .equalTo(columnName2,value2);
        RealmResults<T> result = query.findAll();
        return result;
    }

    //get total from Db
    public boolean isCreated()
    {
        RealmResults<r_total> results= realm.where(r_total.class).findAll();
        // With no summary row, meaning no completed sync or a clearAll since, the answer is false.
        if (results.size() !=0)
        {
            r_total total= results.get(0);
            return total.isCreated();
        }
        return false;
    }
}
