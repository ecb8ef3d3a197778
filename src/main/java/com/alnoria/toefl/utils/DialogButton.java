/*
 * Pairs a button label with its click listener; the public dialog field starts null and is
 * assigned separately.
 */
package com.alnoria.toefl.utils;

import android.app.Dialog;

import com.alnoria.toefl.listener.OnDialogButtonClickListener;

public class DialogButton {
	public DialogButton(String text, OnDialogButtonClickListener clickListener) {
		super();
		Text = text;
		ClickListener = clickListener;
	}

	public Dialog dialog;
	public String Text;
	public OnDialogButtonClickListener ClickListener;
}
