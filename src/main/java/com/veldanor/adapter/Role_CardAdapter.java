/*
 * Renders role cards labelled from tempArray. When tp is 1 each card is styled from a
 * colon-separated entry in materialAr at the same position; otherwise it uses default colors. In
 * checking mode a card is active only when the Practice_Raw_Data at its position holds a non-blank
 * user answer. Inactive cards turn gray and, when tp is not 1, show a no-answers note. Tapping an
 * active, editable card records its position, rebinds every row and calls the change listener.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.Interface_list.OnChangeListener;
import com.veldanor.R;
import com.veldanor.model.Practice_Raw_Data;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Role_CardAdapter extends RecyclerView.Adapter<Role_CardAdapter.MyViewHolder> {
    ArrayList<String> tempArray;
    ArrayList<Practice_Raw_Data> practice_raw_dataList;
    Click_listener click_listener;
    Context context;
    /**
     * Position of the last tapped card; -1 until a tap.
     */
    int curPos = -1;
    OnChangeListener changeListener;
    String[] materialAr;
    /**
     * A tp of 1 turns on per-position styling and the editable flag from materialAr; any other
     * value uses the default colors.
     */
    int tp;
    String from;

    public Role_CardAdapter(Context context, ArrayList<String> tempArray, OnChangeListener changeListener, ArrayList<Practice_Raw_Data> practice_raw_dataList, String from, String[] materialAr, int tp) {
        this.changeListener = changeListener;
        this.context = context;
        this.tempArray = tempArray;
        this.practice_raw_dataList = practice_raw_dataList;
        this.from = from;
        this.materialAr = materialAr;
        this.tp = tp;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_role_card, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final Role_CardAdapter.MyViewHolder holder, int position) {
        String role;
        // Double quotes are stripped only when present; the label is trimmed in either case before
        // it is shown.
        if (tempArray.get(position).trim().contains("\"")) {
            role = tempArray.get(position).replaceAll("\"", "").trim();
        } else {
            role = tempArray.get(position);
        }
        holder.txtRoleNm.setText(role.trim());
        holder.txtRoleNm.setTextColor(context.getResources().getColor(R.color.task_marking_color));
        boolean isEdit = true;
        if (tp == 1) {
            String mt = materialAr[position];
            // Each entry reads edit:background:text-color:text-size:value. For example,
            // "-1:#FFFFFF:#000000:14:x" gives a non-editable card with a white background, black
            // text and the 14 ssp size. The colors must parse with Color.parseColor, and the edit
            // and size fields must be integers.
            String[] mt_ar = mt.split(":");
            int edit = Integer.parseInt(mt_ar[0].trim());
            if (edit == -1) {
                isEdit = false;
            }
            String backgroundcolor = mt_ar[1].trim();
            String textcolor = mt_ar[2].trim();
            String textsize = mt_ar[3].trim();
            holder.cardRole.setCardBackgroundColor(Color.parseColor(backgroundcolor));
            holder.txtRoleNm.setTextColor(Color.parseColor(textcolor));
            // getSSP returns a pixel dimension, which is why the size unit is COMPLEX_UNIT_PX.
            holder.txtRoleNm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSSP(Integer.parseInt(textsize)));
        }

        // Outside of checking mode every role stays active
        AtomicBoolean isActive_ = new AtomicBoolean(true);
        if (from.equals("checking")) {
            // When the answer array is present, it decides. Its string form, with brackets, commas
            // and quotes removed, must be non-blank; for example, "[, ]" reduces to "" and marks
            // the card inactive. Otherwise the plain user_answer string is checked, and it must be
            // non-null.
            if (practice_raw_dataList.get(position).getUseranswerArray() != null) {
                String UserAnswer = practice_raw_dataList.get(position).getUseranswerArray().toString();
                if (getReplacedStringFromArray(UserAnswer, "", "", ",", "").trim().isEmpty()) {
                    isActive_.set(false);
                } else {
                    isActive_.set(true);
                }
            } else {
                if (practice_raw_dataList.get(position).getUser_answer().trim().isEmpty()) {
                    isActive_.set(false);
                } else {
                    isActive_.set(true);
                }
            }
        }
        // Holders are recycled, so the previous click listener and the no-data note are cleared
        // before this row's state is applied.
        holder.cardRole.setOnClickListener(null);
        holder.txtRoleNoData.setVisibility(View.GONE);
        if (isActive_.get()) {
            // In checking mode an active card is reset to white with the default text color,
            // replacing any tp 1 material colors set above.
            if (from.equals("checking")) {
                holder.cardRole.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                holder.txtRoleNm.setTextColor(context.getResources().getColor(R.color.task_marking_color));
            }
            if (isEdit) {
                holder.cardRole.setOnClickListener(v -> {
                    // position is captured at bind time; notifyDataSetChanged rebinds every card
                    // before the listener is told of the change.
                    curPos = position;
                    notifyDataSetChanged();
                    if (tp == 1) {
                        String name = materialAr[position];
                        String[] name_ar = name.split(":");
                        // Reads the fifth colon field, so a tp 1 entry needs five fields for its
                        // card to be tapped.
                        changeListener.change(position, name_ar[4].trim(), 0);
                    } else {
                        changeListener.change(position, "", 0);
                    }
                });
            }
        } else {
            if (tp == 1) {
                // For tp 1, a non-editable inactive card keeps its material colors and only
                // editable ones turn gray; no note is shown either way.
                if (isEdit) {
                    holder.cardRole.setCardBackgroundColor(context.getResources().getColor(R.color.task_gray_search));
                    holder.txtRoleNm.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                holder.cardRole.setCardBackgroundColor(context.getResources().getColor(R.color.task_gray_search));
                holder.txtRoleNm.setTextColor(context.getResources().getColor(R.color.white));

                holder.txtRoleNoData.setText("No Answers Submitted...");
                holder.txtRoleNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a size from 1 to 20 to the matching _Nssp dimension resource and returns its size in
     * pixels; for example, 14 resolves R.dimen._14ssp. Any other number is used as a resource id
     * as it stands.
     */
    private float getSSP(int new_value) {
        int id = new_value;
        switch (new_value) {
            case 1:
                id = R.dimen._1ssp;
                break;
            case 2:
                id = R.dimen._2ssp;
                break;

            case 3:
                id = R.dimen._3ssp;
                break;
            case 4:
                id = R.dimen._4ssp;
                break;
            case 5:
                id = R.dimen._5ssp;
                break;
            case 6:
                id = R.dimen._6ssp;
                break;
            case 7:
                id = R.dimen._7ssp;
                break;
            case 8:
                id = R.dimen._8ssp;
                break;
            case 9:
                id = R.dimen._9ssp;
                break;
            case 10:
                id = R.dimen._10ssp;
                break;
            case 11:
                id = R.dimen._11ssp;
                break;
            case 12:
                id = R.dimen._12ssp;
                break;
            case 13:
                id = R.dimen._13ssp;
                break;
            case 14:
                id = R.dimen._14ssp;
                break;
            case 15:
                id = R.dimen._15ssp;
                break;
            case 16:
                id = R.dimen._16ssp;
                break;
            case 17:
                id = R.dimen._17ssp;
                break;
            case 18:
                id = R.dimen._18ssp;
                break;
            case 19:
                id = R.dimen._19ssp;
                break;
            case 20:
                id = R.dimen._20ssp;
                break;
        }
        return context.getResources().getDimension(id);
    }

    private String getReplacedStringFromArray(String key, String openReplace, String closeReplace, String commaReplace, String quoteReplace) {
        // Replaces each bracket, comma and double quote with the given strings and trims the
        // result; with all empty strings, ["a", "b"] becomes "a b".
        return key.replace("[", openReplace).replace("]", closeReplace).replaceAll(",", commaReplace).replaceAll("\"", quoteReplace).trim();
    }

    @Override
    public int getItemCount() {
        return tempArray.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtRoleNm, txtRoleNoData;
        CardView cardRole;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardRole = (CardView) itemView.findViewById(R.id.cardRole);
            txtRoleNm = (TextView) itemView.findViewById(R.id.txtRoleNm);
            txtRoleNoData = (TextView) itemView.findViewById(R.id.txtRoleNoData);
        }
    }
}
