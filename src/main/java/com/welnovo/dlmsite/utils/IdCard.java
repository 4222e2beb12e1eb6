/*
 * Checks an ID number in three steps and returns the first failing message, or "" when all pass.
 * It checks length and digits first, then that the birth date is real and falls between 1900 and
 * now, and for 18-character numbers the check character last.
 */
package com.welnovo.dlmsite.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident ID card number check.
 */
public class IdCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10x98765432";

    /**
     * Returns "" when id is a valid 15- or 18-digit number, otherwise the message to show.
     * 18-digit numbers may end in x (callers pass the number lower-cased).
     */
    public static String IDCardValidate(String id) {
        if (id == null || (id.length() != 15 && id.length() != 18)) {
            return "身份证号码长度应为15位或18位";
        }
        String digits = id.length() == 18 ? id.substring(0, 17) : id;
        if (!digits.matches("\\d+")) {
            return "身份证号码除18位的最后一位外都应为数字";
        }
        // 15-digit numbers hold a six-digit yyMMdd birth date at index 6, which is read as 19yy;
        // 18-digit ones hold yyyyMMdd there.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birth);
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        if (Integer.parseInt(birth.substring(0, 4)) < 1900 || date.after(new Date())) {
            return "身份证号码中的出生日期不在有效范围内";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (digits.charAt(i) - '0') * WEIGHTS[i];
            }
            // The first 17 digits are multiplied by WEIGHTS and summed, and the sum modulo 11
            // indexes CHECK_CODES; a remainder of 2 expects x, and the last character is compared
            // lower-cased.
            char expected = CHECK_CODES.charAt(sum % 11);
            if (Character.toLowerCase(id.charAt(17)) != expected) {
                return "身份证号码校验位错误，不是合法的身份证号码";
            }
        }
        return "";
    }
}
