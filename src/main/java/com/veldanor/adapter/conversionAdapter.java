package com.veldanor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A conversation, one row per line. Each lineArray entry is an object with the line in "question",
 * written "Speaker: text", where every "@@" is a blank; the typed blanks are kept in order in the
 * array "text_ans". In "testing" mode a box per blank sits under the line, in "checking" mode the
 * line only shows the answers. selPos is a line drawn highlighted (-1 = none). Every edit hands
 * the whole array to getJSONArray.
 */
public class conversionAdapter extends RecyclerView.Adapter<conversionAdapter.Item_view_holder> {

    Context context;
    public JSONArray lineArray;
    int selPos;
    String from;
    GetJSONArray getJSONArray;

    public conversionAdapter(Context context, JSONArray lineArray, int selPos, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.lineArray = lineArray;
        this.selPos = selPos;
        this.from = from;
        this.getJSONArray = getJSONArray;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        try {
            JSONObject line = lineArray.getJSONObject(position);
            String text = getText(line);
            // A trailing "@@" would lose its blank in split, so a space keeps a last piece.
            String[] pieces = (text.endsWith("@@") ? text + " " : text).split("@@");
            if (line.optJSONArray("text_ans") == null) {
                line.put("text_ans", new JSONArray());
            }
            JSONArray answers = line.getJSONArray("text_ans");
            holder.nameTxt.setText(getSpeaker(line));
            holder.nameTxt.setVisibility(getSpeaker(line).isEmpty() ? View.GONE : View.VISIBLE);
            holder.bubbleLin.setBackgroundResource(position == selPos ? R.drawable.blank_border_selected : R.drawable.blank_border);
            setLineText(holder.lineTxt, pieces, answers);
            holder.blankLin.removeAllViews();
            if (!from.equals("checking")) {
                for (int i = 0; i < pieces.length - 1; i++) {
                    final int blank = i;
                    EditText editText = new EditText(context);
                    editText.setHint(String.valueOf(i + 1));
                    editText.setText(answers.optString(i, ""));
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {
                                for (int j = answers.length(); j < blank; j++) {
                                    answers.put(j, "");
                                }
                                answers.put(blank, s.toString().trim());
                                setLineText(holder.lineTxt, pieces, answers);
                                getJSONArray.getJsonArray(lineArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.blankLin.addView(editText);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The speaker of a line: the words before its first ":", or "" for a line without one.
     */
    String getSpeaker(JSONObject line) {
        String question = line.optString("question", "");
        return question.contains(":") ? question.substring(0, question.indexOf(':')).trim() : "";
    }

    private String getText(JSONObject line) {
        String question = line.optString("question", "");
        return question.contains(":") ? question.substring(question.indexOf(':') + 1).trim() : question;
    }

    /**
     * Joins the pieces with the answers, or "_____" for an empty blank, in orange.
     */
    private void setLineText(TextView textView, String[] pieces, JSONArray answers) {
        StringBuilder html = new StringBuilder(pieces[0]);
        for (int i = 1; i < pieces.length; i++) {
            String ans = answers.optString(i - 1, "").trim();
            html.append("<font color='#E65100'> ").append(ans.isEmpty() ? "_____" : ans).append(" </font>").append(pieces[i]);
        }
        textView.setText(Utils.getHtmlText(html.toString()));
    }

    @Override
    public int getItemCount() {
        return lineArray.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        LinearLayout rootLin, bubbleLin, blankLin;
        TextView nameTxt, lineTxt;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            rootLin = itemView.findViewById(R.id.convRootLin);
            bubbleLin = itemView.findViewById(R.id.convBubbleLin);
            blankLin = itemView.findViewById(R.id.convBlankLin);
            nameTxt = itemView.findViewById(R.id.convNameTxt);
            lineTxt = itemView.findViewById(R.id.convLineTxt);
        }
    }
}
