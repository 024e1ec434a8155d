/*
 * Displays a complaint's conversation as chat bubbles, choosing a sent or a received layout for
 * each message. getItemViewType picks the side from who submitted the message, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts the holder by
 * its view type and lets it fill in the comment and a formatted time. The caller's list object is
 * kept as the data source, so the adapter reads whatever that list holds at bind time.
 */
package com.veldanor.ui.complaints.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.ComplaintsConversationModel;
import com.veldanor.utils.Utils;

import java.util.List;

public class ComplaintsConversationAdapter extends RecyclerView.Adapter {

    private List<ComplaintsConversationModel> mMessageList;

    /**
     * View type codes; getItemViewType returns only these two, so onCreateViewHolder takes one of
     * its two branches for every view this adapter asks for.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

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

        // The submitter is lowercased before comparing with "person", so "Person" or "PERSON" also
        // count as sent; any other value, including an empty one, is shown as received.
        if (message.getIs_submitted_by().toLowerCase().equals("person")) {
            // If the current user is the sender of the message
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            // If some other user sent the message
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    // Inflates the appropriate layout according to the ViewType.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_complaints_comments_send, viewGroup, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_complaints_comments_recive, viewGroup, false);
            return new ReceivedMessageHolder(view);
        }

        return null;
    }

    // Passes the message object to a ViewHolder so that the contents can be bound to UI.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ComplaintsConversationModel message = (ComplaintsConversationModel) mMessageList.get(position);
        // The holder's own view type picks the cast, and it matches the holder class created for
        // that type in onCreateViewHolder.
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
            // An empty time hides timeText. A value that
            // fails to parse or format hides the field instead of showing stale text.
            timeText.setVisibility(View.GONE);
            if(!message.getUpdated_time().isEmpty()) {
                try {
                    timeText.setVisibility(View.VISIBLE);
                    // The stored time must be a decimal long epoch value; a NumberFormatException
                    // or a formatting failure lands in the catch.
                    String time = Utils.getDateFromLong(Long.parseLong(message.getUpdated_time()), "EEE, dd MMM yyyy hh:mm a");
                    timeText.setText(time);
                } catch (Exception e) {
                    timeText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds the same way as the sent holder but uses the layout for messages from others; its time
     * pattern differs only by a space before the comma.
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
            // Hidden before the check so that a reused holder shows no time left over from an
            // earlier message when this message has none.
            timeText.setVisibility(View.GONE);
            if(!message.getUpdated_time().isEmpty()) {
                try {
                    timeText.setVisibility(View.VISIBLE);
                    String time = Utils.getDateFromLong(Long.parseLong(message.getUpdated_time()), "EEE , dd MMM yyyy hh:mm a");
                    timeText.setText(time);
                } catch (Exception e) {
                    timeText.setVisibility(View.GONE);
                }
            }
        }
    }
}
