/*
 * Shows fee invoices as list rows, each with its total, paid and due amounts prefixed by the
 * currency. Each row also holds a nested list of installments built with FeesAdapter. Tapping an
 * installment opens that installment's receipt in a web-view dialog made once in the constructor.
 * Tapping the invoice row hands the whole invoice model to the caller's callback.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

    Context context;
    CustomDialog customDialog;
    ArrayList<FeesScreenModel> listData;
    FeesAdapter adapter;
    private AdapterItemClickCallback clickCallback;

    public InvoiceAdapter(Context context, ArrayList<FeesScreenModel> model, AdapterItemClickCallback clickCallback) {
        this.context = context;
        this.listData = model;
        this.clickCallback = clickCallback;
        customDialog = new CustomDialog(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor context with the parent's, and later binds use this field for
        // the nested list's layout manager and FeesAdapter.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.row_screen_fees_invoice, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeesScreenModel model = listData.get(position);
        holder.txtcamout.setText(model.getCurrency() + " " + model.getTotal_fee());
        holder.txtcpaidamouat.setText(model.getCurrency() + " " + model.getPaid_fee());
        holder.txtcpaidamouato.setText(model.getCurrency() + " " + model.getDue_fee());
        // An invoice with no installments shows the no-record view and keeps its nested list
        // hidden. getListInstallments() must not be null, since size() is called on it directly.
        if (model.getListInstallments().size() > 0) {
            holder.installmentLin.setVisibility(View.VISIBLE);
            holder.no_record_found.setVisibility(View.GONE);

            // A new FeesAdapter is made on every bind, so a recycled row shows this invoice's
            // installments and not the previous ones. The click item is cast back to
            // FeesScreenModel, so installment entries use the same model type as invoices.
            adapter = new FeesAdapter(context, model.getListInstallments(), (itemData, position1) -> {
                FeesScreenModel feesScreenModel = (FeesScreenModel) itemData;
                String receiptUrl = feesScreenModel.getReceipt();
                customDialog.openWebViewDialog(feesScreenModel.getReceipt());

            });
            holder.rcyFeesCard.setLayoutManager(new LinearLayoutManager(context));
            holder.rcyFeesCard.setAdapter(adapter);
        } else {
            holder.installmentLin.setVisibility(View.GONE);
            holder.no_record_found.setVisibility(View.VISIBLE);
        }
        // The second argument is always 0, not the row position, so the callback must take the
        // clicked invoice from the model it receives.
        holder.linvoice.setOnClickListener(view -> {
            clickCallback.response(model, 0);
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtcamout, txtcpaidamouat, txtcpaidamouato;
        RecyclerView rcyFeesCard;
        LinearLayout installmentLin;
        LinearLayout no_record_found, linvoice;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtcamout = itemView.findViewById(R.id.txtcamout);
            txtcpaidamouat = itemView.findViewById(R.id.txtcpaidamouat);
            txtcpaidamouato = itemView.findViewById(R.id.txtcpaidamouato);
            linvoice = itemView.findViewById(R.id.linvoice);
            rcyFeesCard = itemView.findViewById(R.id.rcyFeesCard);
            installmentLin = itemView.findViewById(R.id.installmentLin);
            no_record_found = itemView.findViewById(R.id.no_record_found);
        }
    }
}
