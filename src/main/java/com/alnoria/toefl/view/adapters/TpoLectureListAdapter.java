/*
 * Shows the answer choices of one question, the choice interaction at index in a Listening, as
 * list rows in one of three modes picked by status. With status 2 and gap texts present, each row
 * gets up to five radio buttons whose picks are kept as letters in choose and put into
 * GloableParameters.tpoConAnswerMap under index. Status 3 shows each row as a letter plus its gap
 * text. Any other status shows a letter image that callers toggle through modifyStates or grade
 * through handlerSelect and then handlerAnswer. setRadioButtonNotClick locks the radio rows and
 * paints the user's pick and the correct letter.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Listening;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

public class TpoLectureListAdapter extends BaseAdapter{
	private String TAG = TpoLectureListAdapter.class.getSimpleName();
	private Context mContext;
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflater;
	private Listening listening;
	/**
	 * One flag per choice, true when that row is highlighted in the ungraded letter mode; the
	 * constructor sizes it to getCount with every flag false.
	 */
	private List<Boolean> listselected;
	private int index;
	/**
	 * Position of the correct choice once answers are shown; -1 means ungraded, so getView draws
	 * the highlight state instead.
	 */
	private int item = -1;
	/**
	 * Position the user picked, compared with item when grading; -1 matches no row.
	 */
	private int selectIndex = -1;
	private int status = -1;
	/**
	 * Letter picked on each row in radio mode, "" when none; the map stores this same list object,
	 * so later picks are visible through it as well.
	 */
	private List<String> choose = new ArrayList<String>();
	/**
	 * Row labels for status 3, indexed directly by row position.
	 */
	private String[] ABC = {"A", "B", "C", "D", "E", "F", "G"};
	/**
	 * Set by setRadioButtonNotClick; once true, radio rows are disabled and drawn with answer
	 * marks, and nothing here clears it.
	 */
	private boolean flagNotClick;
	
	public TpoLectureListAdapter(Context context, Listening listening, int index, int status){
		this.mContext = context;
		this.listening = listening;
		this.index = index;
		this.status = status;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getCount reads the question's choice list, so listening and index must already be
		// assigned before this line runs.
		setListselected(new ArrayList<Boolean>(getCount()));
		for (int i = 0; i < getCount(); i++) {
			getListselected().add(false);
		}
		// Only radio mode needs one letter slot per choice; in other modes choose stays empty, and
		// getView reads it only in radio mode.
		if(status == 2){
			if(listening.getChoiceInteractions().get(index).getSimpleChoises() != null){
				choose = new ArrayList<String>();
				for (int i = 0; i < listening.getChoiceInteractions().get(index).getSimpleChoises().size(); i++) {
					choose.add("");
				}
			}
		}
	}
	
	public List<Boolean> getListselected() {
		return listselected;
	}

	public void setListselected(List<Boolean> listselected) {
		this.listselected = listselected;
	}
	
	/**
	 * Records the correct position and redraws, which switches rows to graded images; call
	 * handlerSelect first, because it does not redraw on its own.
	 */
	public void handlerAnswer(int item){
		this.item = item;
		notifyDataSetChanged();
	}
	
	/**
	 * Only stores the pick; it becomes visible on the next redraw, such as the one handlerAnswer
	 * triggers.
	 */
	public void handlerSelect(int selectIndex){
		this.selectIndex = selectIndex;
	}
	
	/**
	 * Clears every highlight without redrawing, so the change shows only after the next
	 * notifyDataSetChanged.
	 */
	public void resetModifyStates(){
		for (int i = 0; i < getCount(); i++) {
			getListselected().set(i, false);
		}
	}

	/**
	 * Flips the highlight of row i and redraws, so tapping the same row twice returns it to
	 * normal; i must be below getCount.
	 */
	public void modifyStates(int i) {
		if(getListselected().get(i) == false){
			getListselected().set(i, true);
			notifyDataSetChanged();
		}else{
			getListselected().set(i, false);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Locks the radio rows and redraws them with the pick and correct-answer marks; only rows in
	 * radio mode react to the flag.
	 */
	public void setRadioButtonNotClick(){
		flagNotClick = true;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return listening.getChoiceInteractions().get(index).getSimpleChoises().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates once per recycled row and caches its child views in a ViewHolder on the tag;
		// the shared viewHolder field only holds the holder of the row being drawn.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_tpo_choice, null);
			viewHolder.iv_time = (ImageView) convertView.findViewById(R.id.tporead_select);
			viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_TPOread);
			viewHolder.rg = (RadioGroup) convertView.findViewById(R.id.rg);
			viewHolder.rb1 = (RadioButton) convertView.findViewById(R.id.rb1);
			viewHolder.rb2 = (RadioButton)convertView.findViewById(R.id.rb2);
			viewHolder.rb3 = (RadioButton)convertView.findViewById(R.id.rb3);
			viewHolder.rb4 = (RadioButton)convertView.findViewById(R.id.rb4);
			viewHolder.rb5 = (RadioButton)convertView.findViewById(R.id.rb5);
			// Original radio backgrounds are saved at inflate time so a reused row can be reset
			// before answer marks are painted over them.
			viewHolder.bgs = new Drawable[]{viewHolder.rb1.getBackground(), viewHolder.rb2.getBackground(), viewHolder.rb3.getBackground(), viewHolder.rb4.getBackground(), viewHolder.rb5.getBackground()};
			viewHolder.v1 = convertView.findViewById(R.id.v1);
			viewHolder.v2 = convertView.findViewById(R.id.v2);
			viewHolder.v3 = convertView.findViewById(R.id.v3);
			viewHolder.v4 = convertView.findViewById(R.id.v4);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ImageView iv_time = viewHolder.iv_time;
		TextView tv_msg = viewHolder.tv_msg;
		tv_msg.setText(listening.getChoiceInteractions().get(index).getSimpleChoises().get(position).trim());
		
		// Radio mode, with one radio button per gap text and rb1 to rb5 standing for letters A to
		// E.
		if(status == 2 && listening.getChoiceInteractions().get(index).getGapTexts() != null){
			tv_msg.setTextSize(12);
			viewHolder.rg.setVisibility(View.VISIBLE);
			// Hides the buttons and separator views beyond the gap count, so 2 gap texts leave rb1
			// and rb2. Nothing shows them again, which works because every row of one adapter
			// reads the same question's gap count.
			switch (listening.getChoiceInteractions().get(index).getGapTexts().size()) {
			case 1:
				viewHolder.rb2.setVisibility(View.GONE);
				viewHolder.rb3.setVisibility(View.GONE);
				viewHolder.rb4.setVisibility(View.GONE);
				viewHolder.rb5.setVisibility(View.GONE);
				viewHolder.v2.setVisibility(View.GONE);
				viewHolder.v3.setVisibility(View.GONE);
				viewHolder.v4.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.rb3.setVisibility(View.GONE);
				viewHolder.rb4.setVisibility(View.GONE);
				viewHolder.rb5.setVisibility(View.GONE);
				viewHolder.v3.setVisibility(View.GONE);
				viewHolder.v4.setVisibility(View.GONE);
				break;
			case 3:
				viewHolder.rb4.setVisibility(View.GONE);
				viewHolder.rb5.setVisibility(View.GONE);
				viewHolder.v4.setVisibility(View.GONE);
				break;
			case 4:
				viewHolder.rb5.setVisibility(View.GONE);
				break;
			case 5:
				break;
			default:
				break;
			}
			// Resets backgrounds, then marks the user's letter, then the correct letter; the
			// correct mark is drawn last, so it wins when both fall on the same button.
			if(flagNotClick == true){
				viewHolder.rb1.setEnabled(false);
				viewHolder.rb2.setEnabled(false);
				viewHolder.rb3.setEnabled(false);
				viewHolder.rb4.setEnabled(false);
				viewHolder.rb5.setEnabled(false);
				viewHolder.rb1.setBackgroundDrawable(viewHolder.bgs[0]);
				viewHolder.rb2.setBackgroundDrawable(viewHolder.bgs[1]);
				viewHolder.rb3.setBackgroundDrawable(viewHolder.bgs[2]);
				viewHolder.rb4.setBackgroundDrawable(viewHolder.bgs[3]);
				viewHolder.rb5.setBackgroundDrawable(viewHolder.bgs[4]);
				if("A".equals(choose.get(position))){
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_3);
				}else if("B".equals(choose.get(position))){
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_3);
				}else if("C".equals(choose.get(position))){
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_3);
				}else if("D".equals(choose.get(position))){
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_3);
				}else if("E".equals(choose.get(position))){
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_3);
				}
				// The correct letter is the first character of this row's response value; a value
				// starting with "C" marks rb3.
				String a = listening.getResponseDeclarations().get(index).getValues().get(position).substring(0, 1);
				if("A".equals(a)){
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_2);
				}else if("B".equals(a)){
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_2);
				}else if("C".equals(a)){
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_2);
				}else if("D".equals(a)){
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_2);
				}else if("E".equals(a)){
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_2);
				}
			}
		}else if(status == 3){
			tv_msg.setPadding(0, 0, 0, 0);
			iv_time.setVisibility(View.GONE);
			tv_msg.setText(ABC[position] + "." + listening.getChoiceInteractions().get(index).getGapTexts().get(position).trim());
		}else{
			// Default mode: the letter image is first reset to its normal look, since the row may
			// be recycled from another position.
			viewHolder.rg.setVisibility(View.GONE);
			if(position == 0){
				iv_time.setImageResource(R.drawable.btn_a_nor);
			}else if(position == 1){
				iv_time.setImageResource(R.drawable.btn_b_nor);
			}else if(position == 2){
				iv_time.setImageResource(R.drawable.btn_c_nor);
			}else if(position == 3){
				iv_time.setImageResource(R.drawable.btn_d_nor);
			}else if(position == 4){
				iv_time.setImageResource(R.drawable.btn_e_nor);
			}else if(position == 5){
				iv_time.setImageResource(R.drawable.btn_f_nor);
			}
			// Graded: the correct row gets its right image, and when the pick differs the picked
			// row gets its wrong image. With item 2 and selectIndex 0, row 2 shows C right, row 0
			// shows A wrong and the rest stay normal.
			if (item != -1) {
				if (position == item && item == 0) {
					iv_time.setImageResource(R.drawable.btn_a_right);
				} else if (position == item && item == 1) {
					iv_time.setImageResource(R.drawable.btn_b_right);
				} else if (position == item && item == 2) {
					iv_time.setImageResource(R.drawable.btn_c_right);
				} else if (position == item && item == 3) {
					iv_time.setImageResource(R.drawable.btn_d_right);
				} else if (position == item && item == 4) {
					iv_time.setImageResource(R.drawable.btn_e_right);
				} else if (position == item && item == 5) {
					iv_time.setImageResource(R.drawable.btn_f_right);
				}
				if (selectIndex == item) {
					// A right pick keeps its correct mark.
				} else if (position == selectIndex && selectIndex == 0) {
					iv_time.setImageResource(R.drawable.btn_a_wrong);
				} else if (position == selectIndex && selectIndex == 1) {
					iv_time.setImageResource(R.drawable.btn_b_wrong);
				} else if (position == selectIndex && selectIndex == 2) {
					iv_time.setImageResource(R.drawable.btn_c_wrong);
				} else if (position == selectIndex && selectIndex == 3) {
					iv_time.setImageResource(R.drawable.btn_d_wrong);
				} else if (position == selectIndex && selectIndex == 4) {
					iv_time.setImageResource(R.drawable.btn_e_wrong);
				} else if (position == selectIndex && selectIndex == 5) {
					iv_time.setImageResource(R.drawable.btn_f_wrong);
				}

			} else {
				// Ungraded: each row shows its highlighted or normal letter image from
				// listselected.
				if (position == 0 && getListselected().get(position) == false) {
					iv_time.setImageResource(R.drawable.btn_a_nor);
				} else if (position == 0 && getListselected().get(position) == true) {
					iv_time.setImageResource(R.drawable.btn_a_hl);
				} else if (position == 1 && getListselected().get(position) == false) {
					iv_time.setImageResource(R.drawable.btn_b_nor);
				} else if (position == 1 && getListselected().get(position) == true) {
					iv_time.setImageResource(R.drawable.btn_b_hl);
				} else if (position == 2 && getListselected().get(position) == false) {
					iv_time.setImageResource(R.drawable.btn_c_nor);
				} else if (position == 2 && getListselected().get(position) == true) {
					iv_time.setImageResource(R.drawable.btn_c_hl);
				} else if (position == 3 && getListselected().get(position) == false) {
					iv_time.setImageResource(R.drawable.btn_d_nor);
				} else if (position == 3 && getListselected().get(position) == true) {
					iv_time.setImageResource(R.drawable.btn_d_hl);
				} else if (position == 4 && getListselected().get(position) == false) {
					iv_time.setImageResource(R.drawable.btn_e_nor);
				} else if (position == 4 && getListselected().get(position) == true) {
					iv_time.setImageResource(R.drawable.btn_e_hl);
				} else if (position == 5 && getListselected().get(position) == false) {
					iv_time.setImageResource(R.drawable.btn_f_nor);
				} else if (position == 5 && getListselected().get(position) == true) {
					iv_time.setImageResource(R.drawable.btn_f_hl);
				}
			}
		}
		// Listeners are rebound on every draw so they write to this row's position. They are set
		// before the check state is restored below, so restoring it cannot fire a listener left
		// over from another position on a recycled view; unchecked events are ignored.
		viewHolder.rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					choose.set(position, "A");
					// Puts the whole choose list under the question index each time a button
					// becomes checked.
					GloableParameters.tpoConAnswerMap.put(index, choose);
				}
			}
		});
		viewHolder.rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					choose.set(position, "B");
					GloableParameters.tpoConAnswerMap.put(index, choose);
				}
			}
		});
		viewHolder.rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					choose.set(position, "C");
					GloableParameters.tpoConAnswerMap.put(index, choose);
				}
			}
		});
		viewHolder.rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					choose.set(position, "D");
					GloableParameters.tpoConAnswerMap.put(index, choose);
				}
			}
		});
		viewHolder.rb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					choose.set(position, "E");
					GloableParameters.tpoConAnswerMap.put(index, choose);
				}
			}
		});
		// Restores the saved pick on a recycled row: clearCheck removes the previous row's check,
		// then the stored letter is rechecked, which fires the listener above with that same
		// letter.
		if(status == 2 && listening.getChoiceInteractions().get(index).getGapTexts() != null){
			viewHolder.rg.clearCheck();
			if("A".equals(choose.get(position))){
				viewHolder.rb1.setChecked(true);
			}else if("B".equals(choose.get(position))){
				viewHolder.rb2.setChecked(true);
			}else if("C".equals(choose.get(position))){
				viewHolder.rb3.setChecked(true);
			}else if("D".equals(choose.get(position))){
				viewHolder.rb4.setChecked(true);
			}else if("E".equals(choose.get(position))){
				viewHolder.rb5.setChecked(true);
			}
		}
		return convertView;
	}
	
	/**
	 * Cached child views of one row; bgs holds the rb1 to rb5 backgrounds in order, and v2 to v4
	 * are hidden together with the extra radio buttons.
	 */
	private class ViewHolder {
		private ImageView iv_time;
		private TextView tv_msg;
		private RadioGroup rg;
		private RadioButton rb1;
		private RadioButton rb2;
		private RadioButton rb3;
		private RadioButton rb4;
		private RadioButton rb5;
		private Drawable[] bgs;
		private View v1;
		private View v2;
		private View v3;
		private View v4;
	}
}
