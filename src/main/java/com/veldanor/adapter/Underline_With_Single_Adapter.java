/*
 * Wraps one WordFetcher in a single-row list. The question text is shown in onlyTxt,
 * newStringForPass is passed to init as the starting underline state, and each map the fetcher
 * produces is forwarded unchanged to getHashMap. Any exception during setup is printed and leaves
 * the text view unconfigured.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.utils.WordFetcher;

public class Underline_With_Single_Adapter extends RecyclerView.Adapter<Underline_With_Single_Adapter.Item_view_holder> {

    Context context;
    /**
     * question is the displayed text; newStringForPass is handed to init as given and is not
     * updated by this adapter.
     */
    String question, newStringForPass;
    com.veldanor.Interface_list.getHashMap getHashMap;
    WordFetcher wordFetcher;
    String from;

    public Underline_With_Single_Adapter(String from,Context context, String question, String newStringForPass, com.veldanor.Interface_list.getHashMap getHashMap) {
        this.context = context;
        this.question = question;
        this.newStringForPass = newStringForPass;
        this.getHashMap = getHashMap;
        this.from = from;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.only_text_lay, parent, false);
        return new Item_view_holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {

        try {
            // A new fetcher is created on each bind, replacing the field; its settings are applied
            // before init, as in the other underline adapters.
            wordFetcher = new WordFetcher(context);

            wordFetcher.setTextCOLOR(context.getResources().getColor(R.color.task_marking_color));
            wordFetcher.setDefinition(question);
            wordFetcher.setGuess(" ");
            wordFetcher.setTextView(holder.onlyTxt);
            wordFetcher.init(from,
                    newStringForPass,
                    hashMap -> getHashMap.getHASH(hashMap),
                    context.getResources().getColor(R.color.orange));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the question holds.
        return 1;
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {

        TextView onlyTxt;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);

            onlyTxt = itemView.findViewById(R.id.onlyTxt);
        }
    }

    /**
     * Position as view type; with one row it is always 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
