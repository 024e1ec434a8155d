/*
 * Binds fill-in-the-blank questions to RecyclerView rows and writes each typed answer back into a
 * shared JSONArray. A "@@" in a question string marks where an answer box appears, and the marker
 * is removed before the text is shown. The where field picks the start, end, both or chat variant
 * from one inflated layout, and upDown picks a sub-variant within it. In multiImage mode each row
 * instead shows an image plus a nested instance of this adapter over a slice of the questions.
 * Every edit updates answerArray in place, then hands the whole array to the GetJSONArray
 * listener.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.utils.Utils;
import com.veldanor.utils.WordFetcher;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The shape of answerArray depends on the mode. Start, end and chat rows use a flat array of
 * strings. Both rows use an array of objects with "start" and "end" keys. When is_Underline or
 * multiImage is set, it is a pair of arrays: index 0 holds the answers and index 1 holds per-row
 * extra data, either fetcher results or image paths.
 */
public class Writing_start_end_adapter extends RecyclerView.Adapter<Writing_start_end_adapter.Item_view_holder> {

    /**
     * Question strings, one per row; each "@@" marks an answer box.
     */
    ArrayList<String> que;
    Context context;
    public JSONArray answerArray;
    /**
     * where picks the row variant (0 start, 1 end, 2 both, 4 chat) and upDown a sub-variant.
     * multiImage equal to 1 groups splitCount questions per image. nuMposition is added to the
     * shown question number so nested lists keep counting on from earlier groups.
     */
    int where, upDown, splitCount, multiImage, nuMposition;
    /**
     * Receives the whole answerArray after every change, whether typed or fetched.
     */
    GetJSONArray getJSONArray;
    /**
     * is_Underline switches end and chat rows to the pair-of-arrays answer shape and adds the
     * numbered word-fetcher setup. A false showUnderlineNums hides those numbers.
     */
    boolean is_Underline,showUnderlineNums;
    /**
     * qnm holds the blank number of the last bound underlined row, counted by position.
     */
    int qnm = 0;
    /**
     * Replaced on each bind of an underlined row that has a blank, so this field holds only the
     * most recent one.
     */
    WordFetcher wordFetcher;
    /**
     * The value "checking" disables the answer boxes this adapter fills; the value is also passed
     * on to WordFetcher.init.
     */
    String from;

