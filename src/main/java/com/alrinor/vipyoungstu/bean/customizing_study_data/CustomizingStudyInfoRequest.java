/*
 * A request that names the customized study content by its code. The constructor sets the code and
 * the setter can replace it later; everything else comes from BaseRequest.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

/**
 * 定制化学习
 */
public class CustomizingStudyInfoRequest extends BaseRequest {
    /***
     * 定制学习内容code
     */
    private String trainContentCode;


    public CustomizingStudyInfoRequest(String trainContentCode) {
        this.trainContentCode = trainContentCode;
    }

    public String getTrainContentCode() {
        return trainContentCode;
    }

    public void setTrainContentCode(String trainContentCode) {
        this.trainContentCode = trainContentCode;
    }
}
