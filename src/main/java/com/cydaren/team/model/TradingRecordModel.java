/*
 * Read-only wallet summary: the balance and the withdrawable amount as strings, plus a list of
 * MapBean records that is null when absent.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 钱包与账单（zf/selecttrading 的 data）：money 为余额，kt_money 为可提现金额。
 */
public class TradingRecordModel {
    private String money;
    private String kt_money;
    private List<MapBean> map;

    public String getMoney() {
        return money;
    }

    public String getKt_money() {
        return kt_money;
    }

    public List<MapBean> getMap() {
        return map;
    }
}
