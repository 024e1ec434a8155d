/*
 * Wraps the teacher-side REST calls for profile data, class list, student list and one student's
 * feedback record. Each public method builds a Json GET request from an API constant, the stored
 * teacher_id and the session text from Preferences, then queues it on AppController's shared
 * queue. The parsed data reaches a ResultReceiver from inside the response callback. Class and
 * student lists are also cached in Preferences as Gson JSON. getFeedList does the most work: it
 * resets the shared AES/GES fields, passes each answer through getAllTaskNameUsingTopicid and
 * getFilteredList, attaches feedback with setFeedbackInTask, then packs every field into one
 * JSONObject.
 */
package com.veldanor.webservice;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Feedback;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.realm_db.r_course;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.realm_db.r_topics;
import com.veldanor.realm_db.r_topicwisetask;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The fields after the three helpers are scratch state for getFeedList only: each feedback
 * response resets them, the answer loop fills them, and the final JSON snapshot reads them.
 */
public class ApiHelper {
    Context context;
    protected ProgDialog progDialog;
    protected Preferences preferences;
    protected Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    protected RealmResults<r_course> rCourse;
    protected r_tasks rtask;
    protected r_topics rtopic;
    protected r_course aesRcourse;
    protected RealmResults<r_tasks> rTasks;
    protected RealmResults<r_topics> rTopics;

    /**
     * Paired AES and GES copies of the same data: topic labels such as "Topic 3", task id to
     * task-level Feedback, label to topic id, task ids in first-seen order, and completed-task
     * counts per topic.
     */
    protected ArrayList<String> aesTopics, gesTopics;
    protected HashMap<String, Feedback> aestaskMap, gestaskMap;

    protected HashMap<String, String> aesTopicsidsMap, gesTopicsidsMap;
    protected ArrayList<String> aestempTasksids, gestempTasksids;
    protected HashMap<String, Integer> aesCompletedTaskTopicWise, gesCompletedTaskTopicWise;
    /**
     * These count tasks whose every practice has an answer and topics whose every named task is
     * complete. They are ints, so getFilteredList works on copies and setDataIntoAESGESMAP writes
     * them back.
     */
    protected int gesTopicCompletedCount = 0, aesTopicCompletedCount = 0, gesTaskCompletedCount = 0, aesTaskCompletedCount = 0;
    /**
     * Cleared at the top of each answer in getFeedList and set by getFilteredList when that answer
     * completes its task. It is then read in the same call to advance the topic count.
     */
    protected boolean isVerifiedTask;
    /**
     * Maps topic id to an inner map of task id to display name, such as "Task 2" or "GP".
     * getAllTaskNameUsingTopicid fills it once per topic, and the inner map's size is the number
     * of tasks a topic needs for completion.
     */
    protected HashMap<String, HashMap<String, String>> topicWiseTasks;
    protected RealmResults<r_topicwisetask> r_topicwisetasks;

    /**
     * The context is kept because the response callbacks use it for toasts after the request
     * methods have returned.
     */
    public ApiHelper(Context context) {
        this.context = context;
        progDialog = new ProgDialog(context);
        preferences = new Preferences(context);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(context);

    }

