/*
 * Mutable red packet entry for a selection list. The amount is stored as formatted text, the time
 * bounds as longs, and the choose flag marks whether the entry is selected.
 */
package com.cydaren.team.model;

import java.util.Locale;

/**
 * 红包：金额（元，两位小数）、有效期起止时间（毫秒）和是否选中。
 */
public class RedPacketsModel {
    private String name;
    private String money;
    private long tiem;
    private long expirationTime;
    private boolean choose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(double money) {
        // Two decimals with HALF_UP rounding under Locale.CHINA, whose decimal separator is a dot:
        // 5 becomes "5.00" and 3.456 becomes "3.46".
        this.money = String.format(Locale.CHINA, "%.2f", money);
    }

    public long getTiem() {
        return tiem;
    }

    public void setTiem(long tiem) {
        this.tiem = tiem;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
