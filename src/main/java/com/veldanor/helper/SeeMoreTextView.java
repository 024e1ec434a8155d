/*
 * Text view that cuts long content to its first textMaxLength characters plus "... " and a
 * tappable label, and switches to the full text plus a collapse label when that label is tapped.
 * setContent builds both versions once. The length and label text must therefore be set before it,
 * while the label color is read again at each draw. Content shorter than the limit is shown as
 * HTML, with no label and no toggling.
 */
package com.veldanor.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldanor.R;

public class SeeMoreTextView extends AppCompatTextView {

    private String orignalContent, collapsedTextWithSeeMoreButton, expandedTextWithSeeMoreButton;
    private SpannableString collapsedTextSpannable, expandedTextSpannable;
    /**
     * A count of characters kept in the collapsed text.
     */
    private Integer textMaxLength = 50;
    /**
     * Holds a color resource id, not a color value; the span resolves it through
     * getResources().getColor.
     */
    private Integer seeMoreTextColor = R.color.sky_blue_light;
    private Boolean isExpanded = false;
    private String seeMore = "Read More", seeLess = "Read Less";

    public SeeMoreTextView(Context context) {
        super(context);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextMaxLength(Integer textMaxLength) {
        this.textMaxLength = textMaxLength;
    }

    public void setSeeMoreTextColor(Integer seeMoreTextColor) {
        this.seeMoreTextColor = seeMoreTextColor;
    }

    /**
     * Shows one of the two versions built by setContent; before any long content is set, both are
     * null.
     */
    public void expandText(Boolean expandText) {

        if (expandText) {
            isExpanded = true;
            setText(expandedTextSpannable);
        } else {
            isExpanded = false;
            setText(collapsedTextSpannable);
        }
    }


    public void setSeeMoreText(String seeMore, String seeLess) {
        this.seeMore = seeMore;
        this.seeLess = seeLess;
    }

    public Boolean isExpanded() {
        return this.isExpanded;
    }

    public void toggle() {
        if (isExpanded) {
            isExpanded = false;
            setText(collapsedTextSpannable);
        } else {
            isExpanded = true;
            setText(expandedTextSpannable);
        }
    }

    /**
     * One span instance is shared by both versions. Taps reach it only because setContent installs
     * LinkMovementMethod.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            toggle();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The label is drawn without the usual link underline.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(seeMoreTextColor));
        }
    };

    /**
     * orignalContent must not be null, since its length is read at once.
     */
    public void setContent(String orignalContent) {
        this.orignalContent = orignalContent;
        setMovementMethod(LinkMovementMethod.getInstance());
        // Because the test is >=, content of exactly 50 characters still gets the collapsed form:
        // all 50 characters plus "... Read More".
        if (this.orignalContent.length() >= textMaxLength) {
            collapsedTextWithSeeMoreButton = this.orignalContent.substring(0, textMaxLength) + "... " + seeMore;
            expandedTextWithSeeMoreButton = this.orignalContent + " " + seeLess;

            collapsedTextSpannable = new SpannableString(collapsedTextWithSeeMoreButton);
            expandedTextSpannable = new SpannableString(expandedTextWithSeeMoreButton);

            // Style only the trailing "more"/"less" label, after the "... " or " " separator
            collapsedTextSpannable.setSpan(clickableSpan, textMaxLength + 4, collapsedTextWithSeeMoreButton.length(), 0);
            // With the default 50, "... " covers indices 50 to 53, so the styling runs from 54 to
            // the end, which is exactly "Read More".
            collapsedTextSpannable.setSpan(new StyleSpan(Typeface.ITALIC), textMaxLength + 4, collapsedTextWithSeeMoreButton.length(), 0);
            collapsedTextSpannable.setSpan(new RelativeSizeSpan(0.9f), textMaxLength + 4, collapsedTextWithSeeMoreButton.length(), 0);

            // For 80 characters of content, the single space is at index 80 and the label styling
            // starts at 81.
            expandedTextSpannable.setSpan(clickableSpan, this.orignalContent.length() + 1, expandedTextWithSeeMoreButton.length(), 0);
            expandedTextSpannable.setSpan(new StyleSpan(Typeface.ITALIC), this.orignalContent.length() + 1, expandedTextWithSeeMoreButton.length(), 0);
            expandedTextSpannable.setSpan(new RelativeSizeSpan(0.9f), this.orignalContent.length() + 1, expandedTextWithSeeMoreButton.length(), 0);

            // The current expanded state carries over when new content is set.
            if (isExpanded) setText(expandedTextSpannable);
            else setText(collapsedTextSpannable);
        } else setText(Html.fromHtml(this.orignalContent));
    }
}
