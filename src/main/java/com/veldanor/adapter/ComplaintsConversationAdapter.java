/*
 * Shows a complaint conversation as a list of chat rows of two kinds, chosen by who submitted each
 * message. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder casts the holder back to that kind. All three rely on the same two
 * type constants. Each holder shows the comment text and, when the updated time parses as a long,
 * a date formatted through Utils.getDateFromLong.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.ComplaintsConversationModel;
import com.veldanor.utils.Utils;

import java.util.List;

public class ComplaintsConversationAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so rows reflect that list's current contents
     * whenever RecyclerView rebinds.
     */
    private List<ComplaintsConversationModel> mMessageList;


    /**
     * Type codes returned by getItemViewType and switched on when creating and binding holders;
     * each must map to one holder class.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;


    /**
     * The context argument is not stored; layouts are inflated from the parent view's context
     * instead.
     */
    public ComplaintsConversationAdapter(Context context, List<ComplaintsConversationModel> messageList) {
        mMessageList = messageList;
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }


    @Override
    public int getItemViewType(int position) {
        ComplaintsConversationModel message = mMessageList.get(position);
        // The test ignores case, so "Person" or "PERSON" also gives a sent row; any other value,
        // including an empty string, gives a received row.
        if (message.getIs_submitted_by().toLowerCase().equals("person")) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_complaints_comments_send, parent, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_complaints_comments_recive, parent, false);
            return new ReceivedMessageHolder(view);
        }

        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComplaintsConversationModel message = mMessageList.get(position);

        // The switch uses the type the holder was created with, so each cast matches the class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(message);
        }
    }

    private class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;


        SentMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.tvComments);
            timeText = itemView.findViewById(R.id.tvTime);
        }

        void bind(ComplaintsConversationModel message) {
            messageText.setText(message.getComment());

            // Only a non-empty updated time is shown; an empty one hides the time view.
            if (!message.getUpdated_time().isEmpty()) {
                try {
                    timeText.setVisibility(View.VISIBLE);
                    // The time string must parse as a long; a non-numeric value throws
                    // NumberFormatException, which the catch turns into a hidden time view. The
                    // view is made visible first because a recycled holder may still be hidden
                    // from an earlier row.
                    String time = Utils.getDateFromLong(Long.parseLong(message.getUpdated_time()), "EEE , dd MMM yyyy hh:mm a");
                    timeText.setText(time);
                } catch (Exception e) {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row for messages whose submitter is not "person"; binding fills the comment and time views
     * the same way as sent rows.
     */
    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText;


        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.tvComments);
            timeText = itemView.findViewById(R.id.tvTime);
        }

        void bind(ComplaintsConversationModel message) {
            messageText.setText(message.getComment());

            // Same rule as sent rows: an empty or an unparsable time hides the
            // time view.
            if (!message.getUpdated_time().isEmpty()) {
                try {
                    timeText.setVisibility(View.VISIBLE);
                    String time = Utils.getDateFromLong(Long.parseLong(message.getUpdated_time()), "EEE , dd MMM yyyy hh:mm a");
                    timeText.setText(time);
                } catch (Exception e) {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.GONE);
            }

        }
    }

}
