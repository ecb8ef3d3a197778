/*
 * Base template for the online test result pages. onCreateView runs the subclass hooks in a fixed
 * order, reads the type id and order number from the arguments, then calls loadData. loadData
 * requests the module results and drives the host activity through busy, retry, empty or data
 * views. It pulls the raw resultMessages JSON text out of the response body and hands it, together
 * with the parsed result, to the subclass's bindData.
 */
package com.alnoria.toefl.onlinetest.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.OnlineTestModuleResultResponse;
import com.alnoria.toefl.entity.OnlineTestSubmitResult;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.GloableParameters;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class OnlineTestResultBaseFragment extends Fragment {
    /**
     * Stays -1 unless the arguments supply arg_online_test_type_id; it is sent in the request
     * as-is.
     */
    protected int mOnlineTestTypeId = -1;
    protected String mOrderDetailNumber;
    protected OnlineTestResultActivity mAttachedActivity;
    protected OnlineTestSubmitResult mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hooks run in order (layout id, findView, setListener, init), so subclass views exist
        // before the load callback calls bindData.
        View view = inflater.inflate(getViewLayout(), null);
        findView(view);
        setListener();
        init();
        // Arguments are read after the hooks but before loadData, because the request sends the
        // type id and the order detail number.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOnlineTestTypeId = bundle.getInt("arg_online_test_type_id", -1);
            mOrderDetailNumber = bundle.getString("arg_order_detail_number");
        }
        loadData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, the fragment can only attach to an OnlineTestResultActivity; any
        // other host throws ClassCastException. The switch methods below do nothing while this
        // field is null.
        mAttachedActivity = (OnlineTestResultActivity) activity;
    }

    protected OnlineTestResultActivity getAttachedActivity() {
        return mAttachedActivity;
    }

    public abstract void bindData(OnlineTestSubmitResult result, String resultMessages);

    public abstract int getViewLayout();

    public abstract void findView(View view);

    public abstract void setListener();

    public abstract void init();

    public void switchToBusyView() {
        if (mAttachedActivity == null) return;

        mAttachedActivity.switchToBusyView();
    }

    public void switchToDataView() {
        if (mAttachedActivity == null) return;

        mAttachedActivity.switchToDataView();
    }

    public void switchToRetryView() {
        if (mAttachedActivity == null) return;

        mAttachedActivity.switchToRetryView();
    }

    public void switchToEmptyView() {
        if (mAttachedActivity == null) return;

        mAttachedActivity.switchToEmptyView();
    }

    public void updatePassStatus(boolean passStatus) {
        if (mAttachedActivity == null) return;

        mAttachedActivity.updatePassStatus(passStatus);
    }

    public void loadData() {
        switchToBusyView();
        // GloableParameters.userInfo must already be set, since its token is read at the moment
        // loadData runs.
        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).moduleResult(
                GloableParameters.userInfo.getToken(), mOnlineTestTypeId, mOrderDetailNumber, new Callback<OnlineTestModuleResultResponse>() {
                    @Override
                    public void success(OnlineTestModuleResultResponse result, Response response2) {
                        // Ignores the response if the fragment is no longer added, so no views are
                        // bound on a detached fragment.
                        if (!isAdded()) return;

                        if (!result.isSuccess()) {
                            ToastUtil.show(getActivity(), result.getErrorMessage());
                            switchToRetryView();
                            return;
                        }

                        if (result.result == null) {
                            switchToRetryView();
                            return;
                        }

                        // Pass status goes to the activity before the empty check, so it is
                        // updated even when the empty view follows.
                        updatePassStatus(result.result.isPass());
                        // The page is empty only when completeStatus is -1 and there are no module
                        // results. For example, completeStatus -1 with two modules still binds
                        // data.
                        if (result.result.completeStatus == -1 && (result.result.moduleResult == null || result.result.moduleResult.size() == 0)) {
                            switchToEmptyView();
                            return;
                        }

                        // resultMessages is read from the raw body instead of the parsed entity,
                        // so each subclass receives JSON text and parses it with its own type.
                        // org.json's optString returns an array value as its JSON text.
                        String resultMessages = "";
                        try {
                            String responseJson = ServiceApi.getResponseBody(response2);
                            JSONObject jsonObject = new JSONObject(responseJson);
                            JSONObject resultJsonObject = jsonObject.optJSONObject("result");
                            if (resultJsonObject != null) {
                                resultMessages = resultJsonObject.optString("resultMessages");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            switchToRetryView();
                            return;
                        }
                        // optString turns a JSON null into the text "null"; mapping it to empty
                        // makes the subclasses skip their detail views.
                        if ("null".equals(resultMessages)) resultMessages = "";

                        // Set only after a fully successful load; every early return leaves the
                        // previous value in place.
                        mResult = result.result;
                        bindData(mResult, resultMessages);
                        scrollToTop();
                        switchToDataView();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Covers network and HTTP failures with a readable message, then shows the
                        // retry view.
                        ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                        switchToRetryView();
                    }
                });
    }

    protected void scrollToTop() {
        OnlineTestResultActivity activity = getAttachedActivity();
        if (activity != null) {
            activity.scrollToTop();
        }
    }
}
