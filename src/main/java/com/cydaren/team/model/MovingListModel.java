/*
 * Models the list reply for moments: each DataBean is one post, carrying its author's id, name and
 * picture, its text, place, picture strings, like state and comments. The fields are private and
 * have no constructor, so they are filled from outside, and callers only read them through the
 * getters. The two like fields alone also have setters, so a screen can change a post's like state
 * and count in place.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 动态列表的应答（complaint/selectAll）。
 */
public class MovingListModel extends DataResponse<List<MovingListModel.DataBean>> {
    /**
     * 一条动态：islike 1 表示当前用户已点赞，dj_num 为点赞数，reply 为评论。
     */
    public static class DataBean {
        private String id;
        private String user_id;
        private String name;
        private String userImg;
        private String text;
        private String address;
        private List<String> img;
        private int islike;
        private int dj_num;
        private List<CommonModel> reply;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getText() {
            return text;
        }

        public String getAddress() {
            return address;
        }

        public List<String> getImg() {
            return img;
        }

        public int getIslike() {
            return islike;
        }

        /**
         * Nothing here keeps islike at 0 or 1 or ties it to dj_num, so a caller that flips the
         * flag changes the count separately with setDj_num.
         */
        public void setIslike(int islike) {
            this.islike = islike;
        }

        /**
         * The count is a plain int with no lower bound, so a decrement from 0 gives -1 unless the
         * caller checks first.
         */
        public int getDj_num() {
            return dj_num;
        }

        public void setDj_num(int dj_num) {
            this.dj_num = dj_num;
        }

        public List<CommonModel> getReply() {
            return reply;
        }
    }
}
