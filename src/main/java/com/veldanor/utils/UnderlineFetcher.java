/*
 * Shows a definition in a TextView whose option words are bounded by a marker string (guess), and
 * lets the user pick one option per group by tapping it. init converts the text with
 * Utils.getHtmlText, finds and blanks every marker, and treats each run of four markers as one
 * group of two options. It then adds a ClickableSpan per option and restores earlier picks from
 * answerArray. A tap colours the chosen option, stores its range and word in answerArray at the
 * group's index and passes the array to the GetJSONArray callback. validate and submit then
 * require a pick in every group.
 */
package com.veldanor.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanor.Interface_list.GetJSONArray;
import com.veldanor.Interface_list.ResultReceiver;
import com.veldanor.R;
import com.veldanor.utils.underlineMaterial.Group;
import com.veldanor.utils.underlineMaterial.Position;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnderlineFetcher {
    private Context context;



    public UnderlineFetcher(Context context) {
        this.context = context;

    }

    /**
     * Filled by validate, mapping each group index to its chosen word.
     */
    private SparseArray<String> results;
    private String definition, guess;
    /**
     * One JSONObject per group, indexed like groups; flag is true when init found the array empty
     * and seeded it.
     */
    JSONArray answerArray;
    boolean flag = false;

    public String getGuess() {
        return guess;
    }

    public void setGuess(String guess) {
        this.guess = guess;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    private TextView textView;
    private ArrayList<Group> groups;

    /**
     * setDefinition, setGuess and setTextView must be called first. With markers at 4, 8, 13 and
     * 19, one group is formed with options spanning [5,8) and [14,19).
     */
    public void init(JSONArray answerArray, String from, GetJSONArray getJSONArray) {
        SpannableStringBuilder text = new SpannableStringBuilder(Utils.getHtmlText(definition));
        definition = text.toString();
        ArrayList<Integer> inds = new ArrayList<>();
        int i = definition.indexOf(guess);
        while (i >= 0) {
            inds.add(i);
            i = definition.indexOf(guess, i + 1);
        }
        // Each marker then shows as a space in its place, so the positions found stay valid.
        for (int m : inds) {
            text.replace(m, m + 1, " ");
        }
        SpannableString span = new SpannableString(text);
        textView.setText(span);

        // At least one marker and a count that is a multiple of four are required; otherwise the
        // text is shown with no spans.
        groups = new ArrayList<>();
        if (!isValidDefinition(inds)) return;
        this.answerArray = answerArray;

        // An empty answerArray is seeded with one empty object per group so onClick can fetch by
        // index; a non-empty one holds earlier picks, which are redrawn below.
        flag = answerArray.length() == 0;
        int index = 0;
        for (int u = 0; u < inds.size(); u += 4) {
            Position pos1 = new Position(inds.get(u) + 1, inds.get(u + 1));
            Position pos2 = new Position(inds.get(u + 2) + 1, inds.get(u + 3));
            groups.add(new Group(index, pos1, pos2, context.getResources().getColor(R.color.orange)));
            if (flag) {
                try {
                    this.answerArray.put(index, new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            index++;
        }

        // In "checking" mode no option is clickable, so the text is read-only while saved picks
        // are still coloured.
        if (!from.equals("checking"))
            for (int u = 0; u < inds.size(); u += 2) {
                int start = inds.get(u) + 1;
                int end = inds.get(u + 1);
                try {
                    span.setSpan(new Clickable(textView, start, end, getJSONArray), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        // Each saved pick places its group's colour span at the stored start and end, restoring
        // the earlier selection.
        if (!flag) {
            for (int u = 0; u < this.answerArray.length(); u++) {
                try {
                    JSONObject object = this.answerArray.getJSONObject(u);
                    if (object.length() != 0) {
                        span.removeSpan(groups.get(u).foregroundColorSpan);
                        span.setSpan(groups.get(u).foregroundColorSpan, object.getInt("start"), object.getInt("end"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            textView.invalidate();
        }
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the default tap highlight.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Eight markers pass as two groups; zero or six markers fail.
     */
    private boolean isValidDefinition(ArrayList<Integer> occurrence) {
        if (occurrence.size() < 1) {
            Log.e("SpannableOnClick", "@ occurrence is less than 1");
            return false;
        } else {
            if (occurrence.size() % 4 != 0) {
                Log.e("SpannableOnClick", "@ occurrence is not a multiple of 4, There must be a multiple of 4 occurrences of @");
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first group without a pick and shows a toast, leaving results partly filled;
     * otherwise it maps every group's index to its chosen word.
     */
    public boolean validate() {
        results = new SparseArray<>();
        for (Group group : groups) {
            if (group.selected == null) {
                Toast.makeText(context, "Please select from provided option...", Toast.LENGTH_LONG).show();
                return false;
            }
            results.put(group.index, group.select_word);
        }

        return true;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * The receiver is called only when every group has a pick.
     */
    public void submit(ResultReceiver<SparseArray<String>> receiver) {
        if (validate())
            receiver.response(results);
    }

    /**
     * One span per option, holding that option's own range; a tap records the option as its
     * group's pick.
     */
    public class Clickable extends ClickableSpan {
        TextView textView;
        int start, end;
        GetJSONArray getJSONArray;
        SpannableString spannableString;

        Clickable(TextView textView, int start, int end, GetJSONArray getJSONArray) {
            this.textView = textView;
            this.start = start;
            this.end = end;
            this.getJSONArray = getJSONArray;
        }

        @Override
        public void onClick(View widget) {
            spannableString = (SpannableString) textView.getText();
            for (Group group : groups) {
                // The first group whose checkIfExist returns a Position for this range owns the
                // option.
                Position position = group.checkIfExist(start, end);
                if (position != null) {
                    JSONObject object = null;
                    try {
                        object = answerArray.getJSONObject(group.index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    group.selected = position;
                    group.select_word = String.valueOf(spannableString.subSequence(start, end));
                    // Each group has one colour span, so moving it to this option uncolours the
                    // group's other option.
                    spannableString.removeSpan(group.foregroundColorSpan);
                    spannableString.setSpan(group.foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    try {
                        // init reads the stored start and end back to redraw this pick.
                        object.put("start", start);
                        object.put("end", end);
                        object.put("word", group.select_word);
                        object.put("index", group.index);
                        answerArray.put(group.index, object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }


            // The callback gets the whole array after every tap, even when no group matched.
            getJSONArray.getJsonArray(answerArray);
            textView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Options stay clickable but are drawn without the default underline.
            ds.setUnderlineText(false);
        }
    }


}
