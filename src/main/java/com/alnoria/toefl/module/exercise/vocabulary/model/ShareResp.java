/*
 * Carries one user URL string from a share reply; it is null until set.
 */
package com.alnoria.toefl.module.exercise.vocabulary.model;

public class ShareResp {
    private String userUrl;

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }
}
