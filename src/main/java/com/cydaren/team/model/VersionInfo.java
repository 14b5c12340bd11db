/*
 * Version check response built on the generic DataResponse envelope, with DataBean as its payload.
 * DataBean holds a version code and name, a content text, a url and a status flag, all read-only.
 */
package com.cydaren.team.model;

/**
 * 版本检查的应答（version/getversion）；data.status 为 1 时必须更新。
 */
public class VersionInfo extends DataResponse<VersionInfo.DataBean> {
    public static class DataBean {
        private int versionCode;
        private String versionName;
        private String content;
        private String url;
        private int status;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }
    }
}
