/*
 * Renders one score-plan row and turns its buttons and reminder switch into server calls. bindData
 * must run first: it stores the plan, picks the visible action buttons and status panel from
 * planStatus, and attaches this view as listener for clicks and switch changes. The start, repeat
 * and restart buttons go through changePlanOpenType, which sends open type 1, 2 or 3 and on
 * success opens a module and posts a status-changed event. The switch goes through
 * updateReminderStatus. Both server paths show a modal progress dialog and read the plan from the
 * shared mData field.
 */
package com.alnoria.toefl.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.entity.SaveScorePlanDetailInfoV2;
import com.alnoria.toefl.entity.SaveScorePlanStatus;
import com.alnoria.toefl.event.SaveScorePlanStatusChangedEvent;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaveScorePlanView extends RelativeLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	protected static final String TAG = SaveScorePlanView.class.getSimpleName();

	/**
	 * Child indexes inside viewFlipperItemStatusContainer; bindData shows index 0 only for
	 * planStatus 1 and index 1 for every other status.
	 */
	private static final int VIEW_INDEX_NOTIFICATION_SWITCHER = 0;
	private static final int VIEW_INDEX_STATUS = 1;

	/**
	 * Filled by bindData with the plan type name, the start date and the end date.
	 */
	public static final String FORMAT_DATE_RANGE = "%s时限: %s - %s";
	/**
	 * Filled with the plan type name, openDate and currentDateSeq; the two %d slots need integer
	 * arguments or String.format throws.
	 */
	public static final String FORMAT_PROGRESS = "今天是%s的第%d天, 你做到Day%d";

	/**
	 * Created in initialize, so it is set by every constructor; bindData still checks it before
	 * use.
	 */
	private ViewHolder mViewHolder;
	/**
	 * The plan last passed to bindData. onClick, onCheckedChanged and both server calls read and
	 * write this object, so they expect a bound, non-null plan.
	 */
	private SaveScorePlanDetailInfoV2 mData;
	private int mIconResourceId;

	private int mProgressBehindTextColor;
	private int mProgressBeyondTextColor;
	private int mProgressNormalTextColor;

	/**
	 * Maps planStatus to its text colour; initialize fills it for statuses 0, 1 and 3.
	 */
	private HashMap<Integer, Integer> mStatusColors;

	public SaveScorePlanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public SaveScorePlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public SaveScorePlanView(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Shared by all three constructors: inflates the row layout into this view, caches the child
	 * views and resolves the colours once, so binding does no resource lookups for them.
	 */
	private void initialize(Context context) {
		View view = inflate(context, R.layout.list_item_save_score_settings, this);
		mViewHolder = new ViewHolder(view);
		mProgressBehindTextColor = context.getResources().getColor(R.color.progress_behind);
		mProgressBeyondTextColor = context.getResources().getColor(R.color.progress_beyond);
		mProgressNormalTextColor = context.getResources().getColor(R.color.progress_normal);

		// text colours keyed by plan status
		mStatusColors = new HashMap<Integer, Integer>();
		mStatusColors.put(0,
				context.getResources().getColor(R.color.micro_title_color));
		mStatusColors.put(3,
				context.getResources().getColor(R.color.tv_green));
		mStatusColors.put(1,
				context.getResources().getColor(R.color.micro_title_color));

	}

	/**
	 * Status 3 gets green, and 0 and 1 get the title colour. Any other status, such as 2, misses
	 * the map and falls back to the same title colour.
	 */
	private int getStatusTextColor(int planStatus) {
		if (mStatusColors.containsKey(planStatus)) {
			return mStatusColors.get(planStatus);
		}
		return getContext().getResources().getColor(R.color.micro_title_color);
	}

	/**
	 * Values 1, 2 and 3 each set a text and its colour; any other value leaves the label's
	 * previous text and colour unchanged.
	 */
	private void showProgressStatus(int progressStatus) {
		switch (progressStatus) {
			case 1:
				mViewHolder.textViewProgress.setText(R.string.progress_normal);
				mViewHolder.textViewProgress.setTextColor(mProgressNormalTextColor);
				break;
			case 2:
				mViewHolder.textViewProgress.setText(R.string.progress_beyond);
				mViewHolder.textViewProgress.setTextColor(mProgressBeyondTextColor);
				break;
			case 3:
				mViewHolder.textViewProgress.setText(R.string.progress_behind);
				mViewHolder.textViewProgress.setTextColor(mProgressBehindTextColor);
				break;
		}
	}

	/**
	 * Only bfType 0 gives the fight name; every other value, including 1 or a negative one, gives
	 * the save-score name.
	 */
	private String getPlanTypeName(int planType) {
		return planType == 0 ? getContext().getString(R.string.fight) : getContext().getString(
				R.string.save_score);
	}

	/**
	 * The icon and plan are stored even when data is null, but then nothing is drawn and this call
	 * sets no listeners.
	 */
	public void bindData(int iconResourceId, SaveScorePlanDetailInfoV2 data) {
		mData = data;
		mIconResourceId = iconResourceId;
		if (mViewHolder == null || mData == null) {
			return;
		}
		// Each status has its own buttons: status 0 shows view detail and start, 1 shows view
		// detail and restart, and 3 shows view detail and repeat. Any other status hides all four.
		boolean enableViewDetail = mData.planStatus == 1
				|| mData.planStatus == 3
				|| mData.planStatus == 0;
		boolean enableStart = mData.planStatus == 0;
		boolean enableRestart = mData.planStatus == 1;
		boolean enableRepeat = mData.planStatus == 3;
		mViewHolder.actionButtonViewDetail.setVisibility(enableViewDetail ? VISIBLE : GONE);
		mViewHolder.actionButtonRestart.setVisibility(enableRestart ? VISIBLE : GONE);
		mViewHolder.actionButtonRepeat.setVisibility(enableRepeat ? VISIBLE : GONE);
		mViewHolder.actionButtonStart.setVisibility(enableStart ? VISIBLE : GONE);

		mViewHolder.imageViewIcon.setImageResource(mIconResourceId);
		mViewHolder.textViewTitle.setText(mData.planName);

		// Only status 1 shows the reminder switcher child and the date and progress details; all
		// other statuses flip to the status child and hide the details.
		switch (mData.planStatus) {
			case 1:
				mViewHolder.viewFlipperItemStatusContainer
						.setDisplayedChild(VIEW_INDEX_NOTIFICATION_SWITCHER);
				mViewHolder.linearLayoutDetailContainer.setVisibility(VISIBLE);
				mViewHolder.textViewDateRange.setText(String.format(FORMAT_DATE_RANGE,
						getPlanTypeName(mData.bfType), mData.formatStartDate(true),
						mData.formatEndDate(false)));
				mViewHolder.textViewCurrentDay.setText(String.format(FORMAT_PROGRESS,
						getPlanTypeName(mData.bfType), mData.openDate, mData.currentDateSeq));
				showProgressStatus(mData.progressStatus);
				break;
			case 0:
			case 3:
			default:
				mViewHolder.viewFlipperItemStatusContainer.setDisplayedChild(VIEW_INDEX_STATUS);
				mViewHolder.linearLayoutDetailContainer.setVisibility(GONE);
				break;
		}

		mViewHolder.textViewPlanStatus.setText(SaveScorePlanStatus.getStatusName(mData.planStatus));
		mViewHolder.textViewPlanStatus.setTextColor(getStatusTextColor(mData.planStatus));

		// The listener is detached while the switch is set from data, so binding does not fire
		// onCheckedChanged and send a reminder request.
		boolean checked = mData.isAlert == 1;
		setReminderCheckedState(checked, true);
		mViewHolder.switchButton.setOnCheckedChangeListener(this);
		mViewHolder.actionButtonViewDetail.setOnClickListener(this);
		mViewHolder.actionButtonStart.setOnClickListener(this);
		mViewHolder.actionButtonRestart.setOnClickListener(this);
		mViewHolder.actionButtonRepeat.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionButtonViewDetail:
				// A plan in status 0 is opened by planId with true; any other plan is opened by
				// userPlanId with false.
				if (mData.planStatus == 0) {
					ModuleManager.startSaveScorePlanDetailActivity(getContext(), mData.planId,
							mData.currentDateSeq, mData.planName + "详情", true);
				} else {
					ModuleManager.startSaveScorePlanDetailActivity(getContext(), mData.userPlanId,
							mData.currentDateSeq, mData.planName + "详情", false);
				}
				break;
			case R.id.actionButtonStart:
				// Open type 1 is sent with no confirmation; the success callback shows a welcome
				// toast and opens the module returned by the server.
				changePlanOpenType(1, new OnSuccessListener() {
					@Override
					public void onSuccess(int moduleType, int userPlanId, int dateSeq,
							String planName) {
						ToastUtil.showToastShort(getContext(), getContext().getString(
								R.string.save_score_plan_start_welcome_message));
						ModuleManager.gotoModule(getContext(), moduleType, userPlanId, dateSeq);
					}
				});
				break;
			// Repeat asks for confirmation first. The dialog is dismissed before the request with
			// open type 2 starts, and cancel only dismisses it.
			case R.id.actionButtonRepeat:
				MyDialog.showDg(getContext(), "提示", getContext()
						.getString(R.string.msg_confirm_repeat), "", "取消", "确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								MyDialog.dlgHomeWork.dismiss();
								changePlanOpenType(2,
										new OnSuccessListener() {
											@Override
											public void onSuccess(int moduleType, int userPlanId,
													int dateSeq, String planName) {
												ToastUtil
														.showToastShort(
																getContext(),
																getContext()
																		.getString(
																				R.string.save_score_plan_repeat_message));
												ModuleManager.gotoModule(getContext(), moduleType,
														userPlanId, dateSeq);
											}
										});

							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MyDialog.dlgHomeWork.dismiss();
							}
						});
				break;
			// Restart also confirms first and sends open type 3; its success path opens the module
			// without a toast.
			case R.id.actionButtonRestart:
				MyDialog.showDg(getContext(), "提示", getContext().getString(
						R.string.msg_confirm_restart), "", "取消", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						MyDialog.dlgHomeWork.dismiss();
						changePlanOpenType(3, new OnSuccessListener() {
							@Override
							public void onSuccess(int moduleType, int userPlanId, int dateSeq,
									String planName) {
								ModuleManager.gotoModule(getContext(), moduleType, userPlanId,
										dateSeq);
							}
						});

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyDialog.dlgHomeWork.dismiss();
					}
				});
				break;
		}
	}

	/**
	 * The new state is written to mData before the request, so updateReminderStatus can restore
	 * the opposite value if the call fails.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		mData.isAlert = checked ? 1 : 0;
		updateReminderStatus();
	}

	/**
	 * Blocks the screen with a progress dialog, sends the plan's planId and openType with the user
	 * token, and dismisses the dialog on every outcome. A response whose isSuccess is false only
	 * shows its error text: the listener is not called and no event is posted. On success the
	 * listener gets the server's module type, user plan id, day number and name, and then a
	 * SaveScorePlanStatusChangedEvent is posted to the default EventBus for its subscribers.
	 */
	private void changePlanOpenType(int openType, final OnSuccessListener listener) {
		final ProgressDialog dialog = ProgressDialog.show(getContext(), "",
				getContext().getString(R.string.processing_message));
		ServiceApi serviceApi = ServiceApi.getInstance();
		SaveScorePlanServiceContract serviceContract = serviceApi
				.getServiceContract(SaveScorePlanServiceContract.class);
		serviceContract.open(GloableParameters.userInfo.getToken(), mData.planId, openType,
				new Callback<SaveScoreDailyPlan>() {
					@Override
					public void success(SaveScoreDailyPlan response, Response response2) {
						dialog.dismiss();
						if (!response.isSuccess()) {
							Toast.makeText(getContext(), response.getErrorMessage(),
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (listener != null) {
							listener.onSuccess(response.result.moduleType, response.result.userPlanId,
									response.result.dateSeq, response.result.planName);
						}
						EventBus.getDefault().post(new SaveScorePlanStatusChangedEvent());
					}

					@Override
					public void failure(RetrofitError error) {
						dialog.dismiss();
						Toast.makeText(getContext(),
								ServiceApiErrorHandler.getUserFriendlyErrorMessage(error),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sends the userPlanId to changeRemind without the checked value. On a refused response or a
	 * network failure the switch is turned back: the user turns it on, so isAlert becomes 1; the
	 * call fails, and resetReminderCheckedState(false) turns the switch off and sets isAlert to 0.
	 */
	private void updateReminderStatus() {
		final ProgressDialog dialog = ProgressDialog.show(getContext(), "",
				getContext().getString(R.string.processing_message));
		ServiceApi serviceApi = ServiceApi.getInstance();
		SaveScorePlanServiceContract serviceContract = serviceApi
				.getServiceContract(SaveScorePlanServiceContract.class);
		serviceContract.changeRemind(GloableParameters.userInfo.getToken(),
				String.valueOf(mData.userPlanId), new Callback<ApiResponse>() {
					@Override
					public void success(ApiResponse response, Response response2) {
						dialog.dismiss();
						if (!response.isSuccess()) {
							Toast.makeText(getContext(), response.getErrorMessage(),
									Toast.LENGTH_SHORT).show();
							resetReminderCheckedState(mData.isAlert != 1);
							return;
						}
					}

					@Override
					public void failure(RetrofitError error) {
						dialog.dismiss();
						Toast.makeText(getContext(),
								ServiceApiErrorHandler.getUserFriendlyErrorMessage(error),
								Toast.LENGTH_SHORT).show();
						resetReminderCheckedState(mData.isAlert != 1);
					}
				});
	}

	/**
	 * With clearListener false the change still fires onCheckedChanged; with true it is silent.
	 * Either way this view is the listener afterwards.
	 */
	private void setReminderCheckedState(boolean checked, boolean clearListener) {
		if (clearListener) {
			mViewHolder.switchButton.setOnCheckedChangeListener(null);
		}
		mViewHolder.switchButton.setChecked(checked);
		mViewHolder.switchButton.setOnCheckedChangeListener(this);
	}

	/**
	 * Unlike setReminderCheckedState it also writes isAlert, and it always detaches the listener
	 * so the rollback does not start another request.
	 */
	private void resetReminderCheckedState(boolean checked) {
		mViewHolder.switchButton.setOnCheckedChangeListener(null);
		mViewHolder.switchButton.setChecked(checked);
		mData.isAlert = checked ? 1 : 0;
		mViewHolder.switchButton.setOnCheckedChangeListener(this);
	}

	/**
	 * Receives the fields of a successful open response; it is called before the status event is
	 * posted.
	 */
	private interface OnSuccessListener {
		public void onSuccess(int moduleType, int userPlanId, int dateSeq, String planName);
	}

	/**
	 * Looks up every child view once after inflation; an id missing from the layout leaves its
	 * field null.
	 */
	private class ViewHolder {
		public ImageView imageViewIcon;
		public TextView textViewTitle;
		public TextView textViewPlanStatus;
		public TextView textViewDateRange;
		public TextView textViewCurrentDay;
		public TextView textViewProgress;

		public TextView actionButtonViewDetail;
		public TextView actionButtonStart;
		public TextView actionButtonRepeat;
		public TextView actionButtonRestart;

		public ViewFlipper viewFlipperItemStatusContainer;

		public LinearLayout linearLayoutDetailContainer;

		public UISwitchButton switchButton;

		public ViewHolder(View view) {
			imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
			textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			textViewPlanStatus = (TextView) view.findViewById(R.id.textViewPlanStatus);
			textViewDateRange = (TextView) view.findViewById(R.id.textViewDateRange);
			textViewCurrentDay = (TextView) view.findViewById(R.id.textViewCurrentDay);
			textViewProgress = (TextView) view.findViewById(R.id.textViewProgress);

			actionButtonViewDetail = (TextView) view.findViewById(R.id.actionButtonViewDetail);
			actionButtonStart = (TextView) view.findViewById(R.id.actionButtonStart);
			actionButtonRepeat = (TextView) view.findViewById(R.id.actionButtonRepeat);
			actionButtonRestart = (TextView) view.findViewById(R.id.actionButtonRestart);

			viewFlipperItemStatusContainer = (ViewFlipper) view
					.findViewById(R.id.viewFlipperItemStatusContainer);

			linearLayoutDetailContainer = (LinearLayout) view
					.findViewById(R.id.linearLayoutDetailContainer);

			switchButton = (UISwitchButton) view.findViewById(R.id.switchButton);
		}
	}
}
