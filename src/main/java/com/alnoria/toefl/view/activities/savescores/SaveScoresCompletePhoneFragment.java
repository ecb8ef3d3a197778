/*
 * Collects the user's name and phone number before an order is confirmed. The base class runs
 * initView, initViewListener and fillData in that order. So the saved profile is fetched with the
 * user's token and copied into the fields only after the phone watcher exists. Tapping the code
 * button checks the phone, starts a countdown driven by updateTimesHandler and updateTimesThread,
 * and posts the phone to the send-message endpoint. Tapping next checks both fields and posts
 * them; on success it stores them on the activity's userInfo and switches to order confirmation.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ProductTypeId;
import com.alnoria.toefl.entity.SimpleResult;
import com.alnoria.toefl.entity.UserInfoJava;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SaveScoresCompletePhoneFragment extends SaveScoresFragment implements View.OnClickListener {

    private View next;
    private View clearIcon;
    private View paymsg;
    private TextView checkCode;
    private EditText userName, phoneNum, checkCodeInput;

    /**
     * Captured once in initView; loadUserInfo and bindData read and write its userInfo through
     * this reference, and both skip their work when it is null.
     */
    private SaveScoresActivity scoresActivity;

    public static SaveScoresCompletePhoneFragment newInstance() {
        return new SaveScoresCompletePhoneFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.fm_savescores_completephone, parent, false);
        next = layout.findViewById(R.id.next);
        clearIcon = layout.findViewById(R.id.clearIcon);
        paymsg = layout.findViewById(R.id.paymsg);
        checkCode = (TextView) layout.findViewById(R.id.checkCode);
        phoneNum = (EditText) layout.findViewById(R.id.phoneNum);
        userName = (EditText) layout.findViewById(R.id.userName);
        checkCodeInput = (EditText) layout.findViewById(R.id.checkCodeInput);
        scoresActivity = (SaveScoresActivity) getActivity();

        // paymsg is hidden only when the handler for the currently selected product type accepts
        // product type id 1; with any other handler it stays visible.
        if (OrderManager.getInstance(getActivity()).getOrderHandler(SaveScoresActivity
                .USER_SELECTED_PRODUCT_TYPE_ID).acceptProductTypeId(1)) {
            paymsg.setVisibility(View.GONE);

        } else {
            paymsg.setVisibility(View.VISIBLE);
        }

        return layout;
    }

    @Override
    public void initViewListener() {
        next.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        checkCode.setOnClickListener(this);

        // Registered before fillData runs, so when bindData later sets the phone from the server
        // this watcher also shows the clear icon.
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    // INVISIBLE rather than GONE, so the icon keeps its space in the layout while
                    // hidden.
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The analytics event is keyed by the selected product type's name with a fixed
                // label and is logged before any check, so it counts every tap, whether or not the
                // submission passes.
                MobclickAgent.onEvent(getActivity(), ProductTypeId.getProductTypeName(SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID), "个人信息");
                addUserInfo();
                break;

            case R.id.clearIcon:
                // Clearing the text fires the watcher, which hides the clear icon again.
                phoneNum.setText("");
                break;

            case R.id.checkCode:
                getCheckCode();
                break;
        }
    }

    private void getCheckCode() {
        if (TextUtils.isEmpty(phoneNum.getText())) {
            ToastUtil.show(getActivity(), "请填写手机号");

        } else {
            // Both the length check and the pattern must pass; for example 13812345678 has 11
            // digits and an allowed prefix, so it proceeds, while a 10-digit number gets the error
            // toast.
            if (phoneNum.getText().toString().length() == 11 && checkIsMobile(phoneNum.getText().toString())) {
                // The button is disabled and its listener dropped before the request is sent, so
                // repeated taps cannot start a second countdown; the handler puts the listener
                // back when the count reaches zero.
                checkCode.setClickable(false);
                checkCode.setOnClickListener(null);
                checkCode.setTextColor(0xff888888);
                checkCode.setBackgroundResource(R.drawable.checkcode_icon);
                // Runs the countdown runnable once right away; it schedules the first message one
                // second later and the loop continues from there.
                updateTimesHandler.post(updateTimesThread);

                Map<String, String> params = new HashMap<>();
                params.put("token", GloableParameters.userInfo.getToken());
                params.put("phone", phoneNum.getText().toString());
                NormalPostRequest normalPostRequest = new NormalPostRequest(Constant.sendMessage_url, params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                SimpleResult result = new Gson().fromJson(response.toString(), SimpleResult.class);
                                // Only status 1 shows the server message; other statuses and
                                // network errors are silent, and the countdown keeps running in
                                // every case.
                                if (result.status == 1) {
                                    ToastUtil.show(getActivity(), result.message);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                requestQueue.add(normalPostRequest);

            } else {
                ToastUtil.show(getActivity(), "请填写正确的手机号");
            }
        }

    }

    /**
     * 校验姓名与手机号并提交个人信息
     */
    private void addUserInfo() {
        // The checks run in order and stop at the first failure: empty name, name length outside 2
        // to 12 or failing checkIsName, empty phone, then phone format; each failure shows its own
        // toast and sends nothing.
        if (TextUtils.isEmpty(userName.getText())) {
            ToastUtil.show(getActivity(), "请输入用户姓名");

        } else {
            String name = userName.getText().toString();
            // For example, a one-letter English name fails here even though the letter pattern
            // allows 1 to 20 characters, and so does a 13-letter name; a two-character Chinese
            // name passes both checks.
            if (name.length() < 2 || name.length() > 12 || !checkIsName(name)) {
                ToastUtil.show(getActivity(), "姓名输入有误，请重新输入");

            } else if (TextUtils.isEmpty(phoneNum.getText())) {
                ToastUtil.show(getActivity(), "请输入手机号");

            } else if (phoneNum.getText().toString().length() != 11 || !checkIsMobile(phoneNum.getText().toString())) {
                ToastUtil.show(getActivity(), "请输入正确的手机号");
            } else {
                // 上传数据接口
                Map<String, String> params = new HashMap<>();
                params.put("token", GloableParameters.userInfo.getToken());
                params.put("phone", phoneNum.getText().toString());
                params.put("userName", userName.getText().toString());
                NormalPostRequest normalPostRequest = new NormalPostRequest(Constant.addUserInfo_url, params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                SimpleResult result = new Gson().fromJson(response.toString(), SimpleResult.class);
                                if (result.status == 1) {
                                    // 添加数据失败
                                    ToastUtil.show(getActivity(), result.message);
                                } else {
                                    // 添加数据成功
                                    updateTimesHandler.removeCallbacks(updateTimesThread);
                                    // The activity is fetched again because the fragment may have
                                    // been detached while the request was in flight; in that case
                                    // the countdown is still stopped but the result is dropped.
                                    SaveScoresActivity scoresActivity = (SaveScoresActivity) getActivity();
                                    if (scoresActivity == null) {
                                        return;
                                    }
                                    // Name and phone are read from the fields again at response
                                    // time and stored on the activity's userInfo, where the
                                    // confirmation page can reach them.
                                    scoresActivity.userInfo.name = userName.getText().toString();
                                    scoresActivity.userInfo.phone = phoneNum.getText().toString();
                                    switchToOrderConfirmationFragment(SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                requestQueue.add(normalPostRequest);
            }
        }
    }


    private boolean checkIsMobile(String phoneNum) {
        // matches() must cover the whole string: one of the listed three-digit prefixes followed
        // by exactly eight digits, so any match is 11 digits long.
        Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    private boolean checkIsName(String name) {
        // 匹配中文名（可用·分隔）或由英文字母和空格组成的英文名
        Pattern j = Pattern.compile("[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*");
        // Both patterns must cover the whole input, so a name that mixes Chinese characters with
        // Latin letters matches neither and is rejected.
        Pattern y = Pattern.compile("^[a-zA-Z ]{1,20}$");
        Matcher m1 = j.matcher(name);
        Matcher m2 = y.matcher(name);
        return m1.matches() || m2.matches();
    }

    @Override
    public String getTitle() {
        return "补充个人信息";
    }

    /**
     * 更新计时器
     */
    Handler updateTimesHandler = new Handler() {
        // Bound to the looper of the thread that creates the fragment; arg1 carries the seconds
        // left, which are shown before it decides whether to stop, reset or continue.
        @Override
        public void handleMessage(Message msg) {
            checkCode.setText(msg.arg1 + "s");
            // When the activity is finishing, the loop just stops and the button is not restored.
            if (getActivity() != null && getActivity().isFinishing()) {
                updateTimesHandler.removeCallbacks(updateTimesThread);
            } else if (msg.arg1 == 0) {
                updateTimesHandler.removeCallbacks(updateTimesThread);
                checkCode.setText("获取验证码");
                checkCode.setTextColor(0xff00B551);
                checkCode.setBackgroundResource(R.drawable.checkcode_green);
                checkCode.setOnClickListener(SaveScoresCompletePhoneFragment.this);
            } else {
                // Posting the runnable again sends the next, one lower count after another second.
                updateTimesHandler.post(updateTimesThread);
            }
        }
    };

    Runnable updateTimesThread = new Runnable() {
        // Holds the next count to send and keeps its value across runs of this single runnable
        // instance.
        int levelsecode = 60;

        @Override
        public void run() {
            Message msg = updateTimesHandler.obtainMessage();
            // Trace: the first run sends 60 and leaves 59; one second later the handler shows 60s
            // and reposts, and this repeats down to a run that sends 0 and leaves -1.
            msg.arg1 = levelsecode--;
            if (levelsecode != 60) {
                try {
                    updateTimesHandler.sendMessageDelayed(msg, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Resetting after the last value is sent lets the next countdown start again from 60.
            if (levelsecode == -1) {
                levelsecode = 60;
            }
        }
    };

    /**
     * 数据拉取
     */
    private void loadUserInfo() {
        // Shows the loading state first; the response then moves the page to either the retry
        // state or the data state.
        switchToBusyView();

        Map<String, String> params = new HashMap<>();
        params.put("token", GloableParameters.userInfo.getToken());
        NormalPostRequest normalPostRequest = new NormalPostRequest(Constant.userInfo_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UserInfoJava result = new Gson().fromJson(response.toString(), UserInfoJava.class);
                        // Any other status shows the data view, even when result is null, in which
                        // case the fields keep whatever they held.
                        if (result.status == 1) { // 网络连接失败
                            ToastUtil.show(getActivity(), "网络请求失败,请稍后重试");
                            switchToRetryView();
                        } else {
                            switchToDataView();
                            if (result.result != null) {
                                if (scoresActivity != null) {
                                    scoresActivity.userInfo = result.result;
                                    bindData();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the retry state together with the same toast as a
                // status-1 reply.
                switchToRetryView();
                ToastUtil.show(getActivity(), "网络请求失败,请稍后重试");
            }
        });
        requestQueue.add(normalPostRequest);
    }

    @Override
    public void fillData() {
        // Runs last in onCreateView, once the views and listeners exist, so each time the view is
        // created the profile is fetched again.
        loadUserInfo();
    }

    private void bindData() {
        // Overwrites whatever is typed in both fields with the loaded values.
        if (scoresActivity != null && scoresActivity.userInfo != null) {
            phoneNum.setText(scoresActivity.userInfo.phone);
            userName.setText(scoresActivity.userInfo.name);
        }
    }
}
