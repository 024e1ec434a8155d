/*
 * Shows one editable line per question and mirrors every edit into a shared JSON answer array by
 * index. After each change the whole array goes to a GetJSONArray callback. A row starts from its
 * saved answer if there is one, otherwise from the question text, and in "checking" mode the
 * fields cannot be edited.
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

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Writing_lines_adapter extends RecyclerView.Adapter<Writing_lines_adapter.Item_view_holder> {

    Context context;
    ArrayList<String> que;
    GetJSONArray getJSONArray;
    /**
     * Holds one string per question at the same index as que. It needs at least que.size()
     * entries; otherwise getString throws, the exception is printed and that field is left unset.
     */
    public JSONArray answerArray;
    String from;

    public Writing_lines_adapter(Context context, ArrayList<String> que, String from, JSONArray answerArray, GetJSONArray getJSONArray) {
        this.context = context;
        this.que = que;
        this.getJSONArray = getJSONArray;
        this.answerArray = answerArray;
        this.from = from;
    }

    @Override
    public Item_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.writing_line_item, parent,
                false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(Item_view_holder holder, final int position) {
        if (from.equals("checking")) {
            holder.blank_.setEnabled(false);
        }

        try {
            // An empty saved answer shows the question with every "@@" removed, e.g. "I @@ happy"
            // becomes "I  happy".
            if (answerArray.getString(position).equals("")) {
                holder.blank_.setText(que.get(position).replace("@@", ""));
            } else {
                holder.blank_.setText(answerArray.getString(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Numbering starts at 1, e.g. position 0 shows "1) ".
        holder.no.setText((position + 1) + ") ");

        holder.blank_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    // Each change overwrites this slot with the trimmed text, so surrounding
                    // spaces never reach the array.
                    answerArray.put(position, charSequence.toString().trim());
                    getJSONArray.getJsonArray(answerArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Giving each position its own view type stops RecyclerView from reusing a holder for a
     * different row, so the watcher added during binding stays tied to its own index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return que.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {

        EditText blank_;
        TextView no;

        public Item_view_holder(View itemView) {
            super(itemView);
            blank_ = (EditText) itemView.findViewById(R.id.blank_);
            no = (TextView) itemView.findViewById(R.id.no);

        }
    }
}
