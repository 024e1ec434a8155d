/*
 * Binds one row per question to a question text, an optional image, an answer box and
 * record/playback controls, reading and writing the answer data held as one JSONObject per
 * position in ansarray. The type string picks what each row shows, and upDown/upDownWriting pick
 * which of two text views and edit boxes are used. Recording stores "path" and "recorded" in the
 * row's object, typing stores "text_ans", and after each change the whole array is passed to
 * getJSONArrayListener. One PlaySong and one RecordAudio serve every row, so starting an action in
 * one row first stops what is running in any row. A local "clear_data" broadcast or a clearData
 * call stops both, and the receiver is registered on the first bind and dropped when the adapter
 * is detached.
 */
package com.veldanor.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.Interface_list.StartMediaListener;
import com.veldanor.R;
import com.veldanor.utils.PlaySong;
import com.veldanor.utils.RecordAudio;
import com.veldanor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Speaking_multiple_adapter extends RecyclerView.Adapter<Speaking_multiple_adapter.Item_view_holder> {

    Context context;
    /**
     * Question texts. Their count sets the row count, and each entry is paired with the ansarray
     * object at the same index.
     */
    ArrayList<String> abc;
    /**
     * One answer object per row. Binding reads the "played" and "recorded" booleans, and the edit
     * modes also read "text_ans". If a key is missing, a JSONException ends binding for that row.
     */
    JSONArray ansarray;
    String type;
    PlaySong ps;
    RecordAudio ra;
    GetJSONArray getJSONArrayListener;
    String from;
    /**
     * 0 selects edtWriteUp and any other value selects edtWriteDown. Together with upDownWriting
     * it also picks the question TextView.
     */
    int upDown;
    /**
     * 1 hides speakingLay in every row. It is set through hideShowSpekingLay.
     */
    int hdShow=0;
    int upDownWriting;
    /**
     * A player owned by the caller. While it is playing, a recorded answer is not played and a
     * toast is shown instead.
     */
    PlaySong lsPS;
    private BroadcastReceiver clearDataReceiver;

     public Speaking_multiple_adapter(Context context, ArrayList<String> abc, JSONArray ansarray, String type, int upDown, int upDownWriting, String from, PlaySong lsPS, GetJSONArray getJSONArrayListener) {
        this.context = context;
        this.abc = abc;
        this.ansarray = ansarray;
        this.type = type;
        this.getJSONArrayListener = getJSONArrayListener;
        // These are created here rather than passed in, so every row of this adapter shares one
        // player and one recorder.
        ps = new PlaySong(context);
        ra = new RecordAudio(context);
        this.from = from;
        this.upDown = upDown;
        this.upDownWriting = upDownWriting;
        this.lsPS=lsPS;
    }

    @Override
    public Item_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speaking_multiple, parent, false);
        return new Item_view_holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused for a different
        // position. This keeps the listeners and views set up for one row from being bound to
        // another row's object.
        return position;
    }

    @Override
    public void onBindViewHolder(final Item_view_holder holder, final int position) {
        try {
            // This object is captured by every listener below, and each one writes into it and
            // puts it back at the same index.
            final JSONObject obj = ansarray.getJSONObject(position);
            if (obj.has("image")){
                String imgUrl = obj.getString("image");
                if (!imgUrl.trim().isEmpty()) {
                    Picasso.get().load(imgUrl).into(holder.speaking_imageUp);
                }
            }
            if(hdShow==1){
                holder.speakingLay.setVisibility(View.GONE);
            }else{
                holder.speakingLay.setVisibility(View.VISIBLE);
            }
            // Question view choice. If upDownWriting is 1 and upDown is 1, the down text is used
            // and linDown gets a bottom margin of 30 through Utils.getDpfromPixel. If
            // upDownWriting is 1 and upDown is anything else, the up text is used inside a
            // horizontal linUp. Otherwise the down text is used only when upDown is 2. For
            // example, upDownWriting 0 with upDown 1 gives questionTxtUp but edtWriteDown.
            TextView questionTxt = holder.questionTxtUp;
            if(upDownWriting==1){
                if (upDown==1){
                    questionTxt = holder.questionTxtDown;
                    LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)holder.linDown.getLayoutParams();
                    params.setMargins(0,0,0, Utils.getDpfromPixel(context, 30));
                    holder.linDown.setLayoutParams(params);
                    holder.linDown.requestLayout();
                }else{
                    questionTxt = holder.questionTxtUp;
                    holder.linUp.setOrientation(LinearLayout.HORIZONTAL);
                    holder.linUp.setGravity(Gravity.CENTER_VERTICAL);
                }
            }else{
                if (upDown==2){
                    questionTxt = holder.questionTxtDown;
                }else {
                    questionTxt = holder.questionTxtUp;
                }
            }
            // "reading" maps to mode 0, "writing" to mode 1, and any other type to mode 2. This
            // runs after the hdShow visibility step, so a "!#" marker found in setData can still
            // hide speakingLay.
            if (type.equals("reading")) {
                if(upDown==0) {
                    setData(0, questionTxt, holder.edtWriteUp, position, obj, holder);
                }else{
                    setData(0, questionTxt, holder.edtWriteDown, position, obj, holder);
                }
            } else if (type.equals("writing")) {
                if(upDown==0) {
                    setData(1, questionTxt, holder.edtWriteUp, position, obj, holder);
                }else{
                    setData(1, questionTxt, holder.edtWriteDown, position, obj, holder);
                }
            } else {
                if(upDown==0) {
                    setData(2, questionTxt, holder.edtWriteUp, position, obj, holder);
                }else{
                    setData(2, questionTxt, holder.edtWriteDown, position, obj, holder);
                }
            }
            // Numbering appears only when there are several items. For example, position 0 shows
            // "1)". With a single item, numTxt is left as the layout set it.
            if (ansarray.length() > 1) {
                holder.numTxt.setText((position + 1) + ")");
            }
            //set default
            holder.recordA_Seekbar.setProgress(0);
            // Three button states. Not played and not recorded shows an enabled mic. Recorded but
            // not played shows an enabled play button. Played shows a dimmed play button at 0.4
            // alpha that is disabled, whatever "recorded" holds.
            if (!obj.getBoolean("played")) {
                if (!obj.getBoolean("recorded")) {
                    holder.recordA_btn.setVisibility(View.VISIBLE);
                    holder.recordA_btn.setAlpha(1.0f);
                    holder.recordA_btn.setImageResource(R.drawable.mic);
                    holder.recordA_btn.setEnabled(true);
                    holder.recordA_Gif.setVisibility(View.GONE);
                    holder.pauseRecBtn.setEnabled(true);
                    holder.pauseRecBtn.setVisibility(View.GONE);
                } else {
                    holder.recordA_Gif.setVisibility(View.GONE);
                    holder.recordA_btn.setVisibility(View.VISIBLE);
                    holder.recordA_btn.setEnabled(true);
                    holder.recordA_btn.setImageResource(R.drawable.play);
                    holder.pauseRecBtn.setEnabled(true);
                    holder.pauseRecBtn.setVisibility(View.GONE);
                }
            } else {
                holder.recordA_btn.setImageResource(R.drawable.play);
                holder.recordA_btn.setAlpha(0.4f);
                holder.recordA_btn.setEnabled(false);
                holder.recordA_Gif.setVisibility(View.GONE);
                holder.recordA_btn.setVisibility(View.VISIBLE);
                holder.pauseRecBtn.setEnabled(true);
                holder.pauseRecBtn.setVisibility(View.GONE);
            }

            holder.recordA_btn.setOnClickListener(v -> {
                try {
                    // Before a recording exists, a click starts recording. After that, a click
                    // plays the stored file.
                    if (!obj.getBoolean("recorded")) {
                        //set focus on recordA_Gif
                        holder.recordA_Gif.setImageResource(R.drawable.voice_rec);
                        holder.recordA_Gif.setVisibility(View.VISIBLE);
                        holder.recordA_Gif.setEnabled(true);
                        Utils.setFocus(context, holder.recordA_Gif);
                        //unfocus to recordA_btn
                        holder.recordA_btn.setEnabled(false);
                        holder.recordA_btn.setVisibility(View.GONE);
                        holder.pauseRecBtn.setVisibility(View.VISIBLE);
                        holder.pauseRecBtn.setEnabled(true);

                        // The recorder and player are shared by all rows, so any recording or
                        // playback, possibly in another row, is stopped before the new recording
                        // starts.
                        if (ra.isRecording) {
                            ra.stopRecording();
                        }
                        if (ps.isPlay) {
                            ps.clearMediaPlayer();
                        }
                        // The callback receives the saved file location s and marks the row as
                        // recorded. notifyItemChanged then rebinds the row so it shows the play
                        // state.
                        ra.recordAudio(holder.timeTxt, 300, s -> {
                            holder.recordA_Gif.setVisibility(View.GONE);
                            holder.recordA_Gif.setEnabled(false);
                            holder.recordA_btn.setVisibility(View.VISIBLE);
                            holder.recordA_btn.setEnabled(true);
                            holder.recordA_btn.setImageResource(R.drawable.play);
                            try {
                                obj.put("path", s).put("recorded", true);
                                ansarray.put(position, obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getJSONArrayListener.getJsonArray(ansarray);
                            notifyItemChanged(position);
                        });
                    } else {
                        // A row marked recorded but with a blank path only shows the noAudio
                        // message.
                        if (!obj.getString("path").trim().isEmpty()) {
                            if(!lsPS.isPlay){
                                // Resume only if the shared player is paused on this same
                                // position. ps.pos is set by the playSong call below.
                                if (ps.isPlay && ps.isPause && ps.pos==position) {
                                    holder.pause.setVisibility(View.VISIBLE);
                                    holder.recordA_btn.setVisibility(View.GONE);
                                    holder.recordA_btn.setEnabled(false);
                                    ps.resumeSong();
                                } else {
                                    Utils.setFocus(context, holder.recordA_btn);
                                    // If the player is busy, whether in this row or another, this
                                    // click only stops it. A second click is needed to start this
                                    // row's audio.
                                    if (ps.isPlay) {
                                        ps.clearMediaPlayer();
                                        return;
                                    }
                                    holder.recordA_btn.setImageResource(R.drawable.loading_gif);
                                    holder.recordA_btn.setEnabled(false);
                                    holder.recordA_Gif.setImageResource(R.drawable.pause_button);
                                    holder.recordA_Gif.setEnabled(true);
                                    if (ra.isRecording) {
                                        ra.stopRecording();
                                    }
                                    // The position is passed so that a later click can recognise a
                                    // paused track as this row's own. startListener shows the
                                    // pause controls once playback begins. onComplete restores the
                                    // play button, reports the array again and rebinds the row.
                                    ps.playSong(position, holder.timeTxt, holder.recordA_btn, obj.getString("path"), holder.recordA_Seekbar, false, onComplete -> {
                                        holder.recordA_btn.setImageResource(R.drawable.play);
                                        holder.recordA_Gif.setVisibility(View.GONE);
                                        holder.recordA_btn.setVisibility(View.VISIBLE);
                                        holder.recordA_btn.setEnabled(true);
                                        holder.recordA_Gif.setEnabled(false);
                                        holder.pause.setVisibility(View.GONE);
                                        getJSONArrayListener.getJsonArray(ansarray);
                                        notifyItemChanged(position);
                                    }, new StartMediaListener() {
                                        @Override
                                        public void startListener() {
                                            holder.recordA_Gif.setVisibility(View.VISIBLE);
                                            holder.pause.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }else{
                                Toast.makeText(context, "Please stop the currently playing audio...", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            // Stops whichever is active, checking the player before the recorder.
            holder.recordA_Gif.setOnClickListener(v -> {
                if(ps.isPlay){
                    ps.clearMediaPlayer();
                }else if(ra.isRecording){
                    ra.stopRecording();
                }else{
                    ps.clearMediaPlayer();
                }
            });
            holder.pause.setOnClickListener(view -> {
                // Pauses only a track that is playing and not already paused. In any other state,
                // the click clears the player.
                if (ps.isPlay && !ps.isPause) {
                    holder.pause.setVisibility(View.GONE);
                    holder.recordA_btn.setVisibility(View.VISIBLE);
                    holder.recordA_btn.setImageResource(R.drawable.play);
                    holder.recordA_btn.setEnabled(true);
                    ps.pauseSong();
                } else {
                    ps.clearMediaPlayer();
                }
            });
            holder.pauseRecBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches call pauseRecording, and the result of isRecord() before that
                    // call decides the icon. While recording, it switches to the play icon with no
                    // padding. Otherwise it shows the pause icon with 15px padding.
                    if(ra.isRecord()){
                        ra.pauseRecording();
                        holder.pauseRecBtn.setPadding(0,0,0,0);
                        holder.pauseRecBtn.setImageResource(R.drawable.play);
                    }else{
                        ra.pauseRecording();
                        holder.pauseRecBtn.setPadding(15,15,15,15);
                        holder.pauseRecBtn.setImageResource(R.drawable.pause);
                    }
                }
            });

            // Each keystroke copies the full text into "text_ans" and reports the whole array.
            // These watchers are added after setData has filled the box, so that fill does not
            // trigger the watchers added in this same bind.
            holder.edtWriteUp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        obj.put("text_ans", s.toString());
                        ansarray.put(position, obj);
                        getJSONArrayListener.getJsonArray(ansarray);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Same handling as the upper box. Both boxes write to the same "text_ans" key of this
            // row.
            holder.edtWriteDown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        obj.put("text_ans", s.toString());
                        ansarray.put(position, obj);
                        getJSONArrayListener.getJsonArray(ansarray);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Modes: 0 shows only the question, 1 shows the answer box (plus the question when it is not
     * blank), and 2 shows both. In modes 1 and 2 the box is filled from "text_ans" and made
     * read-only when from is "checking".
     */
    private void setData(int i, TextView questionTxt, EditText editText, int position, JSONObject obj, Item_view_holder holder) {
        String txt = "";
        try {
            // Surrounding spaces and every "@@" are removed before display.
            txt = checkString(abc.get(position).trim());
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setRawInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            switch (i) {
                case 0:
                    questionTxt.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    // A "!#" marker hides this row's recording controls whatever hdShow says, and
                    // it is stripped from the shown text. For example, "Describe!# it" shows
                    // "Describe it" with no recorder.
                    if (txt.contains("!#")) {
                        holder.speakingLay.setVisibility(View.GONE);
                        questionTxt.setText(Utils.getHtmlText(txt.replaceAll("!#", "")));
                    } else {
                        questionTxt.setText(Utils.getHtmlText(txt));
                    }
                    break;
                case 1:
                    questionTxt.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.setText(obj.getString("text_ans"));
                    // In writing mode the question is shown only when its text is not blank.
                    if (!txt.isEmpty()) {
                        questionTxt.setVisibility(View.VISIBLE);
                        questionTxt.setText(Utils.getHtmlText(txt));
                    }

                    if (from.equals("checking")) {
                        editText.setEnabled(false);
                    } else {
                        editText.setEnabled(true);
                    }
                    break;
                case 2:
                    questionTxt.setVisibility(View.VISIBLE);
                    // Same "!#" handling as mode 0, followed by the answer box.
                    if (txt.contains("!#")) {
                        holder.speakingLay.setVisibility(View.GONE);
                        questionTxt.setText(Utils.getHtmlText(txt.replaceAll("!#", "")));
                    } else {
                        questionTxt.setText(Utils.getHtmlText(txt));
                    }

                    editText.setVisibility(View.VISIBLE);
                    editText.setText(obj.getString("text_ans"));
                    if (from.equals("checking")) {
                        editText.setEnabled(false);
                    } else {
                        editText.setEnabled(true);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any local "clear_data" broadcast stops this adapter's recording and playback through
        // clearData. Only one receiver is registered at a time.
        if (clearDataReceiver == null) {
            clearDataReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    clearData();
                }
            };
            // The receiver uses the adapter's stored context. After onDetachedFromRecyclerView
            // unregisters it and sets it to null, the next bind registers a new one.
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    clearDataReceiver, new IntentFilter("clear_data")
            );
        }
    }

    private String checkString(String s) {
        if (!s.isEmpty() && s.contains("@@")) {
            s = s.replaceAll("@@", "");
        }
        return s;
    }

    // stops any running recording and playback
    public void clearData() {
        if (ra != null) {
            ra.stopRecording();
        }
        if (ps != null) {
            ps.clearMediaPlayer();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters the "clear_data" receiver and clears the field, so that a later bind can
        // register again.
        if (clearDataReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(clearDataReceiver);
            clearDataReceiver = null;
        }
    }

    @Override
    public int getItemCount() {
        // Rows come from abc, and each row reads ansarray at the same index.
        return abc.size();
    }

    /**
     * Rebinds every row. Rows whose question contains "!#" stay hidden even when hdShow is 0,
     * because setData runs after the hdShow check.
     */
    public void hideShowSpekingLay(int hdShow){
        this.hdShow=hdShow;
        notifyDataSetChanged();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {

        TextView questionTxtUp,questionTxtDown, numTxt;
        GifImageView recordA_btn;
        ImageView pause,pauseRecBtn, speaking_imageUp;
        SeekBar recordA_Seekbar;
        TextView timeTxt;
        GifImageView recordA_Gif;
        EditText edtWriteUp,edtWriteDown;
        RelativeLayout relUp;
        LinearLayout linUp,linDown;
        LinearLayout speakingLay;



        public Item_view_holder(View itemView) {
            super(itemView);
            questionTxtUp = itemView.findViewById(R.id.questionTxtUp);
            questionTxtDown = itemView.findViewById(R.id.questionTxtDown);
            numTxt = itemView.findViewById(R.id.numTxt);
            recordA_btn = itemView.findViewById(R.id.recordBtn);
            pause = itemView.findViewById(R.id.pauseBtn);
            pauseRecBtn = itemView.findViewById(R.id.pauseRecBtn);
            speaking_imageUp = itemView.findViewById(R.id.speaking_imageUp);
            recordA_Seekbar = itemView.findViewById(R.id.aSeekbar);
            timeTxt = itemView.findViewById(R.id.timeTxt);
            recordA_Gif = itemView.findViewById(R.id.recordGif);
            edtWriteUp = itemView.findViewById(R.id.edtWriteUp);
            edtWriteDown = itemView.findViewById(R.id.edtWriteDown);
            relUp = itemView.findViewById(R.id.relUp);
            linUp = itemView.findViewById(R.id.linUp);
            linDown = itemView.findViewById(R.id.linDown);
            speakingLay = itemView.findViewById(R.id.speakingLay);

            // The seek bar only shows progress set by code. onBindViewHolder resets it to 0, and
            // it cannot be dragged.
            recordA_Seekbar.setEnabled(false);
        }
    }
}
