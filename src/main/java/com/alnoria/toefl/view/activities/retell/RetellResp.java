package com.alnoria.toefl.view.activities.retell;

import com.alnoria.toefl.entity.ResultMessages;

import java.util.List;

/**
 * Answer of RetellService.retellExercise: the sentences of one retell unit.
 */
public class RetellResp {
	private List<ResultMessages> result;

	public List<ResultMessages> getResult() {
		return result;
	}

	public void setResult(List<ResultMessages> result) {
		this.result = result;
	}
}
