package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * Answer to a zero-price order or a wallet payment. A zero-price order went through when success
 * is not empty, else error says why; a wallet payment went through when status is 1, else
 * message says why.
 */
public class CouponsResp implements Serializable {

    public String success;
    public String error;
    public int status;
    public String message;
}
