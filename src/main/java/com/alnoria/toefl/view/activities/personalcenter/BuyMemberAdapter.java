/*
 * Adapter that draws each BuyMemberInfo as a row with its name, its price formatted to two
 * decimals after "¥", and an open button. The adapter itself listens to every row's button and
 * reads the row index from the button's tag. The click opens ChooseBuyActivity with that product
 * as a serializable extra. Two private paths go elsewhere: gotoH5 opens BuyWebViewActivity with
 * productUrl, and showPurchaseMessage shows a dialog whose button sets
 * BuyMemberActivity.lastActivity to "H5" and calls openMember with productDays.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.BuyMemberInfo;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.pay.view.ChooseBuyActivity;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购买套餐的适配器
 */
@Deprecated
public class BuyMemberAdapter extends BaseAdapter implements View.OnClickListener {
    private String TAG = "BuyMemberAdapter";
    private Activity activity;
    private ArrayList<BuyMemberInfo> listData;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it is not tied to any
     * one row.
     */
    private ViewHolder viewHolder;
    private ProgressDialog progressDialog;
    private String message = "";
    private String productUrl;
    private String productDays;// 套餐多少天

    /**
     * The list is stored as given, so changes the activity makes to it show up after
     * notifyDataSetChanged.
     */
    public BuyMemberAdapter(Activity activity, ArrayList<BuyMemberInfo> listData) {
        this.activity = activity;
        this.listData = listData;
        // A ProgressDialog needs a window context, so the Activity is used rather than an
        // application context.
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Swaps in a new list and redraws every row from it.
     */
    public void setData(ArrayList<BuyMemberInfo> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflation and the button listener happen only for new views; recycled views keep both,
        // and their holder comes back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_buymember, null);
            viewHolder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            viewHolder.btn_open_member = (Button) convertView.findViewById(R.id.btn_open_member);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);

            viewHolder.btn_open_member.setOnClickListener(this);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because recycled views move between rows; without it a click would
        // open the product of the view's earlier row.
        viewHolder.btn_open_member.setTag(position);

        viewHolder.tv_member_name.setText(listData.get(position).getProductName());
        double productMoney = listData.get(position).getProductMoney();
        // At least one digit before the point and exactly two after: 1280 becomes "1280.00" and
        // 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        String money = df.format(productMoney);
        viewHolder.tv_money.setText("¥" + money);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_open_member:

                // The tag holds the boxed int set in getView, so the cast unboxes it back to the
                // row index.
                int position = (int) v.getTag();
                Intent intent = new Intent(activity, ChooseBuyActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires BuyMemberInfo to be Serializable; the product is passed
                // under the key "PRODUCTINFO".
                bundle.putSerializable("PRODUCTINFO", listData.get(position));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void gotoH5() {
        // 跳转至‘购买’H5页面
        Intent intent = new Intent(activity, BuyWebViewActivity.class);
        // The key "URL" is the one BuyWebViewActivity.openWeb reads to choose the page to load.
        intent.putExtra("URL", productUrl);
        activity.startActivity(intent);
    }

    private void showPurchaseMessage(String purchaseMessage) {
        DialogHelper.showMessageDialog(activity, activity.getString(R.string.buy_need),
                purchaseMessage, new DialogButton[]{
                        new DialogButton(activity.getString(R.string.iknow), new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                // Recorded before openMember so that code reading
                                // BuyMemberActivity.lastActivity can tell the purchase went
                                // through this dialog.
                                BuyMemberActivity.lastActivity = "H5";
                                openMember(productDays);
                            }
                        })
                });
    }

    /**
     * 开通会员
     *
     * @param days 开通天数
     */
    private void openMember(String days) {
    }

    class ViewHolder {
        TextView tv_member_name;
        Button btn_open_member;
        TextView tv_money;

    }
}
