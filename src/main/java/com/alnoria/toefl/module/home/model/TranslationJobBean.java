/*
 * Extends the shared envelope with a single Transliteration body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;

public class TranslationJobBean extends BaseBean {
    public Transliteration body;
}
