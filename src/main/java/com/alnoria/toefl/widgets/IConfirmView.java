/*
 * Callback with one method that takes any number of untyped arguments.
 */
package com.alnoria.toefl.widgets;

public interface IConfirmView {

    public void confirm(Object... objs);
}
