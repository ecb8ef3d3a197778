/*
 * Two no-argument callbacks; each implementer decides how the clear button is restyled.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

/**
 * 听写页的“清空”按钮状态：有内容可清空时 greenBrush，没有时 grayBrush。由听写界面实现，题目页调用。
 */
public interface HandleBrush {
    void grayBrush();

    void greenBrush();
}
