package com.veldanor.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.veldanor.R;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.Task_Data;
import com.veldanor.model.ViewType;
import com.veldanor.realm_db.r_gk;
import com.veldanor.realm_db.r_tasks;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;

import io.realm.RealmResults;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared base for task and practice screens. It holds the dependent-practice state and builds HTML
 * answer strings from "@@"-delimited question text and JSON answer arrays.
 */
public class BaseActivity extends AppCompatActivity {
    protected Get_Cource_Level_Topic_Task get_cource_level_topic_task;

    protected String dependent_task_id = "";
    protected String self_marking_type = "0";

    protected int task_postion;
    protected int dependent_task_pos = -1;
    protected int dependent_practise_pos = -1;
    protected int dptype = -1;
    /**
     * Practices are labelled by index: 0 is "A" and 17 is "R".
     */
    protected static String[] alphabets = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"};

    protected Task_Data current_task_data;

    /**
     * Locates target children by their position in the view tree, which depends on getViewType()
     * and pos, and sets visibility dis on them. It only acts when getgORs() is 0, and it returns
     * the same view it was given.
     */
    protected View disableEnableSubmit(int pos, ViewType viewType, int dis) {
        ViewGroup top_view;
        ViewGroup ansview;
        top_view = (ViewGroup) viewType.getView();
        if (viewType.getgORs() == 0) {
            switch (viewType.getViewType()) {
                case 2:
                    ansview = (ViewGroup) top_view.getChildAt(top_view.getChildCount() - 1);
                    int index = 0;
                    ViewGroup ansview2 = (ViewGroup) ((ViewGroup) ansview.getChildAt(0));
                    View view0 = ansview2.getChildAt(0);
                    // The -1 check (View.NO_ID) skips getResourceEntryName for a view without an
                    // id. A tape script layout in the first slot is toggled too and moves the
                    // target index up by one.
                    if (view0.getId() != -1 && getResources().getResourceEntryName(view0.getId()).equalsIgnoreCase("tape_script_lay")) {
                        ansview2.getChildAt(0).setVisibility(dis);//tape script
                        index = 1;
                    }
                    // Typing type (pos 3) only toggles the tape script.
                    if (pos != 3) {//not typing type
                        if (pos == 1) {
                            ansview2.getChildAt(index).setVisibility(dis);
                        } else if (pos == 2) {
                            top_view.getChildAt(0).setVisibility(dis);//match
                        } else {
                            ansview2.getChildAt(ansview2.getChildCount() - 1).setVisibility(dis);
                        }
                    }
                    break;
                case 0:
                case 3:

                    ViewGroup ansview1 = (ViewGroup) top_view.getChildAt(0);
                    int index1 = 0;
                    View view = ansview1.getChildAt(0);
                    if (view.getId() != -1 && getResources().getResourceEntryName(view.getId()).equalsIgnoreCase("tape_script_lay")) {
                        ansview1.getChildAt(0).setVisibility(dis);//tape script
                        index1 = 1;
                    }
                    if (pos != 3) {
                        if (pos == 1) {//not typing type
                            ansview1.getChildAt(index1).setVisibility(dis);
                        } else {
                            ansview1.getChildAt(ansview1.getChildCount() - 1).setVisibility(dis);
                        }
                    }
                    break;
                case 1:
                case 4:
                    if (pos == 1 || pos == 2 || pos == 3) {

                        ViewGroup ansview5 = (ViewGroup) top_view.getChildAt(0);
                        int index5 = 0;
                        View view2 = ansview5.getChildAt(0);
                        if (view2.getId() != -1 && getResources().getResourceEntryName(view2.getId()).equalsIgnoreCase("tape_script_lay")) {
                            ansview5.getChildAt(0).setVisibility(dis);//tape script
                            index5 = 1;
                        }
                        if (pos != 3) {

                            if (pos == 2) {//match
                                ViewGroup ansview4 = (ViewGroup) ansview5.getChildAt(ansview5.getChildCount() - 1);
                                ansview4.getChildAt(ansview4.getChildCount() - 1).setVisibility(dis);
                            } else {
                                ansview5.getChildAt(index5).setVisibility(dis);//not typing type
                            }
                        }
                    } else if (pos == 4) {
                        ViewGroup ansview6 = (ViewGroup) top_view.getChildAt(1);
                        ansview6.getChildAt(ansview6.getChildCount() - 1).setVisibility(dis);
                    } else {
                        top_view.getChildAt(top_view.getChildCount() - 1).setVisibility(dis);
                    }
                    break;

            }
        }
        top_view.requestLayout();

        return top_view;
    }