    /**
     * The progress dialog stays up until one of the callbacks runs. On success only the "result"
     * object reaches the receiver; when the flag is false the server message is toasted and the
     * receiver is never called.
     */
    public void get_profile_data(ResultReceiver resultReceiver) {
        progDialog.ProgressDialogStart();
        // The query string is teacher_id followed by whatever getSessionGet returns, appended
        // as-is.
        Json jsObjRequest = new Json(API.PROFILE_DATA + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    try {
                        if (response.getBoolean("success")) {
                            JSONObject object = response.getJSONObject("result");
                            resultReceiver.response(object);
                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        });

        // Queueing is the last step and the callbacks run later, so this method returns before any
        // data arrives.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Fetches the teacher's classes without a progress dialog, caches them in Preferences and
     * passes a list of ClassListModel to the receiver.
     */
    public void getClassList(ResultReceiver resultReceiver) {
        Json jsObjRequest = new Json(API.GET_CLASS_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {

                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {

                            ArrayList<ClassListModel> classLists = new ArrayList<>();

                            HashMap<String, String> stringStringHashMap = new HashMap<>();

                            JSONArray jsonArray = response.getJSONArray("result");
                            // An empty array leaves the cached class_list and class_list_map as
                            // they were. Because of the matching check further down, the receiver
                            // is never called in that case.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject result = jsonArray.getJSONObject(i);
                                    String id = result.getString("id");
                                    String class_name = result.getString("class_name");
                                    String course_id;
                                    // course_id and level_id may be absent; they become empty
                                    // strings instead of failing the whole list.
                                    if (result.has("course_id")) {
                                        course_id = result.getString("course_id");
                                    } else {
                                        course_id = "";
                                    }
                                    String level_id;
                                    if (result.has("level_id")) {
                                        level_id = result.getString("level_id");
                                    } else {
                                        level_id = "";
                                    }

                                    String course_name = Utils.checkStringValueInJsonObject(result, "course_name");


                                    // student_id is required. getJSONArray throws if it is missing
                                    // or not an array, and the catch below then drops the whole
                                    // response, so nothing is cached or returned.
                                    JSONArray studentIds = result.getJSONArray("student_id");
                                    if (studentIds.length() <= 0)
                                        studentIds = new JSONArray();

                                    // The empty ArrayList fills a slot of ClassListModel that this
                                    // response does not supply.
                                    classLists.add(new ClassListModel(id, class_name, course_id, level_id, studentIds, new ArrayList<>(), course_name));
                                    // Keyed by class name, so when two classes share a name,
                                    // class_list_map keeps only the later id.
                                    stringStringHashMap.put(class_name, id);
                                }
                                // Each non-empty response replaces both caches whole.
                                preferences.setStringData("class_list", new Gson().toJson(classLists));
                                preferences.setStringData("class_list_map", new Gson().toJson(stringStringHashMap));
                            }

                            if (jsonArray.length() != 0) {
                                // The receiver gets the same list that was just cached.
                                resultReceiver.response(classLists);
                            }
                        } else {
                            // Validation errors can arrive as an object mapping field name to an
                            // array of messages, and org.json's getString returns such an object
                            // as text starting with "{". Only the first key's first message is
                            // shown: {"teacher_id":["required"]} toasts "required".
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                Iterator iterator = jsonObject.keys();
                                Toast.makeText(context, jsonObject.getJSONArray((String) iterator.next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Fetches all of the teacher's students and normalises the case of their names. It caches two
     * maps: student id to full name, and class id to that class's students.
     */
    public void getStudentList(ResultReceiver resultReceiver) {
        Json jsObjRequest = new Json(API.GET_TEACHER_STUDENT + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    Timber.d(response.toString());
                    try {

                        // Both maps are built fresh for each response, so the caches never mix
                        // students from earlier calls.
                        HashMap<String, String> studentListStringMap = new HashMap<>();
                        HashMap<String, HashMap<String, String>> classsWiseStudents = new HashMap<>();
                        if (response.getBoolean("success")) {

                            JSONArray jsonArray = response.getJSONArray("result");
                            if (jsonArray.length() != 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String firstName;
                                    String lastName;
                                    String studentId;
                                    String class_id;
                                    JSONObject result = jsonArray.getJSONObject(i);
                                    // Missing names become empty strings. studentid and class_id
                                    // below are required, and a missing one aborts the whole
                                    // response through the catch.
                                    if (result.has("firstname")) {
                                        firstName = result.getString("firstname");
                                    } else {
                                        firstName = "";
                                    }
                                    if (result.has("lastname")) {
                                        lastName = result.getString("lastname");
                                    } else {
                                        lastName = "";
                                    }
                                    studentId = result.getString("studentid");
                                    class_id = result.getString("class_id");

                                    // Capitalises the first letter and lowercases the rest: "mARY"
                                    // becomes "Mary", and a one-letter "j" becomes "J".
                                    if (!firstName.isEmpty()) {
                                        firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
                                    } else {
                                        firstName = "";
                                    }

                                    if (!lastName.isEmpty()) {
                                        lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1).toLowerCase();
                                    } else {
                                        lastName = "";
                                    }

                                    // The full name is first name, a space, then last name, so a
                                    // missing last name gives "Mary " and two missing names give a
                                    // single space. A repeated studentid keeps the later name.
                                    studentListStringMap.put(studentId, firstName + " " + lastName);
                                    // The first student of a class creates that class's inner map;
                                    // later students of the same class are added to it.
                                    if (classsWiseStudents.containsKey(class_id)) {

                                        HashMap<String, String> stringStringHashMap = classsWiseStudents.get(class_id);
                                        stringStringHashMap.put(studentId, firstName + " " + lastName);
                                        classsWiseStudents.put(class_id, stringStringHashMap);

                                    } else {
                                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                                        stringStringHashMap.put(studentId, firstName + " " + lastName);
                                        classsWiseStudents.put(class_id, stringStringHashMap);

                                    }
                                }

                                preferences.setStringData("student_data_list", new Gson().toJson(studentListStringMap));
                                preferences.setStringData("class_wise_student_list", new Gson().toJson(classsWiseStudents));

                                // Only the flat id-to-name map reaches the receiver; the class
                                // grouping is available only through the class_wise_student_list
                                // preference. As with classes, an empty result sends nothing and
                                // leaves the caches unchanged.
                                resultReceiver.response(studentListStringMap);

                            }
                        } else {

                            // Error messages are handled the same way as in getClassList: an
                            // object-shaped message shows its first field's first entry.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject jsonObject = response.getJSONObject("message");
                                Iterator iterator = jsonObject.keys();
                                Toast.makeText(context, jsonObject.getJSONArray((String) iterator.next()).getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Builds one student's work record. Before the request it finds the course titled "AES" in the
     * local database, which is used to split answers into AES and GES groups. The response then
     * rebuilds all the shared aggregation fields and sends getGenratedJsonObjectForWorkRecord's
     * result to the receiver.
     */
    public void getFeedList(String student_id, ResultReceiver resultReceiver) {
        rCourse = get_cource_level_topic_task.getDatafromDb(r_course.class);
        if (rCourse.size() != 0) {
            // If several courses are titled "AES", the last one wins. If none is, aesRcourse keeps
            // its earlier value, which is null on a new helper, and every answer goes to GES.
            for (int i = 0; i < rCourse.size(); i++) {
                if (Objects.requireNonNull(rCourse.get(i)).getTitle().equals("AES")) {
                    aesRcourse = rCourse.get(i);
                }
            }
        }
        progDialog.ProgressDialogStart();
        Json jsObjRequest = new Json(API.FEEDBACK_LIST + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {

                        // Every aggregation field is recreated here, so a repeated call on the
                        // same helper starts from zero instead of adding to the previous record.
                        aesTopics = new ArrayList<>();
                        gesTopics = new ArrayList<>();
                        aestaskMap = new HashMap<>();
                        gestaskMap = new HashMap<>();
                        aesTopicsidsMap = new HashMap<>();
                        gesTopicsidsMap = new HashMap<>();
                        aestempTasksids = new ArrayList<>();
                        gestempTasksids = new ArrayList<>();
                        aesCompletedTaskTopicWise = new HashMap<>();
                        gesCompletedTaskTopicWise = new HashMap<>();
                        topicWiseTasks = new HashMap<>();
                        gesTopicCompletedCount = 0;
                        aesTopicCompletedCount = 0;
                        gesTaskCompletedCount = 0;
                        aesTaskCompletedCount = 0;

                        if (response.getBoolean("success")) {
                            JSONObject result = response.getJSONObject("result");

                            if (result.has("answers")) {

                                JSONArray answers = result.getJSONArray("answers");
                                if (answers.length() != 0) {
                                    for (int k = 0; k < answers.length(); k++) {
                                        // Reset for each answer so that a completion found for an
                                        // earlier answer is not counted toward this one's topic.
                                        isVerifiedTask = false;
                                        JSONObject object = answers.getJSONObject(k);

                                        String cource_id = object.getString("cource_id");
                                        String level_id = object.getString("level_id");
                                        String topic_id = object.getString("topic_id");
                                        String task_id = object.getString("task_id");
                                        String practise_id = object.getString("practise_id");
                                        String original_marks = object.getString("original_marks");
                                        String updated_at = object.getString("updated_at");
                                        // Optional fields get defaults: "0" for sorting, an empty
                                        // image, false for both flags and empty gained marks. The
                                        // other keys are required, and a missing one aborts the
                                        // whole response.
                                        String sorting = "0";
                                        if (object.has("sorting")) {
                                            sorting = object.getString("sorting");
                                        }
                                        String comment_image;
                                        if (object.has("comment_image")) {
                                            comment_image = object.getString("comment_image");
                                        } else {
                                            comment_image = "";
                                        }

                                        boolean isMarked;
                                        if (object.has("is_marked")) {
                                            isMarked = object.getBoolean("is_marked");
                                        } else {
                                            isMarked = false;
                                        }

                                        boolean isExtra;
                                        if (object.has("is_extra")) {
                                            isExtra = object.getBoolean("is_extra");
                                        } else {
                                            isExtra = false;
                                        }
                                        String marks_gained;
                                        if (object.has("marks_gained")) {
                                            marks_gained = object.getString("marks_gained");
                                        } else {
                                            marks_gained = "";
                                        }
                                        // For work with no marking both marks are blanked, and
                                        // validateStringToInt later treats blank marks as 0.
                                        if (object.has("is_marked_by")) {
                                            if (object.getString("is_marked_by").equals("no_marking")) {
                                                marks_gained = "";
                                                original_marks = "";
                                            }
                                        }

                                        // This must run before the lookups below. It caches this
                                        // topic's task names, which getFilteredList needs for the
                                        // task name and the completion target, and it overwrites
                                        // rTasks and rtask, which the next lines set again.
                                        getAllTaskNameUsingTopicid(topic_id);

                                        rTopics = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topics.class, "id", topic_id);
                                        r_topicwisetasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_topicwisetask.class, "tid", topic_id);

                                        r_topics topics;
                                        // A topic or task not found in the local database is
                                        // replaced by a new empty object, so the later calls still
                                        // have an object to read.
                                        if (rTopics != null && rTopics.size() != 0) {
                                            topics = rTopics.get(0);
                                        } else {
                                            topics = new r_topics();
                                        }

                                        rtopic = topics;
                                        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", task_id);
                                        r_tasks tasks;
                                        if (rTasks != null && rTasks.size() != 0) {
                                            tasks = rTasks.get(0);
                                        } else {
                                            tasks = new r_tasks();
                                        }
                                        rtask = tasks;
                                        // Course type 0 means AES, matched by the id found before
                                        // the request. Any other course id, or having no AES
                                        // course, gives type 1 (GES).
                                        if (aesRcourse != null && cource_id.equals(aesRcourse.getId())) {
                                            getFilteredList(0, cource_id, level_id, topic_id, task_id, practise_id, original_marks, updated_at, comment_image, isMarked, isExtra, marks_gained, rtopic, rtask, sorting);
                                        } else {
                                            getFilteredList(1, cource_id, level_id, topic_id, task_id, practise_id, original_marks, updated_at, comment_image, isMarked, isExtra, marks_gained, rtopic, rtask, sorting);
                                        }

                                    }
                                }
                            }

                            // feedbacks is required when success is true. It is processed after
                            // all answers so each feedback can find its task in the maps.
                            JSONArray feedbacks = result.getJSONArray("feedbacks");
                            if (feedbacks.length() != 0) {
                                for (int k = 0; k < feedbacks.length(); k++) {
                                    JSONObject feedback = feedbacks.getJSONObject(k);
                                    String id = feedback.getString("id");
                                    String student_task_emoji = feedback.getString("student_task_emoji");
                                    String task_emoji = feedback.getString("task_emoji");
                                    String task_level = feedback.getString("task_level");
                                    String student_task_comment = feedback.getString("student_task_comment");
                                    String task_comment = feedback.getString("task_comment");
                                    String teacher_emoji = feedback.getString("teacher_emoji");
                                    String teacher_comment = feedback.getString("teacher_comment");
                                    boolean read;
                                    if (feedback.has("is_read")) {
                                        read = feedback.getBoolean("is_read");
                                    } else {
                                        // A feedback without is_read counts as read.
                                        read = true;
                                    }
                                    String topic_id = feedback.getString("topic_id");
                                    String task_id = feedback.getString("task_id");
                                    String teacher_audio;
                                    if (feedback.has("teacher_audio")) {
                                        teacher_audio = feedback.getString("teacher_audio");
                                    } else {
                                        teacher_audio = "";
                                    }
                                    Feedback f = new Feedback(id, task_emoji, task_level, task_comment, teacher_emoji, teacher_comment, teacher_audio, read);
                                    // Feedback for a task that had no answer is not stored
                                    // anywhere.
                                    setFeedbackInTask(f, task_id);

                                }
                            }
                        } else {
                            // On a false flag the toast is shown but processing goes on. The
                            // receiver still gets a record holding only the "All" and "Topic 0"
                            // entries.
                            Toast.makeText(context, "data not found", Toast.LENGTH_SHORT).show();
                        }

                        // Labels have the form "Topic N" and are sorted by the number after the
                        // space, so "Topic 10" comes after "Topic 2" rather than before it as a
                        // text sort would put it. A label whose suffix is not an integer throws
                        // here, and the catch then skips the receiver.
                        Collections.sort(aesTopics, (o1, o2) -> {
                            int o1String = Integer.valueOf(o1.split(" ")[1]);
                            int o2String = Integer.valueOf(o2.split(" ")[1]);
                            return (o1String - o2String);
                        });
                        Collections.sort(gesTopics, (o1, o2) -> {
                            int o1String = Integer.valueOf(o1.split(" ")[1]);
                            int o2String = Integer.valueOf(o2.split(" ")[1]);

                            return o1String - o2String;
                        });
                        // "All" is added after sorting so it stays at index 0. A "Topic 0" key
                        // with an empty id is added to both id maps.
                        aesTopics.add(0, "All");
                        aesTopicsidsMap.put("Topic 0", "");
                        gesTopicsidsMap.put("Topic 0", "");
                        gesTopics.add(0, "All");
                        resultReceiver.response(getGenratedJsonObjectForWorkRecord());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // A network error closes the dialog and shows a toast; the receiver is not called.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        });


        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Builds display names for a topic's tasks, once per topic id. Tasks are read from the local
     * database, sorted by numeric sorting and named "Task N", where N is the sorting minus the
     * number of "grammar key" tasks skipped so far. A "grammar practice" task is named "GP" and a
     * grammar key task gets no entry. Example: sortings 1 Intro, 2 Grammar Key and 3 Reading give
     * "Task 1" and "Task 2".
     */
    private void getAllTaskNameUsingTopicid(String topic_id) {
        if (!topicWiseTasks.containsKey(topic_id)) {
            rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "topic_id", topic_id);
            ArrayList<r_tasks> ltasks = new ArrayList<>();
            ltasks.addAll(rTasks);

            // Each sorting value must parse as an integer; otherwise NumberFormatException reaches
            // getFeedList's catch and the receiver is not called.
            Collections.sort(ltasks, (o1, o2) -> Integer.parseInt(o1.getSorting()) - Integer.parseInt(o2.getSorting()));
            HashMap<String, String> taskname = new HashMap<>();
            int t = 0;
            if (ltasks.size() != 0) {
                for (int i = 0; i < ltasks.size(); i++) {
                    // This writes the shared rtask field, which getFeedList sets again after this
                    // call.
                    rtask = ltasks.get(i);
                    if (!rtask.getTitle().trim().toLowerCase().equals("grammar key")) {
                        String title = "Task " + (Integer.parseInt(rtask.getSorting()) - t);

                        if (rtask.getTitle().trim().toLowerCase().equals("grammar practice"))
                            title = "GP";
                        taskname.put(rtask.getId(), title);

                    } else {
                        t++;
                    }

                }
            }
            // Stored even when empty, so a topic with no local tasks is not queried again for this
            // record.
            topicWiseTasks.put(topic_id, taskname);
        }
    }


    /**
     * Adds one answer to the AES aggregates for type 0 or the GES ones otherwise. It appends the
     * answer as a practice under its task, adds its marks, and decides whether the task and its
     * topic have just become complete. It then writes the counts back through
     * setDataIntoAESGESMAP.
     */
    private void getFilteredList(int coursetype, String cource_id, String level_id, String topic_id, String task_id, String practise_id, String original_marks, String updated_at,
                                 String comment_image, boolean isMarked, boolean isExtra, String marks_gained, r_topics rtopic, r_tasks rtask, String sorting) {
        Feedback f;

        ArrayList<String> tempTasksids;
        HashMap<String, Feedback> taskMap;
        int completedTaskPerDay;
        int completedTopicPerDay;
        HashMap<String, String> topicsidsMap;
        ArrayList<String> topics;
        HashMap<String, Integer> completedTaskTopicWise;

        // Placeholder for the task's teacher feedback until setFeedbackInTask replaces it.
        Feedback emptyFeedback = new Feedback("", "", "", "", "", "", "", true);
        // Work on the AES collections for course type 0, otherwise on the GES ones
        if (coursetype == 0) {
            // The collections are shared references, so changes to them reach the fields directly.
            // The two ints are copies and only take effect through the write-back at the end.
            tempTasksids = aestempTasksids;
            taskMap = aestaskMap;
            completedTaskPerDay = aesTaskCompletedCount;
            completedTopicPerDay = aesTopicCompletedCount;
            topicsidsMap = aesTopicsidsMap;
            topics = aesTopics;
            completedTaskTopicWise = aesCompletedTaskTopicWise;
        } else {
            tempTasksids = gestempTasksids;
            taskMap = gestaskMap;
            completedTaskPerDay = gesTaskCompletedCount;
            completedTopicPerDay = gesTopicCompletedCount;
            topicsidsMap = gesTopicsidsMap;
            topics = gesTopics;
            completedTaskTopicWise = gesCompletedTaskTopicWise;
        }
        // Task already seen: marks add up across its practices. Answers worth 5 and 10 with 4 and
        // 7 gained make the task show 15 total and 11 gained, and blank marks count as 0.
        if (taskMap.size() != 0 && taskMap.containsKey(task_id)) {
            Feedback feedback = taskMap.get(task_id);
            int mm = validateStringToInt(feedback.getTasktotalmarks());
            int mg = validateStringToInt(feedback.getTaskgainedmarked());
            mm += validateStringToInt(original_marks);
            mg += validateStringToInt(marks_gained);
            feedback.setTasktotalmarks(String.valueOf(mm));
            feedback.setTaskgainedmarked(String.valueOf(mg));
            ArrayList<Feedback> feedbacks = feedback.getPractiseList();
            f = new Feedback(cource_id, level_id, topic_id, task_id, practise_id, original_marks, updated_at, comment_image, isMarked, isExtra, marks_gained, sorting);
            feedbacks.add(f);
            feedback.setPractiseList(feedbacks);
            taskMap.put(task_id, feedback);
            // The task counts as complete only when its practice count equals total_practise
            // exactly. With total_practise "3", the third answer completes it and a fourth does
            // not count it again. A non-numeric total_practise throws into getFeedList's catch.
            if (rtask.getTotal_practise() != null && Objects.requireNonNull(taskMap.get(task_id)).getPractiseList().size() == Integer.valueOf(rtask.getTotal_practise())) {
                completedTaskPerDay++;
                isVerifiedTask = true;
            } else {
                Timber.d("task_id %s", task_id);
            }
        } else {
            // First answer for this task: its id is recorded in arrival order. A task-level
            // Feedback is created with the topic label, the cached task name, this answer's marks
            // and a one-item practice list.
            tempTasksids.add(task_id);
            ArrayList<Feedback> feedbacks = new ArrayList<>();
            f = new Feedback(cource_id, level_id, topic_id, task_id, practise_id, original_marks, updated_at, comment_image, isMarked, isExtra, marks_gained, sorting);
            feedbacks.add(f);

            taskMap.put(task_id, new Feedback(topic_id, "Topic " + rtopic.getSorting(), task_id, getTaskname(rtask), original_marks, marks_gained, feedbacks, updated_at, isMarked, emptyFeedback));

            // A task with a single practice is complete on its first answer.
            if (rtask.getTotal_practise() != null && 1 == Integer.valueOf(rtask.getTotal_practise())) {
                isVerifiedTask = true;
                completedTaskPerDay++;
            }

        }

        // Topic already listed, found by its id among the map's values. A completed task raises
        // the topic's count, and the topic counts as complete when that count reaches its number
        // of named tasks.
        if (topicsidsMap.size() != 0 && topicsidsMap.containsValue(rtopic.getId())) {
            if (isVerifiedTask) {
                int i = completedTaskTopicWise.get(topic_id) + 1;
                completedTaskTopicWise.put(topic_id, i);
                if (topicWiseTasks.get(topic_id).size() == i) {
                    completedTopicPerDay++;
                } else {
                    Timber.d("Not compleated Id %s", topic_id);
                }
            } else {
                Timber.d("VarifiedFalse topic_id %s", topic_id);
            }

        } else {
            // New topic: its label and id are recorded, and its count starts at 1 if this answer
            // completed a task, otherwise 0. A topic with only one named task therefore completes
            // at once.
            topics.add("Topic " + rtopic.getSorting());
            topicsidsMap.put("Topic " + rtopic.getSorting(), rtopic.getId());
            completedTaskTopicWise.put(topic_id, 0);
            if (isVerifiedTask) {
                completedTaskTopicWise.put(topic_id, 1);
            } else {
                Timber.d("Topicid %s", topic_id);
            }
            try {
                if (topicWiseTasks.get(topic_id).size() == (completedTaskTopicWise.get(topic_id))) {
                    completedTopicPerDay++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This step is needed because the two counters are local copies; without it the per-type
        // counts would keep their earlier values.
        setDataIntoAESGESMAP(coursetype, tempTasksids, taskMap, completedTaskPerDay, completedTopicPerDay, topicsidsMap, topics, completedTaskTopicWise);

    }

    /**
     * Stores getFilteredList's working values in the AES fields for type 0 and in the GES fields
     * otherwise. The collections are the same objects already held, so in practice only the two
     * counts change.
     */
    private void setDataIntoAESGESMAP(int coursetype,
                                      ArrayList<String> tempTasksids,
                                      HashMap<String, Feedback> taskMap,
                                      int completedTaskPerDay,
                                      int completedTopicPerDay,
                                      HashMap<String, String> topicsidsMap,
                                      ArrayList<String> topics,
                                      HashMap<String, Integer> completedTaskTopicWise) {
        if (coursetype == 0) {
            this.aestempTasksids = tempTasksids;
            this.aestaskMap = taskMap;
            this.aesTaskCompletedCount = completedTaskPerDay;
            this.aesTopicCompletedCount = completedTopicPerDay;
            this.aesTopicsidsMap = topicsidsMap;
            this.aesTopics = topics;
            this.aesCompletedTaskTopicWise = completedTaskTopicWise;
        } else {
            this.gestempTasksids = tempTasksids;
            this.gestaskMap = taskMap;
            this.gesTaskCompletedCount = completedTaskPerDay;
            this.gesTopicCompletedCount = completedTopicPerDay;
            this.gesTopicsidsMap = topicsidsMap;
            this.gesTopics = topics;
            this.gesCompletedTaskTopicWise = completedTaskTopicWise;
        }
    }

    /**
     * Attaches teacher feedback to the task-level Feedback, searching AES first and then GES. A
     * task id present in both maps receives the feedback only in AES.
     */
    private void setFeedbackInTask(Feedback feedback, String task_id) {
        if (aestaskMap.size() != 0 && aestaskMap.containsKey(task_id)) {
            Feedback feedback1 = aestaskMap.get(task_id);
            feedback1.setFeedbackObj(feedback);
            aestaskMap.put(task_id, feedback1);
        } else {
            if (gestaskMap.size() != 0 && gestaskMap.containsKey(task_id)) {
                Feedback feedback1 = gestaskMap.get(task_id);
                feedback1.setFeedbackObj(feedback);
                gestaskMap.put(task_id, feedback1);
            }
        }
    }

    /**
     * Blank or whitespace-only text counts as 0. Any other text must be a plain integer, because
     * spaces around a number are not removed before parsing; otherwise NumberFormatException ends
     * the response handling in getFeedList.
     */
    private int validateStringToInt(String statr) {
        int num;
        if (statr.trim().equals("")) {
            num = 0;
        } else {
            num = Integer.parseInt(statr);
        }
        return num;
    }

    /**
     * Looks up the name made by getAllTaskNameUsingTopicid. It returns null when the task's topic
     * is not cached or the task has no entry, as with a grammar key task.
     */
    private String getTaskname(r_tasks rtask) {
        HashMap<String, String> taskname = topicWiseTasks.get(rtask.getTopic_id());
        String task_name = taskname == null ? null : taskname.get(rtask.getId());
        return task_name;
    }

    /**
     * Puts every aggregation field under its own name in one JSONObject for the receiver. Each key
     * is new, so accumulate behaves like put.
     */
    private Object getGenratedJsonObjectForWorkRecord() {
        JSONObject jGroup = new JSONObject();
        try {

            jGroup.accumulate("aesTopics", aesTopics);
            jGroup.accumulate("gesTopics", gesTopics);
            jGroup.accumulate("aestaskMap", aestaskMap);
            jGroup.accumulate("gestaskMap", gestaskMap);
            jGroup.accumulate("aesTopicsidsMap", aesTopicsidsMap);
            jGroup.accumulate("gesTopicsidsMap", gesTopicsidsMap);
            jGroup.accumulate("aestempTasksids", aestempTasksids);
            jGroup.accumulate("gestempTasksids", gestempTasksids);
            jGroup.accumulate("aesCompletedTaskTopicWise", aesCompletedTaskTopicWise);
            jGroup.accumulate("gesCompletedTaskTopicWise", gesCompletedTaskTopicWise);
            jGroup.accumulate("topicWiseTasks", topicWiseTasks);

            jGroup.accumulate("gesTopicCompletedCount", gesTopicCompletedCount);
            jGroup.accumulate("aesTopicCompletedCount", aesTopicCompletedCount);
            jGroup.accumulate("gesTaskCompletedCount", gesTaskCompletedCount);
            jGroup.accumulate("aesTaskCompletedCount", aesTaskCompletedCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jGroup;
    }


}