    /**
     * Only stores the arguments. No JSON is read until binding, so a wrongly shaped answerArray
     * shows up as printed JSONExceptions during onBindViewHolder.
     */
    public Writing_start_end_adapter(Context context, ArrayList<String> que, JSONArray answerArray, int where, boolean is_Underline, int upDown, int splitCount, int multiImage, int nuMposition,boolean showUnderlineNums, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.que = que;
        this.answerArray = answerArray;
        this.where = where;
        this.getJSONArray = getJSONArray;
        this.from = from;
        this.is_Underline = is_Underline;
        this.showUnderlineNums = showUnderlineNums;
        this.qnm = 0;
        this.upDown = upDown;
        this.splitCount = splitCount;
        this.multiImage = multiImage;
        this.nuMposition = nuMposition;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds all variants; binding decides which
        // parts are visible.
        View v = LayoutInflater.from(context).inflate(R.layout.item_writing_start_end_up_down, parent, false);
        return new Item_view_holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Item_view_holder holder, int position) {
        JSONObject jobj = null;
        // Image-group mode hides all three text variants and shows the image plus nested list
        // instead.
        if (multiImage == 1) {
            holder.start.setVisibility(View.GONE);
            holder.end.setVisibility(View.GONE);
            holder.both.setVisibility(View.GONE);
            holder.multiImageLay.setVisibility(View.VISIBLE);
            try {
                // Index 1 of answerArray holds one image path per group, and an empty path skips
                // the Picasso load.
                String path = answerArray.getJSONArray(1).getString(position);
                if (!path.equals(""))
                    Picasso.get().load(path).into(holder.writingImage);
                JSONArray jsonArray = new JSONArray();
                ArrayList<String> strings = new ArrayList<>();
                // Group position covers que indices splitCount*position through
                // splitCount*position+splitCount-1. With splitCount 3, row 1 takes indices 3, 4
                // and 5 of que and of answerArray[0].
                for (int i = 0; i < splitCount; i++) {
                    strings.add(que.get((splitCount * position) + i));
                    jsonArray.put(answerArray.getJSONArray(0).get((splitCount * position) + i));

                }

                // The nested adapter gets multiImage 0 and splitCount 0, so it shows plain rows
                // and its item count is the slice size. Its offset of splitCount*position makes
                // row 1's first question read "4. " when splitCount is 3.
                holder.writingRecycler.setAdapter(new Writing_start_end_adapter(context, strings, jsonArray, where, is_Underline, upDown, 0, 0, splitCount * position, true, from, new GetJSONArray() {
                    @Override
                    public void getJsonArray(JSONArray jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Copies the nested slice back to its offsets in answerArray[0]
                                // before reporting, so the outer listener receives the full answer
                                // set rather than one group.
                                answerArray.getJSONArray(0).put((splitCount * position) + i, jsonArray.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getJSONArray.getJsonArray(answerArray);

                    }
                }));
                holder.writingRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            holder.multiImageLay.setVisibility(View.GONE);
            // Only where values 0, 1, 2 and 4 have cases here.
            switch (where) {
                case 0:
//                    start lay
                    holder.start.setVisibility(View.VISIBLE);
                    holder.end.setVisibility(View.GONE);
                    holder.both.setVisibility(View.GONE);

                    // Numbering is one-based and offset by nuMposition; position 0 with an offset
                    // of 3 shows "4. ".
                    holder.numTxt.setText(nuMposition + position + 1 + ". ");
                    try {
                        // A question with "@@" shows its answer box; without it the row is text
                        // only. Start rows read and write the flat array form.
                        if (que.get(position).contains("@@")) {
                            holder.blank_st.setVisibility(View.VISIBLE);
                            holder.no_st.setText(Utils.getHtmlText(que.get(position).replaceAll("@@", "")));
                        } else {
                            holder.blank_st.setVisibility(View.GONE);
                            holder.no_st.setText(Utils.getHtmlText(que.get(position)));
                        }
                        // The stored answer is set before this bind's text watchers are added
                        // below, so this initial fill does not trigger them.
                        holder.blank_st.setText(answerArray.getString(position));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (from.equals("checking")) {

                        holder.blank_st.setEnabled(false);
                    } else {
                        holder.blank_st.setEnabled(true);
                    }

                    break;
                case 1:
//                    end lay
                    holder.start.setVisibility(View.GONE);
                    holder.end.setVisibility(View.VISIBLE);
                    holder.both.setVisibility(View.GONE);

                    // upDown 1 uses the single-line box; any other value uses the box with the
                    // multi-line flag.
                    if (upDown == 1) {
                        holder.endlayUp.setVisibility(View.VISIBLE);
                        // Each box gets Next as its keyboard action except the last row's, which
                        // is switched to Done.
                        holder.blankUp.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                        try {
                            if(position ==getItemCount()-1)
                                holder.blankUp.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        }catch (Exception e){}

                        holder.blankUp.setRawInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        setEndData(position, holder.blankUp, holder.noUp, holder.numUp);
                    } else {
                        holder.endLayDown.setVisibility(View.VISIBLE);
                        holder.blank_.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                        try {
                            if(position ==getItemCount()-1)
                                holder.blank_.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        }catch (Exception e){}

                        holder.blank_.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        setEndData(position, holder.blank_, holder.no, holder.num);
                    }
                    break;
                case 2:
//                    both lay
                    holder.start.setVisibility(View.GONE);
                    holder.end.setVisibility(View.GONE);
                    holder.both.setVisibility(View.VISIBLE);
                    holder.numTxt1.setText(nuMposition + position + 1 + ". ");
                    try {
                        // A both row stores one object with "start" and "end" keys at its
                        // position. The watchers below update this same object and put it back.
                        jobj = answerArray.getJSONObject(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // upDown values 0 to 3 only change orientation and which end box is used.
                    // Other values match no case and leave the boxes unfilled.
                    switch (upDown) {
                        case 0:
                            holder.start_lin.setOrientation(LinearLayout.VERTICAL);
                            setStartEndData(position, holder.blank_st1, holder.blank_st2, holder.no_st1, jobj);
                            break;
                        case 1:
                            holder.start_lin.setOrientation(LinearLayout.HORIZONTAL);
                            setStartEndData(position, holder.blank_st1, holder.blank_st2, holder.no_st1, jobj);
                            break;
                        case 2:
                            holder.start_lin.setOrientation(LinearLayout.VERTICAL);
                            // Variant 2 swaps in blank_st3 as the end box, and its watcher also
                            // writes the "end" key.
                            holder.blank_st2.setVisibility(View.GONE);
                            holder.blank_st3.setVisibility(View.VISIBLE);
                            setStartEndData(position, holder.blank_st1, holder.blank_st3, holder.no_st1, jobj);
                            break;
                        case 3:
                            // Variant 3 turns the whole both row horizontal, not only the line
                            // holding the boxes.
                            holder.both.setOrientation(LinearLayout.HORIZONTAL);
                            holder.start_lin.setOrientation(LinearLayout.HORIZONTAL);
                            setStartEndData(position, holder.blank_st1, holder.blank_st2, holder.no_st1, jobj);

                            break;
                    }
                    break;
                case 4:
                    // chat box

                    holder.start.setVisibility(View.GONE);
                    holder.end.setVisibility(View.VISIBLE);
                    holder.both.setVisibility(View.GONE);
                    holder.chatLay.setVisibility(View.VISIBLE);
                    // Non-empty chat lines alternate left and right according to how many non-empty
                    // lines come before them. An empty line
                    // always goes left and doesn't advance the alternation.
                    if (!que.get(position).equals("")) {
                        // For que ["A @@", "", "B @@", "C @@"], row 2 has one non-empty line
                        // before it and goes right. Row 3 has two and goes left.
                        if (countNonEmptyBefore(position) % 2 == 0) {
                            holder.left_chat.setVisibility(View.VISIBLE);
                            holder.right_chat.setVisibility(View.GONE);
                            setEndData(position, holder.blank_chat_left, holder.no_chat_left, holder.num_chat_left);
                        } else {
                            holder.left_chat.setVisibility(View.GONE);
                            holder.right_chat.setVisibility(View.VISIBLE);
                            setEndData(position, holder.blank_chat_right, holder.no_chat_right, holder.num_chat_right);
                        }
                    } else {
                        holder.left_chat.setVisibility(View.VISIBLE);
                        holder.right_chat.setVisibility(View.GONE);
                        setEndData(position, holder.blank_chat_left, holder.no_chat_left, holder.num_chat_left);
                    }
                    break;
            }
        }

        // Watchers are attached to every answer box on every bind, visible or not. Each one stores
        // the trimmed text at this row's position, then reports the whole array.
        holder.blank_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_);
                try {
                    // With is_Underline the answers live in answerArray[0]; otherwise the flat
                    // array is written directly.
                    if (is_Underline)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim());
                    else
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
        holder.blank_chat_left.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_chat_left);
                try {
                    if (is_Underline)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim());
                    else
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
        holder.blank_chat_right.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_chat_right);
                try {
                    if (is_Underline)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim());
                    else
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
        holder.blankUp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blankUp);
                try {
                    if (is_Underline)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim());
                    else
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
        // Start rows write the flat array form whatever is_Underline says, matching how case 0
        // reads it.
        holder.blank_st.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_st);
                try {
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
        // jobj is assigned twice above, so it is not effectively final and the anonymous watchers
        // cannot capture it; this copy can. The start and end watchers share this one object, so
        // each write keeps the other key's current value.
        JSONObject finalJobj = jobj;
        holder.blank_st1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_st1);
                try {
                    finalJobj.put("start", charSequence.toString().trim());
                    answerArray.put(position, finalJobj);
                    getJSONArray.getJsonArray(answerArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        holder.blank_st3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_st3);
                try {
                    finalJobj.put("end", charSequence.toString().trim());
                    answerArray.put(position, finalJobj);
                    getJSONArray.getJsonArray(answerArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // blank_st2 and blank_st3 both write the "end" key; upDown 2 hides blank_st2 and shows
        // blank_st3 in its place.
        holder.blank_st2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.setFocus(context, holder.blank_st2);
                try {
                    finalJobj.put("end", charSequence.toString().trim());
                    answerArray.put(position, finalJobj);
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
     * Fills one end or chat row. It puts the marker-free question into number and the stored
     * answer into blank. For underlined rows it also sets a running blank number in num_txt and a
     * WordFetcher bound to the question. A JSONException skips the remaining steps, including
     * setting the box's enabled state.
     */
    private void setEndData(int position, EditText blank, TextView number, TextView num_txt) {
        try {
            if (que.get(position).contains("@@")) {
                blank.setVisibility(View.VISIBLE);
                number.setText(Utils.getHtmlText(que.get(position).replaceAll("@@", "")));
                if (is_Underline) {
                    // Counts rows with a blank from index 0 through this one. For que ["x @@",
                    // "y", "z @@"], row 2 gets "2 )".
                    qnm = countBlanksUpTo(position);
                    num_txt.setText(qnm + " )");
                    num_txt.setVisibility(View.VISIBLE);
                    if(!showUnderlineNums)
                        num_txt.setVisibility(View.INVISIBLE);
                    // The fetcher gets a single space as its guess, the marker-free question as
                    // its definition, and the number view to work on.
                    wordFetcher = new WordFetcher(context);
                    wordFetcher.setGuess(" ");
                    wordFetcher.setDefinition(que.get(position).replaceAll("@@", "").trim());
                    wordFetcher.setTextView(number);
                    wordFetcher.setTextCOLOR(context.getResources().getColor(R.color.black));
                    try {
                        // answerArray[1][position] holds this row's previous fetcher result and is
                        // passed in. New results are stored back there as Gson JSON and reported
                        // the same way typed answers are.
                        wordFetcher.init(from, answerArray.getJSONArray(1).getString(position), data -> {
                            try {
                                answerArray.getJSONArray(1).put(position, new Gson().toJson(data));
                                getJSONArray.getJsonArray(answerArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, Color.BLUE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                blank.setVisibility(View.GONE);
                number.setText(Utils.getHtmlText(que.get(position)));
            }

            // The reading side matches the watchers: answerArray[0] for underlined rows, the flat
            // array otherwise.
            if (is_Underline)
                blank.setText(answerArray.getJSONArray(0).getString(position));
            else
            blank.setText(answerArray.getString(position));

            if (from.equals("checking")) {
                blank.setEnabled(false);

            } else {
                blank.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the start box, the end box or both, depending on where "@@" sits in the question, then
     * fills them from the row's "start" and "end" keys. getString throws when a key is missing,
     * and that skips the enable and disable step.
     */
    private void setStartEndData(int position, EditText blank1, EditText blank2, TextView textView, JSONObject jsonObject) {
        try {

            if (que.get(position).contains("@@")) {
                // A limit of -1 keeps trailing empty pieces, so "She went @@" splits into two
                // pieces, and the piece count is always one more than the marker count.
                String[] arr = que.get(position).split("@@", -1);
                // Two or more markers show both boxes.
                if (arr.length > 2) {
                    blank1.setVisibility(View.VISIBLE);
                    blank2.setVisibility(View.VISIBLE);
                } else {
                    // With one marker, an empty first piece means the marker leads, as in "@@ went
                    // home", so only the start box is made visible. Otherwise, as in "She went
                    // @@", only the end box is.
                    if (arr[0].equals("")) {
                        blank1.setVisibility(View.VISIBLE);
                    } else {
                        blank2.setVisibility(View.VISIBLE);
                    }
                }
                textView.setText(Utils.getHtmlText(que.get(position).replaceAll("@@", "").trim()));
                // Logs the shown text at debug level through Timber.
                Timber.d(que.get(position).replaceAll("@@", "").trim());

            } else {
                // Without a marker the row is plain text and both boxes are hidden.
                blank1.setVisibility(View.GONE);
                blank2.setVisibility(View.GONE);
                textView.setText(Utils.getHtmlText(que.get(position).trim()));

            }
            blank1.setText(jsonObject.getString("start"));
            blank2.setText(jsonObject.getString("end"));

            if (from.equals("checking")) {
                blank1.setEnabled(false);
                blank2.setEnabled(false);
            } else {
                blank1.setEnabled(true);
                blank2.setEnabled(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts non-empty questions strictly before position. It rescans from index 0 on each call,
     * so binding cost grows with the row's position.
     */
    private int countNonEmptyBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++)
            if (!que.get(i).equals("")) count++;
        return count;
    }

    /**
     * Counts questions containing "@@" from index 0 through position inclusive, so the first blank
     * is numbered 1.
     */
    private int countBlanksUpTo(int position) {
        int count = 0;
        for (int i = 0; i <= position; i++)
            if (que.get(i).contains("@@")) count++;
        return count;
    }

    @Override
    public int getItemCount() {
        // In multiImage mode the row count is splitCount, the same value used as the group size.
        // que and answerArray[0] therefore need at least splitCount times splitCount entries; with
        // splitCount 3 the last row reads index 8.
        return multiImage == 1 ? splitCount : que.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only rebound at the position it was
        // created for. The position captured by its text watchers then keeps pointing at the right
        // answer slot.
        return position;
    }

    /**
     * Looks up every view of every row variant once, since all variants live in one layout.
     * Binding then only toggles visibility and sets content.
     */
    public class Item_view_holder extends RecyclerView.ViewHolder {

        EditText blank_, blankUp, blank_st, blank_st1, blank_st2, blank_st3, blank_chat_left, blank_chat_right;
        TextView no, num_chat_left, num_chat_right, noUp, numUp, no_st, no_st1, numTxt, numTxt1, no_chat_left, no_chat_right;
        LinearLayout end, endlayUp, endLayDown, left_chat, right_chat, chatLay;
        RelativeLayout start;

        LinearLayout both, start_end_lay, start_lin, multiImageLay;
        RecyclerView writingRecycler;
        ImageView writingImage;
        TextView num;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);

            blank_ = itemView.findViewById(R.id.blank_);
            no = itemView.findViewById(R.id.no);
            num = itemView.findViewById(R.id.num);

            blank_chat_left = itemView.findViewById(R.id.blank_chat_left);
            blank_chat_right = itemView.findViewById(R.id.blank_chat_right);
            no_chat_left = itemView.findViewById(R.id.no_chat_left);
            no_chat_right = itemView.findViewById(R.id.no_chat_right);
            num_chat_left = itemView.findViewById(R.id.num_chat_left);
            num_chat_right = itemView.findViewById(R.id.num_chat_right);

            chatLay = itemView.findViewById(R.id.chatLay);
            left_chat = itemView.findViewById(R.id.left_chat);
            right_chat = itemView.findViewById(R.id.right_chat);

            blankUp = itemView.findViewById(R.id.blankUp);
            noUp = itemView.findViewById(R.id.noUp);
            numUp = itemView.findViewById(R.id.numUp);
            blank_st = itemView.findViewById(R.id.blank_st);
            no_st = itemView.findViewById(R.id.no_st);
            end = itemView.findViewById(R.id.end_lay);
            endlayUp = itemView.findViewById(R.id.endlayUp);
            endLayDown = itemView.findViewById(R.id.endLayDown);


            start = itemView.findViewById(R.id.start_lay);


            both = itemView.findViewById(R.id.start_end_both_lay);
            start_end_lay = itemView.findViewById(R.id.start_end_lay);
            start_lin = itemView.findViewById(R.id.start_lin);


            multiImageLay = itemView.findViewById(R.id.multiImageLay);
            writingRecycler = itemView.findViewById(R.id.writingRecycler);
            writingImage = itemView.findViewById(R.id.writingImage);

            blank_st1 = itemView.findViewById(R.id.blank_st1);
            blank_st2 = itemView.findViewById(R.id.blank_st2);
            blank_st3 = itemView.findViewById(R.id.blank_st3);
            no_st1 = itemView.findViewById(R.id.no_st1);
            numTxt = itemView.findViewById(R.id.numTxt);
            numTxt1 = itemView.findViewById(R.id.numTxt1);
        }
    }
}
