package com.veldanor.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.veldanor.Interface_list.OnChangeListener;
import com.veldanor.R;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Task_Data;
import com.veldanor.model.ViewType;
import com.veldanor.utils.Practice_All_View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    protected Practice_All_View practice_all_view;
    protected ArrayList<Task_Data> task_dataArrayList;
    protected String groupQtype = "";
    NestedScrollView scrollView;
    LinearLayout maiNRel;
    ProgressBar progress;
    /**
     * Request code matched against the result of the PPT picker.
     */
    int GET_PPT_FILE=7;
    /**
     * Row object for the row currently being built by getGeneratedArray and filled by
     * getTableData.
     */
    JSONObject obj;

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside the
            // dialog instead of handing it to a browser.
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

    private ViewType noAnswerSubmmittedBuStudentView() {
        View noSubmmittedView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.no_answer_submitted_by_student_view, null);
        return new ViewType(noSubmmittedView, 0, 0, 2);
    }

    protected ViewType getGroupView(ArrayList<String> tableData, ArrayList<Practice_Raw_Data> filterChildlist
            , String tableName, View view, final OnChangeListener onChangeListener) {

        practice_all_view = new Practice_All_View(this);

        maiNRel = new LinearLayout(this);
        maiNRel.setOrientation(LinearLayout.VERTICAL);

        scrollView = new NestedScrollView(this);
        LinearLayout scrollLayout = new LinearLayout(this);
        LinearLayout extraLayout = new LinearLayout(this);
        extraLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);

        View cardView = practice_all_view.getRoleCardView(tableData, onChangeListener, filterChildlist, tableName, new String[]{}, 2, 0);

        scrollLayout.removeAllViews();
        scrollLayout.addView(cardView);

        // Flag 0 puts scrollLayout inside the scrollView field, so that field must be created
        // above before this call. Each call replaces practice_all_view, maiNRel and scrollView.
        return getReturnView(scrollLayout, extraLayout, 0, 1, view, tableName);
    }

    private ViewType getReturnView(LinearLayout scrollLayout, LinearLayout extraLayout, int flag, int practiceid, View view, String tableName) {

        // Flag 3 returns the layout unwrapped, except the "testing" table, which gets its own
        // ScrollView.
        if (flag == 3) {
            if (tableName.equals("testing")) {
                ScrollView scrollview = new ScrollView(BaseActivity.this);
                scrollview.removeAllViews();
                scrollview.addView(scrollLayout);
                return new ViewType(scrollview, flag, practiceid, 1);
            } else {
                return new ViewType(scrollLayout, flag, practiceid, 1);
            }
        } else if (flag == 0 || flag == 2 || flag == 5) {
            // NestedScrollView accepts a single child, so earlier content is removed before
            // scrollLayout is added.
            scrollView.removeAllViewsInLayout();

            if (view != null) {
                if (groupQtype.equals("speaking_multiple_up")) {
                    scrollLayout.addView(view);
                }
            }

            scrollView.addView(scrollLayout);

            // Flag 2 stacks extraLayout above the scrolling part.
            if (flag == 2) {
                LinearLayout finalLayout = new LinearLayout(this);
                finalLayout.setOrientation(LinearLayout.VERTICAL);
                finalLayout.removeAllViews();
                finalLayout.addView(extraLayout);
                finalLayout.addView(scrollView);
                return new ViewType(finalLayout, flag, practiceid, 1);
            } else {
                return new ViewType(scrollView, flag, practiceid, 1);
            }
        } else {
            // Flag 4 puts extraLayout at the top of the non-scrolling layout. Every flag other
            // than 0, 2, 3 and 5 returns scrollLayout without a scroll container.
            if (flag == 4) {
                scrollLayout.addView(extraLayout, 0);
            }
            return new ViewType(scrollLayout, flag, practiceid, 1);
        }
    }

    private void sendEmail(Bitmap bit, String emails) {
        Bitmap bitmap = bit;
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        // JPEG has no alpha channel, so transparent pixels are flattened onto white first.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);

        File mediaDir = new File(Environment.getExternalStorageDirectory(), ".IEUK/Images");
        if (!mediaDir.exists()) {

            mediaDir.mkdirs();
        }

        // The same name is used on every call, so each send overwrites the previous image.
        File file = new File(mediaDir, "tempimage" + ".jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

        // If writing failed, the share still goes ahead with whatever the file holds.
        Uri uri = Uri.fromFile(file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Show poster to teacher");

        emailIntent.putExtra(Intent.EXTRA_TEXT, "List of partners : " + emails);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        emailIntent.setType("image/*");
        startActivity(Intent.createChooser(emailIntent, "Send email using"));

    }

    private void fireIntentForGetPpt(){

        String[] mimeTypes =
                {"application/vnd.ms-powerpoint","application/vnd.openxmlformats-officedocument.presentationml.presentation"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent,"Select PPT File"), GET_PPT_FILE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showPPT(JSONArray onlyfilledArray){
        try {
            // Only the first entry is shown. An empty array or a blank first entry gives a toast
            // instead.
            if (onlyfilledArray.length()!=0 && !onlyfilledArray.getString(0).trim().isEmpty()){
                Dialog PPT_Dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Black_NoTitleBar);
                PPT_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                View Ppt_View = LayoutInflater.from(BaseActivity.this).inflate(R.layout.ppt_viewer, null);

                WebView ppt_web_view=(WebView)Ppt_View.findViewById(R.id.web);
                // This is assigned before the page loads because Callback shows and hides
                // whichever bar this field holds.
                progress=(ProgressBar)Ppt_View.findViewById(R.id.progress);
                CardView close_ppt_view=(CardView) Ppt_View.findViewById(R.id.close_ppt_view);

                ppt_web_view.getSettings().setLoadWithOverviewMode(true);
                ppt_web_view.getSettings().setUseWideViewPort(true);
                ppt_web_view.getSettings().setJavaScriptEnabled(true);
                ppt_web_view.setHorizontalScrollBarEnabled(false);
                ppt_web_view.setWebViewClient(new BaseActivity.Callback());
                ppt_web_view.clearCache(true);
                ppt_web_view.clearHistory();

                // The file is rendered through the Google Docs viewer
                ppt_web_view.loadUrl("https://docs.google.com/gview?embedded=true&url=" +Uri.encode(onlyfilledArray.getString(0)));
                close_ppt_view.setOnClickListener(v -> PPT_Dialog.dismiss());

                PPT_Dialog.setContentView(Ppt_View);
                // The dialog is not cancelable, so Back does not close it; only the close card
                // dismisses it.
                PPT_Dialog.setCancelable(false);
                PPT_Dialog.show();

            }else{
                Toast.makeText(BaseActivity.this,"File not available",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps non-blank strings in their original order. An entry that cannot be read as a string is
     * skipped, and the loop goes on.
     */
    private JSONArray getOnlyFilledArray(JSONArray jsonArray){
        JSONArray mArray=new JSONArray();
        if (jsonArray.length()!=0)
                for (int bs = 0; bs < jsonArray.length(); bs++) {
                    try {
                        if (!jsonArray.getString(bs).trim().isEmpty()){
                            mArray.put(jsonArray.getString(bs));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        return mArray;
    }

    private JSONArray getMatchAnswerMixQue(JSONArray jsonArray,String separatesymbl){
        JSONArray newJsonArray=new JSONArray();
        try {
            for (int ft=0; ft<jsonArray.length(); ft++){
                JSONObject matcObj=jsonArray.getJSONObject(ft);
                // Example: name "cat", ansname "gato" and separator "@@" give "cat@@gato". A
                // missing key ends the loop and keeps the entries built so far.
                String tt=matcObj.getString("name")+separatesymbl+matcObj.getString("ansname");
                newJsonArray.put(tt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJsonArray;
    }

    private boolean checkSelfQuestion(String answer_saved){
        // Without a newline this returns true. With newlines it returns true only when some line
        // has three or more parts around "@@", e.g. "a@@b@@c". "a@@b" and "a@@b@@" do not count,
        // because split drops trailing empty parts.
        if (answer_saved.contains("\n")){
            String[]splitSavedAnswer=answer_saved.split("\n");
            for (String que:splitSavedAnswer){
                String[] spswDoubesta=que.split("@@");
                if (spswDoubesta.length>2){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean checkSelfQuestionCapDolor(String answer_saved){
        // contains matches "^$^" literally, not as a regex.
        if (answer_saved.contains("^$^")){
            return true;
        }
        return false;
    }

    /**
     * Returns null when practice_data is null, is not dependent, or the looked-up entry is null.
     */
    protected Practice_Data getpreviewparentofparentdata(Practice_Data practice_data){

        if (practice_data!=null && practice_data.isIs_dependent()){

            // Dependent id parts: index 2 is the task number, index 3 the practice number (both 1-based)
            String str[]=practice_data.getDependent_practise_id().split("_");
            if (str.length!=0){
                // The numbers are made 0-based, so an id "a_b_2_3" looks up task index 1 and
                // practice index 2.
                if (task_dataArrayList.get(Integer.parseInt(str[2])-1)!=null &&
                        task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().size()!=0){

                    if (task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1)!=null){
                        return (Practice_Data) task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1);
                    }
                }
            }
        }

        return null;

    }

    /**
     * Same lookup as above, but against the given list instead of the task_dataArrayList field.
     */
    protected Practice_Data getpreviewparentofparentdata(Practice_Data practice_data, ArrayList<Task_Data>task_dataArrayList){

        if (practice_data!=null && practice_data.isIs_dependent()){

            String str[]=practice_data.getDependent_practise_id().split("_");
            if (str.length!=0){
                if (task_dataArrayList.get(Integer.parseInt(str[2])-1)!=null &&
                        task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().size()!=0){

                    if (task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1)!=null){
                        return (Practice_Data) task_dataArrayList.get(Integer.parseInt(str[2])-1).getPractice_dataArrayList().get(Integer.parseInt(str[3])-1);
                    }
                }
            }
        }

        return null;

    }

    private String getGeneratedTableQue(JSONArray optionQueArray,String keycolumn,String actualQue){
        String tableQue=actualQue;
        try {
            for (int l = 0; l < optionQueArray.length(); l++) {
                JSONObject obj = optionQueArray.getJSONObject(l);
                if (!obj.getString(keycolumn).trim().isEmpty()){
                    if (tableQue.trim().isEmpty()) {
                        tableQue = obj.getString(keycolumn);
                    } else {
                        tableQue = tableQue + " @@ " + obj.getString(keycolumn);
                    }
                }else{
                    if (tableQue.length()==0){
                        tableQue="\u00A0";
                    }else{
                        tableQue=tableQue+ " @@ " + obj.getString(keycolumn);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tableQue;
    }

    private JSONArray getFilteredList(JSONArray studentarray,String[] convertallmixedarray){
        for (int l=0; l<convertallmixedarray.length; l++) {
            try {
                // Every row is copied in order, whether the column is blank or not. A row without
                // the column key ends that pass and keeps the array from the previous column.
                String columnkey = "col_" + convertallmixedarray[l].trim();
                JSONArray otherarray = new JSONArray();
                for (int p = 0; p < studentarray.length(); p++) {
                    JSONObject jsonObject = studentarray.getJSONObject(p);
                    if (!jsonObject.getString(columnkey).trim().isEmpty()){
                        otherarray.put(jsonObject);
                    }else{
                        otherarray.put(jsonObject);
                    }
                }
                studentarray=otherarray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return studentarray;
    }

    /**
     * The recursion fills lower options first: "3" sets option_a, option_b and option_c to "". Any
     * other value leaves obj unchanged. obj is changed in place and returned.
     */
    private JSONObject getgenJSONobject(String colu,JSONObject obj){
        try {
            switch (colu){
                case "6":
                    getgenJSONobject("5",obj);
                    obj.put("option_f","");
                    break;
                case "5":
                    getgenJSONobject("4",obj);
                    obj.put("option_e","");
                    break;
                case "4":
                    getgenJSONobject("3",obj);
                    obj.put("option_d","");
                    break;
                case "3":
                    getgenJSONobject("2",obj);
                    obj.put("option_c","");
                    break;
                case "2":
                    getgenJSONobject("1",obj);
                    obj.put("option_b","");
                    break;
                case "1":
                    obj.put("option_a","");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private JSONArray getOptionTableArray(ArrayList<JSONArray> listGroup, Task_Data task,
                                          Practice_Data practice_data, Practice_Raw_Data practice_raw_data) {

        JSONArray lastArray = new JSONArray();
        try {
            // Slot 0 collects one JSONObject per row (col_1..col_N). Slot 1 holds a parallel array
            // of per-cell false flags, and getGeneratedArray appends to both in step.
            lastArray.put(0,new JSONArray());
            lastArray.put(1,new JSONArray());
            String divideNumber = getExactTableColumn(listGroup.size(),task,practice_data,practice_raw_data);
            // A single character means the items divide evenly into rows of that width. The other
            // branch reads exactly two digits.
            if (divideNumber.length() == 1) {
                int columnWise = Integer.valueOf(divideNumber);
                int MainCont=1;
                lastArray=getGeneratedArray(MainCont,columnWise,listGroup,lastArray, listGroup.size());
            } else {
                // First digit: columns of the full rows, second digit: columns of the last row
                int MainCont=1;
                int insidCont=0;
                int fstColumn=Integer.parseInt(String.valueOf(divideNumber.charAt(0)));
                int scndCOlumn=Integer.parseInt(String.valueOf(divideNumber.charAt(1)));
                // For "92" and 20 items, the first pass starts rows at 0 and 9 while below 18. The
                // second pass starts at 20 - 2 = 18 and yields one row of 2.
                lastArray=getGeneratedArray(MainCont,fstColumn,listGroup,lastArray, listGroup.size()- scndCOlumn);
                lastArray=getGeneratedArray(insidCont,scndCOlumn,listGroup,lastArray, listGroup.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastArray;
    }

    private JSONArray getActualWrtingAtEndArray(int maxLength, Practice_Data practiceData, JSONArray jsonArray) {
        JSONArray afterSubmitJson = new JSONArray();
        try {

            // Reads the question of the raw entry at index maxLength. Each line containing "@@"
            // takes one answer; other lines produce none.
            String[] spl = ((Practice_Raw_Data) practiceData.getPractice_raw_dataList().get(maxLength)).getQuestion().split("\n");
            List<String>queList=Arrays.asList(spl);

            JSONArray newJsonArray=new JSONArray(jsonArray.toString());
            for (int i=0; i<queList.size(); i++){
                if (queList.get(i).contains("@@")){

                    // When there are fewer answers than question lines, line i takes answer i - 1.
                    // Otherwise, lines beyond the last answer are skipped.
                    if (newJsonArray.length()<queList.size()){
                        afterSubmitJson.put(newJsonArray.get(i-1));
                    }else if (i<newJsonArray.length()){
                        afterSubmitJson.put(newJsonArray.get(i));
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return afterSubmitJson;
    }

    private JSONArray getGeneratedArray(int mainStart,int columnWise,ArrayList<JSONArray> listGroup,JSONArray lastArray,int maxlength) {
        try {
            int k = 0;
            int firstCond = 0;
            // mainStart 0 marks the remainder pass, which starts at the last columnWise items.
            if (mainStart==0){
                firstCond=listGroup.size()-columnWise;
            }
            for (k = firstCond; k < maxlength; k+=columnWise) {
                JSONArray arrayStringObj = new JSONArray();
                // getTableData writes into this field, so it must be replaced before each row is
                // filled. Otherwise cells from different rows would pile into one object.
                obj = new JSONObject();
                arrayStringObj=getTableDataArray(columnWise, listGroup, k,arrayStringObj);
                lastArray.getJSONArray(0).put(obj);
                lastArray.getJSONArray(1).put(arrayStringObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastArray;
    }

    private JSONArray getTableDataArray(int columnWise,ArrayList<JSONArray> listGroup,int k,JSONArray arrayStringObj){

        // The recursion fills col_1 up to col_N in ascending order. A width outside 1..9 leaves
        // the row empty.
        switch (columnWise) {
            case 1:
                arrayStringObj=getTableData("col_1",listGroup,k,0,arrayStringObj);
                break;
            case 2:
                arrayStringObj=getTableDataArray( 1,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_2",listGroup,k,1,arrayStringObj);
                break;
            case 3:
                arrayStringObj=getTableDataArray(2,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_3",listGroup,k,2,arrayStringObj);
                break;
            case 4:
                arrayStringObj=getTableDataArray( 3,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_4",listGroup,k,3,arrayStringObj);
                break;
            case 5:
                arrayStringObj=getTableDataArray( 4,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_5",listGroup,k,4,arrayStringObj);
                break;
            case 6:
                arrayStringObj=getTableDataArray(5,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_6",listGroup,k,5,arrayStringObj);
                break;
            case 7:
                arrayStringObj=getTableDataArray(6,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_7",listGroup,k,6,arrayStringObj);
                break;
            case 8:
                arrayStringObj=getTableDataArray(7,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_8",listGroup,k,7,arrayStringObj);
                break;
            case 9:
                arrayStringObj=getTableDataArray(8,listGroup,k,arrayStringObj);
                arrayStringObj=getTableData("col_9",listGroup,k,8,arrayStringObj);
                break;
        }
        return arrayStringObj;
    }

    private JSONArray getTableData(String columnwise,ArrayList<JSONArray> listGroup,int k,int sec_c,JSONArray arrayStringObj){
       try {
           // Each cell takes the first string of group k + sec_c. The row object is new per row,
           // so accumulate sees each key once.
           obj.accumulate(columnwise, listGroup.get(k + sec_c).getString(0));
           arrayStringObj.put(sec_c, false);
       } catch (JSONException e) {
           e.printStackTrace();
       }

        return arrayStringObj;
    }

    private String getExactTableColumn(int listsize, Task_Data task, Practice_Data practice_data, Practice_Raw_Data practice_raw_data) {
        // The title match ignores case. Longer words get fewer columns: lengths up to 4 use 9
        // columns, and lengths of 17 or more use 5.
        if (task.getTtitle().toLowerCase().equals("grammar practice")) {

            switch (practice_raw_data.getPracticeSubData().getWordLength()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    return getDivideData(listsize, 9);
                case 5:
                case 6:
                case 7:
                case 8:
                    return getDivideData(listsize, 8);
                case 9:
                case 10:
                case 11:
                case 12:
                    return getDivideData(listsize, 7);
                case 13:
                case 14:
                case 15:
                case 16:
                    return getDivideData(listsize, 6);
                default:
                    return getDivideData(listsize, 5);
            }
        } else {
            // Other tasks use 3 columns above 16 and 4 columns for 10 to 16. Below 10, they follow
            // getTableSize.
            if (practice_raw_data.getPracticeSubData().getWordLength() > 16) {
                return getDivideData(listsize, 3);
            } else if (practice_raw_data.getPracticeSubData().getWordLength() < 10) {
                return getTableSize(listsize, practice_raw_data.getPracticeSubData().getWordLength());
            } else {
                return getDivideData(listsize, 4);
            }
        }
    }

    private String getTableSize(int listsize, int mLength) {
        // Lengths 1-2 give 9 columns, 3-4 give 7, 5-6 give 6 and 7-9 give 5. Zero or negative
        // lengths give "".
        switch (mLength) {
            case 9:
                return getDivideData(listsize, 5);
            case 7:
            case 8:
                return getDivideData(listsize, 5);
            case 5:
            case 6:
                return getDivideData(listsize, 6);
            case 3:
            case 4:
                return getDivideData(listsize, 7);
            case 1:
            case 2:
                return getDivideData(listsize, 9);
        }
        return "";
    }

    // Column count, followed by the remainder when the list does not divide evenly
    private String getDivideData(int listsize, int maxValue) {
        int checkdivide = listsize % maxValue;
        if (checkdivide == 0) {
            return String.valueOf(maxValue);
        } else {
            return maxValue + "" + checkdivide;
        }
    }

    private JSONArray getTableArray(int nn,String key, ArrayList allStringObj,JSONArray header, boolean mTable) {
        switch (nn) {
            case 1:

                // A String under three characters at the end of the list is parsed as a count and
                // passed with mode 1. Otherwise, the whole list size is passed with mode 0.
                if (allStringObj.get(allStringObj.size()-1)instanceof String && ((String) allStringObj.get(allStringObj.size()-1)).length()<3){
                    int mainC=Integer.parseInt((String) allStringObj.get(allStringObj.size()-1));
                    header = getTableChildArray(1, key, allStringObj,header, mainC, mTable);
                }else{
                    header = getTableChildArray(0, key, allStringObj, header, allStringObj.size(), mTable);
                }

                break;
            case 0:
                // Case 0 expects a String[] at index 0. Any other nn returns header unchanged.
                header = getHeaders((String[]) allStringObj.get(0), header);
                break;
        }
        return header;
    }



}
