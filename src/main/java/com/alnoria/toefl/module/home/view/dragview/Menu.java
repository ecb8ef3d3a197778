/*
 * Fixed settings for a row's side menu plus an ordered list of MenuItems. Buttons appear in the
 * order the items were added.
 */
package com.alnoria.toefl.module.home.view.dragview;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目的侧滑菜单：wannaOver 为 true 时条目滑过菜单宽度后停在菜单宽度，
 * wannaTransparentWhileDragging 为 true 时拖动中的条目半透明，menuViewType 区分菜单样式。
 */
public class Menu {

    private final boolean mWannaOver;
    private final boolean mWannaTransparentWhileDragging;
    private final int mMenuViewType;
    /**
     * getItems returns this same list, so changes made by callers show through.
     * SlideAndDragListView builds the buttons when a row view is created, so items added later
     * appear only on row views created afterwards.
     */
    private final List<MenuItem> mItems = new ArrayList<>();

    public Menu(boolean wannaOver, boolean wannaTransparentWhileDragging, int menuViewType) {
        mWannaOver = wannaOver;
        mWannaTransparentWhileDragging = wannaTransparentWhileDragging;
        mMenuViewType = menuViewType;
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
    }

    public List<MenuItem> getItems() {
        return mItems;
    }

    public boolean isWannaOver() {
        return mWannaOver;
    }

    public boolean isWannaTransparentWhileDragging() {
        return mWannaTransparentWhileDragging;
    }

    public int getMenuViewType() {
        return mMenuViewType;
    }
}
