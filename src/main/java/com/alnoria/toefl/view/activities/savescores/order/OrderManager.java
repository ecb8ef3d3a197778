/*
 * Keeps one process-wide registry of OrderHandler instances and picks the handler for a product
 * type id. The single instance is created lazily in getInstance. Each call to getInstance also
 * overwrites the ContextReference that every built-in handler shares, so the handlers use the
 * Context from the most recent call. Handlers are asked in registration order, and the first one
 * that accepts a type id wins.
 */
package com.alnoria.toefl.view.activities.savescores.order;

import android.content.Context;

import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.view.activities.savescores.order.handler.BeforeExamOrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.handler.FullTimeCourseOrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.handler.SaveScoreOrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.handler.UnlockModuleOrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.handler.UnlockPlanOrderHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理类
 */
public class OrderManager {
    private static OrderManager INSTANCE;

    private ContextReference mContextReference;
    private List<OrderHandler> mHandlers;

    private OrderManager() {
        // Starts empty; getInstance fills it before the instance is returned, and all built-in
        // handlers hold this same reference object.
        mContextReference = new ContextReference(null);
        mHandlers = new ArrayList<>();

        registerOrderHandlers();
    }

    public static synchronized OrderManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (INSTANCE == null) {
            INSTANCE = new OrderManager();
        }

        // Runs on every call, not only the first, so the shared reference follows the latest
        // caller's Context.
        INSTANCE.mContextReference.context = context;

        return INSTANCE;
    }

    // 注册订单处理类
    private void registerOrderHandlers() {
        registerOrderHandler(new BeforeExamOrderHandler(mContextReference));
        registerOrderHandler(new SaveScoreOrderHandler(mContextReference));
        registerOrderHandler(new UnlockPlanOrderHandler(mContextReference));
        registerOrderHandler(new FullTimeCourseOrderHandler(mContextReference));
        registerOrderHandler(new UnlockModuleOrderHandler(mContextReference));
    }

    // 为OrderHandler类添加处理句柄
    public synchronized void registerOrderHandler(OrderHandler orderHandler) {
        mHandlers.add(orderHandler);
    }

    // 获得OrderHandler类的对象
    public synchronized OrderHandler getOrderHandler(int productTypeId) {
        for (OrderHandler orderHandler : mHandlers) {
            if (orderHandler.acceptProductTypeId(productTypeId)) {
                return orderHandler;
            }
        }

        return null;
    }

	/**
	 * Typed lookup that returns null both when no handler matches and when the matching handler is
	 * not an instance of clazz. It never looks past the first match.
	 */
	public synchronized <T extends OrderHandler> T getOrderHandler(int productTypeId, Class<T> clazz) {
        OrderHandler orderHandler = getOrderHandler(productTypeId);

        if (orderHandler != null && clazz.isInstance(orderHandler)) {
            return clazz.cast(orderHandler);
        }

        return null;
    }
}
