/*
 * Lets the user pay an order from the wallet balance with a password. onCreate reads the
 * serialized OrderResult stored under "ORDER_INFO". fillData shows the balance and how much the
 * wallet will cover, and pay() sends the user token, the MD5 of the password and the order number
 * to WalletServiceContract.useWallet. Outcomes are posted on the EventBus, not returned. A
 * PaymentCompletedEvent carries SUCCESS or FAILED, and PayRemainingAmountAfterWalletPaidEvent
 * means the wallet covered only part of the order. A wrong password or any other server error
 * keeps the user on this screen.
 */
package com.alnoria.toefl.view.activities.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.payment.common.PaymentType;
import com.jalrodex.shoppinglib.payment.processor.wechat.MD5Util;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WalletServiceContract;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.entity.UseWalletApiResponse;
import com.alnoria.toefl.event.PayRemainingAmountAfterWalletPaidEvent;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PassWordInputView;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletPayFragment extends PayFragment {
    private static final String TAG = "WalletPayFragment";

    private ViewHolder mViewHolder;

    /**
     * Set once in onCreate. fillData and pay both read its orderInfo and userWalletObj, so it must
     * be present before the view is filled.
     */
    private OrderResult mOrderInfo;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_wallet_payment, container, false);
        mViewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the user is shown a toast and mOrderInfo stays null.
        if (arguments == null) {
            Toast.makeText(getActivity(), "Missing argument: ORDER_INFO", Toast.LENGTH_SHORT).show();
            return;
        }
        mOrderInfo = (OrderResult) arguments.getSerializable("ORDER_INFO");
    }

    @Override
    public void initViewListener() {
        mViewHolder.textViewPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        // Any edit to the password hides a previous wrong-password warning.
        mViewHolder.passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mViewHolder.textViewWrongPassword.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void fillData() {
        mViewHolder.textViewWrongPassword.setVisibility(View.GONE);

        // 钱包当前余额、从钱包支付
        mViewHolder.textViewWalletBalance.setText(String.format("钱包当前余额: %s",
                CurrencyUtils.formatCurrency(mOrderInfo.userWalletObj.userWallet.amount)));
        // With a balance that covers the order, the full actual amount is shown as paid from the
        // wallet. Otherwise both the order total and the wallet's useAmount are shown, each
        // formatted by CurrencyUtils.
        if (mOrderInfo.userWalletObj.isAmountEnoughToFullPayout()) {
            mViewHolder.textViewPayAmountFromWallet.setText(String.format("从钱包支付: %s",
                    CurrencyUtils.formatCurrency(mOrderInfo.orderInfo.getActualAmount())));

        } else {
            mViewHolder.textViewPayAmountFromWallet.setText(String.format("订单总额 %s, 先从钱包支付 %s",
                    CurrencyUtils.formatCurrency(mOrderInfo.orderInfo.getActualAmount()),
                    CurrencyUtils.formatCurrency(mOrderInfo.userWalletObj.useAmount)));

        }

    }

    private void pay() {
        // Clears the warning from the last attempt before checking the new input.
        mViewHolder.textViewWrongPassword.setVisibility(View.GONE);

        String password = mViewHolder.passwordInputView.getText().toString();

        // 检查密码是否合法
        if (TextUtils.isEmpty(password)) {
            // An empty password stops here with a prompt, and no request is sent.
            Toast.makeText(getActivity(), R.string.msg_input_pay_password, Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden before the blocking progress dialog appears.
        hideSoftKeyboard();

        // Both callbacks dismiss this dialog first. The password is sent only as its MD5 hash,
        // along with the user token and the order number.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.processing_message));

        // 使用钱包支付

        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class).useWallet(GloableParameters.userInfo.getToken(), MD5Util.MD5Encode(password),
                mOrderInfo.orderInfo.orderNum, new Callback<UseWalletApiResponse>() {
                    @Override
                    public void success(UseWalletApiResponse useWalletApiResponse, Response response) {
                        dialog.dismiss();

                        // A rejected response posts no event. An incorrect password shows the
                        // inline warning, and any other error is toasted, but only while the
                        // fragment is still attached.
                        if (!useWalletApiResponse.isSuccess()) {
                            if (useWalletApiResponse.isPasswordIncorrect()) {
                                mViewHolder.textViewWrongPassword.setVisibility(View.VISIBLE);
                            } else if (getActivity() != null) {
                                // 其他错误
                                Toast.makeText(getActivity(), useWalletApiResponse.getErrorMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        // Without a wallet object the payment counts as complete. With one,
                        // isAmountEnoughToFullPayout picks between the remaining-amount event for
                        // partial cover and a SUCCESS event for full cover.
                        if (mOrderInfo.userWalletObj == null) {
                            Logger.d(TAG, "已使用钱包余额支付了全额");

                            EventBus.getDefault().post(new PaymentCompletedEvent(PaymentType.Wallet,
                                    PaymentResultStatus.SUCCESS));
                            return;
                        }

                        //是否已扣除全部金额?
                        if (!mOrderInfo.userWalletObj.isAmountEnoughToFullPayout()) {
                            // 没有全部扣除, 需要使用第三方支付等来支付余下的金额
                            EventBus.getDefault().post(new PayRemainingAmountAfterWalletPaidEvent());
                        } else {
                            Logger.d(TAG, "已使用钱包余额支付了全额: " + mOrderInfo.userWalletObj.useAmount.toString());
                            //已经支付了全额, 支付成功
                            EventBus.getDefault().post(new PaymentCompletedEvent(PaymentType.Wallet,
                                    PaymentResultStatus.SUCCESS));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Any transport or conversion failure posts FAILED, logging the error kind
                        // and message when an error object is present.
                        dialog.dismiss();

                        if (error != null) {
                            // The error kind and message are logged.
                            Logger.e(TAG, "支付失败: " + error.getKind() + " " + error.getMessage());
                        }

                        // 支付失败
                        EventBus.getDefault().post(new PaymentCompletedEvent(PaymentType.Wallet,
                                PaymentResultStatus.FAILED));
                    }
                });
    }

    /**
     * Uses the focused view's window token to close the keyboard. Nothing happens if the fragment
     * is detached or no view has focus.
     */
    protected void hideSoftKeyboard() {
        if (getActivity() == null) {
            return;
        }

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String getTitle() {
        // A fixed title for the wallet step.
        return "钱包支付";
    }

    private class ViewHolder {

        public PassWordInputView passwordInputView;

        public TextView textViewWrongPassword;
        public TextView textViewWalletBalance;
        public TextView textViewPayAmountFromWallet;
        public TextView textViewPay;

        public ViewHolder(View container) {
            // Maps the layout's generic ids to named fields; the rest of the fragment uses only
            // these names.
            passwordInputView = (PassWordInputView) container.findViewById(R.id.piv_psw);
            textViewWrongPassword = (TextView) container.findViewById(R.id.tv4);
            textViewWalletBalance = (TextView) container.findViewById(R.id.tv2);
            textViewPayAmountFromWallet = (TextView) container.findViewById(R.id.tv1);
            textViewPay = (TextView) container.findViewById(R.id.tv5);
        }
    }
}
