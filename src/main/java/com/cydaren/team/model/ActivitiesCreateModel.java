/*
 * Holds one typed piece of activity content and survives Parcel round trips. writeToParcel writes
 * type and then content, and the Parcel constructor reads them back in that order. The two must
 * stay in step, or values arrive swapped or misread.
 */
package com.cydaren.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 活动内容的一项：type 0 文字，1 图片（content 为图片地址），2 标题。
 * 列表的条目类型即 type；在编辑、排序页面之间以 Parcelable 传递。
 */
public class ActivitiesCreateModel implements MultiItemEntity, Parcelable {
    private int type;
    private String content;

    public ActivitiesCreateModel(int type, String content) {
        this.type = type;
        this.content = content;
    }

    protected ActivitiesCreateModel(Parcel in) {
        type = in.readInt();
        content = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects; newArray supplies typed arrays when
     * a Parcel holds several.
     */
    public static final Creator<ActivitiesCreateModel> CREATOR = new Creator<ActivitiesCreateModel>() {
        @Override
        public ActivitiesCreateModel createFromParcel(Parcel in) {
            return new ActivitiesCreateModel(in);
        }

        @Override
        public ActivitiesCreateModel[] newArray(int size) {
            return new ActivitiesCreateModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: int first, then string.
        dest.writeInt(type);
        dest.writeString(content);
    }
}
