/*
 * Shows the course cards for one student and lets the user pick a class, filter its students by
 * name and load the chosen student's courses. On the first view creation it reads class and
 * student maps stored as JSON in preferences, selects the first stored student and requests that
 * student's courses. Choosing a class through relClass swaps in that class's students and loads
 * the first one, and tapping a student loads that student. getcourse_list parses the server
 * response into two parallel lists, courses and their first levels, which Course_Profile_Adapter
 * shows in a two-column grid. The inflated root is kept and reused when the view is created again.
 */
package com.veldanor.ui.course.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.CourseLevelModel;
import com.veldanor.model.CourseModel;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.profile_section.ClassStudentAdapter;
import com.veldanor.profile_section.Course_Data;
import com.veldanor.profile_section.Course_Profile_Adapter;
import com.veldanor.realm_db.r_levels;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class CourseFragment extends BaseFragment implements View.OnClickListener {

    ImageView ivBackHeaderCourse;
    RecyclerView rvCourseLevel, rv_studentlist;
    RelativeLayout select_student, no_record_found, relClass;
    TextView student_text, tvClassName;
    Course_Profile_Adapter course_profile_adapter;
    View root;
    ArrayList<CourseModel> listCourse;
    ArrayList<CourseLevelModel> listlevelCourse;
    ArrayList<Course_Data> courseData;
    ArrayList<String> listclassid, listclassname;
    ArrayList<ClassListModel> class_lis;
    Gson gson;
    String jsonText1, student_id;
    ClassStudentAdapter studentAdapter;
    String classIdForFilter;
    /**
     * Class id mapped to a map of student id to student name, as read from preferences.
     */
    HashMap<String, HashMap<String, String>> classWiseStudents;
    /**
     * studentsList maps student id to display name; classNameIdMap maps class name to class id, as
     * onClick reads it.
     */
    HashMap<String, String> studentsList, classNameIdMap=new HashMap<>();

    private ImageView imgClear;
    private EditText edtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the kept root skips inflation, view lookups and the course request on later
        // calls; onDestroyView detaches it from its old parent so it can be added again.
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.activity_course_profile, container, false);

        findViewBYID(root);
        init();
        setListener();

        // A stored value may parse to null, so the code below checks each of these maps for null
        // before it uses it.
        studentsList = new Gson().fromJson(preferences.getStringData("student_data_list"), new TypeToken<HashMap<String, String>>() {}.getType());
        classNameIdMap = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {}.getType());
        classWiseStudents = new Gson().fromJson(preferences.getStringData("class_wise_student_list"), new TypeToken<HashMap<String, HashMap<String, String>>>() {}.getType());

        String re = preferences.getStringData("class_wise_student_list");
        if (studentsList != null && studentsList.size() != 0) {
            // keySet and values of the same unmodified HashMap iterate in the same order, so index
            // i in both lists is one student; the preselected student is the first in that order,
            // not in sorted order.
            ArrayList<String> sNameListkeys = new ArrayList<String>(studentsList.keySet());
            ArrayList<String> sNameList = new ArrayList<String>(studentsList.values());

            student_id = sNameListkeys.get(0);
            student_text.setText(sNameList.get(0));
            if (connectionDetector.isNetworkAvailable()) {
                getcourse_list(student_id);
            } else {
                connectionDetector.error_Dialog();
            }
            // A tap loads the tapped student's courses directly, without the network check made
            // for the first load.
            studentAdapter = new ClassStudentAdapter(context, sNameList, new Click_listener() {
                @Override
                public void click_position(int position) {
                    student_id = sNameListkeys.get(position);
                    getcourse_list(student_id);
                }
            });
            rv_studentlist.setAdapter(studentAdapter);
        }
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(context);
    }

    private void findViewBYID(View root) {
        ivBackHeaderCourse = root.findViewById(R.id.back_img);
        rvCourseLevel = root.findViewById(R.id.rvCourseLevel);
        rv_studentlist = root.findViewById(R.id.rv_studentlist);
        select_student = root.findViewById(R.id.relStudents);
        student_text = root.findViewById(R.id.tvStName);
        no_record_found = root.findViewById(R.id.no_record_found);
        relClass = root.findViewById(R.id.relClass);
        tvClassName = root.findViewById(R.id.tvClassName);
        // The dialog reads listclassname and listclassid only when tapped, so registering it
        // before init fills them still works. Both lists are filled in one loop, so a dialog index
        // picks the matching class id; a class missing from classWiseStudents passes null and
        // shows the empty state.
        relClass.setOnClickListener(view -> {
            if (listclassname != null && listclassname.size() != 0) {
                customDialog.openListDialog("SELECT CLASS", listclassname, tvClassName, R.color.blue, position -> {
                    classIdForFilter = listclassid.get(position);
                    setStudentList(classWiseStudents != null ? classWiseStudents.get(classIdForFilter) : null);
                });
            } else {
                Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
            }
        });

        imgClear = root.findViewById(R.id.imgClear);
        edtSearch = root.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter gets the trimmed text, but the clear button follows the raw length,
                // so a field of only spaces shows the button while the filter gets an empty
                // string.
                if (studentAdapter != null) studentAdapter.getFilter().filter(editable.toString().trim());
                if (editable.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run after findViewBYID, because it sets layout managers on the recycler views looked up
     * there.
     */
    private void init() {
        courseData = new ArrayList<>();
        rvCourseLevel.setLayoutManager(new GridLayoutManager(context, 2));
        rv_studentlist.setLayoutManager(new LinearLayoutManager(context));
        listclassid = new ArrayList<>();
        listclassname = new ArrayList<>();
        class_lis = new ArrayList<>();
        gson = new Gson();
        jsonText1 = preferences.getStringData("class_list");
        // The stored class list is parsed only when it is non-empty; otherwise both class lists
        // stay empty and tapping relClass shows the no-classes toast.
        if (!jsonText1.equalsIgnoreCase("")) {
            Type type = new TypeToken<ArrayList<ClassListModel>>() {
            }.getType();
            class_lis = gson.fromJson(jsonText1, type);
            for (int ij = 0; ij < class_lis.size(); ij++) {
                String id = class_lis.get(ij).getId();
                String name = class_lis.get(ij).getClass_name();
                listclassid.add(id);
                listclassname.add(name);
            }
        }
    }

    /**
     * imgClear is looked up in findViewBYID, so this must run after it.
     */
    private void setListener() {
        ivBackHeaderCourse.setOnClickListener(this);
        select_student.setOnClickListener(this);
        imgClear.setOnClickListener(this);
    }


    private void getcourse_list(String student_id) {
        // All three lists are replaced on each call, so results from an earlier student never mix
        // in, and the adapter below is rebuilt over the new lists.
        listCourse = new ArrayList<>();
        listlevelCourse = new ArrayList<>();
        courseData = new ArrayList<>();
        // The progress dialog is stopped in both the response callback and the error callback.
        progDialog.ProgressDialogStart();
        // The ids are concatenated as they are, followed by the stored session string.
        String url = API.COURSES + "?student_id=" + student_id + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet();
        Json jsonObjectRequest = new Json(url, response -> {
            progDialog.ProgressDialogStop();
            Timber.d(response.toString());
            try {
                if (response.getBoolean("success")) {
                    JSONArray array1 = response.getJSONArray("result");
                    if (array1.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < array1.length(); i++) {
                            // getString and getJSONArray throw when a key is missing, which ends
                            // parsing in the catch below and clears the grid; only
                            // course_enrollment_latter is read through the helper.
                            JSONObject object = array1.getJSONObject(i);
                            String course_id = object.getString("id");
                            String course_title = object.getString("title");
                            String course_hours = object.getString("hours");
                            String course_image = object.getString("image");
                            String course_duration = object.getString("duration");
                            String course_start_date = object.getString("start_date");
                            String course_end_date = object.getString("end_date");
                            String course_enrollment_latter = Utils.checkStringValueInJsonObject(object, "course_enrollment_latter");
                            JSONArray levels = object.getJSONArray("levels");

                            // A course is added only if it has at least one level, and only its first
                            // level goes into the level list, so each card shows its own course's level.
                            if (levels.length() > 0) {
                                for (int j = 0; j < levels.length(); j++) {
                                    JSONObject jsonObject1 = levels.getJSONObject(j);

                                    String level_id = jsonObject1.getString("id");
                                    String level_name = jsonObject1.getString("title");
                                    String level_hours = jsonObject1.getString("totalhours");
                                    String level_progressCount = jsonObject1.getString("progress_Count");

                                    // Takes the first locally stored level row with this id. If
                                    // none exists, get(0) throws and the catch below ends parsing
                                    // and clears the course grid.
                                    String getCurrent_level = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_levels.class, "id", level_id).get(0).getCurrent_level();

                                    // Only the first level is kept, but the lookup above runs for
                                    // every level, so a missing row for a later level also aborts
                                    // the whole list.
                                    if (j == 0)
                                        listlevelCourse.add(new CourseLevelModel(level_id, level_name, level_hours, level_progressCount, getCurrent_level));
                                }
                                listCourse.add(new CourseModel(course_id, course_title, course_hours, course_image, course_duration, course_start_date, course_end_date, course_enrollment_latter));
                            }
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                }
                // Reached both when the list is parsed and when success is false, so in the false
                // case the grid gets empty lists under the no-record view. The click callback
                // casts the item to CourseModel and opens its enrolment letter.
                course_profile_adapter = new Course_Profile_Adapter(context, listCourse, listlevelCourse, (item, position) ->
                        customDialog.openEnrolmentLetter(((CourseModel) item).getCourse_enrollment_latter()));
                rvCourseLevel.setAdapter(course_profile_adapter);
                rvCourseLevel.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Dropping the adapter empties the grid instead of leaving an older or half-built
                // list on screen.
                rvCourseLevel.setAdapter(null);
                e.printStackTrace();
                Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // On a network error the grid keeps whatever adapter it already had.
            progDialog.ProgressDialogStop();
            Timber.d(error.toString());
            Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relStudents:
                // This dialog writes the chosen class name into student_text and only records
                // classIdForFilter; unlike the relClass dialog it neither changes the student list
                // nor reloads courses.
                if (classNameIdMap != null && classNameIdMap.size() != 0) {
                    ArrayList<String> classKeys = new ArrayList<>(classNameIdMap.keySet());
                    customDialog.openListDialog("SELECT CLASS", classKeys, student_text, R.color.blue, index -> {
                        classIdForFilter = classNameIdMap.get(classKeys.get(index));
                    });
                }else {
                    Toast.makeText(context, "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgClear:
                // Clearing the text triggers afterTextChanged, which resets the student filter and
                // hides this button.
                edtSearch.setText("");
                Utils.hideKeyboard(getActivity());
                break;
        }
    }

    /**
     * Replaces the student list with one class's students. A non-empty map preselects its first
     * entry in map order and loads that student's courses if the network is available. An empty
     * map gives an empty list and leaves the current student and grid unchanged. Null clears
     * student_id, shows the empty state and installs an empty list.
     */
    private void setStudentList(HashMap<String, String> student) {

        if (student != null) {
            ArrayList<String> sNameListkeys = new ArrayList<String>(student.keySet());
            ArrayList<String> sNameList = new ArrayList<String>(student.values());
            studentAdapter = new ClassStudentAdapter(context, sNameList, new Click_listener() {
                @Override
                public void click_position(int position) {
                    student_id = sNameListkeys.get(position);
                    getcourse_list(student_id);
                }
            });
            rv_studentlist.setAdapter(studentAdapter);
            if (student != null && student.size() != 0) {
                ArrayList<String> keysList = new ArrayList<String>(student.keySet());
                ArrayList<String> valuesList = new ArrayList<String>(student.values());
                student_id = keysList.get(0);
                student_text.setText(valuesList.get(0));
                if (connectionDetector.isNetworkAvailable()) {
                    getcourse_list(student_id);
                } else {
                    connectionDetector.error_Dialog();
                }
            }
        } else {
            no_record_found.setVisibility(View.VISIBLE);
            rvCourseLevel.setVisibility(View.GONE);
            Toast.makeText(context, "Student not found for this class...", Toast.LENGTH_SHORT).show();
            student_id = "";
            studentAdapter = new ClassStudentAdapter(context, new ArrayList<>(), position -> {
            });
            rv_studentlist.setAdapter(studentAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // removeAllViews clears every child of the old parent, not only root, so the kept root can
        // be attached to a new container when onCreateView returns it.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

}
