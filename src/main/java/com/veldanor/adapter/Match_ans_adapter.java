/*
 * Shows the answer column of a match-the-following question. In "testing" mode, a tapped answer is
 * linked to the question currently chosen, which is held in Practice_All_View.matchQpos. match
 * stores the question array at index arrayPOs and the answer array at arrayPOs + 1; both are
 * edited in place and written back before the whole match array goes to Set_Que_Ans_Position. A
 * linked answer records the question's color, name and index, and the question records the
 * answer's index and name, so each pairing is stored on both sides. abc supplies each row's text
 * or image URL and sets the row count.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.MatchAnswerInterFace;
import com.veldanor.R;
import com.veldanor.utils.Practice_All_View;
import com.veldanor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Match_ans_adapter extends RecyclerView.Adapter<Match_ans_adapter.Item_view_holder> {

    Context context;
    ArrayList<String> abc;
    MatchAnswerInterFace matchAnswerInterFace;
    JSONArray match,match_q,match_a;
    /**
     * The index, as a string, of the answer last tapped in this adapter. It is empty until the
     * first tap and is used to unlink that answer when another answer is linked to the same
     * question.
     */
    String selpos = "";
    String from;
    int arrayPOs, selQ, matchAnsViewType;

    public Match_ans_adapter(int position, Context context, ArrayList<String> a1, JSONArray match, int matchAnsViewType, int selq, String from, MatchAnswerInterFace matchAnswerInterFace) {
        // The question array must sit at position and the answer array at position + 1. If either
        // lookup throws, the exception is printed and the fields assigned after it stay unset.
        try {

            this.arrayPOs = position;
            this.context = context;
            this.abc = a1;
            this.match = match;
            this.match_q = match.getJSONArray(position);
            this.match_a = match.getJSONArray(position + 1);
            this.from = from;
            this.selQ = selq;
            this.matchAnswerInterFace = matchAnswerInterFace;
            this.matchAnsViewType = matchAnsViewType; // 0 for text, otherwise image...
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Item_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_the_answer, parent, false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(Item_view_holder item_view_holder, int i) {

        try {
            // The answer object for this row, read for the keys name, selected, color and
            // queposition.
            JSONObject dataset = match_a.getJSONObject(i);

            if(matchAnsViewType == 0){
                item_view_holder.item_text.setText(Utils.getHtmlText(abc.get(i)));
            }else{
                item_view_holder.matchImage.setVisibility(View.VISIBLE);
                // A blank URL cancels any pending Picasso load into this recycled view, clears the
                // image, and shows the answer's name as text instead.
                if(abc.get(i).trim().isEmpty()){
                    Picasso.get().cancelRequest(item_view_holder.matchImage);
                    item_view_holder.matchImage.setImageDrawable(null);
                    item_view_holder.item_text.setText(Utils.getHtmlText(dataset.getString("name")));
                }else{
                    // Clears the text so a recycled row shows only the image.
                    item_view_holder.item_text.setText("");
                    Picasso.get().load(abc.get(i).trim()).into(item_view_holder.matchImage);
                }
            }

            // A linked answer must carry a color that Color.parseColor accepts, such as "#FF8800".
            // Unlinking sets the color to "" together with selected false, so an empty color is
            // never parsed.
            if (dataset.getBoolean("selected")) {
                item_view_holder.card_back.setCardBackgroundColor(Color.parseColor(dataset.getString("color")));
            }else {
                item_view_holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // The click listener is attached only in "testing" mode, so other modes only display
            // the current pairings.
            if (from.equals("testing")) {
                item_view_holder.itemView.setOnClickListener(v -> {
                    if (from.equals("testing")) {
                        try {
                            // Tapping an answer that is already linked unlinks it from the
                            // question named in its queposition.
                            if (dataset.getBoolean("selected")) {
                                JSONObject obj = match_q.getJSONObject(Integer.parseInt(dataset.getString("queposition")));
                                obj.put("ansposition", "");
                                obj.put("ansname", "");
                                // The question keeps its selected flag only while it is the active
                                // one. For example, with matchQpos 2, question "2" stays
                                // highlighted after losing its answer.
                                if(Practice_All_View.matchQpos != Integer.parseInt(obj.getString("position"))) {
                                    obj.put("selected", false);
                                }
                                match_q.put(Integer.parseInt(dataset.getString("queposition")), obj); //remove answer from previous selected question..

                                dataset.put("color", "");
                                dataset.put("queposition", "");
                                dataset.put("quename", "");
                                dataset.put("selected", false);
                                match_a.put(i, dataset);

                                match.put(arrayPOs, match_q);
                                match.put(arrayPOs + 1, match_a);

                                selpos = String.valueOf(i);
                                // An unlink reports index 0, while a link reports the tapped index
                                // i.
                                matchAnswerInterFace.Set_Que_Ans_Position(0,"ans",match);
                            } else {

                                // A value of -1 means no question is active, so the tap only shows
                                // the toast.
                                if (Practice_All_View.matchQpos != -1) {

                                    JSONObject obj = match_q.getJSONObject(Practice_All_View.matchQpos);

                                    // Copies the active question's color, name and index onto the
                                    // tapped answer.
                                    dataset.put("color", obj.getString("color"));
                                    dataset.put("quename", obj.getString("name"));
                                    dataset.put("queposition",String.valueOf(Practice_All_View.matchQpos));
                                    dataset.put("selected", true);

                                    if(!obj.getString("ansposition").equals("")){ //previous selected answer option of same question need to unselect 1st...
                                        JSONObject ab = match_a.getJSONObject(Integer.parseInt(obj.getString("ansposition")));
                                        // The earlier answer is cleared only if it still points to
                                        // this question, so an answer already claimed by another
                                        // question keeps its link.
                                        if(ab.getString("queposition").equals(String.valueOf(Practice_All_View.matchQpos))){
                                            ab.put("color","");
                                            ab.put("queposition","");
                                            ab.put("quename","");
                                            ab.put("selected",false);
                                        }
                                        match_a.put(Integer.parseInt(obj.getString("ansposition")),ab);
                                    }

                                    if(!selpos.equals("") && Integer.parseInt(selpos) != i){ //previous selected answer of prevous selected que..
                                        JSONObject ab = match_a.getJSONObject(Integer.parseInt(selpos));
                                        // The same check protects the last-tapped answer when it
                                        // belongs to a different question.
                                        if(ab.getString("queposition").equals(String.valueOf(Practice_All_View.matchQpos))){
                                            ab.put("color","");
                                            ab.put("queposition","");
                                            ab.put("quename","");
                                            ab.put("selected",false);
                                        }
                                        match_a.put(Integer.parseInt(selpos),ab);
                                    }

                                    match_a.put(i, dataset);

                                    // For example, with question 1 linked to answer 3, tapping
                                    // answer 5 while matchQpos is 1 gives answer 5 question 1's
                                    // color and clears answer 3. The question's ansposition then
                                    // becomes "5".
                                    obj.put("ansposition", String.valueOf(i));
                                    obj.put("ansname",dataset.getString("name"));
                                    match_q.put(Practice_All_View.matchQpos,obj);

                                    match.put(arrayPOs, match_q);
                                    match.put(arrayPOs + 1, match_a);
                                    selpos = String.valueOf(i);
                                    matchAnswerInterFace.Set_Que_Ans_Position(i,"ans",match);
                                } else{
                                    Toast.makeText(context, "Please select any question.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from abc. A row past the end of match_a throws JSONException in
        // binding, and that exception is caught and printed.
        return abc.size();
    }


    /**
     * Caches the item_match_the_answer text, card and image views reused across binds.
     */
    public class Item_view_holder extends RecyclerView.ViewHolder {

        TextView item_text;
        CardView card_back;
        ImageView matchImage;

        public Item_view_holder(View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.que_text);
            card_back = itemView.findViewById(R.id.card_back);
            matchImage = itemView.findViewById(R.id.matchImage);
        }
    }
}
