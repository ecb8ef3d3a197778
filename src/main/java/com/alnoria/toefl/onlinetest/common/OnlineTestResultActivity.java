/*
 * Shows the result of an online test and offers either a refund or a way back to the order list.
 * handleIntent reads the type id, order detail number and refund status from the intent. loadData
 * picks a result fragment by type id (24 Speak, 25 Listen, 26 Read, 27 Write) and puts it into the
 * placeholder with those arguments. The public methods updatePassStatus, setActionBarTitle,
 * scrollToTop and switchTo*View change the shared views, and updatePassStatus decides whether the
 * bottom bar offers a refund. A refund runs through OnlineTestHandler using its cached refund
 * order number and detail id. On success it posts ReloadOrderDetailInfo and finishes.
 */
package com.alnoria.toefl.onlinetest.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.event.ReloadOrderDetailInfo;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.fragment.ListenResultFragment;
import com.alnoria.toefl.onlinetest.common.fragment.OnlineTestResultBaseFragment;
import com.alnoria.toefl.onlinetest.common.fragment.ReadResultFragment;
import com.alnoria.toefl.onlinetest.common.fragment.SpeakResultFragment;
import com.alnoria.toefl.onlinetest.common.fragment.WriteResultFragment;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

public class OnlineTestResultActivity extends BaseActivity {

    /**
     * Intent extra keys; the type id and order detail number keys are reused as fragment argument
     * keys in loadData.
     */
    public static final String ARG_ONLINE_TEST_TYPE_ID = "arg_online_test_type_id";
    public static final String ARG_ORDER_DETAIL_NUMBER = "arg_order_detail_number";
    public static final String ARG_REFUND_STATUS = "arg_refund_status";

    public static final String TAG = OnlineTestResultActivity.class.getSimpleName();

    /**
     * Protected so subclasses can reach the views, the intent values and the updateBanner and
     * initializeBottomBarAction hooks.
     */
    protected ViewHolder mViewHolder;

    protected int mOnlineTestTypeId = -1;
    protected String mOrderDetailNumber;
    /**
     * Stays -1 when the intent carries no refund status, which updatePassStatus treats as "no
     * refund yet".
     */
    protected int mRefundStatusId = -1;

    protected void loadViewLayout() {
        setContentView(R.layout.activity_online_test_result);
    }

    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    protected void setListener() {
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Retry reloads through the fragment in the placeholder; when no fragment is there, for
        // example when the type id matched no case, nothing happens, and the cast requires an
        // OnlineTestResultBaseFragment.
        mViewHolder.dataContainerViewOnlineTestResult.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.onlineTestResultFragmentPlaceholder);
                if (f == null) {
                    return;
                }

