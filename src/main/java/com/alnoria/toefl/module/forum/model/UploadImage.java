package com.alnoria.toefl.module.forum.model;

import java.io.Serializable;

/**
 * An image picked for a post: imgUri is the local uri, then the uploaded url; status 0 while uploading.
 */
public class UploadImage implements Serializable {

    private String imgUri;
    private int status;

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
