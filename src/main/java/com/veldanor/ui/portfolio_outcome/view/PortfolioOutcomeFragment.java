/*
 * Shows a paged, searchable list of portfolio assessment records for one class that the teacher
 * picks. onCreateView binds the views, loads the cached class list from preferences (or fetches it
 * through helper), and opens the class picker right away. Picking a class, searching, clearing the
 * search, pulling to refresh or pressing a pager button first updates the shared fields
 * class_id_filter, search, pageno and currentBunch, then calls getPortfolioAssessment. Its success
 * callback rebuilds the adapter, computes total_pages, regroups the page numbers into fives and
 * highlights the current page. list_totalBunch, which the pager methods read, is only assigned in
 * setuppager after a response that has items.
 */
package com.veldanor.ui.portfolio_outcome.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.Interface_list.PortfolioAssessment;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.profile_section.ClassListModel;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.portfolio_outcome.data.PortfolioAssessmentData;
import com.veldanor.ui.portfolio_outcome.data.PortfolioAssessmentResponse;
import com.veldanor.ui.portfolio_student_progress.view.PortfolioStudentProgress;
import com.veldanor.ui.workrecord_list.view.WorkRecordActivity;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import timber.log.Timber;

/**
 * One onClick handles the class selector, the search submit and clear controls, the five numbered
 * page buttons and the first/previous/next/last arrows.
 */
public class PortfolioOutcomeFragment extends BaseFragment implements View.OnClickListener {
    //variable declaration
    TextView tv_back;
    private TextView tv_one,tv_two,tv_three,tv_four,tv_five;
    private TextView tv_total_entries;
    private TextView class_txt;
    CardView crdSubmitSearch;
    ImageView imgClearSearch;
    RelativeLayout RelPagging;
    RecyclerView rvOutcome;
    ImageView  img_last, img_next, img_previous,img_first;
    /**
     * Page numbers as strings, split into groups of at most five; each group fills the numbered
     * buttons.
     */
    List<List<String>> list_totalBunch;
    /**
     * 1-based page sent as the "page" query parameter; every navigation path sets it before
     * requesting.
     */
    private int pageno  = 1;
    private int total_pages;
    /**
     * Index into list_totalBunch of the group now shown on the numbered buttons.
     */
    private int currentBunch = 0;
    private PortfolioOutcomeAdapter adapter;
    PortfolioAssessmentResponse portfolioAssessmentResponse;
    /**
     * Stays null until a class is picked; getPortfolioAssessment refuses to send a request without
     * it.
     */
    private String class_id_filter;

    private LinearLayout levelClass, noCommentsLay;
    private SwipeRefreshLayout swipeToRefresh;
    private EditText edtsearch;
    private TextView txt_norecord;
    String jsonText1;
    Gson gson;
    /**
     * Committed search term sent with each request; typing in edtsearch only changes it on submit
     * or clear.
     */
    private  String search = "";

