/*
 * Shows one row per BrochuresModel with two tappable images, a brochure and a framework, each
 * captioned with the course name through a formatted string resource. Images load through Picasso
 * from the model's image URLs. A tap hands the matching value and caption to the hosting screen
 * through Open_Brochure. The Context passed in is used for inflating and resources and also as
 * that callback, so it must implement Open_Brochure.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.model.BrochuresModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Brochure_adapter extends RecyclerView.Adapter<Brochure_adapter.Brochure_Viewholder> {
    Context context;
    Open_Brochure open_brochure;
    ArrayList<BrochuresModel> brochuresModelArrayList;

    public Brochure_adapter(Context context, ArrayList<BrochuresModel> brochuresModelArrayList) {
        this.context = context;
        // The cast happens at construction, so a Context that does not implement Open_Brochure
        // throws ClassCastException here rather than on the first tap.
        open_brochure=(Open_Brochure)context;
        this.brochuresModelArrayList=brochuresModelArrayList;
    }

    @NonNull
    @Override
    public Brochure_Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.brochure_item, parent,false);
        return new Brochure_Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Brochure_Viewholder holder, int position) {
        BrochuresModel model=brochuresModelArrayList.get(position);
        // Both captions use the course name as the format argument; the same strings are rebuilt
        // on tap as the title passed to the callback.
        holder.brochure_text.setText(context.getString(R.string.brochure_txt,model.getCourse_name()));
        holder.framework_text.setText(context.getString(R.string.framework_txt,model.getCourse_name()));

        // An empty image URL skips the Picasso load and puts back the layout's default image.
        if (!model.getBrochure_image().equals("")){
            // fit() scales the image to the view's measured size, so Picasso waits for layout
            // before decoding.
            Picasso.get().load(model.getBrochure_image()).fit().into(holder.brochureImage);
        }else {
            Picasso.get().cancelRequest(holder.brochureImage);
            holder.brochureImage.setImageResource(android.R.drawable.ic_menu_more);
        }
        if (!model.getFramework_image().equals("")){
            Picasso.get().load(model.getFramework_image()).fit().into(holder.frameworkImage);
        }else {
            Picasso.get().cancelRequest(holder.frameworkImage);
            holder.frameworkImage.setImageResource(android.R.drawable.ic_menu_more);
        }
        holder.brochureImage.setOnClickListener(view -> {
            if (!model.getBrochure_image().equalsIgnoreCase("")){
                // The emptiness test uses the image URL, but the value handed over is
                // getBrochure(), a separate field, so a row with an image and an empty brochure
                // value still calls the callback.
                open_brochure.open_brochure_data(model.getBrochure(),context.getString(R.string.brochure_txt,model.getCourse_name()));
            }else {
                // With no image URL the tap only shows a short toast and the host is not called.
                Toast.makeText(context, "No brochures found...", Toast.LENGTH_SHORT).show();
            }
        });
        holder.frameworkImage.setOnClickListener(view -> {
            if (!model.getFramework_image().equalsIgnoreCase("")){
                // Same rule as the brochure image: the framework image URL gates the tap, and
                // getFramework() is what is passed on.
                open_brochure.open_brochure_data(model.getFramework(),context.getString(R.string.framework_txt,model.getCourse_name()));
            }else {
                Toast.makeText(context, "No framework found...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return brochuresModelArrayList.size();
    }

    public class Brochure_Viewholder extends RecyclerView.ViewHolder {
        RoundedImageView brochureImage,frameworkImage;
        TextView brochure_text,framework_text;
        public Brochure_Viewholder(@NonNull View itemView) {
            super(itemView);
            brochureImage=itemView.findViewById(R.id.brochureImage);
            frameworkImage=itemView.findViewById(R.id.frameworkImage);
            brochure_text=itemView.findViewById(R.id.brochure_text);
            framework_text=itemView.findViewById(R.id.framework_text);
        }
    }
    /**
     * Implemented by the Context given to the constructor; data is the model's brochure or
     * framework value and title is the formatted caption.
     */
    public interface Open_Brochure{
        void open_brochure_data(String data,String title);
    }
}
