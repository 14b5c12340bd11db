/*
 * Order summary that can be passed between screens as a Parcelable. The public constructor fills
 * five strings, writeToParcel writes them in a fixed order, and the Parcel constructor reads them
 * back in that same order through the public constructor.
 */
package com.cydaren.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付页显示的订单信息；id 为活动 id。
 */
public class PayInfo implements Parcelable {
    private String title;
    private String location;
    private String time;
    private String money;
    private String id;

    public PayInfo(String title, String location, String time, String money, String id) {
        this.title = title;
        this.location = location;
        this.time = time;
        this.money = money;
        this.id = id;
    }

    protected PayInfo(Parcel in) {
        // Java evaluates these arguments left to right, so the reads land in title, location,
        // time, money, id order, matching writeToParcel; reordering either side would silently
        // swap fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(location);
        dest.writeString(time);
        dest.writeString(money);
        dest.writeString(id);
    }
}
