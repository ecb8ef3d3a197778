/*
 * Lists the paragraphs of a wrong-answer result's content.en as rows, with content.ch translations
 * shown per a position-keyed map. The paragraph count is captured once in the constructor.
 * getCount and the spacer check both use that snapshot, so later changes to the en list are not
 * reflected. With the bottom-margin flag, the position equal to that count becomes a 54dp spacer.
 * Without it, the 1-based paragraph_index selects the one row whose key word is passed to the text
 * formatter. Each getView call stores its position in the static itemPosition.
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
import com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;

import java.util.List;
import java.util.Map;

public class MyReadingListExerciseTypeWrongAdapter extends BaseAdapter {
	private static final String TAG = "MyReadingListAdapter";
	private Context context;
	private TpoReadExerciseTypeWrongResult.TpoResultsEntity mContent;
	private ViewHolderForReading holder;
	private Map<Integer, Boolean> mVisibleMap;
    private Map<Integer, Boolean> mGrayMap;
    private boolean mIsBottomMargin;
	private List<Integer> mNeedHighLightWordsP;
	/**
	 * Number of English paragraphs, taken once at construction and used for both the row count and
	 * the spacer position.
	 */
	private int mCounts;
	public static int itemPosition;
	
	public MyReadingListExerciseTypeWrongAdapter(Context context, TpoReadExerciseTypeWrongResult.TpoResultsEntity mWrongResults , Map<Integer, Boolean> visibleMap , Map<Integer, Boolean> visibleMap2 ,  Boolean item ,List<Integer> mNeedHighLightWordsP) {
		this.context = context;
		this.mContent = mWrongResults;
		this.mVisibleMap = visibleMap;
		this.mGrayMap = visibleMap2;
		this.mIsBottomMargin = item;
		this.mNeedHighLightWordsP = mNeedHighLightWordsP;
		// Requires mContent, its content and its en list to be non-null when the adapter is built.
		mCounts = mContent.content.en.size();
	}

	@Override
	public int getCount() {
		if (mIsBottomMargin) {
			// Example: mCounts 6 with the spacer gives 7 rows, with the spacer at position 6.
			return mCounts+1;
		}else{
			return mCounts;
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
		// Static and shared across instances. It holds the last position bound, including the
		// spacer's.
		itemPosition = position;//当前条目
		String mTexts;
		String mText;
		if (mIsBottomMargin) {//列表底部需要有一块空白区域
			// Matches only the extra row past the last paragraph.
			if (position == mCounts) {//当前到了最后一条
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
					// A recycled spacer is a RelativeLayout with no holder tag, so a new row is
					// inflated rather than reused.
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
				mTexts = mContent.content.en.get(position);
				// Read eagerly, so content.ch needs an entry for every non-spacer position even
				// when the translation is hidden.
				mText =  mContent.content.ch.get(position);
				String entireString = "";
				for(String s : mContent.content.en) {
					entireString += s;
				}
		        //设置显示文本
				Logger.i(TAG, "position = "+position);
		        holder.enText.setText(mTexts);
		         //设置翻译的文本
				 if (mVisibleMap != null) {
					     // A non-null map must contain each paragraph position, because the
					     // Boolean is unboxed directly.
					     if (mVisibleMap.get(position)) {
						    holder.cnText.setVisibility(View.VISIBLE);
						    holder.cnText.setText(mText);
					     }else{
						   holder.cnText.setVisibility(View.GONE);
					     }
				  }else{
					  	holder.cnText.setVisibility(View.GONE);
				  }
				  // Styling is reapplied on every bind, so recycled rows do not keep earlier
				  // colors.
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
				// In this mode every recycled view was inflated here and holds a holder tag.
				holder = (ViewHolderForReading) convertView.getTag();
			}
			//全部显示成英文，再显示中文
			mTexts = mContent.content.en.get(position);
	        //设置显示文本
	        holder.enText.setText(mTexts);
	         //设置翻译的文本
			 if (mVisibleMap != null) {
				     if (mVisibleMap.get(position)) {
					    holder.cnText.setVisibility(View.VISIBLE);
					    holder.cnText.setText(mContent.content.ch.get(position));
				     }else{
					    holder.cnText.setVisibility(View.GONE);
				     }
			  }else{
				  	holder.cnText.setVisibility(View.GONE);
			  }
		       // Colors are reset first, so a row reused from a highlighted paragraph starts
		       // plain.
		       convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			    holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
				holder.enText.setTextColor(context.getResources().getColor(R.color.black));
			    // paragraph_index counts from 1. For example, paragraph_index 2 matches position
			    // 1.
			    if (position + 1 == mContent.content.paragraph_index) {//如果当前段落是语段号，则需要变色
			    	final String keyword = mContent.content.paragraph_key_word;
			    	// "-1" marks no key word. Otherwise the text is re-set through
			    	// handleTpoEnString with the keyword.
			    	if (!keyword.equals("-1")) {//如果有关键单词需要高亮
			    		holder.enText.setText(CcUtils.handleTpoEnString(context, mTexts, keyword));
					}
				}
			  
			  return convertView;
		}
	}
	

	
	/**
	 * Caches the row's two TextViews, so recycled views skip findViewById.
	 */
	class ViewHolderForReading {

		TextView enText;
		TextView cnText;

	}

	
	
}
