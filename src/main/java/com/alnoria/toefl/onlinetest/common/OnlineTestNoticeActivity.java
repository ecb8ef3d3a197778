/*
 * Shows the notice page for one online test type before the test starts, and lets the user confirm
 * and start it. handleIntent reads the test type id and order detail number from the intent, sets
 * the title and calls loadData. loadData fetches the notice with getNotice, reads the raw response
 * body into one string and shows it in a WebView. A DataContainerView in the layout switches
 * between busy, retry and data states: it goes busy when loading starts, to retry on any failure,
 * and to data once the WebView finishes the page. The start button asks for confirmation and hands
 * off to ModuleManager.startToOnlineTest. The activity is registered on EventBus from layout
 * loading until destroy, and a ListenCloseEntity event closes it.
 */
package com.alnoria.toefl.onlinetest.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.entity.OnlineTestTypeId;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.listener.OnSuccessListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlineTestNoticeActivity extends BaseActivity {

    /**
     * Intent extra keys read in handleIntent; the caller must put the type id as an int and the
     * order detail number as a String.
     */
    public static final String ARG_ONLINE_TEST_TYPE_ID = "arg_online_test_type_id";
    public static final String ARG_ORDER_DETAIL_NUMBER = "arg_order_detail_number";
    public static final String TAG = OnlineTestNoticeActivity.class.getSimpleName();

    private ViewHolder mViewHolder;

    /**
     * Stays -1 when the intent carries no type id, and that -1 is then sent to getNotice and
     * startToOnlineTest.
     */
    private int mOnlineTestTypeId = -1;
    private String mOrderDetailNumber;

    /**
     * Registering here pairs with the unregister in onDestroy, so onEvent can close the screen at
     * any point in between.
     */
    protected void loadViewLayout() {
        setContentView(R.layout.activity_online_test_notice);
        EventBus.getDefault().register(this);
    }

    protected void findView() {
        // Creates mViewHolder, which every later view call relies on; init and the listeners
        // assume it already exists.
        mViewHolder = new ViewHolder(this);
    }

    protected void setListener() {
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewHolder.textViewStartOnlineTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 25 gets its own confirmation text; every other type id, including -1, uses
                // the default one.
                String message = getString(R.string.msg_confirm_online_test);
                // 听力测评使用单独的提示
                if (mOnlineTestTypeId == 25) {
                    message = getString(R.string.msg_confirm_listen_online_test);
                }
                // Of the two buttons, "取消" only closes the dialog and "继续" closes it and starts
                // the test.
                DialogHelper.showMessageDialog(OnlineTestNoticeActivity.this, getString(R.string.dialog_title_info),
                        message, new DialogButton[]{new DialogButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }), new DialogButton("继续", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                        // 开始测试
                        start();
                    }
                })});
            }
        });
    }

    protected void init() {
        // Configures the WebView client first, so that the page loaded later by bindData triggers
        // the switch to the data view.
        initializeWebView();

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and handleIntent then reloads the
        // notice with the new extras.
        setIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Missing extras leave the type id at -1 and the order detail number null.
        mOnlineTestTypeId = intent.getIntExtra(ARG_ONLINE_TEST_TYPE_ID, -1);
        mOrderDetailNumber = intent.getStringExtra(ARG_ORDER_DETAIL_NUMBER);

        String typeName = OnlineTestTypeId.getTypeName(mOnlineTestTypeId);
        // The title is the type name followed by the localized online-test suffix.
        setActionBarTitle(typeName + getString(R.string.online_test));

        loadData();
    }

    private void loadData() {
        // The busy view stays until the WebView reports that the page has finished, or until a
        // failure switches to retry.
        mViewHolder.dataContainerViewOnlineTestNotice.switchToBusyView();

        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).getNotice
                (GloableParameters.userInfo.getToken(), mOnlineTestTypeId, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // A response without status 200 counts as a failure, even though Retrofit
                        // called success.
                        if (response.getStatus() != 200) {
                            mViewHolder.dataContainerViewOnlineTestNotice.switchToRetryView();
                            return;
                        }

                        // readLine drops the line terminators, so the notice HTML is joined into a
                        // single line with nothing between the lines.
                        StringBuilder stringBuilder = new StringBuilder();
                        boolean success = true;
                        // The outer try covers opening the body stream and the inner try covers
                        // reading it; an error in either marks the load failed and discards the
                        // partial text.
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader
                                    (response.getBody().in()));
                            try {
                                String line = null;
                                while ((line = reader.readLine()) != null) {
                                    stringBuilder.append(line);
                                }
                            } catch (IOException e) {
                                success = false;
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            success = false;
                            e.printStackTrace();
                        }

                        String data = stringBuilder.toString();
                        if (!success) {
                            mViewHolder.dataContainerViewOnlineTestNotice.switchToRetryView();
                        } else {
                            // Only the WebView callbacks switch to the data view, so the busy view
                            // stays until onPageFinished.
                            bindData(data);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Shows the friendly error as a toast as well as the retry view.
                        ToastUtil.show(OnlineTestNoticeActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                        mViewHolder.dataContainerViewOnlineTestNotice.switchToRetryView();
                    }
                });
    }

    private void bindData(String data) {
        // Loads the HTML string directly with an explicit utf-8 MIME type and encoding.
        mViewHolder.webViewOnlineTestNotice.loadData(data, "text/html; charset=utf-8", "utf-8");
    }

    /**
     * 开始测试
     */
    private void start() {
        // The notice closes only when onSuccess is called; otherwise it stays open so the user can
        // try again.
        ModuleManager.startToOnlineTest(OnlineTestNoticeActivity.this, mOnlineTestTypeId,
                mOrderDetailNumber, new OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
    }

    /**
     * 初始化web信息
     */
    private void initializeWebView() {
        // Ties page loading to the container state: busy when a page starts, data when it
        // finishes.
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mViewHolder.dataContainerViewOnlineTestNotice.switchToBusyView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mViewHolder.dataContainerViewOnlineTestNotice.switchToDataView();
            }

        };
        mViewHolder.webViewOnlineTestNotice.setWebViewClient(client);
        WebSettings webSettings = mViewHolder.webViewOnlineTestNotice.getSettings();
        // JavaScript is enabled for the notice HTML, and utf-8 is the default text encoding.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mViewHolder.webViewOnlineTestNotice.setFocusable(false);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs on the notice.
        mViewHolder.webViewOnlineTestNotice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Fully transparent background, so the layout behind the WebView shows through.
        mViewHolder.webViewOnlineTestNotice.setBackgroundColor(Color.parseColor("#00000000"));
    }

    private void setActionBarTitle(String title) {
        // Skips the update when there is no title or when findView has not created the holder yet.
        if (title == null || mViewHolder == null) {
            return;
        }

        mViewHolder.title.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register in loadViewLayout, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus handler: any posted ListenCloseEntity closes this notice screen.
     */
    public void onEvent(ListenCloseEntity event) {
        finish();
    }

    /**
     * View缓存
     */
    private class ViewHolder {
        public TextView title;
        public ImageView back;
        public TextView textViewStartOnlineTest;
        public DataContainerView dataContainerViewOnlineTestNotice;
        public WebView webViewOnlineTestNotice;

        /**
         * Looks up the views by id in the activity's content view, so it must run after
         * setContentView.
         */
        public ViewHolder(Activity activity) {
            title = (TextView) activity.findViewById(R.id.title);
            back = (ImageView) activity.findViewById(R.id.back);
            textViewStartOnlineTest = (TextView) activity.findViewById(R.id.textViewStartOnlineTest);
            dataContainerViewOnlineTestNotice = (DataContainerView) activity.findViewById(R.id
                    .dataContainerViewOnlineTestNotice);
            webViewOnlineTestNotice = (WebView) activity.findViewById(R.id.webViewOnlineTestNotice);
        }
    }

}
