/*
 * Lists the current teacher's reading documents in a four-column grid and lets the user filter
 * them by typing in a search box. The request is sent from findIds, and only if the network is
 * available; its response fills profileReadingList. filter and the search box both read that list,
 * so filtering does nothing until a successful response has arrived. Every display change goes
 * through setListToRecycler, which builds a new adapter. The inflated root view is cached on the
 * fragment and reused when the view is created again.
 */
package com.veldanor.ui.reading;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.model.ProfileReadingModel;
import com.veldanor.profile_section.Profile_reading_adapter;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentProfile_reading extends BaseFragment {

    RecyclerView reading_recycler;
    ImageView back_img;
    EditText edtsearch;
    private ImageView imgClear;

    View root;
    ArrayList<ProfileReadingModel> profileReadingList;
    RelativeLayout no_record_found;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view so the fragment is not inflated twice and the request is not
        // sent again; onDestroyView detaches it so it can be attached again here.
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(context).inflate(R.layout.activity_profile_reading, container, false);
        init();
        findIds(root);
        MyContextWrapper.wrap(getActivity());
        return root;
    }

    private void findIds(View v) {
        no_record_found = v.findViewById(R.id.no_record_found);
        edtsearch = v.findViewById(R.id.edtsearch);
        imgClear = v.findViewById(R.id.imgClear);
        reading_recycler = v.findViewById(R.id.reading_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        reading_recycler.setLayoutManager(layoutManager);
        back_img = v.findViewById(R.id.back_img);

        back_img.setOnClickListener(view -> {

        });

        // Filtering runs after every edit; text made only of spaces counts as empty. Other text is
        // passed untrimmed, so its spaces take part in the match.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String CatText = editable.toString();
                if (!CatText.trim().isEmpty()) {
                    filter(CatText);
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    filter("");
                    imgClear.setVisibility(View.GONE);
                }

            }
        });

        // The list is requested only when the view is first built, because later calls return the
        // cached root before reaching this point.
        if (connectionDetector.isNetworkAvailable()) {
            getReadingList();
        } else {
            connectionDetector.error_Dialog();
        }

        // Clearing the text fires afterTextChanged, which shows the full list again and hides this
        // button.
        imgClear.setOnClickListener(view -> {
            edtsearch.setText("");
            Utils.hideKeyboard(getActivity());
        });
    }

    private void getReadingList() {
        progDialog.ProgressDialogStart();

        // The teacher id comes from preferences, and the session string is appended directly after
        // it.
        Json jsonObjectRequest = new Json(API.GET_PROFILE_READING_LIST + "?teacher_id=" + preferences.getStringData("teacher_id") + preferences.getSessionGet(),
                response -> {

                    // A new list replaces the old one on every response, so earlier results are
                    // never merged with new ones.
                    profileReadingList = new ArrayList<>();

                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            JSONArray json = response.getJSONArray("result");
                            if (json.length() != 0) {
                                no_record_found.setVisibility(View.GONE);
                                // Each item must have all four string keys; getString throws on a
                                // missing key, the catch below ends parsing, and no adapter is set
                                // for that response.
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject jb = json.getJSONObject(i);
                                    String _id = jb.getString("_id");
                                    String title = jb.getString("title");
                                    String document_date = jb.getString("document_date");
                                    String document_file = jb.getString("document_file");
                                    profileReadingList.add(new ProfileReadingModel(_id, title, document_date, document_file));
                                }
                            } else {
                                no_record_found.setVisibility(View.VISIBLE);
                            }
                            // Also runs for an empty result, so the grid shows no items and the
                            // no-record view stays visible.
                            setListToRecycler(profileReadingList);
                        }
                        /* when response is false*/
                        else {
                            no_record_found.setVisibility(View.VISIBLE);
                            String message = response.getString("message");
                            // The failure message can be a JSON object given as text. Only the
                            // first string in the first key's array is shown; for example
                            // {"title":["required"]} shows "required".
                            if(message.startsWith("{")){
                                JSONObject jsonObject = response.getJSONObject("message");
                                Iterator<String> keys=jsonObject.keys();

                                Toast.makeText(getActivity(), jsonObject.getJSONArray(keys.next()).getString(0), Toast.LENGTH_SHORT).show();

                            }else {

                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    // Returns without a toast once the fragment is no longer attached to an
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Please try again...", Toast.LENGTH_SHORT).show();
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void filter(String text) {
        // Returns early when no response has set the list yet, or when the response had no items.
        if (profileReadingList == null)
            return;
        if (profileReadingList.size() == 0) {
            return;
        }
        if (text.equals("")) {
            setListToRecycler(profileReadingList);
        } else {
            ArrayList<ProfileReadingModel> filterdNames = new ArrayList<>();
            for (ProfileReadingModel s : profileReadingList) {
                // The match is case-insensitive and checks the title and the date; for example
                // "mar" matches the title "Grammar" or a date containing "Mar".
                if (s.getTitle().toLowerCase().contains(text.toLowerCase()) || s.getDocument_date().toLowerCase().contains(text.toLowerCase())) {
                    filterdNames.add(s);
                }
            }
            setListToRecycler(filterdNames);
        }

    }

    private void setListToRecycler(ArrayList<ProfileReadingModel> profileReadingList) {
        // The parameter hides the field with the same name, so the adapter gets whichever list is
        // passed, full or filtered. Tapping an item opens that item's document file in the web
        // view dialog.
        reading_recycler.setAdapter(new Profile_reading_adapter(getActivity(), profileReadingList,
                (model, pos) -> customDialog.openWebViewDialog(((ProfileReadingModel) model).getDocument_file())));
    }

    private void init() {
    }

    @Override
    public void onDestroyView() {
        // Removes the cached root from its old parent; a view that still has a parent cannot be
        // added to a new container when onCreateView returns it again.
        if (root != null) {
            ViewGroup parentViewGroup = (ViewGroup) root.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

}
