/*
 * Static checks on user input. They cover Chinese names, mobile numbers, money amounts with at
 * most two decimals, and yyyyMMdd dates that must fall between today and 30 days ahead, with 长期
 * also accepted.
 */
package com.zenbevio.secure.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入规范检查的帮助类
 *
 */
public class InputValidator {

    // 验证中文姓名：2到30个汉字或间隔点
    public static boolean isChineseName(String name) {
        if (UiHelper.isEmpty(name)) {
            return false;
        }
        // The name is not trimmed, so a surrounding space fails; the character class admits CJK
        // ideographs plus the bullet and middle-dot separators.
        return Pattern.matches("[\u4e00-\u9fa5\u2022\u00B7]{2,30}", name);
    }

    public static boolean isValidName(String name) {
        return isChineseName(name);
    }

    // 验证手机号：限制1开头，长度11，都是数字
    public static boolean isMobileNumber(String mobile) {
        if (UiHelper.isEmpty(mobile)) {
            return false;
        }
        // Surrounding whitespace is trimmed before matching, unlike in the name check.
        return Pattern.matches("1[0-9]{10}", mobile.trim());
    }

    public static boolean isValidPhone(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isValidAmount(String amount) {
        if (UiHelper.isEmpty(amount)) {
            return false;
        }
        if (!InputValidator.isNumberString(amount)) {
            return false;
        }
        // isNumberString has already limited amount to digits with an optional one- or two-digit
        // fraction, so parsing succeeds; "0" and "0.00" fall below 0.01 and are rejected.
        double value = Double.parseDouble(amount);
        if (value >= 0.01) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断金额是正常
     * 
     * @param amount
     *            待判断的金额
     * @return true-该金额为正常，false-该金额为非常规金额
     */
    public static boolean isNumberString(String amount) {
        if (null == amount || amount.equals("") || amount.equals("null")) {
            return false;
        } else {
            // regex = 为整数或者整数dot1或者2位小数
            if (isDigits(amount)) {
                return true;
            } else {
                // Needs at least one digit before the dot: "1.5" and "1.25" pass, while "1.", ".5"
                // and "1.255" fail.
                String regex = "^[0-9]{1,}\\.[0-9]{1,2}$";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(amount);
                if (m.matches()) {
                    return true;
                } else {
                    return false;
                }
            }

        }
    }

    public static boolean isDigits(String number) {
        // Because of '*', an empty string matches, so callers reject empty input first.
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(number);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    // 校验日期是否合法
    public static boolean isValidDate(String s) {
        boolean result = true;
        if (UiHelper.isEmpty(s)) {
            return false;
        }
        // “长期”视为合法
        if (s.equalsIgnoreCase("长期")) {
            return true;
        }
        // SimpleDateFormat is lenient by default, so a 30th of February rolls over into March; the
        // re-format comparison below then rejects it because the text differs.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            // s with fixed format yyyyMMdd
            Date d = df.parse(s);
            String sFormat = df.format(d);
            // 避免 07-01 这样的日期能转化为2007-01-01
            if (!sFormat.equalsIgnoreCase(s)) {
                throw new ValidationException();
            }
            Date now = new Date();
            // The accepted range runs from BankNoParser.startOfDay(now) to
            // BankNoParser.plusDays(now, 30).
            if (d.before(BankNoParser.startOfDay(now))) {
                throw new ValidationException();
            }
            if (d.after(BankNoParser.plusDays(now, 30))) {
                throw new ValidationException();
            }
        } catch (ParseException | ValidationException e) {
            result = false;
        }
        return result;
    }

    /**
     * Thrown only as a signal, so every rejection reaches the single catch that sets result to
     * false.
     */
    private static class ValidationException extends Exception {
    }
}
