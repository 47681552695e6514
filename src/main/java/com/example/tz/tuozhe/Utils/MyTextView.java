package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can draw every occurrence of a keyword in another colour (search hits).
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text with each occurrence of keyword in color; an empty keyword colours nothing.
     */
    public void setSpecifiedTextsColor(String text, String keyword, int color) {
        // text must not be null: both SpannableString and indexOf need it.
        SpannableString spannable = new SpannableString(text);
        // Without this guard, indexOf("") would keep matching at the same index forever.
        if (keyword != null && !keyword.isEmpty()) {
            // The search is case-sensitive.
            int start = text.indexOf(keyword);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so hits never overlap: keyword "aa" in "aaa"
                // colours only the first two characters.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        setText(spannable);
    }
}
