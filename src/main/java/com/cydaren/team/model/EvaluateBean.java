/*
 * Inherits every review field from ActvityEvaluate.DataBean and adds a list of image strings to
 * each review.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 用户收到的评价列表的应答；每条评价另带图片。
 */
public class EvaluateBean extends DataResponse<List<EvaluateBean.DataBean>> {
    public static class DataBean extends ActvityEvaluate.DataBean {
        private List<String> img;

        public List<String> getImg() {
            return img;
        }
    }
}
