/*
 * Builds the Android views for each practice question type and writes the learner's input back
 * into the current Practice_Raw_Data answer array. A screen first hands over the current
 * Practice_Data, Task_Data and Practice_Raw_Data through the setters, then calls one getter per
 * question part. Each getter inflates a layout, attaches RecyclerView adapters or listeners, and
 * has their callbacks store into getAnswerArray() at the index it was given. The getters share
 * fields on this instance (the inflated view, recycler, edit field, blank list and selected
 * index), so each later getter rebinds them and listeners of earlier views then act on the new
 * values. A cssVariant of "checking" makes many views read-only and shows saved answers, and audio
 * views call the PlaySong and RecordAudio instances built in the constructor.
 */
package com.veldanor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.Interface_list.OnChangeListener;
import com.veldanor.R;
import com.veldanor.adapter.CanDoStatementAdapter;
import com.veldanor.adapter.CreateQuizAdapter;
import com.veldanor.adapter.DragAndDropAdapter;
import com.veldanor.adapter.Drawing_image_recycler_adapter;
import com.veldanor.adapter.Hide_show_answer_adapter;
import com.veldanor.adapter.Image_grid_adapter;
import com.veldanor.adapter.Image_selection_adapter;
import com.veldanor.adapter.Match_ans_adapter;
import com.veldanor.adapter.Match_que_adapter;
import com.veldanor.adapter.Raw_Column_Table_Adapter;
import com.veldanor.adapter.Reading_total_blanks_adapter;
import com.veldanor.adapter.ReorderItemsAdapter;
import com.veldanor.adapter.Role_CardAdapter;
import com.veldanor.adapter.Speaking_multiple_adapter;
import com.veldanor.adapter.TapeScript_Adapter;
import com.veldanor.adapter.Tick_Adapter;
import com.veldanor.adapter.True_False_Adapter;
import com.veldanor.adapter.Underline_With_ImageAdapter;
import com.veldanor.adapter.Underline_With_Multiple_Adapter;
import com.veldanor.adapter.Underline_With_Single_Adapter;
import com.veldanor.adapter.Writing_lines_adapter;
import com.veldanor.adapter.Writing_select_multiple_adapter;
import com.veldanor.adapter.Writing_start_end_adapter;
import com.veldanor.adapter.clockAdapter;
import com.veldanor.adapter.conversionAdapter;
import com.veldanor.adapter.conversionChatAdapter;
import com.veldanor.adapter.multiple_choice_question_adapter;
import com.veldanor.adapter.multiple_radio_adapter;
import com.veldanor.helper.BackgroundTask;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.CustomDragListener;
import com.veldanor.helper.DrawDialog;
import com.veldanor.helper.ProgDialog;
import com.veldanor.helper.RecyclerViewDragItemHelper;
import com.veldanor.model.Ans_Data;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.ReorderModel;
import com.veldanor.model.Task_Data;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

/**
 * One instance is meant to serve a run of question views. Every getter overwrites the shared
 * widget and cursor fields such as recycler_one, edtBlank, f1txt, qoneList and selblank, so only
 * the view built last has its own state in these fields.
 */
public class Practice_All_View {

    private RecyclerView recycler_one;
    private RecyclerView recycler_two;
    private NestedScrollView scrollView;
    private EditText edtBlank;
    private CardView prevWriting, nextWriting, prevWritingEx, nextWritingEx;
    private View v, recycleWithPRevNext, trueFalse;
    True_False_Adapter true_false_adapter;
    /**
     * Static, so it is shared by every instance. getMatchAnswerView resets it to -1, the question
     * adapter's callback sets it to the tapped row, and the answer adapter's callback puts it back
     * to -1 only when it reports -1 itself.
     */
    public static int matchQpos = -1;
    private TextView f1txt, htxt1, htxt2, htxt3, htxt4, htxt5, htxt6, htxt7, htxt8, htxt9;
    private TextView tvViewContentURL;
    private Context context;
    private SeekBar q_Seekbar, aseekbar;
    /**
     * Holds the answer list the current audio view works on: answerArray[0] for the multi
     * listening and the listening-speaking views. After getAddPPTView it holds the array that
     * setPPTdata writes the chosen file into.
     */
    private JSONArray aArray = null;
    private PlaySong ps;
    private RecordAudio ra;
    private GifImageView playQ_btn, recordA_btn, recordA_Gif;
    public MediaPlayer mediaPlayer;
    String audioPath = "";
    /**
     * setAnswer rebuilds newQ on every call: the first text segment replaces the previous value
     * and each later blank appends to it. Q keeps the question text setQue last split.
     */
    private String newQ = "", Q = "";
    /**
     * The question text cut at every "@@". Its length minus one is the number of blanks, and
     * qoneList holds one Ans_Data per blank in the same order.
     */
    private String[] splitArray;
    private ArrayList<Ans_Data> qoneList;
    /**
     * selblank is the index of the blank, sequence slot or listening item in focus; checking views
     * set it to -1 so setAnswer highlights no blank. ansPos is the answer-array index setPPTdata
     * writes to, and selPos the option position picked last.
     */
    private int selblank = 0, ansPos = 0, selPos = -1;
    private Match_ans_adapter ansAdapter;
    private Match_que_adapter queAdapter;
    /**
     * The correct answer string split at ";". setAnswer compares blank k with element k only in
     * checking views whose marking method is "automated"; it is null when no correct answer was
     * given.
     */
    private String[] corAnswer;
    private ImageView stopBtn;
    /**
     * sendB is the base image a learner draws on and ansB the latest drawing; getDrawImageView
     * clears both each time it builds a view.
     */
    private Bitmap sendB, ansB;
    private MaterialButton visibility;
    private Practice_Data current_practice_data;
    private Practice_Raw_Data current_practise_raw_data;
    private Task_Data current_task_data;
    private SeekBar recordA_Seekbar;
    LinearLayout recordA;
    private TextView timeTxtRec, timeTxtLs;
    private GifImageView recordBtn;
    GifImageView recordGif, playQ_Gif;
    ImageView pauseSecond;
    private ImageView pausebtn, pauseRecording;
    ImageView pauseBtn;
    private CardView upload_ppt;
    private TextView upload_ppt_txt, file_name;
    CustomDialog customDialog;
    private CardView send_content_btn;
    private UnderlineFetcher fetcher;
    private CardView file_card;

    // multi question type
    JSONArray listeningQlist, listeningQlistNew;
    RelativeLayout nextQ, prevQ, timerCard;
    TextView qNum_Txt, nxtTxt, textTimer;
    ProgressBar barTimer, progress;
    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    CountDownTimer countDownTimer;
    /**
     * check turns true once the self-marking check button is tapped and is passed to every
     * multiple-choice adapter this instance builds afterwards. tap is set just before a
     * programmatic setText so the next onTextChanged skips saving and clears it.
     */
    boolean check = false, tap = false;
    private Speaking_multiple_adapter speaking_multiple_adapter;
    multiple_choice_question_adapter multiple_choice_question_adapter;
    Drawing_image_recycler_adapter drawing_image_recycler_adapter;

    ConstraintLayout marksLay = null;
    TickerView marksGained = null;

    /**
     * Holds the last blank's answer while the hide/show toggle masks it with asterisks; an empty
     * value means nothing is hidden.
     */
    String tempMovieName = "";

    /**
     * Written on the background thread by DownloadFileAsync with the target file path and read
     * back in onPostExecute.
     */
    String tempPath = "";
    /**
     * Stored by drawImageFlag(int) when no drawing recycler adapter exists; the click handler in
     * getDrawImageView opens the drawing dialog only while it is 0.
     */
    int drawImageFlag = 0;
    /**
     * In the multi listening view, i counts plays of the current question and the play button
     * stops working once it reaches 2; selQ is the question index shown, and countDownload is the
     * index startDownload reads next.
     */
    int i = 0, l = 0, k = 0, selQ = 0, countDownload = 0;
    long longone = 0, longtwo = 0;

    //region : Constructor
    public Practice_All_View(Context context) {
        // The context is kept for every inflation, and it is cast to Activity for hiding the
        // keyboard and in the receiver's finish check, so a non-Activity context only works for
        // views that avoid those paths.
        this.context = context;
        ps = new PlaySong(context);
        ra = new RecordAudio(context);
        // One scroll view is created per instance and reused by the blanks builders, which strip
        // its children and detach it from any earlier parent before filling it again.
        scrollView = new NestedScrollView(context);
        customDialog = new CustomDialog(context);
        // Any local broadcast with the action "clear_data" resets the adapters and media state
        // held by this instance, until one arrives after its screen has closed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("clear_data"));
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each null check covers views this instance never built, because the adapters and
            // audio objects are only set by their own getters.
            if (speaking_multiple_adapter != null) {
                speaking_multiple_adapter.clearData();
            }
            if (true_false_adapter != null) {
                true_false_adapter.clearData();
            }
            if (ps != null) {
                ps.clearMediaPlayer();
            }
            if (ra != null) {
                ra.stopRecording();
            }
            // The screen that built this view is closing or gone, so this instance stops
            // listening and can be released with it.
            Context owner = Practice_All_View.this.context;
            if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };
    //endregion


    //region  :  Match The Answer
    public View getMatchAnswerView(String css, int type, String[] qHead, int resIcon) {
        // The static selection is cleared first so a freshly built match view starts with no
        // question row chosen.
        matchQpos = -1;
        v = LayoutInflater.from(context).inflate(R.layout.match_the_answer_lay, null);
        recycler_one = v.findViewById(R.id.question_recycler);
        recycler_two = v.findViewById(R.id.question_one_recycler);
        TextView txt_one = v.findViewById(R.id.col_one_txt);
        TextView txt_two = v.findViewById(R.id.col_two_txt);
        // qHead must hold at least two entries, one heading for each column.
        txt_one.setText(qHead[0]);
        txt_two.setText(qHead[1]);

        // The question adapter's callback records the tapped row, stores the updated answer array
        // and refreshes both lists so the pairing shows in both columns. It refers to ansAdapter,
        // which is assigned just below; this works because the callback only runs after a tap, by
        // which time both adapters exist.
        queAdapter = new Match_que_adapter(type, context,
                current_practise_raw_data.getPracticeSubData().getfList(),
                current_practise_raw_data.getAnswerArray(), resIcon,
                css, (sub_position, course_id, answerArray) -> {
            matchQpos = sub_position;
            current_practise_raw_data.setAnswerArray(answerArray);
            queAdapter.notifyDataSetChanged();
            ansAdapter.notifyDataSetChanged();
        });
        recycler_one.setAdapter(queAdapter);
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The answer adapter receives matchQpos as a plain int at construction, which is always -1
        // here because of the reset above.
        ansAdapter = new Match_ans_adapter(type, context,
                current_practise_raw_data.getPracticeSubData().getsList(),
                current_practise_raw_data.getAnswerArray(), resIcon,
                matchQpos,
                css, (sub_position, course_id, answerArray) -> {
            // Only a -1 report clears the selection; any other position leaves the chosen question
            // row as it is.
            if (sub_position == -1)
                matchQpos = sub_position;
            current_practise_raw_data.setAnswerArray(answerArray);
            queAdapter.notifyDataSetChanged();
            ansAdapter.notifyDataSetChanged();
        });
        recycler_two.setAdapter(ansAdapter);
        recycler_two.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region :  Send Email
    public View getSendEmailView(View.OnClickListener send_btn_onClick, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.send_view_btn, null);
        send_content_btn = v.findViewById(R.id.send_content_btn);
        // Any variant other than "checking" shows the send button and wires the caller's listener
        // to it.
        if (!cssVariant.equals("checking")) {
            send_content_btn.setVisibility(View.VISIBLE);
            send_content_btn.setOnClickListener(send_btn_onClick);
        } else {
            send_content_btn.setVisibility(View.GONE);
        }
        return v;
    }
    //endregion


    //region  :  Listening
    public View getListeningView(String audioUrl) {
        v = LayoutInflater.from(context).inflate(R.layout.lay_only_listening, null);
        playQ_btn = v.findViewById(R.id.playBtnLs);
        pauseBtn = v.findViewById(R.id.pauseBtn);
        playQ_Gif = v.findViewById(R.id.playGifLs);
        timeTxtLs = v.findViewById(R.id.timeTxtLs);
        q_Seekbar = v.findViewById(R.id.qSeekbar);
        // The progress bar is disabled so the learner cannot drag it; it is still handed to
        // playSong below to show playback position.
        q_Seekbar.setEnabled(false);
        playQ_btn.setEnabled(true);
        playQ_btn.setOnClickListener(qbtn_click -> {
            // A running recording is stopped before playback starts, so the two never overlap.
            if (ra.isRecording) {
                ra.stopRecording();
            }

            if (!audioUrl.trim().isEmpty()) {
                // A paused clip is resumed in place; any other state starts playback from the
                // beginning below.
                if (ps.isPlay && ps.isPause) {
                    playQ_btn.setVisibility(View.GONE);
                    playQ_btn.setEnabled(false);
                    pauseBtn.setVisibility(View.VISIBLE);
                    ps.resumeSong();
                } else {
                    // The loading image and the disabled button block a second tap during the 600
                    // ms delay before playback starts.
                    playQ_btn.setImageResource(R.drawable.loading_gif);
                    playQ_btn.setEnabled(false);
                    playQ_Gif.setImageResource(R.drawable.pause_button);
                    // After the delay the previous player is cleared and playSong starts at
                    // position 0 with this URL; the completion callback puts the play button back
                    // and hides the pause controls.
                    new Handler().postDelayed(() -> {
                        ps.clearMediaPlayer();
                        ps.playSong(0, timeTxtLs, playQ_btn, audioUrl, q_Seekbar, true, mp -> {
                            playQ_btn.setEnabled(true);
                            playQ_btn.setVisibility(View.VISIBLE);
                            playQ_btn.setImageResource(R.drawable.play);
                            playQ_Gif.setVisibility(View.GONE);
                            pauseBtn.setVisibility(View.GONE);
                        }, () -> {

                        });
                    }, 600);
                }
            } else
                Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
        });

        // Tapping the playing animation stops playback altogether rather than pausing it.
        playQ_Gif.setOnClickListener(playQ_Gifpause -> {
            ps.clearMediaPlayer();
        });

        // Pauses only while playing and not yet paused; in any other state the player is cleared.
        pauseBtn.setOnClickListener(pausebtn -> {
            if (ps.isPlay && !ps.isPause) {
                pauseBtn.setVisibility(View.GONE);
                playQ_btn.setVisibility(View.VISIBLE);
                playQ_btn.setEnabled(true);
                playQ_btn.setImageResource(R.drawable.play);
                ps.pauseSong();
            } else
                ps.clearMediaPlayer();
        });

        return v;
    }
    //endregion


