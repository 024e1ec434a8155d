package com.veldanor.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.veldanor.R;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.Preferences;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.ReorderModel;
import com.veldanor.utils.Practice_All_View;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    String[] splitArray;
    String[] tempArray;
    JSONArray qoneList;

    ProgressBar progress;

    CustomDialog cust_dialog;
    /**
     * Request code checked in onActivityResult.
     */
    int GET_PPT_FILE = 7;

    private ArrayList<ReorderModel> getModelList(String mainAns, String from, Practice_Raw_Data item) {
        ArrayList<ReorderModel> list = new ArrayList<>();
        ArrayList<ReorderModel> tempList = new ArrayList<>();
        int index = 0;

        // splitArray is a field that setQuestionWithBlank also overwrites, so it has to be set
        // here, right before the reorder steps below read it.
        if (from.equals("checking"))
            splitArray = item.getUser_answer().split(";");

        if (mainAns.contains("@@")) {
            String[] splitData = mainAns.split("@@");
            // Splitting a string made only of "@@" separators returns an empty array, so that case
            // yields an empty list.
            if (splitData.length != 0) {
                for (int i = 0; i < splitData.length; i++) {
                    tempArray = splitData[i].trim().split("\r\n");
                    if (tempArray.length != 0) {

                        for (int j = 0; j < tempArray.length; j++) {
                            list.add(new ReorderModel(tempArray[j], i, index));
                            index++;
                        }
                        // Each group ends with a blank separator entry that also takes an index,
                        // so positions in the user answer count these separators too. For example,
                        // "a\r\nb@@c" gives a(0), b(1), blank(2), c(3), blank(4), and a user
                        // answer "4;1" yields [c, a].
                        list.add(new ReorderModel("", i, index));
                        index++;
                    }
                }


                if (from.equals("checking")) {
                    tempList.addAll(list);
                    list = new ArrayList<>();
                    if (splitArray.length != 0) {
                        // user answer holds the 1-based original positions in the chosen order
                        for (int i = 0; i < splitArray.length; i++) {
                            // Each entry must be a whole number from 1 to the size of tempList, or
                            // parseInt or get throws.
                            list.add(i, tempList.get(Integer.parseInt(splitArray[i]) - 1));
                        }
                    }
                }

            }
        } else {
            tempArray = mainAns.trim().split("\r\n");
            if (tempArray.length != 0) {
                for (int j = 0; j < tempArray.length; j++) {
                    list.add(new ReorderModel(tempArray[j], 0, index));
                    index++;
                }

                if (from.equals("checking")) {
                    tempList.addAll(list);
                    list = new ArrayList<>();
                    if (splitArray.length != 0) {
                        for (int i = 0; i < splitArray.length; i++) {
                            list.add(i, tempList.get(Integer.parseInt(splitArray[i]) - 1));
                        }
                    }
                }
            }
        }

        return list;
    }


    protected Practice_All_View practice_all_view;

    /**
     * Keeps link navigation inside the WebView and shows progress while a page loads, so progress
     * must be set before any page starts.
     */
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens table rows into one array, row by row, reading col_1 to col_9 in that order. Other
     * keys are ignored. A row that is not an object is skipped.
     */
    private JSONArray getOnlyAmswersArrayFromTableAnswers( JSONArray answerpdata, boolean needEmptyWhiteSpace) {
        JSONArray answerarray = new JSONArray();
        if (answerpdata.length() != 0) {
            for (int i = 0; i < answerpdata.length(); i++) {
                JSONObject anspData = null;
                try {
                    anspData = answerpdata.getJSONObject(i);

                    // For example, [{col_1:"a", col_2:" "}, {col_1:"b"}] gives ["a", " ", "b"]
                    // when blanks are kept, and ["a", "b"] otherwise.
                    answerarray = getStringFromJsonObject("col_1", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_2", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_3", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_4", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_5", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_6", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_7", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_8", anspData, answerarray, needEmptyWhiteSpace);
                    answerarray = getStringFromJsonObject("col_9", anspData, answerarray, needEmptyWhiteSpace);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return answerarray;
    }


    private String setQuestionWithBlank(String question, JSONArray answerarrays, int flag) {

        String endwithvalue = "@@", startwithvalue = "";

        if (flag == 1) {
            endwithvalue = "@@";
            startwithvalue = "";
        } else {
            endwithvalue = "";
            startwithvalue = "@@";
        }

        String tempQuest = "";

        try {
            // This overwrites the shared splitArray and qoneList fields.
            splitArray = question.split("@@");
            qoneList = answerarrays;
            String text = "";
            for (int i = 0; i < splitArray.length; i++) {
                if (qoneList.getString(i).equals(""))
                    text = startwithvalue + splitArray[i] + endwithvalue;
                else
                    text = startwithvalue + splitArray[i] + " " + qoneList.getString(i) + endwithvalue;
                tempQuest = tempQuest + text;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tempQuest = tempQuest.replace("...", "");
        return tempQuest;

    }


    /**
     * Adds the trimmed value of key when it is non-blank. A blank value is added as " " only if
     * needEmptyWhiteSpace is set. A missing key adds nothing. org.json's put returns the same
     * array.
     */
    private JSONArray getStringFromJsonObject(String key, JSONObject local_jsonObject, JSONArray array, boolean needEmptyWhiteSpace) {
        try {
            if (local_jsonObject.has(key) && (!local_jsonObject.getString(key).trim().isEmpty() || needEmptyWhiteSpace)) {
                if (!local_jsonObject.getString(key).trim().isEmpty()) {
                    return array.put(local_jsonObject.getString(key).trim());
                } else if (needEmptyWhiteSpace) {
                    return array.put(" ");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }


    @Override
    protected void onPause() {
        super.onPause();

        // clear_data is sent from both onPause and onStop, so receivers can get it twice when the
        // screen leaves the foreground.
        clearData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        clearData();
    }

    public void clearData() {
        Intent local_intent = new Intent("clear_data");
        LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(local_intent);
    }

    /**
     * The presence check uses replaceWith, but the split uses splitWith as a regular expression.
     * Without a match, the whole string comes back as the only element.
     */
    public static String[] getSplittedData(final String finalQuestion, String replaceWith, String splitWith) {
        String[] splitArray;
        if (finalQuestion.trim().contains(replaceWith)) {
            splitArray = finalQuestion.split(splitWith);
        } else {
            splitArray = new String[1];
            splitArray[0] = finalQuestion;
        }
        return splitArray;
    }


    /**
     * The pieces are fragments of one JSON array string. The first piece is closed with "]", the
     * last is opened with "[", and middle pieces get both. A position past the end falls back to
     * the first piece. A null array or a single blank piece gives null, and a fragment that does
     * not parse also leaves null.
     */
    public static JSONArray getPositionalDataJSON(int position, String[] splitArray) {
        JSONArray array = null;
        if (splitArray != null) {
            if (splitArray.length == 1 && splitArray[0].trim().equals("")) {
                return null;
            } else {
                if (position < splitArray.length) {
                    // Position 0 is tested before the last position, so a single non-blank piece
                    // only gets "]" appended.
                    if (position == 0) {
                        try {
                            array = new JSONArray(splitArray[position].trim() + "]");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (position == splitArray.length - 1) {
                        try {
                            array = new JSONArray("[" + splitArray[position].trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            array = new JSONArray("[" + splitArray[position].trim() + "]");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        array = new JSONArray(splitArray[0].trim() + "]");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return array;
    }


    /**
     * Falls back to actualPosition when position is out of range, so actualPosition must be a
     * valid index.
     */
    public static String getPositionalData(int position, String[] splitArray, int actualPosition) {
        String data = "";
        if (position < splitArray.length)
            data = splitArray[position].trim();
        else
            data = splitArray[actualPosition].trim();

        data = getReplacedStringFromArray(data, "", "", ",", "");

        return data;
    }

    public void showImage(String url) {
        cust_dialog.showImage(url, null, 0, 0);
    }


    public void manageDependencyLay(int position, int dependentPosition, ArrayList<ArrayList<ArrayList<Practice_All_View>>> views, int SPosition, int QPosition, Practice_Data item) {
        Practice_All_View view = views.get(SPosition).get(QPosition).get(dependentPosition);
        // The question type is trimmed and lower-cased before matching. Types not listed leave the
        // view untouched.
        switch (item.getQuestiontype().trim().toLowerCase()) {
            case "speaking_multiple":
            case "speaking_multiple_listening":
            case "speaking_multiple_up":
            case "speaking_multiple_up_listening":
            case "speaking_multiple_single_writing":
            case "speaking_multiple_single_image":
            case "speaking_writing":
            case "speaking_writing_up":
            case "writing_at_end_speaking_multiple":
            case "writing_at_end_up_speaking_multiple":
            case "writing_at_end_speaking_multiple_up":
            case "writing_at_end_up_speaking_multiple_up":
            case "writing_at_end_speaking_multiple_record_video":
            case "listening_writing_at_end_speaking":
            case "writing_at_end_speaking_multiple_listening":
            case "writing_at_end_speaking_multiple_up_listening":

                view.hideShowSpeakingLay(position);
                break;

            case "draw_image":
            case "draw_image_listening":
            case "draw_image_writing_at_end":
            case "draw_image_writing":
            case "draw_image_writing_email":
            case "draw_image_speaking":
            case "draw_image_speaking_up":
            case "draw_image_speaking_single_image":
            case "draw_image_speaking_up_single_image":
            case "draw_multiple_image_in_table":
                view.drawImageFlag(position);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent speechData) {
        super.onActivityResult(requestCode, resultCode, speechData);
        // Only a successful result for GET_PPT_FILE is forwarded, which needs practice_all_view to
        // be set. Cancelled picks are ignored.
        if (requestCode == GET_PPT_FILE && resultCode == RESULT_OK) {
            practice_all_view.setPPTdata(speechData);
        }
    }

    /**
     * Returns "testing_checking" when a non-blank user answer exists; otherwise fromType comes
     * back unchanged, including when raw_data is null.
     */
    public String getFromValue(String fromType, Practice_Raw_Data raw_data) {
        if (raw_data != null) {
            if (raw_data.isUansIsArray()) {
                try {
                    if (raw_data.getUseranswerArray() != null && raw_data.getUseranswerArray().length() != 0) {
                        // A lone string entry counts only if it is non-blank. A lone non-string
                        // entry, or more than one entry, always counts.
                        if (raw_data.getUseranswerArray().length() == 1 && raw_data.getUseranswerArray().get(0) instanceof String) {
                            if (!raw_data.getUseranswerArray().getString(0).trim().isEmpty()) {
                                fromType = "testing_checking";
                            }
                        } else {
                            fromType = "testing_checking";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!raw_data.getUser_answer().trim().isEmpty()) {
                    fromType = "testing_checking";
                }
            }
        }

        return fromType;
    }

    protected void openLogoutDialog() {
        final Dialog alertDialog = new Dialog(BaseActivity.this, R.style.CustomDialogTheme);
        // With both flags off, only the two buttons close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.dialog_delete_item);

        CardView crdSave = alertDialog.findViewById(R.id.crdSave);
        CardView crdcancel = alertDialog.findViewById(R.id.crdCancel);

        alertDialog.show();
        TextView messageLbl = alertDialog.findViewById(R.id.txtMessage);
        messageLbl.setText(getString(R.string.logout_alert_message));

        TextView invidualLbl = alertDialog.findViewById(R.id.txtTitle);
        invidualLbl.setText(getString(R.string.logout));

        crdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                new Preferences(BaseActivity.this).logout("dashboard");
            }
        });

        crdcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    public JSONObject getProcessedData(JSONObject main, JSONObject res, int page_position) {
        JSONObject processDataObj = new JSONObject();

        processDataObj = getpdataTable(page_position, main, res);

        return processDataObj;
    }

    // Builds col_1..col_n (one per key of res) from main, empty where main lacks the column.
    private JSONObject getpdataTable(int tableCount, JSONObject main, JSONObject res) {
        // Only the number of keys in res matters, not their names. For example, three keys with
        // main {col_1:"x", col_3:"z"} give {col_1:"x", col_2:"", col_3:"z"}.
        JSONObject ob = new JSONObject();
        Iterator<String> iter1 = res.keys();
        int count = 1;
        try {
            while (iter1.hasNext()) {
                iter1.next();
                if (main.has("col_" + count)) {
                    ob.put("col_" + count, main.getString("col_" + count));
                } else {
                    ob.put("col_" + count, "");
                }
                count++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ob;
    }

    private int getTableInt(String question_type) {
        int table = 0;
        // Matches the exact string with no trimming or case folding. Unknown types give 0 columns.
        switch (question_type) {
            case "one_blank_table":
                table = 1;
                break;
            case "two_blank_table":
            case "two_blank_table_tapescript":

            case "two_blank_table_listening":
            case "two_blank_table_speaking":
            case "two_blank_table_speaking_up":
            case "two_table_option":
            case "two_table_option_speaking":
            case "two_table_option_speaking_up":
            case "two_table_option_listening":

            case "two_blank_table_up_writing_at_end":
            case "two_blank_table_up_writing_at_end_up":
            case "two_blank_table_speaking_up_writing":
                table = 2;
                break;
            case "three_blank_table":
            case "three_blanks_table_listening":
            case "three_blank_table_speaking":
            case "three_blank_table_speaking_up":

            case "three_table_option":
            case "three_table_option_speaking":
            case "three_blank_table_with_check":
            case "three_blank_table_listening_writing":

            case "three_blank_table_writing_up":
            case "three_blank_table_writing_at_end":
                table = 3;
                break;
            case "four_blank_table":
            case "four_blank_table_listening":

            case "four_blank_table_speaking_writing":
            case "four_blank_table_speaking_up":
            case "four_blank_table_speaking":

            case "four_table_option":

            case "writing_at_end_four_blanks_table":
            case "writing_at_end_up_four_blanks_table":
                table = 4;
                break;
            case "five_blank_table":
            case "five_table_option":
            case "five_blank_table_listening":
            case "five_blank_table_speaking":
            case "five_blank_table_speaking_up":
                table = 5;
                break;
            case "six_blank_table":
            case "six_blank_table_true_false":
                table = 6;
                break;
            case "seven_table_option":
                table = 7;
                break;
            case "eight_blank_table":

                table = 8;
                break;
        }

        return table;
    }
}
