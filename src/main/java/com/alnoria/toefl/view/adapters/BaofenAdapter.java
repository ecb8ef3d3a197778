/*
 * Renders a list of score plans as rows whose look depends on each plan's status, and handles taps
 * on a row's challenge and record areas. setData supplies the list, and getView binds each row
 * through a ViewHolder cached on the recycled view. getView stores that holder in the shared
 * viewHolder field before calling setRuleLock or setRuleUnLock, so those two helpers style
 * whichever row is being bound. Taps read the row position from the clicked view's tag and then
 * branch on plan status. Some branches jump straight into a module, others ask for confirmation,
 * and others first call the server through changePlanOpenType and navigate with the values the
 * server returns.
 */
package com.alnoria.toefl.view.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.entity.SaveScorePlanDetailInfo;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list, replaced wholesale by setData and read by position in getView and onClick; it
     * stays null until setData is first called.
     */
    List<SaveScorePlanDetailInfo> result;
    private Context context;

    public BaofenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then notifies the ListView so
     * every visible row is rebound against the new data.
     */
    public void setData(List<SaveScorePlanDetailInfo> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks for no views before setData has run.
        return result == null ? 0 : result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the findViewById lookups happen only for a fresh row; recycled rows reuse
        // the holder stored as the view's tag, which is why every status branch below resets
        // visibility, text and images instead of relying on defaults.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_baofen, null);
            viewHolder.iv_label = (ImageView) convertView.findViewById(R.id.iv_label);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            viewHolder.iv_tiaozhan = (ImageView) convertView.findViewById(R.id.iv_tiaozhan);

            viewHolder.rl_label = (RelativeLayout) convertView.findViewById(R.id.rl_label);
            viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);

            viewHolder.ll_jilu = (LinearLayout) convertView.findViewById(R.id.ll_jilu);
            viewHolder.ll_jindu = (LinearLayout) convertView.findViewById(R.id.ll_jindu);
            viewHolder.ll_tiaozhan = (LinearLayout) convertView.findViewById(R.id.ll_tiaozhan);

            viewHolder.v_dp12 = convertView.findViewById(R.id.v_dp12);
            viewHolder.right = convertView.findViewById(R.id.right);
            viewHolder.tv_jilu = (TextView) convertView.findViewById(R.id.tv_jilu);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.tv_baifenbi = (TextView) convertView.findViewById(R.id.tv_baifenbi);
            viewHolder.tv_tiaozhan = (TextView) convertView.findViewById(R.id.tv_tiaozhan);
            viewHolder.tv_des1 = (TextView) convertView.findViewById(R.id.tv_des1);
            viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb);

            viewHolder.top = convertView.findViewById(R.id.top);

            // The adapter itself is the click listener for both tappable areas; onClick tells them
            // apart by view id and finds the row through the tag set further down.
            viewHolder.ll_tiaozhan.setOnClickListener(this);
            viewHolder.ll_jilu.setOnClickListener(this);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The top spacer view shows only above the first row and must be hidden again when a
        // recycled first-row view is reused at another position.
        if (position == 0) {
            viewHolder.top.setVisibility(View.VISIBLE);
        } else {
            viewHolder.top.setVisibility(View.GONE);
        }
        // Position tags are rewritten on every bind because a recycled view may previously have
        // shown another row; onClick unboxes them back to an int.
        viewHolder.ll_tiaozhan.setTag(position);
        viewHolder.ll_jilu.setTag(position);
        viewHolder.tv_title.setText(result.get(position).planName);
        // Status -1 greys the title and description, and every other status uses the dark colour;
        // the completed branch later sets the description colour again itself.
        if (-1 == result.get(position).planStatus) {
            viewHolder.tv_title.setTextColor(Color.parseColor("#767676"));
            viewHolder.tv_des.setTextColor(Color.parseColor("#767676"));
        } else {
            viewHolder.tv_title.setTextColor(Color.parseColor("#232323"));
            viewHolder.tv_des.setTextColor(Color.parseColor("#232323"));
        }
        //-1 未解锁 0 开始挑战  1 挑战中  3 完成
        switch (result.get(position).planStatus) {
            case -1://未解锁
                // Called before the field updates below because it relies on viewHolder already
                // pointing at this row's holder.
                setRuleLock();

                // The price is shown only in this branch, since setRuleLock makes tv_money visible
                // and setRuleUnLock hides it for every other status.
                viewHolder.tv_money.setText("￥" + result.get(position).amount);
                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.tv_des.setText(result.get(position).planComment);
                viewHolder.tv_des.setSingleLine(false);
                viewHolder.tv_des.setLines(2);
                viewHolder.tv_des1.setVisibility(View.GONE);
                viewHolder.ll_jilu.setVisibility(View.GONE);
                viewHolder.ll_jindu.setVisibility(View.GONE);
                viewHolder.rl_label.setVisibility(View.GONE);
                viewHolder.pb.setVisibility(View.GONE);

                // Both the locked and not-started branches use 15dip action text; the in-progress
                // and completed branches shrink it to 11dip to fit their longer labels.
                viewHolder.tv_tiaozhan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                viewHolder.tv_tiaozhan.setText(" 解锁题目 ");
                viewHolder.iv_tiaozhan.setImageResource(R.drawable.icon_bf_lock);
                viewHolder.tv_tiaozhan.setTextColor(Color.parseColor("#e55718"));

                // The icon variant ending in 3 marks a locked plan. A planTypeId outside 1 to 4
                // matches no case, so the icon from the recycled view stays in place, and the same
                // holds in the other branches.
                switch (result.get(position).planTypeId) {
                    case 1:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_tingli_3);
                        break;
                    case 2:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_kouyu_3);
                        break;
                    case 3:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_yuedu_3);
                        break;
                    case 4:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_xiezuo_3);
                        break;
                }

                break;
            case 0://开始挑战

                // The not-started layout hides the day counter, the remaining-days line, the
                // record link, the progress block and the label, keeping only the two-line plan
                // comment.
                setRuleUnLock();

                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.tv_des.setText(result.get(position).planComment);
                viewHolder.tv_des.setSingleLine(false);
                viewHolder.tv_des.setLines(2);
                viewHolder.tv_des1.setVisibility(View.GONE);
                viewHolder.ll_jilu.setVisibility(View.GONE);

                viewHolder.ll_jindu.setVisibility(View.GONE);
                viewHolder.rl_label.setVisibility(View.GONE);
                viewHolder.pb.setVisibility(View.GONE);

                viewHolder.tv_tiaozhan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                viewHolder.tv_tiaozhan.setText(" 开始挑战 ");
                viewHolder.iv_tiaozhan.setImageResource(R.drawable.icon_tiaozhan_1);
                viewHolder.tv_tiaozhan.setTextColor(Color.parseColor("#00b551"));

                switch (result.get(position).planTypeId) {
                    case 1:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_tingli_2);
                        break;
                    case 2:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_kouyu_2);
                        break;
                    case 3:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_yuedu_2);
                        break;
                    case 4:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_xiezuo_2);
                        break;
                }

                break;
            case 1://挑战中
                setRuleUnLock();

                viewHolder.tv_num.setVisibility(View.VISIBLE);
                // openDate is concatenated onto an empty string so that setText receives a String;
                // passing the int directly would be read as a resource id.
                viewHolder.tv_num.setText("" + result.get(position).openDate);
                viewHolder.tv_day.setText("Day");
                viewHolder.tv_day.setTextColor(Color.WHITE);
                viewHolder.tv_des1.setTextColor(Color.parseColor("#232323"));
                // A negative surDate is clamped for display, so a plan two days past its end shows
                // 0 remaining days rather than -2.
                if (result.get(position).surDate < 0) {
                    viewHolder.tv_des1.setText("挑战剩余天数" + 0 + "天");
                } else {
                    viewHolder.tv_des1.setText("挑战剩余天数" + result.get(position).surDate + "天");
                }

                viewHolder.tv_des1.setVisibility(View.VISIBLE);
                viewHolder.ll_jilu.setVisibility(View.GONE);
                viewHolder.ll_jindu.setVisibility(View.VISIBLE);
                viewHolder.rl_label.setVisibility(View.VISIBLE);
                viewHolder.pb.setVisibility(View.VISIBLE);
                // percent is a fraction held as a string and is scaled to 0 to 100 with
                // truncation; for example "0.5" gives 50 and "0.257" gives 25.7, then 25, shown as
                // "25%".
                viewHolder.pb.setProgress((int) (Float.parseFloat(result.get(position).percent) * 100));
                viewHolder.tv_baifenbi.setText((int) (Float.parseFloat(result.get(position).percent) * 100) + "%");
                // In progress the description is forced to a single line, undoing the two-line
                // setting a recycled view may carry from a locked or not-started row.
                viewHolder.tv_des.setSingleLine(true);
                // progressStatus picks three matching pieces together: the coloured bold word in
                // the description, the label image and the progress bar drawable. Values 1, 2 and
                // 3 pair green with label_3, yellow with label_2 and red with label_1.
                switch (result.get(position).progressStatus) {
                    case 1://正常
                        // Html.fromHtml turns the font tags into coloured spans, so the day count
                        // stays dark while the status word takes the status colour.
                        viewHolder.tv_des.setText(Html.fromHtml("<font color='#232323'>" + "今日是挑战的第" + result.get(position).currentDateSeq + "天，" + "</font>" + "<font color='#00b551'><b>" + "进度正常" + "</b></font>"));
                        viewHolder.iv_label.setImageResource(R.drawable.label_3);
                        viewHolder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color3_bf_list));
                        break;
                    case 2://超前
                        viewHolder.tv_des.setText(Html.fromHtml("<font color='#232323'>" + "今日是挑战的第" + result.get(position).currentDateSeq + "天，" + "</font>" + "<font color='#e5c00b'><b>" + "进度超前" + "</b></font>"));
                        viewHolder.iv_label.setImageResource(R.drawable.label_2);
                        viewHolder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color2_bf_list));
                        break;
                    case 3://落后
                        viewHolder.tv_des.setText(Html.fromHtml("<font color='#232323'>" + "今日是挑战的第" + result.get(position).currentDateSeq + "天，" + "</font>" + "<font color='#ff3c1f'><b>" + "进度落后" + "</b></font>"));
                        viewHolder.iv_label.setImageResource(R.drawable.label_1);
                        viewHolder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color1_bf_list));
                        break;
                }

                // The continue and repeat actions share the smaller text size and the second
                // challenge icon.
                viewHolder.tv_tiaozhan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

                viewHolder.tv_tiaozhan.setText(" 接着挑战 >>");
                viewHolder.iv_tiaozhan.setImageResource(R.drawable.icon_tiaozhan_2);
                viewHolder.tv_tiaozhan.setTextColor(Color.parseColor("#232323"));

                // The in-progress and completed branches both use the icon variant ending in 1,
                // while not-started uses 2 and locked uses 3.
                switch (result.get(position).planTypeId) {
                    case 1:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_tingli_1);
                        break;
                    case 2:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_kouyu_1);
                        break;
                    case 3:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_yuedu_1);
                        break;
                    case 4:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_xiezuo_1);
                        break;
                }
                break;
            case 3://完成
                setRuleUnLock();

                String dateTotal;
                // The description becomes the plan's start-to-end range, built from the entity's
                // own date formatters, and tv_des1 below carries the finish date.
                dateTotal = "挑战时限:" + result.get(position).formatStartDate(true) + " - " + result.get(position).formatEndDate(false);

                viewHolder.tv_des1.setText(result.get(position).formatFinishDate(false) + "完成挑战");

                viewHolder.tv_des.setSingleLine(true);
                viewHolder.tv_des.setText(dateTotal);
                viewHolder.tv_des.setTextColor( Color.parseColor("#232323"));
                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.tv_day.setText("完成");
                viewHolder.tv_day.setTextColor(Color.parseColor("#767676"));
                viewHolder.tv_des1.setTextColor(Color.parseColor("#00b551"));

                viewHolder.tv_des1.setVisibility(View.VISIBLE);
                // Only completed plans show the ll_jilu record link; the progress bar is hidden
                // and the fixed label_4 image replaces the status labels.
                viewHolder.ll_jilu.setVisibility(View.VISIBLE);
                viewHolder.ll_jindu.setVisibility(View.GONE);
                viewHolder.rl_label.setVisibility(View.VISIBLE);
                viewHolder.pb.setVisibility(View.GONE);
                viewHolder.iv_label.setImageResource(R.drawable.label_4);

                viewHolder.tv_tiaozhan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                viewHolder.tv_tiaozhan.setText(" 再次挑战 >>");
                viewHolder.iv_tiaozhan.setImageResource(R.drawable.icon_tiaozhan_2);
                viewHolder.tv_tiaozhan.setTextColor(Color.parseColor("#232323"));

                switch (result.get(position).planTypeId) {
                    case 1:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_tingli_1);
                        break;
                    case 2:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_kouyu_1);
                        break;
                    case 3:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_yuedu_1);
                        break;
                    case 4:
                        viewHolder.iv_icon.setImageResource(R.drawable.icon_xiezuo_1);
                        break;
                }
                break;
        }


        return convertView;
    }

    /**
     * Locked styling widens the v_dp12 spacer to 25dp, converted to pixels, swaps in the locked
     * background, shows the price and hides the right-hand view. It writes the width back through
     * setLayoutParams so the change is laid out.
     */
    private void setRuleLock() {
        ViewGroup.LayoutParams layoutParams = viewHolder.v_dp12.getLayoutParams();
        layoutParams.width = SmartScale.dipTOPx(context, 25);
        viewHolder.v_dp12.setLayoutParams(layoutParams);
        viewHolder.iv_bg.setImageResource(R.drawable.lest_1);

        viewHolder.tv_money.setVisibility(View.VISIBLE);
        viewHolder.right.setVisibility(View.GONE);
    }

    /**
     * Mirror of setRuleLock for every unlocked status: it sets a 12dp spacer and the plain
     * background, hides the price and shows the right-hand view, so a recycled locked row is fully
     * restored.
     */
    private void setRuleUnLock() {
        ViewGroup.LayoutParams layoutParams = viewHolder.v_dp12.getLayoutParams();
        layoutParams.width = SmartScale.dipTOPx(context, 12);
        viewHolder.v_dp12.setLayoutParams(layoutParams);
        viewHolder.iv_bg.setImageResource(R.drawable.lest);

        viewHolder.tv_money.setVisibility(View.GONE);
        viewHolder.right.setVisibility(View.VISIBLE);
    }
    /**
     * Holds the holder of the row currently being bound; it is set at the start of each getView
     * call and read by the two styling helpers.
     */
    ViewHolder viewHolder;
    /**
     * View references looked up once per inflated row and reused through the view's tag.
     */
    class ViewHolder {
        TextView tv_des1,tv_des,tv_title,tv_jilu,tv_num,tv_day,tv_baifenbi,tv_tiaozhan,tv_money;
        ImageView iv_icon,iv_label,iv_bg,iv_tiaozhan;

        LinearLayout ll_jilu,ll_jindu,ll_tiaozhan;
        RelativeLayout rl_label,rl_content;

        ProgressBar pb;
        View v_dp12,top,right;
    }



    @Override
    public void onClick(View v) {
        // A user counts as logged in when the token differs from Constant.NOT_LOGIN; otherwise
        // every tap, whatever its target, opens LoginActivity.
        if (!Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            int pos = (int) v.getTag();

            // Row values are read up front so the in-progress jump and the detail screen use the
            // row's own current module and day.
            final int userPlanId = result.get(pos).userPlanId;
            final int currentDateSeq = result.get(pos).currentDateSeq;
            final int currentModuleType = result.get(pos).currentModuleType;
            final String planName = result.get(pos).planName;

            switch (v.getId()) {
                case R.id.ll_tiaozhan:
                    // The challenge area acts by plan status: locked starts unlocking the row's
                    // product, not-started opens the plan with open type 1, in progress resumes at
                    // the row's current module and day, and completed asks before reopening with
                    // open type 2.
                    switch (result.get(pos).planStatus) {
                        case -1:
                            ModuleManager.unlockSaveScorePlanProduct(context, result.get(pos).productId);
                            break;
                        case 0:
                            // For a plan being started, navigation uses the module, user plan id
                            // and day returned by the server rather than the row's values, because
                            // the row has none yet.
                            changePlanOpenType(result.get(pos).planId, 1, new OnSuccessListener() {
                                @Override
                                public void onSuccess(int moduleType, int userPlanId, int dateSeq, String planName) {
                                    ToastUtil.showToastShort(context, context.getString(R.string.save_score_plan_start_welcome_message));
                                    ModuleManager.gotoModule(context, moduleType, userPlanId, dateSeq);
                                }
                            });
                            break;
                        case 1:
                            ModuleManager.gotoModule(context, currentModuleType, userPlanId, currentDateSeq);
                            break;
                        case 3:
                            // The confirm button dismisses the dialog before the server call so
                            // the progress dialog is not stacked on it; cancel only dismisses.
                            MyDialog.showDg(context, "提示", context.getString(R.string.msg_confirm_repeat), "", "取消", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialog.dlgHomeWork.dismiss();
                                    changePlanOpenType(result.get(pos).planId, 2, new OnSuccessListener() {
                                        @Override
                                        public void onSuccess(int moduleType, int userPlanId, int dateSeq, String planName) {
                                            ToastUtil.showToastShort(context, context.getString(R.string.save_score_plan_repeat_message));
                                            ModuleManager.gotoModule(context, moduleType, userPlanId, dateSeq);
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
                    break;
                case R.id.ll_jilu:
                    // The detail screen title is the plan name with a suffix appended.
                    ModuleManager.startSaveScorePlanDetailActivity(context, userPlanId, currentDateSeq,planName+"详情");
                    break;
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("FROM","geren"));

        }
    }

    private void changePlanOpenType(final int planId, final int openType, final OnSuccessListener onSuccessListener) {
        // The blocking progress dialog is dismissed in both the success and the failure callback,
        // so every finished request clears it.
        final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.processing_message));
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).open(GloableParameters.userInfo.getToken(), planId, openType, new Callback<SaveScoreDailyPlan>() {
            @Override
            public void success(SaveScoreDailyPlan saveScoreDailyPlan, Response response) {
                dialog.dismiss();
                // A response that arrives but reports failure shows the server's message and skips
                // the listener, so the user stays on the list.
                if (!saveScoreDailyPlan.isSuccess()) {
                    Toast.makeText(context, saveScoreDailyPlan.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (onSuccessListener != null) {
                    // The listener receives fields from the response's result object, letting
                    // callers navigate to where the server placed the user.
                    onSuccessListener.onSuccess(saveScoreDailyPlan.result.moduleType, saveScoreDailyPlan.result.userPlanId, saveScoreDailyPlan.result.dateSeq, saveScoreDailyPlan.result.planName);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                Toast.makeText(context, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callback for changePlanOpenType, invoked only after a response that reports success.
     */
    private interface OnSuccessListener {
        void onSuccess(int moduleType, int userPlanId, int dateSeq, String planName);
    }
}
