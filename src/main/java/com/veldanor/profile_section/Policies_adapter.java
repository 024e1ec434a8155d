/*
 * Lists policies in a RecyclerView, each row showing a title, a reformatted date and a card that
 * is visible only when the policy has a file name. Taps on that card pass the row's PoliciesModel
 * to the supplied AdapterItemClickCallback with code 0.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.model.PoliciesModel;
import com.veldanor.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class Policies_adapter extends RecyclerView.Adapter<Policies_adapter.ItemViewHolder> {
    Context context;
    ArrayList<PoliciesModel> listData;
    AdapterItemClickCallback clickCallback;

        public Policies_adapter(Context context, ArrayList<PoliciesModel> listData,
                               AdapterItemClickCallback clickCallback) {
            this.context=context;
            this.listData=listData;
            this.clickCallback=clickCallback;
        }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.policy_item,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PoliciesModel singleton = listData.get(position);
        String name = singleton.getTitle();
        String strdt =  singleton.getPolicy_date();
        String fname = singleton.getPolicy_file();
        // If the date fails to parse, txtdate shows the date string as received.
        try {
            // Parses with Utils.fromDateFormatter and re-prints with Utils.toDateFormatter; on
            // ParseException the catch falls back to the raw string, so the row still shows the
            // received text.
            Date date = Utils.fromDateFormatter.parse(singleton.getPolicy_date());
            String tdate = Utils.toDateFormatter.format(date);
            holder.txtdate.setText(tdate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.txtdate.setText(strdt);
        }
        holder.txtname.setText(name);

        // A file name made only of spaces counts as empty after trim, so "  " hides the card, and
        // a null name would throw here. Both branches set visibility because a reused holder may
        // carry the previous row's state.
        if (fname.trim().isEmpty())
        {
            holder.crdView.setVisibility(View.GONE);
        }
        else
        {
            holder.crdView.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the card is GONE, but a GONE view receives no taps,
        // so only rows with a file reach the callback.
        holder.crdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.response(singleton,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView txtname,txtdate;
        CardView crdView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txtname = itemView.findViewById(R.id.txtnampol);
            txtdate = itemView.findViewById(R.id.txtdatepol);
            crdView = itemView.findViewById(R.id.crdView);
        }
    }
}
