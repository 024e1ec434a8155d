/*
 * Shows a grid of image items from answerArray, each with optional answer fields whose number
 * depends on the type given to the constructor. Type 3 shows only the image; type 2 adds one
 * answer field; type 1 shows two labelled answer fields with a shorter image. An "image" string
 * containing "http" is loaded with Picasso; any other non-empty string is turned into a Bitmap by
 * Utils.getBitmapFromString. Each keystroke writes the trimmed text into "ans_one" or "ans_two"
 * and passes the whole array to the GetJSONArray callback. Tapping an image whose string is a
 * valid URL opens it in a CustomDialog.
 */
package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.utils.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image_grid_adapter extends RecyclerView.Adapter<Image_grid_adapter.Item_view_holder> {
    Context context;
    /**
     * Public and edited in place. Items need "image", plus "ans_one" for type 2, and "ans_one",
     * "ans_two", "text_one" and "text_two" for type 1.
     */
    public JSONArray answerArray;
    GetJSONArray getJSONArray;
    /**
     * Only 1, 2 and 3 are handled; any other value leaves the image height and answer views as the
     * layout defines them.
     */
    int type;
    /**
     * Compared only against "checking", which disables the answer fields. Any other value leaves
     * them editable.
     */
    String from;
    CustomDialog cust_dialog;

    public Image_grid_adapter(Context context, JSONArray answerArray, int type, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.answerArray = answerArray;
        this.getJSONArray = getJSONArray;
        this.type = type;
        this.from = from;
        cust_dialog = new CustomDialog(context);
    }

    @Override
    public Item_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, parent, false);
        Item_view_holder sliderLayoutViewHolder = new Item_view_holder(itemView);
        return sliderLayoutViewHolder;
    }

    @Override
    public void onBindViewHolder(final Item_view_holder holder, final int position) {
        try {
            final JSONObject obj = answerArray.getJSONObject(position);

            // An empty image string skips loading, so the image view keeps whatever it already
            // showed.
            if (!obj.getString("image").isEmpty()) {
                // Any string containing "http" goes to Picasso. Other strings are decoded locally
                // and also get the blank_border background, which Picasso-loaded images do not.
                if (obj.getString("image").contains("http")) {
                    Picasso.get().load(obj.getString("image")).into(holder.grid_image);
                } else {
                    Bitmap bitmap = Utils.getBitmapFromString(obj.getString("image"));
                    holder.grid_image.setImageBitmap(bitmap);
                    holder.grid_image.setBackground(context.getResources().getDrawable(R.drawable.blank_border));
                }
            }
            switch (type) {
                case 3:
                    // Changing LayoutParams height alone does not resize the view. requestLayout
                    // makes the new height from the dimension resource take effect.
                    holder.grid_image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen._70sdp);
                    holder.grid_image.requestLayout();
                    break;
                case 2:
                    holder.first.setVisibility(View.VISIBLE);
                    holder.grid_image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen._70sdp);
                    holder.grid_image.requestLayout();
                    // Type 2 writes "ans_one" directly. Only the type 1 branch passes values
                    // through validateString, which turns the text "null" into an empty field.
                    holder.first.setText(obj.getString("ans_one"));
                    if (from.equals("checking")) {
                        holder.first.setEnabled(false);
                    } else {
                        holder.first.setEnabled(true);
                    }
                    break;
                case 1:
                    holder.firstTxt.setVisibility(View.VISIBLE);
                    holder.secondTxt.setVisibility(View.VISIBLE);
                    holder.first.setVisibility(View.VISIBLE);
                    holder.second.setVisibility(View.VISIBLE);
                    holder.grid_image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen._50sdp);
                    holder.grid_image.requestLayout();
                    // validateString maps "" and the literal "null" to "", so a stored "null"
                    // shows as an empty field instead of that word.
                    holder.first.setText(validateString(obj.getString("ans_one")));
                    holder.second.setText(validateString(obj.getString("ans_two")));
                    // Labels are trimmed, so " Width " is shown as "Width".
                    holder.firstTxt.setText(obj.getString("text_one").trim());
                    holder.secondTxt.setText(obj.getString("text_two").trim());
                    if (from.equals("checking")) {
                        holder.first.setEnabled(false);
                        holder.second.setEnabled(false);
                    } else {
                        holder.first.setEnabled(true);
                        holder.second.setEnabled(true);
                    }
                    break;

            }
            holder.grid_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only a non-blank string that URLUtil.isValidUrl accepts opens the
                        // dialog. Images decoded from a non-URL string are never opened on tap.
                        if (!obj.getString("image").trim().isEmpty() && URLUtil.isValidUrl(obj.getString("image").trim())) {
                            showImage(obj.getString("image").trim());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The watcher is attached after the text was set above, so the initial fill during
            // this bind does not trigger this watcher.
            holder.first.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // The trimmed text is stored, so " 12 " is saved as "12". Putting obj back
                        // at its own index keeps the array slot pointing at the edited object
                        // before the whole array is sent to the callback on every keystroke.
                        obj.put("ans_one", charSequence.toString().trim());
                        answerArray.put(position, obj);
                        getJSONArray.getJsonArray(answerArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // This watcher is attached for every type, though the second field is made visible
            // only for type 1.
            holder.second.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Works the same way as the first field but writes to "ans_two".
                        obj.put("ans_two", charSequence.toString().trim());
                        answerArray.put(position, obj);
                        getJSONArray.getJsonArray(answerArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showImage(String imgUrl) {
        // Hands the URL to the shared CustomDialog helper created in the constructor.
        cust_dialog.showImage(imgUrl, null, 0, 0);
    }

    @Override
    public int getItemCount() {
        return answerArray.length();
    }

    /**
     * Examples: "" returns "", "null" returns "", and "abc" returns "abc". A null argument is not
     * handled.
     */
    private String validateString(String value) {
        if (value.equals("")) {
            return "";
        } else if (value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A unique view type per position means holders are recycled only for rows at the same
        // position.
        return position;
    }

    /**
     * Caches the image, the two answer fields and their two labels from image_grid_item.
     */
    public class Item_view_holder extends RecyclerView.ViewHolder {
        ImageView grid_image;
        EditText first, second;
        TextView firstTxt, secondTxt;

        public Item_view_holder(View itemView) {
            super(itemView);
            first = itemView.findViewById(R.id.firstEdt);
            second = itemView.findViewById(R.id.secondEdt);
            firstTxt = itemView.findViewById(R.id.firstTxt);
            secondTxt = itemView.findViewById(R.id.secondTxt);
            grid_image = itemView.findViewById(R.id.gridImage);
        }
    }
}
