package com.cynera.ltdseller.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the existing text against the pattern; when it no longer matches, new input is rejected.
 */
public class DecimalInputFilter implements InputFilter {

    Pattern pattern;

    public DecimalInputFilter(int integerLimit, int decimalLimit) {
        // limits are reduced by one because the check runs on the text before the new input
        pattern = Pattern.compile("[0-9]{0," + (integerLimit - 1)
                + "}+((\\.[0-9]{0," + (decimalLimit - 1) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = pattern.matcher(dest);
        // Returning an empty string drops the typed input; null keeps it.
        if (!matcher.matches())
            return "";
        return null;
    }
}
