/*
 * Groups the home response's four lists, each null until filled. select3min holds plain strings,
 * while select3max holds Select3maxBean objects. All fields are read-only.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 首页数据（home/selectlist 的 data）：轮播图、活跃用户、头像和活动类型。
 */
public class HomeModel {
    private List<FigureBean> figure;
    private List<Select3maxBean> select3max;
    private List<String> select3min;
    private List<ActivityTypeBean> activity_type;

    public List<FigureBean> getFigure() {
        return figure;
    }

    public List<Select3maxBean> getSelect3max() {
        return select3max;
    }

    public List<String> getSelect3min() {
        return select3min;
    }

    public List<ActivityTypeBean> getActivity_type() {
        return activity_type;
    }
}
