package com.norronia.yueyue.electric.util;

import java.util.regex.Pattern;

/**
 * Checks names typed by the user (e.g. a new song list's name).
 */
public class TextValidator {

    /**
     * Chinese characters, letters, digits, spaces, '_' and '-'.
     */
    private static final Pattern VALID = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 _\\-]+$");

    /**
     * False when the text holds any other (special) character, or is null or empty.
     */
    public static boolean isValid(String text) {
        return text != null && VALID.matcher(text).matches();
    }
}
