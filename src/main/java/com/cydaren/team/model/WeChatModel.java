/*
 * Read-only set of seven string parameters for a WeChat payment request. The timestamp is also
 * kept as text; no field has a setter, and any missing field reads as null.
 */
package com.cydaren.team.model;

/**
 * 微信支付的预支付参数（zf/setmoney 的 data），逐项填入 PayReq。
 */
public class WeChatModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String mpackage;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMpackage() {
        return mpackage;
    }

    public String getSign() {
        return sign;
    }
}
