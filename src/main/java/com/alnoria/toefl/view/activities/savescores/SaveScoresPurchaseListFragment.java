/*
 * Lists purchasable products, lets the user toggle them, and starts checkout. fillData loads
 * products for the "id" argument. On success, the first product's productTypeId selects the
 * OrderHandler, and a second request loads the unlock plan list; the list adapter is bound only
 * after both succeed. The purchase button sends a user holding the default token to login;
 * otherwise nextStep validates the selection. It then either posts a go-to-unlock fragment listing
 * the plans still locked, or copies the selection into the handler's shopping cart and moves to
 * the contact details screen. The selection is a position-keyed map shared by the row click
 * listener and checkout.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.ProductInfo;
import com.alnoria.toefl.entity.ProductListResponse;
import com.alnoria.toefl.entity.UserInfoJava;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.Product;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 购课列表
 */
public class SaveScoresPurchaseListFragment extends SaveScoresFragment {

    /**
     * Result of the last successful product load, indexed by list position in the row click
     * listener.
     */
    private List<ProductInfo> data;
    private ListView listView;
    private View purchase;
    private UserInfoJava userInfo;
    private int dp15;
    /**
     * Keyed by list position. A LinkedHashMap keeps tap order, so the cart contents and the
     * locked-plan names follow the order in which items were chosen.
     */
    private Map<Integer, ProductInfo> selected = new LinkedHashMap<>();

    /**
     * Stays null until a product load returns at least one product; nextStep does nothing while it
     * is null.
     */
    private OrderHandler mOrderHandler;

    // 用于购课的“产品类型Id”，取自产品列表的第一项。
    private int mProductTypeId = -1;

