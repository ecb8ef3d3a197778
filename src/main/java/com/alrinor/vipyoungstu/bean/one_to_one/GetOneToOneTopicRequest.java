/*
 * Request carrying a content code and a group code for fetching one-to-one topics; both start
 * null, since no constructor takes them, and must be filled through the setters before use.
 */
package com.alrinor.vipyoungstu.bean.one_to_one;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

//一对一获取题目请求
public class GetOneToOneTopicRequest extends BaseRequest {
    private String contentCode;
    private String groupCode;

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
