/*
 * Adds mutable download state to the question view model: an in-progress flag, a percentage, a
 * success flag and a file-completed flag, all set by callers.
 */
package com.alnoria.toefl.entity;

public class GenericDownloadQuestionInfoViewModel extends GenericQuestionInfoViewModel {

	public boolean downloading;
	public int downloadPercentage;
	public boolean downloadSuccess;
	public boolean fileDownloadCompleted;

	public GenericDownloadQuestionInfoViewModel(GenericQuestionInfo info) {
		super(info);
	}
}
