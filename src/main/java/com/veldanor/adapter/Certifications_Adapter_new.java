/*
 * Lists certificate entries, one card per CertificateDetailsModel, showing a two-line level title,
 * the student name and id, the course and the certificate number. Rows that have a certificate
 * number get an active button that reports the model to AdapterItemClickCallback. Rows without one
 * show the button dimmed and disabled.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.ui.certificate.data.CertificateDetailsModel;

import java.util.ArrayList;

import timber.log.Timber;

public class Certifications_Adapter_new extends RecyclerView.Adapter<Certifications_Adapter_new.Item_view> {

    Context context;
    private ArrayList<CertificateDetailsModel> listCertificateDetails;
    private AdapterItemClickCallback clickCallback;

    public Certifications_Adapter_new(Context ctx, ArrayList<CertificateDetailsModel> listCertificateDetails, AdapterItemClickCallback clickCallback) {
        context = ctx;
        this.listCertificateDetails = listCertificateDetails;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public Item_view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_certification_new, parent, false);
        return new Item_view(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view holder, @SuppressLint("RecyclerView") int position) {
        CertificateDetailsModel certificateDetailsModel = listCertificateDetails.get(position);
        // The first line depends only on whether the course equals "GES" ignoring case, and the
        // raw course is appended on a second line. For example, "ges" gives "General English\nges"
        // and "IELTS" gives "Academic English\nIELTS".
        String levelTite = certificateDetailsModel.getCourse().equalsIgnoreCase("GES") ? "General English" : "Academic English";
        levelTite += "\n" + certificateDetailsModel.getCourse();
        // title is the raw course string, used for both log lines and for the level field.
        String title = certificateDetailsModel.getCourse();
        Timber.tag("levelTite").d(title);

        holder.listTitle.setText(levelTite);
        Timber.tag("levelTite :").d(title);

        holder.tvStudentName.setText(certificateDetailsModel.getStudent_name());
        // A blank or whitespace-only course shows "-"; the trim is used only for the test, and
        // otherwise the untrimmed course is shown.
        holder.tvCourseTitle.setText((certificateDetailsModel.getCourse().trim().isEmpty() ? "-" : certificateDetailsModel.getCourse()));
        holder.tvStudentId.setText(certificateDetailsModel.getStudent_id());
        holder.tvCourseLevel.setText(title);
        // This field receives the certificate number, or "-" when that number is blank.
        holder.tvCourseEndDate.setText((certificateDetailsModel.getCertificate_no().trim().isEmpty() ? "-" : certificateDetailsModel.getCertificate_no()));

        // The same blank test decides whether the button works. Both branches set alpha and
        // enabled, so a recycled card bound earlier in either state is reset.
        if (!certificateDetailsModel.getCertificate_no().trim().isEmpty()) {
            holder.cvCourseEnrLetter.setAlpha(1.0f);
            holder.cvCourseEnrLetter.setEnabled(true);
            holder.cvCourseEnrLetter.setOnClickListener(v -> {
                // The callback gets the whole model, and the second argument is always 0 from this
                // adapter.
                clickCallback.response(certificateDetailsModel, 0);
            });

        } else {
            // The listener from an earlier bind may still be attached, but setEnabled(false) keeps
            // taps from reaching it.
            holder.cvCourseEnrLetter.setAlpha(0.5f);
            holder.cvCourseEnrLetter.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return listCertificateDetails.size();
    }

    public class Item_view extends RecyclerView.ViewHolder {

        TextView listTitle;
        TextView tvStudentName, tvCourseTitle, tvStudentId, tvCourseLevel, tvCourseEndDate;
        LinearLayout cvCourseEnrLetter;

        public Item_view(@NonNull View itemView) {
            super(itemView);

            listTitle = itemView.findViewById(R.id.listTitle);
            tvCourseLevel = itemView.findViewById(R.id.tvCourseLevel);
            tvCourseEndDate = itemView.findViewById(R.id.tvCourseEndDate);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvCourseTitle = itemView.findViewById(R.id.tvCourseTitle);
            tvStudentId = itemView.findViewById(R.id.tvStudentId);

            cvCourseEnrLetter = itemView.findViewById(R.id.cvCourseEnrLetter);
        }
    }

}
