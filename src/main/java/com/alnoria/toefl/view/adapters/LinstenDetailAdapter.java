/*
 * Supplies the option rows of one listening question to a list view, drawing each row in a style
 * chosen by the question's cardinality. Complex rows hold a group of lettered radio buttons; sort,
 * single, directMultiple and other questions show one lettered badge per option. The owning
 * ListenDetailActivity drives the adapter through the handler and modifyStates methods. These
 * update shared fields (item, selectIndex, listselected, userSelect, trueSelect and the click
 * flags), and most of them then call notifyDataSetChanged so getView redraws from those fields.
 * For complex questions each radio choice is stored in choose and written back to the activity at
 * once by putAnswer; this relies on status being 2, which sizes both the row count and choose from
 * g_contents.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TpoQuestionOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinstenDetailAdapter extends BaseAdapter {

	private String TAG = "LinstenDetailAdapter";
	private LayoutInflater layoutInflater;
	/**
	 * Cast from the constructor's context, so the adapter can only be built with a
	 * ListenDetailActivity; it is used for colors and to read and store question results.
	 */
	private ListenDetailActivity mContext;
	private TpoQuestionOption listening;
	/**
	 * Reassigned on every getView call, so it refers to the row being bound only for the duration
	 * of that call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Index of the row to mark as the correct answer; -1 means nothing is revealed, and getView
	 * then styles rows from listselected instead.
	 */
	private int item = -1;
	/**
	 * Index of the row the user picked, consulted only once item is not -1; handlerSelect(int)
	 * sets it without redrawing.
	 */
	private int selectIndex = -1;
	/**
	 * Set once in the constructor; the value 2 makes getCount and choose follow g_contents instead
	 * of the option list.
	 */
	private int status = -1;
	/**
	 * One letter per complex row, or an empty string while that row has no choice; its order
	 * matches the rows and the answer list.
	 */
	private List<String> choose = new ArrayList<String>();
	/**
	 * Maps a row position to its badge letter, so position 0 shows A and position 6 shows G.
	 */
	private String[] ABC = new String[] { "A", "B", "C", "D", "E", "F", "G" };
	
	//用于展示用户选择答案从而对错的内容
    private List<String> userSelect = new ArrayList<String>();
    private List<String> trueSelect = new ArrayList<String>();
    /**
     * Set to true by either list handler; it turns on the right/wrong overlay for directMultiple
     * rows.
     */
    private boolean showRightWrong;
    //完成了的就不能点击了
    private boolean flagNotClick;
    /**
     * Key of this question in the activity's results, also written as the section number in
     * putAnswer.
     */
    private int index;
    /**
     * Starts true; when false (set through modifyStates(int, boolean)), every unselected
     * directMultiple row is faded.
     */
    private boolean directNotClick = true;
    
    public static Map<Integer,List<String>> tpoConAnswerMap = new HashMap<Integer,List<String>>();
    
	public LinstenDetailAdapter(Context context,TpoQuestionOption listening,int index,int status) {

		mContext = (ListenDetailActivity) context;
		this.listening = listening;
		this.index = index;
		this.status = status;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// listening and status are assigned first because getCount reads them; listselected gets
		// one false per row because getView reads it by position for every non-complex row.
		setListselected(new ArrayList<Boolean>(getCount()));
		for (int i = 0; i < getCount(); i++) {
			getListselected().add(false);
		}
		// For status 2, choose gets one empty slot per g_contents entry, so the radio listeners
		// can set by position and the answer string gets an N for each unanswered row.
		if(status==2){
			choose = new ArrayList<String>();
			for (String title: listening.getG_contents()) {
				choose.add("");
			}
		}
	}

	/**
	 * Per-row highlight flags, sized once to getCount() when the adapter is built.
	 */
	public List<Boolean> listselected;

	public List<Boolean> getListselected() {
		return listselected;
	}

	public void setListselected(List<Boolean> listselected) {
		this.listselected = listselected;
	}

	/**
	 * Any value other than -1 switches sort, single, directMultiple and other rows from the
	 * listselected styling to the item/selectIndex highlight.
	 */
	public void handlerAnswer(int item) {
		this.item = item;
		notifyDataSetChanged();
	}
	
	/**
	 * @Title: handlerSingleUserSelect
	 * @Description: 处理单选时候从上个页面传递的用户选择
	 * @param str void
	 */
	public void handlerSingleUserSelect(String str) {
	    // Letters A to D map to indexes 0 to 3; any other value, including null or E, keeps 0, so
	    // row A is highlighted. The redraw is done here because handlerSelect(int) does not
	    // redraw.
	    int selectIndex = 0;
        if ("A".equals(str)) {
            selectIndex = 0;
        }else if("B".equals(str)){
            selectIndex = 1;
        }else if("C".equals(str)){
            selectIndex = 2;
        }else if("D".equals(str)){
            selectIndex = 3;
        }
        handlerSelect(selectIndex);
        notifyDataSetChanged();
	}
	
	/**
	 * @Title: handlerSelect
	 * @Description: 处理点击单选类型后由某项阴影变成高亮的样式
	 * @param selectIndex void
	 */
    public void handlerSelect(int selectIndex) {
        // Stores the index only; the highlight appears on the next redraw, which handlerAnswer or
        // handlerSingleUserSelect triggers.
        this.selectIndex = selectIndex;
    }
	
	/**
	 * @Title: handlerUserSelect
	 * @Description: 向循环控件传递用户选择从而展示对和错
	 * @param userSelect void
	 */
	public void handlerUserSelect(List<String> userSelect){
	    // Replaces the list rather than merging into it; rows whose letter is in it get btn_more_3
	    // unless trueSelect also holds that letter.
	    showRightWrong = true;
	    this.userSelect = userSelect;
	    notifyDataSetChanged();
	}
	
	/**
     * @Title: handlerSelect
     * @Description: 向循环控件传递正确答案从而展示对和错
     * @param trueSelect void
     */
    public void handlerSelect(List<String> trueSelect){
        // Unlike the int overload, this one redraws at once; its letters win over userSelect on
        // the same row because getView applies them last.
        showRightWrong = true;
        this.trueSelect = trueSelect;
        notifyDataSetChanged();
    }
	
	/**
	 * @Title: resetModifyStates 
	 * @Description: 恢复所有状态为false
	 */
	public void resetModifyStates(){
		// Clears every flag without notifyDataSetChanged, so the caller must refresh for the
		// change to show.
		for (int i = 0; i < getCount(); i++) {
			getListselected().set(i, false);
		}
	}

	/**
	 * Flips the flag at position and redraws; a position outside 0 to getCount()-1 makes the list
	 * throw IndexOutOfBoundsException.
	 */
	public void modifyStates(int position) {
		if (!getListselected().get(position)) {
			getListselected().set(position, true);
			notifyDataSetChanged(); // 刷新页面
		} else {
			getListselected().set(position,false);
			notifyDataSetChanged(); // 刷新页面
		}
	}
	
	/**
	 * @Title: modifyStates 
	 * @param position
	 * @param directNotClick
	 * @Description: 切换某项的选中状态，同时记录是否还能随意选择
	 */
	public void modifyStates(int position,boolean directNotClick){
	    // The flag is stored before toggling so the redraw below already uses it for
	    // directMultiple rows.
	    this.directNotClick = directNotClick;
		if (!getListselected().get(position)) {
			getListselected().set(position, true);
			notifyDataSetChanged(); // 刷新页面
		} else {
			getListselected().set(position,false);
			notifyDataSetChanged(); // 刷新页面
		}
	}
	
	/**
	 * @Title: setRadioButtonNotClick 
	 */
	public void setRadioButtonNotClick(){
		// No method sets this back to false, so once this is called the complex rows of this
		// adapter stay locked.
		this.flagNotClick = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Complex questions (status 2) have one row per g_contents entry, each holding every option as
	 * a radio button; other questions have one row per option.
	 */
	@Override
	public int getCount() {
		if(status==2){//复合类型
			return listening.getG_contents().size();
		}else{
			return listening.getOption().size();
		}
	}

	/**
	 * Returns the position itself, so callers get an Integer rather than option data.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through ViewHolder, so each branch must set every style it depends on;
	 * anything a branch leaves alone keeps whatever the previous row set.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		listening.getSection_number();
		// A row is inflated only when there is no view to recycle; the holder is kept as the tag
		// so later calls skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_tpo_choice1,
					null);
            viewHolder.iv_time = (TextView) convertView.findViewById(R.id.tporead_select);
            viewHolder.tv_msg = (TextView) convertView
					.findViewById(R.id.tv_TPOread);
			viewHolder.rg = (RadioGroup) convertView.findViewById(R.id.rg);
			viewHolder.rb1 = (RadioButton) convertView.findViewById(R.id.rb1);
			viewHolder.rb2 = (RadioButton) convertView.findViewById(R.id.rb2);
			viewHolder.rb3 = (RadioButton) convertView.findViewById(R.id.rb3);
			viewHolder.rb4 = (RadioButton) convertView.findViewById(R.id.rb4);
			viewHolder.rb5 = (RadioButton) convertView.findViewById(R.id.rb5);
			viewHolder.v1 = convertView.findViewById(R.id.v1);
			viewHolder.v2 = convertView.findViewById(R.id.v2);
			viewHolder.v3 = convertView.findViewById(R.id.v3);
			viewHolder.v4 = convertView.findViewById(R.id.v4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TextView ivTime = viewHolder.iv_time;
		TextView tvMsg = viewHolder.tv_msg;

		String cardinality = listening.getCardinality();//判断复合类型还是排序类型
		if("complex".equals(cardinality)){//复合类型
			// The correct letter for this row, compared exactly with A to E below.
			String answer = listening.getAnswer().get(position);
			tvMsg.setTextSize(12);
			ivTime.setVisibility(View.GONE);
			viewHolder.rg.setVisibility(View.VISIBLE);
			tvMsg.setText(listening.getG_contents().get(position));
		    // Hides the buttons beyond the option count; with three options, for example, rb4, rb5
		    // and v4 are hidden and rb1 to rb3 stay. None of the cases sets a view back to
		    // visible.
		    switch (listening.getOption().size()) {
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
		     }
			//完成后不能再点击，展示用户选择和正确答案
			if(flagNotClick){
				viewHolder.rb1.setEnabled(false);
				viewHolder.rb2.setEnabled(false);
				viewHolder.rb3.setEnabled(false);
				viewHolder.rb4.setEnabled(false);
				viewHolder.rb5.setEnabled(false);
				// Reads this question's saved result from the activity; its answer string has one
				// letter per row as written by putAnswer, with N for a blank row.
				ListenTypePostEntity.QuestionResults questionResult = mContext.getQuestionResults().get(index);
				String selectAnswer = "N";
				// Takes this row's letter, so the answer ANC gives N at position 1. A null result
				// or a string shorter than the row count leaves N, which matches none of the
				// letters below.
				if(questionResult != null && position <= questionResult.getAnswer().length() - 1){
          selectAnswer = String.valueOf(questionResult.getAnswer().charAt(position));
        }
				// First pass: the user's letter gets complex_3 and the other buttons get
				// complex_1.
				if("A".equals(selectAnswer)){
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
				}else if("B".equals(selectAnswer)){
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
				}else if("C".equals(selectAnswer)){
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
				}else if("D".equals(selectAnswer)){
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
				}else if("E".equals(selectAnswer)){
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
				}
				// Second pass: the correct button gets complex_2 and every other button is set
				// again from the user's choice. Answer C with choice C leaves rb3 on complex_2 and
				// the rest on complex_1; answer C with choice A gives rb1 complex_3 and rb3
				// complex_2.
				if("A".equals(answer)){
					viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_2);
					if("B".equals(selectAnswer)){
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("C".equals(selectAnswer)){
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("D".equals(selectAnswer)){
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("E".equals(selectAnswer)){
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
				}else if("B".equals(answer)){
					viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_2);
					if("A".equals(selectAnswer)){
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("C".equals(selectAnswer)){
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("D".equals(selectAnswer)){
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("E".equals(selectAnswer)){
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
				}else if("C".equals(answer)){
					viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_2);
					if("A".equals(selectAnswer)){
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("B".equals(selectAnswer)){
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("D".equals(selectAnswer)){
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("E".equals(selectAnswer)){
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
				}else if("D".equals(answer)){
					viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_2);
					if("A".equals(selectAnswer)){
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("B".equals(selectAnswer)){
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("C".equals(selectAnswer)){
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("E".equals(selectAnswer)){
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
				}else if("E".equals(answer)){
					viewHolder.rb5.setBackgroundResource(R.drawable.tpo_listen_complex_2);
					if("A".equals(selectAnswer)){
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb1.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("B".equals(selectAnswer)){
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb2.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("C".equals(selectAnswer)){
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb3.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
					if("D".equals(selectAnswer)){
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_3);
					}else{
						viewHolder.rb4.setBackgroundResource(R.drawable.tpo_listen_complex_1);
					}
				}
			}
           
					// The recycled radio group is reset to this row's recorded choice before its
					// listeners are set, so the old listeners do not react to it.
					viewHolder.rb1.setOnCheckedChangeListener(null);
					viewHolder.rb2.setOnCheckedChangeListener(null);
					viewHolder.rb3.setOnCheckedChangeListener(null);
					viewHolder.rb4.setOnCheckedChangeListener(null);
					viewHolder.rb5.setOnCheckedChangeListener(null);
					viewHolder.rg.clearCheck();
					// Rows beyond the end of choose count as unanswered, so no button is checked.
					String chosen = position < choose.size() ? choose.get(position) : "";
					if("A".equals(chosen)){
						viewHolder.rb1.setChecked(true);
					}else if("B".equals(chosen)){
						viewHolder.rb2.setChecked(true);
					}else if("C".equals(chosen)){
						viewHolder.rb3.setChecked(true);
					}else if("D".equals(chosen)){
						viewHolder.rb4.setChecked(true);
					}else if("E".equals(chosen)){
						viewHolder.rb5.setChecked(true);
					}
					// Each listener records its letter only when its own button becomes checked;
					// the uncheck events of the other buttons are ignored, so choose keeps one
					// letter per row. Each change is saved at once by putAnswer, which writes into
					// choose at this position.
					viewHolder.rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								choose.set(position, "A");
								putAnswer();
							}
						}
					});
					viewHolder.rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								choose.set(position, "B");
								putAnswer();
							}
						}
					});
					viewHolder.rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								choose.set(position, "C");
								putAnswer();
							}
						}
					});
					viewHolder.rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								choose.set(position, "D");
								putAnswer();
							}
						}
					});
					viewHolder.rb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								choose.set(position, "E");
								putAnswer();
							}
						}
					});		
		}
		else{
			if ("sort".equals(cardinality)) {//点击后变色
				// The option text is trimmed, and the badge shows the row's letter from ABC.
				tvMsg.setText(listening.getOption().get(position).trim());
				ivTime.setVisibility(View.VISIBLE);
				ivTime.setBackgroundResource(R.drawable.btn_more_5);
				ivTime.setText(ABC[position]); 
				// Once an answer is revealed, the correct row gets btn_more_6 and the user's row
				// gets btn_more_3. That check runs second, so when both are the same row it shows
				// btn_more_3.
				if(item != -1){
					if(position==item){
						ivTime.setBackgroundResource(R.drawable.btn_more_6);
						ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
					}
					if(position==selectIndex){
						ivTime.setBackgroundResource(R.drawable.btn_more_3);
						ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
					}
				}else{
					if (!getListselected().get(position)) {
						ivTime.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
						ivTime.setBackgroundResource(R.drawable.btn_more_5);
					}else if(getListselected().get(position)){
						ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
						ivTime.setBackgroundResource(R.drawable.btn_more_4);
					}
				}
			}else{
				tvMsg.setText(listening.getOption().get(position).trim());
				ivTime.setText(ABC[position]); 
				// The radio group is used only by complex rows, so it is hidden here.
				viewHolder.rg.setVisibility(View.GONE);
				if ("single".equals(cardinality)) {
					// The default style is applied first, so a recycled badge does not keep
					// another row's highlight when neither condition below applies.
					ivTime.setBackgroundResource(R.drawable.btn_only_1);
					ivTime.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
					if (!getListselected().get(position)) {
						ivTime.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
						ivTime.setBackgroundResource(R.drawable.btn_only_1);
					}else if(getListselected().get(position)){
						ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
						ivTime.setBackgroundResource(R.drawable.btn_only_4);
					}	
					
					// The order is the reverse of the sort branch: item is applied last, so when
					// the user chose the correct row it shows btn_only_2.
					if(item != -1){
						if(position==selectIndex){
							ivTime.setBackgroundResource(R.drawable.btn_only_3);
							ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
						}
						if(position==item){
							ivTime.setBackgroundResource(R.drawable.btn_only_2);
							ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
						}
					}
				}else if("directMultiple".equals(cardinality)){
                    // Same reveal order as the sort branch: when selectIndex equals item, that row
                    // ends on btn_more_3.
                    if(item != -1){
                        if(position==item){
                            ivTime.setBackgroundResource(R.drawable.btn_more_6);
                            ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        if(position==selectIndex){
                            ivTime.setBackgroundResource(R.drawable.btn_more_3);
                            ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }else{
                        if(!directNotClick){//题答完了就无法点击了
                            // Unselected rows fade both badge and text to 0.3 alpha, while a
                            // selected row's badge is set back to full opacity.
                            if (!getListselected().get(position)) {
                                ivTime.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
                                ivTime.setBackgroundResource(R.drawable.btn_more_5);
                                ivTime.setAlpha(0.3f);
                                tvMsg.setAlpha(0.3f);
                            }else if(getListselected().get(position)){
                                ivTime.setAlpha(1.0f);
                                ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
                                ivTime.setBackgroundResource(R.drawable.btn_more_4);
                            }
                        }else{//还能随便选择答案
                            // Both views return to full opacity because a recycled row may have
                            // been faded earlier.
                            ivTime.setAlpha(1.0f);
                            tvMsg.setAlpha(1.0f);
                            if (!getListselected().get(position)) {
                                ivTime.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
                                ivTime.setBackgroundResource(R.drawable.btn_more_5);
                            }else if(getListselected().get(position)){
                                ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
                                ivTime.setBackgroundResource(R.drawable.btn_more_4);
                            }
                        }
                    }
                    //下面是多选的时候对错展示
                    if(showRightWrong){
                        ivTime.setAlpha(1.0f);
                        tvMsg.setAlpha(1.0f);
                        //用户选择了的
                        if(userSelect.contains(ABC[position])){
                            ivTime.setBackgroundResource(R.drawable.btn_more_3);
                            ivTime.setText(ABC[position]);
                            ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        //正确答案是这里
                        if(trueSelect.contains(ABC[position])){
                            ivTime.setBackgroundResource(R.drawable.btn_more_6);
                            ivTime.setText(ABC[position]);
                            ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
				}else{
					// Other cardinalities use the sort-style highlight and then always apply the
					// overlay; while userSelect and trueSelect are still empty, the overlay
					// changes nothing.
					if(item != -1){
						if(position==item){
							ivTime.setBackgroundResource(R.drawable.btn_more_6);
							ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
						}
						if(position==selectIndex){
							ivTime.setBackgroundResource(R.drawable.btn_more_3);
							ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
						}
					}else{
						if (!getListselected().get(position)) {
							ivTime.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
							ivTime.setBackgroundResource(R.drawable.btn_more_5);
						}else if(getListselected().get(position)){
							ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
							ivTime.setBackgroundResource(R.drawable.btn_more_4);
						}
					}
					//用户选择了的
					if(userSelect.contains(ABC[position])){
						ivTime.setBackgroundResource(R.drawable.btn_more_3);
						ivTime.setText(ABC[position]);
						ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
					}
					//正确答案是这里
					if(trueSelect.contains(ABC[position])){
						ivTime.setBackgroundResource(R.drawable.btn_more_6);
						ivTime.setText(ABC[position]);
						ivTime.setTextColor(mContext.getResources().getColor(R.color.white));
					}
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches a row's views: the radio buttons and the v views serve complex rows, and the two text
	 * views serve every row.
	 */
	private class ViewHolder{
		private TextView iv_time;
		private TextView tv_msg;
		private RadioGroup rg;
		private RadioButton rb1;
		private RadioButton rb2;
		private RadioButton rb3;
		private RadioButton rb4;
		private RadioButton rb5;
		private View v1;
		private View v2;
		private View v3;
		private View v4;
	}
	
	/**
	 * Joins choose with N for an empty slot, so [A, "", C] gives ANC; unlike listToAnswerString, a
	 * null slot is appended as the text null.
	 */
	private String getAnswerString() {
		StringBuilder sb = new StringBuilder();
		for (String word : choose) {
			if ("".equals(word)) {
				sb.append("N");
			} else {
				sb.append(word);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Counts rows whose choice equals the first character of that row's correct answer, and
	 * returns true only when every row matches. Answers [B, A] against choices [B, ""] count 1 of
	 * 2 and return false; an empty answer list counts 0 of 0 and returns true.
	 */
	private boolean Is_correct() {
	    boolean isCorrect = false;
		int truenum = 0;
		for (int k = 0; k < listening.getAnswer().size(); k++) {
			if(listening.getAnswer().get(k).substring(0, 1).equals(choose.get(k))){
				truenum++;
			}
		}
		if (truenum == listening.getAnswer().size()) {
            isCorrect = true;
		}
		return isCorrect;
	}
	
	/**
	 * Runs after every radio change, so the activity always holds the latest partial answer;
	 * is_correct is 1 only when all rows match and 2 otherwise, including while rows are still
	 * blank.
	 */
	private void putAnswer(){
		boolean is_correct = Is_correct();
		ListenTypePostEntity.QuestionResults questionResult = mContext.getQuestionResults().get(index);
		// A missing result is created here; in either case the object is filled in below and
		// stored under index by addQuestionResult.
		if(questionResult == null){
			questionResult = new ListenTypePostEntity.QuestionResults();
		}
		questionResult.setSection_number(index);
		if (is_correct) {
			questionResult.setIs_correct(1);
		} else {
			questionResult.setIs_correct(2);
		}
		
		questionResult.setAnswer(listToAnswerString(choose));
		mContext.addQuestionResult(index, questionResult);
	}
	
	/**
	 * Joins the same way as getAnswerString, but TextUtils.isEmpty also turns a null slot into N,
	 * so the result has one character per slot when each choice is a single letter.
	 */
	private String listToAnswerString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String word : list) {
            if (TextUtils.isEmpty(word)) {
                sb.append("N");
            } else {
                sb.append(word);
            }
        }
        return sb.toString();
    }
	
}
