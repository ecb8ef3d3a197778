/*
 * Adds swipe-to-reveal menus on top of DragListView's drag sorting. setAdapter wraps the given
 * adapter in MenuAdapter, which puts each row inside an ItemLayout: the row's content slides left
 * over a right-aligned strip of buttons built from the Menu. For each gesture the touch handling
 * makes one choice: a mostly horizontal move past the touch slop slides the touched row, a long
 * press starts a drag, and a tap either goes to the click listener or closes the open menu. At
 * most one row is open at a time, tracked in mOpenedItem.
 */
package com.alnoria.toefl.module.home.view.dragview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 条目可向左滑出菜单、可长按拖动排序的 ListView。
 * 菜单按钮的回调返回 ITEM_NOTHING（菜单保持打开）、ITEM_SCROLL_BACK（收回）或 ITEM_DELETE（删除条目并回调 onItemDelete）。
 */
public class SlideAndDragListView extends DragListView {

    /**
     * Returned by OnMenuItemClickListener: the open menu stays as it is.
     */
    public static final int ITEM_NOTHING = 0;
    public static final int ITEM_SCROLL_BACK = 1;
    public static final int ITEM_DELETE = 2;

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnListItemLongClickListener {
        void onListItemLongClick(View view, int position);
    }

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    public interface OnListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private Menu mMenu;
    private boolean mDisableMenu;
    private OnListItemClickListener mOnListItemClickListener;
    private OnListItemLongClickListener mOnListItemLongClickListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemDeleteListener mOnItemDeleteListener;
    private OnListScrollListener mOnListScrollListener;

