/*
 * Shows a list of fee payments as rows, each with a reformatted date, an amount with its currency
 * in front, and a receipt area. Each bind reads one FeesScreenModel, and a press on the receipt
 * area hands that model to the callback given at construction.
 */
package com.veldanor.profile_section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.ViewHolder> {

    Context context;
    ArrayList<FeesScreenModel> listData;
    private AdapterItemClickCallback clickCallback;

    FeesAdapter(Context context, ArrayList<FeesScreenModel> listData, AdapterItemClickCallback clickCallback) {
        this.context = context;
        this.listData = listData;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced by the parent's context, so the context passed to the constructor is only kept
        // until the first row is created.
        context = parent.getContext();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.row_screen_fees, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are bound by index into listData, so any change to that list must be reported to
        // the adapter. The receipt listener below is set again on every bind, so a recycled row
        // always reports its current model, with mode 0.
        final FeesScreenModel model = listData.get(position);

        String date = model.getDate();
        String amount = model.getAmount();
        String formatedDate = null;
        try {
            // The stored date is parsed with Utils.fromDateFormatter and rewritten with
            // Utils.toDateFormatter. If parsing throws, the exception is only printed,
            // formatedDate stays null and that null is what the date view receives.
            Date dDate = Utils.fromDateFormatter.parse(date);
            formatedDate = Utils.toDateFormatter.format(dDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.txtdate.setText(formatedDate);
        // Currency and amount are joined with no separator, so currency "$" and amount "50" show
        // as "$50".
        holder.txtamount.setText(model.getCurrency() + amount);

        // view receipt
        holder.relpdfpol.setOnClickListener(v -> clickCallback.response(model, 0));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding never searches the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtdate, txtamount;
        RelativeLayout relpdfpol;

        public ViewHolder(View itemView) {
            super(itemView);
            txtdate = itemView.findViewById(R.id.date);
            txtamount = itemView.findViewById(R.id.amount);
            relpdfpol = itemView.findViewById(R.id.relpdfpol);
        }
    }
}
