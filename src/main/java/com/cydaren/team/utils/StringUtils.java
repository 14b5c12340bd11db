/*
 * Validates bank card numbers with the Luhn checksum and maps a card's leading digits to a bank
 * name through a fixed prefix table. The two methods are independent; getBankName does not
 * validate the number first.
 */
package com.cydaren.team.utils;

/**
 * 银行卡号校验与发卡行识别
 */
public final class StringUtils {

    /**
     * 常见银行卡卡号前 6 位（BIN）与发卡行
     */
    private static final String[][] BANK_BINS = {
            {"中国工商银行", "622202", "622208", "621226", "621225", "620200", "955880"},
            {"中国农业银行", "622848", "622845", "622846", "622823", "621282", "103"},
            {"中国银行", "621661", "621663", "621785", "621786", "456351", "601382", "622760"},
            {"中国建设银行", "621700", "622700", "622280", "436742", "623668", "621284"},
            {"交通银行", "622260", "622262", "621069", "405512", "601428"},
            {"招商银行", "622588", "622575", "621483", "621485", "410062", "622580"},
            {"中国邮政储蓄银行", "621098", "622188", "621095", "622150", "623218"},
            {"中信银行", "622690", "622691", "433670", "621771"},
            {"中国光大银行", "622660", "622661", "621489"},
            {"中国民生银行", "622622", "622600", "415599", "421393"},
            {"兴业银行", "622909", "622908", "438588"},
            {"上海浦东发展银行", "622521", "622522", "622518", "456418"},
            {"平安银行", "622155", "622156", "623058", "621626"},
            {"华夏银行", "622630", "622631", "622632", "539867"},
            {"广发银行", "622568", "621462", "685800"},
    };

    private StringUtils() {
    }

    /**
     * 16 到 19 位数字且通过 Luhn 校验时返回 true
     */
    public static boolean checkBankCard(String cardNumber) {
        // Null input, non-digits, or a length outside 16 to 19 fails before the checksum runs.
        if (cardNumber == null || !cardNumber.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            // i counts from the rightmost digit, so every second digit from the right (odd i) is
            // doubled.
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                // Subtracting 9 from a doubled value above 9 is the same as adding its two digits:
                // 7 doubles to 14, which gives 5.
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        // Example: 4111111111111111 sums to 30, a multiple of 10, so it passes.
        return sum % 10 == 0;
    }

    /**
     * 按卡号开头识别发卡行，识别不出时返回 ""
     */
    public static String getBankName(String cardNumber) {
        // Rows are checked in table order and prefixes left to right, starting at index 1 because
        // index 0 holds the bank name; the first matching prefix wins.
        for (String[] bank : BANK_BINS) {
            for (int i = 1; i < bank.length; i++) {
                if (cardNumber.startsWith(bank[i])) {
                    return bank[0];
                }
            }
        }
        return "";
    }
}
