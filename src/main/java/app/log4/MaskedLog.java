/*
 * Masks text for the Android log by replacing every second letter, digit or CJK ideograph with
 * '*', then writes it with Log.e or Log.i; the log methods build their output through appendMasked
 * and maskIf, which both rely on maskAlternate.
 */
package app.log4;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaskedLog {
    /**
     * Tested one character at a time, so only an ASCII digit, an ASCII letter or a character in
     * the CJK range matches; any other character is neither masked nor counted.
     */
    public static final Pattern wordPattern = Pattern.compile("[0-9]*[a-zA-Z]*[\u4e00-\u9fa5]*");

    public static String maskAlternate(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int len = str.length();
        // A single character is masked whole, whether it matches the pattern or not.
        if (1 == len) {
            return String.valueOf('*');
        }
        StringBuilder mask = new StringBuilder(len);
        // counts only matching characters; every second one is replaced by '*'
        int idx = 1;
        for (int i = 0; i < len; ++i) {
            char tmp = str.charAt(i);
            String tmpStr = String.valueOf(tmp);
            Matcher matcher = wordPattern.matcher(tmpStr);
            if (matcher.matches()) {
                // Worked example: "ab-cd" keeps a (idx 1), masks b (idx 2), skips the dash without
                // counting it, keeps c (idx 3) and masks d (idx 4), giving "a*-c*".
                if (0 == (idx % 2)) {
                    tmp = '*';
                }
                ++idx;
            }
            mask.append(tmp);
        }
        return mask.toString();
    }

    public static String appendMasked(String normalStr, String maskedStr) {
        StringBuilder result = new StringBuilder(512);
        if (!TextUtils.isEmpty(normalStr)) {
            result.append(normalStr);
        }
        if (!TextUtils.isEmpty(maskedStr)) {
            result.append(maskAlternate(maskedStr));
        }
        return result.toString();
    }

    public static String maskIf(String maskedStr, boolean mask) {
        StringBuilder result = new StringBuilder(512);
        if (!TextUtils.isEmpty(maskedStr)) {
            if (mask) {
                result.append(maskAlternate(maskedStr));
            } else {
                result.append(maskedStr);
            }
        }
        return result.toString();
    }

    public static void logError(String tag, String maskedStr) {
        if (TextUtils.isEmpty(maskedStr)) {
            return;
        }
        // maskIf gets false here, so the text reaches the error log unmasked.
        String output = maskIf(maskedStr, false);
        Log.e(tag, output);
    }

    public static void logErrorMasked(String tag, String normalStr, String maskedStr) {
        // Returns only when both parts are empty; either one alone is still logged, and only the
        // second part is masked.
        if (TextUtils.isEmpty(normalStr) && TextUtils.isEmpty(maskedStr)) {
            return;
        }
        String output = appendMasked(normalStr, maskedStr);
        Log.e(tag, output);
    }

    public static void logInfo(String tag, String maskedStr) {
        if (TextUtils.isEmpty(maskedStr)) {
            return;
        }
        String output = maskIf(maskedStr, false);
        Log.i(tag, output);
    }
}
