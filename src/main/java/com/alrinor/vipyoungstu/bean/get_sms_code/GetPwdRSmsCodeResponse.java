/*
 * Holds the reply to the password-recovery SMS code request from ApiImp.getPwdSmsCode, which
 * carries only a phone number.
 */
package com.alrinor.vipyoungstu.bean.get_sms_code;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 找回密码的短信验证码
 */
public class GetPwdRSmsCodeResponse extends BaseResponse {

    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
