/*
 * Profile data that can cross screens as a Parcelable. writeToParcel emits eight strings, two
 * string lists and one int, and the Parcel constructor reads them back in exactly that order.
 * There are only getters, so fields missing from the source read as null or 0.
 */
package com.cydaren.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户资料（login/getuser 的 data），缓存于 CacheManager 的 "login/getuser"。
 * imid 为环信账号，user_img 为相册，label 为标签，sm 1 为已实名。
 */
public class UserInfo implements Parcelable {
    private String id;
    private String imid;
    private String img;
    private String name;
    private String sex;
    private String age;
    private String birthday;
    private String remark;
    private List<String> label;
    private List<String> user_img;
    private int sm;

    protected UserInfo(Parcel in) {
        id = in.readString();
        imid = in.readString();
        img = in.readString();
        name = in.readString();
        sex = in.readString();
        age = in.readString();
        birthday = in.readString();
        remark = in.readString();
        // createStringArrayList pairs with writeStringList below and builds a new ArrayList; a
        // list written as null comes back as null, not as an empty list.
        label = in.createStringArrayList();
        user_img = in.createStringArrayList();
        // The int is read last because it is written last. Any new field must go at the same
        // position in both this constructor and writeToParcel, or every later field will be
        // misread.
        sm = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Returns the same instance as the CREATOR field.
     */
    public static Creator<UserInfo> getCREATOR() {
        return CREATOR;
    }

    public String getId() {
        return id;
    }

    public String getImid() {
        return imid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getLabel() {
        return label;
    }

    public List<String> getUser_img() {
        return user_img;
    }

    public int getSm() {
        return sm;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imid);
        dest.writeString(img);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeString(remark);
        dest.writeStringList(label);
        dest.writeStringList(user_img);
        dest.writeInt(sm);
    }
}
