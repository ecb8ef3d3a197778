/*
 * Implementers receive either a list of GenericQuestionInfo on success or an error message on
 * failure, through two separate methods.
 */
package com.alnoria.toefl.event;

import com.alnoria.toefl.entity.GenericQuestionInfo;

import java.util.List;

/**
 * 题目列表加载回调
 */
public interface OnQuestionListLoadCompletedListener {

    void onSuccess(List<GenericQuestionInfo> questionInfos);

    void onFailure(String errorMessage);
}
