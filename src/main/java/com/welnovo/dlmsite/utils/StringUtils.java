package com.welnovo.dlmsite.utils;

import java.util.regex.Pattern;

/**
 * Input checks used by the login and password screens.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * True for null, empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the string contains a space or other whitespace (passwords may not).
     */
    public static boolean haoemptychar(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when phone is NOT an 11-digit mainland mobile number (1, then 3 to 9, then 9 digits).
     * The callers show "格式不对" when this returns true.
     */
    public static boolean validatePhone(String phone) {
        return phone == null || !MOBILE.matcher(phone).matches();
    }
}
