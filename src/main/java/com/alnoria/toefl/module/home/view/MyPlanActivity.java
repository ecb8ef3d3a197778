/*
 * Lists the user's plans in a slide-and-drag list, with a title-bar toggle between browsing and
 * editing. The presenter loads the plans and calls back into getMyPlanData, deleteResult and
 * isFailure. One list object feeds the adapter, the drag list, and the comma-joined id string sent
 * to sortMyPlan when editing ends. In browse mode a tap opens the plan. In edit mode items can be
 * dragged or slid open to reveal a delete menu; confirming a delete asks the presenter to remove
 * the plan, then replays the menu click with flags changed so the list updates without a second
 * dialog.
 */
package com.alnoria.toefl.module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.MyPlanResp;
import com.alnoria.toefl.module.home.presenter.MyPlanPresenter;
import com.alnoria.toefl.module.home.presenter.MyPlanPresenterImpl;
import com.alnoria.toefl.module.home.view.dragview.DragListView;
import com.alnoria.toefl.module.home.view.dragview.Menu;
import com.alnoria.toefl.module.home.view.dragview.MenuItem;
import com.alnoria.toefl.module.home.view.dragview.SlideAndDragListView;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPlanActivity extends BaseActivity implements MyPlanView, SlideAndDragListView.OnListItemLongClickListener, DragListView.OnDragListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnItemDeleteListener, SlideAndDragListView.OnListScrollListener {
    /**
     * The adapter also reads this flag to show the drag handle, so each toggle is followed by
     * notifyDataSetChanged.
     */
    private boolean isEdit = false;//是否编辑
    private SlideAndDragListView dragListView;//列表视图
    private Context mContext;
    private MyBaseAdapter mAdapter;
    /**
     * getMyPlanData replaces this list as a whole and points the adapter and drag list at the new
     * one, so all three share one object.
     */
    private List<MyPlanResp.RowsBean> plans = new ArrayList<>();
    private MyPlanPresenter mMyPlanPresenterImpl;
    /**
     * Value returned from onMenuItemClick. It is 0 normally and is set to 2 only for the replayed
     * click in deleteResult.
     */
    private int itemNothing = 0;
    /**
     * Cleared only during that replayed click, so that the click skips the confirmation dialog.
     */
    private boolean isOpenDialog = true;//是否弹出对话框
    /**
     * Menu view of the most recent menu click, replayed by deleteResult; it is null until some
     * menu item has been clicked.
     */
    private View menuView;

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_myallplan);
        setTitle("操作台");
        setLeftBackVisible(true);
        setRightTitle(R.string.msg_editext);
        mContext = MyPlanActivity.this;
        getTextRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                if (isEdit) {
                    setRightTitle(R.string.finished);

                    //进入编辑状态
                    dragListView.setOnDragListener(MyPlanActivity.this, plans);
                    dragListView.setOnListItemLongClickListener(MyPlanActivity.this);
                    // Item taps are switched off while editing, so sliding or dragging does not
                    // open a plan.
                    dragListView.setOnListItemClickListener(null);
                    dragListView.setOnMenuItemClickListener(MyPlanActivity.this);
                    dragListView.setDisableMenu(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    setRightTitle(R.string.msg_editext);
                    //编辑结束
                    dragListView.setOnDragListener(null, null);
                    dragListView.setOnListItemLongClickListener(null);
                    dragListView.setOnMenuItemClickListener(null);
                    // The delete menu is turned off again, matching the browse state set in
                    // initDragListView.
                    dragListView.setDisableMenu(true);
                    dragListView.setOnListItemClickListener(MyPlanActivity.this);
                    mAdapter.notifyDataSetChanged();
                    //发送修改数据
                    StringBuilder ids = new StringBuilder();
                    // Joins the ids in the current list order with commas and no trailing comma,
                    // e.g. ids 5, 9, 3 become "5,9,3".
                    for (int i = 0; i < plans.size(); i++) {
                        if (i == plans.size() - 1) {
                            ids.append(plans.get(i).getId());
                        } else {
                            ids.append(plans.get(i).getId() + ",");
                        }
                    }
                    mMyPlanPresenterImpl.sortMyPlan(ids.toString());
                }
            }
        });
    }

    /**
     * Uses the theme-aware getDrawable overload on Lollipop and later, and the older one-argument
     * form below it.
     */
    public static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return context.getResources().getDrawable(resId, context.getTheme());
        else
            return context.getResources().getDrawable(resId);
    }

    @Override
    protected void init() {
        initDragListView();
        // The list and adapter are built first, so getMyPlanData has an adapter to fill when the
        // presenter answers.
        mMyPlanPresenterImpl = new MyPlanPresenterImpl(this);
        mMyPlanPresenterImpl.attachView(this);
        mMyPlanPresenterImpl.requestMyPlanData(1, 100);
    }

    private void initDragListView() {
        dragListView = (SlideAndDragListView) findViewById(R.id.other_drag_list);

        Menu menu = new Menu(true, true, 0);
        // The single delete item sits at menu index 0 with direction -1, the values
        // onMenuItemClick checks before asking for confirmation.
        menu.addItem(new MenuItem.Builder().setWidth(220)
                .setBackground(getDrawable(MyPlanActivity.this, R.drawable.btn_left0))
                .setText(getString(R.string.delete))
                .setTextColor(getResources().getColor(R.color.white))
                .setTextSize(ViewUtils.dip2px(mContext, 6))
                .setDirection(-1).build());
        dragListView.setMenu(menu);
        mAdapter = new MyBaseAdapter(plans);

        dragListView.setAdapter(mAdapter);
        // Starts in browse mode, with the menu off and item taps on; the title toggle returns to
        // this same state.
        dragListView.setDisableMenu(true);
        dragListView.setOnItemDeleteListener(this);
        dragListView.setOnListScrollListener(this);
        dragListView.setOnListItemClickListener(this);

    }

    @Override
    public void onDragViewStart(int position) {
        Log.d("onDragView", "onDragViewStart");
    }

    @Override
    public void onDragViewMoving(int position) {
        Log.d("onDragView", "onDragViewMoving");
    }

    @Override
    public void onDragViewDown(int position) {
        Log.d("onDragView", "onDragViewDown");
    }

    @Override
    public void onItemDelete(View view, int position) {
        // The reported position counts header views, so the header count is subtracted before
        // removing from plans.
        plans.remove(position - dragListView.getHeaderViewsCount());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(View v, int position) {
        // Item taps are unset during editing, and this check also ignores any that still arrive
        // then.
        if (!isEdit) {
            Intent intent = new Intent(mContext, NewPlanActivity.class);
            intent.putExtra("planId", plans.get(position).getPlanId());
            intent.putExtra("relatingModules", plans.get(position).getRelatingModules());
            intent.putExtra("status", plans.get(position).getStatus());
            startActivity(intent);
        }
    }

    /**
     * 菜单项点击，点击删除时弹出确认对话框
     *
     * @param v            :菜单视图
     * @param itemPosition ：点击的位置
     * @param menuIndex    ：菜单索引
     * @param direction    ：拖拽方向
     * @return itemNothing
     */
    @Override
    public int onMenuItemClick(View v, final int itemPosition, int menuIndex, int direction) {
        menuView = v;
        // Only the slid-open delete item prompts, and only while isOpenDialog holds. Every path
        // returns the current itemNothing, which is 0 outside deleteResult.
        if (isOpenDialog == true && direction == -1 && menuIndex == 0) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.delete_plan_tip), false, 0, false, 0, false, new DialogButton[]{new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    dragListView.closeSlidedItem();
                    // Cancelling leaves the plan in place and puts the return value back to 0.
                    itemNothing = 0;
                }
            }), new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    //删除计划
                    mMyPlanPresenterImpl.deleteMyPlan(plans.get(itemPosition).getId());
                    // The list itself is not changed here; deleteResult acts once the presenter
                    // reports back.
                    dialog.dismiss();
                }
            })});
            return itemNothing;
        } else {
            return itemNothing;
        }
    }

    @Override
    public void onListItemLongClick(View view, int position) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in init.
        mMyPlanPresenterImpl.detachView();
    }

    @Override
    public void isFailure(int code, int status, BaseInfo info) {

    }

    @Override
    public void getMyPlanData(MyPlanResp myPlanResp) {
        // The field, the adapter and the drag list all switch to the returned rows, so later edits
        // and the sort string use the fresh data.
        plans = myPlanResp.getRows();
        mAdapter.setData(myPlanResp.getRows());
        mAdapter.notifyDataSetChanged();
        dragListView.updateDataList(plans);
    }

    @Override
    public void deleteResult(BaseResp baseResp) {
        // During the replayed click below, onMenuItemClick skips the dialog and returns 2 instead
        // of 0. Both flags are restored right after, so the next tap on delete prompts again.
        itemNothing = 2;
        isOpenDialog = false;
        //删除成功，重新点击菜单以更新列表
        menuView.performClick();
        itemNothing = 0;
        isOpenDialog = true;
    }

    /**
     * Adapter over plansList. setData only swaps the reference, so callers must notify afterwards,
     * as getMyPlanData does.
     */
    class MyBaseAdapter extends BaseAdapter {
        List<MyPlanResp.RowsBean> plansList;

        public MyBaseAdapter(List<MyPlanResp.RowsBean> plansList) {
            this.plansList = plansList;
        }

        public void setData(List<MyPlanResp.RowsBean> list) {
            plansList = list;
        }

        @Override
        public int getCount() {
            return plansList.size();
        }

        @Override
        public Object getItem(int position) {
            return plansList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position itself is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // On first use, the row is inflated and its child views are cached in a ViewHolder
            // stored as the view's tag; a recycled view reuses that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_editplan, null);
                viewHolder.layoutEdit = (RelativeLayout) convertView.findViewById(R.id.layout_edit);
                viewHolder.planName = (TextView) convertView.findViewById(R.id.tv_pos_plan);
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.img_delete);
                viewHolder.plan = (ImageView) convertView.findViewById(R.id.img_edit_plan);
                viewHolder.move = (ImageView) convertView.findViewById(R.id.img_move);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The drag handle shows only in edit mode, which is why toggling edit mode refreshes
            // the adapter.
            if (isEdit == true) {
                viewHolder.move.setVisibility(View.VISIBLE);
            } else {
                viewHolder.move.setVisibility(View.GONE);
            }
            viewHolder.planName.setText(plansList.get(position).getName());
            // Loads the plan image asynchronously into the row, with a default plan drawable given
            // in the options.
            ImageLoader.getInstance().displayImage(plansList.get(position).getImageAppDetail(), viewHolder.plan, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_plan_default));
            return convertView;
        }


        class ViewHolder {
            RelativeLayout layoutEdit;
            TextView planName;
            ImageView delete;
            ImageView plan;
            ImageView move;
        }
    }
}
