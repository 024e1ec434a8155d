package com.veldanor.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.veldanor.Interface_list.getHashMap;
import com.veldanor.utils.underlineMaterial.Position;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes every word of the HTML-rendered definition tappable; words are separated by guess (and
 * line breaks). A tap underlines the word in the chosen colour, a second tap clears it. The chosen
 * words are kept in a map from "n_<word index>" to their Position and reported after each tap; a
 * map saved earlier (as Gson JSON) is shown again. In "checking" mode the saved words are only
 * shown.
 */
public class WordFetcher {
    private Context context;

    public WordFetcher(Context context) {
        this.context = context;
    }

    private String definition, guess;
    private TextView textView;
    private Integer textColor;
    private HashMap<String, Position> selected;

    public void setGuess(String guess) {
        this.guess = guess;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Colour of the words not chosen.
     */
    public void setTextCOLOR(int textColor) {
        this.textColor = textColor;
    }

    public void init(String from, String savedMap, getHashMap getHashMap, int selectColor) {
        String text = Utils.getHtmlText(definition).toString();
        SpannableString span = new SpannableString(text);
        selected = null;
        if (!TextUtils.isEmpty(savedMap)) {
            try {
                selected = new Gson().fromJson(savedMap, new TypeToken<HashMap<String, Position>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (selected == null) selected = new HashMap<>();

        Matcher words = Pattern.compile("(?:(?!" + Pattern.quote(guess) + ")[^\\n])+").matcher(text);
        int index = 0;
        while (words.find()) {
            Word word = new Word(index, words.start(), words.end(), text, selectColor, span, getHashMap);
            if (selected.containsKey(word.key)) word.mark(true);
            if (!"checking".equals(from))
                span.setSpan(word, word.start, word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }

        if (textColor != null) textView.setTextColor(textColor);
        // The transparent highlight hides the tap flash; LinkMovementMethod routes taps to the
        // words.
        textView.setHighlightColor(Color.TRANSPARENT);
        if (!"checking".equals(from)) textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span, TextView.BufferType.SPANNABLE);
    }

    private class Word extends ClickableSpan {
        final int index, start, end, color;
        final String key, text;
        final SpannableString span;
        final getHashMap getHashMap;
        final ForegroundColorSpan colorSpan;
        final UnderlineSpan underlineSpan = new UnderlineSpan();

        Word(int index, int start, int end, String text, int color, SpannableString span, getHashMap getHashMap) {
            this.index = index;
            this.start = start;
            this.end = end;
            this.text = text;
            this.color = color;
            this.span = span;
            this.getHashMap = getHashMap;
            this.key = "n_" + index;
            this.colorSpan = new ForegroundColorSpan(color);
        }

        void mark(boolean on) {
            if (on) {
                span.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.removeSpan(colorSpan);
                span.removeSpan(underlineSpan);
            }
        }

        @Override
        public void onClick(View widget) {
            if (selected.remove(key) != null) {
                mark(false);
            } else {
                selected.put(key, new Position(index, start, end, text, color));
                mark(true);
            }
            textView.setText(span, TextView.BufferType.SPANNABLE);
            getHashMap.getHASH(selected);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Left as plain text: only a chosen word is coloured and underlined.
        }
    }
}
