package com.alnoria.toefl.module.message.model;

import java.io.Serializable;
import java.util.List;

public class MessageRespone implements Serializable {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private ContentInfoBean contentInfo;

        public ContentInfoBean getContentInfo() {
            return contentInfo;
        }

        public void setContentInfo(ContentInfoBean contentInfo) {
            this.contentInfo = contentInfo;
        }

        public static class ContentInfoBean implements Serializable {

            private ExtraDataBean extraData;

            public ExtraDataBean getExtraData() {
                return extraData;
            }

            public void setExtraData(ExtraDataBean extraData) {
                this.extraData = extraData;
            }

            public static class ExtraDataBean implements Serializable {

                private int type;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
