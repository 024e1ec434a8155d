/*
 * Lists documents and an upload row, and reports taps to an AdapterItemClickCallback with an
 * action code: 0 with a null model for upload, 1 for view and 2 for delete. With isId false, every
 * document gets a row, followed by one trailing upload row. With isId true there is exactly one
 * row: the upload row when the list is empty, otherwise the first document.
 */
package com.veldanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.AdapterItemClickCallback;
import com.veldanor.R;
import com.veldanor.model.DocumentListModel;

import java.util.ArrayList;

public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ItemViewHolder> {

    Context context;
    ArrayList<DocumentListModel> Documentlist;
    AdapterItemClickCallback adapterItemClickCallback;
    /**
     * Chooses between a single-row display and a document list followed by an upload row.
     */
    boolean isId;

    public DocumentListAdapter(Context context, ArrayList<DocumentListModel> Documentlist, AdapterItemClickCallback adapterItemClickCallback, boolean isId) {
        this.adapterItemClickCallback = adapterItemClickCallback;
        this.context = context;
        this.Documentlist = Documentlist;
        this.isId = isId;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.document_list_item, parent, false);

        return new ItemViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Both sections are hidden first so a recycled row shows only the one chosen below.
        holder.linUpload.setVisibility(View.GONE);
        holder.linViewDelete.setVisibility(View.GONE);

        // && binds tighter than ||, so this reads size == 0 || (!isId && position == size). For
        // example, with isId false and 2 documents, position 2 is the upload row; with isId true
        // and 2 documents, position 0 shows the first document.
        if (Documentlist.size() == 0 || !isId && position == Documentlist.size()) {
            holder.linUpload.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> adapterItemClickCallback.response(null, 0));
        } else {
            holder.linViewDelete.setVisibility(View.VISIBLE);
            // Clears a row click left over from when this holder showed the upload row.
            holder.itemView.setOnClickListener(null);
            DocumentListModel model;
            model = Documentlist.get(position);
            holder.tv_DocumentName.setText(model.getFile_name());

            // Both listeners capture this row's model, so view and delete report the document that
            // was bound here.
            holder.view_btn.setOnClickListener(view -> adapterItemClickCallback.response(model, 1));
            holder.delete_btn.setOnClickListener(view -> adapterItemClickCallback.response(model, 2));
        }
    }

    @Override
    public int getItemCount() {
        // With isId true the count is 1 whatever the list size. Otherwise it is documents plus
        // one, e.g. 3 documents give 4 rows, and an empty list gives just the upload row.
        return isId ? 1 : Documentlist.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView view_btn, delete_btn;
        TextView tv_DocumentName;
        LinearLayout linUpload, linViewDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view_btn = itemView.findViewById(R.id.view_btn);
            delete_btn = itemView.findViewById(R.id.delete_btn);
            tv_DocumentName = itemView.findViewById(R.id.tv_DocumentName);
            this.linUpload = itemView.findViewById(R.id.linUpload);
            linViewDelete = itemView.findViewById(R.id.lin_view_delete);
        }
    }
}
