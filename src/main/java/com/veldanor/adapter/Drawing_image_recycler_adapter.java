/*
 * Lists question texts, each with an image slot that the user either draws in or views. Row images
 * live in a JSONArray indexed like the question list. In "checking" mode each entry is loaded with
 * Picasso as an image address; otherwise it is decoded to a bitmap by Utils.getBitmapFromString.
 * In "testing" mode, while drawImageFlag is 0, tapping a slot opens DrawDialog seeded with the
 * existing drawing. The result is stored back at that index through Utils.convertBitmapToBase64,
 * and the whole array is passed to the GetJSONArray callback. Other taps open the image in
 * CustomDialog.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.DrawDialog;
import com.veldanor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

public class Drawing_image_recycler_adapter extends RecyclerView.Adapter<Drawing_image_recycler_adapter.MyViewHolder> {

    Context context;
    ArrayList<String> strings;
    JSONArray jsonArray;
    GetJSONArray getJSONArray;
    String from;
    /**
     * 0 lets "testing" rows open the drawing dialog. Any other value, set through
     * openImageOnClick, makes taps only show the image.
     */
    int drawImageFlag = 0;
    CustomDialog customDialog;
    /**
     * Holds the bitmap decoded by the latest bind of a row outside "checking" mode.
     */
    Bitmap ansB = null;

    public Drawing_image_recycler_adapter(Context context, ArrayList<String> strings, JSONArray jsonArray, String checking, GetJSONArray getJSONArray) {
        this.context = context;
        this.strings = strings;
        this.jsonArray = jsonArray;
        this.getJSONArray = getJSONArray;
        from = checking;
        customDialog = new CustomDialog(context);
    }

    @Override
    public Drawing_image_recycler_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        return new Drawing_image_recycler_adapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.draw_image_with_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Blank or whitespace-only question text hides the label instead of showing an empty line.
        if (strings.get(position).trim().isEmpty()) {
            holder.question.setVisibility(View.GONE);
        } else {
            holder.question.setVisibility(View.VISIBLE);
            holder.question.setText(strings.get(position));
        }


        holder.tapTodrawTxt.setVisibility(View.VISIBLE);
        // A reused holder may still have a Picasso load pending or an old image set, so both are
        // cleared before this row's image is applied.
        Picasso.get().cancelRequest(holder.drawImg);
        holder.drawImg.setImageDrawable(null);
        if (jsonArray.length() != 0) {
            try {
                // An empty entry leaves the "tap to draw" hint visible. A position past the
                // array's end throws JSONException, which is logged and also leaves the hint
                // visible.
                if (!jsonArray.getString(position).trim().isEmpty()) {
                    holder.tapTodrawTxt.setVisibility(View.GONE);
                    if (from.equals("checking")) {
                        Picasso.get().load(jsonArray.getString(position).trim()).into(holder.drawImg);
                    } else {
                        ansB = Utils.getBitmapFromString(jsonArray.getString(position).trim());
                        holder.drawImg.setImageBitmap(ansB);
                        holder.drawImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        holder.drawImg.setOnClickListener(view -> {
            // b stays null when the entry is missing or blank. DrawDialog then opens without a
            // starting bitmap, and the non-checking view branch shows nothing.
            Bitmap b = null;
            try {
                if (jsonArray.length() > position && !jsonArray.getString(position).trim().isEmpty()) {
                    b = Utils.getBitmapFromString(jsonArray.getString(position).trim());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (drawImageFlag == 0 && from.equals("testing")) {
                new DrawDialog(context).OpenDialog(null, b, (flag, ansBm) -> {
                    holder.tapTodrawTxt.setVisibility(View.GONE);
                    holder.drawImg.setImageBitmap(ansBm);
                    holder.drawImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    try {
                        // org.json pads the gap with nulls when putting at an index beyond the
                        // current length. For example, drawing row 4 of an empty array yields four
                        // nulls followed by the encoded image.
                        jsonArray.put(position, Utils.convertBitmapToBase64(ansBm));
                        getJSONArray.getJsonArray(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, position);
            } else {
                // In checking mode the entry is passed to showImage as a string with no bitmap; in
                // other modes only the bitmap is passed. A missing entry here throws
                // JSONException, which is logged.
                if (from.equals("checking")) {
                    try {
                        if (!jsonArray.getString(position).trim().isEmpty())
                            customDialog.showImage(jsonArray.getString(position).trim(), null, 0, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (b != null) {
                        customDialog.showImage("", b, 1, 1);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        return strings.size();
    }

    /**
     * Stores the mode flag and rebinds every row.
     */
    public void openImageOnClick(int flag) {
        this.drawImageFlag =flag;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView question, tapTodrawTxt;
        GifImageView drawImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            drawImg = itemView.findViewById(R.id.drawImg);
            tapTodrawTxt = itemView.findViewById(R.id.tapTodrawTxt);
        }
    }
}
