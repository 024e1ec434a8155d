package com.veldanor.adapter;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;

import org.json.JSONArray;

/**
 * The same conversation as conversionAdapter (same line objects and answers), drawn as a chat: the
 * lines of the speaker who opens the conversation sit on the left, the other speakers' on the
 * right.
 */
public class conversionChatAdapter extends conversionAdapter {

    public conversionChatAdapter(Context context, JSONArray lineArray, int selPos, String from, GetJSONArray getJSONArray) {
        super(context, lineArray, selPos, from, getJSONArray);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean left = lineArray.optJSONObject(0) == null || lineArray.optJSONObject(position) == null
                || getSpeaker(lineArray.optJSONObject(position)).equals(getSpeaker(lineArray.optJSONObject(0)));
        holder.rootLin.setGravity(left ? Gravity.START : Gravity.END);
        if (position != selPos) {
            holder.bubbleLin.setBackgroundResource(left ? R.drawable.bg_new_blue_border_rounded_corner_light : R.drawable.rounded_corner_solid_light_pink_alpha);
        }
    }
}
