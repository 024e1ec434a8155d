/*
 * Shows a list of image options, each with a checkbox. Each row's checked state comes from the
 * "checked" flag of the matching jsonArray object, and its picture is loaded with Picasso from the
 * same index in imagesList. When from is not "checking", tapping a row toggles its checkbox and
 * writes the new flag into that same JSONObject. The whole array is then handed to the
 * GetJSONArray callback. With fr equal to 0, a new selection first clears every flag and rebinds
 * all rows, so only one row stays checked; any other fr lets several rows stay checked.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Image_selection_adapter extends RecyclerView.Adapter<Image_selection_adapter.MyViewHolder> {

    Context context;
    /**
     * jsonArray holds one JSONObject per row with a boolean "checked" key and is edited in place.
     * imagesList holds image URL strings at the same indexes.
     */
    JSONArray imagesList,jsonArray;
    String from;
    GetJSONArray getJSONArray;
    /**
     * 0 turns on single-choice mode in the click handler; any other value allows several checked
     * rows.
     */
    int fr;
    Integer currPos;

    public Image_selection_adapter(Context context, int fr,JSONArray imagesList,JSONArray jsonArray, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.imagesList = imagesList;
        this.jsonArray = jsonArray;
        this.getJSONArray = getJSONArray;
        this.fr = fr;
        this.from = from;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.checkbox_with_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        try {
            // getBoolean throws if "checked" is missing or not a boolean; the catch then also
            // skips the image load for this row.
            if(jsonArray.getJSONObject(i).getBoolean("checked")){
                holder.chBox.setChecked(true);
            }else{
                holder.chBox.setChecked(false);
            }

            // Picasso rejects an empty path, so blank URLs are skipped. An index past the end of
            // imagesList throws and is caught below.
            if(!imagesList.getString(i).trim().isEmpty()){
                Picasso.get().load(imagesList.getString(i)).into(holder.drawImg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The value "checking" makes rows read-only: the checkbox is disabled and no click
        // listener is attached.
        if(from.equals("checking")){
            holder.chBox.setEnabled(false);
        }else{
            holder.chBox.setEnabled(true);
        }

        if(!from.equals("checking")){
            holder.parentLay.setOnClickListener(view -> {
                try {
                    // The checkbox's current state decides whether this tap selects or deselects
                    // the row.
                    if (!holder.chBox.isChecked()) {
                        holder.chBox.setChecked(true);
                        if(fr == 0){
                            // Other rows may still show a tick, so every flag is cleared, this row
                            // is set, and all rows are rebound to redraw them.
                            jsonArray = setFasle(jsonArray); // false all questions...
                            jsonArray.getJSONObject(i).put("checked", true);
                            notifyDataSetChanged();
                        }else{
                            jsonArray.getJSONObject(i).put("checked", true);
                        }
                        // The callback receives the same array instance this adapter keeps
                        // editing.
                        getJSONArray.getJsonArray(jsonArray);
                    }else{
                        holder.chBox.setChecked(false);
                        jsonArray.getJSONObject(i).put("checked",false);
                        getJSONArray.getJsonArray(jsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /**
     * Sets "checked" to false on every object in place and returns the same list; an empty list
     * comes back unchanged. Entries that are not objects throw, are printed, and are skipped.
     */
    private JSONArray setFasle(JSONArray list){
        if(list.length() != 0){
            for(int i = 0; i < list.length(); i++){
                try {
                    JSONObject obj = list.getJSONObject(i);
                    obj.put("checked",false);
                    list.put(i,obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox chBox;
        GifImageView drawImg;
        RelativeLayout parentLay;

        public MyViewHolder(View view) {
            super(view);
            chBox = view.findViewById(R.id.chBox);
            drawImg = view.findViewById(R.id.drawImg);
            parentLay = view.findViewById(R.id.parentLay);
        }

    }
}
