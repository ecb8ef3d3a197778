/*
 * Shows a teacher's introduction text, taken from the fragment's arguments, as a dark label
 * followed by the text in grey.
 */
package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;

public class TeacherJianJieFragment extends Fragment {

	private TextView tv_des;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_jianjie,
				container, false);

		findView(view);
		setListener();
		init();
		return view;
	}

	private void findView(View view) {
		// Arguments holding COMMENT are required: without a bundle the next line throws, and a
		// missing key puts the text "null" into the string.
		Bundle bundle = getArguments();
		String comment = bundle.getString("COMMENT");
		tv_des = (TextView) view.findViewById(R.id.tv_des);
		tv_des.setText(Html.fromHtml("<font  color='#232323'>简介：</font>"
				+ "<font color='#767676'>" + comment + "</font>"));
	}

	private void init() {

	}

	private void setListener() {

	}

}
