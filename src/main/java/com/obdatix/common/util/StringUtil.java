package com.obdatix.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Checks and shapes of the texts that pages show.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotNull(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * The text, with the first place of keyword set in sizeDp (such as the unit of a price).
     */
    public static CharSequence changeKeywordSize(String text, String keyword, int sizeDp) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int start = isEmpty(keyword) ? -1 : spannable.toString().indexOf(keyword);
        if (start >= 0) {
            spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
