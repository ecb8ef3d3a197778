/*
 * Shows one order's detail screen, with its date, status, one row per line item carrying
 * refund-related buttons, and a paid total, and it runs the refund actions those buttons trigger.
 * fillData takes the order and its items from the fragment arguments and hands them to bindData,
 * which rebuilds the rows and sets each button's visibility from the item's refundStatus. Clicks
 * come back through onClick, which reads the item from the view tag and routes by product type to
 * a Retrofit check, a FullTimeCourseOrderHandler, or Volley POST requests. After a successful
 * action, or when a ReloadOrderDetailInfo event arrives on EventBus, reloadOrderInfo fetches the
 * order again and rebinds it, replacing mOrderInfo and mOrderList, which every handler reads.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.CheckRefundApiResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderInfo;
import com.alnoria.toefl.entity.OrderList;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.entity.ProductName;
import com.alnoria.toefl.entity.RefundStatusId;
import com.alnoria.toefl.event.ReloadOrderDetailInfo;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.listener.OnGetOrderInfoListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.listener.OnSuccessListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.OnlineTestHandler;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.PurchaseClauseActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.FullTimeCourseOrderHandler;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaveScoresRefundFragment extends SaveScoresFragment implements
		View.OnClickListener {
	/**
	 * Argument keys; fillData reads the same literal strings, so the constants and those literals
	 * must stay equal.
	 */
	public static final String ORDERINFO = "ORDERINFO";
	public static final String DATA = "DATA";

	private TextView orderDate;
	private TextView clause;
	private LinearLayout detailList;
	private TextView orderState;
	private TextView totalTextView;
	/**
	 * Formats orderDate, which bindData parses as epoch milliseconds, as year-month-day in the
	 * device's default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int sp12;
	/**
	 * Starts as an empty array so the field is not null before fillData runs; it is replaced
	 * together with mOrderInfo on every reload.
	 */
	private OrderList[] mOrderList = new OrderList[0];
	/**
	 * Current order header; every click handler reads orderNum and productTypeId from it, so
	 * fillData must run before any click.
	 */
	private OrderInfo mOrderInfo;

	@Override
	public String getTitle() {
		return "订单详情";
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fm_savescores_refund, container,
				false);
		this.orderDate = ((TextView) view.findViewById(R.id.orderDate));
		this.clause = ((TextView) view.findViewById(R.id.clause));
		this.orderState = ((TextView) view.findViewById(R.id.orderState));
		this.totalTextView = ((TextView) view.findViewById(R.id.total));
		this.detailList = ((LinearLayout) view.findViewById(R.id.detailList));
		this.sp12 = CcUtils.sp2px(getActivity(), 12.0F);

		// Registration lets onEvent receive ReloadOrderDetailInfo posts; it is paired with
		// unregister in onDestroy so the bus does not keep delivering to a destroyed fragment.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initViewListener() {
		this.clause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mOrderInfo is read at click time, so after a reload the link carries the
				// refreshed order number.
				String url = Constant.agreementOrder_url + "?orderNum="
						+ mOrderInfo.orderNum;
				startActivity(new Intent(getActivity(),
						PurchaseClauseActivity.class).putExtra("URL", url));
			}
		});
	}

	/**
	 * Entry point for the first display; it must run after initView, because bindData writes to
	 * the views found there.
	 */
	public void fillData() {
		Bundle bundle = getArguments();
		// Both keys must be present; a missing ORDERINFO leaves mOrderInfo null, and bindData then
		// throws when it reads info.orderDate.
		mOrderInfo = ((OrderInfo) bundle.getSerializable("ORDERINFO"));
		mOrderList = ((OrderList[]) bundle.getSerializable("DATA"));
		bindData(mOrderInfo, mOrderList);
	}

	private void bindData(OrderInfo info, OrderList[] data) {
		// Clearing first lets bindData be called again on reload without duplicating rows.
		detailList.removeAllViews();

		// orderDate must be a numeric string; parseLong throws NumberFormatException otherwise.
		orderDate.setText(dateFormat.format(new Date(Long
				.parseLong(info.orderDate))));

		BigDecimal refundTotal = BigDecimal.ZERO;
		orderState.setText(info.orderStatusName);

		// An empty array adds no rows, but the date, status and total are still shown.
		for (OrderList itemType : data) {
			View itemView = View.inflate(getActivity(),
					R.layout.fm_savescores_refunditem, null);
			TextView itemName = (TextView) itemView
					.findViewById(R.id.itemName);
			TextView itemAmount = (TextView) itemView
					.findViewById(R.id.itemAmount);
			TextView refundButton = (TextView) itemView
					.findViewById(R.id.textViewRefund);
			TextView cancelRefundButton = (TextView) itemView
					.findViewById(R.id.textViewCancelRefund);
			TextView onlineTestResult = (TextView) itemView
					.findViewById(R.id.textViewOnlineTestResult);

			TextView continuteTest = (TextView) itemView
					.findViewById(R.id.textViewContinueTest);

			TextView textViewRefundStatus = (TextView) itemView
					.findViewById(R.id.textViewRefundStatus);

			TextView textViewActualRefundAmount = (TextView) itemView
					.findViewById(R.id.textViewActualRefundAmount);

			String productName = ProductName.getDisplayProductName(
					itemType.productName, this.mOrderInfo.productTypeId);
			itemName.setText(productName);
			itemAmount.setText(CurrencyUtils.formatCurrency(itemType.price));

			// Visibility depends only on refundStatus and gives this table: 0 shows only Refund; 1
			// shows test result and the refunded amount; 2 or 3 show test result, Cancel Refund
			// and the status label; 4 or 7 show test result and the status label; 5 shows Refund,
			// test result and the status label; 6 shows only Continue Test. Any other value hides
			// all of them.
			onlineTestResult
					.setVisibility(allowShowOnlineTestResultButton(itemType.refundStatus) ? View.VISIBLE
							: View.GONE);
			refundButton
					.setVisibility(allowShowRefundButton(itemType.refundStatus) ? View.VISIBLE
							: View.GONE);
			cancelRefundButton
					.setVisibility(allowShowCancelRefundButton(itemType.refundStatus) ? View.VISIBLE
							: View.GONE);
			continuteTest
					.setVisibility(allowShowContinueTestButton(itemType.refundStatus) ? View.VISIBLE
							: View.GONE);

			boolean showRefundStatus = allowShowRefundStatus(itemType.refundStatus);
			textViewRefundStatus.setVisibility(showRefundStatus ? View.VISIBLE
					: View.GONE);
			if (showRefundStatus) {
				textViewRefundStatus.setText(RefundStatusId
						.getRefundStatusName(itemType.refundStatus));
			}

			boolean showActualRefundAmount = allowShowActualRefundAmount(itemType.refundStatus);
			textViewActualRefundAmount
					.setVisibility(showActualRefundAmount ? View.VISIBLE
							: View.GONE);
			if (showActualRefundAmount) {
				textViewActualRefundAmount.setText("已退款, 退款金额"
						+ CurrencyUtils.formatCurrency(itemType.refund));
			}

			// The row item travels in each button's tag and onClick casts it back, so every button
			// handled there needs both a tag and this listener.
			refundButton.setTag(itemType);
			cancelRefundButton.setTag(itemType);
			onlineTestResult.setTag(itemType);
			continuteTest.setTag(itemType);

			refundButton.setOnClickListener(this);
			cancelRefundButton.setOnClickListener(this);
			onlineTestResult.setOnClickListener(this);
			continuteTest.setOnClickListener(this);

			detailList.addView(itemView);
		}

		String totalAmount = "";
		// The refund prefix is added only when refundTotal exceeds zero, and the paid figure
		// subtracts refundTotal from actualAmount; BigDecimal keeps that subtraction exact.
		if (CurrencyUtils.isGreaterThan(refundTotal, BigDecimal.ZERO)) {
			totalAmount += "退款金额" + ":"
					+ CurrencyUtils.formatCurrency(refundTotal)
					+ "       ";
		}
		totalAmount += "实付" + ":"
				+ CurrencyUtils.formatCurrency(info.actualAmount.subtract(refundTotal));

		totalTextView.setText(totalAmount);
	}

	public void onClick(View view) {
		// Views without a tag are ignored, so only the four row buttons are handled here.
		if (view.getTag() == null) {
			return;
		}

		final OrderList refundData = (OrderList) view.getTag();

		// Cached for every tagged click before branching, so each of the four actions starts with
		// this order number and item id recorded in OnlineTestHandler.
		OnlineTestHandler.getInstance(getActivity()).cacheRefundInfo(
				mOrderInfo.orderNum, refundData.id);

		switch (view.getId()) {
		case R.id.textViewRefund:
			refund(refundData);
			break;
		case R.id.textViewCancelRefund:
			// Cancelling asks for confirmation first; both buttons dismiss the dialog, and only
			// the confirm button calls cancelRefund.
			DialogHelper.showMessageDialog(getActivity(), "",
					getString(R.string.msg_confirm_cancel_refund),
					new DialogButton[] {
							new DialogButton("取消",
									new OnDialogButtonClickListener() {

										@Override
										public void onClick(Dialog dlg) {
											dlg.dismiss();
										}
									}),
							new DialogButton("确定",
									new OnDialogButtonClickListener() {

										@Override
										public void onClick(Dialog dlg) {
											dlg.dismiss();
											cancelRefund(refundData);
										}
									}) });
			break;
		case R.id.textViewOnlineTestResult:
			ModuleManager.startOnlineTestResultActivity(getActivity(),
					refundData.category, refundData.orderDetailNum,
					refundData.refundStatus);
			break;
		case R.id.textViewContinueTest:
			// When the online test starts successfully, the host activity is finished and this
			// screen closes.
			ModuleManager.startToOnlineTest(getActivity(), refundData.category,
					refundData.orderDetailNum, new OnSuccessListener() {

						@Override
						public void onSuccess() {
							finishAttachedActivity();
						}

					});
			break;
		}
	}

	/**
	 * Guards against a detached fragment, whose activity is null, and against finishing an
	 * activity that is already finishing.
	 */
	private void finishAttachedActivity() {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	private void refund(final OrderList refundData) {
		// Routes by product type: 2, 22 and 23 go through the save-score server check, 27 and 28
		// through FullTimeCourseOrderHandler, and every other type, for example 1, through the
		// Volley checkRefund request.
		switch (mOrderInfo.productTypeId) {
		case 2:
		case 22:
		case 23:
			refundForSaveScoreTeachingProduct(refundData);
			break;
		case 27:
		case 28:
			refundForFullTimeCourseProduct(refundData);
			break;
		default:
			checkRefund(refundData);
			break;
		}
	}

	/**
	 * Asks the server whether this item may be refunded, then applies local category and status
	 * rules before any test or refund step.
	 */
	private void refundForSaveScoreTeachingProduct(final OrderList refundData) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		ServiceApi
				.getInstance()
				.getServiceContract(SaveScorePlanServiceContract.class)
				.checkRefund(GloableParameters.userInfo.getToken(),
						mOrderInfo.orderNum, refundData.id,
						new Callback<CheckRefundApiResponse>() {

							@Override
							public void success(CheckRefundApiResponse result,
									Response response) {
								dlg.dismiss();

								// A failed check shows the server message and skips all of the
								// local rules below.
								if (!result.isSuccess()) {
									DialogHelper.showMessageDialog(
											getActivity(), result.message);
									return;
								}

								// 写作还未测评的话，先提示去测评
								if (refundData.category == 27
										&& refundData.refundStatus == 0) {
									DialogHelper
											.showMessageDialog(
													getActivity(),
													"请先通过测评后再申请退款。由于写作不能在app端测评，请到vip-youngweb端进行测评。");
									return;
								}

								// 如果是听力的话，判断听写部分是否有完成。
								if (refundData.category == 25
										&& refundData.refundStatus != 5) {
									DialogHelper
											.showMessageDialog(
													getActivity(),
													"请先通过测评后再申请退款。由于听力中的听写部分不能在app端测评，请到vip-youngweb端进行测评。");
									return;
								}

								// Reached only after the category gates above: category 27 with
								// status 0, and category 25 with any status other than 5, stop
								// earlier with a message. Status 0 then caches the item, opens the
								// test notice and closes this screen; status 5 goes straight to
								// the refund application; any other status does nothing more.
								// Example: category 25 with status 0 stops at the listening
								// message and never reaches the notice.
								if (refundData.refundStatus == 0) {
									OnlineTestHandler
											.getInstance(getActivity())
											.cacheRefundInfo(
													mOrderInfo.orderNum,
													refundData.id);
									ModuleManager
											.startOnlineTestNoticeActivity(
													getActivity(),
													mOrderInfo.orderNum,
													refundData);
									finishAttachedActivity();
								} else if (refundData.refundStatus == 5) {
									refundApplyForSaveScoreTeaching(refundData);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								dlg.dismiss();
								DialogHelper
										.showMessageDialog(
												getActivity(),
												ServiceApiErrorHandler
														.getUserFriendlyErrorMessage(error));
							}
						});
	}

	/**
	 * Called only for status-5 items. On success, confirming the dialog reloads the order so the
	 * row shows its new refundStatus.
	 */
	private void refundApplyForSaveScoreTeaching(final OrderList refundData) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		OnlineTestHandler.getInstance(getActivity())
				.refundApplyForSaveScoreTeachingOrder(
						GloableParameters.userInfo.getToken(),
						refundData.category, refundData.orderDetailNum,
						new OnOperationCompletedListener<Context, ApiResponse>() {

							@Override
							public void onOperationCompleted(Context caller,
									boolean success, ApiResponse result,
									String errorMessage) {
								dlg.dismiss();

								if (!success) {
									DialogHelper.showMessageDialog(
											getActivity(), errorMessage);
									return;
								}

								DialogHelper.showMessageDialog(getActivity(),
										"",
										getString(R.string.msg_refund_success),
										new DialogButton[] { new DialogButton(
												getString(R.string.confirm),
												new OnDialogButtonClickListener() {

													@Override
													public void onClick(
															Dialog confirmDlg) {
														confirmDlg.dismiss();
														reloadOrderInfo();
													}
												}) });
							}
						});
	}

	private void refundForFullTimeCourseProduct(final OrderList refundData) {
		// Looks up the handler registered for this product type as a FullTimeCourseOrderHandler;
		// null means no such handler, so a toast is shown and neither a request nor a progress
		// dialog is started.
		FullTimeCourseOrderHandler orderHandler = OrderManager
				.getInstance(getActivity()).getOrderHandler(
						mOrderInfo.productTypeId,
						FullTimeCourseOrderHandler.class);

		if (orderHandler == null) {
			ToastUtil.show(getActivity(), "不支持的产品类型: "
					+ mOrderInfo.productTypeId);
			return;
		}

		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		orderHandler.refund(mOrderInfo.orderNum, refundData.orderDetailNum,
				new OnOperationCompletedListener<OrderHandler, ApiResponse>() {

					@Override
					public void onOperationCompleted(OrderHandler caller,
							boolean success, ApiResponse result,
							String errorMessage) {
						dlg.dismiss();

						if (!success) {
							DialogHelper.showMessageDialog(getActivity(), "提示",
									errorMessage);
							return;
						}

						DialogHelper.showMessageDialog(getActivity(), "提示",
								result.message);

						// The reload starts right after the message dialog is shown, without
						// waiting for the user to close it, unlike the save-score path.
						reloadOrderInfo();
					}
				});
	}

	private boolean allowShowRefundButton(int refundStatus) {
		return (refundStatus == 0 || refundStatus == 5);
	}

	private boolean allowShowOnlineTestResultButton(int refundStatus) {
		return refundStatus == 1 || refundStatus == 2 || refundStatus == 3
				|| refundStatus == 4 || refundStatus == 5 || refundStatus == 7;
	}

	private boolean allowShowContinueTestButton(int refundStatus) {
		return refundStatus == 6;
	}

	private boolean allowShowCancelRefundButton(int refundStatus) {
		return (refundStatus == 2 || refundStatus == 3);
	}

	private boolean allowShowActualRefundAmount(int refundStatus) {
		return refundStatus == 1;
	}

	private boolean allowShowRefundStatus(int refundStatus) {
		return refundStatus == 2 || refundStatus == 3 || refundStatus == 4
				|| refundStatus == 5 || refundStatus == 7;
	}

	/**
	 * Volley path for the remaining product types: posts token, orderNum and the item id as
	 * detailId. Status 0 shows a dialog whose callback calls refundApply; any other status shows
	 * the server message with a plain dismiss.
	 */
	private void checkRefund(final OrderList refundData) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", GloableParameters.userInfo.getToken());
		args.put("orderNum", mOrderInfo.orderNum);
		args.put("detailId", String.valueOf(refundData.id));
		NormalPostRequest request = new NormalPostRequest(Constant.checkRefund,
				args, new com.android.volley.Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Dismissed before the attached check, so the early return below never
						// leaves the progress dialog open.
						dlg.dismiss();
						Gson gson = new Gson();
						Result result = gson.fromJson(response.toString(),
								Result.class);
						// Once the fragment is detached, getActivity is null and the result is
						// dropped without any dialog.
						if (getActivity() == null) {
							return;
						}
						if (result.status == 0) {
							MyDialog.showBackDialog(getActivity(),
									result.message, new CallBackInterfaceZdy() {
										@Override
										public Object callBack(Object... objs) {
											// 申请退款就是调用接口
											refundApply(refundData);
											return null;
										}
									});
						} else {
							MyDialog.showTopicLocked(getActivity(),
									result.message, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MyDialog.dlgHomeWork.dismiss();
										}
									});
						}

					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dlg.dismiss();
						if (getActivity() == null) {
							return;
						}
						ToastUtil.show(getActivity(), "当前无网络或者网络不给力，请检查网络或稍候再试");
					}
				});
		// Sent on the requestQueue field; Volley delivers both listeners on the main thread, where
		// they update the UI.
		requestQueue.add(request);
	}

	/**
	 * Shared shape of the checkRefund, refundApply and delRefund replies; Gson fills status and
	 * message by matching JSON key names.
	 */
	class Result {
		int status;
		String message;
	}

	private void refundApply(final OrderList refundData) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", GloableParameters.userInfo.getToken());
		args.put("orderNum", mOrderInfo.orderNum);
		args.put("detailId", String.valueOf(refundData.id));
		NormalPostRequest request = new NormalPostRequest(Constant.refundApply,
				args, new com.android.volley.Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dlg.dismiss();
						Gson gson = new Gson();
						Result result = gson.fromJson(response.toString(),
								Result.class);
						if (getActivity() == null) {
							return;
						}
						// Only status 0 reloads the order, and only after the user dismisses the
						// dialog; 1 and any other status just show the message.
						switch (result.status) {
						case 0:
							MyDialog.showTopicLocked(getActivity(),
									result.message, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MyDialog.dlgHomeWork.dismiss();
											reloadOrderInfo();
										}
									});
							break;
						case 1:
						default:
							MyDialog.showTopicLocked(getActivity(),
									result.message, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MyDialog.dlgHomeWork.dismiss();
										}
									});
						}

					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dlg.dismiss();
						if (getActivity() != null) {
							ToastUtil.show(getActivity(), "当前无网络或者网络不给力，请检查网络或稍候再试");
						}
					}
				});
		requestQueue.add(request);
	}

	/**
	 * Posts the same three fields as checkRefund, but to delRefund. Only status 0 shows a message
	 * and reloads; any other status closes the progress dialog and shows nothing.
	 */
	private void cancelRefund(final OrderList refundData) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", GloableParameters.userInfo.getToken());
		args.put("orderNum", mOrderInfo.orderNum);
		args.put("detailId", String.valueOf(refundData.id));
		NormalPostRequest request = new NormalPostRequest(Constant.delRefund,
				args, new com.android.volley.Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dlg.dismiss();
						Gson gson = new Gson();
						Result result = gson.fromJson(response.toString(),
								Result.class);
						if (getActivity() == null) {
							return;
						}
						if (result.status == 0) {
							MyDialog.showTopicLocked(getActivity(),
									result.message, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MyDialog.dlgHomeWork.dismiss();
											reloadOrderInfo();
										}
									});
						}

					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dlg.dismiss();
						ToastUtil.show(getActivity(), "当前无网络或者网络不给力，请检查网络或稍候再试");
					}
				});
		requestQueue.add(request);
	}

	/**
	 * EventBus calls this for each posted ReloadOrderDetailInfo, because this EventBus version
	 * finds handlers by the onEvent method name.
	 */
	public void onEvent(ReloadOrderDetailInfo event) {
		reloadOrderInfo();
	}

	private void reloadOrderInfo() {
		// Network callbacks can arrive after the fragment is removed; without this check
		// getActivity would be null when the progress dialog is created.
		if (!isAdded()) {
			return;
		}

		reloadOrderInfo(mOrderInfo.productTypeId, mOrderInfo.orderNum,
				new OnGetOrderInfoListener() {

					@Override
					public void onGetOrderInfo(OrderResult result) {
						// Both fields are replaced before rebinding, so later clicks and the
						// clause link use the refreshed order.
						mOrderInfo = result.orderInfo;
						mOrderList = result.list;
						bindData(mOrderInfo, mOrderList);
					}
				});
	}

	private void reloadOrderInfo(int productTypeId, String orderNum,
			OnGetOrderInfoListener callback) {
		// Product type 1 uses the Volley order-detail endpoint; every other type, including 2, 22,
		// 23, 27 and 28, uses the save-score Retrofit call.
		switch (productTypeId) {
		case 1:
			getOrderInfoForBeforeExam(orderNum, callback);
			break;
		default:
			getOrderInfoForSaveScoreProducts(orderNum, callback);
			break;
		}
	}

	// 考前押题。
	private void getOrderInfoForBeforeExam(String orderNum,
			final OnGetOrderInfoListener callback) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GloableParameters.userInfo.getToken());
		// This endpoint takes the order number under the key id rather than orderNum.
		params.put("id", orderNum);
		NormalPostRequest request = new NormalPostRequest(
				Constant.orderDetail_url, params,
				new com.android.volley.Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dlg.dismiss();

						Gson gson = new Gson();
						OrderDetailResult result = gson.fromJson(
								response.toString(), OrderDetailResult.class);

						// On a failed result the callback is not called, so the screen keeps the
						// data it already shows.
						if (!result.isSuccess()) {
							ToastUtil.show(getActivity(),
									result.getErrorMessage());
							return;
						}

						callback.onGetOrderInfo(result.result);
					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dlg.dismiss();
						ToastUtil.show(getActivity(),
								"当前无网络或者网络不给力，请检查网络或稍候再试");
					}
				});
		requestQueue.add(request);
	}

	private void getOrderInfoForSaveScoreProducts(String orderNum,
			final OnGetOrderInfoListener callback) {
		final ProgressDialog dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.processing_message));
		// Retrofit delivers either failure or success to this Callback, and each of them closes
		// the progress dialog before doing anything else.
		ServiceApi
				.getInstance()
				.getServiceContract(SaveScorePlanServiceContract.class)
				.getOrderDeblockByOrderNum(
						GloableParameters.userInfo.getToken(), orderNum,
						new Callback<OrderDetailResult>() {

							@Override
							public void failure(RetrofitError error) {
								dlg.dismiss();

								ToastUtil
										.show(getActivity(),
												ServiceApiErrorHandler
														.getUserFriendlyErrorMessage(error));
							}

							@Override
							public void success(OrderDetailResult result,
									Response response) {
								dlg.dismiss();

								// As in the Volley branch, a failed result shows a toast and skips
								// the callback, leaving mOrderInfo and the rows unchanged.
								if (!result.isSuccess()) {
									ToastUtil.show(getActivity(),
											result.getErrorMessage());
									return;
								}

								callback.onGetOrderInfo(result.result);
							}
						});
	}
}
