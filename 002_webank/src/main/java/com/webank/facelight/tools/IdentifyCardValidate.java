package com.webank.facelight.tools;

import java.util.Calendar;

/**
 * Checks a mainland Chinese resident ID number (GB 11643): 15 digits (old form, born 19yy) or 17
 * digits and a check character (0-9 or upper-case X).
 */
public class IdentifyCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    /**
     * The first two digits: the province-level area.
     */
    private static final String PROVINCES =
            ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * Returns the number itself when it is valid, else a message saying what is wrong with it.
     * Static, and also called on an instance.
     */
    public static String validate_effective(String idNo) {
        if (idNo == null || (idNo.length() != 15 && idNo.length() != 18)) {
            return "身份证号码长度应该为15位或18位。";
        }
        String body = idNo.length() == 18 ? idNo.substring(0, 17) : idNo;
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        String birth = idNo.length() == 18 ? idNo.substring(6, 14) : "19" + idNo.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        Calendar date = Calendar.getInstance();
        date.setLenient(false);
        date.clear();
        try {
            date.set(year, month - 1, day);
            date.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return "身份证生日无效。";
        }
        Calendar now = Calendar.getInstance();
        if (year < 1900 || date.after(now) || now.get(Calendar.YEAR) - year > 150) {
            return "身份证生日不在有效范围。";
        }
        if (!PROVINCES.contains("," + idNo.substring(0, 2) + ",")) {
            return "身份证地区编码错误。";
        }
        if (idNo.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != idNo.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return idNo;
    }
}