    /**
     * The system distance a finger must move before a move counts as a slide.
     */
    private final int mTouchSlop;
    private float mDownX;
    /**
     * A separate field from DragListView's private mDownY. It is used only to tell a horizontal
     * slide from a vertical scroll.
     */
    private float mDownY;
    /**
     * True from the move that passes the slide check until up or cancel. While true, onTouchEvent
     * handles the gesture itself.
     */
    private boolean mSliding;
    /**
     * The row under the finger at ACTION_DOWN. It is null when that child is not an ItemLayout or
     * when no row is there.
     */
    private ItemLayout mTouchedItem;
    /**
     * The single row currently left open at its full menu width, or null when none is open.
     */
    private ItemLayout mOpenedItem;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These listeners are set on super and setOnItemClickListener is not overridden, so a
        // caller who sets an item click listener directly replaces this handler and loses the
        // close-on-tap behaviour.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a different row has already closed the open menu at ACTION_DOWN. So
                // this branch catches a tap on the open row itself, and that tap closes the menu
                // without counting as a click.
                if (mOpenedItem != null) {
                    closeSlidedItem();
                } else if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onListItemClick(view, position);
                }
            }
        });
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnListItemLongClickListener != null) {
                    mOnListItemLongClickListener.onListItemLongClick(view, position);
                }
                // A drag starts only when no menu is open. Returning true consumes the long press,
                // so no click follows it.
                if (isDragEnabled() && mOpenedItem == null) {
                    startDrag(position);
                    return true;
                }
                // When drag did not start, the long press counts as consumed only if a caller
                // listener exists.
                return mOnListItemLongClickListener != null;
            }
        });
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnListScrollListener != null) {
                    mOnListScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnListScrollListener != null) {
                    mOnListScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    /**
     * true 时不能滑出菜单（已打开的菜单收回）
     */
    public void setDisableMenu(boolean disableMenu) {
        mDisableMenu = disableMenu;
        // Closing here keeps a row from staying open while sliding is disabled.
        if (disableMenu) {
            closeSlidedItem();
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    public void setOnListItemLongClickListener(OnListItemLongClickListener listener) {
        mOnListItemLongClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public void setOnListScrollListener(OnListScrollListener listener) {
        mOnListScrollListener = listener;
    }

    /**
     * 收回已滑出的菜单
     */
    public void closeSlidedItem() {
        if (mOpenedItem != null) {
            // Puts the content back immediately by setting its translation, with no animation.
            mOpenedItem.slideTo(0);
            mOpenedItem = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unwrapped, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchedItem = child instanceof ItemLayout ? (ItemLayout) child : null;
                // Touching any other row, or empty space, closes the open menu, which keeps at
                // most one row open.
                if (mOpenedItem != null && mOpenedItem != mTouchedItem) {
                    closeSlidedItem();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with a slop of 8, a move of dx 20 and dy 5 starts a slide, while dx
                // 20 and dy 30 leaves the gesture to list scrolling. Returning true takes the rest
                // of the gesture away from the row's children.
                if (canSlide() && Math.abs(ev.getX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean canSlide() {
        // Sliding is refused while dragging, so that the two gestures never mix.
        return !mDisableMenu && mMenu != null && mTouchedItem != null && !isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSliding) {
            return super.onTouchEvent(ev);
        }
        // mTouchedItem cannot be null here, because mSliding is set only when canSlide found a
        // touched row.
        int menuWidth = mTouchedItem.menuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For example, with a menu width of 300 on an open row, base is -300. Moving right
                // by 100 gives -200. Moving left by 400 on a closed row clamps to -300, and moving
                // right on a closed row stays at 0.
                float base = mTouchedItem == mOpenedItem ? -menuWidth : 0;
                float dx = Math.max(-menuWidth, Math.min(0, base + ev.getX() - mDownX));
                mTouchedItem.slideTo(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps open past half the menu width. With a width of 300, an offset of
                // -160 opens it and -140 closes it.
                if (mTouchedItem.offset() < -menuWidth / 2f) {
                    mTouchedItem.slideTo(-menuWidth);
                    mOpenedItem = mTouchedItem;
                } else {
                    mTouchedItem.slideTo(0);
                    // Closing the row that was open also clears the record of it, so the next tap
                    // clicks normally.
                    if (mOpenedItem == mTouchedItem) {
                        mOpenedItem = null;
                    }
                }
                mSliding = false;
                return true;
            default:
                return true;
        }
    }

    private void onMenuButtonClick(ItemLayout item, View button, int buttonIndex, int direction) {
        // The position includes headers. The menu listener gets it with the headers subtracted,
        // while the delete listener below gets it as is.
        int position = getPositionForView(item);
        if (mOnMenuItemClickListener == null || position == INVALID_POSITION) {
            return;
        }
        int result = mOnMenuItemClickListener.onMenuItemClick(button, position - getHeaderViewsCount(), buttonIndex, direction);
        if (result == ITEM_SCROLL_BACK) {
            closeSlidedItem();
        } else if (result == ITEM_DELETE) {
            // The row is shut and the open record cleared before the delete listener runs, so the
            // listener can change the data freely.
            item.slideTo(0);
            mOpenedItem = null;
            if (mOnItemDeleteListener != null) {
                mOnItemDeleteListener.onItemDelete(item.content, position);
            }
        }
    }

    /**
     * 条目外层：菜单按钮在右侧底层，条目内容盖在上面，左移内容即露出菜单
     */
    private class ItemLayout extends FrameLayout {
        /**
         * Added first, so the content added later is drawn over it. The menu shows only where the
         * content has moved aside.
         */
        final LinearLayout menuView;
        View content;
        /**
         * The adapter position last bound to this view. MenuAdapter compares it to notice reuse.
         */
        int position;

        ItemLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            // The Menu is read only here, when a row view is created. Later changes to the menu
            // reach only new row views.
            if (mMenu != null) {
                int index = 0;
                for (final MenuItem item : mMenu.getItems()) {
                    // Counts every item, including skipped ones, so buttonIndex matches the item's
                    // place in Menu.getItems().
                    final int buttonIndex = index++;
                    if (item.direction != MenuItem.DIRECTION_RIGHT) {
                        continue;
                    }
                    TextView button = new TextView(context);
                    button.setGravity(Gravity.CENTER);
                    button.setText(item.text);
                    button.setTextColor(item.textColor);
                    if (item.textSize > 0) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
                    }
                    button.setBackgroundDrawable(item.background);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMenuButtonClick(ItemLayout.this, v, buttonIndex, item.direction);
                        }
                    });
                    menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }

        void setContent(View view) {
            // When the wrapped adapter reused the same content view, it is kept as it is instead
            // of being removed and added again.
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            // The content fills the width and sits above menuView. Shifting it left by the menu
            // width exposes the buttons.
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int menuWidth() {
            int width = 0;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // Sums the layout widths that were set, not measured widths, so the value is known
                // even before layout.
                width += menuView.getChildAt(i).getLayoutParams().width;
            }
            return width;
        }

        float offset() {
            // 0 means closed. The value is negative while the row is slid left.
            return content == null ? 0 : content.getTranslationX();
        }

        void slideTo(float x) {
            if (content != null) {
                content.setTranslationX(x);
            }
        }
    }

    /**
     * 把每个条目包进 ItemLayout
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles an ItemLayout when one is offered. Its old content is then passed to the
            // wrapped adapter as its own convertView, so the wrapped adapter can recycle as usual.
            ItemLayout item = convertView instanceof ItemLayout ? (ItemLayout) convertView : new ItemLayout(getContext());
            // A recycled view that was open now shows another position. The open record is
            // dropped, and slideTo below shuts the view.
            if (item == mOpenedItem && item.position != position) {
                mOpenedItem = null;
            }
            item.position = position;
            View content = mAdapter.getView(position, item.content, item);
            item.setContent(content);
            // Only the row that is still open is redrawn at -menuWidth. Every other view is reset
            // to 0.
            item.slideTo(item == mOpenedItem ? -item.menuWidth() : 0);
            return item;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered straight on the wrapped adapter, so its
            // notifyDataSetChanged, including the one from DragListView.swap, reaches the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the wrapped adapter, so a recycled ItemLayout's content always
            // matches the type being bound.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
