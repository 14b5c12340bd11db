/*
 * Carries one trade record between screens through Parcelable. The Parcel constructor and
 * writeToParcel must handle the nine fields in the same order: six strings, two ints, then the
 * TradingBean list. Amount and date stay strings, so nothing here parses or checks them. Apart
 * from the Parcel constructor there is no constructor, and no field has a setter.
 */
package com.cydaren.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一条交易记录（zf/selecttrading 的 map）。
 * status 0/1/2 为交易状态，refund 1/2/3 为退款状态，getmoneyuserId 为收款人的用户 id。
 */
public class MapBean implements Parcelable {
    private String out_trade_no;
    private String jx_type;
    private String money;
    private String data_end;
    private String getmoneyname;
    private String getmoneyuserId;
    private int status;
    private int refund;
    private List<TradingBean> trading;

    /**
     * Protected, so only CREATOR and subclasses build instances from a Parcel.
     */
    protected MapBean(Parcel in) {
        out_trade_no = in.readString();
        jx_type = in.readString();
        money = in.readString();
        data_end = in.readString();
        getmoneyname = in.readString();
        getmoneyuserId = in.readString();
        status = in.readInt();
        refund = in.readInt();
        // Needs TradingBean.CREATOR to rebuild each element; a list written as null comes back as
        // null rather than empty.
        trading = in.createTypedArrayList(TradingBean.CREATOR);
    }

    /**
     * Used by Android to unmarshal MapBean from Intents and Bundles; newArray supplies typed
     * arrays.
     */
    public static final Creator<MapBean> CREATOR = new Creator<MapBean>() {
        @Override
        public MapBean createFromParcel(Parcel in) {
            return new MapBean(in);
        }

        @Override
        public MapBean[] newArray(int size) {
            return new MapBean[size];
        }
    };

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getJx_type() {
        return jx_type;
    }

    public String getMoney() {
        return money;
    }

    public String getData_end() {
        return data_end;
    }

    public String getGetmoneyname() {
        return getmoneyname;
    }

    public String getGetmoneyuserId() {
        return getmoneyuserId;
    }

    public int getStatus() {
        return status;
    }

    public int getRefund() {
        return refund;
    }

    public List<TradingBean> getTrading() {
        return trading;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(out_trade_no);
        dest.writeString(jx_type);
        dest.writeString(money);
        dest.writeString(data_end);
        dest.writeString(getmoneyname);
        dest.writeString(getmoneyuserId);
        dest.writeInt(status);
        dest.writeInt(refund);
        // writeTypedList writes the size and then each TradingBean through its own writeToParcel,
        // matching createTypedArrayList on the read side.
        dest.writeTypedList(trading);
    }
}