    //region  :   Speaking, Reading, Writing
    public View getSpeakingReadingWriting(String css, int p, int type, int item, String cssVariant) {
        // Renders the items of fList with their answers from answerArray[p]; the adapter's
        // callback replaces answerArray[p] with each update. The adapter is kept in a field so
        // hideShowSpeakingLay and the clear broadcast can reach it.
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);
        try {
            // If answerArray[p] is not an array the JSONException is printed and the recycler
            // receives whatever adapter the field already held, possibly null.
            speaking_multiple_adapter = new Speaking_multiple_adapter(context,
                    current_practise_raw_data.getPracticeSubData().getfList(),
                    current_practise_raw_data.getAnswerArray().getJSONArray(p), css,
                    type, item, cssVariant, ps, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setAdapter(speaking_multiple_adapter);
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        recycler_one.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts, the first visible row is walked down a fixed nesting (child
                // 0, 0, 0, 0 then 1, and child 0, 0, 0, 2 then 1); an EditText found there loses
                // focus and the keyboard is hidden. Each step casts to ViewGroup, so the row
                // layout must nest at least this deep.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0))
                            .getChildAt(0)).getChildAt(0)).getChildAt(1) instanceof EditText) {
                        ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0))
                                .getChildAt(0)).getChildAt(0)).getChildAt(1).clearFocus();
                        Utils.hideKeyboard((Activity) context);
                    }
                    if (((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0))
                            .getChildAt(0)).getChildAt(2)).getChildAt(1) instanceof EditText) {
                        ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0))
                                .getChildAt(0)).getChildAt(2)).getChildAt(1).clearFocus();
                        Utils.hideKeyboard((Activity) context);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return v;
    }
    //endregion


    public void setCureentPracticeData(Practice_Data current_practice_data) {
        // The setters must run before any getter that reads the matching field; most getters read
        // current_practice_data or current_practise_raw_data without a null check.
        this.current_practice_data = current_practice_data;
    }


    public void setCureentTaskData(Task_Data current_task_data) {
        this.current_task_data = current_task_data;
    }
    //region  : Conversation Chat
    public View getConversationChatView(int p, JSONArray fList, String cssVariant) {
        // Renders the chat rows of fList[p]; the adapter's callback replaces answerArray[p] with
        // each update, and a missing fList[p] leaves the recycler without an adapter.
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            conversionChatAdapter conversionChatAdapter = new conversionChatAdapter(context,
                    fList.getJSONArray(p), -1, cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            recycler_one.setAdapter(conversionChatAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    public Practice_Data getCurrent_practice_data() {
        return current_practice_data;
    }


    //region  :  Writing Blanks
    public View getWritingBlanksView(int p, String cssVariant, int writingBlkType) {
        // z is the outer column: a weighted scroll area on top and, outside checking, the edit bar
        // at the bottom. l is the content inside the scroll area: optional image, the sentence
        // with blanks and the true/false list.
        LinearLayout z = new LinearLayout(context);
        LinearLayout l = new LinearLayout(context);
        z.setOrientation(LinearLayout.VERTICAL);
        l.setOrientation(LinearLayout.VERTICAL);
        v = LayoutInflater.from(context).inflate(R.layout.writing_blanks_lay, null);
        View imageView = new View(context);
        visibility = v.findViewById(R.id.visibility);

        // Only the two image reading types show an image, taken from questionArray[0]; an empty
        // entry keeps the blank placeholder View.
        if (current_practice_data.getQuestiontype().equals("image_reading_no_blanks") ||
                current_practice_data.getQuestiontype().equals("image_reading_no_blanks_no_space")) {
            try {
                if (!current_practise_raw_data.getQuestionArray().getString(0).trim().isEmpty()) {
                    imageView = getSingleImageview(current_practise_raw_data.getQuestionArray().getString(0).trim());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        View edtPrevNextView = LayoutInflater.from(context).inflate(R.layout.edittext_with_prev_next, null);
        edtPrevNextView.setId(View.generateViewId());
        // Type 1 adds a true/false list, built only when answerArray[1] is not null. The adapter
        // reads answerArray[p + 1], while its callback stores updates at index 1.
        if (writingBlkType == 1) {                                          // True False
            trueFalse = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
            recycler_one =  trueFalse.findViewById(R.id.gen_recycler);
            recycler_one.setNestedScrollingEnabled(false);
            if (!current_practise_raw_data.getAnswerArray().isNull(1)) {
                try {
                    String[] btn = {"True", "False"};
                    true_false_adapter = new True_False_Adapter(context, current_practise_raw_data.getAnswerArray().
                            getJSONArray(p + 1), 0, 1, 0, btn, 0, new ArrayList<>(),
                            cssVariant, ps, aArray -> {
                        try {
                            current_practise_raw_data.getAnswerArray().put(1, aArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    recycler_one.setAdapter(true_false_adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recycler_one.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.VERTICAL, false));
            }

        } else if (writingBlkType == 2) {                                  // Write the Who Name With ( Movie_Name )
            // Type 2 reveals the hide/show button that masks the answer in the last blank.
            visibility.setVisibility(View.VISIBLE);
            trueFalse = new View(context);

        } else {
            trueFalse = new View(context);
        }


        f1txt = v.findViewById(R.id.writingTxt);
        edtBlank = edtPrevNextView.findViewById(R.id.edtBlank);
        prevWriting = edtPrevNextView.findViewById(R.id.prevCardWriting);
        nextWriting = edtPrevNextView.findViewById(R.id.nextCardWriting);

        // Drops input whose source is itself ";" or empty, which is the character correct answers
        // are split on. Text inserted in one piece, such as a paste of "a;b", is not a substring
        // of ";" and passes unchanged.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source != null && ";".contains("" + source)) {
                return "";
            }
            return null;
        };
        edtBlank.setFilters(new InputFilter[]{filter});

        // In checking the highlight is turned off with -1, the edit bar is hidden, and correct
        // answers are split only when the stored value is neither empty nor the text "null".
        if (cssVariant.equals("checking")) {
            selblank = -1;
            edtPrevNextView.setVisibility(View.GONE);
            if (current_practise_raw_data.getCorrect_answer() != null) {
                if (!current_practise_raw_data.getCorrect_answer().equals("") &&
                        !current_practise_raw_data.getCorrect_answer().equals("null")) {
                    corAnswer = current_practise_raw_data.getCorrect_answer().split(";");
                }
            }
        } else {
            edtPrevNextView.setVisibility(View.VISIBLE);
        }

        // Rebuilds qoneList and splitArray from the template kept in tempString and draws the
        // sentence once.
        setNoblanksData(current_practise_raw_data.getPracticeSubData().getTempString(),
                p, f1txt, cssVariant);

        if (!cssVariant.equals("checking")) {
            // selblank is kept from earlier use of this instance while it is still a valid index
            // into qoneList. Otherwise it starts again at the first blank.
            if (selblank < 0 || selblank >= qoneList.size()) {
                selblank = 0;
                setAnswer(f1txt, cssVariant);
            }
            // The edit field shows the answer of the blank in focus, with the cursor placed after
            // its last character.
            edtBlank.setText(qoneList.get(selblank).getAns());
            edtBlank.setSelection(qoneList.get(selblank).getAns().length());

            // Toggles masking of the last blank. With last answer "Rome", a first tap stashes
            // "Rome" in tempMovieName, stores "******" and shows the show label; a second tap puts
            // "Rome" back only if the stored answer still contains "*", then clears the stash.
            // Each tap redraws the sentence.
            visibility.setOnClickListener(v -> {
                // An empty last blank has nothing to hide, so only the label is reset and a toast
                // asks for the answer first.
                if (qoneList.get(qoneList.size() - 1).getAns().equals("")) {
                    visibility.setText(context.getResources().getString(R.string.hide));
                    Toast.makeText(context, "First enter the movie name", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!tempMovieName.trim().equals("")) {
                    if (qoneList.get(qoneList.size() - 1).getAns().contains("*"))
                        qoneList.get(qoneList.size() - 1).setAns(tempMovieName);
                    tempMovieName = "";
                    visibility.setText(context.getResources().getString(R.string.hide));
                } else {
                    visibility.setText(context.getResources().getString(R.string.show));
                    tempMovieName = qoneList.get(qoneList.size() - 1).getAns();
                    qoneList.get(qoneList.size() - 1).setAns("******");
                }
                setAnswer(f1txt, cssVariant);
            });
        }

        edtBlank.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // For type 1 every edit rebuilds the true/false statement of the blank in focus
                // with the typed text, through updateLay.
                if (writingBlkType == 1) {
                    updateLay(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit caused by navigation arrives with tap set and is skipped once, so moving
                // between blanks never rewrites an answer.
                if (!tap) {
                    if (writingBlkType == 2) {
                        // Typing into the last blank drops any stashed name, so the toggle starts
                        // again from the hide state.
                        if (selblank == (qoneList.size() - 1)) {
                            tempMovieName = "";
                            visibility.setText(context.getResources().getString(R.string.hide));
                        }
                    }
                    // The trimmed text is written to both qoneList and answerArray[p] at the blank
                    // in focus, then the sentence is redrawn so the new answer appears inline.
                    qoneList.get(selblank).setAns(s.toString().trim());
                    try {
                        current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                put(selblank, s.toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setAnswer(f1txt, cssVariant);
                } else {
                    tap = false;
                }
            }
        });

        // Moves back one blank and stops at the first; tap is set because the setText below would
        // otherwise be saved as an edit.
        prevWriting.setOnClickListener(view -> {
            if (selblank != 0) {
                selblank--;
            }
            tap = true;
            edtBlank.setText(qoneList.get(selblank).getAns());
            edtBlank.setSelection(qoneList.get(selblank).getAns().length());
            setAnswer(f1txt, cssVariant);
        });

        // Moving forward is refused while the current blank is empty. On the last blank the index
        // stays put and the field is just reloaded with its answer.
        nextWriting.setOnClickListener(view -> {
            tap = true;
            if (selblank < qoneList.size() - 1) {
                if (qoneList.get(selblank).getAns().equals("")) {
                    Toast.makeText(context, "Oops! You missed a gap!", Toast.LENGTH_SHORT).show();
                    tap = false;
                    return;
                }

                selblank++;

                if (qoneList.get(selblank).getAns().equals("")) {
                    edtBlank.getText().clear();
                }
            }

            edtBlank.setText(qoneList.get(selblank).getAns());
            edtBlank.setSelection(qoneList.get(selblank).getAns().length());
            setAnswer(f1txt, cssVariant);


        });

        // A view can have only one parent, so the reused scroll view is emptied and detached from
        // whatever layout held it before being filled again.
        scrollView.removeAllViews();
        if (scrollView.getParent() != null) {
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
        }

        if (current_practice_data.getQuestiontype().equals("image_reading_no_blanks") ||
                current_practice_data.getQuestiontype().equals("image_reading_no_blanks_no_space")) {
            l.addView(imageView);
        }
        l.addView(v);
        l.addView(trueFalse);
        // The scroll view gets exactly one child, the content column l.
        scrollView.addView(l);

        z.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A zero height with weight 1 makes the
        // scroll area take all space left above the edit bar.
        LinearLayout.LayoutParams wrap_wrap = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams wrap_bottom = new LinearLayout.LayoutParams(-1, 0);
        wrap_bottom.weight = 1;
        z.addView(scrollView, wrap_bottom);
        if (!cssVariant.equals("checking")) {
            z.addView(edtPrevNextView, wrap_wrap);
        }
        return z;
    }

    /**
     * Builds the true/false statement for the blank in focus from the template at
     * answerArray[2][selblank], with the typed text inserted in bold before its "@@", then
     * rebuilds the true/false list from answerArray[1].
     */
    private void updateLay(String ans) {
        try {
            // The template's "question" must contain "@@", because both halves of its split are
            // read. For "She @@ here" and answer "is" the result is "She " + bold "is" + "@@
            // here"; an empty answer inserts dots instead.
            JSONObject jsonObject = current_practise_raw_data.getAnswerArray().getJSONArray(2).getJSONObject(selblank);
            String qiuestion;
            if (!ans.trim().isEmpty())
                qiuestion = jsonObject.getString("question").split("@@")[0] + "<b><font color='#264B82'>" + ans.trim() + "</font></b>" + "@@" + jsonObject.getString("question").split("@@")[1];
            else
                qiuestion = jsonObject.getString("question").split("@@")[0] + "<b><font color='#264B82'> ........ </font></b>" + "@@" + jsonObject.getString("question").split("@@")[1];

            JSONObject object = new JSONObject();
            object.put("question", qiuestion);

            // With no answerArray[1] yet, a new array is created holding this entry at selblank;
            // JSONArray.put(index) pads the earlier indices with null.
            if (current_practise_raw_data.getAnswerArray().isNull(1)) {
                object.put("true_false", jsonObject.getInt("true_false"));
                JSONArray optionarray = new JSONArray();
                optionarray.put(selblank, object);
                current_practise_raw_data.getAnswerArray().put(1, optionarray);
            } else {
                // A choice the learner already made for this statement is kept, and only a new
                // entry takes the template's true_false value.
                if (current_practise_raw_data.getAnswerArray().getJSONArray(1).isNull(selblank)) {
                    object.put("true_false", jsonObject.getInt("true_false"));
                } else {
                    object.put("true_false", current_practise_raw_data.getAnswerArray().getJSONArray(1)
                            .getJSONObject(selblank).getInt("true_false"));
                }
                current_practise_raw_data.getAnswerArray().getJSONArray(1).put(selblank, object);
            }

            // The list is recreated on every keystroke and always in "testing" mode, so its
            // choices stay editable.
            try {
                String[] btn = {"True", "False"};
                true_false_adapter = new True_False_Adapter(context, current_practise_raw_data.getAnswerArray().
                        getJSONArray(1),
                        0, 1, 0, btn, 0, new ArrayList<JSONArray>(), "testing", ps, aArray -> {
                    try {
                        current_practise_raw_data.getAnswerArray().put(1, aArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                recycler_one.setAdapter(true_false_adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills qoneList with one entry per blank, reading saved answers from answerArray[p] when that
     * array has entries and otherwise seeding it with one empty string per blank, then draws the
     * sentence.
     */
    private void setNoblanksData(String question, int p, TextView txt, String cssVariant) {
        if (splitArray != null)
            splitArray = null;

        qoneList = new ArrayList<>();
        splitArray = question.split("@@");

        try {
            // Saved answers are read by blank index; an index missing from the array throws and
            // that blank falls back to an empty answer, so qoneList always ends with one entry per
            // blank.
            if (current_practise_raw_data.getAnswerArray().length() > 0) {
                if (current_practise_raw_data.getAnswerArray().getJSONArray(p).length() != 0) {
                    for (int i = 0; i < splitArray.length - 1; i++) {
                        try {
                            qoneList.add(new Ans_Data(current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                    getString(i), String.valueOf(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            qoneList.add(new Ans_Data("", String.valueOf(i)));
                        }
                    }
                } else {
                    // For an empty answer array, each blank gets an empty string appended to it,
                    // which gives answerArray[p] exactly one slot per blank.
                    for (int i = 0; i < splitArray.length - 1; i++) {
                        try {
                            current_practise_raw_data.getAnswerArray().getJSONArray(p).put("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        qoneList.add(new Ans_Data("", String.valueOf(i)));
                    }
                }
            } else {
                for (int i = 0; i < splitArray.length - 1; i++) {
                    try {
                        current_practise_raw_data.getAnswerArray().getJSONArray(p).put("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    qoneList.add(new Ans_Data("", String.valueOf(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setAnswer(txt, cssVariant);
    }

    /**
     * Rebuilds the sentence from splitArray and qoneList: segment 0, then each blank k followed by
     * segment k+1. For "I @@ a @@." with answers "am" and "", selblank 0 and testing, the result
     * is "I " + bold " am " + " a " + plain " _____ " + ".".
     */
    private void setAnswer(TextView textView, String cssVariant) {
        String s = "";
        // The two no_space types put nothing around a blank; every other type pads each side with
        // one space.
        if (current_practice_data.getQuestiontype().toLowerCase().equals("reading_no_blanks_no_space") ||
                current_practice_data.getQuestiontype().toLowerCase().equals("image_reading_no_blanks_no_space"))
            s = "";
        else
            s = " ";
        for (int i = 0; i < splitArray.length; i++) {
            if (i != 0) {
                if ((qoneList.get(i - 1).getAns().trim()).equals("")) {
                    // The blank in focus is always drawn bold in the highlight colour, whether
                    // empty or filled.
                    if ((i - 1) == selblank) {
                        newQ += "<b><font color='#264B82'>" + s + "_____" + s + "</font></b>" + splitArray[i];
                    } else {
                        // In checking every empty blank is bold; elsewhere empty blanks outside
                        // focus are plain.
                        if (cssVariant.equals("checking")) {
                            newQ += "<b><font color='#E65100'>" + s + "_____" + s + "</font></b>" + splitArray[i];
                        } else {
                            newQ += "<font color='#E65100'>" + s + "_____" + s + "</font>" + splitArray[i];
                        }
                    }
                } else {
                    if ((i - 1) == selblank) {
                        newQ += "<b><font color='#264B82'>" + s + qoneList.get(i - 1).getAns() + s + "</font></b>" + splitArray[i];
                    } else {
                        if (cssVariant.equals("checking")) {
                            // Automated marking colours a filled blank by comparing it, trimmed,
                            // with the correct answer of the same index. Other checking views use
                            // a single colour for every filled blank.
                            if (corAnswer != null && corAnswer.length != 0 && current_practice_data.getMarkingmethod().equals("automated")) {
                                if (corAnswer[i - 1].trim().equals(qoneList.get(i - 1).getAns().trim())) {
                                    newQ += "<b><font color='#264B82'>" + s + qoneList.get(i - 1).getAns() + s + "</font></b>" + splitArray[i];
                                } else {
                                    newQ += "<b><font color='#E65100'>" + s + qoneList.get(i - 1).getAns() + s + "</font></b>" + splitArray[i];
                                }
                            } else {
                                newQ += "<b><font color='#339493'>" + s + qoneList.get(i - 1).getAns() + s + "</font></b>" + splitArray[i];
                            }
                        } else {
                            newQ += "<font color='#E65100'>" + s + qoneList.get(i - 1).getAns() + s + "</font>" + splitArray[i];
                        }
                    }
                }
            } else {
                newQ = splitArray[i];
            }
        }
        // Newlines become line-break tags before the text goes through Utils.getHtmlText.
        textView.setText(Utils.getHtmlText(newQ.replaceAll("\n", "<br>")));
    }
    //endregion


    //region  :  Writing Single Answer

    public View getWritingView(int p, String question, boolean ansEnable, String cssVariant) {

        // Single free-text answer stored at answerArray[p][0]; the field is disabled when
        // ansEnable is false or in checking.
        v = LayoutInflater.from(context).inflate(R.layout.writing_lay, null);
        f1txt = v.findViewById(R.id.writing_que);
        edtBlank = v.findViewById(R.id.writing_ans);
        edtBlank.setEnabled(ansEnable);
        if (cssVariant.equals("checking")) {
            edtBlank.setEnabled(false);
        }
        // Blank markers are removed and newlines become line-break tags, since this view has no
        // gaps; an empty question hides its text view.
        if (question.contains("@@")) {
            question = question.replaceAll("@@", "");
        }
        if (question.contains("\n")) {
            question = question.replaceAll("\n", "<br>");
        }
        if (question.trim().equals("")) {
            f1txt.setVisibility(View.GONE);
        }
        f1txt.setText(Utils.getHtmlText(question));

        // The saved answer is restored with line-break tags turned back into newlines, literal
        // backslash-r sequences removed and literal backslash-n sequences replaced by the platform
        // line separator.
        if (current_practise_raw_data.getAnswerArray().length() != 0) {
            try {
                edtBlank.setText(current_practise_raw_data.getAnswerArray().getJSONArray(p).
                        getString(0).replaceAll("<br>", "\n").
                        replace("\\r", "").replace("\\n", Objects.requireNonNull(System.getProperty("line.separator"))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        edtBlank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change overwrites answerArray[p][0] with the trimmed text; a missing
                // answerArray[p] is printed and the edit is not saved.
                try {
                    current_practise_raw_data.getAnswerArray().getJSONArray(p).
                            put(0, s.toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }

    //endregion


    //region  :  View Content of URL
    private void showContentOfURL(String url) {
        // Full-screen dialog without a title that the back key cannot close; only the close card
        // dismisses it.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!url.startsWith("http")) {
            url = "https://" + url;
        } else if (url.contains("http://")) {
            url = url.replace("http://", "https://");
        } else if (!url.contains("https://")) {
            url = "https://" + url;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ppt_viewer, null);
        WebView web = view.findViewById(R.id.web);
        progress = view.findViewById(R.id.progress);
        CardView close = view.findViewById(R.id.close_ppt_view);
        // The page is scaled to fit the screen width, JavaScript is allowed, and cache and history
        // are cleared before every load.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.setHorizontalScrollBarEnabled(false);
        // Callback keeps links inside this WebView and shows the progress bar stored in the shared
        // progress field while a page loads.
        web.setWebViewClient(new Callback());
        web.clearCache(true);
        web.clearHistory();
        web.loadUrl(url);
        close.setOnClickListener(closeView -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }
    //endregion


    //region  :  Upload URL
    public View getUploadURLview(int p, String cssVariant) {
        // Single URL answer stored at answerArray[p][0]; the view-content link starts hidden and
        // appears only in checking.
        v = LayoutInflater.from(context).inflate(R.layout.upload_url_lay, null);
        edtBlank = v.findViewById(R.id.urlEdt);
        tvViewContentURL = v.findViewById(R.id.tvViewContentURL);
        tvViewContentURL.setVisibility(View.GONE);
        if (cssVariant.equals("checking")) {
            edtBlank.setEnabled(false);
            tvViewContentURL.setVisibility(View.VISIBLE);
            tvViewContentURL.setOnClickListener(viewUrl -> {
                String url;
                try {
                    url = current_practise_raw_data.getAnswerArray().getJSONArray(p).getString(0)
                            .replaceAll("<br>", "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                    url = "";
                }
                showContentOfURL(url);
            });
        }

        // The saved URL is restored only when the answer array has entries.
        if (current_practise_raw_data.getAnswerArray().length() != 0) {
            try {
                edtBlank.setText(current_practise_raw_data.getAnswerArray().getJSONArray(p).getString(0)
                        .replaceAll("<br>", "\n"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        edtBlank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    current_practise_raw_data.getAnswerArray().getJSONArray(p).
                            put(0, s.toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }
    //endregion


    //region  :  Table
    public View getTableView(JSONArray Qlist, boolean isHeader, int headerPos, int tableType, int p,
                             boolean showHeader, String cssVariant) {
        // Renders the table at Qlist[p] through Raw_Column_Table_Adapter; its callback replaces
        // answerArray[p]. Any exception, not only JSON errors, leaves the view partly set up and
        // it is still returned.
        try {
            v = LayoutInflater.from(context).inflate(R.layout.lay_raw_column_table, null);
            recycler_one = v.findViewById(R.id.balnksRecycler);
            htxt1 = v.findViewById(R.id.htxt1);
            htxt2 = v.findViewById(R.id.htxt2);
            htxt3 = v.findViewById(R.id.htxt3);
            htxt4 = v.findViewById(R.id.htxt4);
            htxt5 = v.findViewById(R.id.htxt5);
            htxt6 = v.findViewById(R.id.htxt6);
            htxt7 = v.findViewById(R.id.htxt7);
            htxt8 = v.findViewById(R.id.htxt8);
            htxt9 = v.findViewById(R.id.htxt9);
            // Headers appear only when showHeader is true and the table is marked as having a
            // header or a header position is given.
            if ((isHeader || headerPos != -1) && showHeader) {
                // The column count is the number of keys in the first object of the first row. For
                // an object holding col_1, col_2 and col_3 the count is 3 and the first three
                // header cells are shown.
                setHeader(Qlist.getJSONArray(p).getJSONArray(0).getJSONObject(0).length(), Qlist, p);
            }
            recycler_one.setAdapter(new Raw_Column_Table_Adapter(context, Qlist.getJSONArray(p), isHeader,
                    headerPos, tableType, showHeader, cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
            recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    // Shows the header cells up to the given column count
    private void setHeader(int colCount, JSONArray Qlist, int p) {
        switch (colCount) {
            case 1:
                setheaderOfTable(htxt1, Qlist, p, "col_1");
                break;
            case 2:
                setHeader(1, Qlist, p);
                setheaderOfTable(htxt2, Qlist, p, "col_2");
                break;
            case 3:
                setHeader(2, Qlist, p);
                setheaderOfTable(htxt3, Qlist, p, "col_3");
                break;
            case 4:
                setHeader(3, Qlist, p);
                setheaderOfTable(htxt4, Qlist, p, "col_4");
                break;
            case 5:
                setHeader(4, Qlist, p);
                setheaderOfTable(htxt5, Qlist, p, "col_5");
                break;
            case 6:
                setHeader(5, Qlist, p);
                setheaderOfTable(htxt6, Qlist, p, "col_6");
                break;
            case 7:
                setHeader(6, Qlist, p);
                setheaderOfTable(htxt7, Qlist, p, "col_7");
                break;
            case 8:
                setHeader(7, Qlist, p);
                setheaderOfTable(htxt8, Qlist, p, "col_8");
                break;
            case 9:
                setHeader(8, Qlist, p);
                setheaderOfTable(htxt9, Qlist, p, "col_9");
                break;
            default:
                break;
        }
    }

    /**
     * Makes the header cell visible before reading its key, so a missing key leaves a visible but
     * empty cell.
     */
    private void setheaderOfTable(TextView textView, JSONArray Qlist, int p, String key) {
        textView.setVisibility(View.VISIBLE);
        try {
            textView.setText(Utils.getHtmlText(Qlist.getJSONArray(p).getJSONArray(0).getJSONObject(0).getString(key)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion


    //region  :  Writing Lines
    public View getWritingLinesView(ArrayList<String> hint, JSONArray Qlist, int p, String cssVariant) {
        // Renders the lines of Qlist[p] with the given hints; the adapter's callback replaces
        // answerArray[p].
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);
        try {
            recycler_one.setAdapter(new Writing_lines_adapter(context, hint, cssVariant,
                    Qlist.getJSONArray(p), aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region :  File Path and Multi (Listening and Speaking)

    public static boolean isExternalStorageDocument(Uri uri) {
        // Each of these helpers compares the URI authority with one fixed provider authority; a
        // null authority gives false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Resolves a picked URI to a file system path, or returns null when no path can be found.
     * Document URIs are first mapped to a provider query, then content URIs are queried for their
     * data column and file URIs return their path.
     */
    public String getFilePath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs need API 19 or newer; other URIs skip straight to the scheme checks below.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split at ":". For "primary:Music/a.mp3" the result is the
                // external storage directory plus "/Music/a.mp3"; the part before the colon is not
                // used.
                final String[] split = docId.split(":");

                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id must parse as a long; any other id finds no path.
                try {
                    // A numeric download id is turned into a public downloads content URI, which
                    // the content query below then reads.
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // For "image:42" the query runs on the external images table with "_id=?" and
                // "42". A type other than image, video or audio keeps the document URI but still
                // sets the selection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A Google Photos URI returns its last path segment instead of being queried.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Only the first row's data column is read. A missing column, a null cursor or any
                // other exception is printed and ends in null.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Question-by-question listening with a recording for each item. The view resets its state,
     * downloads every question audio to local storage behind a progress dialog, then lets the
     * learner play each question and record an answer, with prev and next moving between items.
     */
    public View getMultiListeningSpeakingView(String css, JSONArray questionArray) {
        v = LayoutInflater.from(context).inflate(R.layout.multi_listening_speaking_view, null);
        connectionDetector = new ConnectionDetector(context);
        progDialog = new ProgDialog(context);
        playQ_btn = v.findViewById(R.id.playbtn);
        playQ_Gif = v.findViewById(R.id.playgif);
        q_Seekbar = v.findViewById(R.id.mediaplayerseekbar);
        q_Seekbar.setEnabled(false);
        timeTxtLs = v.findViewById(R.id.timeTxt);
        recordA_btn = v.findViewById(R.id.record);
        recordA_Gif = v.findViewById(R.id.recordgif);
        stopBtn = v.findViewById(R.id.pause_recording);
        pausebtn = v.findViewById(R.id.pausebtn);
        timeTxtRec = v.findViewById(R.id.timeTxt_Rec);
        recordA_Seekbar = v.findViewById(R.id.recordseekbar);
        recordA_Seekbar.setEnabled(false);
        recordA = v.findViewById(R.id.firstRec);
        nextQ = v.findViewById(R.id.next);
        // Navigation starts on the first question: next is enabled, prev is dimmed and disabled.
        nextQ.setAlpha(1.0f);
        nextQ.setEnabled(true);
        prevQ = v.findViewById(R.id.prev);
        prevQ.setAlpha(0.5f);
        prevQ.setEnabled(false);
        qNum_Txt = v.findViewById(R.id.txt);
        textTimer = v.findViewById(R.id.txtMin);
        barTimer = v.findViewById(R.id.barTimer);
        nxtTxt = v.findViewById(R.id.nexttxt);
        timerCard = v.findViewById(R.id.timerRel);
        timerCard.setVisibility(View.GONE);
        // selQ and the play count start at 0 so the first question can be played again.
        listeningQlist = questionArray;
        selQ = 0;
        i = 0;
        // initialize stops any audio and sets the record button from the saved state of question 0
        // before the downloads begin.
        initialize(css);
        listeningQlistNew = new JSONArray();
        countDownload = 0;
        // The dialog stays up until startDownload's chain has handled every URL.
        progDialog.ProgressDialogStart();
        startDownload();
        qNum_Txt.setText(String.valueOf(selQ + 1));


        // sendAnswer is called with 0 for next and 1 for prev; it only moves the index and
        // refreshes the controls.
        nextQ.setOnClickListener(next -> {
            sendAnswer(css, 0);
        });

        prevQ.setOnClickListener(prev -> {
            sendAnswer(css, 1);
        });
        playQ_btn.setOnClickListener(playImg -> {
            // The network is checked before every play, even when a downloaded copy will be used.
            if (connectionDetector.isNetworkAvailable()) {
                // Taps are ignored once i reaches 2. In testing each play adds one, so a question
                // plays at most twice; in other variants i stays 0 and play is unlimited.
                if (i < 2) {
                    if (listeningQlist.length() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (ra.isRecording) {
                                ra.stopRecording();
                            }
                            audioPath = "";

                            // The downloaded copy is used when one exists at this index and is not
                            // empty; a failed download left "" there, so the original URL is
                            // played instead.
                            if (listeningQlistNew.length() > selQ) {
                                if (listeningQlistNew.getString(selQ).isEmpty()) {
                                    audioPath = listeningQlist.getString(selQ);
                                } else {
                                    audioPath = listeningQlistNew.getString(selQ);
                                }
                            } else {
                                audioPath = listeningQlist.getString(selQ);
                            }

                            if (!audioPath.trim().isEmpty()) {
                                if (css.equals("testing")) {
                                    i++;
                                }
                                playQ_btn.setImageResource(R.drawable.loading_gif);
                                playQ_btn.setEnabled(false);
                                recordA_btn.setEnabled(false);
                                // After 600 ms the player is cleared and the chosen audio starts
                                // from 0, with record disabled while it plays.
                                new Handler().postDelayed(() -> {
                                    ps.clearMediaPlayer();
                                    ps.playSong(0, timeTxtLs, playQ_btn, audioPath, q_Seekbar, false, mp -> {
                                        playQ_Gif.setVisibility(View.GONE);
                                        playQ_btn.setVisibility(View.VISIBLE);
                                        playQ_btn.setImageResource(R.drawable.play);
                                        // In testing, a finished play starts the next one after
                                        // 1400 ms until two plays are done; then play is dimmed
                                        // and recording starts on its own unless one is already
                                        // running. Other variants just re-enable both buttons.
                                        if (css.equals("testing")) {
                                            if (i < 2) {
                                                new Handler().postDelayed(() -> {
                                                    playQ_btn.performClick();
                                                }, 1400);
                                            } else {
                                                playQ_btn.setAlpha(0.5F);
                                                playQ_btn.setImageResource(R.drawable.play);
                                                if (!ra.isRecording) {
                                                    recordA_btn.setAlpha(1.0f);
                                                    recordA_btn.performClick();
                                                }
                                            }
                                        } else {
                                            playQ_btn.setEnabled(true);
                                            recordA_btn.setEnabled(true);
                                        }
                                    }, () -> {
                                        // The second callback to playSong shows the playing
                                        // animation.
                                        playQ_Gif.setVisibility(View.VISIBLE);
                                    });
                                }, 600);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                connectionDetector.error_Dialog();
            }
        });

        recordA_btn.setOnClickListener(recordA -> {
            try {
                // With no answer entry for this question, recording is refused with a toast.
                if (aArray.length() <= selQ) {
                    Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonObject = aArray.getJSONObject(selQ);
                // A question not yet recorded starts a 300-second recording with a matching
                // countdown bar, after stopping any playback.
                if (!jsonObject.getBoolean("recorded")) {

                    if (ps.isPlay) {
                        ps.clearMediaPlayer();
                    }

                    recordA_btn.setEnabled(false);
                    recordA_btn.setVisibility(View.GONE);
                    recordA_Gif.setVisibility(View.VISIBLE);
                    stopBtn.setVisibility(View.VISIBLE);

                    startTimer(300);
                    ra.recordAudio(timeTxtRec, 300, path -> {
                        recordA_Gif.setVisibility(View.GONE);
                        recordA_btn.setVisibility(View.VISIBLE);
                        recordA_btn.setEnabled(true);
                        recordA_btn.setImageResource(R.drawable.play);

                        // CountDownTimer.cancel does not call onFinish, so it is called by hand to
                        // reset and hide the timer card.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }

                        try {
                            // The recording path and the recorded flag go into this question's
                            // object, which is put back into aArray and stored as answerArray[0].
                            jsonObject.put("path", path).put("recorded", true);
                            aArray.put(selQ, jsonObject);
                            current_practise_raw_data.getAnswerArray().put(0, aArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
                } else {
                    // A recorded but not yet played answer is played back, or resumed when it was
                    // paused.
                    if (!jsonObject.getBoolean("played")) {
                        if (!jsonObject.getString("path").trim().isEmpty()) {
                            if (ps.isPlay && ps.isPause) {
                                pausebtn.setVisibility(View.VISIBLE);
                                pausebtn.setImageResource(R.drawable.pause);
                                pausebtn.setEnabled(true);
                                recordA_btn.setVisibility(View.GONE);
                                ps.resumeSong();
                            } else {
                                pausebtn.setImageResource(R.drawable.pause);
                                try {
                                    ps.clearMediaPlayer();
                                    ps.playSong(0, timeTxtRec, recordA_btn, jsonObject.getString("path"), recordA_Seekbar, false, mp -> {
                                        pausebtn.setVisibility(View.GONE);
                                        recordA_btn.setVisibility(View.VISIBLE);
                                        recordA_btn.setEnabled(true);
                                        recordA_btn.setImageResource(R.drawable.play);
                                    }, () -> {
                                        pausebtn.setVisibility(View.VISIBLE);
                                        pausebtn.setEnabled(true);
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else
                            Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                    } else {
                        // A played recording leaves the button dimmed and disabled.
                        recordA_btn.setImageResource(R.drawable.play);
                        recordA_Gif.setVisibility(View.GONE);
                        recordA_btn.setVisibility(View.VISIBLE);
                        recordA_btn.setEnabled(false);
                        recordA_btn.setAlpha(0.4f);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Stops the countdown, resets the recording time, then clears playback if it is running,
        // otherwise stops any recording.
        stopBtn.setOnClickListener(recordGiffAction -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            timeTxtRec.setText("00:00");
            if (ps.isPlay)
                ps.clearMediaPlayer();
            else if (ra.isRecording)
                ra.stopRecording();
            else
                ps.clearMediaPlayer();
        });

        recordA_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Math.ceil(progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking applies only to the public mediaPlayer field, and only while it is set
                // and playing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        pausebtn.setOnClickListener(pausebtn -> {
            if (ps.isPlay && !ps.isPause) {
                pausebtn.setVisibility(View.GONE);
                recordA_btn.setVisibility(View.VISIBLE);
                recordA_btn.setEnabled(true);
                recordA_btn.setImageResource(R.drawable.play);
                ps.pauseSong();
            } else
                ps.clearMediaPlayer();
        });
        return v;
    }

    /**
     * type 0 moves to the next question and 1 to the previous one, staying within the list; each
     * move resets the play count so the new question can be played twice.
     */
    private void sendAnswer(String cssVariant, int type) {
        if (type == 0) {
            if (selQ < listeningQlist.length() - 1) {
                i = 0;
                selQ++;
                qNum_Txt.setText(String.valueOf((selQ + 1)));
            }
        } else {
            if (selQ != 0) {
                i = 0;
                selQ--;
                qNum_Txt.setText(String.valueOf((selQ + 1)));
            }
        }
        // initialize runs even when the index did not move, which stops any audio and reloads the
        // buttons for the current question.
        initialize(cssVariant);
        // The first check wins, so with a single question prev is disabled while next stays
        // enabled, and a tap on next leaves selQ at 0.
        if (selQ == 0) {
            prevQ.setAlpha(0.5f);
            prevQ.setEnabled(false);
            nextQ.setAlpha(1.0F);
            nextQ.setEnabled(true);
        } else if (selQ == (listeningQlist.length() - 1)) {
            prevQ.setAlpha(1.0F);
            prevQ.setEnabled(true);
            nextQ.setAlpha(0.5f);
            nextQ.setEnabled(false);
        } else {
            prevQ.setAlpha(1.0F);
            prevQ.setEnabled(true);
            nextQ.setAlpha(1.0f);
            nextQ.setEnabled(true);
        }
    }

    /**
     * Handles listeningQlist one URL at a time, starting at countDownload. An existing local file
     * is recorded in listeningQlistNew at once; otherwise DownloadFileAsync fetches it and calls
     * back here. The chain ends, closing the dialog, when both lists have the same length.
     */
    private void startDownload() {
        try {
            // The file name is the last path segment, so ".../audio/q1.mp3" is stored as q1.mp3
            // and two URLs ending in the same name share one file.
            String str = listeningQlist.getString(countDownload);
            String[] separate = str.split("/");
            String title;
            title = separate[separate.length - 1];
            // The files live in a dot-prefixed folder under external storage, created on first
            // use.
            File file = new File(Environment.getExternalStorageDirectory(), ".IEUK/Audio");
            if (!file.exists()) {
                file.mkdirs();
            }
            File myFile = new File(file, title);
            if (myFile.exists()) {
                listeningQlistNew.put(myFile.getPath());
                countDownload++;
                if (listeningQlistNew.length() != listeningQlist.length()) {
                    // The chain continues through recursion here and through onPostExecute for
                    // downloads, so calls follow strictly one after another.
                    startDownload();
                } else {
                    progDialog.ProgressDialogStop();
                }
            } else {
                new DownloadFileAsync().execute(listeningQlist.getString(countDownload));
            }
        } catch (JSONException e) {
            // A JSON error, such as an empty list, ends the chain and closes the dialog without
            // filling listeningQlistNew.
            e.printStackTrace();
            progDialog.ProgressDialogStop();
        }

    }

    /**
     * Downloads one URL into the shared audio folder in the background and reports success to
     * onPostExecute.
     */
    class DownloadFileAsync extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... aurl) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), ".IEUK/Audio");
                if (!file.exists()) {
                    file.mkdirs();
                }
                URL url = new URL(aurl[0]);
                String[] separate = aurl[0].split("/");
                String title = "";
                title = separate[separate.length - 1];
                File finalFile = new File(file, title);
                tempPath = finalFile.getPath();

                // Both streams are closed by try-with-resources. A failed copy deletes the partial
                // file and rethrows to the outer catch, which returns false.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(finalFile)) {

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                } catch (Exception e) {
                    finalFile.delete();
                    throw e;
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * Runs on the main thread. A success appends tempPath and a failure appends "", so
         * listeningQlistNew keeps one entry per question at the same index.
         */
        @Override
        protected void onPostExecute(Boolean unused) {
            if (unused) {
                listeningQlistNew.put(tempPath);
            } else {
                listeningQlistNew.put("");
            }
            countDownload++;
            Timber.d("hello : " + tempPath);
            if (listeningQlistNew.length() != listeningQlist.length()) {
                startDownload();
            } else {
                progDialog.ProgressDialogStop();
            }
        }
    }

    /**
     * Counts down time seconds, ticking every 500 ms. With time 300 and 299,600 ms left, millis is
     * 299, the bar shows 1 and the text reads "04:59".
     */
    private void startTimer(int time) {
        barTimer.setMax(time);
        longone = 0;
        timerCard.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(time * 1000, 500) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished / 1000;
                barTimer.setProgress(time - (int) millis);
                textTimer.setText(String.format("%02d", (millis / 60))
                        + ":" + String.format("%02d", (millis % 60)));
            }

            // onFinish resets the bar and the text, hides the card and drops the reference so the
            // stop and record handlers see no running timer.
            public void onFinish() {
                barTimer.setProgress(0);
                textTimer.setText("00:00");
                timerCard.setVisibility(View.GONE);
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Stops any playback or recording and resets every control of the multi listening view, then
     * sets the record button from the saved flags of question selQ.
     */
    private void initialize(String cssVariant) {
        if (ps.isPlay)
            ps.clearMediaPlayer();
        else if (ra.isRecording)
            ra.stopRecording();
        else
            ps.clearMediaPlayer();
        recordA.setVisibility(View.VISIBLE);
        playQ_btn.setImageResource(R.drawable.play);
        playQ_btn.setEnabled(true);
        playQ_Gif.setVisibility(View.GONE);
        recordA_Gif.setVisibility(View.GONE);
        recordA_Gif.setEnabled(false);
        q_Seekbar.setProgress(0);
        recordA_Seekbar.setProgress(0);
        pausebtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
        timeTxtRec.setText("00:00");
        timeTxtLs.setText("00:00");
        recordA_btn.setImageResource(R.drawable.mic);
        recordA_btn.setVisibility(View.VISIBLE);
        // Checking enables record at once; other variants disable and dim it here, but the flag
        // checks below run last and can enable it again.
        if (cssVariant.equals("checking")) {
            recordA_btn.setEnabled(true);
        } else {
            recordA_btn.setEnabled(false);
            recordA_btn.setAlpha(0.5f);
            playQ_btn.setAlpha(1.0f);
        }

        recordA_Gif.setImageResource(R.drawable.voice_rec);

        try {
            // answerArray[0] is read again on every call so aArray follows the stored answers.
            aArray = current_practise_raw_data.getAnswerArray().getJSONArray(0);
            if (aArray.length() > selQ) {
                JSONObject jsonObject = aArray.getJSONObject(selQ);
                try {
                    // Not recorded shows the microphone, recorded but not played shows play, and
                    // played shows play dimmed.
                    if (!jsonObject.getBoolean("recorded")) {
                        recordA_Gif.setVisibility(View.GONE);
                        recordA_btn.setEnabled(true);
                        recordA_btn.setVisibility(View.VISIBLE);
                        recordA_btn.setImageResource(R.drawable.mic);
                    } else {
                        if (!jsonObject.getBoolean("played")) {
                            recordA_Gif.setVisibility(View.GONE);
                            recordA_btn.setVisibility(View.VISIBLE);
                            recordA_btn.setEnabled(true);
                            recordA_btn.setImageResource(R.drawable.play);
                        } else {
                            recordA_Gif.setVisibility(View.GONE);
                            recordA_btn.setVisibility(View.VISIBLE);
                            recordA_btn.setImageResource(R.drawable.play);
                            recordA_btn.setAlpha(0.4f);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A question with no answer entry still gets an enabled play icon; tapping it hits
                // the length check in the record handler and shows the no-audio toast.
                recordA_Gif.setVisibility(View.GONE);
                recordA_btn.setVisibility(View.VISIBLE);
                recordA_btn.setEnabled(true);
                recordA_btn.setImageResource(R.drawable.play);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion


    //region  :   Reading and Blanks
    public View getReadingBlanksView(String question, int which_type, int p, int editable, String cssVariant) {
        LinearLayout g = new LinearLayout(context);
        LinearLayout l = new LinearLayout(context);
        g.setOrientation(LinearLayout.VERTICAL);
        l.setOrientation(LinearLayout.VERTICAL);
        // The cursor starts at the first blank and correct answers from an earlier view are
        // dropped.
        selblank = 0;
        View edtPrevNextView = null;
        corAnswer = null;
        View imageView = new View(context);

        try {
            v = LayoutInflater.from(context).inflate(R.layout.reading_total_blanks_lay, null);
            recycleWithPRevNext = LayoutInflater.from(context).inflate(R.layout.recycle_with_prev_next, null);
            f1txt = v.findViewById(R.id.readingTxt);
            prevWriting = recycleWithPRevNext.findViewById(R.id.prevCard);
            nextWriting = recycleWithPRevNext.findViewById(R.id.nextCard);
            recycler_one =  recycleWithPRevNext.findViewById(R.id.optionRecycler);
            recycler_one.setNestedScrollingEnabled(false);
            if (cssVariant.equals("checking")) {
                if (current_practise_raw_data.getCorrect_answer() != null) {
                    if (!current_practise_raw_data.getCorrect_answer().equals("") &&
                            !current_practise_raw_data.getCorrect_answer().equals("null")) {
                        corAnswer = current_practise_raw_data.getCorrect_answer().split(";");
                    }
                }
            }

            // An empty question argument falls back to the raw data's question text.
            if (question.isEmpty()) {
                question = current_practise_raw_data.getQuestion();
            }

            // For the image type the image URL is read from answerArray[p + 1] as a string.
            if (current_practice_data.getQuestiontype().equals("image_reading_total_blanks")) {
                try {
                    if (!current_practise_raw_data.getAnswerArray().getString(p + 1).trim().isEmpty()) {
                        imageView = getSingleImageview(current_practise_raw_data.getAnswerArray().getString(p + 1).trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // String.split drops trailing empty strings, so a question ending in "@@" would lose
            // its last blank: "Fill @@" splits to one part and no blank, but "Fill @@\n" splits to
            // two parts and one blank. The check reads the last two characters, so the question
            // needs at least two.
            if (question.substring(question.length() - 2).equals("@@"))
                question = question + "\n";

            if (question.contains("\n")) {
                question = question.replaceAll("\n", "<br/>");
            }

            if (which_type == 0) {
                // Options for the blank in focus come from the temp list at the same index, and
                // the adapter marks the saved ans_pos of that blank.
                ArrayList<String> optionArray = getListFromJArray(current_practise_raw_data.
                        getPracticeSubData().getTempJSONArrayList(), selblank);
                recycler_one.setAdapter(new Reading_total_blanks_adapter(optionArray, context,
                        current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                getJSONObject(selblank).getInt("ans_pos"), which_type, (sel_position, option_value, blank_type) ->
                        onchangeReadingBlanksData(sel_position, option_value, blank_type, p, editable, 0)));
                recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else {

                // The shared grid takes as many columns as getSpanCount gives, but never more than
                // there are words.
                int totalCol = getSpanCount();

                if (totalCol > current_practise_raw_data.getPracticeSubData().getfList().size()) {
                    totalCol = current_practise_raw_data.getPracticeSubData().getfList().size();
                }

                recycler_one.setAdapter(new Reading_total_blanks_adapter(current_practise_raw_data.
                        getPracticeSubData().getfList(), context, totalCol, which_type, (sel_position, option_value, blank_type) ->
                        onchangeReadingBlanksData(sel_position, option_value, blank_type, p, editable, 0)));
                recycler_one.setLayoutManager(new GridLayoutManager(context, totalCol));
            }

            // Blocks a lone ";" just as the writing blanks field does.
            InputFilter filter = (source, start, end, dest, dstart, dend) -> {
                if (source != null && ";".contains("" + source)) {
                    return "";
                }
                return null;
            };
            if (cssVariant.equals("testing")) {
                // The text field exists only in testing with editable 1; its own prev and next
                // buttons move the blank cursor as the option bar's buttons do.
                if (editable == 1) {
                    edtPrevNextView = LayoutInflater.from(context).inflate(R.layout.edittext_with_prev_next, null);
                    edtPrevNextView.setId(View.generateViewId());
                    edtBlank = edtPrevNextView.findViewById(R.id.edtBlank);
                    prevWritingEx = edtPrevNextView.findViewById(R.id.prevCardWriting);
                    nextWritingEx = edtPrevNextView.findViewById(R.id.nextCardWriting);
                    edtBlank.setFilters(new InputFilter[]{filter});
                    edtBlank.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (!tap) {
                                // Typed text is saved through the same handler as an option tap,
                                // with call set to 1 so the field is not written back.
                                onchangeReadingBlanksData(selPos, s.toString().trim(), which_type, p, editable, 1);
                            } else {
                                tap = false;
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    prevWritingEx.setOnClickListener(view -> {
                        if (selblank != 0) {
                            selblank--;
                        }

                        tap = true;
                        // selPos is taken from the stored position of the new blank, so a later
                        // typed answer keeps that blank's option position.
                        selPos = Integer.parseInt(qoneList.get(selblank).getPos());
                        edtBlank.setText(qoneList.get(selblank).getAns());
                        edtBlank.setSelection(qoneList.get(selblank).getAns().length());
                        if (which_type == 0) {
                            try {
                                ArrayList<String> optionArray = getListFromJArray(current_practise_raw_data.
                                        getPracticeSubData().getTempJSONArrayList(), selblank);
                                recycler_one.setAdapter(new Reading_total_blanks_adapter(optionArray, context,
                                        current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                                getJSONObject(selblank).getInt("ans_pos"), which_type, (sel_position, option_value, blank_type) ->
                                        onchangeReadingBlanksData(sel_position, option_value, blank_type, p, editable, 0)));
                                recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        setAnswer(f1txt, cssVariant);
                    });

                    nextWritingEx.setOnClickListener(view -> {
                        tap = true;
                        // selPos is read from the blank being left, before the index moves.
                        selPos = Integer.parseInt(qoneList.get(selblank).getPos());
                        if (selblank < qoneList.size() - 1) {
                            // Moving forward is refused while the current blank is empty.
                            if (qoneList.get(selblank).getAns().equals("")) {
                                Toast.makeText(context, "Oops! You missed a gap!", Toast.LENGTH_SHORT).show();
                                tap = false;
                                return;
                            }

                            selblank++;

                            if (qoneList.get(selblank).getAns().equals("")) {
                                edtBlank.getText().clear();
                            }
                        }

                        // For per-blank options the option row is rebuilt for the blank now in
                        // focus.
                        if (which_type == 0) {
                            try {
                                ArrayList<String> optionArray = getListFromJArray(current_practise_raw_data.
                                        getPracticeSubData().getTempJSONArrayList(), selblank);
                                recycler_one.setAdapter(new Reading_total_blanks_adapter(optionArray, context,
                                        current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                                getJSONObject(selblank).getInt("ans_pos"), which_type, (sel_position, option_value, blank_type) ->
                                        onchangeReadingBlanksData(sel_position, option_value, blank_type, p, editable, 0)));
                                recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        edtBlank.setText(qoneList.get(selblank).getAns());
                        edtBlank.setSelection(qoneList.get(selblank).getAns().length());
                        setAnswer(f1txt, cssVariant);
                    });
                }
            }

            prevWriting.setOnClickListener(view -> {
                if (selblank != 0) {
                    selblank--;
                }

                // The field is updated only when it exists, which is when editable is 1.
                if (editable == 1) {
                    tap = true;
                    selPos = Integer.parseInt(qoneList.get(selblank).getPos());
                    edtBlank.setText(qoneList.get(selblank).getAns());
                    edtBlank.setSelection(qoneList.get(selblank).getAns().length());
                }

                if (which_type == 0) {
                    try {
                        ArrayList<String> optionArray = getListFromJArray(current_practise_raw_data.
                                getPracticeSubData().getTempJSONArrayList(), selblank);
                        recycler_one.setAdapter(new Reading_total_blanks_adapter(optionArray, context,
                                current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                        getJSONObject(selblank).getInt("ans_pos"), which_type, (sel_position, option_value, blank_type) ->
                                onchangeReadingBlanksData(sel_position, option_value, blank_type, p, editable, 0)));
                        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setAnswer(f1txt, cssVariant);
            });
            nextWriting.setOnClickListener(view -> {
                if (selblank < qoneList.size() - 1) {
                    // Moving forward is refused while the current blank is empty; on the last
                    // blank nothing moves but the options and sentence are redrawn.
                    if (qoneList.get(selblank).getAns().equals("")) {
                        Toast.makeText(context, "Oops! You missed a gap!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    selblank++;

                    if (editable == 1) {
                        tap = true;
                        selPos = Integer.parseInt(qoneList.get(selblank).getPos());
                        if (qoneList.get(selblank).getAns().equals("")) {
                            edtBlank.getText().clear();
                        }
                        edtBlank.setText(qoneList.get(selblank).getAns());
                        edtBlank.setSelection(qoneList.get(selblank).getAns().length());
                    }
                }

                if (which_type == 0) {
                    try {
                        ArrayList<String> optionArray = getListFromJArray(current_practise_raw_data.
                                getPracticeSubData().getTempJSONArrayList(), selblank);
                        recycler_one.setAdapter(new Reading_total_blanks_adapter(optionArray, context,
                                current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                        getJSONObject(selblank).getInt("ans_pos"), which_type, (sel_position, option_value, blank_type) ->
                                onchangeReadingBlanksData(sel_position, option_value, blank_type, p, editable, 0)));
                        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                setAnswer(f1txt, cssVariant);
            });
            // setQue builds qoneList from the answer array and draws the sentence; it sets
            // selblank again, -1 in checking.
            setQue(question, f1txt, current_practice_data.getQuestiontype().toLowerCase(), p, cssVariant);
        } catch (JSONException e) {
            // A JSON error drops the edit bar, so the view is returned without it.
            edtPrevNextView = null;
            e.printStackTrace();
        }

        // editable 1 wraps the content in the reused scroll view with the edit bar pinned below;
        // the image is added only in the other branch, where the plain column is returned.
        if (editable == 1) {
            scrollView.removeAllViews();
            if (scrollView.getParent() != null) {
                ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            }
            l.addView(v);
            scrollView.addView(l);
            g.removeAllViews();
            LinearLayout.LayoutParams wrap_wrap = new LinearLayout.LayoutParams(-1, -2);
            LinearLayout.LayoutParams wrap_bottom = new LinearLayout.LayoutParams(-1, 0);
            wrap_bottom.weight = 1;
            g.addView(scrollView, wrap_bottom);
            if (cssVariant.equals("testing") && edtPrevNextView != null)
                g.addView(edtPrevNextView, wrap_wrap);
        } else {
            if (current_practice_data.getQuestiontype().equals("image_reading_total_blanks")) {
                l.addView(imageView);
            }
            l.addView(v);
            g = l;
        }
        return g;
    }

    /**
     * Column count for the word grid from the word length: longer words get fewer columns. Length
     * 4 gives 7, 12 gives 4 and 20 gives 3.
     */
    private int getSpanCount() {
        int totalCol = 0;

        if (current_practise_raw_data.getPracticeSubData().getWordLength() > 16) {
            totalCol = 3;
        } else if (current_practise_raw_data.getPracticeSubData().getWordLength() < 10) {

            // Lengths 5 and 6 share 6 columns and 7 to 9 share 5; a length below 1 matches no case
            // and leaves 0.
            switch (current_practise_raw_data.getPracticeSubData().getWordLength()) {
                case 1:
                    totalCol = 10;
                    break;
                case 2:
                    totalCol = 9;
                    break;
                case 3:
                    totalCol = 8;
                    break;
                case 4:
                    totalCol = 7;
                    break;
                case 5:
                case 6:
                    totalCol = 6;
                    break;
                case 7:
                case 8:
                case 9:
                    totalCol = 5;
                    break;
            }
        } else {
            totalCol = 4;
        }

        return totalCol;
    }

    /**
     * Stores a chosen or typed answer for the blank in focus in qoneList and answerArray[p], then
     * redraws the sentence. call 0 comes from an option tap and copies the value into the text
     * field; call 1 comes from that field's watcher and never writes back, which would fire the
     * watcher again.
     */
    final void onchangeReadingBlanksData(int sel_position, String option_value, int which_type, int p, int editable, int call) {
        selPos = sel_position;
        qoneList.get(selblank).setPos(String.valueOf(sel_position));
        qoneList.get(selblank).setAns(option_value);
        if (editable == 1 && call == 0) {
            edtBlank.setText(qoneList.get(selblank).getAns());
            edtBlank.setSelection(qoneList.get(selblank).getAns().length());
        }
        try {
            // which_type 1 keeps plain strings per blank; other types keep an object with the
            // chosen position and text, and reuse the blank's existing object.
            if (which_type == 1) {
                current_practise_raw_data.getAnswerArray().getJSONArray(p).
                        put(selblank, option_value.trim());
            } else {
                JSONObject jsonObject = current_practise_raw_data.getAnswerArray().getJSONArray(p).
                        getJSONObject(selblank);
                jsonObject.put("ans_pos", sel_position);
                jsonObject.put("ans", option_value);
                current_practise_raw_data.getAnswerArray().getJSONArray(p).put(selblank, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The redraw always uses "testing", so the blank in focus is highlighted.
        setAnswer(f1txt, "testing");
    }

    /**
     * Splits the question at "@@" and fills qoneList with one entry per blank from answerArray[p],
     * seeding that array when it is empty.
     */
    private void setQue(String question, TextView textView, String quetype, int p, String cssVariant) {
        Q = "";
        newQ = "";
        if (cssVariant.equals("checking")) {
            selblank = -1;
        } else {
            selblank = 0;
        }

        Q = question;
        if (splitArray != null)
            splitArray = null;

        qoneList = new ArrayList<>();
        splitArray = Q.split("@@");

        try {
            boolean isObject = false;
            // These three types store each blank as an object holding ans and ans_pos; every other
            // type stores a plain string and uses the blank index as its position.
            if (quetype.equals("reading_blanks") || quetype.equals("reading_blanks_edit") ||
                    quetype.equals("reading_blank_listening")) {
                isObject = true;
            }

            if (current_practise_raw_data.getAnswerArray().getJSONArray(p).length() != 0) {
                for (int i = 0; i < splitArray.length - 1; i++) {
                    try {
                        if (isObject) {
                            qoneList.add(new Ans_Data(current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                    getJSONObject(i).getString("ans"), String.valueOf(current_practise_raw_data.
                                    getAnswerArray().getJSONArray(p).getJSONObject(i).getInt("ans_pos"))));
                        } else {
                            qoneList.add(new Ans_Data(current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                    getString(i), String.valueOf(i)));
                        }

                    } catch (JSONException e) {
                        // A blank whose saved entry cannot be read is skipped, so qoneList can end
                        // up shorter than the blank count.
                        e.printStackTrace();
                    }
                }
            } else {
                for (int i = 0; i < splitArray.length - 1; i++) {
                    if (isObject) {
                        try {
                            JSONObject object = new JSONObject();
                            // New object entries start with ans_pos -1 and an empty answer.
                            object.put("ans_pos", -1);
                            object.put("ans", "");
                            current_practise_raw_data.getAnswerArray().getJSONArray(p).put(object);
                            qoneList.add(new Ans_Data("", String.valueOf(-1)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            current_practise_raw_data.getAnswerArray().getJSONArray(p).put("");
                            qoneList.add(new Ans_Data("", String.valueOf(i)));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setAnswer(textView, cssVariant);
    }
    //endregion


    //region  : LIST FROM JSONARRAY

    private ArrayList<String> getListFromJArray(ArrayList<JSONArray> optionQue, int pos) {
        ArrayList<String> list = new ArrayList<>();
        if (optionQue.size() != 0) {
            JSONArray jsonArray = optionQue.get(pos);
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        list.add(jsonArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }
    //endregion


    //region:  Multi-choice Question
    public View getMultiChoiceQuestionView(int p, JSONArray Qlist, ArrayList<JSONArray> optionQue,
                                           String cssVariant, String[] array, String correct_ans,
                                           int mcq_refer, int score) {
        LinearLayout z = new LinearLayout(context);
        z.setOrientation(LinearLayout.VERTICAL);
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);
        View bottomView = null;
        if (cssVariant.equals("multi_choice_question_self_marking")) {
            bottomView = LayoutInflater.from(context).inflate(R.layout.multi_choice_self_marking, null);
            MaterialButton btnCheck = bottomView.findViewById(R.id.btnCheck);
            marksGained = bottomView.findViewById(R.id.marksGained);
            marksGained.setAnimationInterpolator(new OvershootInterpolator());
            marksGained.setCharacterLists(TickerUtils.provideNumberList());
            marksGained.setText("0");
            TextView totalMarks = bottomView.findViewById(R.id.totalMarks);

            // Total marks equal the number of entries in array.
            totalMarks.setText(String.valueOf(array.length));
            marksLay= bottomView.findViewById(R.id.marksLay);
            marksLay.setVisibility(View.GONE);

            btnCheck.setOnClickListener(v -> {
                // The check flag stays set on this instance, so later multiple-choice views it
                // builds start in checked state.
                check = true;
                multiple_choice_question_adapter.setCheck(check);
                multiple_choice_question_adapter.notifyDataSetChanged();
            });
        }

        try {
            multiple_choice_question_adapter = new multiple_choice_question_adapter(context, array,
                    Qlist.getJSONArray(p), optionQue, cssVariant, check, correct_ans, mcq_refer, score, (aArray, fragType, score1) -> {
                // fragType 0 saves the answer array; any other value reports a score, shows the
                // marks panel and updates the counter only when the score is not 0.
                if (fragType == 0) {
                    try {
                        current_practise_raw_data.getAnswerArray().put(p, aArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (score1 != 0) {
                        marksGained.setText(String.valueOf(score1));
                    }
                    marksLay.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setAdapter(multiple_choice_question_adapter);
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        if (cssVariant.equals("multi_choice_question_self_marking")) {
            z.addView(v);
            z.addView(bottomView);
            return z;
        }
        return v;
    }
    //endregion


    //region :  Only Text
    public View getOnlyTextView(String question) {
        // Shows the question text with newlines turned into line-break tags.
        v = LayoutInflater.from(context).inflate(R.layout.only_text_lay, null);
        TextView textView = v.findViewById(R.id.onlyTxt);
        textView.setText(Utils.getHtmlText(question.replaceAll("\n", "<br>").trim()));
        return v;
    }
    //endregion


    //region  : Listening and Speaking
    public View getListeingSpeakingView(String cssVariant) {
        selblank = 0;
        v = LayoutInflater.from(context).inflate(R.layout.listening_speaking_lay, null);
        f1txt = v.findViewById(R.id.queTxt);
        playQ_btn = v.findViewById(R.id.playBtnLs);
        pauseBtn = v.findViewById(R.id.pauseBtnLs);
        pauseSecond = v.findViewById(R.id.pauseBtnRec);
        recordBtn = v.findViewById(R.id.recordBtn);
        recordGif = v.findViewById(R.id.recordGif);
        playQ_Gif = v.findViewById(R.id.playGif);
        q_Seekbar = v.findViewById(R.id.qSeekbar);
        q_Seekbar.setEnabled(false);

        aseekbar = v.findViewById(R.id.aSeekbar);
        aseekbar.setEnabled(false);
        timeTxtLs = v.findViewById(R.id.timeTxtLs);
        timeTxtRec = v.findViewById(R.id.timeTxtRec);
        prevWriting = v.findViewById(R.id.previousCard);
        nextWriting = v.findViewById(R.id.nextCard);
        // In checking the record button starts with the play icon, as recordings are only listened
        // to.
        if (cssVariant.equals("checking")) {
            recordBtn.setImageResource(R.drawable.play);
        }

        try {
            aArray = current_practise_raw_data.getAnswerArray().getJSONArray(0);
            f1txt.setText((selblank + 1) + " / " + aArray.length());
            JSONObject aObject = aArray.getJSONObject(selblank);
            // The buttons are set from the flags of the first item.
            enableDisableListeningSpeakingBtns(aObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        playQ_btn.setOnClickListener(playQ -> {
            try {
                JSONObject jsonObject = aArray.getJSONObject(selblank);
                // An item without question audio only shows the no-audio toast.
                if (!jsonObject.getString("qpath").trim().isEmpty()) {

                    if (ps.isPlay && ps.isPause) {
                        playQ_btn.setVisibility(View.GONE);
                        playQ_btn.setEnabled(false);
                        pauseBtn.setVisibility(View.VISIBLE);
                        ps.resumeSong();

                    } else {
                        // Question audio already marked as played is not started again; a fresh
                        // start disables navigation and record until it ends.
                        if (!jsonObject.getBoolean("qplayed")) {
                            playQ_btn.setImageResource(R.drawable.loading_gif);
                            playQ_btn.setEnabled(false);
                            prevWriting.setEnabled(false);
                            nextWriting.setEnabled(false);
                            recordBtn.setEnabled(false);
                            new Handler().postDelayed(() -> {
                                playQ_Gif.setImageResource(R.drawable.pause_button);
                                ps.clearMediaPlayer();
                                try {
                                    ps.playSong(0, timeTxtLs, playQ_btn, jsonObject.getString("qpath"), q_Seekbar, false, mp -> {
                                        recordBtn.setEnabled(true);
                                        playQ_Gif.setVisibility(View.GONE);
                                        pauseBtn.setVisibility(View.GONE);
                                        playQ_btn.setVisibility(View.VISIBLE);
                                        playQ_btn.setImageResource(R.drawable.play);
                                        playQ_btn.setEnabled(true);
                                        prevWriting.setEnabled(true);
                                        nextWriting.setEnabled(true);
                                    }, () -> {

                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, 600);
                        }
                    }
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        recordBtn.setOnClickListener(recordOnlyContinuesSpeaking -> {
            try {
                JSONObject jsonObject = aArray.getJSONObject(selblank);
                // Recording locks play and navigation; the completion callback stores the new path
                // and the recorded flag in the item and writes aArray back as answerArray[0].
                if (!jsonObject.getBoolean("recorded")) {

                    recordBtn.setEnabled(false);
                    playQ_btn.setEnabled(false);
                    recordBtn.setVisibility(View.GONE);
                    recordGif.setVisibility(View.VISIBLE);
                    recordGif.setEnabled(true);

                    prevWriting.setEnabled(false);
                    nextWriting.setEnabled(false);
                    ra.recordAudio(timeTxtRec, 300, newpath -> {
                        recordGif.setVisibility(View.GONE);
                        recordGif.setEnabled(false);
                        recordBtn.setVisibility(View.VISIBLE);
                        recordBtn.setEnabled(true);
                        playQ_btn.setEnabled(true);
                        recordBtn.setImageResource(R.drawable.play);
                        try {
                            jsonObject.put("path", newpath).put("recorded", true);
                            aArray.put(selblank, jsonObject);
                            current_practise_raw_data.getAnswerArray().put(0, aArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        prevWriting.setEnabled(true);
                        nextWriting.setEnabled(true);

                    });
                } else {
                    // A recorded item plays its answer once: a paused clip resumes, and an
                    // unplayed one starts with navigation locked until it ends.
                    if (!jsonObject.getString("path").trim().isEmpty()) {
                        if (ps.isPlay && ps.isPause) {
                            recordBtn.setVisibility(View.GONE);
                            pauseSecond.setVisibility(View.VISIBLE);
                            recordBtn.setEnabled(false);
                            ps.resumeSong();

                        } else {
                            if (!jsonObject.getBoolean("played")) {
                                playQ_btn.setEnabled(false);
                                recordBtn.setImageResource(R.drawable.loading_gif);
                                recordBtn.setEnabled(false);
                                prevWriting.setEnabled(false);
                                nextWriting.setEnabled(false);
                                recordGif.setImageResource(R.drawable.pause_button);
                                recordGif.setEnabled(true);
                                ps.clearMediaPlayer();
                                try {
                                    ps.playSong(0, timeTxtRec, recordBtn, jsonObject.getString("path"), aseekbar, false, mp -> {
                                        playQ_btn.setEnabled(true);
                                        recordGif.setVisibility(View.GONE);
                                        pauseSecond.setVisibility(View.GONE);
                                        recordBtn.setVisibility(View.VISIBLE);
                                        recordBtn.setImageResource(R.drawable.play);
                                        recordBtn.setEnabled(true);
                                        prevWriting.setEnabled(true);
                                        nextWriting.setEnabled(true);
                                    }, () -> {

                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Both animations work as stop buttons: they clear playback if running, otherwise stop any
        // recording.
        playQ_Gif.setOnClickListener(playQ_Gifpause -> {
            if (ps.isPlay)
                ps.clearMediaPlayer();
            else if (ra.isRecording)
                ra.stopRecording();
            else
                ps.clearMediaPlayer();
        });

        recordGif.setOnClickListener(recordGiffAction -> {
            if (ps.isPlay)
                ps.clearMediaPlayer();
            else if (ra.isRecording) {
                ra.stopRecording();
            } else
                ps.clearMediaPlayer();
        });

        // Each pause button pauses its own clip while it is playing and unpaused, and clears the
        // player in any other state.
        pauseBtn.setOnClickListener(pausebtn -> {
            if (ps.isPlay && !ps.isPause) {
                pauseBtn.setVisibility(View.GONE);
                playQ_btn.setVisibility(View.VISIBLE);
                playQ_btn.setImageResource(R.drawable.play);
                playQ_btn.setEnabled(true);
                ps.pauseSong();
            } else
                ps.clearMediaPlayer();
        });

        pauseSecond.setOnClickListener(pausebtn -> {
            if (ps.isPlay && !ps.isPause) {
                pauseSecond.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.setImageResource(R.drawable.play);
                recordBtn.setEnabled(true);
                ps.pauseSong();
            } else
                ps.clearMediaPlayer();
        });

        // Moves to the previous item, stopping at the first, and refreshes the counter and
        // buttons.
        prevWriting.setOnClickListener(v -> {
            if (selblank != 0) {
                selblank--;
                f1txt.setText((selblank + 1) + " / " + aArray.length());
                try {
                    JSONObject aObject = aArray.getJSONObject(selblank);
                    enableDisableListeningSpeakingBtns(aObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Moves to the next item, stopping at the last, and refreshes the counter and buttons.
        nextWriting.setOnClickListener(v -> {
            if (selblank < aArray.length() - 1) {
                selblank++;
                f1txt.setText((selblank + 1) + " / " + aArray.length());
                try {
                    JSONObject aObject = aArray.getJSONObject(selblank);
                    enableDisableListeningSpeakingBtns(aObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * Sets the question button and the record button from the qplayed, recorded and played flags
     * of one item; the dimmed alpha set for played items is not raised again by the other
     * branches.
     */
    private void enableDisableListeningSpeakingBtns(JSONObject aObject) {
        try {
            if (!aObject.getBoolean("qplayed")) {
                playQ_Gif.setVisibility(View.GONE);
                playQ_btn.setVisibility(View.VISIBLE);
                playQ_btn.setEnabled(true);
            } else {
                playQ_Gif.setVisibility(View.GONE);
                playQ_btn.setVisibility(View.VISIBLE);
                playQ_btn.setEnabled(false);
                playQ_btn.setAlpha(0.4f);
            }

            if (!aObject.getBoolean("recorded")) {
                recordGif.setVisibility(View.GONE);
                recordBtn.setEnabled(true);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.setImageResource(R.drawable.mic);
            } else if (!aObject.getBoolean("played")) {
                recordGif.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.setEnabled(true);
                recordBtn.setImageResource(R.drawable.play);
            } else {
                recordGif.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.setImageResource(R.drawable.play);
                recordBtn.setAlpha(0.4f);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion


    //region:  Writing at Start and End
    public View getWritingAtStartAndEndView(int pos, int p, JSONArray optionQue, ArrayList<String> hint,
                                            boolean editorDeafultHint, int lineSpace, int dropDown,
                                            boolean addSpace, String cssVariant) {

        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        int wordlength = 0;
        // Only the two multi image types pass their word length to the adapter; others pass 0.
        if (current_practice_data.getQuestiontype().equals("multi_image_writing_at_start_end")
                || current_practice_data.getQuestiontype().equals("multi_image_writing_at_start_up_end")) {
            wordlength = current_practise_raw_data.getPracticeSubData().getWordLength();
        }

        try {
            recycler_one.setAdapter(new Writing_start_end_adapter(context, hint, optionQue.getJSONArray(pos),
                    p, editorDeafultHint, lineSpace, wordlength, dropDown, 1, addSpace, cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(pos, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region :  Images in Grid
    public View getImageView(int p, int q, JSONArray qPosition, int s, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        try {
            recycler_one = v.findViewById(R.id.gen_recycler);
            recycler_one.setNestedScrollingEnabled(true);
            recycler_one.setAdapter(new Image_grid_adapter(context, qPosition.getJSONArray(q),
                    p, cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(q, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
            recycler_one.setLayoutManager(new GridLayoutManager(context, s));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;

    }
    //endregion


    //region  : Recording  Only
    public View getRecordingView(int p, JSONArray optionQue) {
        v = LayoutInflater.from(context).inflate(R.layout.lay_only_speaking, null);

        Timber.tag("JSON_ARRAY").e(optionQue.toString());

        recordBtn = v.findViewById(R.id.recordBtn);
        recordGif = v.findViewById(R.id.recordGif);
        pauseSecond = v.findViewById(R.id.pauseBtnRec);
        pauseRecording = v.findViewById(R.id.pauseRecording);
        timeTxtRec = v.findViewById(R.id.timeTxtRec);
        aseekbar = v.findViewById(R.id.aSeekbar);
        aseekbar.setEnabled(false);

        try {
            // optionQue[p] may be the answer object itself or an array holding it. The object is
            // read directly, and the array is read at its first object.
            if (optionQue.get(p) instanceof JSONObject) {

                JSONObject aObject = optionQue.getJSONObject(p);
                if (aObject.getBoolean("played")) {
                    recordBtn.setImageResource(R.drawable.play);
                    recordGif.setVisibility(View.GONE);
                    recordBtn.setVisibility(View.VISIBLE);
                    recordBtn.setEnabled(false);
                    recordBtn.setAlpha(0.4f);
                } else if (aObject.getBoolean("recorded")) {
                    recordGif.setVisibility(View.GONE);
                    recordBtn.setVisibility(View.VISIBLE);
                    recordBtn.setEnabled(true);
                    recordBtn.setImageResource(R.drawable.play);
                }

            } else {
                JSONObject aObject = optionQue.getJSONArray(p).getJSONObject(0);
                if (aObject.getBoolean("played")) {
                    recordBtn.setImageResource(R.drawable.play);
                    recordGif.setVisibility(View.GONE);
                    recordBtn.setVisibility(View.VISIBLE);
                    recordBtn.setEnabled(false);
                    recordBtn.setAlpha(0.4f);
                } else if (aObject.getBoolean("recorded")) {
                    recordGif.setVisibility(View.GONE);
                    recordBtn.setVisibility(View.VISIBLE);
                    recordBtn.setEnabled(true);
                    recordBtn.setImageResource(R.drawable.play);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The button is enabled after the state checks in every case, so a played answer stays
        // dimmed but tappable; a tap then falls into the played branch, which disables it.
        recordBtn.setEnabled(true);
        recordBtn.setOnClickListener(recordOnlyContinuesSpeaking -> {
            try {
                JSONObject aObject = current_practise_raw_data.getAnswerArray().getJSONArray(p).getJSONObject(0);
                // A new recording stops playback and shows the stop and pause controls; its
                // callback stores the path and the recorded flag in answerArray[p][0].
                if (!aObject.getBoolean("recorded")) {
                    if (ps.isPlay) {
                        ps.clearMediaPlayer();
                    }
                    recordBtn.setEnabled(false);
                    recordBtn.setVisibility(View.GONE);
                    recordGif.setVisibility(View.VISIBLE);
                    recordGif.setEnabled(true);
                    pauseRecording.setVisibility(View.VISIBLE);

                    ra.recordAudio(timeTxtRec, 300, newpath -> {
                        recordGif.setVisibility(View.GONE);
                        recordGif.setEnabled(false);
                        recordBtn.setVisibility(View.VISIBLE);
                        recordBtn.setEnabled(true);
                        recordBtn.setImageResource(R.drawable.play);
                        pauseRecording.setEnabled(true);
                        pauseRecording.setVisibility(View.VISIBLE);
                        try {
                            aObject.put("path", newpath).put("recorded", true);
                            current_practise_raw_data.getAnswerArray().getJSONArray(p).put(0, aObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
                } else {
                    // A recorded, unplayed answer is resumed when paused or else played from the
                    // start with the pause control hidden.
                    if (!aObject.getBoolean("played")) {
                        if (!aObject.getString("path").trim().isEmpty()) {
                            if (ps.isPlay && ps.isPause) {
                                pauseSecond.setVisibility(View.VISIBLE);
                                recordBtn.setVisibility(View.GONE);
                                recordBtn.setEnabled(false);
                                pauseRecording.setEnabled(false);
                                pauseRecording.setVisibility(View.GONE);
                                ps.resumeSong();

                            } else {
                                recordBtn.setImageResource(R.drawable.loading_gif);
                                recordBtn.setEnabled(false);
                                recordGif.setImageResource(R.drawable.pause_button);
                                recordGif.setEnabled(true);
                                pauseRecording.setEnabled(false);
                                pauseRecording.setVisibility(View.GONE);
                                try {
                                    ps.clearMediaPlayer();
                                    ps.playSong(0, timeTxtRec, recordBtn, aObject.getString("path"), aseekbar, false, mp -> {
                                        recordGif.setVisibility(View.GONE);
                                        pauseSecond.setVisibility(View.GONE);
                                        recordBtn.setVisibility(View.VISIBLE);
                                        recordBtn.setEnabled(true);
                                        recordBtn.setImageResource(R.drawable.play);
                                        pauseRecording.setVisibility(View.GONE);
                                    }, () -> {

                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else
                            Toast.makeText(context, context.getResources().getString(R.string.noAudio), Toast.LENGTH_SHORT).show();
                    } else {
                        recordBtn.setImageResource(R.drawable.play);
                        recordGif.setVisibility(View.GONE);
                        recordBtn.setVisibility(View.VISIBLE);
                        recordBtn.setEnabled(false);
                        recordBtn.setAlpha(0.4f);
                        pauseRecording.setEnabled(true);
                        pauseRecording.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Stops playback when running; otherwise stops the recording and hides the pause control.
        recordGif.setOnClickListener(recordGiffAction -> {
            if (ps.isPlay)
                ps.clearMediaPlayer();
            else if (ra.isRecording) {
                ra.stopRecording();
                pauseRecording.setEnabled(false);
                pauseRecording.setVisibility(View.GONE);
            } else
                ps.clearMediaPlayer();
        });

        pauseSecond.setOnClickListener(pausebtn -> {
            if (ps.isPlay && !ps.isPause) {
                pauseSecond.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.setImageResource(R.drawable.play);
                recordBtn.setEnabled(true);
                ps.pauseSong();
            } else
                ps.clearMediaPlayer();
        });

        pauseRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows play after pausing a running recording and pause in the other
                // case; pauseRecording is called in both branches.
                if (ra.isRecord()) {
                    ra.pauseRecording();
                    pauseRecording.setPadding(0, 0, 0, 0);
                    pauseRecording.setImageResource(R.drawable.play);
                } else {
                    ra.pauseRecording();
                    pauseRecording.setPadding(15, 15, 15, 15);
                    pauseRecording.setImageResource(R.drawable.pause);
                }
            }
        });

        return v;
    }
    //endregion


    //region   :  Tick (Yes/No)  in Grid
    public View getTickView(int p, int q, int r, JSONArray optionQ, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);
        try {
            recycler_one.setAdapter(new Tick_Adapter(context, p,
                    optionQ.getJSONArray(r), cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(r, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new GridLayoutManager(context, q));
        return v;
    }
    //endregion


    //region  :   True False
    public View getTrueFalseView(int p, JSONArray QA, int truefalsetype, int sp, int tf, String[] TF, int correct_ans, ArrayList<JSONArray> Qlist, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            true_false_adapter = new True_False_Adapter(context, QA.getJSONArray(p), truefalsetype, sp,
                    tf, TF, correct_ans, Qlist, cssVariant, ps, new GetJSONArray() {
                @Override
                public void getJsonArray(JSONArray aArray) {
                    try {
                        current_practise_raw_data.getAnswerArray().put(p, aArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            recycler_one.setAdapter(true_false_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region  :   Multiple Radio
    public View getMultipleRadioView(int pos, JSONArray Qlist, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);
        try {
            recycler_one.setAdapter(new multiple_radio_adapter(context,
                    Qlist.getJSONArray(pos), cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(pos, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region  :  Can Do Statement
    public View getCanDoStatementView(String cssVariant, int sp) {
        v = LayoutInflater.from(context).inflate(R.layout.can_do_statement_table_lay, null);
        recycler_one = v.findViewById(R.id.recyclerCanDoStatement);
        recycler_one.setNestedScrollingEnabled(true);
        try {
            recycler_one.setAdapter(new CanDoStatementAdapter(cssVariant, context, current_practise_raw_data.getAnswerArray().getJSONArray(sp), aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(sp, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region :  Underline Pair
    public View getUnderLinePairView(String question, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.only_text_lay, null);
        f1txt = v.findViewById(R.id.onlyTxt);
        fetcher = new UnderlineFetcher(context);
        fetcher.setDefinition(question);
        fetcher.setGuess("@");
        fetcher.setTextView(f1txt);
        try {
            JSONArray jsonArray = current_practise_raw_data.getAnswerArray().getJSONArray(0);
            fetcher.init(jsonArray, cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(0, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;
    }
    //endregion


    //region  :  Conversation (Reading,Answering,Writing, Listening)
    public View getConversationView(int p, JSONArray fList, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        try {
            conversionAdapter conversionAdapter = new conversionAdapter(context, fList.getJSONArray(p),
                    -1,
                    cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            recycler_one.setAdapter(conversionAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region  :  Family Tree
    public View getFamilyTreeView(int pos, JSONArray fList, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.family_tree_lay, null);
        String[] words = current_practise_raw_data.getQuestion().split("@@");
        TextView txtOne = v.findViewById(R.id.txtOne);
        TextView txtTwo = v.findViewById(R.id.txtTwo);
        TextView txtThree = v.findViewById(R.id.txtThree);
        TextView txtFour = v.findViewById(R.id.txtFour);
        TextView txtFive = v.findViewById(R.id.txtFive);
        TextView txtSix = v.findViewById(R.id.txtSix);
        EditText edtOne = v.findViewById(R.id.edtOne);
        EditText edtTwo = v.findViewById(R.id.edtTwo);
        EditText edtThree = v.findViewById(R.id.edtThree);
        EditText edtFour = v.findViewById(R.id.edtFour);
        EditText edtFive = v.findViewById(R.id.edtFive);
        EditText edtSix = v.findViewById(R.id.edtSix);
        EditText edtSeven = v.findViewById(R.id.edtSeven);
        EditText edtEight = v.findViewById(R.id.edtEight);
        EditText edtNine = v.findViewById(R.id.edtNine);
        EditText edtTen = v.findViewById(R.id.edtTen);
        EditText edtEleven = v.findViewById(R.id.edtEleven);
        EditText edtTwelve = v.findViewById(R.id.edtTwelve);
        EditText edtTherteen = v.findViewById(R.id.edtTherteen);
        EditText[] edt = {edtOne, edtTwo, edtThree, edtFour,
                edtFive, edtSix, edtSeven, edtEight, edtNine,
                edtTen, edtEleven, edtTwelve, edtTherteen};

        TextView[] txt = {txtOne, txtTwo, txtThree, txtFour, txtFive, txtSix};

        for (int i = 0; i < 6; i++) {
            txt[i].setText(words[i].trim());
        }

        // A field whose answer cannot be read throws before its watcher is attached, so edits to
        // it are not saved.
        for (int i = 0; i < 13; i++) {
            try {
                int finalJ = i;
                if (cssVariant.equals("checking")) {
                    edt[i].setEnabled(false);
                } else {
                    edt[i].setEnabled(true);
                }
                String word = validateString(current_practise_raw_data.getAnswerArray().getString(i));
                edt[i].setText(word);
                edt[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            current_practise_raw_data.getAnswerArray().
                                    put(finalJ, s.toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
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
        return v;
    }

    /**
     * Both an empty string and the text "null" become empty, so a JSON null answer shows as an
     * empty field.
     */
    private String validateString(String text) {
        if (text.equals("")) {
            return "";
        } else if (text.equals("null")) {
            return "";
        }
        return text;
    }
    //endregion


    //region  :  Recycle with (Next and Prev Button)
    public View getRecycleWithPRevNext() {

        return recycleWithPRevNext;
    }
    //endregion


    //    Draw A Image
    public View getDrawImageView(int p, JSONArray QAList, String question, String imageurl, int add_space) {
        sendB = null;
        ansB = null;
        boolean isQuesDrawImagePresent = false;
        v = LayoutInflater.from(context).inflate(R.layout.draw_image, null);
        GifImageView imageView = v.findViewById(R.id.drawImg);
        TextView txt = v.findViewById(R.id.tapTodrawTxt);
        if (QAList.length() != 0) {
            try {
                if (!QAList.getString(0).trim().isEmpty()) {
                    txt.setVisibility(View.GONE);
                    isQuesDrawImagePresent = true;
                    if (question.equals("checking")) {
                        imageView.setBackground(null);
                        Timber.tag("CURRENT_IMAGE").e(QAList.getString(0).trim());
                        Picasso.get().load(QAList.getString(0).trim()).
                                memoryPolicy(MemoryPolicy.NO_CACHE).
                                networkPolicy(NetworkPolicy.NO_CACHE).
                                into(imageView);
                    } else {
                        ansB = Utils.getBitmapFromString(QAList.getString(0).trim());
                        imageView.setImageBitmap(ansB);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // add_space 1 treats imageurl as an encoded image string; any other value fetches it in
        // the background and uses the bitmap as the background once it arrives.
        if (!imageurl.trim().isEmpty()) {
            if (!isQuesDrawImagePresent) {
                imageView.setImageResource(R.drawable.loading_gif);
                if (add_space == 1) {
                    sendB = Utils.getBitmapFromString(imageurl);
                    imageView.setImageBitmap(sendB);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    txt.setVisibility(View.GONE);

                    BackgroundTask backgroundTask = new BackgroundTask(context, imageurl, bitmap -> {
                        if (bitmap != null) {
                            sendB = bitmap;
                            imageView.setImageBitmap(null);
                            imageView.setBackground(new BitmapDrawable(context.getResources(),
                                    bitmap));
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
                    backgroundTask.execute();
                }
            }

        }

        imageView.setOnClickListener(drawClick -> {
            // Open the drawing dialog while testing
            if (drawImageFlag == 0 && question.equals("testing")) {
                DrawDialog dailog = new DrawDialog(context);
                dailog.OpenDialog(sendB, ansB,
                        (canvasImage, img) -> {
                            ansB = img;
                            txt.setVisibility(View.GONE);
                            imageView.setBackground(null);
                            imageView.setImageBitmap(img);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            try {
                                QAList.put(0, Utils.convertBitmapToBase64(img));
                                current_practise_raw_data.getAnswerArray().put(p, QAList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, 0);
            } else if (question.equals("checking")) {
                // Checking opens the saved answer by its URL.
                try {
                    if (!QAList.getString(0).trim().isEmpty()) {
                        customDialog.showImage(QAList.getString(0), null, 0, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Other modes preview the drawing, or the base image when no drawing exists.
                if (ansB != null) {
                    customDialog.showImage("", ansB, 1, 1);
                } else if (sendB != null) {
                    customDialog.showImage("", sendB, 1, 1);
                }
            }

        });

        return v;
    }

    //    Underline with Image
    public View getUnderlineViewWithImage(int p, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            recycler_one.setAdapter(new Underline_With_ImageAdapter(context,
                    current_practise_raw_data.getAnswerArray().getJSONArray(p),  // Answer
                    cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return v;
    }

    //    Underline with Single Word
    public View getUnderlineView(String question, int p, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            recycler_one.setAdapter(new Underline_With_Single_Adapter(cssVariant, context, question,
                    current_practise_raw_data.getAnswerArray().getJSONArray(p).getString(0),
                    map -> {
                        try {
                            Gson gson = new Gson();
                            current_practise_raw_data.getAnswerArray().getJSONArray(p).put(0, gson.toJson(map));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }));
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }

    //    Sequence View
    public View getSequenceView(String css, int p, String cssVariant) {
        selblank = 0;
        v = LayoutInflater.from(context).inflate(R.layout.sequence_lay, null);
        htxt1 = v.findViewById(R.id.txtOne);
        htxt2 = v.findViewById(R.id.txtTwo);
        htxt3 = v.findViewById(R.id.txtThree);
        htxt4 = v.findViewById(R.id.txtFour);
        htxt5 = v.findViewById(R.id.txtFive);
        htxt6 = v.findViewById(R.id.txtSix);
        // Below Android O every slot's text size is set from the _6sdp dimension.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            htxt1.setTextSize(context.getResources().getDimension(R.dimen._6sdp));
            htxt2.setTextSize(context.getResources().getDimension(R.dimen._6sdp));
            htxt3.setTextSize(context.getResources().getDimension(R.dimen._6sdp));
            htxt4.setTextSize(context.getResources().getDimension(R.dimen._6sdp));
            htxt5.setTextSize(context.getResources().getDimension(R.dimen._6sdp));
            htxt6.setTextSize(context.getResources().getDimension(R.dimen._6sdp));
        }

        LinearLayout linearLayout = v.findViewById(R.id.textLay);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        boolean isAnswerAdded = false;

        // Checking disables the slots; other modes select the first slot at once.
        if (cssVariant.equals("checking")) {
            params.setMargins(10, 30, 10, 30);
            htxt1.setEnabled(false);
            htxt2.setEnabled(false);
            htxt3.setEnabled(false);
            htxt4.setEnabled(false);
            htxt5.setEnabled(false);
            htxt6.setEnabled(false);
        } else {
            params.setMargins(20, 30, 10, 30);
            selblank = 0;
            setBackgroundToTextView(0, "", 0);
        }

        htxt1.setOnClickListener(view -> {
            selblank = 0;
            setBackgroundToTextView(0, "", 0);
        });
        htxt2.setOnClickListener(view -> {
            selblank = 1;
            setBackgroundToTextView(1, "", 0);
        });
        htxt3.setOnClickListener(view -> {
            selblank = 2;
            setBackgroundToTextView(2, "", 0);
        });
        htxt4.setOnClickListener(view -> {
            selblank = 3;
            setBackgroundToTextView(3, "", 0);
        });
        htxt5.setOnClickListener(view -> {
            selblank = 4;
            setBackgroundToTextView(4, "", 0);
        });
        htxt6.setOnClickListener(view -> {
            selblank = 5;
            setBackgroundToTextView(5, "", 0);
        });

        try {
            isAnswerAdded = current_practise_raw_data.getAnswerArray().getJSONArray(p).length() != 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Tiles are built only when css contains a CRLF pair; otherwise no tile appears.
        if (css.contains("\r\n")) {
            String[] ans = css.split("\r\n");
            for (int i = 0; i < ans.length; i++) {
                String text = ans[i];
                TextView onlyTextView = (TextView) LayoutInflater.from(context).
                        inflate(R.layout.only_textview, null);
                onlyTextView.setText(text);
                onlyTextView.setPadding(15, 10, 15, 10);
                onlyTextView.setBackground(context.
                        getResources().
                        getDrawable(R.drawable.
                                bg_new_blue_border_rounded_corner_light));
                if (cssVariant.equals("testing")) {
                    Objects.requireNonNull(onlyTextView).setOnClickListener(view -> {
                        // The tapped word fills the selected slot, and the same word is then
                        // cleared from any other slot, so each word sits in at most one slot. With
                        // "cat" already in slot 0 and slot 2 selected, slot 2 gets "cat" and slot
                        // 0 becomes empty.
                        setBackgroundToTextView(selblank, onlyTextView.getText().toString(), 1);
                        try {
                            current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                    put(selblank, onlyTextView.getText().toString());

                            for (int i1 = 0; i1 < current_practise_raw_data.getAnswerArray().getJSONArray(p
                            ).length(); i1++) {
                                if (current_practise_raw_data.getAnswerArray().getJSONArray(p).get(i1).
                                        equals(onlyTextView.getText().toString())) {
                                    if (selblank != i1) {
                                        current_practise_raw_data.getAnswerArray().getJSONArray(p).put(i1, "");
                                        setBackgroundToTextView(i1, "", 1);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
                }
                linearLayout.addView(onlyTextView, params);

                try {
                    // Without saved answers one empty entry is appended per tile; with saved
                    // answers, slot i is filled from entry i.
                    if (!isAnswerAdded) {
                        current_practise_raw_data.getAnswerArray().getJSONArray(p).put("");
                    } else {
                        setBackgroundToTextView(i, current_practise_raw_data.
                                getAnswerArray().getJSONArray(p).getString(i), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return v;
    }

    /**
     * nodata 0 resets all six slots to the light background and marks slot i with the gray one as
     * selected. Any other value sets slot i back to the light background with value as its text;
     * indices outside 0 to 5 change nothing.
     */
    private void setBackgroundToTextView(int i, String value, int nodata) {
        if (nodata == 0) {
            htxt1.setBackground(context.
                    getResources().
                    getDrawable(R.drawable.
                            bg_new_blue_border_rounded_corner_light));
            htxt2.setBackground(context.
                    getResources().
                    getDrawable(R.drawable.
                            bg_new_blue_border_rounded_corner_light));
            htxt3.setBackground(context.
                    getResources().
                    getDrawable(R.drawable.
                            bg_new_blue_border_rounded_corner_light));
            htxt4.setBackground(context.
                    getResources().
                    getDrawable(R.drawable.
                            bg_new_blue_border_rounded_corner_light));
            htxt5.setBackground(context.
                    getResources().
                    getDrawable(R.drawable.
                            bg_new_blue_border_rounded_corner_light));
            htxt6.setBackground(context.
                    getResources().
                    getDrawable(R.drawable.
                            bg_new_blue_border_rounded_corner_light));
            switch (i) {
                case 0:
                    htxt1.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_full_gray_border_rounded_corner));
                    break;
                case 1:
                    htxt2.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_full_gray_border_rounded_corner));
                    break;
                case 2:
                    htxt3.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_full_gray_border_rounded_corner));
                    break;
                case 3:
                    htxt4.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_full_gray_border_rounded_corner));
                    break;
                case 4:
                    htxt5.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_full_gray_border_rounded_corner));
                    break;
                case 5:
                    htxt6.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_full_gray_border_rounded_corner));
                    break;
            }
        } else {
            switch (i) {
                case 0:
                    htxt1.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_new_blue_border_rounded_corner_light));
                    htxt1.setText(value);
                    break;
                case 1:
                    htxt2.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_new_blue_border_rounded_corner_light));
                    htxt2.setText(value);
                    break;
                case 2:
                    htxt3.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_new_blue_border_rounded_corner_light));
                    htxt3.setText(value);
                    break;
                case 3:
                    htxt4.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_new_blue_border_rounded_corner_light));
                    htxt4.setText(value);
                    break;
                case 4:
                    htxt5.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_new_blue_border_rounded_corner_light));
                    htxt5.setText(value);
                    break;
                case 5:
                    htxt6.setBackground(context.
                            getResources().
                            getDrawable(R.drawable.
                                    bg_new_blue_border_rounded_corner_light));
                    htxt6.setText(value);
                    break;
            }
        }
    }

    //    Clock
    public View getClockView(int p, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.clock_lay, null);
        recycler_one = v.findViewById(R.id.firstRecycle);
        recycler_two = v.findViewById(R.id.secondRecycle);
        recycler_one.setNestedScrollingEnabled(false);
        recycler_two.setNestedScrollingEnabled(false);
        try {
            recycler_one.setAdapter(new clockAdapter(context,
                    current_practise_raw_data.getAnswerArray().getJSONArray(p + 1), // question
                    0, cssVariant));
            recycler_one.setLayoutManager(new GridLayoutManager(context, 3));

            recycler_two.setAdapter(new clockAdapter(context,
                    current_practise_raw_data.getAnswerArray().getJSONArray(p), // answer
                    1,
                    cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
            recycler_two.setLayoutManager(new GridLayoutManager(context, 3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    // Single Image
    public View getSingleImageview(String url) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.single_image_lay, null);
        WebView web = new WebView(context);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        if (!url.isEmpty()) {
            // The URL is placed straight into an img tag of a small HTML page loaded as data.
            String frameVideo = "<body><center><img src=\"" + url + "\" /></center></body></html>";
            web.loadData(frameVideo, "text/html", null);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.addView(web, params);
        return view;
    }

    //    Role Card Images
    public View getRoleCardView(ArrayList<String> images, OnChangeListener listener,
                                ArrayList<Practice_Raw_Data> raw_data,
                                String css, String[] splitString, int row, int col) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);

        Role_CardAdapter roleCardAdapter = new Role_CardAdapter(context, images, listener,
                raw_data, css, splitString, col);
        recycler_one.setAdapter(roleCardAdapter);
        recycler_one.setLayoutManager(new GridLayoutManager(context, row));
        return v;
    }

    /**
     * Must be set before any getter that reads current_practise_raw_data.
     */
    public void setCureentPracticeRawData(Practice_Raw_Data practise_raw_data) {
        this.current_practise_raw_data = practise_raw_data;
    }

    public Practice_Raw_Data getPractiseRawData() {
        return current_practise_raw_data;
    }


    //    Underlineview with Multiple types
    public View getUnderlineViewMultiple(int p, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            recycler_one.setAdapter(new Underline_With_Multiple_Adapter(cssVariant, context,
                    current_practise_raw_data.getAnswerArray().getJSONArray(p), // Answer
                    aArray -> {
                        try {
                            current_practise_raw_data.getAnswerArray().put(p, aArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }

    //    Draw Image In Recycler
    public View getDrawImageRecyclerview(int p, int add_space, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            drawing_image_recycler_adapter = new Drawing_image_recycler_adapter(context,
                    current_practise_raw_data.getPracticeSubData().getfList(),
                    current_practise_raw_data.getAnswerArray().getJSONArray(p),
                    cssVariant, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            recycler_one.setAdapter(drawing_image_recycler_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new GridLayoutManager(context, add_space));
        return v;
    }

    //    Reordering Recycler items view
    public View getSwipeListItemsRecyclerview(ArrayList<ReorderModel> mTasks, String css) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);

        ReorderItemsAdapter mAdapter =
                new ReorderItemsAdapter(mTasks, context, true, css, modelList -> {
                    current_practise_raw_data.getPracticeSubData().setModelList(modelList);
                });
        RecyclerViewDragItemHelper callback = new RecyclerViewDragItemHelper(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        mAdapter.setTouchHelper(touchHelper);
        recycler_one.setAdapter(mAdapter);
        recycler_one.setLayoutManager(new LinearLayoutManager(context));
        recycler_one.setHasFixedSize(true);
        touchHelper.attachToRecyclerView(recycler_one);
        return v;
    }

    //    Create Quiz
    public View getCreateQuizView(int p, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(true);
        try {
            CreateQuizAdapter createQuizAdapter = new CreateQuizAdapter(cssVariant, context,
                    current_practise_raw_data.getAnswerArray().getJSONArray(p),
                    aArray -> {
                        try {
                            current_practise_raw_data.getAnswerArray().put(p, aArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
            recycler_one.setAdapter(createQuizAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }

    //region  :  MultiSelect  Writing
    public View getMultiselectWritingView(JSONArray Qlist, int p, String[] selectionStrings, String cssVariant, String question) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            Writing_select_multiple_adapter writing_select_multiple_adapter = new Writing_select_multiple_adapter(context,
                    cssVariant, selectionStrings,
                    Qlist.getJSONArray(p), question, aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            recycler_one.setAdapter(writing_select_multiple_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region  :  Hide Show Answer with Image
    public View getHideShowAnsView(JSONArray Qlist, int p) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            recycler_one.setAdapter(new Hide_show_answer_adapter(context,
                    Qlist.getJSONArray(p), aArray -> {
                try {
                    current_practise_raw_data.getAnswerArray().put(p, aArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return v;
    }
    //endregion


    //region  :  HTML Content Tap Script
    public View getTapScriptView(String data) {
        v = LayoutInflater.from(context).inflate(R.layout.tap_recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        ArrayList<String> dataList = new ArrayList<>();
        int wordLength = 1;
        if (data.trim().contains("@@")) {
            String s = data;
            String splitStrings[] = s.split("@@");
            dataList = new ArrayList<>(Arrays.asList(splitStrings));
            wordLength = Integer.parseInt(dataList.get(0).trim());
            dataList.remove(0);
        } else {
            dataList.add(data);
        }
        recycler_one.setAdapter(new TapeScript_Adapter(context, dataList));
        recycler_one.setLayoutManager(new GridLayoutManager(context, wordLength));
        return v;
    }
    //endregion


    //region  :  Color Choose Card
    public View getColorChooseView(String[] color_array, String[] color_name, String c) {
        v = LayoutInflater.from(context).inflate(R.layout.choose_color_view, null);
        CardView cardView = v.findViewById(R.id.show_color_choose_btn);
        if (c.equals("testing")) {
            cardView.setVisibility(View.VISIBLE);
        }
        cardView.setOnClickListener(chooseColor -> {
            customDialog.show_ColorChooseDialog(color_array, color_name);
        });
        return v;
    }
    //endregion


    //region :  Writing with Word Count Check
    public View getWritingWordCountView(int p, String cssVariant, boolean wordCountCheck, String writewithwordCount) {
            v = LayoutInflater.from(context).inflate(R.layout.writing_lay, null);
            TextView textView = v.findViewById(R.id.writing_que);
            edtBlank = v.findViewById(R.id.writing_ans);
            if (current_practise_raw_data.getAnswerArray().length() != 0) {
                try {
                    setWordCount(current_practise_raw_data.getAnswerArray().getJSONArray(p).getString(0), textView, edtBlank);
                    edtBlank.setText(current_practise_raw_data.getAnswerArray().getJSONArray(p).getString(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (writewithwordCount.equals("checking")) {
                edtBlank.setEnabled(false);
            }
            edtBlank.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        setWordCount(s, textView, edtBlank);
                        current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                put(0, s.toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return v;
    }

    /**
     * Counts words by splitting at whitespace: "a b " gives 2. When the text ends in a space or
     * newline and holds exactly 100 words, a length filter fixes the current length so no more can
     * be typed and the label is left as it was; otherwise filters are cleared and the count shown.
     */
    private void setWordCount(CharSequence s, TextView textView, EditText editText) {
        if (!s.toString().equals("")) {
            if (s.charAt(s.length() - 1) == ' ' || s.charAt(s.length() - 1) == '\n') {
                String[] wordCount = s.toString().split("\\s+|\n");
                if (wordCount.length == 100) {
                    setEditTextMaxLength(editText, s.length());
                } else {
                    editText.setFilters(new InputFilter[]{});
                    textView.setText(new StringBuilder().append("Word count : ").append(wordCount.length).toString());
                }
            } else {
                String[] wordCount = s.toString().split("\\s+|\n");
                editText.setFilters(new InputFilter[]{});
                textView.setText(new StringBuilder().append("Word count : ").append(wordCount.length).toString());
            }
        } else {
            textView.setText(new StringBuilder().append("Word count : ").append("0").toString());
        }
    }

    /**
     * Replaces every input filter on the field with one length limit.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
    //endregion


    //region  :  Assessment Instruction
    public View getAssessmentInstructionView(String css) {
        View view = LayoutInflater.from(context).inflate(R.layout.dependent_practise_cant_load_view, null);
        TextView mesg_txt = view.findViewById(R.id.please_complete_txt);
        mesg_txt.setText(Utils.getHtmlText(css));
        return view;
    }
    //endregion


    //region  :  Multi Image Selection
    public View getMultiImageSelectionView(int p, int add_spce, JSONArray Qlist, int lengthType, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.recycler_lay, null);
        recycler_one = v.findViewById(R.id.gen_recycler);
        recycler_one.setNestedScrollingEnabled(false);
        try {
            Image_selection_adapter image_selection_adapter = new Image_selection_adapter(context,
                    lengthType,
                    Qlist, current_practise_raw_data.getAnswerArray().getJSONArray(p), cssVariant,
                    aArray -> {
                        try {
                            current_practise_raw_data.getAnswerArray().put(p, aArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
            recycler_one.setAdapter(image_selection_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recycler_one.setLayoutManager(new GridLayoutManager(context, add_spce));
        return v;
    }
    //endregion


    //region  :  Drag and Drop on Image
    public View getDragAndDropOnImageView(int p, JSONArray QAList, String imagepath, String[] dragitems,
                                          String cardbackground, String cardposition, String bgColor,
                                          String css, String imageHeight, String cssVariant) {
        v = LayoutInflater.from(context).inflate(R.layout.drag_and_drop_lay, null);
        LinkedList<String> mExampleList = new LinkedList<>(Arrays.asList(dragitems));
        recycler_one = v.findViewById(R.id.dragitemsrecycler);
        CardView mainview = v.findViewById(R.id.dragItemsRecyclercard);
        RelativeLayout imageLay = v.findViewById(R.id.dropLay);
        GifImageView imageView = v.findViewById(R.id.dropImg);
        MaterialButton addsubTxt = v.findViewById(R.id.saveTxt);


        if (!cssVariant.equals("checking")) {
            mainview.setCardBackgroundColor(Color.parseColor(bgColor));
            DragAndDropAdapter dragAndDropAdapter = new DragAndDropAdapter(context, mExampleList,
                    cardbackground, cardposition, css, imageHeight, imageLay);
            recycler_one.setAdapter(dragAndDropAdapter);
            recycler_one.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,
                    false));
            Picasso.get().load(imagepath).placeholder(R.drawable.loading_gif).into(imageView);
            imageLay.setOnDragListener(new CustomDragListener(context, imageLay));
            addsubTxt.setOnClickListener(save -> {
                // The drawing cache yields a bitmap of the drop area with the image and every
                // dropped item as laid out on screen.
                imageLay.setDrawingCacheEnabled(true);
                imageLay.buildDrawingCache();
                Bitmap bitmap = imageLay.getDrawingCache();
                if (bitmap != null) {
                    try {
                        current_practise_raw_data.getAnswerArray().getJSONArray(p).
                                put(0, Utils.convertBitmapToBase64(bitmap));
                        Toast.makeText(context, "Image Saved...", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Hide the items becz user cant change while checking.
            mainview.setVisibility(View.GONE);
            addsubTxt.setVisibility(View.GONE);
            try {
                String path = current_practise_raw_data.getAnswerArray().getJSONArray(p).getString(0);
                Picasso.get().load(path).placeholder(R.drawable.loading_gif).into(imageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    //endregion


    //region  :  Dice View
    public View getDiceView(String gifToImageUrl) {

        View diceLay = LayoutInflater.from(context).inflate(R.layout.dice_lay, null);
        GifImageView diceGifImg = diceLay.findViewById(R.id.dice_gif);
        ImageView diceImage = diceLay.findViewById(R.id.dice_image);
        TextView rulesTxt = diceLay.findViewById(R.id.rulesTxt);

        if (!gifToImageUrl.trim().isEmpty()) {
            rulesTxt.setText(Utils.getHtmlText(gifToImageUrl));
            rulesTxt.setVisibility(View.VISIBLE);
        }

        diceImage.setOnClickListener(v -> {
            diceGifImg.setVisibility(View.VISIBLE);
            diceImage.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                diceGifImg.setVisibility(View.GONE);
                Random random = new Random();
                // Apply range
                int apply = random.nextInt(6) + 1;
                // Print the dice value
                System.out.println(apply);
                switch (apply) {
                    case 1:
                        diceImage.setImageResource(R.drawable.d1);
                        break;
                    case 2:
                        diceImage.setImageResource(R.drawable.d2);
                        break;
                    case 3:
                        diceImage.setImageResource(R.drawable.d3);
                        break;
                    case 4:
                        diceImage.setImageResource(R.drawable.d4);
                        break;
                    case 5:
                        diceImage.setImageResource(R.drawable.d5);
                        break;
                    case 6:
                        diceImage.setImageResource(R.drawable.d6);
                        break;
                }
                diceImage.setVisibility(View.VISIBLE);
            }, 300);
        });

        return diceLay;
    }
    //endregion


    //region  :  HIDE SHOW LAY IN SPEAKING
    public void hideShowSpeakingLay(int position) {
        // The speaking adapter exists only after getSpeakingReadingWriting has run on this
        // instance.
        speaking_multiple_adapter.hideShowSpekingLay(position);
    }
    //endregion


    //region  :  Draw Image
    public void drawImageFlag(int flag) {
        // Forwards to the drawing recycler adapter when one was built; otherwise the value gates
        // the single drawing view's dialog.
        if (drawing_image_recycler_adapter != null) {
            drawing_image_recycler_adapter.openImageOnClick(flag);
        } else {
            drawImageFlag = flag;
        }
    }
    //endregion


    //region :  Additional PPT File Add
    public View getAddPPTView(View.OnClickListener listener, int path, JSONArray Qlist, String cssVariant) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_ppt_view, null);
        upload_ppt = view.findViewById(R.id.upload_ppt);
        upload_ppt_txt = view.findViewById(R.id.upload_ppt_txt);
        file_name = view.findViewById(R.id.file_name);
        file_card = view.findViewById(R.id.file_card);
        file_card.setVisibility(View.GONE);
        upload_ppt.setOnClickListener(listener);
        ansPos = path;
        aArray = Qlist;
        if (cssVariant.equals("checking")) {
            upload_ppt_txt.setText("View Presentation File");
        }
        return view;
    }

    public void setPPTdata(Intent data) {

        // When getFilePath finds no path, the pick is refused, because new File(null) throws
        // NullPointerException.
        Uri uri = data.getData();
        // Turns the picked file into the stored answer: the path must resolve and contain ".ppt",
        // then its base64 form goes to aArray[0] and aArray is stored at answerArray[ansPos].
        String uriString = uri.toString();
        String filePath = getFilePath(context, uri);
        if (filePath == null) {
            file_card.setVisibility(View.GONE);
            Toast.makeText(context, "Please select valid presentation file", Toast.LENGTH_SHORT).show();
            return;
        }
        File myFile = new File(filePath);
        String path = myFile.getPath();

        String displayName;

        // "/docs/a.pptx" passes because it contains ".ppt", while "/docs/a.pdf" is refused.
        if (!path.contains(".ppt") && !path.contains(".pptx")) {
            file_card.setVisibility(View.GONE);
            Toast.makeText(context, "Please select valid presentation file", Toast.LENGTH_SHORT).show();
            return;
        }
        // Utils.convertToBase64 gets the file path.
        String strFile = Utils.convertToBase64(path);
        // Content URIs take the provider's display name from the first row; file URIs use the file
        // name; any other scheme shows an empty name.
        if (uriString.startsWith("content://")) {
            Cursor myCursor = null;
            try {
                myCursor = context.getContentResolver().query(uri, null, null, null, null);
                if (myCursor != null && myCursor.moveToFirst()) {
                    displayName = myCursor.getString(myCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                } else
                    displayName = "";

            } finally {
                if (myCursor != null) {
                    myCursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            displayName = myFile.getName();
        } else
            displayName = "";

        file_card.setVisibility(View.VISIBLE);

        // The file card is shown before saving, so it appears even when storing into the array
        // fails.
        try {
            aArray.put(0, strFile);
            current_practise_raw_data.getAnswerArray().put(ansPos, aArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        file_name.setText("File : " + displayName);
    }
    //endregion


    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here means the link opens in this WebView and
            // not in an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }
    }
}
