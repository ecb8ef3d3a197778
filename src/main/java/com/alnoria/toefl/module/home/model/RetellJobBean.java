/*
 * Extends the shared envelope with a single ReadAfterCommon body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.entity.ReadAfterCommon;

public class RetellJobBean extends BaseBean {
    public ReadAfterCommon body;
}
