/*
 * Binds JSONArray objects into rows of image, title and underlinable text. Each bind builds a new
 * WordFetcher over the row's "text", seeded with the saved "underline" string and using green.
 * When the fetcher returns a map, the map is stored back as a JSON string under "underline" and
 * the whole array goes to getJSONArray.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.WordFetcher;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Underline_With_ImageAdapter extends RecyclerView.Adapter<Underline_With_ImageAdapter.Item_view_holder>
{

    Context context;
    public JSONArray answerArray;
    GetJSONArray getJSONArray;
    String from;
    /**
     * Overwritten on every bind, so it only refers to the most recently bound row's fetcher.
     */
    WordFetcher wordFetcher;

    public Underline_With_ImageAdapter(Context context, JSONArray answerArray, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.answerArray = answerArray;
        this.getJSONArray = getJSONArray;
        this.from = from;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.underline_with_image_item,parent,false);
        return new Item_view_holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, final int position) {

        try
        {
            JSONObject selected_object = answerArray.getJSONObject(position);


            // A JSON null reads back through getString as the text "null", so both that and an
            // empty value skip loading and leave the image view as inflated.
            if (!selected_object.getString("image").isEmpty() && !selected_object.getString("image").equals("null"))
            {
                Picasso.get().load(selected_object.getString("image")).into(holder.uImg);
            }


            wordFetcher = new WordFetcher(context);
            wordFetcher.setGuess(" ");
            wordFetcher.setDefinition(selected_object.getString("text").trim());
            wordFetcher.setTextCOLOR(context.getResources().getColor(R.color.task_marking_color));
            wordFetcher.setTextView(holder.uTxt);
            // The underline value read here is what the callback below writes, so a rebound row
            // starts from its last saved marks.
            wordFetcher.init(from,
                    selected_object.getString("underline"),
                    hashMap ->
                    {
                        try
                        {
                            // Gson serializes the map to a string, so "underline" holds text
                            // rather than a nested JSON object, matching the getString read above.
                            String js = new Gson().toJson(hashMap);
                            selected_object.put("underline",js);
                            // Puts the same object back at its index before the full array is
                            // reported.
                            answerArray.put(position,selected_object);
                            getJSONArray.getJsonArray(answerArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    },
                    Color.GREEN);
            holder.uTitle.setText(selected_object.getString("title").trim());


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return answerArray.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder
    {

        TextView uTitle, uTxt;
        ImageView uImg ;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            uTitle = itemView.findViewById(R.id.uTitle);
            uTxt = itemView.findViewById(R.id.uTxt);
            uImg = itemView.findViewById(R.id.uImage);

        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
