/*
 * Holds the two integer ids a submit reply carries. Both stay 0 until their setters run, and the
 * getters return them unchanged.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.model;

public class TongueOrCompositionExerciseSubmitResp {
    private int result_id;
    private int share_id;

    public int getResult_id() {
        return result_id;
    }

    public void setResult_id(int result_id) {
        this.result_id = result_id;
    }

    public int getShare_id() {
        return share_id;
    }

    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }
}
