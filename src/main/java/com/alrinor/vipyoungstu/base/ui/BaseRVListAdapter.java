/*
 * Adds two built-in rows around a subclass's own rows: an empty-state row and a footer.
 * getItemCount and getItemViewType decide which row sits where. onCreateViewHolder builds holders
 * for the two reserved types and passes the rest to the subclass.
 */
package com.alrinor.vipyoungstu.base.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器的基类。
 * 行的顺序：子类的顶部行（onAddTopItemCount）、数据行、子类的底部行（onAddBottomItemCount）、"没有更多了"的底部栏（setNoBottomView(true) 去掉）。
 * 没有数据时只显示一行空页面（setNoEmptyView(true) 去掉），点击回调 BaseRVListAdapterEmptyClickListen。
 * getMyItemViewType 收到的是列表位置；onMyBindViewHolder 收到的是数据行的下标（列表位置减去顶部行数），顶部行收到列表位置。
 */
public abstract class BaseRVListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types. A subclass's getMyItemViewType must not return either, or
     * onCreateViewHolder would build a base holder for that row.
     */
    private static final int TYPE_EMPTY = -10001;
    private static final int TYPE_BOTTOM = -10002;

    private List<T> datas;
    private boolean noBottomView = false;
    private boolean noEmptyView = false;
    private String emptyMsg = "暂无数据";
    private BaseRVListAdapterEmptyClickListen emptyClickListen;

    public BaseRVListAdapter(List<T> datas) {
        // The given list is kept by reference, so changes made through it or getDatas show only
        // after a notify call; null becomes an empty list.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract int getMyItemViewType(int position);

    public abstract RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 数据行前面子类自己加的行数
     */
    public abstract int onAddTopItemCount();

    /**
     * 数据行后面子类自己加的行数
     */
    public abstract int onAddBottomItemCount();

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setNoBottomView(boolean noBottomView) {
        // No notify here, so the footer appears or disappears only at the next refresh, such as
        // setDatas.
        this.noBottomView = noBottomView;
    }

    public void setNoEmptyView(boolean noEmptyView) {
        this.noEmptyView = noEmptyView;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
        if (isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyClickListen(BaseRVListAdapterEmptyClickListen emptyClickListen) {
        this.emptyClickListen = emptyClickListen;
    }

    /**
     * 页面销毁时释放资源，子类需要时重写
     */
    public void destory() {
    }

    private boolean isEmpty() {
        // With noEmptyView set, an empty list uses the normal layout: top rows, subclass bottom
        // rows and the footer, with no data rows.
        return datas.isEmpty() && !noEmptyView;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 1;
        }
        // Example: 2 top rows, 3 items, 1 subclass bottom row and the footer give 2 + 3 + 1 + 1 =
        // 7 rows. While isEmpty holds, the count is 1 whatever the subclass returns.
        return onAddTopItemCount() + datas.size() + onAddBottomItemCount() + (noBottomView ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return TYPE_EMPTY;
        }
        if (!noBottomView && position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        }
        return getMyItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_rv_empty, parent, false));
        } else if (viewType == TYPE_BOTTOM) {
            return new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_rv_bottom, parent, false));
        }
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).emptyTxt.setText(TextUtils.isEmpty(emptyMsg) ? "" : emptyMsg);
            // The listener field is read at click time, so a listener set after binding still
            // takes effect; with none set, the click does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyClickListen != null) {
                        emptyClickListen.emptyClickListen();
                    }
                }
            });
            return;
        }
        if (holder instanceof BottomViewHolder) {
            return;
        }
        int top = onAddTopItemCount();
        // In the 7-row example, positions 0 and 1 pass through as 0 and 1, and positions 2 to 4
        // become data indices 0 to 2. Position 5, the subclass bottom row, arrives as 3, and
        // position 6, the footer, returned above. A top row and a data row can therefore receive
        // the same index.
        onMyBindViewHolder(holder, position < top ? position : position - top);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTxt;

        EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTxt = itemView.findViewById(R.id.base_rv_empty_txt);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {
        BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 点击空页面（比如重新加载）
     */
    public interface BaseRVListAdapterEmptyClickListen {
        void emptyClickListen();
    }
}