    /**
     * Fills each "@@" blank in order with the matching answer in orange, or with an orange
     * underscore line when that answer is empty or whitespace. A single question (gOrS != 0) keeps
     * only its lines that contain "@@". A group question turns CRLF into "<br>".
     */
    private String getGenReadingNoBkanksString(String question, JSONArray ansArray, int gOrS) {
        String splitter;
        if (gOrS != 0) {//single
            // remove un expected lines (which doesnt have @@)
            if (question.contains("\r\n")) {
                String[] lines = question.split("\r\n");
                question = "";
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("@@")) {
                        if (i == 0) {
                            question = lines[i];
                        } else {
                            question = question + "\r\n" + lines[i];
                        }
                    }
                }
            }
        } else {
            if (question.contains("\r\n")) {
                question = question.replaceAll("\r\n", "<br>");

            }

        }
        // keep an empty part after a trailing @@ so the last blank is filled
        String lastTwoLetters = question.substring(question.length() - 2);
        if (lastTwoLetters.equals("@@")) {
            splitter = question + " ";
        } else {
            splitter = question;
        }
        // Worked example: "I @@ to @@" with ["go","school"] becomes "I @@ to @@ " and splits into
        // ["I ", " to ", " "], giving "I " + orange "go" + " to " + orange "school". Without the
        // added space, split would drop the trailing empty part and the last answer.
        String[] splitarray = splitter.split("@@");
        String finalString = "";


        for (int i = 0; i < splitarray.length; i++) {
            if (i != 0) {
                try {
                    // Part 0 comes before the first blank, so part i takes answer i-1. If an
                    // answer is missing, the JSONException is caught and that blank and the text
                    // after it are left out.
                    if (ansArray.getString(i - 1).trim().equals("")) {
                        finalString = finalString + "<font color='#E65100'> _____ </font>" + splitarray[i];

                    } else {
                        finalString = finalString + "<font color='#E65100'> " + ansArray.get(i - 1) + "</font>" + splitarray[i];
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                finalString = splitarray[i];
            }
        }
        return finalString;
    }

    /**
     * Worked example: "[\"a\",\"b\"]" with s2="", s3="", s4=", ", s5="" gives "a, b". The comma
     * and quote steps use replaceAll, so s4 and s5 are regex replacement strings, where "$" and
     * "\\" are special.
     */
    public static String getReplacedStringFromArray(String s, String s2, String s3, String s4, String s5) {
        String s6 = s.replace("[", s2);
        String s7 = s6.replace("]", s3);
        String s8 = s7.replaceAll(",", s4);
        return s8.replaceAll("\"", s5).trim();

    }

    String[] splitArray;
    JSONArray qoneList, AnsJArray;


    /**
     * Only an exactly empty string falls back; whitespace is returned as it is.
     */
    private String checkandgetreadingBlanksString(String s, String s2) {
        if (s.equals("")) {
            return s2;
        } else {
            return s;
        }
    }

    /**
     * Even parts are followed by answer i/2 in blue bold, or by " _____ " when that answer is
     * exactly empty. Odd parts are followed by " @@", and the last part is appended bare. Worked
     * example: [p0,p1,p2,p3] gives p0+ans0, p1+" @@", p2+ans1, p3. AnsJArray must be set before
     * this is called. On a JSONException the string built so far is returned.
     */
    private String getReadingNoBlanksOddQuestion(String[] splitarray) {
        String finalString = "";
        try {
            if (splitarray.length != 0) {
                for (int i = 0; i < splitarray.length; i++) {
                    //if its last one
                    if (i == splitarray.length - 1) {
                        finalString = finalString + splitarray[i];
                    } else {
                        //if i is even
                        if (i % 2 == 0) {
                            finalString = finalString + splitarray[i] + " <b><font color = '#03A9F4'>" + checkandgetreadingBlanksString(AnsJArray.getString(i / 2), " _____ ") + "<font></b>";
                        } else {//i is odd
                            finalString = finalString + splitarray[i] + " @@";
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalString;

    }

    /**
     * Builds the display text for raw question i. s is a regex passed to split, and t selects the
     * layout. This also overwrites the splitArray and qoneList fields.
     */
    private String setQuestion(JSONArray q_na_AnsJArray, Practice_Data practice_data, int i, String s, int t, String type) {
        String AllQuestionInSilme = "";
        String finalAns = "";
        try {
            String question = ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestion();
            if (question.trim().isEmpty()) {
                // An empty question text falls back to the question array, joined with CRLF and
                // then split the same way.
                String splitter = "";
                for (int i1 = 0; i1 < ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestionArray().length(); i1++) {
                    if (i1 == 0) {
                        splitter = ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestionArray().getString(i1);
                    } else {
                        splitter = splitter + "\r\n" + ((Practice_Raw_Data) practice_data.getPractice_raw_dataList().get(i)).getQuestionArray().getString(i1);
                    }
                }
                splitArray = splitter.split(s);
            } else {
                if (type.equals("underline")) {
                    // keep an empty part after a trailing @@
                    String lastTwoLetters = question.substring(question.length() - 2);
                    if (lastTwoLetters.equals("@@")) {
                        question = question + "\n";
                    }
                    //replace \n to <br>
                    if (!s.equals("\n")) {
                        if (question.contains("\n")) {
                            question = question.replaceAll("\n", "<br/>");
                        }
                    }

                }
                splitArray = question.split(s);
            }
            qoneList = q_na_AnsJArray;


            switch (t) {
                case 0:
                    // Part j is followed by answer j, and the last part has none after it. For
                    // writing and speaking, an unanswered blank drops both its part and the
                    // placeholder.
                    for (int j = 0; j < splitArray.length; j++) {
                        if (j != splitArray.length - 1) {
                            if (qoneList.getString(j).trim().equals("")) {
                                if (!type.equals("writing") && !type.equals("speaking")) {
                                    AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + " _____ ";
                                }
                            } else {
                                AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + qoneList.getString(j);
                            }
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme + splitArray[j];
                        }
                    }
                    if (type.equals("set_in_order_vertical")) {
                        finalAns = AllQuestionInSilme;
                    } else {
                        if (type.equals("underline")) {
                            finalAns = AllQuestionInSilme.replaceAll("\r\n", "<br>");
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme.replace("<br/>\r<br/>", "\n");//temp
                            // Each non-empty CRLF line ends with " @@ ", plus "\n <br/>" unless
                            // the type is speaking. For writing, lines still holding " _____ " are
                            // skipped.
                            String[] splitByLine = AllQuestionInSilme.split("\r\n");
                            String newLineAdd;
                            if (!type.equals("speaking")) {
                                newLineAdd = "\n <br/>";
                            } else {
                                newLineAdd = "";
                            }
                            for (int j = 0; j < splitByLine.length; j++) {//add @@ to all lines
                                if (!splitByLine[j].trim().isEmpty()) {
                                    if (type.equals("writing")) {
                                        if (!splitByLine[j].contains(" _____ ")) {

                                            finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                        }
                                    } else {
                                        finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    String nameVal = "";
                    // Only answered parts are kept, as "part : answer@@" lines joined by CRLF. The
                    // isEmpty check keeps the first kept line free of a leading CRLF even when
                    // earlier answers were blank.
                    try {
                        for (int j = 0; j < splitArray.length; j++) {
                            if (!qoneList.getString(j).trim().equals("")) {
                                if (j == 0 || nameVal.trim().isEmpty()) {
                                    nameVal = splitArray[j].replace("@@", " ") + " : " + qoneList.getString(j) + "@@";
                                } else {
                                    nameVal = nameVal + "\r\n" + splitArray[j].replace("@@", " ") + " : " + qoneList.getString(j) + "@@";
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finalAns = nameVal;
                    break;

                case 4:
                    String nameVal1 = "";
                    // Answered parts lose their CRLF and become "part answer@@", separated by
                    // "\n".
                    for (int j = 0; j < splitArray.length; j++) {
                        if (!qoneList.getString(j).trim().isEmpty()) {
                            if (j != splitArray.length - 1) {
                                nameVal1 = nameVal1 + splitArray[j].replaceAll("\r\n", "") + " " + qoneList.getString(j) + "@@\n";
                            } else {
                                nameVal1 = nameVal1 + splitArray[j].replaceAll("\r\n", "") + " " + qoneList.getString(j) + "@@";
                            }

                        }
                    }
                    // A trailing newline is left when the final parts had blank answers.
                    if (nameVal1.endsWith("\n")) {//remove last new line
                        nameVal1 = nameVal1.substring(0, nameVal1.length() - 1);
                    }
                    finalAns = nameVal1;
                    break;

                case 2:
                case 5:
                    String nameVal2 = "";
                    // This loops over the answer objects, not the split parts, so splitArray needs
                    // a part for every answered "text_ans" entry.
                    for (int j = 0; j < q_na_AnsJArray.length(); j++) {
                        if (!q_na_AnsJArray.getJSONObject(j).getString("text_ans").trim().isEmpty()) {
                            nameVal2 = nameVal2 + splitArray[j].replace("@@", " ") + "<br> Answer : " + q_na_AnsJArray.getJSONObject(j).getString("text_ans") + "\r\n";
                        }
                    }

                    if (t == 5) {

                        finalAns = nameVal2.replaceAll("\r\n", "<br><br>");
                    } else {
                        finalAns = nameVal2;
                    }
                    break;
                case 6:
                    // Same as case 0, but answers are shown blue and bold, and a blank is dropped
                    // only for speaking.
                    for (int j = 0; j < splitArray.length; j++) {
                        if (j != splitArray.length - 1) {
                            if (qoneList.getString(j).trim().equals("")) {
                                if (!type.equals("speaking")) {
                                    AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + "<b><font color = '#03A9F4'> _____ </font></b>";
                                }
                            } else {
                                AllQuestionInSilme = AllQuestionInSilme + splitArray[j] + "<b><font color = '#03A9F4'> " + qoneList.getString(j) + " </font></b> ";
                            }
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme + splitArray[j];
                        }
                    }
                    if (type.equals("set_in_order_vertical")) {
                        finalAns = AllQuestionInSilme;
                    } else {
                        if (type.equals("underline")) {
                            finalAns = AllQuestionInSilme.replaceAll("\r\n", "<br>");
                        } else {
                            AllQuestionInSilme = AllQuestionInSilme.replace("<br/>\r<br/>", "\n");//temp
                            String[] splitByLine = AllQuestionInSilme.split("\r\n");
                            String newLineAdd;
                            if (!type.equals("speaking")) {
                                newLineAdd = "\n <br/>";
                            } else {
                                newLineAdd = "";
                            }
                            for (int j = 0; j < splitByLine.length; j++) {//add @@ to all lines
                                if (!splitByLine[j].trim().isEmpty()) {
                                    if (type.equals("writing")) {
                                        if (!splitByLine[j].contains(" _____ ")) {

                                            finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                        }
                                    } else {
                                        finalAns = finalAns + splitByLine[j] + " @@ " + newLineAdd;
                                    }
                                }
                            }
                        }
                    }

                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For t == 2 the trailing CRLF separators are kept.
        if (t != 2) {
            return finalAns.trim();
        } else {
            return finalAns;
        }
    }

    private String setAnswer(JSONArray qoneList) {

        String nameVal1 = "";

        try {
            String s = qoneList.getString(0);
            splitArray = s.split("@@");

            JSONArray k = qoneList.getJSONArray(1);
            this.qoneList = k;

            for (int i = 0; i < splitArray.length; i++) {

                if (i != 0) {
                    if (this.qoneList.getString(i - 1).equals("")) {
                        nameVal1 = nameVal1 + " _____ " + splitArray[i];
                    } else {
                        nameVal1 = nameVal1 + this.qoneList.getString(i - 1) + splitArray[i];
                    }

                } else {
                    nameVal1 = splitArray[0];
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nameVal1.replace("\r\n", "@@");
    }

    /**
     * Builds the prompt to finish the prerequisite first. Within the same task it names the
     * practice letter, or "Task n" counted from 1 when the title is "grammar practice" in any
     * case. For another task it names the task number and the practice letter. Where a letter is
     * used, dependent_practise_pos must be within 0..17.
     */
    protected ViewType getDependentPractiseCantLoadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dependent_practise_cant_load_view, null);
        TextView need_texyview = view.findViewById(R.id.please_complete_txt);
        String need_txt;
        if (dependent_task_pos == task_postion) {
            if (!current_task_data.getTtitle().toLowerCase().equals("grammar practice")) {
                need_txt = "In order to do this task you need to have completed <b><font color='#074A8C'>Practice " + alphabets[dependent_practise_pos] + "<font></b>. Please complete this first.";
            } else {
                need_txt = "In order to do this task you need to have completed <b><font color='#074A8C'>Task " + (dependent_practise_pos + 1) + "<font></b>. Please complete this first.";
            }

        } else {

            need_txt = "In order to do this task you need to have completed <b><font color='#EE863A'>Task " + getTaskname(dependent_task_id) + "<font></b> <b><font color='#074A8C'>Practice " + alphabets[dependent_practise_pos] + "<font></b>. Please complete this first.";
        }
        need_texyview.setText(Utils.getHtmlText(need_txt));
        return new ViewType(view, 0, 0, 2);
    }

    RealmResults<r_tasks> rTasks;
    RealmResults<r_gk> rGks;
    r_tasks rtask;
    r_gk rgk;

    /**
     * Worked example: gk sorting 2 and task sorting 5 give 4; gk sorting 7 and task sorting 5 give
     * 5. Both sorting strings must parse as integers, or parseInt throws NumberFormatException.
     */
    private int getTaskname(String dependent_task_id) {
        rTasks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_tasks.class, "id", dependent_task_id);
        rtask = rTasks == null ? new r_tasks() : rTasks.get(0);
        rGks = get_cource_level_topic_task.getDatafromDbWithEqualQuery(r_gk.class, "topic_id", rtask.getTopic_id());
        rgk = rGks == null || rGks.size() == 0 ? new r_gk() : rGks.get(0);

        int real_task_pos = Integer.parseInt(rtask.getSorting().trim());
        // With no gk sorting, the task's own sorting is used unchanged.
        if (rgk.getSorting() != null) {
            if (Integer.parseInt(rgk.getSorting().trim()) < Integer.parseInt(rtask.getSorting().trim())) {
                real_task_pos = Integer.parseInt(rtask.getSorting().trim()) - 1;
            } else {
                real_task_pos = Integer.parseInt(rtask.getSorting().trim());
            }
        }

        return real_task_pos;
    }

    int viewType = 0;

    /**
     * Maps the dependency type to a dptype code and a mode string. self_marking_type is reset to
     * "0" on every call. An unknown type returns null and leaves dptype as it was. A null type
     * throws NullPointerException in the string switch. Labels must match the stored type exactly,
     * including their spelling.
     */
    private JSONArray setDataOfDependentPractise(Practice_Data practice_dataList, Practice_Data practiceData, int j, String testVersion) {
        self_marking_type = "0";
        switch (practiceData.getDependency_type()) {
            case "get_answers_put_into_quetions":
            case "get_answers_put_into_quetions_parentextra":
            case "get_answers_put_into_quetions_double":
                dptype = 0;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            case "get_answers_put_into_quetions_numbers":
            case "get_answers_put_into_quetions_numbers_parentextra_withdep":
                dptype = 1;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            case "get_answers_generate_quetions":
            case "set_full_view_gen_que":
            case "set_full_view_gen_que_double":
                dptype = 2;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_single_audio":
            case "set_full_view_remove_zero_get_single_audio":
                dptype = 3;
                return getDependentAnswerArray(practice_dataList, "one_audio", j, testVersion);
            case "get_answers_put_into_answers":
                dptype = 4;
                return getDependentAnswerArray(practice_dataList, "a_gen", j, testVersion);
            case "get_answers_put_into_questions_self_marking":
                dptype = 5;
                return getDependentAnswerArray(practice_dataList, "self", j, testVersion);
            case "get_answers_generate_questions_underline":
            case "get_answers_generate_questions_underline_five":
            case "get_answers_generate_questions_underline_ten":
                dptype = 6;
                // Several modes are shared by different dptype codes, so callers must tell them
                // apart by dptype.
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_questions_and_answers":
            case "get_questions_and_answers_parentextra":
            case "get_questions_and_answers_parentextra_withdep":
            case "get_questions_and_answers_double":
            case "set_full_view_remove_zero_parentextra_get_questions_and_answers":
            case "get_questions_and_answers_self_marking_double":
                dptype = 7;
                return getDependentAnswerArray(practice_dataList, "q_gen_a_gen", j, testVersion);
            case "get_answers_put_into_questions_odd":
                dptype = 8;
                return getDependentAnswerArray(practice_dataList, "q_gen_odd", j, testVersion);
            case "set_full_view_get_ans":
                dptype = 9;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            case "reading_total_blanks_generate_questions_numbers_before":
                dptype = 10;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_incorrect_answers_generate_questions":
                dptype = 11;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);
            case "get_question_answer_put_into_option":
                dptype = 12;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);

            case "get_speaking_audios_self_marking":
                dptype = 13;
                return getDependentAnswerArray(practice_dataList, "q_gen", j, testVersion);

            case "get_answers_put_into_quetions_before":
                dptype = 14;
                return getDependentAnswerArray(practice_dataList, "q_num_plus", j, testVersion);
            default:
                return null;


        }
    }


}
