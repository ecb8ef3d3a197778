/*
 * Request body for a topic list that adds a job id and a module id to BaseRequest; the constructor
 * sets both together, and the setters can replace either later.
 */
package com.alrinor.vipyoungstu.bean.topic;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

public class GetTopicListRequest extends BaseRequest {

    private String jobId;
    private String moduleId;

    public GetTopicListRequest(String jobId, String moduleId) {
        this.jobId = jobId;
        this.moduleId = moduleId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
