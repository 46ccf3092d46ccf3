package com.lz.localgameswqm.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns Java-style unicode escapes (a backslash, 'u' and four hex digits) into the characters
 * they stand for; all other text is kept as it is.
 */
public class UnicodeUtil {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String unicodeToString(String str) {
        if (str == null || str.indexOf('\\') < 0) {
            return str;
        }
        Matcher matcher = ESCAPE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
