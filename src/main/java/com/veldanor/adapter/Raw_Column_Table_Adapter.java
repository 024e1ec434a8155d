package com.veldanor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A table practice, in the shape BaseActivity's getTableChildArray builds: table[0] holds the rows,
 * each an object with the cells "col_1" to "col_n" (the student's answers go into the blank cells),
 * table[1] a flag array per row, true for a blank cell and false for given text, and table[2] the
 * options of a blank. The header row is row headerPos, or row 0 with isHeader (-1 and false = no
 * header); it is left out when showHeader (the caller shows it above the table) and listed as bold
 * text otherwise. tableType says how a blank is answered: 0 by typing, 1 by picking one of the
 * options in table[2], 2 by picking True or False. In "checking" mode every cell is text. Every
 * answer hands the whole table to getJSONArray.
 */
public class Raw_Column_Table_Adapter extends RecyclerView.Adapter<Raw_Column_Table_Adapter.Item_view_holder> {

    Context context;
    public JSONArray table;
    JSONArray rows, flags;
    boolean showHeader;
    int headerRow, tableType;
    String from;
    GetJSONArray getJSONArray;
    CustomDialog customDialog;

    public Raw_Column_Table_Adapter(Context context, JSONArray table, boolean isHeader, int headerPos, int tableType,
                                    boolean showHeader, String from, GetJSONArray getJSONArray) {
        this.context = context;
        this.table = table;
        this.rows = table.optJSONArray(0) == null ? new JSONArray() : table.optJSONArray(0);
        this.flags = table.optJSONArray(1);
        this.headerRow = headerPos != -1 ? headerPos : isHeader ? 0 : -1;
        this.tableType = tableType;
        this.showHeader = showHeader;
        this.from = from;
        this.getJSONArray = getJSONArray;
        customDialog = new CustomDialog(context);
    }

    /**
     * Adapter position to row index, skipping the header row the caller shows above the table.
     */
    private int rowIndex(int position) {
        return showHeader && headerRow != -1 && position >= headerRow ? position + 1 : position;
    }

    @NonNull
    @Override
    public Item_view_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Item_view_holder(LayoutInflater.from(context).inflate(R.layout.item_table_row, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Item_view_holder holder, int position) {
        int rowPos = rowIndex(position);
        holder.rowLin.removeAllViews();
        try {
            JSONObject row = rows.getJSONObject(rowPos);
            JSONArray rowFlags = flags == null ? null : flags.optJSONArray(rowPos);
            for (int c = 1; c <= row.length(); c++) {
                String key = "col_" + c;
                String value = row.optString(key, "");
                boolean blank = rowPos != headerRow && (rowFlags == null || rowFlags.optBoolean(c - 1, true));
                View cell;
                if (!blank || from.equals("checking")) {
                    TextView textView = new TextView(context);
                    textView.setText(Utils.getHtmlText(value));
                    if (rowPos == headerRow) {
                        textView.setTypeface(null, Typeface.BOLD);
                    } else if (blank) {
                        textView.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    cell = textView;
                } else {
                    cell = getBlankCell(row, key, value);
                }
                cell.setPadding(8, 8, 8, 8);
                holder.rowLin.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View getBlankCell(JSONObject row, String key, String value) {
        if (tableType == 0) {
            EditText editText = new EditText(context);
            editText.setText(value);
            editText.setBackgroundResource(R.drawable.blank_border);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setCell(row, key, s.toString().trim());
                }
            });
            return editText;
        }
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.blank_border);
        textView.setOnClickListener(v -> {
            ArrayList<String> options = new ArrayList<>();
            if (tableType == 2) {
                options.add("True");
                options.add("False");
            } else {
                JSONArray optionArray = table.optJSONArray(2) == null ? new JSONArray() : table.optJSONArray(2);
                for (int i = 0; i < optionArray.length(); i++) {
                    options.add(optionArray.optString(i));
                }
            }
            customDialog.openListDialog("SELECT OPTION", options, textView, R.color.blue, pos -> setCell(row, key, options.get(pos)));
        });
        return textView;
    }

    private void setCell(JSONObject row, String key, String value) {
        try {
            row.put(key, value);
            getJSONArray.getJsonArray(table);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return showHeader && headerRow != -1 && headerRow < rows.length() ? rows.length() - 1 : rows.length();
    }

    public class Item_view_holder extends RecyclerView.ViewHolder {
        LinearLayout rowLin;

        public Item_view_holder(@NonNull View itemView) {
            super(itemView);
            rowLin = itemView.findViewById(R.id.tableRowLin);
        }
    }
}
