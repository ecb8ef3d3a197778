/*
 * Shows a question entity's English paragraphs (en) as list rows on a white background, with
 * matching Chinese paragraphs (ch) beneath on demand. When the bottom-margin flag is set, getCount
 * adds one position that getView turns into a 54dp spacer. A position-keyed map controls whether
 * each translation shows. Only in the mode without the spacer is the paragraph whose 1-based
 * number equals paragraph_index re-rendered with its key word. Every getView call records its
 * position in the static itemPosition.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;

import java.util.List;
import java.util.Map;

public class MyReadingListExerciseTypeAdapter extends BaseAdapter {
	private static final String TAG = "MyReadingListAdapter";
	private Context context;
	private TpoExerciseTypeContent.QuestionsEntity mContent;
	private ViewHolderForReading holder;
	private Map<Integer, Boolean> mVisibleMap;
    private Map<Integer, Boolean> mGrayMap;
    private boolean mIsBottomMargin;
	private List<Integer> mNeedHighLightWordsP;
	/**
	 * Static, so it is shared by all instances. It holds the position passed to the most recent
	 * getView call, which after scrolling is whichever row was bound last.
	 */
	public static int itemPosition;
	
	/**
	 * mWrongResults is kept as mContent. Its en list sets the row count and ch supplies the
	 * translations, so both must be non-null.
	 */
	public MyReadingListExerciseTypeAdapter(Context context, TpoExerciseTypeContent.QuestionsEntity mWrongResults , Map<Integer, Boolean> visibleMap , Map<Integer, Boolean> visibleMap2 ,  Boolean item ,List<Integer> mNeedHighLightWordsP) {
		this.context = context;
		this.mContent = mWrongResults;
		this.mVisibleMap = visibleMap;
		this.mGrayMap = visibleMap2;
		this.mIsBottomMargin = item;
		this.mNeedHighLightWordsP = mNeedHighLightWordsP;
	}

	@Override
	public int getCount() {
		if (mIsBottomMargin) {
			// Example: 4 paragraphs with the spacer give 5 rows, and position 4 is the spacer.
			return mContent.en.size()+1;
		}else{
			return mContent.en.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set before the spacer check, so the spacer's position is recorded too.
		itemPosition = position;//当前条目
		String mTexts;
		String mText;
		if (mIsBottomMargin) {//列表底部需要有一块空白区域
			if (position == mContent.en.size()) {//当前到了最后一条
		    	RelativeLayout emptyLayout = new RelativeLayout(context);
		    	emptyLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CcUtils.dip2px(context, 54)));
		    	return emptyLayout;
			}else {//不是最后的元素
				if (convertView == null) {
					holder = new ViewHolderForReading();
					convertView = View.inflate(context, R.layout.item_new_tporeading_context, null);
					holder.enText = (TextView) convertView.findViewById(R.id.xm_toefl_tv_tporeading_en);
					holder.cnText = (TextView) convertView.findViewById(R.id.xm_toefl_tv_tporeading_cn);
					convertView.setTag(holder);
				}else{
					// The spacer is a RelativeLayout without a holder tag. Recycling it would
					// leave holder null, so a fresh row is inflated instead.
					if (convertView instanceof LinearLayout) {
						holder = (ViewHolderForReading) convertView.getTag();
					}else{//复用的是底部空白布局，重新创建
				        holder = new ViewHolderForReading();
						convertView = View.inflate(context, R.layout.item_new_tporeading_context, null);
						holder.enText = (TextView) convertView.findViewById(R.id.xm_toefl_tv_tporeading_en);
						holder.cnText = (TextView) convertView.findViewById(R.id.xm_toefl_tv_tporeading_cn);
						convertView.setTag(holder);
				        
					}
				}
				//全部显示成英文，再显示中文
				mTexts = mContent.en.get(position);
				// ch is read at this position even when the translation stays hidden, so ch needs
				// an entry for every non-spacer row.
				mText =  mContent.ch.get(position);
		        //设置显示文本
				Logger.i(TAG, "position = "+position);
		        holder.enText.setText(mTexts);
		         //设置翻译的文本
				 if (mVisibleMap != null) {
					     // Unboxed directly, so a non-null map needs an entry for each paragraph
					     // position.
					     if (mVisibleMap.get(position)) {
						    holder.cnText.setVisibility(View.VISIBLE);
						    holder.cnText.setText(mText);
					     }else{
						   holder.cnText.setVisibility(View.GONE);
					     }
				  }else{
					  	holder.cnText.setVisibility(View.GONE);
				  }
				  // Colors are reset on each bind, so recycled rows do not carry over another
				  // row's styling.
				  if (mGrayMap != null) {
					  if (mGrayMap.get(position)) {
					       convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
						   holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
						   holder.enText.setTextColor(context.getResources().getColor(R.color.black));
					  }else{
						  convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
						  holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
						  holder.enText.setTextColor(context.getResources().getColor(R.color.black));
					  }
				  }else{
					  convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
					  holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
					  holder.enText.setTextColor(context.getResources().getColor(R.color.black));
				  }
				  return convertView;
		    }
			
		}else{//列表底部不需要有一块空白区域
			if (convertView == null) {
				holder = new ViewHolderForReading();
				convertView = View.inflate(context, R.layout.item_new_tporeading_context, null);
				holder.enText = (TextView) convertView.findViewById(R.id.xm_toefl_tv_tporeading_en);
				holder.cnText = (TextView) convertView.findViewById(R.id.xm_toefl_tv_tporeading_cn);
				convertView.setTag(holder);
			}else{
				// With no spacer in this mode, every recycled view has a holder tag.
				holder = (ViewHolderForReading) convertView.getTag();
			}
			//全部显示成英文，再显示中文
			mTexts = mContent.en.get(position);
	        //设置显示文本
	        holder.enText.setText(mTexts);
	         //设置翻译的文本
			 if (mVisibleMap != null) {
				     if (mVisibleMap.get(position)) {
					    holder.cnText.setVisibility(View.VISIBLE);
					    holder.cnText.setText(mContent.ch.get(position));
				     }else{
					    holder.cnText.setVisibility(View.GONE);
				     }
			  }else{
				  	holder.cnText.setVisibility(View.GONE);
			  }
		       // Colors are reset before the keyword check, so a recycled row that was highlighted
		       // starts plain.
		       convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			    holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
				holder.enText.setTextColor(context.getResources().getColor(R.color.black));
			    int keyParagragh = mNeedHighLightWordsP.get(0);
			    // paragraph_index is 1-based. For example, paragraph_index 3 matches position 2,
			    // and only that row is considered for the keyword.
			    if ((position + 1) == mContent.paragraph_index) {//如果当前段落是语段号，则需要变色
			    	final String keyword = mContent.paragraph_key_word;
			    	// "-1" means no key word. Otherwise the row's text is replaced by
			    	// handleTpoEnString's output with the keyword passed in.
			    	if (!keyword.equals("-1")) {//如果有关键单词需要高亮
			    		holder.enText.setText(CcUtils.handleTpoEnString(context, mTexts, keyword));
					}
				}
			  
			  return convertView;
		}
	}
	

	
	/**
	 * Caches a row's English and Chinese TextViews, so recycled rows skip findViewById.
	 */
	class ViewHolderForReading {

		TextView enText;
		TextView cnText;

	}

	
	
}
