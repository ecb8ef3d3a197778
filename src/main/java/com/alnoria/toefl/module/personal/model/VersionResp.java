/*
 * Wraps a page of release records returned by the version check. Each record gives a version name,
 * a numeric build, a download address and a remark.
 */
package com.alnoria.toefl.module.personal.model;

import java.io.Serializable;
import java.util.List;

/**
 * Released app versions, newest first.
 */
public class VersionResp implements Serializable {

    /**
     * Null when unset. Because entries run newest first, element 0 is the latest release whenever
     * the list is not empty.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One release: tag is the version name, buildVersion the version code compared with the installed one.
     */
    public static class ResultsBean implements Serializable {

        private String tag;
        /**
         * This is an int, so build 12 ranks above build 9. Tags such as "1.12" and "1.9" would not
         * sort that way when compared as text.
         */
        private int buildVersion;
        private String downloadUrl;
        private String remark;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getBuildVersion() {
            return buildVersion;
        }

        public void setBuildVersion(int buildVersion) {
            this.buildVersion = buildVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
