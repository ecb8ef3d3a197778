/*
 * Defines the shared cart and order flow for one family of product types. Callers add products and
 * per-product coupon ids, then call createOrder, which checks the selection and hands off to a
 * subclass's createOrderInternal. Every operation reports back through
 * OnOperationCompletedListener as (handler, success flag, result, error message). Selected
 * products and the product-to-coupon map belong to each handler instance, while the Context comes
 * from a ContextReference that OrderManager shares across handlers and refreshes. The defaults
 * here report no discount, and hasPayed answers true for any order id.
 */
package com.alnoria.toefl.view.activities.savescores.order;

import android.content.Context;

import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.BooleanApiResponse;
import com.alnoria.toefl.entity.OrderAmountResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.viewmodel.Product;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单信息处理类
 */
public abstract class OrderHandler {
    /**
     * Maps a product id to the coupon id chosen for it, so each product holds at most one coupon.
     */
    protected HashMap<Integer, Integer> mProductCouponPairs;
    /**
     * Products picked by the user, kept in the order added, with no two sharing an id (see
     * appendProduct).
     */
    protected List<Product> mUserSelectedProducts;
    public ContextReference mContextReference;

    public OrderHandler(ContextReference contextReference) {
        this.mContextReference = contextReference;

        mProductCouponPairs = new HashMap<>();
        mUserSelectedProducts = new ArrayList<>();
    }

    public boolean hasDiscount() {
        return false;
    }

    // 是否处理某种产品类型的订单
    public abstract boolean acceptProductTypeId(int productTypeId);

    // 是否允许退款
    public abstract boolean allowRefund();

    // 是否已经支付
    public void hasPayed(String orderId, OnOperationCompletedListener<OrderHandler, BooleanApiResponse> completedListener) {
        // TODO 验证是否已经支付的代码还没写
    	BooleanApiResponse response = new BooleanApiResponse();
    	// Answers at once on the caller's thread with result true, without any network request,
    	// whatever orderId is.
    	response.result = true;
        completedListener.onOperationCompleted(this, true, response, null);
    }

    // 获得订单列表
    public abstract void loadOrderList(
            OnOperationCompletedListener<OrderHandler, OrderListResponse> onOperationCompletedListener);

    // 获得订单详情
    public abstract void getOrderInfo(String orderId,
                                      OnOperationCompletedListener<OrderHandler, OrderDetailResult>
                                              onOperationCompletedListener);

    // 获得订单折扣信息
    public void getDiscountInfo(BigDecimal amount,
                                OnOperationCompletedListener<OrderHandler, OrderAmountResponse>
                                        onOperationCompletedListener) {
        // Default for handlers without discounts: it reports failure synchronously with a fixed
        // message and ignores amount.
        onOperationCompletedListener.onOperationCompleted(this, false, null, "此产品类型没有折扣");
    }

    // 删除所有购物车中的产品订单
    public void clearShoppingCart() {
        // Clears the base selection first, then lets the subclass drop its own extra state, such
        // as a chosen exam date.
        clearProducts();
        clearUserSelectedCouponIds();
        clearShoppingCartInternal();
    }

    protected abstract void clearShoppingCartInternal();

    // 创建订单
    public void createOrder(
            OnOperationCompletedListener<OrderHandler, OrderDetailResult> completedListener) {
        if (completedListener == null) {
            // A null listener is treated as a programming error, so this throws instead of
            // reporting through the listener.
            throw new IllegalArgumentException("completedListener cannot be null");
        }

        // An empty selection fails through the listener and createOrderInternal is never reached,
        // so on this path subclasses always see at least one selected product.
        if (mUserSelectedProducts == null || mUserSelectedProducts.size() == 0) {
            completedListener.onOperationCompleted(this, false, null, "未选择产品");
            return;
        }

        createOrderInternal(completedListener);
    }

    // 创建订单的内部实现
    protected abstract void createOrderInternal(
            OnOperationCompletedListener<OrderHandler, OrderDetailResult> completedListener);

    // 添加选择的产品
    public void appendProduct(Product product) {
        if (product == null) {
            return;
        }

        // Products are deduplicated by id: if a product with the same id is already selected, the
        // first one is kept and the new one is ignored.
        for (Product p : mUserSelectedProducts) {
            if (p.getId() == product.getId()) {
                return;
            }
        }

        mUserSelectedProducts.add(product);
    }

    // 设置用户选择的某种产品所使用的代金券
    public void appendUserSelectedCouponId(int productId, int usedCouponId) {
        // Non-positive product or coupon ids are ignored. A later call for the same product
        // replaces its coupon, so (5, 9) followed by (5, 12) leaves {5=12}.
        if (productId > 0 && usedCouponId > 0) {
            if (mProductCouponPairs.containsKey(productId)) {
                mProductCouponPairs.remove(productId);
            }

            mProductCouponPairs.put(productId, usedCouponId);
        }
    }

    public List<Product> getUserSelectedProducts() {
        return this.mUserSelectedProducts;
    }

    // 清除产品列表
    public void clearProducts() {
        mUserSelectedProducts.clear();
    }

    /**
     * Maps a product type id to the order-list heading. Several ids share one heading, and any
     * unmatched id keeps the generic default.
     */
    public String getOrderListTitle(int productTypeId) {
        String title = "订单列表";

        switch (productTypeId) {
            case 1:
                title = "托福考前班订单";
                break;
            case 2:
            case 21:
            case 22:
            case 23:
                title = "高分计划班订单";
                break;
            case 26:
            case 27:
            case 28:
            case 31:
                title = "全日制订单";
                break;
        }

        return title;
    }

    protected Context getContext() {
        // Reads the shared reference at call time, so it returns whichever Context
        // OrderManager.getInstance stored last.
        return this.mContextReference.context;
    }

    /**
     * Builds entries of the form productId or productId_couponId, joined by commas, in HashMap
     * iteration order rather than insertion order. For example, {5=12, 7=0} gives "5_12,7" (entry
     * order may differ), and an empty map gives "".
     */
    protected String getUserSelectedProductAndCouponIdPairs() {
        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<Integer, Integer> pair : mProductCouponPairs.entrySet()) {
            int productId = pair.getKey();
            int couponId = pair.getValue();

            // Both branches format the entry the same way; a comma is added only before entries
            // after the first.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");

                String productAndCouponPair = String.format("%d%s", productId,
                        couponId > 0 ? "_" + couponId : "");
                stringBuilder.append(productAndCouponPair);
            } else {
                String productAndCouponPair = String.format("%d%s", productId,
                        couponId > 0 ? "_" + couponId : "");

                stringBuilder.append(productAndCouponPair);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Joins selected product ids with commas in selection order, so products 3 and 8 give "3,8";
     * an empty selection gives "".
     */
    protected String getUserSelectedProductIds() {
        StringBuilder stringBuilder = new StringBuilder();

        for (Product product : mUserSelectedProducts) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");

                stringBuilder.append(String.valueOf(product.getId()));
            } else {
                stringBuilder.append(String.valueOf(product.getId()));
            }
        }

        return stringBuilder.toString();
    }

    protected void clearUserSelectedCouponIds() {
        mProductCouponPairs.clear();
    }
}
