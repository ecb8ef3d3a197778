/*
 * Extends ApiResponse with a single flag, passwordIncorrect, which reads false on any instance
 * where it was never set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class UseWalletApiResponse extends ApiResponse {
    private boolean passwordIncorrect;

    public boolean isPasswordIncorrect() {
        return passwordIncorrect;
    }

    public void setPasswordIncorrect(boolean passwordIncorrect) {
        this.passwordIncorrect = passwordIncorrect;
    }
}
