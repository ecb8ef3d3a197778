/*
 * Binds TodayExercisePlanSummaryInfo items to rows of item_today_exercise_plan through
 * GenericListAdapter. This class supplies the layout id, builds its ViewHolder from an inflated
 * view, and copies the module name and count into the holder's two text views.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.viewmodel.BaseViewHolder;
import com.alnoria.toefl.viewmodel.TodayExercisePlanSummaryInfo;

import java.util.List;

public class TodayExercisePlanAdapter extends GenericListAdapter<TodayExercisePlanSummaryInfo, TodayExercisePlanAdapter.ViewHolder> {
	
	
	public TodayExercisePlanAdapter(Context context,
			List<TodayExercisePlanSummaryInfo> objects) {
		super(context, objects);
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		return new ViewHolder(v);
	}

	@Override
	public void bindData(ViewHolder holder,
			TodayExercisePlanSummaryInfo data) {
		holder.textViewModuleName.setText(data.moduleName);
		// Sets each bound row's text from the item's count field.
		holder.textViewQuestionCount.setText(data.count);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.item_today_exercise_plan;
	}

	public class ViewHolder extends BaseViewHolder{
		public TextView textViewModuleName;
		public TextView textViewQuestionCount;
		
		/**
		 * Looks up both TextViews once for each inflated view, so bindData only sets text.
		 */
		public ViewHolder(View itemView) {
			textViewModuleName = (TextView) itemView.findViewById(R.id.textViewModuleName);
			textViewQuestionCount = (TextView) itemView.findViewById(R.id.textViewQuestionCount);
		}
	}

}
