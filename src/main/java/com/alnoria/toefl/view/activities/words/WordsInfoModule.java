package com.alnoria.toefl.view.activities.words;

import java.util.List;

/**
 * Answer of WordsQuestionServiceContract.get: the words of one group under "rows".
 */
public class WordsInfoModule {
	private List<WordInfo> rows;

	public List<WordInfo> getRows() {
		return rows;
	}

	public void setRows(List<WordInfo> rows) {
		this.rows = rows;
	}
}
