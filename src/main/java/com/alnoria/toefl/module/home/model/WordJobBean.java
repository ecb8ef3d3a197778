/*
 * Extends the shared envelope with a list of WordInfo<String> as body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.view.activities.words.WordInfo;

import java.util.List;

public class WordJobBean extends BaseBean {
    public List<WordInfo<String>> body;
}
