/*
 * Shows a pull-to-refresh list of functional-language items for the teacher, with a topic filter
 * and an instructions dialog. The first onCreateView inflates and binds the views, starts the
 * first request for page 1, and wires the refresh, filter and instructions controls. Each
 * successful response replaces mListData with the parsed result array. setListViewData then
 * rebuilds the topic list and, for the calls shown, a new adapter. The topic picker reads
 * mListTopic and filters the current adapter, so it depends on a load having finished.
 */
package com.veldanor.ui.functional_language.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.R;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.functional_language.view.adapter.FunctionalLanguageAdapter;
import com.veldanor.ui.functional_language.view.data.FunctionalLanguageData;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FunctionalLanguageFragment extends BaseFragment implements View.OnClickListener {


    /**
     * mListData holds the latest parsed items. mListTopic holds "All" followed by each item's
     * topic, in list order.
     */
    RecyclerView rvFunctionalLanguage;
    ArrayList<FunctionalLanguageData> mListData;
    ArrayList<String> mListTopic;
    FunctionalLanguageAdapter adapter;
    LinearLayoutManager mLayoutManager;
    View root;
    TextView tv_Back, topic_txt;
    LinearLayout linViewInstructions, topicFilter;
    SwipeRefreshLayout swipeToRefresh;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached view, so the load and listener setup below run only once for each
        // fragment instance.
        if (root != null) {
            return root;
        } else {
            root = inflater.inflate(R.layout.fragment_comming_soon, container, false);
        }
        // Created before findIds because findIds attaches it to the recycler.
        mLayoutManager = new LinearLayoutManager(getActivity());
        findIds(root);

        mListData = new ArrayList<>();

        if (connectionDetector.isNetworkAvailable()) {
            getFunctionalLanguageData(1, false);
        } else {
            connectionDetector.error_Dialog();
        }
        // The spinner is turned off right after the request is queued. Completion is not awaited
        // here, though the callbacks also turn it off.
        swipeToRefresh.setOnRefreshListener(() -> {
            if (connectionDetector.isNetworkAvailable()) {
                mListData.clear();
                getFunctionalLanguageData(1, false);
            } else {
                connectionDetector.error_Dialog();
            }
            swipeToRefresh.setRefreshing(false);
        });

        topicFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "All" entry, which clears the filter with an empty string. Any
                // other position filters by the topic name at that index. For example, with topics
                // ["All","Grammar","Verbs"], picking 2 filters by "Verbs".
                customDialog.openListDialog("SELECT TOPIC", mListTopic, topic_txt, R.color.blue, pos -> {
                    if (pos > 0) {
                        adapter.getFilter().filter(mListTopic.get(pos));
                    } else {
                        adapter.getFilter().filter("");
                    }
                });
            }
        });

        linViewInstructions.setOnClickListener(this);

        return root;
    }

    private void findIds(View root) {
        rvFunctionalLanguage = root.findViewById(R.id.rvFunctionalLanguage);
        linViewInstructions = root.findViewById(R.id.linViewInstructions);
        topic_txt = root.findViewById(R.id.topic_txt);
        topic_txt.setSelected(true);
        topicFilter = root.findViewById(R.id.topicFilter);
        rvFunctionalLanguage.setLayoutManager(mLayoutManager);
        tv_Back = root.findViewById(R.id.tv_Back);
        swipeToRefresh = root.findViewById(R.id.swipeToRefresh);
        // Sets how far the user must pull down before a refresh triggers.
        swipeToRefresh.setDistanceToTriggerSync(400);
        swipeToRefresh.setColorSchemeResources(R.color.blue);
        tv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * page is sent as a query parameter. isFromAdapter is passed on to setListViewData to decide
     * whether a new adapter is installed. The network check repeats the callers' check, so this is
     * also guarded when called directly.
     */
    private void getFunctionalLanguageData(int page, boolean isFromAdapter) {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            Json jsObjRequest = new Json(API.GET_FUNCTIONAL_LANGUAGE +
                    "?teacher_id=" + preferences.getStringData("teacher_id") + "&page=" + page + preferences.getSessionGet(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(@NonNull JSONObject response) {
                    // The loader is stopped before the activity check, so it is closed even when
                    // the fragment has been detached. The views below are touched only while an
                    // activity is attached.
                    progDialog.ProgressDialogStop();
                    if (getActivity() == null) {
                        return;
                    }

                    swipeToRefresh.setRefreshing(false);
                    try {
                        if (response.getBoolean("success")) {
                            if (response.has("result")) {
                                // An empty or missing result array leaves mListData, the topics
                                // and the adapter as they were from the previous load.
                                if (response.getJSONArray("result").length() > 0) {
                                    Type listType = new TypeToken<ArrayList<FunctionalLanguageData>>() {
                                    }.getType();
                                    // Replaces the list object instead of appending to it. Any
                                    // adapter built earlier still holds the old list until
                                    // setListViewData installs a new one.
                                    mListData = new Gson().fromJson(response.getJSONArray("result").toString(), listType);
                                    setListViewData(isFromAdapter);
                                }
                            }
                        } else {
                            // A success value of false only toasts. The existing list stays on
                            // screen.
                            Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(@NonNull VolleyError error) {
                    progDialog.ProgressDialogStop();
                    // Both calls run before the activity check, so the loader and spinner are
                    // cleared even after detachment.
                    swipeToRefresh.setRefreshing(false);
                    Timber.d(error.toString());
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();

                }
            });
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } else {
            connectionDetector.error_Dialog();
        }

    }


    private void setListViewData(boolean isFromAdapter) {

        // Rebuilt from scratch on every load, with "All" at index 0. Duplicate topic names are
        // kept, one entry per item.
        mListTopic = new ArrayList<>();
        mListTopic.add("All");
        for (FunctionalLanguageData data : mListData) {
            mListTopic.add(data.getTopicName());
        }

        // When true, only the topic list is refreshed and the existing adapter is kept. Every call
        // shown passes false.
        if (!isFromAdapter) {
            adapter = new FunctionalLanguageAdapter(getActivity(), mListData);
            rvFunctionalLanguage.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linViewInstructions) {
            customDialog.showNotes(getString(R.string.instructions_note), getString(R.string.instructions));
        }
    }
}
