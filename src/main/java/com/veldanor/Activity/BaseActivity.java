package com.veldanor.Activity;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.veldanor.helper.CustomDialog;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Task_Data;
import com.veldanor.realm_db.r_gk;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Practice_All_View;
import com.veldanor.utils.underlineMaterial.Position;

import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state for activities, such as practice and task data,
 * dialog and view references, JSON arrays, and flags and positions used during navigation.
 */
public class BaseActivity extends AppCompatActivity {
    ProgressBar progress;
    String[] header;
    String[] child;
    LinearLayout maiNRel;
    NestedScrollView scrollView;
    CustomDialog cust_dialog;

    /**
     * Static, so a colour set by one activity stays visible to every other activity in the same
     * process until it is reassigned.
     */
    public static String underlinecolor="";
    /**
     * Static and shared by every subclass; it holds 18 letters, A through R, so valid indexes are
     * 0 to 17 and any larger index throws.
     */
    protected static String[] alphabets = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"};
    /**
     * Twenty colour strings, so valid indexes are 0 to 19.
     */
    String[] colors = new String[]{"#E6B0AA", "#D7BDE2", "#A9CCE3", "#A3E4D7",  "#F9E79F", "#D5DBDB","#80DEEA", "#F06292", "#F2966E", "#56B173","#E8F8F5","#FEF9E7","#FDEDEC","#FCE4EC","#D2B48C","#ffb3ff","#cce6ff","#b3ffd9","#b3b3ff","#ecffb3" };
    protected String type = "", tempString = "";
    protected Practice_Raw_Data current_practise_raw_data;

    /**
     * This list has no initializer and stays null until assigned, as do the other object fields
     * below that have none.
     */
    protected ArrayList<Task_Data> task_dataArrayList;
    protected String dependent_task_id = "", dependent_practise_id = "";
    protected String self_marking_type = "0",groupQtype="";
    /**
     * These start at -1, which is never a valid list index, so they must be assigned or checked
     * before being used as one.
     */
    protected int dependent_task_pos = -1, dependent_practise_pos = -1, dependentFlag = -1;
    protected int pracice_pos = 0;
    protected int dptype = -1;
    protected int dpSubtype = -1;
    protected int topicPosition = 0;
    protected int groupPos;
    protected boolean permission = false, request = false;
    protected Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    protected Task_Data current_task_data, dependent_task_data;
    protected Practice_Data current_practice_data, dependent_practice_data, parent_dependent_practice_data;
    protected Practice_All_View practice_all_view;
    protected ArrayList<ArrayList<ArrayList<Practice_All_View>>> praticeAllviewList;
    protected int task_postion;
    protected boolean flagPutData, tableParam,isDoubleDependent;
    protected int paramC;
    protected String splitString;
    JSONArray AnsJArray,ParentAnsJArray,qoneList,sArray,fArray,enbdsb;
    JSONObject  obj;
    HashMap<String, Position> underLineMap;
    String[] splitArray;
    String[] tempArray,questionArray;
    JSONArray tempS, tempF;
    ArrayList<String> fList, sList, posList;
    RealmResults<r_gk> rGks;
    RealmResults<r_tasks> rTasks;
    r_gk rgk;
    r_tasks rtask;
    int viewType = 0, wordLength = 0, upDown = 0;
    int GET_PPT_FILE = 7;
    protected  String corrAns="";

}
