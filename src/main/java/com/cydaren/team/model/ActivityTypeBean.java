/*
 * A Parcelable pair of an integer id and a type name, so type lists can travel in Intents and
 * Bundles. writeToParcel writes id and then typename, and the Parcel constructor reads them back
 * in that same order.
 */
package com.cydaren.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动类型（home/selectlist 的 activity_type）；id -1 表示“推荐”。
 */
public class ActivityTypeBean implements Parcelable {
    private int id;
    private String typename;

    public ActivityTypeBean(int id, String typename) {
        this.id = id;
        this.typename = typename;
    }

    protected ActivityTypeBean(Parcel in) {
        id = in.readInt();
        typename = in.readString();
    }

    public static final Creator<ActivityTypeBean> CREATOR = new Creator<ActivityTypeBean>() {
        @Override
        public ActivityTypeBean createFromParcel(Parcel in) {
            return new ActivityTypeBean(in);
        }

        @Override
        public ActivityTypeBean[] newArray(int size) {
            return new ActivityTypeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }

    @Override
    public int describeContents() {
        // 0 means the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor: int, then string.
        dest.writeInt(id);
        dest.writeString(typename);
    }
}
