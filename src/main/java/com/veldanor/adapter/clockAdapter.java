/*
 * Binds one numbered cell per entry of clockArray and, in answer mode, writes each edit back into
 * that same array. Each position has its own view type, so a holder stays with one row; the holder
 * also keeps its current text watcher so a rebind can detach it before setting text. For a
 * question that reads as a time, ClockFaceView turns the hour and minute into hand angles measured
 * clockwise from twelve. With the four-argument constructor getJSONArray is null, and edits then
 * only change the array.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The clock practice, one numbered cell per clock. type 0 shows the questions: a time "H:MM" is
 * drawn as a clock face, anything else as text. type 1 shows the answers, the
 * written time of each clock, typed in "testing" mode and read-only in "checking" mode; each edit
 * stores the text at its position and hands the whole array to getJSONArray.
 */
public class clockAdapter extends RecyclerView.Adapter<clockAdapter.Item_view_holder> {

    Context context;
    public JSONArray clockArray;
    int type;
    String from;
    GetJSONArray getJSONArray;

    public clockAdapter(Context context, JSONArray clockArray, int type, String from) {
        this(context, clockArray, type, from, null);
    }

    public clockAdapter(Context context, JSONArray clockArray, int type, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.clockArray = clockArray;
        this.type = type;
        this.from = from;
        this.getJSONArray = getJSONArray;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_clock, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type keeps a holder from being reused for another
        // row, so the position captured by the watcher always matches the entry it edits.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        holder.clockNo.setText((position + 1) + ".");
        String value = clockArray.optString(position, "").trim();
        if (type == 0) {
            holder.clockAnswer.setVisibility(View.GONE);
            holder.clockFace.removeAllViews();
            // Only one or two digits, a colon and exactly two digits count as a time, e.g. "3:05"
            // or "12:30"; "3:5" or "3:05 pm" are shown as plain text.
            if (value.matches("\\d{1,2}:\\d{2}")) {
                String[] time = value.split(":");
                holder.clockFace.addView(new ClockFaceView(context, Integer.parseInt(time[0]), Integer.parseInt(time[1])));
            } else {
                TextView textView = new TextView(context);
                textView.setText(value);
                holder.clockFace.addView(textView);
            }
        } else {
            holder.clockFace.setVisibility(View.GONE);
            // Without removing the earlier watcher, the setText below would fire it, re-store the
            // value and call getJSONArray, and every rebind would add another watcher to the box.
            if (holder.answerWatcher != null) {
                holder.clockAnswer.removeTextChangedListener(holder.answerWatcher);
            }
            holder.clockAnswer.setText(value);
            holder.clockAnswer.setEnabled(!from.equals("checking"));
            holder.answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Replaces the entry at this row's position with the trimmed text, so
                        // typing only trailing spaces leaves the stored value as it was.
                        clockArray.put(position, s.toString().trim());
                        if (getJSONArray != null) {
                            getJSONArray.getJsonArray(clockArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.clockAnswer.addTextChangedListener(holder.answerWatcher);
        }
    }

    @Override
    public int getItemCount() {
        return clockArray.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        TextView clockNo;
        FrameLayout clockFace;
        EditText clockAnswer;
        TextWatcher answerWatcher;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            clockNo = itemView.findViewById(R.id.clockNo);
            clockFace = itemView.findViewById(R.id.clockFace);
            clockAnswer = itemView.findViewById(R.id.clockAnswer);
        }
    }

    /**
     * An analogue clock face with hour ticks and the hands at the given time.
     */
    static class ClockFaceView extends View {
        final int hour, minute;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClockFaceView(Context context, int hour, int minute) {
            super(context);
            this.hour = hour;
            this.minute = minute;
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is 90% of half the shorter side; a 200 by 300 view gives cx 100, cy 150
            // and r 90, and every stroke width scales with r.
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            float r = Math.min(cx, cy) * 0.9f;
            paint.setStrokeWidth(r / 25);
            canvas.drawCircle(cx, cy, r, paint);
            // The twelve ticks sit 30 degrees apart and run from 0.85r out to the rim; x uses sin
            // and y subtracts cos, so angle 0 points to twelve and angles grow clockwise on a
            // canvas whose y axis points down.
            for (int i = 0; i < 12; i++) {
                double a = Math.PI * i / 6;
                canvas.drawLine(cx + (float) Math.sin(a) * r * 0.85f, cy - (float) Math.cos(a) * r * 0.85f,
                        cx + (float) Math.sin(a) * r, cy - (float) Math.cos(a) * r, paint);
            }
            double minuteAngle = Math.PI * minute / 30;
            // The hour hand moves on with the minutes: at 3:30 it sits at (3 + 0.5) × 30 = 105
            // degrees while the minute hand is at 30 × 6 = 180 degrees; hour % 12 draws 12 and 0
            // at the same place, and 15 like 3.
            double hourAngle = Math.PI * ((hour % 12) + minute / 60.0) / 6;
            paint.setStrokeWidth(r / 12);
            // The hour hand is shorter (half the radius) and thicker than the minute hand (0.8 of
            // the radius).
            canvas.drawLine(cx, cy, cx + (float) Math.sin(hourAngle) * r * 0.5f, cy - (float) Math.cos(hourAngle) * r * 0.5f, paint);
            paint.setStrokeWidth(r / 18);
            canvas.drawLine(cx, cy, cx + (float) Math.sin(minuteAngle) * r * 0.8f, cy - (float) Math.cos(minuteAngle) * r * 0.8f, paint);
        }
    }
}
