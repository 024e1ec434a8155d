/*
 * Shows the question column of a match-the-answer exercise and lets the user pick a question to
 * pair. The constructor takes the question and answer arrays from a shared outer JSONArray at two
 * neighbouring indices. Binding reads each question object's "selected", "ansposition" and "color"
 * fields to choose the card colour. In "testing" mode a tap edits those objects in place, writes
 * both arrays back into the outer array and passes it to the MatchAnswerInterFace callback, while
 * selpos remembers the last tapped row between taps.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.MatchAnswerInterFace;
import com.veldanor.R;
import com.veldanor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Match_que_adapter extends RecyclerView.Adapter<Match_que_adapter.Item_view_holder> {

    Context context;
    ArrayList<String> items;
    MatchAnswerInterFace matchAnswerInterFace;
    /**
     * Index of the last tapped question row, kept as a string and parsed with Integer.parseInt
     * when used; the empty string means no row has been tapped yet.
     */
    String selpos = "";
    /**
     * match_q and match_a are the entries of match at arrayPOs and arrayPOs+1, and the click
     * handler writes both back to those same slots.
     */
    JSONArray match, match_q, match_a;
    String from;
    int arrayPOs, matchAnsViewType;

    public Match_que_adapter(int arrayPOs, Context context, ArrayList<String> items, JSONArray match, int matchAnsViewType, String from, MatchAnswerInterFace matchAnswerInterFace) {
        try {
            this.arrayPOs = arrayPOs;
            this.context = context;
            this.items = items;
            this.match = match;
            this.matchAnswerInterFace = matchAnswerInterFace;
            this.from = from;
            // Questions sit at arrayPOs and answers right after, so for arrayPOs 2 the arrays are
            // match[2] and match[3]. If a lookup throws, the exception is only printed and the
            // fields assigned after it keep their defaults, so matchAnsViewType stays 0.
            this.match_q = match.getJSONArray(arrayPOs);
            this.match_a = match.getJSONArray(arrayPOs+1);
            this.matchAnsViewType = matchAnsViewType;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_the_answer, parent, false);
        return new Item_view_holder(view);
    }

    @Override
    public void onBindViewHolder(Item_view_holder holder, int position) {
        try {
            // The question object is fetched by the same index as items, so match_q needs at least
            // items.size() entries; a missing one throws and the rest of the bind is skipped by
            // the catch below.
            JSONObject jsonObject = match_q.getJSONObject(position);
            if (matchAnsViewType == 0) {
                holder.item_text.setText(Utils.getHtmlText(items.get(position)));
            } else {
                holder.matchImage.setVisibility(View.VISIBLE);
                // A blank image entry means no picture: the pending Picasso load is cancelled so a
                // recycled row does not later receive another row's image, and the question's
                // "name" is shown as text instead.
                if (items.get(position).trim().isEmpty()) {
                    Picasso.get().cancelRequest(holder.matchImage);
                    holder.matchImage.setImageDrawable(null);
                    holder.item_text.setText(Utils.getHtmlText(jsonObject.getString("name")));
                } else {
                    holder.item_text.setText("");
                    Picasso.get().load(items.get(position).trim()).into(holder.matchImage);
                }
            }

            // A selected question with a non-empty "ansposition" shows its "color"; a selected but
            // unpaired one is coloured only if it is the selpos row; anything else is white. For
            // example, selected unpaired row 1 is coloured with selpos "1" and white with selpos
            // "3".
            if (jsonObject.getBoolean("selected")) {
                if (jsonObject.getString("ansposition").equals("")) {
                    if (!selpos.equals("")) {
                        if (Integer.parseInt(selpos) == position) {
                            holder.card_back.setCardBackgroundColor(Color.parseColor(jsonObject.getString("color")));
                        } else {
                            holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                    } else {
                        holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    }

                } else {
                    holder.card_back.setCardBackgroundColor(Color.parseColor(jsonObject.getString("color")));
                }
            } else {
                holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // The same rule runs again and sets the colour the row keeps, except that here a
            // selpos of a single space also counts as no selection.
            if (jsonObject.getBoolean("selected")) {
                if (jsonObject.getString("ansposition").equals("")) {
                    if (!selpos.equals("") && !selpos.equals(" ")) {
                        if (Integer.parseInt(selpos) == position) {
                            holder.card_back.setCardBackgroundColor(Color.parseColor(jsonObject.getString("color")));
                        } else {
                            holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                    } else {
                        holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    }

                } else {
                    holder.card_back.setCardBackgroundColor(Color.parseColor(jsonObject.getString("color")));
                }
            } else {
                holder.card_back.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // A click listener is set only in "testing" mode.
            if (from.equals("testing")) {
                // The lambda captures this bind's jsonObject; org.json returns the stored object,
                // so edits to it change match_q directly.
                holder.itemView.setOnClickListener(view -> {
                    if (from.equals("testing")) {
                        try {
                            // Tapping a selected row deselects it; if it was paired, the answer at
                            // its "ansposition" index is unpaired as well, and the question's own
                            // answer fields are emptied.
                            if (jsonObject.getBoolean("selected")) {
                                if (!jsonObject.getString("ansposition").equals("")) {
                                    JSONObject jsonObject1 = match_a.getJSONObject(Integer.parseInt(jsonObject.getString("ansposition")));
                                    jsonObject1.put("queposition", "");
                                    jsonObject1.put("quename", "");
                                    jsonObject1.put("selected", false);
                                    match_a.put(Integer.parseInt(jsonObject.getString("ansposition")), jsonObject1);
                                    jsonObject.put("ansposition", "");
                                    jsonObject.put("ansname", "");
                                }
                                // The previously tapped row is deselected only if it is still
                                // selected without an answer, so paired rows keep their colour.
                                if (!selpos.equals("")) {
                                    JSONObject que = match_q.getJSONObject(Integer.parseInt(selpos));
                                    if (que.getString("ansposition").equals("")) {
                                        if (que.getBoolean("selected")) {
                                            que.put("selected", false);
                                        }
                                    }
                                    match_q.put(Integer.parseInt(selpos), que);
                                }
                                jsonObject.put("selected", false);
                                match_q.put(position, jsonObject);
                                match.put(arrayPOs, match_q);
                                match.put(arrayPOs+1, match_a);
                                // selpos becomes the tapped row even when deselecting, and -1
                                // tells the callback that no question is chosen; tapping row 2
                                // twice reports 2, then -1.
                                selpos = String.valueOf(position);
                                matchAnswerInterFace.Set_Que_Ans_Position(-1, "que", match);
                            } else {
                                if (!selpos.equals("")) {
                                    JSONObject que = match_q.getJSONObject(Integer.parseInt(selpos));
                                    if (que.getString("ansposition").equals("")) {
                                        if (que.getBoolean("selected")) {
                                            que.put("selected", false);
                                        }
                                    }
                                    match_q.put(Integer.parseInt(selpos), que);
                                }
                                // With row 0 selected and unpaired, tapping row 2 clears row 0,
                                // marks row 2 and reports position 2. Nothing here calls a notify
                                // method, so new colours appear only when rows are rebound.
                                jsonObject.put("selected", true);
                                match_q.put(position, jsonObject);
                                match.put(arrayPOs, match_q);
                                match.put(arrayPOs+1, match_a);
                                selpos = String.valueOf(position);
                                matchAnswerInterFace.Set_Que_Ans_Position(position, "que", match);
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
        return items.size();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView item_text;
        CardView card_back;
        ImageView matchImage;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            item_text = (TextView) itemView.findViewById(R.id.que_text);
            card_back = (CardView) itemView.findViewById(R.id.card_back);
            matchImage = itemView.findViewById(R.id.matchImage);

        }
    }
}
