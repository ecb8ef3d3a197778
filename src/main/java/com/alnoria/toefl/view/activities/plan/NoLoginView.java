/*
 * A placeholder card for the plan screen that inflates its layout into itself. setStatus stores a
 * state and reapplies it: the state sets the title and description and decides whether the login
 * and contact buttons show. Constants exist for 0, 1, 2 and 4; any other value, such as 3, falls
 * to the not-logged-in text. A tap on the login text posts PlanEntity(1) on the default EventBus
 * for states 0 and 1; in every other state it opens LoginActivity with FROM set to "geren". The
 * contact text opens a call dialog for Constant.KEFUNUMBER.
 */
package com.alnoria.toefl.view.activities.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PlanEntity;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;

import de.greenrobot.event.EventBus;

public class NoLoginView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView tv_plan_title;
    private TextView tv_plan_description;
    private TextView tv_plan_login;
    private TextView tv_plan_update_right;
    /**
     * Starts at STATE_MEMBER, but no text is applied until setStatus runs, so the layout's own
     * text shows until then.
     */
    private int state = 0;
    public static final int STATE_MEMBER = 0;//会员
    public static final int STATE_NON_MEMBER = 1;//非会员没有视频
    public static final int STATE_NON_MEMBER_HAVE_VIDEO = 2;//非会员有视频
    public static final int STATE_NO_PLAN = 4;//计划不可用

    public NoLoginView(Context context) {
        super(context);
        initialView(context);
    }

    private void initialView(Context context) {
        this.context = context;
        // With this view as the root, View.inflate attaches the layout and returns this same view,
        // so the layout params below apply to the card itself.
        View view = View.inflate(context, R.layout.view_plan_nologin, this);

        view.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        findViewById(view);
        setClick();
    }

    private void findViewById(View view) {
        tv_plan_login = (TextView) view.findViewById(R.id.tv_plan_login);
        tv_plan_title = (TextView) view.findViewById(R.id.tv_plan_title);
        tv_plan_description = (TextView) view.findViewById(R.id.tv_plan_description);
        tv_plan_update_right = (TextView) view.findViewById(R.id.tv_plan_update_right);
    }

    private void setClick() {
        tv_plan_login.setOnClickListener(this);
        tv_plan_update_right.setOnClickListener(this);
    }

    /**
     * Each call overwrites the state and rewrites the texts, so the card can be switched in place.
     */
    public void setStatus(int state) {
        this.state = state;
        init();
    }

    /**
     * Each branch sets only the views it names; any view a branch leaves out keeps what an earlier
     * call gave it.
     */
    private void init() {
        switch (state) {
            case STATE_MEMBER:
                tv_plan_title.setText("今日课程");
                tv_plan_description.setText("亲爱的会员，今天没有安排直播课哦\n");
                tv_plan_login.setVisibility(GONE);
                tv_plan_update_right.setVisibility(VISIBLE);
                break;
            case STATE_NON_MEMBER:
                tv_plan_title.setText("今日课程");
                tv_plan_description.setText("您还不是vip-young会员，直播课程只能免费看7天哦，想成为会员请联系客服");
                tv_plan_login.setVisibility(GONE);
                tv_plan_update_right.setVisibility(VISIBLE);
                break;
            case STATE_NON_MEMBER_HAVE_VIDEO:
                tv_plan_description.setText("您还不是vip-young会员，直播课程只能免费看7天哦，想成为会员请联系客服");
                tv_plan_login.setVisibility(GONE);
                tv_plan_update_right.setVisibility(VISIBLE);
                tv_plan_title.setVisibility(GONE);
                break;
            case STATE_NO_PLAN:
                tv_plan_title.setText("今日练习");
                tv_plan_description.setText("今日暂无计划");
                tv_plan_update_right.setVisibility(GONE);
                tv_plan_login.setVisibility(GONE);
                break;
            // Catches every value without a constant, for example 3 or -1, and shows the login
            // prompt with its button label set.
            default:
                tv_plan_title.setText("课程和练习中心");
                tv_plan_description.setText("你还没有登录，请先登录");
                tv_plan_login.setText("立即登录");
                tv_plan_update_right.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_plan_login:
                // The same button serves two purposes, chosen by the state stored in the last
                // setStatus call.
                switch (state) {
                    case STATE_MEMBER:
                    case STATE_NON_MEMBER:
                        EventBus.getDefault().post(new PlanEntity(1));
                        break;
                    default:
                        //状态为2和未登录的状态 直接跳转到登录页面
                        context.startActivity(new Intent(context, LoginActivity.class).putExtra("FROM", "geren"));
                        break;
                }
                break;
            case R.id.tv_plan_update_right:
                //否则就是联系客服
                MyDialog.showCallPhone(getContext(), Constant.KEFUNUMBER);
                break;
        }
    }

}
