/*
 * Shows a grid of academy policies fetched from the server and opens a policy's file in a web view
 * dialog when it is tapped. onCreate reads the "from" argument. onCreateView inflates the layout
 * once and keeps it in root, then findIds binds the views and queues the request when the network
 * is up. The response handler fills listData and always ends in setData, which sorts the list and
 * attaches the adapter. onDestroyView detaches the kept root from its parent so the next
 * onCreateView can hand the same view back.
 */
package com.veldanor.ui.policies.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.PoliciesModel;
import com.veldanor.profile_section.Policies_adapter;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragmentprofile_policies extends BaseFragment {

    View root;
    ImageView back_img;
    RecyclerView policy_recycler;
    RelativeLayout no_record_found;
    /**
     * Scratch fields that are overwritten for each result entry while parsing, before the values
     * are copied into a PoliciesModel.
     */
    String student_id, _id, title, policy_date, policy_file;
    HashMap<String, String> studentsList;
    TextView student_text;
    /**
     * A new list is created for each request and filled by the response handler; setData sorts it
     * in place and passes it to the adapter.
     */
    ArrayList<PoliciesModel> listData;
    /**
     * Stays "" when the fragment has no arguments, and becomes "teacher" when arguments exist
     * without a "from" key. Only "student", in any case, requests student policies; every other
     * value, including "", requests teacher policies.
     */
    String from = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the kept view skips inflating again and sending a second request when the
        // fragment's view is recreated; this relies on onDestroyView having removed root from its
        // old parent.
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_policies, container, false);

        init();
        // findIds must run after root is inflated, because it binds no_record_found and
        // policy_recycler, which the response handler and setData use.
        findIds(root);

        MyContextWrapper.wrap(getActivity());
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here in onCreate, before onCreateView, so the policy_type in the request URL
            // already reflects the argument.
            from = bundle.getString("from", "teacher");
        }
    }

    private void findIds(View root) {
        no_record_found = root.findViewById(R.id.no_record_found);
        student_text = root.findViewById(R.id.student_text);
        policy_recycler = root.findViewById(R.id.policy_recycler);
        back_img = root.findViewById(R.id.back_img);
        if (connectionDetector.isNetworkAvailable()) {
            getPoliceApiData();
        } else {
            connectionDetector.error_Dialog();
        }

    }

    private void getPoliceApiData() {
        progDialog.ProgressDialogStart();
        listData = new ArrayList<>();
        // The query carries franchise_code and teacher_id from preferences plus policy_type, and
        // the session suffix is appended as is; for example from = "Student" gives
        // policy_type=student.
        Json volleyJson = new Json(API.GET_ACADEMY_POLICIES + "?franchise_code=" + preferences.getStringData("franchise_code") + (from.equalsIgnoreCase("student") ? "&policy_type=student" : "&policy_type=teacher") + "&teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(), response -> {
            System.out.println(response.toString());
            // If the fragment has been detached by the time the response arrives, only the
            // progress dialog is closed, and the views and setData are left alone.
            if (getActivity() == null) {
                progDialog.ProgressDialogStop();
                return;
            }
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    JSONArray array = response.getJSONArray("result");
                    // An empty result shows the no-record view, and setData still runs with an
                    // empty list.
                    if (array.length() != 0) {
                        no_record_found.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            _id = object.getString("_id");
                            title = object.getString("title");
                            policy_date = object.getString("policy_date");
                            policy_file = object.getString("policy_file");
                            listData.add(new PoliciesModel(_id, title, policy_date, policy_file));
                        }
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                    progDialog.ProgressDialogStop();
                } else {
                    progDialog.ProgressDialogStop();
                    no_record_found.setVisibility(View.VISIBLE);
                    // A message that starts with "{" is parsed as an object whose values are
                    // arrays, and only the first message of the first key is shown; for example
                    // {"title":["required"]} shows "required".
                    if (response.getString("message").startsWith("{")) {
                        JSONObject object = response.getJSONObject("message");
                        Iterator<String> iterator = object.keys();
                        Toast.makeText(getActivity(), object.getJSONArray(iterator.next()).getString(0), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progDialog.ProgressDialogStop();
            }
            // This runs after success, after a server failure and after a parse error, so every
            // response leaves the recycler with an adapter; the network error handler below does
            // not call it.
            setData();
        }, error -> {
            progDialog.ProgressDialogStop();
            System.out.println(error.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(volleyJson);
    }

    private void setData() {
        // Four policies per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        policy_recycler.setLayoutManager(layoutManager);
        // Sorts newest policy_date first. Dates must be "yyyy-MM-dd"; an unparseable date stops
        // the sort and the list is shown in whatever order it is left in.
        try {
            Collections.sort(listData, new Comparator<PoliciesModel>() {
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                @Override
                public int compare(PoliciesModel o1, PoliciesModel o2) {
                    try {
                        // Comparing o2 before o1 reverses the natural order, so the later date
                        // sorts first.
                        return Long.compare(f.parse(o2.getPolicy_date()).getTime(), f.parse(o1.getPolicy_date()).getTime());
                    } catch (ParseException e) {
                        // Wrapping the checked ParseException lets it leave compare, which cannot
                        // throw it, and the catch around the sort handles it.
                        throw new IllegalArgumentException(e);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The click callback receives the item as an Object, casts it back to PoliciesModel and
        // opens its policy_file.
        Policies_adapter adapter = new Policies_adapter(getActivity(), listData, (object, position) -> {
            PoliciesModel model = (PoliciesModel) object;
            customDialog.openWebViewDialog(model.getPolicy_file());
        });
        policy_recycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        if (root != null) {
            // Because onCreateView returns the same root, it has to leave its old parent here;
            // Android refuses to add a view that still has a parent.
            ViewGroup parentViewGroup = ((ViewGroup) root.getParent());
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

    private void init() {
    }

}
