/*
 * Binds the response's data to a list of DataBean entries, each a read-only review; code and data
 * come from DataResponse.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 活动评价列表的应答（evaluation/selectfindAllactivity）。
 */
public class ActvityEvaluate extends DataResponse<List<ActvityEvaluate.DataBean>> {
    /**
     * Static, so it can be created without an outer instance; EvaluateBean.DataBean extends it.
     */
    public static class DataBean {
        private String id;
        private String eva_name;
        private String eva_img;
        private String text;
        private String date;

        public String getId() {
            return id;
        }

        public String getEva_name() {
            return eva_name;
        }

        public String getEva_img() {
            return eva_img;
        }

        public String getText() {
            return text;
        }

        public String getDate() {
            return date;
        }
    }
}
