package com.veldanor.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.utils.Practice_All_View;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON row and flag data for practice tables, asks for audio and storage permissions,
 * and parses dependency strings into task and practise ids and positions.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The row builders share these two fields instead of passing values back. Each is replaced per
     * row, so a row must be finished before the next starts, and two tables must never be built at
     * once.
     */
    JSONArray enbdsb;
    JSONObject obj;
    protected Practice_All_View practice_all_view;
    protected String dependent_task_id = "";
    protected String dependent_practise_id = "";
    /**
     * -1 means no dependency has been parsed yet; getDependency stores both positions 0-based.
     */
    protected int dependent_task_pos = -1;
    protected int dependent_practise_pos = -1;
    protected boolean permission = false;
    protected boolean request = false;


    /**
     * Appends one row object to tableChildArray[0] and one flag array to tableChildArray[1] for
     * each table row, so both inner arrays must exist before the call. Example: blanksNumber 0,
     * isFirstLeft false, "two_blank_table", blank_ [["a","b"],["c","d","e"]] gives row 2 and col
     * 3, producing rows {col_1:"a",col_2:"c"} and {col_1:"b",col_2:"d"}, each with flags
     * [false,false]. "e" is dropped because the shortest list sets the row count.
     */
    private JSONArray getTableChildArray(int blanksNumber, String tableType, ArrayList<String[]> blank_
            , JSONArray tableChildArray, int tableColumn, boolean isFirstLeft) {
        int row = tableColumn;    // number of rows to build
        int col;                  // blank position passed to setData
        // With one blank, the table uses tableColumn rows and blank position 0. Every cell is
        // written as "" and flagged true, and blank_ is not read. This part runs before the try,
        // so an exception from getLength reaches the caller.
        if (blanksNumber == 1) {         // one blank table
            col = 0;
        } else {
            if (isFirstLeft) {
                // Taking the shortest list keeps every row index inside every list that setData
                // reads. If there are no lists in the range, no rows are built.
                row = getLength(blank_, 1);    // start at 1 to skip the first blank
            } else {
                row = getLength(blank_, 0);
                // Shifts the lists up by one so that column k reads blank_.get(k) in setData. The
                // caller's list is changed in place, and index 0 is never read.
                blank_.add(0, new String[0]);   // empty first blank
            }
            col = blank_.size();    // number of blanks
        }

        try {
            int task = -1;
            // The task number only chooses the column count below. An unknown type stays -1 and
            // adds no rows, and a null type throws inside the try, is printed, and returns the
            // array unchanged. A new type needs a case here and in the next switch.
            switch (tableType) {
                case "one_blank_table":
                    task = 0;
                    break;
                case "two_blank_table":
                    task = 1;
                    break;
                case "two_blank_table_tapescript":
                    task = 2;
                    break;
                case "two_blank_table_listening":
                    task = 3;
                    break;
                case "two_blank_table_speaking":
                    task = 4;
                    break;
                case "two_blank_table_speaking_up":
                    task = 5;
                    break;
                case "two_table_option":
                    task = 6;
                    break;
                case "two_table_option_speaking":
                    task = 7;
                    break;
                case "two_table_option_speaking_up":
                    task = 8;
                    break;
                case "two_table_option_listening":
                    task = 9;
                    break;
                case "two_blank_table_up_writing_at_end":
                    task = 10;
                    break;
                case "two_blank_table_up_writing_at_end_up":
                    task = 11;
                    break;
                case "two_blank_table_speaking_up_writing":
                    task = 12;
                    break;
                case "three_blank_table":
                    task = 13;
                    break;
                case "three_blank_table_with_check":
                    task = 14;
                    break;
                case "three_blanks_table_listening":
                    task = 15;
                    break;
                case "three_blank_table_listening_writing":
                    task = 16;
                    break;
                case "three_blank_table_speaking":
                    task = 17;
                    break;
                case "three_blank_table_speaking_up":
                    task = 18;
                    break;
                case "three_table_option_speaking":
                    task = 19;
                    break;
                case "three_table_option":
                    task = 20;
                    break;
                case "three_blank_table_writing_at_end":
                    task = 21;
                    break;
                case "three_blank_table_writing_up":
                    task = 22;
                    break;
                case "four_blank_table":
                    task = 23;
                    break;
                case "four_blank_table_listening":
                    task = 24;
                    break;
                case "four_blank_table_speaking_writing":
                    task = 25;
                    break;
                case "four_blank_table_speaking_up":
                    task = 26;
                    break;
                case "four_blank_table_speaking":
                    task = 27;
                    break;
                case "four_table_option":
                    task = 28;
                    break;
                case "writing_at_end_four_blanks_table":
                    task = 29;
                    break;
                case "writing_at_end_up_four_blanks_table":
                    task = 30;
                    break;
                case "five_blank_table":
                    task = 31;
                    break;
                case "five_table_option":
                    task = 32;
                    break;
                case "five_blank_table_listening":
                    task = 33;
                    break;
                case "five_blank_table_speaking":
                    task = 34;
                    break;
                case "five_blank_table_speaking_up":
                    task = 35;
                    break;
                case "six_blank_table":
                    task = 36;
                    break;
                case "six_blank_table_true_false":
                    task = 37;
                    break;
                case "seven_table_option":
                    task = 38;
                    break;
                case "eight_blank_table":
                    task = 39;
                    break;

            }

            // Every branch runs the same loop and differs only in the column count given to
            // setData: 0→1, 1–12→2, 13–22→3, 23–30→4, 31–35→5, 36–37→6, 38→7, 39→8. No type maps
            // to the 9 columns that setData also handles.
            switch (task) {

                case 39:    // eight blanks table
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 8, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 38:    // for seven table options
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 7, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 37:    // for six table options
                case 36:    // for six table options
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 6, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 35:    // for five table option
                case 34:    // for five table option
                case 33:    // for five table option
                case 32:    // for five table option
                case 31:    // for five table option
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 5, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 30:    // for four table option
                case 29:    // for four table option
                case 28:    // for four table option
                case 27:    // for four table option
                case 26:    // for four table option
                case 25:    // for four table option
                case 24:    // for four table option
                case 23:    // for four table option
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 4, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 22:    // for three table option
                case 21:    // for three table option
                case 20:    // for three table option
                case 19:    // for three table option
                case 18:    // for three table option
                case 17:    // for three table option
                case 16:    // for three table option
                case 15:    // for three table option

                case 14:    // for three table option
                case 13:    // for three table option
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 3, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 12:    // for two table option
                case 11:    // for two table option
                case 10:    // for two table option
                case 9:    // for two table option
                case 8:    // for two table option
                case 7:    // for two table option
                case 6:    // for two table option
                case 5:    // for two table option
                case 4:     // for two table option
                case 3:     // for two table option
                case 2:     // for two table option
                case 1:     // two blanks table
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 2, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate
                    }
                    break;
                case 0:     // for one blank tables
                    for (int i_ = 0; i_ < row; i_++) {
                        obj = new JSONObject();
                        enbdsb = new JSONArray();
                        setData(blanksNumber, col, 1, blank_, i_);
                        tableChildArray.getJSONArray(0).put(obj);   // row object for array of written values
                        tableChildArray.getJSONArray(1).put(enbdsb);  // flag array to for validate

                    }
                    break;
                case -1:    // blank table not found
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableChildArray;
    }


    /**
     * Returns the length of the shortest array from index start onward, or 0 when start is at or
     * past the end. Example: [["a","b","c"],["d","e"]] with start 0 gives 2. A null element throws
     * NullPointerException.
     */
    private int getLength(ArrayList<String[]> arrayList, int start) {
        int max = 0;
        for (int i = start; i < arrayList.size(); i++) {
            if (i == start) {
                max = arrayList.get(i).length;
            }
            if (max > arrayList.get(i).length) {
                max = arrayList.get(i).length;
            }
        }
        return max;
    }

    /**
     * Fills obj with col_1..col_noOfCols and enbdsb with one flag per column. It recurses down to
     * column 1, so keys and flags are always added in column order. Column k takes
     * blank_.get(k)[rowPosition] when k < blankPosition, and "" otherwise. Example: noOfCols 3
     * with blankPosition 4 reads get(1), get(2) and get(3). With blankPosition 3 it reads get(1)
     * and get(2) and leaves col_3 empty. blankPosition 1, or above noOfCols + 1, leaves the row
     * with no keys and no flags. rowPosition must be below the length of every list that is read.
     */
    private void setData(int blanksNumber, int blankPosition, int noOfCols, ArrayList<String[]> blank_, int rowPosition) {
        switch (noOfCols) {
            case 1:
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_1", "");
                        enbdsb = getgenratedJarrray(enbdsb, 0, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_1", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 0, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 2:
                setData(blanksNumber, blankPosition, 1, blank_, rowPosition);

                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_2", "");
                        enbdsb = getgenratedJarrray(enbdsb, 1, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_2", "");
                        enbdsb = getgenratedJarrray(enbdsb, 1, "");
                        break;
                    case 3:
                        // Column 1 is filled here, not in the recursive call above, because that
                        // call has no case for this position. Filling it in both places would
                        // write col_1 twice, and accumulate would turn it into an array. Each
                        // higher column count repeats this pattern.
                        setData(blanksNumber, 2, 1, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_2", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 1, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 3:
                setData(blanksNumber, blankPosition, 2, blank_, rowPosition);

                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", "");
                        enbdsb = getgenratedJarrray(enbdsb, 2, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", "");
                        enbdsb = getgenratedJarrray(enbdsb, 2, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", "");
                        enbdsb = getgenratedJarrray(enbdsb, 2, "");
                        break;
                    case 4:
                        setData(blanksNumber, 3, 2, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_3", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 2, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 4:
                setData(blanksNumber, blankPosition, 3, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", "");
                        enbdsb = getgenratedJarrray(enbdsb, 3, "");
                        break;
                    case 5:
                        setData(blanksNumber, 4, 3, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_4", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 3, (blank_.get(blankPosition - 1)[rowPosition]));
                        break;

                }
                break;
            case 5:
                setData(blanksNumber, blankPosition, 4, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", "");
                        enbdsb = getgenratedJarrray(enbdsb, 4, "");
                        break;
                    case 6:
                        setData(blanksNumber, 5, 4, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_5", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 4, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 6:
                setData(blanksNumber, blankPosition, 5, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", "");
                        enbdsb = getgenratedJarrray(enbdsb, 5, "");
                        break;
                    case 7:
                        setData(blanksNumber, 6, 5, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_6", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 5, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;

            case 7:
                setData(blanksNumber, blankPosition, 6, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 7:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", "");
                        enbdsb = getgenratedJarrray(enbdsb, 6, "");
                        break;
                    case 8:
                        setData(blanksNumber, 7, 6, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_7", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 6, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 8:
                setData(blanksNumber, blankPosition, 7, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 7:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 8:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", "");
                        enbdsb = getgenratedJarrray(enbdsb, 7, "");
                        break;
                    case 9:
                        setData(blanksNumber, 8, 7, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_8", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 7, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
            case 9:
                setData(blanksNumber, blankPosition, 8, blank_, rowPosition);
                switch (blankPosition) {
                    case 0:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 2:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 3:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 4:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 5:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 6:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 7:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 8:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 9:
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", "");
                        enbdsb = getgenratedJarrray(enbdsb, 8, "");
                        break;
                    case 10:
                        setData(blanksNumber, 9, 8, blank_, rowPosition);
                        obj = getgenrateedJobj(obj, blanksNumber, "col_9", blank_.get(blankPosition - 1)[rowPosition]);
                        enbdsb = getgenratedJarrray(enbdsb, 8, blank_.get(blankPosition - 1)[rowPosition]);
                        break;

                }
                break;
        }
    }

    /**
     * The flag is true when the value is empty or only whitespace, and false otherwise. put(index,
     * …) pads any missing earlier positions with null, which setData's column order avoids.
     * blankValue must not be null.
     */
    private JSONArray getgenratedJarrray(JSONArray blankFlags, int postion, String blankValue) {
        try {
            if (blankValue.trim().isEmpty()) {
                blankFlags.put(postion, true);
            } else {
                blankFlags.put(postion, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blankFlags;
    }

    /**
     * The cell value is written only when blanksNumber is 0. For any other count the cell is "",
     * even though its flag still reflects the source value. accumulate turns a repeated key into
     * an array, so each tag must be written only once per row object.
     */
    private JSONObject getgenrateedJobj(JSONObject rowObject, int blanksNumber, String tag, String blankValue) {
        try {
            if (blanksNumber == 0) {
                rowObject.accumulate(tag, blankValue);
            } else {
                rowObject.accumulate(tag, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowObject;
    }

    /**
     * Writes the header row at index 0 of both inner arrays with put(0, …), which replaces
     * whatever is already there. If rows were appended first, this overwrites the first data row.
     * It resets the shared obj field. An exception is printed and tableChildArray is returned as
     * it stood.
     */
    private JSONArray getHeaders(String[] headers, JSONArray tableChildArray) {
        JSONArray jsonArray = null;
        try {
            obj = new JSONObject();   //row object to store header data
            jsonArray = getDataOfHeader(headers, new JSONArray(), headers.length);
            tableChildArray.getJSONArray(0).put(0, obj);   // 0 for row object
            tableChildArray.getJSONArray(1).put(0, jsonArray);   //1 for blank array
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableChildArray;
    }

    /**
     * Adds headers[0..headersLength-1] as col_1..col_n, each with a false flag, recursing so the
     * columns go in order. The recursive return value is ignored because the same flagsJarray is
     * changed in place. A length of 0 or above 9 adds nothing, and obj must already hold the
     * header row object.
     */
    private JSONArray getDataOfHeader(String[] headers, JSONArray flagsJarray, int headersLength) {

        try {

            switch (headersLength) {
                case 9:
                    getDataOfHeader(headers, flagsJarray, 8);
                    flagsJarray = putHeaderData("col_9", headers, flagsJarray, headersLength - 1);
                    break;
                case 8:
                    getDataOfHeader(headers, flagsJarray, 7);
                    flagsJarray = putHeaderData("col_8", headers, flagsJarray, headersLength - 1);
                    break;
                case 7:
                    getDataOfHeader(headers, flagsJarray, 6);
                    flagsJarray = putHeaderData("col_7", headers, flagsJarray, headersLength - 1);
                    break;
                case 6:
                    getDataOfHeader(headers, flagsJarray, 5);
                    flagsJarray = putHeaderData("col_6", headers, flagsJarray, headersLength - 1);
                    break;
                case 5:
                    getDataOfHeader(headers, flagsJarray, 4);
                    flagsJarray = putHeaderData("col_5", headers, flagsJarray, headersLength - 1);
                    break;
                case 4:
                    getDataOfHeader(headers, flagsJarray, 3);
                    flagsJarray = putHeaderData("col_4", headers, flagsJarray, headersLength - 1);
                    break;
                case 3:
                    getDataOfHeader(headers, flagsJarray, 2);
                    flagsJarray = putHeaderData("col_3", headers, flagsJarray, headersLength - 1);
                    break;
                case 2:
                    getDataOfHeader(headers, flagsJarray, 1);
                    flagsJarray = putHeaderData("col_2", headers, flagsJarray, headersLength - 1);
                    break;
                case 1:
                    flagsJarray = putHeaderData("col_1", headers, flagsJarray, headersLength - 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flagsJarray;
    }

    /**
     * The last parameter is the header index, not a length: col_3 takes headers[2] and flag
     * position 2. Header cells are never flagged as blank.
     */
    private JSONArray putHeaderData(String headerNumber, String[] headers, JSONArray flagsJarray, int headersLength) {
        try {
            obj.accumulate(headerNumber, headers[headersLength]);
            flagsJarray.put(headersLength, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flagsJarray;
    }

    /**
     * practice_all_view is never set in this class; it must be assigned before either getter is
     * called.
     */
    protected Practice_Data getCurrent_practice_data() {
        return practice_all_view.getCurrent_practice_data();
    }

    public Practice_Raw_Data getPractiseRawData() {
        return practice_all_view.getPractiseRawData();

    }


    /**
     * Sets permission only when all three are already granted. Otherwise it sets request and asks
     * for all three together, even any already granted, and the result arrives later with request
     * code 100. Neither flag is cleared here.
     */
    protected void allowPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            request = true;
            int REQUEST_AUDIO_PERMISSION_CODE = 100;
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);

        } else {
            permission = true;
        }
    }


    /**
     * Expects at least four underscore-separated parts: task id, practise id, then 1-based task
     * and practise positions, which are stored 0-based. Example: "12_34_2_1" gives ids "12" and
     * "34" and positions 1 and 0. Ids cannot contain "_", and parts after the fourth are ignored.
     */
    protected void getDependency(String dependency) {
        String[] dependent_array = dependency.trim().split("_");
        // Fewer than four parts throw ArrayIndexOutOfBoundsException, and a non-numeric position
        // throws NumberFormatException. Fields assigned before the failing part keep their new
        // values.
        dependent_task_id = dependent_array[0];
        dependent_practise_id = dependent_array[1];
        dependent_task_pos = Integer.valueOf(dependent_array[2]) - 1;
        dependent_practise_pos = Integer.valueOf(dependent_array[3]) - 1;
    }

    /**
     * All names must match exactly except set_full_view_remove_zero, which matches anywhere in the
     * string, so any longer value that contains it also returns true. A null argument throws
     * NullPointerException.
     */
    protected boolean checkDependency(String action_on_success) {
        return action_on_success.equals("set_full_view")
                || action_on_success.contains("set_full_view_remove_zero")
                || action_on_success.equals("set_full_view_remove_top_zero")
                || action_on_success.equals("set_full_view_hide_show")
                || action_on_success.equals("set_full_view_get_ans")
                || action_on_success.equals("set_full_view_gen_que_double");
    }


}
