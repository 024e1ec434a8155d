package com.veldanor.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanor.model.Practice_Data;
import com.veldanor.model.Practice_Raw_Data;
import com.veldanor.model.ReorderModel;
import com.veldanor.utils.underlineMaterial.Position;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity holding the practice being worked on and the state that getDependentAnswerArray
 * leaves behind: tempArray, underLineMap, dpSubtype and self_marking_type.
 */
public class BaseActivity extends AppCompatActivity {
    protected Practice_Data current_practice_data;
    protected Practice_Raw_Data current_practise_raw_data;
    String[] questionArray;
    String[] tempArray;
    HashMap<String, Position> underLineMap;
    /**
     * Stays "0" until a self-marked branch sets it, and nothing here resets it between calls.
     */
    protected String self_marking_type="0";
    /**
     * dptype is only read here and is compared with 3, 7, 8, 10 and 11. The default -1 matches
     * none of them.
     */
    protected int dptype= -1;
    protected int dpSubtype=-1;
    /**
     * Builds the answer list shown for the practice at currentOPposition. In "checking" mode it
     * reads the user's answers (getUseranswerArray or getUser_answer); in any other mode it reads
     * getAnswerArray. It returns null when there is nothing to show. Most branches also set
     * dpSubtype, and a few set self_marking_type, as side effects the caller relies on. A question
     * type that matches no case leaves dpSubtype unchanged and returns an empty array, not null.
     */
    private JSONArray getDependentAnswerArray(Practice_Data practiceData, String solutionValue, int currentOPposition, String mode) {
        JSONArray mainAnswerArray = new JSONArray();
        JSONObject jsonObject;

        // Lower-cased and trimmed, so every case label below must be lower-case.
        String questionType = practiceData.getQuestiontype().toLowerCase().trim();

        Practice_Raw_Data currentRawPractice = practiceData.getPractice_raw_dataList().get(currentOPposition);

        /*Outside checking mode there is nothing to show without a stored answer*/
        if (!mode.equals("checking")) {
            // These early returns fire before any case sets dpSubtype, so in that situation
            // dpSubtype keeps its value from the previous call. contains() makes this guard cover
            // set_in_order_vertical_listening as well. In checking mode this guard is skipped
            // entirely, and each case does its own emptiness checks.
            if (questionType.contains("set_in_order_vertical")) {
                if (currentRawPractice.getPracticeSubData().getModelList().size() == 0) {
                    return null;
                }
            }else{
                if (currentRawPractice.getAnswerArray().length()==0)
                {
                    return null;
                }
            }
        }

        try {

            switch (questionType) {

                /*Match Answer Type*/
                case "match_answer":
                case "match_answer_listening":
                case "match_answer_speaking":
                case "match_answer_speaking_image":
                case "match_answer_listening_speaking_image":
                case "match_answer_image":
                case "match_answer_listening_image":
                case "match_answer_single_image":
                case "match_answer_single_image_speaking_up":
                case "match_answer_writing":
                    dpSubtype = 1;
                    JSONArray correctQsArray;
                    JSONArray correctAnswerArray;
                    if (!mode.equals("checking")) {
                        // Only entries with a non-empty "ansposition" are kept. If every entry is
                        // blank, the result is null.
                        JSONArray userAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                        if (userAnswerArray.length() != 0) {
                            for (int i = 0; i < userAnswerArray.length(); i++) {
                                JSONObject object = userAnswerArray.getJSONObject(i);
                                if (!object.getString("ansposition").equals("")) {
                                    mainAnswerArray.put(object);
                                }
                            }
                            if (mainAnswerArray.length() == 0) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        if (questionType.contains("speaking")) {

                            // The role-play flag here comes from the field current_practice_data,
                            // not from the practiceData parameter used elsewhere. Role-play
                            // speaking answers sit one array level deeper.
                            if (current_practice_data.isIs_roleplay()) {
                                tempArray = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONObject(0).getString("text_ans").split(";");
                            } else {
                                tempArray = currentRawPractice.getUseranswerArray().getJSONObject(0).getString("text_ans").split(";");
                            }

                        } else {
                            tempArray = currentRawPractice.getUser_answer().split(";");
                        }

                        // Single-image variants keep questions in questionArray_2 and answers in
                        // questionArray_3. In role-play these come from the field
                        // current_practise_raw_data rather than from the currentOPposition entry.
                        if (questionType.equals("match_answer_single_image") || questionType.equals("match_answer_single_image_speaking_up")) {

                            if (current_practice_data.isIs_roleplay()) {
                                correctQsArray = current_practise_raw_data.getQuestionArray();
                                correctAnswerArray = current_practise_raw_data.getQuestionArray_3();
                            } else {
                                correctQsArray = currentRawPractice.getQuestionArray_2();
                                correctAnswerArray = currentRawPractice.getQuestionArray_3();
                            }


                        } else {
                            correctQsArray = currentRawPractice.getQuestionArray();
                            correctAnswerArray = currentRawPractice.getQuestionArray_2();
                        }
                        // split drops trailing empty strings. "2;;0" gives ["2", "", "0"], while
                        // ";;" gives a zero-length array, which is the only way to reach the null
                        // below. A single empty string still gives one blank entry, and the loop
                        // skips it.
                        if (tempArray.length != 0) {
                            for (int i = 0; i < tempArray.length; i++) {
                                // Entry i of tempArray is the index of the chosen answer, so "2"
                                // at position 0 pairs question 0 with correctAnswerArray[2]. The
                                // blank test uses correctAnswerArray at i, but the lookup uses the
                                // parsed index. A non-numeric entry throws NumberFormatException,
                                // which the JSONException catch does not handle.
                                if (!tempArray[i].trim().equals("") && !correctAnswerArray.getString(i).trim().equals("")) {

                                    jsonObject = new JSONObject();
                                    // Only the text after "#@" is shown, so "3#@Paris" displays as
                                    // "Paris". A value without "#@" is shown trimmed as it is.
                                    jsonObject.accumulate("name", correctQsArray.getString(i).trim().contains("#@") ? correctQsArray.getString(i).trim().split("#@")[1].trim() : correctQsArray.getString(i).trim());
                                    jsonObject.accumulate("ansname", correctAnswerArray.getString(Integer.parseInt(tempArray[i].trim())).trim().contains("#@") ? correctAnswerArray.getString(Integer.parseInt(tempArray[i].trim())).trim().split("#@")[1].trim() : correctAnswerArray.getString(Integer.parseInt(tempArray[i].trim())).trim());
                                    mainAnswerArray.put(jsonObject);
                                }
                            }

                            if (mainAnswerArray.length() == 0) {
                                return null;
                            }
                        } else {
                            return null;
                        }

                    }

                    /*====================== End Match Answer Subtype (1) ================= */
                    break;

                /*======== Start two parts Subtype (speaking , Upload)====== 2=========== */
                case "speaking_multiple":
                case "speaking_multiple_single_writing":
                case "speaking_multiple_single_image":
                case "speaking_multiple_listening":
                case "speaking_multiple_up":
                case "speaking_multiple_up_listening":
                case "writing_at_end_speaking_multiple":
                case "writing_at_end_speaking_multiple_up":
                case "writing_at_end_speaking_multiple_up_listening":
                case "writing_at_end_up_speaking_multiple_up":
                case "writing_at_end_up_speaking_multiple":
                case "writing_at_end_speaking_multiple_record_video":
                case "writing_at_end_speaking_multiple_listening":
                case "speaking_writing":
                case "speaking_writing_up":
                case "listening_writing_at_end_speaking":
                    dpSubtype = 2;
                    // one_audio picks a single recording. Its index is the number before the first
                    // "#" in the question, so "2#Tell us..." selects entry 2. An empty question
                    // selects 0, and a question with no "#" is parsed whole, so "3" selects 3.
                    // Non-numeric text throws NumberFormatException.
                    if ("one_audio".equals(solutionValue)) {
                        int questionPosition;
                        if (!current_practise_raw_data.getQuestion().trim().equals("")) {
                            String[] questionSplitePosition = current_practise_raw_data.getQuestion().trim().split("#");
                            questionPosition = Integer.parseInt(questionSplitePosition[0].trim());
                        } else {
                            questionPosition = 0;
                        }

                        if (mode.equals("checking")) {
                            if (currentRawPractice.getUseranswerArray().length() != 0) {
                                // In checking mode each user answer entry is a bare path string.
                                // It is wrapped with recorded true and played false, so playback
                                // starts as recorded but not yet played.
                                String recordPath = currentRawPractice.getUseranswerArray().getString(questionPosition);
                                if (!recordPath.equals("")) {
                                    jsonObject = new JSONObject();
                                    jsonObject.accumulate("path", recordPath);
                                    jsonObject.accumulate("recorded", true);
                                    jsonObject.accumulate("played", false);
                                    mainAnswerArray.put(jsonObject);
                                } else {
                                    return null;
                                }

                            } else {
                                return null;
                            }
                        } else {
                            // In non-checking mode the first inner array of getAnswerArray holds
                            // objects that already carry "path". A blank path counts as no answer.
                            if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                jsonObject = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(questionPosition);

                                if (!jsonObject.getString("path").equals("")) {
                                    mainAnswerArray.put(jsonObject);
                                } else {
                                    // A blank path means nothing was recorded for the chosen
                                    // position.
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        }
                    } else {
                        if (mode.equals("checking")) {

                            // Titled types store full objects in the user answer array, and
                            // recorded/played are added to those objects. Other types store bare
                            // path strings, which are wrapped in a new object. accumulate turns an
                            // existing key into an array, so stored objects must not already carry
                            // recorded or played.
                            boolean isTitledType = (questionType.equals("speaking_writing") ||
                                    questionType.equals("speaking_writing_up") || questionType.equals("writing_at_end_speaking_multiple") ||
                                    questionType.equals("writing_at_end_speaking_multiple_up") || questionType.equals("writing_at_end_speaking_multiple_record_video") ||
                                    questionType.equals("writing_at_end_up_speaking_multiple_up") || questionType.equals("writing_at_end_up_speaking_multiple") ||
                                    questionType.equals("writing_at_end_speaking_multiple_listening") || questionType.equals("writing_at_end_speaking_multiple_up_listening"));

                            if (currentRawPractice.getUseranswerArray().length() != 0) {
                                for (int i = 0; i < currentRawPractice.getUseranswerArray().length(); i++) {

                                    jsonObject = new JSONObject();
                                    // The empty object created above is replaced for titled types.
                                    if (isTitledType) {
                                        jsonObject = currentRawPractice.getUseranswerArray().getJSONObject(i);
                                    } else {
                                        jsonObject.accumulate("path", currentRawPractice.getUseranswerArray().getString(i));
                                    }
                                    // recorded true and played false mark each recording as
                                    // present but not yet played.
                                    jsonObject.accumulate("recorded", true);
                                    jsonObject.accumulate("played", false);
                                    mainAnswerArray.put(jsonObject);
                                }

                            } else {
                                return null;
                            }
                        } else {
                            if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                for (int i = 0; i < currentRawPractice.getAnswerArray().getJSONArray(0).length(); i++) {
                                    mainAnswerArray.put(currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(i));
                                }

                                if (mainAnswerArray.length() == 0) {
                                    return null;
                                }

                            } else {
                                return null;
                            }
                        }
                    }
                    break;

                case "one_blank_table":
                case "two_blank_table":
                case "two_blank_table_tapescript":
                case "two_table_option":
                case "two_table_option_listening":
                case "two_table_option_speaking":
                case "two_table_option_speaking_up":
                case "three_table_option":
                case "three_table_option_speaking":
                case "four_table_option":
                case "five_table_option":
                case "seven_table_option":
                case "two_blank_table_listening":
                case "two_blank_table_speaking":
                case "two_blank_table_speaking_up":
                case "two_blank_table_speaking_up_writing":
                case "three_blank_table":
                case "three_blank_table_with_check":
                case "three_blank_table_listening_writing":
                case "three_blank_table_speaking":
                case "three_blank_table_writing_at_end":
                case "three_blank_table_writing_up":
                case "three_blank_table_speaking_up":
                case "four_blank_table":
                case "four_blank_table_listening":
                case "four_blank_table_speaking_up":
                case "four_blank_table_speaking":
                case "four_blank_table_speaking_writing":
                case "five_blank_table":
                case "five_blank_table_listening":
                case "five_blank_table_speaking":
                case "six_blank_table":
                case "six_blank_table_true_false":
                case "writing_at_end_four_blanks_table":
                case "writing_at_end_up_four_blanks_table":
                case "five_blank_table_speaking_up":
                case "eight_blank_table":
                case "two_blank_table_up_writing_at_end":
                case "two_blank_table_up_writing_at_end_up":
                case "writing_at_end_option":
                case "writing_at_start_end_option":
                case "three_blanks_table_listening":
                case "true_false_table":
                    dpSubtype = 5;
                    int actualAnswerIndex = 0;
                    JSONArray correctTableAnswerArray = null;

                    if (questionType.contains("speaking") || questionType.contains("writing")) {
                        // In non-checking mode, speaking and writing tables keep their answers in
                        // slot 1 of getAnswerArray. Other tables use slot 0.
                        actualAnswerIndex = 1;
                    }

                    if (mode.equals("checking")) {

                        JSONArray userableAnswerArray = currentRawPractice.getUseranswerArray();
                        if (questionType.contains("speaking")) {
                            JSONArray mjArray = userableAnswerArray.getJSONObject(0).getJSONArray("text_ans");
                            correctTableAnswerArray = new JSONArray(mjArray.getJSONArray(0).toString());
                        } else if (questionType.contains("writing")) {

                            correctTableAnswerArray = new JSONArray(userableAnswerArray.getJSONArray(0).toString());
                        } else {
                            correctTableAnswerArray = new JSONArray(userableAnswerArray.getJSONArray(0).getJSONArray(0).toString());
                        }
                        // Reset after reading the user answer, so that for dptype 7 in checking
                        // mode getAnswerArray slot 0 is used, not slot 1.
                        actualAnswerIndex = 0;
                    } else {
                        JSONArray answerArray = currentRawPractice.getAnswerArray();
                        if (questionType.contains("writing")) {
                            correctTableAnswerArray = new JSONArray(answerArray.getJSONArray(actualAnswerIndex).toString());
                        } else {
                            correctTableAnswerArray = new JSONArray(answerArray.getJSONArray(actualAnswerIndex).getJSONArray(0).toString());
                        }
                    }

                    if (dptype != 7) {
                        if (!questionType.contains("writing")) {
                            // Non-writing tables drop their first row unless the question starts
                            // with "--". The question must have at least two characters, or
                            // substring throws StringIndexOutOfBoundsException.
                            if (!currentRawPractice.getQuestion().substring(0, 2).equals("--")) {
                                correctTableAnswerArray.remove(0);
                            }
                        }
                    } else {
                        // For dptype 7 the table is always re-read from getAnswerArray, even in
                        // checking mode. By this point actualAnswerIndex has been reset to 0 in
                        // checking mode, so slot 0 is read. The header-row removal above does not
                        // apply on this path.
                        correctTableAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(actualAnswerIndex).toString());
                    }
                    if (dptype == 10) {
                        // The flag passed is whether the question type of current_practice_data
                        // contains "table".
                        correctTableAnswerArray = getOnlyAmswersArrayFromTableAnswers(correctTableAnswerArray, current_practice_data.getQuestiontype().contains("table"));
                    }

                    if (correctTableAnswerArray.length() == 0) {
                        return null;
                    } else {
                        mainAnswerArray = correctTableAnswerArray;
                    }

                    /*for single audio, record and played choose list position and save to array of subtype (3)*/
                    if (dptype == 3) {
                        if ("one_audio".equals(solutionValue)) {
                            int questionPosition = 0;
                            if (!current_practise_raw_data.getQuestion().trim().equals("")) {

                                if (current_practise_raw_data.getQuestion().trim().contains("#")) {
                                    String[] questionSplitePosition = current_practise_raw_data.getQuestion().trim().split("#");
                                    questionPosition = Integer.parseInt(questionSplitePosition[0].trim());
                                }
                            }
                            if (mode.equals("checking")) {
                                if (currentRawPractice.getUseranswerArray().length() != 0) {
                                    String mainSolutionOfCheckQs;
                                    if (current_practice_data.isIs_roleplay()) {
                                        jsonObject = currentRawPractice.getUseranswerArray().getJSONObject(questionPosition);
                                        if (jsonObject.getString("path").equalsIgnoreCase("")) {
                                            return null;
                                        } else {
                                            mainSolutionOfCheckQs = jsonObject.getString("path");
                                            mainAnswerArray = new JSONArray();
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    } else {
                                        mainSolutionOfCheckQs = currentRawPractice.getUseranswerArray().getString(questionPosition);
                                        if (mainSolutionOfCheckQs.equals("")) {
                                            return null;
                                        } else {
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray = new JSONArray();
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                    jsonObject = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(questionPosition);

                                    if (!jsonObject.getString("path").equals("")) {
                                        mainAnswerArray = new JSONArray();
                                        mainAnswerArray.put(jsonObject);
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            }
                        }
                    }
                    break;

                /*Conversation Type*/
                case "conversation":
                case "conversation_simple":
                case "conversation_simple_multi_blank":
                case "conversation_simple_multi_blank_no_submit":
                case "single_speaking_up_conversation_simple_view":
                    // Types that only set dpSubtype return an empty array, unless the early guard
                    // above already returned null.
                    dpSubtype = 17;
                    break;

                /* Reading Type Subtype (3)*/
                case "reading_no_blanks":
                case "reading_no_blanks_no_space":
                case "reading_no_blanks_movie":
                case "reading_no_blanks_listening":
                case "reading_no_blanks_listening_down":
                case "reading_no_blanks_multi_choice_question":
                case "reading_no_blanks_true_false":
                case "reading_no_blanks_speaking":
                case "reading_no_blanks_speaking_down":
                case "reading_no_blanks_listening_speaking":
                case "reading_no_blanks_listening_speaking_down":
                case "image_reading_no_blanks":
                case "image_reading_no_blanks_no_space":
                case "reading_and_writing":
                    dpSubtype = 3;
                    // self_marking_type uses "1" for reading and total-blanks types, "2" for
                    // writing_at_end types and "3" for create_quiz.
                    if (solutionValue.equals("self")) {
                        self_marking_type = "1";
                    }
                    if (!mode.equals("checking")) {
                        if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                            if (questionType.contains("speaking")) {
                                mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(1).toString());
                            } else {
                                mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                            }

                            // An empty result from getReplacedStringFromArray is treated as
                            // "nothing answered", and the method returns null.
                            if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {

                        JSONArray userAnswerSource;
                        if (currentRawPractice.getUseranswerArray().length() != 0) {

                            // Same nesting rule as the total-blanks branch: role-play non-speaking
                            // answers sit one array deeper.
                            if (practiceData.isIs_roleplay() && !questionType.contains("speaking")) {
                                userAnswerSource = currentRawPractice.getUseranswerArray().getJSONArray(0);
                            } else {
                                userAnswerSource = currentRawPractice.getUseranswerArray();
                            }

                            if (questionType.contains("speaking")) {
                                // Speaking answers keep their text in "text_ans" as one
                                // ";"-separated string, so "a;b" becomes ["a","b"].
                                mainAnswerArray = new JSONArray(userAnswerSource.getJSONObject(0).getString("text_ans").split(";"));
                            } else {
                                mainAnswerArray = new JSONArray(userAnswerSource.getString(0).split(";"));
                            }
                            if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                                return null;
                            }
                        } else {
                            return null;
                        }

                    }
                    break;

                /* Reading Total Blanks Type Subtype (7)*/
                case "reading_total_blanks":
                case "reading_total_blanks_speaking_up":
                case "reading_total_blanks_speaking":
                case "reading_total_blanks_edit":
                case "reading_total_blanks_listening":
                case "image_reading_total_blanks":
                    dpSubtype = 7;
                    if (solutionValue.equals("self")) {
                        self_marking_type = "1";
                    }
                    if (mode.equals("checking")) {
                        JSONArray totalBlanksSource;
                        // Role-play answers for non-speaking types are wrapped in one extra array
                        // level. Speaking types are read at the top level.
                        if (practiceData.isIs_roleplay() && !questionType.contains("speaking")) {
                            totalBlanksSource = currentRawPractice.getUseranswerArray().getJSONArray(0);
                        } else {
                            totalBlanksSource = currentRawPractice.getUseranswerArray();
                        }
                        // There is no emptiness check before getString(0). An empty user answer
                        // array throws JSONException, which is caught below, so the method then
                        // returns an empty array instead of null. "a;b" becomes ["a","b"].
                        mainAnswerArray = new JSONArray(new Gson().toJson(Arrays.asList(totalBlanksSource.getString(0).split(";"))));
                    } else {
                        if (questionType.contains("speaking")) {
                            mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(1).toString());
                        } else {
                            mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                        }
                    }
                    if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }
                    break;

                /*Writing Type Subtype (4)*/
                case "writing":
                case "listening_writing":
                case "single_speaking_writing":
                case "single_speaking_up_writing":
                case "writing_edit":
                case "writing_edit_image":
                    dpSubtype = 4;
                    int speakingIndex = questionType.contains("speaking") ? 1 : 0;
                    int solutionPosition;
                    switch (solutionValue) {

                        case "a_gen":
                            solutionPosition = 0;
                            break;

                        case "q_gen":
                            solutionPosition = 1;
                            break;

                        case "q_gen_a_gen":
                            solutionPosition = 3;
                            break;

                        case "q_num_plus":
                            solutionPosition = 2;
                            break;
                        case "one_audio":
                            solutionPosition = 4;
                            break;
                        default:
                            solutionPosition = -1;
                            break;
                    }

                    // Only a_gen, q_gen, q_num_plus and q_gen_a_gen (positions 0 to 3) read the
                    // written answer below. one_audio (4) picks a recording. Any other solution
                    // value (-1) does nothing and returns an empty array.
                    if (solutionPosition != 0 && solutionPosition != 1 && solutionPosition != 2 && solutionPosition != 3) {

                        // Writing Type Sub type(4) Single audio, pick position
                        if (solutionPosition == 4) {
                            int questionPosition = 0;
                            if (!current_practise_raw_data.getQuestion().trim().equals("")) {
                                String[] questionSplitePosition = current_practise_raw_data.getQuestion().trim().split("#");
                                questionPosition = Integer.parseInt(questionSplitePosition[0].trim());
                            }

                            if (mode.equals("checking")) {
                                if (currentRawPractice.getUseranswerArray().length() != 0) {
                                    String mainSolutionOfCheckQs;

                                    if (current_practice_data.isIs_roleplay()) {
                                        jsonObject = currentRawPractice.getUseranswerArray().getJSONObject(questionPosition);
                                        if (jsonObject.getString("path").equalsIgnoreCase("")) {
                                            return null;
                                        } else {
                                            mainSolutionOfCheckQs = jsonObject.getString("path");
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray = new JSONArray();
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    } else {
                                        mainSolutionOfCheckQs = currentRawPractice.getUseranswerArray().getString(questionPosition);
                                        if (mainSolutionOfCheckQs.equals("")) {
                                            return null;
                                        } else {
                                            jsonObject = new JSONObject();
                                            jsonObject.accumulate("path", mainSolutionOfCheckQs);
                                            jsonObject.accumulate("recorded", true);
                                            jsonObject.accumulate("played", false);
                                            mainAnswerArray = new JSONArray();
                                            mainAnswerArray.put(jsonObject);
                                        }
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                if (currentRawPractice.getAnswerArray().getJSONArray(0).length() != 0) {
                                    jsonObject = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONObject(questionPosition);

                                    if (!jsonObject.getString("path").equals("")) {
                                        mainAnswerArray = new JSONArray();
                                        mainAnswerArray.put(jsonObject);
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            }
                        }
                        // End For Writing  Type Sub type(4) Single audio, pick position

                    } else {
                        if (!mode.equals("checking")) {

                            if (currentRawPractice.getAnswerArray().getJSONArray(speakingIndex).length() != 0) {
                                mainAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(speakingIndex);

                                // Only the first entry is checked for blank text.
                                if (mainAnswerArray.getString(0).trim().isEmpty()) {
                                    return null;
                                }
                            } else {
                                return null;
                            }

                        } else {
                            /*It Contains checking Answer*/
                            if (questionType.equals("single_speaking_writing") || questionType.equals("single_speaking_up_writing")) {

                                String checkSingleAns = currentRawPractice.getUseranswerArray().getJSONObject(0).getJSONArray("text_ans").getString(0);
                                // The list holds only this one written answer.
                                mainAnswerArray.put(checkSingleAns);

                            } else {
                                // The user's written answer is stored as a single string.
                                String checkSingleAns = currentRawPractice.getUser_answer();
                                mainAnswerArray.put(checkSingleAns);
                            }

                            if (mainAnswerArray.getString(0).trim().isEmpty()) {
                                return null;
                            }

                        }
                    }

                    break;

                /*Multi Option Type SubType (8)*/
                case "reading_blanks":
                case "multi_choice_question_self_marking":
                case "multi_choice_question_writing_at_end":
                case "multi_choice_question_up_writing_at_end":
                case "multi_choice_question_writing_at_end_up_listening":
                case "multi_choice_question_writing_at_end_up":
                case "multi_choice_question_multiple":
                case "multi_choice_question_multiple_speaking":
                case "multi_choice_question_listening":
                case "multi_choice_question":
                case "multi_choice_question_writing_at_end_no_option":
                case "multi_choice_question_speaking_up":
                case "reading_blanks_edit":
                case "reading_blank_listening":
                    dpSubtype = 8;
                    /*Getting solution Array*/
                    JSONArray mainOptionArray = new JSONArray();
                    JSONArray optionSolutionArray = new JSONArray();

                    if (!mode.equals("checking")) {
                        optionSolutionArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                    } else {
                        // A self-marking question in checking mode collects nothing, so its result
                        // depends only on the getReplacedStringFromArray check below. The length
                        // check further down exempts it.
                        if (!questionType.equals("multi_choice_question_self_marking")) {
                            optionSolutionArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                        }
                    }

                    /*Collect the chosen options*/
                    JSONArray getSolutionArray = new JSONArray(optionSolutionArray.toString());
                    for (int i = 0; i < getSolutionArray.length(); i++) {

                        jsonObject = getSolutionArray.getJSONObject(i);
                        mainOptionArray.put(jsonObject.getString("ans"));
                    }

                    mainAnswerArray = new JSONArray(mainOptionArray.toString());

                    if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }
                    // An empty option list returns null, except for
                    // multi_choice_question_self_marking in checking mode.
                    if (!mode.equals("checking")) {
                        if (mainAnswerArray.length() == 0) {
                            return null;
                        }
                    } else if (!questionType.equals("multi_choice_question_self_marking") && mainAnswerArray.length() == 0) {
                        return null;
                    }

                    break;

                case "writing_at_end":
                case "writing_at_end_up":
                case "single_image_writing_at_end":
                case "single_image_writing_at_end_speaking":
                case "single_image_writing_at_end_speaking_up":
                case "image_writing_at_end_up":
                case "writing_at_end_listening":
                case "writing_at_end_up_listening":
                case "writing_at_start":
                case "writing_at_end_speaking":
                case "writing_at_end_up_speaking":
                case "writing_at_end_speaking_up":
                case "writing_at_end_up_speaking_up":
                case "underline_text_writing_at_end":
                case "underline_text_writing_at_end_multi_color":
                case "writing_at_end_up_single_underline_text":
                case "multi_image_writing_at_start_end":
                case "multi_image_writing_at_start_up_end":
                    dpSubtype = 12;
                    // self_marking_type is only ever set to a non-zero value here and in the
                    // reading, total-blanks and create_quiz branches. This method never resets it
                    // to "0".
                    if (solutionValue.equals("self")) {
                        self_marking_type = "2";
                    }
                    // The source differs by type. Speaking variants read "text_ans" in checking
                    // mode or slot 1 otherwise. Underline and multi-image variants are nested two
                    // levels deep. The rest use slot 0, with role-play checking one level deeper.
                    switch (questionType) {

                        case "writing_at_end_speaking":
                        case "writing_at_end_up_speaking":
                        case "writing_at_end_speaking_up":
                        case "writing_at_end_up_speaking_up":
                        case "single_image_writing_at_end_speaking":
                        case "single_image_writing_at_end_speaking_up":

                            if (mode.equals("checking")) {
                                correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONObject(0).getJSONArray("text_ans");
                            } else {
                                correctAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(1);
                            }
                            break;

                        case "underline_text_writing_at_end":
                        case "underline_text_writing_at_end_multi_color":
                        case "multi_image_writing_at_start_end":
                        case "multi_image_writing_at_start_up_end":
                            if (mode.equals("checking")) {
                                correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONArray(0);
                            } else {
                                correctAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0).getJSONArray(0);
                            }
                            break;

                        default:

                            if (mode.equals("checking")) {
                                if (practiceData.isIs_roleplay()) {
                                    correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONArray(0);
                                } else {
                                    correctAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                                }
                            } else {
                                correctAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                            }
                            break;
                    }


                    if (getReplacedStringFromArray(correctAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }

                    mainAnswerArray = correctAnswerArray;
                    break;

                /*CreateQuize SubType(26)*/
                case "create_quiz":
                    dpSubtype = 26;
                    if (solutionValue.equals("self")) {
                        self_marking_type = "3";
                    }

                    // The stored answer array is read in every mode, including checking. An empty
                    // array returns null too, because countQs 0 equals length 0.
                    mainAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0);

                    /*Check whether every question is empty*/
                    int countQs = 0;
                    for (int i = 0; i < mainAnswerArray.length(); i++) {
                        jsonObject = mainAnswerArray.getJSONObject(i);
                        if (jsonObject.getString("question").trim().equals("")) {
                            countQs++;
                        }
                    }

                    // The result is null only when every question is blank. One filled question is
                    // enough to return the whole list.
                    if (countQs == mainAnswerArray.length()) {
                        return null;
                    }
                    break;

                case "reading":
                    dpSubtype = 10;
                    break;

                case "listening":
                    dpSubtype = 9;
                    break;

                case "writing_lines":
                    dpSubtype = 6;
                    break;

                case "listening_speaking":
                    dpSubtype = 11;
                    break;

                case "can_do_statements":
                    dpSubtype = 15;
                    break;

                case "underline_pair":
                    dpSubtype = 16;
                    break;


                case "draw_image":
                case "draw_image_listening":
                case "draw_image_writing":
                case "draw_image_writing_at_end":
                case "draw_image_writing_email":
                case "draw_multiple_image_in_table":
                case "draw_image_speaking":
                case "draw_image_speaking_up":
                case "draw_image_speaking_single_image":
                case "draw_image_speaking_up_single_image":
                    dpSubtype = 20;
                    int finalPosition = 0;
                    // The speaking variants read slot 1 of getAnswerArray in non-checking mode.
                    // Checking mode always uses the whole user answer array.
                    if (questionType.contains("speaking")) {
                        finalPosition = 1;
                    }

                    JSONArray userableAnswerArray;
                    if (mode.equals("checking")) {
                        userableAnswerArray = currentRawPractice.getUseranswerArray();
                    } else {
                        userableAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(finalPosition);
                    }
                    // The list is rebuilt from its text, so later edits to the returned array do
                    // not touch the stored answer.
                    mainAnswerArray = new JSONArray(userableAnswerArray.toString());
                    if (getReplacedStringFromArray(mainAnswerArray.toString(), "", "", "", "").isEmpty()) {
                        return null;
                    }
                    break;

                case "record_video":
                case "upload_ppt":
                    dpSubtype = 29;
                    break;

                case "multiple_tick_writing":
                    dpSubtype = 27;
                    if (mode.equals("checking")) {
                        mainAnswerArray = new JSONArray(currentRawPractice.getUseranswerArray().toString());
                    } else {
                        mainAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().toString());
                    }

                    // Null only when the outer array is empty. Empty inner arrays still count as
                    // an answer.
                    if (mainAnswerArray.length() == 0) {
                        return null;
                    }
                    break;

                case "single_tick":
                case "single_tick_writing":
                case "listening_tick":
                case "multiple_tick":
                case "multiple_tick_listening":
                case "single_tick_reading":
                case "single_tick_listening":
                    // No emptiness check: an empty inner array is returned as it is, not as null.
                    dpSubtype = 13;
                    if (mode.equals("checking")) {
                        mainAnswerArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                    } else {
                        mainAnswerArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                    }


                    break;

                case "underline_text_image":
                case "underline_text_multiple":
                case "underline_text_multiple_writing_speaking":
                    dpSubtype = 21;

                    // Only underline_text_multiple fills the list. The image and writing-speaking
                    // variants return an empty array.
                    if (questionType.equals("underline_text_multiple")) {

                        if (mode.equals("checking")) {
                            JSONArray solutionArray = new JSONArray(currentRawPractice.getUseranswerArray().getJSONArray(0).toString());
                            if (solutionArray.length() == 0) {
                                return null;
                            }
                            mainAnswerArray = new JSONArray(solutionArray.toString());
                        } else {
                            JSONArray solutionArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(0).toString());
                            if (solutionArray.length() == 0) {
                                return null;
                            }
                            mainAnswerArray = new JSONArray(solutionArray.toString());
                        }
                    }
                    break;

                case "underline_text":
                case "underline_text_listening":
                case "underline_text_speaking":
                case "underline_text_speaking_down":
                case "underline_text_writing_speaking":
                case "underline_text_writing":
                    dpSubtype = 22;

                    String mainCrctSolutionString;

                    if (!mode.equals("checking")) {
                        mainCrctSolutionString = currentRawPractice.getAnswerArray().getJSONArray(0).getString(0);

                    } else {
                        if (practiceData.isIs_roleplay()) {
                            mainCrctSolutionString = currentRawPractice.getUseranswerArray().getJSONArray(0).getJSONArray(0).getString(0);
                        } else {
                            mainCrctSolutionString = currentRawPractice.getUseranswerArray().getJSONArray(0).getString(0);
                        }
                    }


                    if (mainCrctSolutionString == null && mainCrctSolutionString.trim().isEmpty()) {

                        return null;
                    } else {

                        Type listTypeHash = new TypeToken<HashMap<String, Position>>() {
                        }.getType();
                        // The solution string is JSON mapping each "n_<index>" key to a Position.
                        // The map is also kept in the underLineMap field for later use.
                        underLineMap = new Gson().fromJson(mainCrctSolutionString, listTypeHash);

                        if (underLineMap != null) {
                            if (underLineMap.size() != 0) {

                                ArrayList<String> arrayOfKeys = new ArrayList<String>(underLineMap.keySet());

                                // keys look like "n_<index>", sort them by index
                                Collections.sort(arrayOfKeys, (key1, key2) ->
                                        Integer.parseInt(key1.replace("n_", "").trim().trim()) - Integer.parseInt(key2.replace("n_", "").trim().trim()));
                                for (int i = 0; i < arrayOfKeys.size(); i++) {
                                    String key = arrayOfKeys.get(i);
                                    // Only the word of each Position is returned, ordered by key
                                    // index.
                                    mainAnswerArray.put(underLineMap.get(key).word);
                                }
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                    break;

                case "drag_drop":
                case "drag_drop_speaking_up":
                    dpSubtype = 28;
                    int correctPosition = 0;

                    // In non-checking mode the speaking variant reads slot 1 of getAnswerArray.
                    if (questionType.contains("speaking")) {
                        correctPosition = 1;
                    }

                    if (mode.equals("checking")) {
                        // When the user answer array is empty in checking mode, the question array
                        // is shown instead.
                        correctAnswerArray = currentRawPractice.getUseranswerArray();
                        if (correctAnswerArray.length() == 0) {
                            // The fallback is the question array as it is.
                            correctAnswerArray = currentRawPractice.getQuestionArray();
                        }
                    } else {
                        correctAnswerArray = new JSONArray(currentRawPractice.getAnswerArray().getJSONArray(correctPosition).toString());
                    }

                    mainAnswerArray = correctAnswerArray;

                    // Null when the list is empty or its first entry is an empty string.
                    if (correctAnswerArray.length() == 0 || correctAnswerArray.getString(0).isEmpty()) {
                        return null;
                    }
                    break;
                case "true_false_speaking":
                case "true_false_speaking_up":
                // These types all share subtype 14.
                case "true_false_speaking_writing":
                case "true_false_speaking_up_writing":
                case "true_false_speaking_simple":
                case "true_false_speaking_up_simple":
                case "true_false_speaking_writing_simple":
                case "true_false_speaking_up_writing_simple":
                case "true_false_speaking_simple_left_align":
                case "true_false_speaking_left_align":
                case "true_false_speaking_writing_left_align":
                case "true_false_speaking_writing_simple_left_align":
                case "true_false_symbol_speaking":
                case "true_false":
                case "true_false_listening":
                case "true_false_writing_at_end":
                case "true_false_writing_at_end_select_option":
                case "true_false_writing_at_end_listening":
                case "true_false_simple":
                case "true_false_a_g":
                case "true_false_listening_simple":
                case "true_false_writing_at_end_simple":
                case "true_false_writing_at_end_listening_simple":
                case "true_false_writing_at_end_select_option_simple":
                case "true_false_left_align":
                case "true_false_listening_left_align":
                case "true_false_writing_at_end_left_align":
                case "true_false_writing_at_end_listening_left_align":
                case "true_false_writing_at_end_select_option_left_align":
                case "true_false_simple_left_align":
                case "true_false_listening_simple_left_align":
                case "true_false_writing_at_end_simple_left_align":
                case "true_false_writing_at_end_listening_simple_left_align":
                case "true_false_writing_at_end_select_option_simple_left_align":


                case "true_false_radio":
                case "true_false_radio_listening":
                case "true_false_correct_incorrect":
                case "true_false_listening_symbol":
                case "true_false_symbol":
                case "true_false_writing_at_end_all_symbol":
                case "true_false_symbol_reading":
                case "true_false_speaking_up_writing_left_align":
                case "true_false_speaking_up_left_align":
                case "true_false_speaking_up_writing_simple_left_align":
                case "true_false_speaking_up_simple_left_align":
                case "true_false_simple_left_align_listening":

                    dpSubtype = 14;
                    String[] correctTFOption = {"False", "True"};
                    JSONArray mainCrctSolutionArray = new JSONArray();

                    // Checking reads the first inner array of user answers, and other modes read
                    // the first inner array of getAnswerArray.
                    if (mode.equals("checking")) {
                        mainCrctSolutionArray = currentRawPractice.getUseranswerArray().getJSONArray(0);
                    } else {
                        mainCrctSolutionArray = currentRawPractice.getAnswerArray().getJSONArray(0);
                    }

                    for (int i = 0; i < mainCrctSolutionArray.length(); i++) {
                        jsonObject = mainCrctSolutionArray.getJSONObject(i);
                        // For dptype 11, only entries marked 0 with a non-blank text_ans are kept.
                        if (dptype == 11) {
                            if (jsonObject.getInt("true_false") == 0 && !jsonObject.getString("text_ans").trim().isEmpty()) {
                                // Only corrected text is listed for this dptype.
                                mainAnswerArray.put(jsonObject.getString("text_ans"));
                            }
                        } else if (dptype == 8) {

                            // For dptype 8 the trimmed question of current_practise_raw_data must
                            // be an integer. Entries whose true_false equals it contribute their
                            // question text.
                            int corrctPstn = Integer.valueOf(current_practise_raw_data.getQuestion().trim());
                            if (jsonObject.getInt("true_false") == corrctPstn) {
                                // Only questions matching the expected mark are listed.
                                mainAnswerArray.put(jsonObject.getString("question"));
                            }

                        } else {

                            /*Condition for check Select option*/
                            if (questionType.contains("select_option")) {
                                // -1 marks an entry left unanswered.
                                if (jsonObject.getInt("true_false") != -1) {
                                    String ans = "";
                                    String txtAns = "";
                                    if (!jsonObject.getString("ans").trim().isEmpty()) {
                                        ans = " : " + jsonObject.getString("ans").trim();
                                    }

                                    if (!jsonObject.getString("text_ans").trim().isEmpty()) {
                                        txtAns = "<br>Corrected : " + jsonObject.getString("text_ans").trim();
                                    }
                                    // true_false indexes correctTFOption, so 0 shows "False" and 1
                                    // shows "True". Entries with -1 are skipped above, and any
                                    // other value throws ArrayIndexOutOfBoundsException. For
                                    // question "Q", true_false 1, ans "x" and text_ans "y", the
                                    // line reads "Q : True : x<br>Corrected : y".
                                    String tfValue = correctTFOption[jsonObject.getInt("true_false")] + ans + txtAns;
                                    // Each line pairs the question with its marked value.
                                    mainAnswerArray.put(jsonObject.getString("question") + " : " + tfValue);
                                }
                            }
                        }
                    }
                    // Nothing kept from the loop means nothing to show.
                    if (mainAnswerArray.length() == 0) {
                        return null;
                    }
                    break;


                case "clock_view":
                case "clock_view_speaking":
                    dpSubtype = 24;
                    break;
                case "set_in_sequence":
                    dpSubtype = 23;
                    break;

                case "set_in_order_vertical":
                case "set_in_order_vertical_listening":

                    dpSubtype = 25;

                    String modelListJsonString;
                    ArrayList<ReorderModel> orderList;

                    // In "testing" mode the model list already held by the practice is serialized.
                    // Any other mode, checking included, rebuilds it through getModelList from the
                    // question.
                    if (mode.equals("testing")) {
                        orderList = currentRawPractice.getPracticeSubData().getModelList();
                        modelListJsonString = new Gson().toJson(orderList, new TypeToken<ArrayList<ReorderModel>>() {
                        }.getType());
                    } else {
                        // getModelList is given the mode and the raw practice so it can build the
                        // list for this call.
                        orderList = getModelList(currentRawPractice.getQuestion(), mode, currentRawPractice);
                        modelListJsonString = new Gson().toJson(orderList, new TypeToken<ArrayList<ReorderModel>>() {
                        }.getType());
                    }

                    // Gson writes the ReorderModel list as JSON text, which is parsed back into a
                    // JSONArray so it matches the return type.
                    mainAnswerArray = new JSONArray(modelListJsonString);
                    break;

                case "image_box_writing":
                case "image_two_box_writing":
                case "image_box_writing_listening":
                case "image_box_listening_speaking":
                case "multi_image_option":
                    dpSubtype = 18;

                    break;

                case "family_tree":
                    dpSubtype = 19;
                    break;


            }
        } catch (JSONException e) {
            // Only JSONException is caught. The method then returns whatever mainAnswerArray held
            // when the exception was thrown, which may be empty or partly filled, never null.
            // NumberFormatException, index errors and other runtime exceptions reach the caller.
            e.printStackTrace();
        }

        // Reaching here means the branch found something to show, or the type only sets dpSubtype.
        return mainAnswerArray;
    }

}
