/*
 * Binds each EmergencyContactModel to one row with up to three sections: first contact, second
 * contact and medical record. onBindViewHolder fills the texts, then hides each section whose
 * values are all the "-" placeholder. It shows the row's own no-record view only when all three
 * sections are hidden. The list is held by reference exactly as EmergencyContact.setAdapter passes
 * it, and that method builds a new adapter for every selection.
 */
package com.veldanor.profile_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;

import java.util.ArrayList;

public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.ViewHolder> {
    Context context;
    /**
     * Read on every bind and sized by getItemCount; binding calls equals on each contact and
     * medical string, so neither the entries nor those strings may be null.
     */
    ArrayList<EmergencyContactModel> listData;

    public EmergencyContactAdapter(Context context, ArrayList<EmergencyContactModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which is the one used to inflate.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_emergencycontact, parent, false);
        EmergencyContactAdapter.ViewHolder viewHolder = new EmergencyContactAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final EmergencyContactModel emergencyContactModel = listData.get(position);
        String emmergency_contact_name1 = emergencyContactModel.getEmmergency_contact_name1();
        String emmergency_contact_relationshipstatus1 = emergencyContactModel.getEmmergency_contact_relationshipstatus1();
        String emmergency_mobile1 = emergencyContactModel.getEmmergency_mobile1();
        String emmergency_contact_email1 = emergencyContactModel.getEmmergency_contact_email1();
        String emmergency_contact_name2 = emergencyContactModel.getEmmergency_contact_name2();
        String emmergency_contact_relationshipstatus2 = emergencyContactModel.getEmmergency_contact_relationshipstatus2();
        String emmergency_mobile2 = emergencyContactModel.getEmmergency_mobile2();
        String emmergency_contact_email2 = emergencyContactModel.getEmmergency_contact_email2();
        String medicalrecord = emergencyContactModel.getMedical_record();

        holder.txtname.setText(emmergency_contact_name1);
        holder.txtstatus.setText(emmergency_contact_relationshipstatus1);
        holder.txtmumber.setText(emmergency_mobile1);
        holder.txtemail.setText(emmergency_contact_email1);
        holder.txtmail.setText(medicalrecord);

        // counts hidden sections; all three hidden shows the "no record" view
        int i = 0;
        // Rows are recycled, so every section is made visible before the checks; otherwise a
        // section hidden for an earlier item would stay hidden here.
        holder.LinFirstContact.setVisibility(View.VISIBLE);
        holder.linSecondContact.setVisibility(View.VISIBLE);
        holder.LinMedical.setVisibility(View.VISIBLE);
        // A contact section hides only when all four of its values equal "-" exactly, without
        // trimming; one real value, such as a mobile number beside a "-" name, keeps it visible.
        if(emmergency_contact_name1.equals("-") && emmergency_contact_relationshipstatus1.equals("-") &&
                emmergency_mobile1.equals("-") && emmergency_contact_email1.equals("-")){
            holder.LinFirstContact.setVisibility(View.GONE);
            i = i +1;
        }
        if(emmergency_contact_name2.equals("-") && emmergency_contact_relationshipstatus2.equals("-") &&
                emmergency_mobile2.equals("-") && emmergency_contact_email2.equals("-")){
            holder.linSecondContact.setVisibility(View.GONE);
            i = i +1;
        }
        // The empty string also hides the medical section, because EmergencyContact stores the
        // server value whenever the key exists. Example: contact one filled, contact two all "-"
        // and medical "" gives i = 2, so the no-record view stays hidden.
        if(medicalrecord.equalsIgnoreCase("") || medicalrecord.equalsIgnoreCase("-")){
            holder.LinMedical.setVisibility(View.GONE);
            i = i +1;
        }
        if(i == 3){
            holder.no_record_found.setVisibility(View.VISIBLE);
        } else {
            holder.no_record_found.setVisibility(View.GONE);
        }

        // Second-contact texts are set even when that section is hidden, so rebinding a recycled
        // row always overwrites its old values.
        holder.txtname2.setText(emmergency_contact_name2);
        holder.txtstatus2.setText(emmergency_contact_relationshipstatus2);
        holder.txtmumber2.setText(emmergency_mobile2);
        holder.txtemail2.setText(emmergency_contact_email2);

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    /**
     * Finds the row's views once per holder, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtname, txtstatus, txtemail, txtmumber, txtmail, txtname2, txtstatus2, txtemail2, txtmumber2,txtContact,txtContact2;
        LinearLayout linSecondContact, LinMedical,LinFirstContact;

        RelativeLayout no_record_found;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtname = itemView.findViewById(R.id.txtname);
            txtstatus = itemView.findViewById(R.id.txtstatus);
            txtemail = itemView.findViewById(R.id.txtemail);
            txtmumber = itemView.findViewById(R.id.txtmumber);
            txtmail = itemView.findViewById(R.id.txtmail);
            txtname2 = itemView.findViewById(R.id.txtname2);
            txtstatus2 = itemView.findViewById(R.id.txtstatus2);
            txtemail2 = itemView.findViewById(R.id.txtemail2);
            txtmumber2 = itemView.findViewById(R.id.txtmumber2);
            linSecondContact = itemView.findViewById(R.id.linSecondContact);
            LinFirstContact = itemView.findViewById(R.id.LinFirstContact);
            LinMedical = itemView.findViewById(R.id.LinMedical);
            no_record_found = itemView.findViewById(R.id.no_record_found);
        }
    }
}
