/*
 * Extends the shared envelope with a public CompareResponse body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.entity.CompareResponse;

public class CompareJobResponse extends BaseBean {
    public CompareResponse body;
}
