/*
 * Presenter contract for the vocabulary challenge screen, bound to VocabularyActivity: fetch
 * questions, submit answers by two calls, and request a share link.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import com.alnoria.toefl.mvp.MvpPresenter;

public interface VocabularyPresenter extends MvpPresenter<VocabularyActivity> {
    void getVocabulary(int id);

    void submitVocabulary(String submitList);

    void submitVocabulary1(String submitList);

    void getShareUrl();
}
