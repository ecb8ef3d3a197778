/*
 * Holds one scoring result: a total point, an array of per-word results, a recognition result and
 * a length. Only the total point and word-array accessors are synchronized on the instance; the
 * other two getter and setter pairs are not.
 */
package com.jalrodex.xiaomajni.bean;

public class Voice {
	private int totalPoint;
	private WordRecognizeResult[] wrrArray;
	private int RecognizeResult;
	private double length;
	public synchronized int getTotalPoint() {
		return totalPoint;
	}
	public synchronized void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}
	public synchronized WordRecognizeResult[] getWrrArray() {
		return wrrArray;
	}
	public synchronized void setWrrArray(WordRecognizeResult[] wrrArray) {
		this.wrrArray = wrrArray;
	}
	public int getRecognizeResult() {
		return RecognizeResult;
	}
	public void setRecognizeResult(int recognizeResult) {
		RecognizeResult = recognizeResult;
	}
	public double getLength() {
		return length;
	}
	public void setLength(double length) {
		this.length = length;
	}
	
}
