/*
 * Holds a password change for a signed-in user. ApiImp.editUserPwd turns it into a string map
 * through JSON before sending, so the field names newPassword and oldPassword become the parameter
 * keys. The two-argument constructor takes the new password first, then the old one.
 */
package com.alrinor.vipyoungstu.bean.user;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

/**
 * 修改密码（登录后）
 */
public class EditUserPwdRequest extends BaseRequest {

    private String newPassword;
    private String oldPassword;

    public EditUserPwdRequest() {
    }

    public EditUserPwdRequest(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
