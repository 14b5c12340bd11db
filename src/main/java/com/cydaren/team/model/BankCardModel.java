/*
 * Two read-only strings; keeping banknum as a String preserves leading zeros and long digit runs.
 */
package com.cydaren.team.model;

/**
 * 银行卡（bank/getbank）。
 */
public class BankCardModel {
    private String bankname;
    private String banknum;

    public String getBankname() {
        return bankname;
    }

    public String getBanknum() {
        return banknum;
    }
}