                OnlineTestResultBaseFragment fragment = (OnlineTestResultBaseFragment) f;
                fragment.loadData();
            }
        });
    }

    protected void init() {
        // The fixed title is set before the fragment loads; the public setActionBarTitle can
        // change it later.
        setActionBarTitle("测评结果");

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the newest extras before handleIntent rebuilds
        // the fragment.
        setIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        mOnlineTestTypeId = intent.getIntExtra(ARG_ONLINE_TEST_TYPE_ID, -1);
        mOrderDetailNumber = intent.getStringExtra(ARG_ORDER_DETAIL_NUMBER);
        // Read before loadData, so it is already set if updatePassStatus is called later.
        mRefundStatusId = intent.getIntExtra(ARG_REFUND_STATUS, -1);

        loadData();
    }

    public void updatePassStatus(boolean passed) {
        // For example, passed=true with status -1 allows a refund, passed=true with status 3 does
        // not, and passed=false with status 5 does.
        boolean allowRefundAction = passed;
        // 已有退款状态时，仅状态 5 允许再次退款
        if (mRefundStatusId != -1) {
            allowRefundAction = mRefundStatusId == 5;
        }

        // The banner uses the raw pass result, while the bottom bar uses the refund permission
        // derived from it.
        updateBanner(passed);
        initializeBottomBarAction(allowRefundAction);
    }

    private void loadData() {
        Fragment fragment = null;
        // The fragment receives only the type id and order detail number; the refund status stays
        // in this activity.
        Bundle argument = new Bundle();
        argument.putInt(ARG_ONLINE_TEST_TYPE_ID, mOnlineTestTypeId);
        argument.putString(ARG_ORDER_DETAIL_NUMBER, mOrderDetailNumber);
        // Any type id other than 24 to 27, including -1, leaves fragment null, so the placeholder
        // keeps whatever it already showed.
        switch (mOnlineTestTypeId) {
            case 24:
                fragment = SpeakResultFragment.newInstance(argument);
                break;

            case 25:
                fragment = ListenResultFragment.newInstance(argument);
                break;

            case 26:
                fragment = ReadResultFragment.newInstance(argument);
                break;

            case 27:
                fragment = WriteResultFragment.newInstance(argument);
                break;
        }

        if (fragment != null) {
            // replace swaps out any fragment placed by an earlier intent, so only one result
            // fragment is hosted at a time.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.onlineTestResultFragmentPlaceholder, fragment).commit();
        }
    }

    /**
     * 重置alerbar显示的文字
     */
    public void setActionBarTitle(String title) {
        // A null title is ignored; unlike the other view methods this one has no guard for
        // mViewHolder and relies on findView having run.
        if (title == null) {
            return;
        }

        mViewHolder.title.setText(title);
    }

    /**
     * 更新底部栏显示
     *
     * @param allowRefundAction 是否可以退款
     */
    protected void initializeBottomBarAction(final boolean allowRefundAction) {
        // The label and the click action both follow allowRefundAction, and each call installs a
        // new listener that replaces the previous one.
        String actionStr = allowRefundAction ? "申请退款" : "返回订单列表";
        mViewHolder.textViewOnlineTestAction.setText(actionStr);
        mViewHolder.textViewOnlineTestAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowRefundAction) {
                    // A refund needs a second confirmation, and only the confirm button starts
                    // refund().
                    DialogHelper.showConfirmDialog(OnlineTestResultActivity.this, getString(R.string.dialog_title_info),
                            getString(R.string.msg_confirm_refund), new OnDialogButtonClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();

                                    refund();
                                }
                            });
                } else {
                    // The result screen closes first, then the order list opens.
                    finish();
                    ModuleManager.startSaveScoreOrderListActivity(OnlineTestResultActivity.this);
                }
            }
        });
    }

    private void refund() {
        // A blocking progress dialog that the completion listener dismisses on both success and
        // failure.
        final ProgressDialog mProgressDialog = ProgressDialog.show(this, "", getString(R.string.processing_message));
        // Passing this activity makes it the handler's stored context, so the handler's getContext
        // returns this activity while the refund runs.
        OnlineTestHandler handler = OnlineTestHandler.getInstance(OnlineTestResultActivity.this);
        // The refund number and order id come from the handler's cache; if nothing was cached they
        // are "" and -1.
        handler.checkThenRefundForSaveScoreTeachingOrder(GloableParameters.userInfo.getToken(),
                mOnlineTestTypeId, handler.refundOrderNumber, mOrderDetailNumber, handler.refundOrderDetailId, new OnOperationCompletedListener<Context, ApiResponse>() {
                    @Override
                    public void onOperationCompleted(Context sender, boolean success, ApiResponse response, String message) {
                        mProgressDialog.dismiss();
                        if (!success) {
                            // Failures show the message from the handler: the server's error or a
                            // friendly network error.
                            DialogHelper.showMessageDialog(OnlineTestResultActivity.this, message);
                        } else {
                            DialogHelper.showMessageDialog(OnlineTestResultActivity.this,
                                    "", getString(R.string.msg_refund_success), new DialogButton[]{
                                            new DialogButton("确定", new OnDialogButtonClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog) {
                                                    // Posts the reload event with this order detail
                                                    // number, so subscribers can refresh that order,
                                                    // before the screen closes.
                                                    EventBus.getDefault().post(new ReloadOrderDetailInfo(mOrderDetailNumber));
                                                    finish();
                                                }
                                            })
                                    });
                        }
                    }
                });
    }


    public void scrollToTop() {
        if (mViewHolder == null) {
            return;
        }

        // Scrolls the result container back to its top-left corner; this does nothing before
        // findView.
        mViewHolder.scrollViewOnlineTestResultContainer.scrollTo(0, 0);
    }

    public void switchToBusyView() {
        if (mViewHolder == null) {
            return;
        }

        // Every switchTo method returns early before findView has created the holder.
        mViewHolder.dataContainerViewOnlineTestResult.switchToBusyView();
    }

    public void switchToDataView() {
        if (mViewHolder == null) {
            return;
        }
        // Child 0 of the flipper holds the results and child 1 the empty state; both states are
        // shown through the container's data view.
        mViewHolder.viewFlipperOnlineTestResultContainer.setDisplayedChild(0);
        mViewHolder.dataContainerViewOnlineTestResult.switchToDataView();
    }

    public void switchToRetryView() {
        if (mViewHolder == null) {
            return;
        }

        mViewHolder.dataContainerViewOnlineTestResult.switchToRetryView();
    }

    public void switchToEmptyView() {
        if (mViewHolder == null) {
            return;
        }

        // The empty state is a flipper page inside the data view, not a separate state of the
        // DataContainerView.
        mViewHolder.viewFlipperOnlineTestResultContainer.setDisplayedChild(1);
        mViewHolder.dataContainerViewOnlineTestResult.switchToDataView();
    }

    /**
     * An empty hook here; subclasses can override it to change the banner for the pass result.
     */
    protected void updateBanner(boolean passed) {
    }

    /**
     * view持有类
     */
    private class ViewHolder {
        public TextView title;
        public TextView textViewOnlineTestAction;
        public ImageView back;
        public ImageView imageViewBanner;
        public DataContainerView dataContainerViewOnlineTestResult;
        public ScrollView scrollViewOnlineTestResultContainer;
        public ViewFlipper viewFlipperOnlineTestResultContainer;
        public RelativeLayout bottomBar;

        /**
         * Caches the views by id from the activity's content view, so it must run after
         * setContentView.
         */
        public ViewHolder(Activity activity) {
            title = (TextView) activity.findViewById(R.id.title);
            textViewOnlineTestAction = (TextView) activity.findViewById(R.id.textViewOnlineTestAction);
            back = (ImageView) activity.findViewById(R.id.back);
            imageViewBanner = (ImageView) activity.findViewById(R.id.imageViewBanner);
            dataContainerViewOnlineTestResult = (DataContainerView) activity.findViewById(R.id
                    .dataContainerViewOnlineTestResult);
            scrollViewOnlineTestResultContainer = (ScrollView) activity.findViewById(R.id
                    .scrollViewOnlineTestResultContainer);
            viewFlipperOnlineTestResultContainer = (ViewFlipper) activity.findViewById(R.id
                    .viewFlipperOnlineTestResultContainer);
            bottomBar = (RelativeLayout) activity.findViewById(R.id.bottomBar);
        }
    }

}
