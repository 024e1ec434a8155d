/*
 * Binds task feedback records to a RecyclerView, showing topic, task, marks, an unread-comment
 * marker, student and teacher rating icons and a nested, sortable list of practice entries in each
 * row. A tap on a row toggles which single row is expanded; the shared fields current_position and
 * cur_open_close hold that state, and every row is then rebound to match. A tap on the review line
 * opens a dialog where a rating and comment are edited, and Save posts them to the add or update
 * endpoint. On success the host behind Get_data_after_update reloads the data. Search text runs
 * through the Filter, which rebuilds the shown list from the unfiltered copy.
 */
package com.veldanor.ui.workrecord_list.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.Interface_list.Get_Feedback_Obj;
import com.veldanor.Interface_list.OnFinishListener;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Feedback;
import com.veldanor.ui.workrecord_list.view.WorkRecordActivity;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Work_record_adapter extends RecyclerView.Adapter<Work_record_adapter.Item_view_holder> implements Filterable {
    /**
     * Unfiltered source for the Filter; the constructor makes it a copy, so filtering never
     * shrinks it.
     */
    ArrayList<Feedback> flist;
    /**
     * List that is actually displayed and counted; it is the caller's list object itself, so
     * publishResults clears and refills the caller's list.
     */
    ArrayList<Feedback> flistFilter;
    Context context;
    ProgDialog progDialog;
    Preferences preferences;
    ConnectionDetector connectionDetector;
    Get_data_after_update get_data_after_update;
    Work_Practise_Adapter adapter;
    Get_Feedback_Obj get_feedback_obj;
    GetJSONArray getJSONArray;
    OnFinishListener onFinishListener;
    String mSTUDENT_ID;

    /**
     * Position of the row whose state was last toggled; null until the first tap, and while null
     * no expand or collapse is applied during binding.
     */
    Integer current_position;
    /**
     * 1 means the row at current_position is expanded and 0 means it is collapsed.
     */
    Integer cur_open_close = 0;

    public Work_record_adapter(Context context, String STUDENT_ID, ArrayList<Feedback> flist, GetJSONArray fgetJSONArray, Get_Feedback_Obj fget_feedback_obj, OnFinishListener fOnFinishListener, Get_data_after_update activity) {
        this.context = context;
        // Copying here keeps flist intact when publishResults later clears flistFilter, which is
        // the same object as the argument.
        this.flist = new ArrayList<>(flist);
        this.flistFilter = flist;
        this.progDialog = new ProgDialog(context);
        this.preferences = new Preferences(context);
        this.connectionDetector = new ConnectionDetector(context);
        get_data_after_update = activity;
        this.getJSONArray = fgetJSONArray;
        this.get_feedback_obj = fget_feedback_obj;
        this.onFinishListener = fOnFinishListener;
        this.mSTUDENT_ID = STUDENT_ID;
    }
    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.work_record_item, parent, false);
        return new Item_view_holder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position, and leftover expand state or nested adapters are not
        // carried into another row.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final Item_view_holder holder, final int position) {

        // Alternate row shading: even positions (0, 2, 4…) get light_white and odd ones white.
        if (position % 2 == 0) {
            holder.linContainer.setBackgroundColor(context.getResources().getColor(R.color.light_white));
        } else {
            holder.linContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        final Feedback f = flistFilter.get(position);
        if (f!=null) {
            holder.topic_name_txt.setText(f.getTopicname());

            holder.task_name_txt.setText(f.getTaskname());

            // The marker shows only while the record's feedback object is unread.
            if (!f.getFeedbackObj().isIs_read()) {
                holder.ImgTeacherComment.setVisibility(View.VISIBLE);
            } else {
                holder.ImgTeacherComment.setVisibility(View.GONE);
            }

            //For set open close
            if (current_position != null) {
                // Only the remembered row animates; every other row is collapsed with its arrow
                // reset. The check runs on each rebind, so the remembered row replays its
                // animation every time notifyDataSetChanged is called.
                if (current_position == position) {

                    if (cur_open_close == 0) {
                        //CLOSE
                        Animation animate = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
                        // Collapse: marks_lay stays visible while bottom_up plays and is set to
                        // GONE only in onAnimationEnd, so the slide is not cut off.
                        holder.marks_lay.startAnimation(animate);
                        animate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.marks_lay.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.ivViewRecord.setRotation(0);
                    } else {
                        //OPEN
                        Animation animate = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
                        holder.marks_lay.startAnimation(animate);
                        // Expand: the view is made visible right after bottom_down starts, and the
                        // arrow is turned 90 degrees to show the open state.
                        holder.marks_lay.setVisibility(View.VISIBLE);
                        holder.ivViewRecord.setRotation(90);
                    }
                } else {
                    holder.marks_lay.setVisibility(View.GONE);
                    holder.ivViewRecord.setRotation(0);
                }
            }

            holder.itemView.setOnClickListener(view -> {
                // A null position becomes 0 first, so a first tap on row 0 counts as a tap on the
                // same row and opens it. A first tap on row 3 falls to the else branch, giving
                // current_position 3 and cur_open_close 1.
                if (current_position == null) {
                    current_position = 0;
                }
                // A second tap on the same row flips 1 to 0 or 0 to 1; a tap on another row moves
                // the expansion there and always opens it.
                if (current_position == position) {
                    if (cur_open_close == null) {
                        cur_open_close = 0;
                    }

                    //OPEN CLOSE AND CHANGE FLAG
                    if (cur_open_close == 1) {
                        //FOR CLOSE
                        cur_open_close = 0;
                    } else {
                        //FOR OPEN
                        cur_open_close = 1;
                    }
                } else {
                    //NEW OPEN AND CHANGE FLAG
                    current_position = position;
                    cur_open_close = 1;
                }
                // The tapped record goes to the listener before the rebind. notifyDataSetChanged
                // then redraws all rows so the old row collapses and the new one expands.
                get_feedback_obj.dialog_item_position(f);
                notifyDataSetChanged();
            });


            // Student rating goes into the "My review" icons and teacher rating into the teacher
            // icons; each call also decides whether its placeholder text shows.
            setEmojiesMyReview(f.getFeedbackObj().getFtask_emoji(), holder, holder.student_emoji_txt);
            setEmojies(f.getFeedbackObj().getFteacher_emoji(), holder, holder.teacher_emoji_txt);
            // The "My review" line opens the review dialog for this task.
            holder.linMr.setOnClickListener(view -> show_work_record_dialog(f));

            if (f.isFisMarked()) {
                // Marked tasks show gained over total, for example 7 and 10 give "7 / 10";
                // unmarked tasks show a dash.
                String marks_txt = String.valueOf(f.getTaskgainedmarked()).trim() + " / " + String.valueOf(f.getTasktotalmarks()).trim();
                holder.marks_txt.setText(marks_txt);
            } else {
                holder.marks_txt.setText("-");
            }

            // The practice list is sorted in place, so the record's own list keeps the new order.
            // A fresh nested adapter is built on each bind, and the field keeps only the last one
            // created.
            if (f.getPractiseList()!=null && f.getPractiseList().size()!=0) {
                ArrayList<Feedback> flist = f.getPractiseList();

                // ascending by sorting value
                Collections.sort(flist, new Comparator<Feedback>() {
                    @Override
                    public int compare(Feedback fruit1, Feedback fruit2) {
                        return Integer.valueOf(fruit1.getSorting()).compareTo(Integer.valueOf(fruit2.getSorting()));
                    }
                });
                adapter = new Work_Practise_Adapter(context, flist,getJSONArray,onFinishListener);
                holder.practiseRecycler.setAdapter(adapter);
                holder.practiseRecycler.setLayoutManager(new LinearLayoutManager(context));
            }
        }
    }

    // 1 for Very Good
    // 2 for Good
    // 3 for Average
    // 4 for Bad
    private void setEmojies(String fteacher_emoji, Item_view_holder holder,TextView emojiTeacherText) {
        // All four teacher icons and the placeholder text are hidden first, so a rebound row never
        // keeps an icon from an earlier value.
        holder.linTrVgdFour.setVisibility(View.GONE);
        holder.linTrGdThree.setVisibility(View.GONE);
        holder.linTrAvTwo.setVisibility(View.GONE);
        holder.linTrBadOne.setVisibility(View.GONE);
        emojiTeacherText.setVisibility(View.GONE);
        // "", "null" and "0" mean no rating and show the placeholder text. A value such as "5"
        // passes this check but matches no case, so neither an icon nor the text is shown.
        if (!fteacher_emoji.equals("") && !fteacher_emoji.equals("null") && !fteacher_emoji.equals("0")) {

            switch (fteacher_emoji) {
                case "1":
                    holder.linTrVgdFour.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.linTrGdThree.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.linTrAvTwo.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    holder.linTrBadOne.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            emojiTeacherText.setVisibility(View.VISIBLE);
        }
    }

    // 1 for Very Good
    // 2 for Good
    // 3 for Average
    // 4 for Bad
    private void setEmojiesMyReview(String fstudent_emoji, Item_view_holder holder, TextView emojiText) {
        // Same scheme as setEmojies, applied to the student's "My review" icons and text.
        holder.linMrVgdFour.setVisibility(View.GONE);
        holder.linMrGdThree.setVisibility(View.GONE);
        holder.linMrAvTwo.setVisibility(View.GONE);
        holder.linMrBadOne.setVisibility(View.GONE);
        emojiText.setVisibility(View.GONE);
        // For example "2" shows only linMrGdThree, while "0" hides every icon and shows emojiText.
        if (!fstudent_emoji.equals("") && !fstudent_emoji.equals("null") && !fstudent_emoji.equals("0")) {

            switch (fstudent_emoji) {
                case "1":
                    holder.linMrVgdFour.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.linMrGdThree.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.linMrAvTwo.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    holder.linMrBadOne.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            emojiText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is full-screen and not cancelable, so it closes only through Cancel or a
     * successful save. The rating taps write straight onto the passed Feedback object, which
     * Update_feedback later reads.
     */
    public void show_work_record_dialog(final Feedback feedback){
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault);
        String[] abc = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        // Keeps the keyboard hidden when the dialog opens, even though the comment field is filled
        // and enabled.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.work_record_dialog);

        CardView cvSave = dialog.findViewById(R.id.cvSave);
        CardView cvCancel = dialog.findViewById(R.id.cvCancel);
        TextView topic_name = dialog.findViewById(R.id.topic_name);
        TextView task_name = dialog.findViewById(R.id.task_name);
        TextView task_name_scnd = dialog.findViewById(R.id.task_name_scnd);
        final EditText student_comment_edt = dialog.findViewById(R.id.student_comment_edt);
        final ImageView one_img_stu = dialog.findViewById(R.id.one_img_stu);
        final ImageView two_img_stu = dialog.findViewById(R.id.two_img_stu);
        final ImageView three_img_stu = dialog.findViewById(R.id.three_img_stu);
        final ImageView four_img_stu = dialog.findViewById(R.id.four_img_stu);

        topic_name.setText(feedback.getTopicname());
        task_name.setText(feedback.getTaskname());
        task_name_scnd.setVisibility(View.GONE);
        // The comment field starts with the stored task comment, and whatever it holds at Save
        // time is what gets sent.
        student_comment_edt.setText(feedback.getFeedbackObj().getFtask_comment());

        // Highlights the stored rating so the dialog opens with the current choice selected.
        setDialogEmojies(feedback.getFeedbackObj().getFtask_emoji(), one_img_stu, two_img_stu, three_img_stu, four_img_stu);

        student_comment_edt.setEnabled(true);

        cvCancel.setOnClickListener(view -> {
            Utils.hideSoftKeyboard(context, cvCancel);
            dialog.dismiss();
        });

        //setting already selected emojie to feedback object

        if (!feedback.getFeedbackObj().getFtask_emoji().isEmpty()) {
            feedback.setFtask_emoji(feedback.getFeedbackObj().getFtask_emoji());
        } else {
            feedback.setFtask_emoji(null);
        }


        // Each icon sets its digit on the record and redraws all four, so only one icon stays
        // highlighted.
        one_img_stu.setOnClickListener(view -> {
            //setting 1 as task_emoji
            feedback.setFtask_emoji("1");
            setDialogEmojies("1", one_img_stu, two_img_stu, three_img_stu, four_img_stu);
        });

        two_img_stu.setOnClickListener(view -> {
            //setting 2 as task_emoji
            feedback.setFtask_emoji("2");
            setDialogEmojies("2", one_img_stu, two_img_stu, three_img_stu, four_img_stu);
        });

        three_img_stu.setOnClickListener(view -> {
            //setting 3 as task_emoji
            feedback.setFtask_emoji("3");
            setDialogEmojies("3", one_img_stu, two_img_stu, three_img_stu, four_img_stu);
        });

        four_img_stu.setOnClickListener(view -> {
            //setting 4 as task_emoji
            feedback.setFtask_emoji("4");
            setDialogEmojies("4", one_img_stu, two_img_stu, three_img_stu, four_img_stu);
        });

        cvSave.setOnClickListener(v -> {
            //checking internet access
            if (connectionDetector.isNetworkAvailable()) {
                Update_feedback(feedback, dialog, student_comment_edt.getText().toString());
            } else {
                connectionDetector.error_Dialog();
            }
        });


        // The transparent window background lets the layout's own shape show instead of the
        // theme's default fill.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED using the field's window token, then moves focus
     * to the field.
     */
    public void showSoftKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInputFromWindow(
                editText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }

    private void setDialogEmojies(String fstudent_emoji, ImageView one_img_stu, ImageView two_img_stu, ImageView three_img_stu, ImageView four_img_stu) {

        // Every icon is reset to its unselected drawable first, so only the one chosen by the
        // switch ends up selected.
        one_img_stu.setImageResource(R.drawable.emoji_vgd_four);
        two_img_stu.setImageResource(R.drawable.emoji_gd_three);
        three_img_stu.setImageResource(R.drawable.emoji_av_two);
        four_img_stu.setImageResource(R.drawable.emoji_bad_one);

        // Unlike the row icons, "0" is not rejected here, but it matches no case, so every icon
        // stays unselected.
        if (!fstudent_emoji.equals("") && !fstudent_emoji.equals("null")) {

            switch (fstudent_emoji) {
                case "1":
                    one_img_stu.setImageResource(R.drawable.emoji_sel_vgd_four);
                    break;
                case "2":
                    two_img_stu.setImageResource(R.drawable.emoji_sel_gd_three);
                    break;
                case "3":
                    three_img_stu.setImageResource(R.drawable.emoji_sel_av_two);
                    break;
                case "4":
                    four_img_stu.setImageResource(R.drawable.emoji_sel_bad_one);
                    break;
            }
        }
    }


    private void Update_feedback(final Feedback feedback, final Dialog dialog, String student_comment_edt) {
        // The progress dialog started here is stopped in both the success and the error callback.
        progDialog.ProgressDialogStart();

        JSONObject js = new JSONObject();
        try {
            // Each key is added once, so accumulate stores plain values rather than arrays. The
            // student_task fields are always sent as "0" and "", while the chosen rating and typed
            // comment go in task_emoji and task_comment.
            js.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            js.accumulate("student_id", mSTUDENT_ID);
            js.accumulate("student_task_emoji", "0");
            js.accumulate("topicid", feedback.getTopicid());
            js.accumulate("taskid", feedback.getTaskid());
            js.accumulate("student_task_comment", "");
            js.accumulate("task_level", feedback.getFeedbackObj().getFtask_level());
            // A null rating, when nothing was stored or picked, is sent as "0".
            js.accumulate("task_emoji", feedback.getFtask_emoji() != null ? feedback.getFtask_emoji() : "0");
            js.accumulate("task_comment", student_comment_edt);
            js.accumulate("feedbackid", feedback.getFeedbackObj().getFid());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";

        // A record with an existing feedback id is updated; an empty id means none exists on the
        // server yet, so it is added.
        if(!feedback.getFeedbackObj().getFid().isEmpty()){
            url = API.UPDATE_FEEDBACK;
        }else{
            url = API.ADD_FEEDBACK;
        }
        Json jsObject = new Json(url, preferences.getSessionPost(js),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progDialog.ProgressDialogStop();

                        Timber.d(response + "");
                        try {
                            // Only a true "success" closes the dialog and asks the host to reload
                            // the list. A false result shows the server's message and keeps the
                            // dialog open. A response lacking "success" throws JSONException,
                            // which is only printed, so the dialog stays open.
                            if (response.getBoolean("success")) {
                                dialog.dismiss();
                                get_data_after_update.Get_feedback_data();
                                Toast.makeText(context, "Feedback updated successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getString("message") + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            // A network or server error stops the progress dialog and keeps the edit dialog open
            // so the user can retry.
            progDialog.ProgressDialogStop();
            Timber.d(error);
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        });
        AppController.getInstance().addToRequestQueue(jsObject);
    }



    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count follows the current search.
        return flistFilter.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Implemented by WorkRecordActivity and WorkRecordVerification and called after a successful save so the list reloads
     * from the server.
     */
    public interface Get_data_after_update {
        void Get_feedback_data();
    }

    /**
     * Matches the lower-cased, trimmed query as a substring of the task or topic name. For example
     * " Alg " becomes "alg" and keeps a row whose topic is "Algebra". A null or empty query
     * restores every record from flist.
     */
    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<Feedback> fuiteamModelList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                // Reads flist, never flistFilter, so a narrower search after a wider one still
                // starts from all records.
                fuiteamModelList.addAll(flist);
            } else {
                String s = charSequence.toString().toLowerCase().trim();

                for (Feedback item : flist) {
                    if (item.getTaskname().toLowerCase().contains(s) || item.getTopicname().toLowerCase().contains(s)) {
                        fuiteamModelList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = fuiteamModelList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread after performFiltering, which the Filter runs on a worker
            // thread. The displayed list is replaced in place and then every row is redrawn.
            flistFilter.clear();
            flistFilter.addAll((ArrayList<Feedback>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Looks up every row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public static class Item_view_holder extends RecyclerView.ViewHolder {
        TextView marks_txt, topic_name_txt, task_name_txt, teacher_emoji_txt,student_emoji_txt;
        LinearLayout marks_lay,linContainer;
        RecyclerView practiseRecycler;
        ImageView ImgTeacherComment;
        LinearLayout linTrBadOne, linTrAvTwo, linTrGdThree, linTrVgdFour;
        LinearLayout linMrBadOne, linMrAvTwo, linMrGdThree, linMrVgdFour;
        ImageView ivViewRecord;
        LinearLayout linMr;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            marks_txt = (TextView)itemView.findViewById(R.id.marks_txt);
            topic_name_txt = (TextView)itemView.findViewById(R.id.topic_name_txt);
            task_name_txt = (TextView)itemView.findViewById(R.id.task_name_txt);
            teacher_emoji_txt=(TextView)itemView.findViewById(R.id.teacher_emoji_txt);
            student_emoji_txt=(TextView)itemView.findViewById(R.id.student_emoji_txt);

            marks_lay = (LinearLayout)itemView.findViewById(R.id.marks_lay);
            linContainer = (LinearLayout)itemView.findViewById(R.id.linContainer);
            practiseRecycler = (RecyclerView)itemView.findViewById(R.id.recyclerPractise);
            // Unread-feedback marker shown by onBindViewHolder while the feedback is unread.
            ImgTeacherComment = itemView.findViewById(R.id.ImgTeacherComment);
            linTrBadOne = (LinearLayout)itemView.findViewById(R.id.linTrBadOne);
            linTrAvTwo = (LinearLayout)itemView.findViewById(R.id.linTrAvTwo);
            linTrGdThree = (LinearLayout)itemView.findViewById(R.id.linTrGdThree);
            linTrVgdFour = (LinearLayout)itemView.findViewById(R.id.linTrVgdFour);
            linMrBadOne = (LinearLayout)itemView.findViewById(R.id.linMrBadOne);
            linMrAvTwo = (LinearLayout)itemView.findViewById(R.id.linMrAvTwo);
            linMrGdThree = (LinearLayout)itemView.findViewById(R.id.linMrGdThree);
            linMrVgdFour = (LinearLayout)itemView.findViewById(R.id.linMrVgdFour);
            // Arrow rotated to 0 when collapsed and 90 when expanded.
            ivViewRecord = (ImageView)itemView.findViewById(R.id.iv_view_record);
            // Tapping this line opens the review dialog for the row's record.
            linMr = (LinearLayout)itemView.findViewById(R.id.linMr);
        }
    }

}
