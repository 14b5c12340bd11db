/*
 * Parcelable holder for one transaction amount kept as a string. The only declared constructor
 * reads from a Parcel and there are no setters. writeToParcel writes the single string that this
 * constructor reads back, so the two must stay in step.
 */
package com.cydaren.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易的支付明细：total_fee 为交易金额。
 */
public class TradingBean implements Parcelable {
    private String total_fee;

    protected TradingBean(Parcel in) {
        total_fee = in.readString();
    }

    public static final Creator<TradingBean> CREATOR = new Creator<TradingBean>() {
        @Override
        public TradingBean createFromParcel(Parcel in) {
            return new TradingBean(in);
        }

        @Override
        public TradingBean[] newArray(int size) {
            return new TradingBean[size];
        }
    };

    public String getTotal_fee() {
        return total_fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_fee);
    }
}
