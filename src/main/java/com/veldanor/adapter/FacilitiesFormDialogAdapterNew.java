/*
 * Renders rated questions, each with up to five option rows, an optional text field and extra text
 * columns. Rows appear either in a read-only "view" mode or in an editable one. The type string
 * picks which columns are visible and, for teacher evaluations, their weights; each row is a
 * JSONObject in jsonArray whose "question" text labels it. In edit mode, tapping an option or
 * typing writes "selection" or "extra_text" into that row object, puts it back at its index and
 * hands the whole array to the GetJSONArray callback. In view mode, setData fills in the checked
 * options, either from the row itself or, for teacher evaluations, from radioQueObject looked up
 * by question text.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilitiesFormDialogAdapterNew extends RecyclerView.Adapter<FacilitiesFormDialogAdapterNew.myviewHolder> {
    /**
     * Row objects; the adapter edits them in place and reports this same array through the
     * callback.
     */
    JSONArray jsonArray;
    /**
     * Keyed by question text. Each value carries "selection_new" (keys "1" to "5") and
     * "extra_text_new" (an array of strings); both are read only in view mode for teacher
     * evaluations.
     */
    JSONObject radioQueObject;
    GetJSONArray getJSONArray;
    String action, type;
    CustomDialog customDialog;
    Context context;

    public FacilitiesFormDialogAdapterNew(String action, String type, Context context, JSONArray jsonArray, JSONObject radioQueObject, GetJSONArray getJSONArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.getJSONArray = getJSONArray;
        this.action = action;
        this.type = type;
        this.radioQueObject = radioQueObject;
        customDialog = new CustomDialog(context);
    }

    @NonNull
    @Override
    public myviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myviewHolder(LayoutInflater.from(context).inflate(R.layout.facilities_form_dialog_item_new, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull myviewHolder holder, int position) {

        // The overlays are shown before the type switch, which can hide click3 again.
        if (action.equals("view")) {
            disable(holder);
        }
        // Only the teacher-evaluation branch changes weights; the other two keep the layout's own
        // weights.
        switch (type) {
            case "teacher_evaluation_by_student":
                holder.linFive.setVisibility(View.VISIBLE);
                holder.part3.setVisibility(View.VISIBLE);
                holder.txt6.setVisibility(View.VISIBLE);
                holder.txt5.setVisibility(View.VISIBLE);
                holder.txt4.setVisibility(View.VISIBLE);
                holder.txt3.setVisibility(View.VISIBLE);
                holder.txt2.setVisibility(View.VISIBLE);
                holder.txt1.setVisibility(View.VISIBLE);
                holder.edtEvidence.setVisibility(View.INVISIBLE);
                holder.lastV.setVisibility(View.VISIBLE);
                holder.lastIv.setVisibility(View.VISIBLE);
                // The weights 4.4, 3.6 and 2 add up to 10. If these parts are the only weighted
                // children, they take 44%, 36% and 20% of the row.
                holder.part1.setLayoutParams(setWeight(holder.part1, (float) 4.4));
                holder.part2.setLayoutParams(setWeight(holder.part2, (float) 3.6));
                holder.part3.setLayoutParams(setWeight(holder.part3, (float) 2));
                // Each click overlay gets a copy of its matching part's layout params with the
                // same weight, so the overlay and the part line up.
                holder.click1.setLayoutParams(setWeight(holder.part1, (float) 4.4));
                holder.click2.setLayoutParams(setWeight(holder.part2, (float) 3.6));
                holder.click3.setLayoutParams(setWeight(holder.part3, (float) 2));
                holder.linThree.setLayoutParams(setWeight(holder.linThree, (float) 1.3));
                // disable made click3 visible in view mode; for this type it is hidden again.
                holder.click3.setVisibility(View.INVISIBLE);
                break;
            case "facilities_feedback":
                holder.linFive.setVisibility(View.GONE);
                holder.part3.setVisibility(View.GONE);
                holder.txt6.setVisibility(View.GONE);
                holder.txt5.setVisibility(View.GONE);
                holder.txt4.setVisibility(View.GONE);
                holder.txt3.setVisibility(View.GONE);
                holder.txt2.setVisibility(View.GONE);
                holder.txt1.setVisibility(View.GONE);
                holder.edtEvidence.setVisibility(View.VISIBLE);
                holder.lastV.setVisibility(View.GONE);
                holder.lastIv.setVisibility(View.GONE);
                break;
            default:
                holder.txt6.setVisibility(View.GONE);
                holder.txt5.setVisibility(View.GONE);
                holder.txt4.setVisibility(View.GONE);
                holder.txt3.setVisibility(View.GONE);
                holder.txt2.setVisibility(View.GONE);
                holder.txt1.setVisibility(View.GONE);
                holder.edtEvidence.setVisibility(View.VISIBLE);
                holder.linFive.setVisibility(View.VISIBLE);
                holder.part3.setVisibility(View.GONE);
                holder.lastV.setVisibility(View.GONE);
                holder.lastIv.setVisibility(View.VISIBLE);
        }
        try {
            // getJSONObject returns the object held in the array, so the listeners below edit it
            // directly. A non-object entry or missing "question" lands in the catch and leaves the
            // row without text or listeners.
            JSONObject object = jsonArray.getJSONObject(position);
            String que = object.getString("question");
            holder.qtxt.setText(que);
            if (action.equals("view")) {
                setData(object, holder);
                // Only teacher evaluations wire txt6; the other types hide it.
                if (type.equals("teacher_evaluation_by_student")) {
                    holder.txt6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONArray array = new JSONArray();
                            try {
                                // A question missing from radioQueObject, or lacking
                                // "extra_text_new", throws JSONException, so the tap only logs.
                                array = radioQueObject.getJSONObject(object.getString("question")).getJSONArray("extra_text_new");
                                // Gson turns the JSON array text into a list of strings. A null or
                                // empty list shows no dialog.
                                ArrayList<String> list = new Gson().fromJson(array.toString(),
                                        new TypeToken<ArrayList<String>>() {
                                        }.getType());
                                if (list != null && list.size() != 0) {
                                    customDialog.openListDialogForShow(object.getString("question"), list, R.color.blue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } else {
                // Each option row stores its 1-based index as "selection". For example, tapping
                // linThree sets selection to 3, checks only radThree and sends the full array to
                // the callback.
                holder.linOne.setOnClickListener(v -> {
                    try {
                        object.put("selection", 1);
                        jsonArray.put(position, object);
                        unCheakedAll(holder, holder.radOne);
                        getJSONArray.getJsonArray(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
                holder.linTwo.setOnClickListener(v -> {
                    try {
                        object.put("selection", 2);
                        jsonArray.put(position, object);
                        unCheakedAll(holder, holder.radTwo);
                        getJSONArray.getJsonArray(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
                holder.linThree.setOnClickListener(v -> {
                    try {
                        object.put("selection", 3);
                        jsonArray.put(position, object);
                        unCheakedAll(holder, holder.radThree);
                        getJSONArray.getJsonArray(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
                holder.linFour.setOnClickListener(v -> {
                    try {
                        object.put("selection", 4);
                        jsonArray.put(position, object);
                        unCheakedAll(holder, holder.radFour);
                        getJSONArray.getJsonArray(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
                holder.linFive.setOnClickListener(v -> {
                    try {
                        object.put("selection", 5);
                        jsonArray.put(position, object);
                        unCheakedAll(holder, holder.radFive);
                        getJSONArray.getJsonArray(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
                // Blank input is stored as "", so clearing the field clears "extra_text" too.
                if (holder.edtEvidence.getTag() instanceof TextWatcher) {
                    // The previous watcher is kept in the field's tag. Removing it before adding a
                    // new one stops a rebind from stacking watchers that write into an earlier row
                    // object.
                    holder.edtEvidence.removeTextChangedListener((TextWatcher) holder.edtEvidence.getTag());
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Non-blank text is kept as typed, including surrounding spaces, and
                            // the full array is reported after every edit.
                            object.put("extra_text", s.toString().trim().isEmpty() ? "" : s.toString());
                            jsonArray.put(position, object);
                            getJSONArray.getJsonArray(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                holder.edtEvidence.addTextChangedListener(watcher);
                // Storing the watcher in the tag is what lets the next bind find and remove it.
                holder.edtEvidence.setTag(watcher);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a row for view mode. For teacher evaluations, each key "1" to "5" present in
     * selection_new checks its radio and shows its value in the matching text, so several radios
     * can be checked together. For other types, the row's own extra_text and single selection are
     * shown.
     */
    @SuppressLint("SetTextI18n")
    private void setData(JSONObject object, myviewHolder holder) {
        try {
            if (type.equals("teacher_evaluation_by_student")) {
                JSONObject object1 = new JSONObject();
                JSONArray array1 = new JSONArray();
                // Both lookups throw JSONException if the question or either key is missing, and
                // that skips all of the row's view data.
                object1 = radioQueObject.getJSONObject(object.getString("question")).getJSONObject("selection_new");
                array1 = radioQueObject.getJSONObject(object.getString("question")).getJSONArray("extra_text_new");
                if (object1.has("1")) {
                    holder.radOne.setChecked(true);
                    holder.txt1.setText(object1.getString("1"));
                }
                if (object1.has("2")) {
                    holder.radTwo.setChecked(true);
                    holder.txt2.setText(object1.getString("2"));
                }
                if (object1.has("3")) {
                    holder.radThree.setChecked(true);
                    holder.txt3.setText(object1.getString("3"));
                }
                if (object1.has("4")) {
                    holder.radFour.setChecked(true);
                    holder.txt4.setText(object1.getString("4"));
                }
                if (object1.has("5")) {
                    holder.radFive.setChecked(true);
                    holder.txt5.setText(object1.getString("5"));
                }
                // When there are comments, the click handler set in onBindViewHolder opens them
                // from txt6.
                if (array1.length() == 0) {
                    holder.txt6.setText("-");
                } else {
                    holder.txt6.setText("View Comments");
                }
            } else {
                // optString yields "" when extra_text is absent, so the field stays empty instead
                // of failing.
                holder.edtEvidence.setText(object.optString("extra_text"));
                // getString turns the int stored in edit mode into text, so 2 becomes "2". A value
                // outside 1 to 5 leaves the radios unchanged. A missing key throws after the
                // evidence text has already been set.
                switch (object.getString("selection")) {
                    case "1":
                        unCheakedAll(holder, holder.radOne);
                        break;
                    case "2":
                        unCheakedAll(holder, holder.radTwo);
                        break;
                    case "3":
                        unCheakedAll(holder, holder.radThree);
                        break;
                    case "4":
                        unCheakedAll(holder, holder.radFour);
                        break;
                    case "5":
                        unCheakedAll(holder, holder.radFive);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies e's current layout params into new LinearLayout params and sets only the weight; e
     * itself is left unchanged.
     */
    private LinearLayout.LayoutParams setWeight(LinearLayout e, float v) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                e.getLayoutParams());
        param.weight = v;
        return param;
    }

    /**
     * Clears all five radios, then checks rad, which gives single-choice behavior across the
     * separate option rows.
     */
    private void unCheakedAll(myviewHolder holder, RadioButton rad) {
        holder.radOne.setChecked(false);
        holder.radTwo.setChecked(false);
        holder.radThree.setChecked(false);
        holder.radFour.setChecked(false);
        holder.radFive.setChecked(false);
        rad.setChecked(true);
    }

    /**
     * Makes linClickView and click1 to click3 visible and clears the text field's hint. It is
     * called for view mode before the type-specific layout.
     */
    private void disable(myviewHolder holder) {
        holder.linClickView.setVisibility(View.VISIBLE);
        holder.click1.setVisibility(View.VISIBLE);
        holder.click2.setVisibility(View.VISIBLE);
        holder.click3.setVisibility(View.VISIBLE);
        holder.edtEvidence.setHint("");
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /**
     * One view type per position keeps each holder bound to a single row, so the visibility and
     * weights set on it stay with that row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class myviewHolder extends RecyclerView.ViewHolder {
        TextView qtxt, txt1, txt2, txt3, txt4, txt5, txt6;
        LinearLayout linOne, linTwo, linThree, linFour, linFive, linClickView, part1, part2, part3, click1, click2, click3;
        RadioButton radOne, radTwo, radThree, radFour, radFive;
        EditText edtEvidence;
        View lastV, lastIv;

        public myviewHolder(@NonNull View itemView) {
            super(itemView);
            qtxt = itemView.findViewById(R.id.qtxt);
            linOne = itemView.findViewById(R.id.linOne);
            linTwo = itemView.findViewById(R.id.linTwo);
            linThree = itemView.findViewById(R.id.linThree);
            linFour = itemView.findViewById(R.id.linFour);
            radOne = itemView.findViewById(R.id.radOne);
            radTwo = itemView.findViewById(R.id.radTwo);
            radThree = itemView.findViewById(R.id.radThree);
            radFour = itemView.findViewById(R.id.radFour);
            linFive = itemView.findViewById(R.id.linFive);
            radFive = itemView.findViewById(R.id.radFive);
            edtEvidence = itemView.findViewById(R.id.edtEvidence);
            linClickView = itemView.findViewById(R.id.linClickView);
            part3 = itemView.findViewById(R.id.part3);
            part2 = itemView.findViewById(R.id.part2);
            part1 = itemView.findViewById(R.id.part1);
            txt1 = itemView.findViewById(R.id.txt1);
            txt2 = itemView.findViewById(R.id.txt2);
            txt3 = itemView.findViewById(R.id.txt3);
            txt4 = itemView.findViewById(R.id.txt4);
            txt5 = itemView.findViewById(R.id.txt5);
            txt6 = itemView.findViewById(R.id.txt6);
            click1 = itemView.findViewById(R.id.click1);
            click2 = itemView.findViewById(R.id.click2);
            click3 = itemView.findViewById(R.id.click3);
            lastV = itemView.findViewById(R.id.lastV);
            lastIv = itemView.findViewById(R.id.lastIv);

        }
    }
}
