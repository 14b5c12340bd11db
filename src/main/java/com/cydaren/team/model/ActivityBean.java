/*
 * Holds one activity list item with mostly read-only fields named after the response keys, such as
 * activity_text and view_num. Only uid and collection_num have setters, so those two can be
 * changed after loading. The only computed member is getItemType, which counts images among the
 * text segments through AppUtils2 and clamps that count into a layout type.
 */
package com.cydaren.team.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cydaren.team.utils.AppUtils2;

import java.util.List;

/**
 * 活动列表的一项（activity/findAllactivity）。
 * 条目类型按正文里的图片数取 1 到 6：没有图片时为 1，六张及以上为 6。
 */
public class ActivityBean implements MultiItemEntity {
    private String id;
    private String uid;
    private String groupId;
    private String title;
    private String remark;
    private int type;
    private String date1;
    private String endtime1;
    private String fbtime;
    private String jyfs;
    private String activity_wz;
    private int view_num;
    private int collection_num;
    /**
     * These segments are what getItemType passes to AppUtils2.getImageList when counting images.
     */
    private List<ActivityTextBean> activity_text;
    private List<UserBean> user;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getDate1() {
        return date1;
    }

    public String getEndtime1() {
        return endtime1;
    }

    public String getFbtime() {
        return fbtime;
    }

    public String getJyfs() {
        return jyfs;
    }

    public String getActivity_wz() {
        return activity_wz;
    }

    public int getView_num() {
        return view_num;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public List<ActivityTextBean> getActivity_text() {
        return activity_text;
    }

    public List<UserBean> getUser() {
        return user;
    }

    @Override
    public int getItemType() {
        // Clamps the image count: 0 images gives min(6, 0) = 0, then max(1, 0) = 1; 3 gives 3; 9
        // gives min(6, 9) = 6.
        return Math.max(1, Math.min(6, AppUtils2.getImageList(activity_text).size()));
    }
}
