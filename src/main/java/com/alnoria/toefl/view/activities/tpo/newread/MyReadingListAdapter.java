/*
 * Fills a ListView with a reading passage, one row per English paragraph, with its Chinese
 * translation shown beneath on demand. getCount and getView share the bottom-margin flag: when it
 * is set, one extra position after the last paragraph becomes a 54dp blank spacer. A
 * position-keyed map decides whether each row's translation shows. In the mode without the spacer,
 * a second map picks rows for keyword highlighting, and the keyword comes from the question chosen
 * by the first entry of the highlight list. Row views are recycled through a holder stored as each
 * view's tag.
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
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * 新TPO对应的text的adapter
 */
public class MyReadingListAdapter extends BaseAdapter {
	private static final String TAG = "MyReadingListAdapter";
	private Context context;
	private TPOQuestion read;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolderForReading holder;
	/**
	 * Keyed by row position. When non-null, it needs an entry for every paragraph position,
	 * because the Boolean is unboxed directly in getView.
	 */
	private Map<Integer, Boolean> mVisibleMap;
    private Map<Integer, Boolean> mGrayMap;
    private boolean mIsBottomMargin;
	private List<Integer> mNeedHighLightWordsP;
	private boolean notShow;
	/**
	 * visibleMap2 becomes the gray map and item becomes the spacer flag. item is unboxed on
	 * assignment, so it must not be null.
	 */
	public MyReadingListAdapter(Context context, TPOQuestion read , Map<Integer, Boolean> visibleMap , Map<Integer, Boolean> visibleMap2 ,  Boolean item ,List<Integer> mNeedHighLightWordsP) {
		this.context = context;
		this.read = read;
		this.mVisibleMap = visibleMap;
		this.mGrayMap = visibleMap2;
		this.mIsBottomMargin = item;
		this.mNeedHighLightWordsP = mNeedHighLightWordsP;
	}

	@Override
	public int getCount() {
		// Example: 5 English paragraphs with the spacer give 6 rows, and position 5 is the spacer.
		if (mIsBottomMargin) {
			return read.getEnTexts().size()+1;
		}else{
			return read.getEnTexts().size();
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
		String mTexts;
		if (mIsBottomMargin) {//列表底部需要有一块空白区域
			// Only the extra spacer row has a position equal to the paragraph count.
			if (position == read.getEnTexts().size()) {//当前到了最后一条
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
					// A recycled view that is not a LinearLayout is the RelativeLayout spacer,
					// which carries no holder tag, so a fresh row is inflated instead of cast.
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
				mTexts = read.getEnTexts().get(position);
		        //设置显示文本
				Logger.i(TAG, "position = "+position);
		        // This plain text is replaced by the processed string near the end of this branch,
		        // so the processed version is what the user sees.
		        holder.enText.setText(mTexts);
		         //设置翻译的文本
				 if (mVisibleMap != null) {
					     // The translation is taken from getCnTexts at the same index, so that
					     // list must cover every position marked visible.
					     if (mVisibleMap.get(position)) {
						    holder.cnText.setVisibility(View.VISIBLE);
						    holder.cnText.setText(read.getCnTexts().get(position));
					     }else{
						   holder.cnText.setVisibility(View.GONE);
					     }
				  }else{
					  	holder.cnText.setVisibility(View.GONE);
				  }
				  // Background and text colors are set on every bind, so a recycled row does not
				  // keep colors from the row it showed before.
				  if (mGrayMap != null) {
					  if (mGrayMap.get(position)) {
					       convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
						   holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
						   holder.enText.setTextColor(context.getResources().getColor(R.color.black));
					  }else{
						  convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
						  holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
						  holder.enText.setTextColor(context.getResources().getColor(R.color.black));
					  }
				  }else{
					  convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					  holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
					  holder.enText.setTextColor(context.getResources().getColor(R.color.black));
				  }
				  // Runs the paragraph through CcUtils.handleTpoEnString and replaces the raw text
				  // set above.
				  holder.enText.setText(CcUtils.handleTpoEnString(context, mTexts));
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
				// This mode has no spacer rows, so every recycled view was inflated here and
				// carries a holder tag.
				holder = (ViewHolderForReading) convertView.getTag();
			}
			//全部显示成英文，再显示中文
			mTexts = read.getEnTexts().get(position);
	        //设置显示文本
	        holder.enText.setText(CcUtils.handleTpoEnString(context, mTexts));
	         //设置翻译的文本
			 if (mVisibleMap != null) {
				     if (mVisibleMap.get(position)) {
					    holder.cnText.setVisibility(View.VISIBLE);
					    holder.cnText.setText(read.getCnTexts().get(position));
				     }else{
					    holder.cnText.setVisibility(View.GONE);
				     }
			  }else{
				  	holder.cnText.setVisibility(View.GONE);
			  }
			  if (mGrayMap != null) {
				  if (mGrayMap.get(position)) {
				       convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					    holder.enText.setTextColor(context.getResources().getColor(R.color.black));
					    // The first entry of mNeedHighLightWordsP selects the question in
					    // getTpo_question whose key word is used. The list must be non-empty
					    // whenever a gray entry is true.
					    int keyParagragh = mNeedHighLightWordsP.get(0);
					    final String keyword = read.getTpo_question().get(keyParagragh).getParagraph_key_word();
					    // "-1" marks a question with no key word. Otherwise the processed text set
					    // earlier is replaced by a version with that keyword passed in.
					    if (!keyword.equals("-1")) {//如果有关键单词需要高亮
					    	holder.enText.setText(CcUtils.handleTpoEnString(context, mTexts, keyword));
						}
				  }else{
					  	convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					    holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
						holder.enText.setTextColor(context.getResources().getColor(R.color.black));
				  }
			  }else{
				  convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				  holder.cnText.setTextColor(context.getResources().getColor(R.color.tv_gray));
				  holder.enText.setTextColor(context.getResources().getColor(R.color.black));
			  }
			  
			  return convertView;
		}
	}
	


	public void setNotShow(boolean notShow) {
		this.notShow = notShow;
	}

	/**
	 * Caches a row's English and Chinese TextViews, so recycled rows skip findViewById.
	 */
	class ViewHolderForReading {

		TextView enText;
		TextView cnText;

	}

	
	
}
