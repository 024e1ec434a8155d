/*
 * Binds JSONArray objects into rows with an HTML title, an underlinable text built in orange by a
 * fresh WordFetcher, an optional "text_title" heading and an optional free-text answer box.
 * Underline results are saved as a JSON string under "underline" and typed answers under
 * "text_ans". After each change the whole array is handed to getJSONArray. When from is "checking"
 * the answer box is disabled.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.Utils;
import com.veldanor.utils.WordFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Underline_With_Multiple_Adapter extends RecyclerView.Adapter<Underline_With_Multiple_Adapter.Item_view_holder>
{

    Context context;
    public JSONArray answerArray;
    GetJSONArray getJSONArray;
    String from;
    /**
     * Replaced on every bind, holding only the latest row's fetcher.
     */
    WordFetcher wordFetcher;

    public Underline_With_Multiple_Adapter(String from,Context context, JSONArray answerArray, GetJSONArray getJSONArray) {
        this.context = context;
        this.answerArray = answerArray;
        this.getJSONArray = getJSONArray;
        this.from = from;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.underline_with_multiple_item,parent,false);
        return new Item_view_holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, final int position) {

        try
        {
            JSONObject selected_object = answerArray.getJSONObject(position);

            wordFetcher = new WordFetcher(context);
            wordFetcher.setGuess(" ");
            wordFetcher.setDefinition(selected_object.getString("text").trim());
            wordFetcher.setTextCOLOR(context.getResources().getColor(R.color.task_marking_color));
            wordFetcher.setTextView(holder.uTxt);
            // Seeded with the row's saved "underline" string, which the callback rewrites after
            // each change.
            wordFetcher.init(from,
                    selected_object.getString("underline"),
                    hashMap ->
                    {
                        try
                        {
                            // Stored as a serialized string so the next bind can read it back with
                            // getString.
                            String js = new Gson().toJson(hashMap);
                            selected_object.put("underline",js);
                            answerArray.put(position,selected_object);
                            getJSONArray.getJsonArray(answerArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    },
                    context.getResources().getColor(R.color.orange));
            holder.uTitle.setText(Utils.getHtmlText(selected_object.getString("title").trim()));

            // The heading shows only when the key exists and is not blank after trimming;
            // otherwise it keeps the layout's visibility.
            if (selected_object.has("text_title") && !selected_object.getString("text_title").trim().equals(""))
            {
                holder.tTitle.setVisibility(View.VISIBLE);
                holder.tTitle.setText(Utils.getHtmlText(selected_object.getString("text_title").trim()));
            }



            // Rows without a "text_ans" key leave the box as inflated and attach no watcher.
            if(selected_object.has("text_ans"))
            {
                holder.underEdt.setVisibility(View.VISIBLE);
                // The previous watcher is removed before setText, so filling in the saved answer
                // does not fire it and report the array again.
                if (holder.watcher != null)
                    holder.underEdt.removeTextChangedListener(holder.watcher);
                holder.underEdt.setText(selected_object.getString("text_ans"));

                if(from.equals("checking"))
                    holder.underEdt.setEnabled(false);

                // onTextChanged stores the full current text on every change, so typing "ab"
                // reports the array twice, first with "a" and then with "ab".
                holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        try
                        {
                            selected_object.put("text_ans",s.toString());
                            answerArray.put(position,selected_object);

                            getJSONArray.getJsonArray(answerArray);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.underEdt.addTextChangedListener(holder.watcher);
            }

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

        TextView uTitle, uTxt, tTitle;
        EditText underEdt;
        /**
         * Kept on the holder so the next bind can detach it.
         */
        TextWatcher watcher;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            uTitle = itemView.findViewById(R.id.uTitle);
            tTitle = itemView.findViewById(R.id.tTitle);
            uTxt = itemView.findViewById(R.id.uTxt);
            underEdt = itemView.findViewById(R.id.under_edt);
        }
    }

    /**
     * Each position has its own view type, so a holder and its watcher stay with one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