    /**
     * The unlock plan list, used to turn a product's category into the name of the plan that
     * unlocks it.
     */
    private List<ProductInfo> mUnlockPlanList;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fm_savescores_online, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        purchase = rootView.findViewById(R.id.purchase);
        dp15 = CcUtils.dip2px(getActivity(), 15);
        return rootView;
    }

    @Override
    public void initViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // A tap on a selected row removes it and shows the xuanze_2 icon; otherwise the
                // product at that position is added and xuanze_1 is shown.
                if (selected.containsKey(position)) {
                    selected.remove(position);
                    holder.itemSelectedIcon.setImageResource(R.drawable.xuanze_2);
                } else {
                    ProductInfo info = data.get(position);
                    selected.put(position, info);
                    holder.itemSelectedIcon.setImageResource(R.drawable.xuanze_1);
                }
            }
        });
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against GloableParameters.DEFAULT_TOKEN here, while nextStep checks
                // Constant.NOT_LOGIN and passes "FROM" = "choose" to login.
                if (GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    nextStep();
                }
            }
        });
    }

    private void nextStep() {
        // Returns before the analytics event, so a tap before products load records nothing.
        if (mOrderHandler == null) return;
        MobclickAgent.onEvent(getActivity(), "高分计划", "购买");
        if (selected.isEmpty()) {
            ToastUtil.show(getActivity(), "请先选择您想购买的课程");
        } else {
            if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("FROM", "choose"));
            } else {
                // An empty string means every selected product is already unlocked.
                String lockedPlanNames = getLockedPlanNames();
                if (TextUtils.isEmpty(lockedPlanNames)) {
                    saveCurrentSelectedProducts();
                    // 进入填写联系信息的页面。
                    switchToContactDetailFragment(mProductTypeId);
                } else {
                    // 引导先解锁所选课程对应的计划。
                    switchToGoToUnlockPlanFragment(lockedPlanNames);
                }
            }
        }
    }

    private void switchToGoToUnlockPlanFragment(String lockedPlanNames) {
        SaveScoresGoToUnlockPlanFragment f = SaveScoresGoToUnlockPlanFragment.newInstance(lockedPlanNames);
        EventBus.getDefault().post(f);
    }

    /**
     * Joins the plan names of the selected products that are not unlocked, one per line, in tap
     * order. Example: if A is unlocked, B has category 3 and C has category 7, and the plan list
     * names category 3 "P3" but has no entry for 7, the result is "P3\nC".
     */
    private String getLockedPlanNames() {
        StringBuilder result = new StringBuilder();
        if (selected != null && !selected.isEmpty()) {
            for (ProductInfo p : selected.values()) {
                if (!p.hasUnlocked()) {
                    String s = getPlanNameByCategoryId(p.category, p.name);
                    if (result.length() > 0) {
                        result.append("\n" + s);
                    } else {
                        result.append(s);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * The first plan with a matching category wins. A null or empty plan list, or no match, falls
     * back to the product's own name.
     */
    private String getPlanNameByCategoryId(int category, String defaultName) {
        if (mUnlockPlanList != null && !mUnlockPlanList.isEmpty()) {
            for (ProductInfo p : mUnlockPlanList) {
                if (p.category == category) {
                    return p.name;
                }
            }
            return defaultName;
        } else {
            return defaultName;
        }
    }

    private void saveCurrentSelectedProducts() {
        // Clearing first makes the cart hold exactly the current selection, in tap order.
        mOrderHandler.clearShoppingCart();
        for (Map.Entry<Integer, ProductInfo> p : selected.entrySet()) {
            // ProductInfo is assignable to Product, so the selected entries go into the cart as
            // they are.
            Product product = p.getValue();
            mOrderHandler.appendProduct(product);
        }
    }

    @Override
    public void fillData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "id" sends -1 to the product request; with no arguments bundle, nothing is
            // loaded at all.
            getData(bundle.getInt("id", -1));
        }
    }

    private void getData(int type) {
        loadProductList(type);
    }

    private void bindData() {
        switchToDataView();
        listView.setAdapter(new SaveScoreOnlineAdapter(data));
    }

    private void loadProductList(int productTypeId) {
        // The busy view stays until bindData shows the data view or a failure shows the retry
        // view.
        switchToBusyView();
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .bfProductList(GloableParameters.userInfo.getToken(), productTypeId, new Callback<ProductListResponse>() {
                    @Override
                    public void success(ProductListResponse productListResponse, Response response) {
                        if (!productListResponse.isSuccess()) {
                            switchToRetryView();
                        } else {
                            data = productListResponse.result;
                            // A null or empty result leaves mProductTypeId and mOrderHandler
                            // unchanged (-1 and null on the first load), yet the chain still goes
                            // on to load plans and bind.
                            if (data != null && !data.isEmpty()) {
                                mProductTypeId = data.get(0).productTypeId;
                                mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(mProductTypeId);
                            }
                            // Chained so the list is bound only once the plan names that
                            // getLockedPlanNames needs are available.
                            loadUnlockPlanList();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        switchToRetryView();
                    }
                });
    }

    private void loadUnlockPlanList() {
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .prodList(GloableParameters.userInfo.getToken(), new Callback<ProductListResponse>() {
                    @Override
                    public void success(ProductListResponse productListResponse, Response response) {
                        if (!productListResponse.isSuccess()) {
                            // Failures in this second request show a toast before the retry view;
                            // a failure in the first request shows only the retry view.
                            ToastUtil.show(getActivity(), productListResponse.getErrorMessage());
                            switchToRetryView();
                        } else {
                            mUnlockPlanList = productListResponse.result;
                            bindData();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                        switchToRetryView();
                    }
                });
    }

    @Override
    public String getTitle() {
        Bundle bundle = getArguments();
        // Falls back to "高分计划" when TITLE is empty or missing.
        return TextUtils.isEmpty(bundle.getString("TITLE")) ? "高分计划" : bundle.getString("TITLE");
    }

    /**
     * The initial empty list is replaced by the constructor argument, so the adapter reads the
     * same list object that data refers to.
     */
    private class SaveScoreOnlineAdapter extends BaseAdapter {
        private List<ProductInfo> results = new ArrayList<ProductInfo>();

        public SaveScoreOnlineAdapter(List<ProductInfo> results) {
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the product's own id as the row id.
            return results.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row stores its ViewHolder as its tag; recycled rows read it back, and the row
            // click listener reads the same tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fm_savescores_online_item, null);
                holder.item = convertView;
                holder.itemSelectedIcon = (ImageView) holder.item.findViewById(R.id.itemSelectedIcon);
                holder.itemTitle = (TextView) holder.item.findViewById(R.id.itemTitle);
                holder.itemContent = (TextView) holder.item.findViewById(R.id.itemContent);
                holder.itemMoney = (TextView) holder.item.findViewById(R.id.itemMoney);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemTitle.setText(results.get(position).name);
            holder.itemContent.setText(results.get(position).description);
            holder.itemMoney.setText(CurrencyUtils.formatCurrency(results.get(position).price, true));
            return convertView;
        }
    }

    public class ViewHolder {
        View item;
        ImageView itemSelectedIcon;
        TextView itemTitle;
        TextView itemContent;
        TextView itemMoney;
    }

}
