/*
 * Extends the shared envelope with a list of ResultMessages as body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.entity.ResultMessages;

import java.util.List;

public class RetellRespJobBean extends BaseBean {
    public List<ResultMessages> body;
}
