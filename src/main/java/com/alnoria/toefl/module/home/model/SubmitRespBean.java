/*
 * Extends the shared envelope with a single SubmitResp body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;

public class SubmitRespBean extends BaseBean {
        public SubmitResp body;
}
