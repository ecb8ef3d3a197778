/*
 * Extends ApiResponse with a public result field of type UserInfoResultJava, which stays null
 * until it is set or assigned directly.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class UserInfoJava extends ApiResponse {
    public UserInfoResultJava result;

    public UserInfoResultJava getResult() {
        return result;
    }

    public void setResult(UserInfoResultJava result) {
        this.result = result;
    }
}