    ArrayList<PortfolioAssessmentData> listLO;
    /**
     * Parallel lists: the dialog index of a class name is also the index of its id.
     */
    ArrayList<String> listclassid, listclassname;
    ArrayList<ClassListModel> class_lis;
    HashMap<String, String> classList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_portfolio_assessment_outcome, container, false);

        findViewBYID(view);
        init();
        setUpUi();
        return view;
    }

    /**
     * Forces the layout direction to match an English locale by updating the resources'
     * configuration, so the pager and list lay out left to right.
     */
    private void setUpUi(){
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
    /**
     * Relies on findViewBYID having already run (onCreateView calls it first), because it attaches
     * a listener to swipeToRefresh and finally opens the class picker through levelClass.
     */
    private void init() {
        preferences = new Preferences(getActivity());
        progDialog = new ProgDialog(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        classList = new HashMap<>();
        classList = new Gson().fromJson(preferences.getStringData("class_list_map"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        // Pull-to-refresh reloads the current page with the current search, but only once a class
        // is chosen; otherwise it just stops the spinner.
        swipeToRefresh.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()){
                if (class_id_filter != null && !class_id_filter.isEmpty()){
                    getPortfolioAssessment();
                }else {
                    swipeToRefresh.setRefreshing(false);
                }
            }else {
                connectionDetector.error_Dialog();
            }
            // Stops the spinner in every branch, including the offline one, so the refresh
            // indicator never stays on.
            swipeToRefresh.setRefreshing(false);
        });

        listclassid=new ArrayList<>();
        listclassname=new ArrayList<>();
        class_lis=new ArrayList<>();
        gson = new Gson();

        jsonText1 = preferences.getStringData("class_list");
        // An empty stored string means no cached class list; the lists stay empty and
        // checkandOpenClassDialog fetches one instead.
        if (!jsonText1.equalsIgnoreCase("")){
            class_lis= gson.fromJson(jsonText1,new TypeToken<ArrayList<ClassListModel>>() {}.getType());
            for (int i=0;i<class_lis.size();i++){
                String id=class_lis.get(i).getId();
                String class_name=class_lis.get(i).getClass_name();
                listclassid.add(id);
                listclassname.add(class_name);
            }
        }
        // Opens the class picker at once, because no data can be requested until a class is
        // selected.
        checkandOpenClassDialog();
    }

    private void findViewBYID(View v) {
        tv_back = v.findViewById(R.id.tv_back);
        // The back label forwards to the hosting activity's back handling; context is cast to
        // Activity here.
        tv_back.setOnClickListener(v1 -> ((Activity) context).onBackPressed());
        class_txt =  v.findViewById(R.id.class_txt);
        levelClass =  v.findViewById(R.id.levelClass);
        noCommentsLay = v.findViewById(R.id.noCommentsLay);
        swipeToRefresh = v.findViewById(R.id.swipeToRefresh);
        edtsearch = v.findViewById(R.id.edtsearch);
        RelPagging = v.findViewById(R.id.RelPagging);
        tv_total_entries = v.findViewById(R.id.tv_total_entries);
        txt_norecord = v.findViewById(R.id.txt_norecord);
        crdSubmitSearch = v.findViewById(R.id.crdSubmitSearch);
        imgClearSearch = v.findViewById(R.id.imgClearSearch);

        rvOutcome = v.findViewById(R.id.rvOutcome);
        rvOutcome.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        levelClass.setOnClickListener(this);
        crdSubmitSearch.setOnClickListener(this);
        imgClearSearch.setOnClickListener(this);
        class_txt.setSelected(true);

        tv_one = v.findViewById(R.id.tv_one);
        tv_two = v.findViewById(R.id.tv_two);
        tv_three = v.findViewById(R.id.tv_three);
        tv_four = v.findViewById(R.id.tv_four);
        tv_five = v.findViewById(R.id.tv_five);
        img_last = v.findViewById(R.id.img_last);
        img_next = v.findViewById(R.id.img_next);
        img_previous = v.findViewById(R.id.img_previous);
        img_first = v.findViewById(R.id.img_first);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        img_last.setOnClickListener(this);
        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        img_first.setOnClickListener(this);

        edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key simulates a tap on the submit card, so the keyboard and
                // the button share one search path.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    crdSubmitSearch.performClick();
                    Utils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        edtsearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Shows the clear icon only while the box holds text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    imgClearSearch.setVisibility(View.VISIBLE);
                else
                    imgClearSearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.levelClass:
                if (listclassname != null && listclassname.size()!=0){
                    // pos is the tapped index in listclassname and picks the matching id from
                    // listclassid.
                    customDialog.openListDialog("SELECT CLASS", listclassname, class_txt, R.color.blue, pos -> {
                        class_id_filter=listclassid.get(pos);
                        // A class change clears the search box and its search before loading the
                        // new class's first page.
                        edtsearch.setText("");
                        search = "";
                        pageno = 1;
                        currentBunch = 0;
                        getPortfolioAssessment();
                    });
                }else {
                    Toast.makeText(getActivity(), "No classes found...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.crdSubmitSearch:
                // Commits the box text as the search and returns to page 1 and the first group,
                // since the number of matching pages can change.
                search=edtsearch.getText().toString();
                pageno=1;
                currentBunch = 0;
                getPortfolioAssessment();
                Utils.hideKeyboard(getActivity());
                break;

            case R.id.imgClearSearch:
                search="";
                edtsearch.setText("");
                pageno=1;
                currentBunch = 0;
                getPortfolioAssessment();
                imgClearSearch.setVisibility(View.GONE);
                Utils.hideKeyboard(getActivity());
                break;

            case R.id.img_first:
                pageno = 1;
                currentBunch = 0;
                // Shows group 0 on the buttons at once; the response later rebuilds the groups
                // with currentBunch still 0.
                setupButton(currentBunch);
                getPortfolioAssessment();
                break;

            case R.id.img_last:
                pageno = total_pages;
                getPortfolioAssessment();
                // Set before the asynchronous response arrives, so setuppager in that response
                // keeps the last group. Example: 23 pages give groups 1–5, 6–10, 11–15, 16–20,
                // 21–23; currentBunch becomes 4 and the buttons show 21, 22, 23.
                currentBunch = list_totalBunch.size() - 1;
                setupButton(currentBunch);
                break;

            case R.id.img_next:
                // last button of the group selected: move on to the next group of page buttons
                if (currentBunch >= 0 && pageno < total_pages && list_totalBunch.get(currentBunch).indexOf(""+pageno) ==4) {
                    currentBunch++;
                    pageno++;
                    setupButton(currentBunch);
                    getPortfolioAssessment();
                } else if (pageno < total_pages) {
                    pageno++;
                    getPortfolioAssessment();
                }
                break;

            case R.id.img_previous:
                // first button of the group selected: move back to the previous group of page buttons
                if (currentBunch > 0 && list_totalBunch.get(currentBunch).indexOf(""+pageno) ==0) {
                    currentBunch--;
                    pageno--;
                    setupButton(currentBunch);
                    getPortfolioAssessment();
                } else if (pageno >= 2) {
                    pageno--;
                    getPortfolioAssessment();
                }
                // Moves the highlight to the new pageno right away, before the response's own
                // setbuttonnumber call.
                setbuttonnumber();
                break;

            case R.id.tv_one:
                // The page is read from the button's label, which always belongs to the current
                // group, so currentBunch stays as it is.
                pageno = Integer.parseInt(tv_one.getText().toString());
                getPortfolioAssessment();
                break;

            case R.id.tv_two:
                pageno = Integer.parseInt(tv_two.getText().toString());
                getPortfolioAssessment();
                break;

            case R.id.tv_three:
                pageno = Integer.parseInt(tv_three.getText().toString());
                getPortfolioAssessment();
                break;

            case R.id.tv_four:
                pageno = Integer.parseInt(tv_four.getText().toString());
                getPortfolioAssessment();
                break;

            case R.id.tv_five:
                pageno = Integer.parseInt(tv_five.getText().toString());
                getPortfolioAssessment();
                setbuttonnumber();
                break;
        }
    }

    /**
     * If cached class names exist, a simulated click on levelClass opens the picker. Otherwise
     * helper.getClassList is asked for the list, and its callback re-reads "class_list" from
     * preferences, appends ids and names to the parallel lists, and opens the picker only if at
     * least one name arrived.
     */
    private void checkandOpenClassDialog(){
        if (listclassname != null && listclassname.size()!=0){
            levelClass.performClick();
        }else {
            helper.getClassList(response -> {
                class_lis= gson.fromJson(preferences.getStringData("class_list"),new TypeToken<ArrayList<ClassListModel>>() {}.getType());
                for (int i=0;i<class_lis.size();i++){
                    String id=class_lis.get(i).getId();
                    String class_name=class_lis.get(i).getClass_name();
                    listclassid.add(id);
                    listclassname.add(class_name);
                }
                if (listclassname.size()>0){
                    levelClass.performClick();
                }
            });
        }
    }

    /**
     * Sends the request for the current class, page and search, and only when a class is set and
     * the network is reachable. The callbacks replace the list, the empty-state views and the
     * pager from the response.
     */
    private void getPortfolioAssessment(){
        if (class_id_filter !=null && !class_id_filter.isEmpty()){
            if (connectionDetector.isNetworkAvailable()){
                progDialog.ProgressDialogStart();
                swipeToRefresh.setRefreshing(false);
                // GET URL with the teacher id, class id, page, search term and the session query
                // string from preferences. Uri.encode keeps the term from breaking the query; for
                // example "ann lee" is sent as "ann%20lee".
                Json json = new Json(API.GET_ASSESSMENT_BY_CLASS+"?teacher_id="+ preferences.getStringData("teacher_id")+"&class_id="+class_id_filter+"&page="+ pageno+"&search="+Uri.encode(search)+preferences.getSessionGet(), response -> {
                    progDialog.ProgressDialogStop();
                    // The request is queued and may return after the fragment has been detached;
                    // stopping the progress dialog first keeps it from staying on screen in that
                    // case.
                    if (getActivity() == null) {
                        return;
                    }
                    // A fresh empty list for each response, so a response whose success is false
                    // shows the empty state, not stale rows.
                    listLO = new ArrayList<>();

                    try {
                        if (response.getBoolean("success")){
                            portfolioAssessmentResponse = gson.fromJson(response.toString(), PortfolioAssessmentResponse.class);
                            listLO = (ArrayList<PortfolioAssessmentData>) portfolioAssessmentResponse.getStudentRec().getData();
                        }
                        // Guards against the response data field being absent, which would leave
                        // listLO null.
                        if (listLO == null){
                            listLO = new ArrayList<>();
                        }
                        adapter = new PortfolioOutcomeAdapter(getActivity(),listLO, new PortfolioAssessment() {
                            @Override
                            public void response(Object model, int position, String courseId) {
                                // position here is an action code from the adapter, not a row
                                // index: 0 opens student progress, 1 opens the work record, and
                                // each passes the tapped record and course id. Other values do
                                // nothing.
                                if (position == 0) {
                                    startActivity(new Intent(getActivity(), PortfolioStudentProgress.class).putExtra("PortfolioAssessmentData", (PortfolioAssessmentData) model).putExtra("course",courseId));
                                } else if (position == 1) {
                                    startActivity(new Intent(getActivity(), WorkRecordActivity.class).putExtra("PortfolioAssessmentData", (PortfolioAssessmentData) model).putExtra("course",courseId));
                                }
                            }
                        });
                        rvOutcome.setAdapter(adapter);
                        if (listLO.size()>0){
                            noCommentsLay.setVisibility(View.GONE);
                            rvOutcome.setVisibility(View.VISIBLE);}
                        else {
                            noCommentsLay.setVisibility(View.VISIBLE);
                            rvOutcome.setVisibility(View.GONE);}

                        if (adapter.getItemCount() > 0) {
                            rvOutcome.setVisibility(View.VISIBLE);
                            RelPagging.setVisibility(View.VISIBLE);

                            noCommentsLay.setVisibility(View.GONE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rvOutcome.setLayoutManager(layoutManager);
                            // Float division before ceil rounds a partial last page up. Example:
                            // total 47 with perPage 10 gives 4.7, so total_pages is 5; integer
                            // division would give 4 and lose the last 7 records.
                            total_pages = (int) Math.ceil((float) portfolioAssessmentResponse.getStudentRec().getTotal() / portfolioAssessmentResponse.getStudentRec().getPerPage());
                            // setuppager rebuilds the groups for the current currentBunch, then
                            // setbuttonnumber highlights pageno within that group.
                            setuppager();
                            setbuttonnumber();

                        } else {
                            rvOutcome.setVisibility(View.GONE);
                            noCommentsLay.setVisibility(View.VISIBLE);
                            txt_norecord.setText("No record found");
                            RelPagging.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
                });
                AppController.getInstance().addToRequestQueue(json);
            }else {
                connectionDetector.error_Dialog();
            }
        }else {
            Toast.makeText(getActivity(), "Please select class first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page labels are strings so that indexOf(""+pageno) in the navigation code can find them.
     * Example: 12 pages give groups [1–5], [6–10], [11, 12].
     */
    private void setuppager() {
        List<String> list_pageNumber = new ArrayList<>();
        for (int i=1; i<=total_pages; i++)
            list_pageNumber.add(""+i);

        // page numbers in groups of five, one group per set of pager buttons
        list_totalBunch = new ArrayList<>(Utils.partitionBasedOnSize(list_pageNumber,5));
        setupButton(currentBunch);
    }

    /**
     * Hides all five buttons, then labels and shows only as many as the group at pos holds.
     * Example: the group [11, 12] shows tv_one "11" and tv_two "12" and leaves the other three
     * hidden.
     */
    private void setupButton(int pos) {
        tv_one.setVisibility(View.GONE); tv_two.setVisibility(View.GONE); tv_three.setVisibility(View.GONE); tv_four.setVisibility(View.GONE);tv_five.setVisibility(View.GONE);
        if (list_totalBunch.get(pos).size()==5) {
            tv_one.setText(list_totalBunch.get(pos).get(0)); tv_two.setText(list_totalBunch.get(pos).get(1)); tv_three.setText(list_totalBunch.get(pos).get(2)); tv_four.setText(list_totalBunch.get(pos).get(3)); tv_five.setText(list_totalBunch.get(pos).get(4));
            tv_one.setVisibility(View.VISIBLE); tv_two.setVisibility(View.VISIBLE); tv_three.setVisibility(View.VISIBLE); tv_four.setVisibility(View.VISIBLE); tv_five.setVisibility(View.VISIBLE);
        } else
        if (list_totalBunch.get(pos).size() == 4) {
            tv_one.setText(list_totalBunch.get(pos).get(0)); tv_two.setText(list_totalBunch.get(pos).get(1)); tv_three.setText(list_totalBunch.get(pos).get(2)); tv_four.setText(list_totalBunch.get(pos).get(3));
            tv_one.setVisibility(View.VISIBLE); tv_two.setVisibility(View.VISIBLE); tv_three.setVisibility(View.VISIBLE); tv_four.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(pos).size() == 3) {
            tv_one.setText(list_totalBunch.get(pos).get(0)); tv_two.setText(list_totalBunch.get(pos).get(1)); tv_three.setText(list_totalBunch.get(pos).get(2));
            tv_one.setVisibility(View.VISIBLE); tv_two.setVisibility(View.VISIBLE); tv_three.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(pos).size() == 2) {
            tv_one.setText(list_totalBunch.get(pos).get(0)); tv_two.setText(list_totalBunch.get(pos).get(1));
            tv_one.setVisibility(View.VISIBLE); tv_two.setVisibility(View.VISIBLE);
        } else if (list_totalBunch.get(pos).size() == 1) {
            tv_one.setText(list_totalBunch.get(pos).get(0));
            tv_one.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all five buttons to the unselected style, then highlights the one whose index in the
     * current group matches pageno. If pageno is not in that group, indexOf gives -1 and no button
     * is highlighted.
     */
    private void setbuttonnumber() {
        tv_one.setBackgroundResource(R.drawable.blank_border_paging);
        tv_two.setBackgroundResource(R.drawable.blank_border_paging);
        tv_three.setBackgroundResource(R.drawable.blank_border_paging);
        tv_four.setBackgroundResource(R.drawable.blank_border_paging);
        tv_five.setBackgroundResource(R.drawable.blank_border_paging);
        tv_one.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_two.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_three.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_four.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        tv_five.setTextColor(getResources().getColor(R.color.new_text_color_dark));
        int position = list_totalBunch.get(currentBunch).indexOf(""+pageno);

        if (position ==4) {
            tv_five.setBackgroundResource(R.drawable.blank_border_selected);
            tv_five.setTextColor(getResources().getColor(R.color.white));
        } else if (position ==3) {
            tv_four.setBackgroundResource(R.drawable.blank_border_selected);
            tv_four.setTextColor(getResources().getColor(R.color.white));
        } else if (position ==2) {
            tv_three.setBackgroundResource(R.drawable.blank_border_selected);
            tv_three.setTextColor(getResources().getColor(R.color.white));
        } else if (position ==1) {
            tv_two.setBackgroundResource(R.drawable.blank_border_selected);
            tv_two.setTextColor(getResources().getColor(R.color.white));
        } else if (position ==0) {
            tv_one.setBackgroundResource(R.drawable.blank_border_selected);
            tv_one.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
