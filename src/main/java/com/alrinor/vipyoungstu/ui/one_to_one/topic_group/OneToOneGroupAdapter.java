/*
 * Lists the items of one section as tappable cells, each showing the item's group name and a done
 * mark when its check value is 1. Every bound cell carries its item in the view tag and shares
 * this adapter as its click listener. onClick reads the tag and passes the item to the
 * AdapterListen, which the activity uses to open the next screen. Taps that isFastClick flags are
 * dropped before reaching the listener.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic_group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

import java.util.List;

public class OneToOneGroupAdapter extends BaseRVListAdapter<OneToOneGroupResonse.Item> implements View.OnClickListener{

    /**
     * May be null, in which case taps are ignored.
     */
    private AdapterListen adapterListen;

    public interface AdapterListen{
        void itemClick(OneToOneGroupResonse.Item item);
    }

    public OneToOneGroupAdapter(List<OneToOneGroupResonse.Item> data,AdapterListen listen) {
        super(data);
        this.adapterListen = listen;
        setNoBottomView(true);
        setNoEmptyView(true);
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    /**
     * One row type only, so every cell uses the same layout.
     */
    @Override
    public int getMyItemViewType(int postion) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_to_one_group_topic_item, parent, false);
        return new OneToOneGroupTopicHolderItemHolder(view);
    }

    @Override

    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OneToOneGroupTopicHolderItemHolder) holder).bindData(getDatas().get(position));
        // The tag is reset on every bind so a recycled cell reports the item it now shows, not the
        // one it first held.
        holder.itemView.setTag(getDatas().get(position));
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap stops here whenever isFastClick returns true.
        if (ClickTooQucik.isFastClick()) return;
        if (adapterListen != null){
            OneToOneGroupResonse.Item item = (OneToOneGroupResonse.Item) v.getTag();
            adapterListen.itemClick(item);
        }
    }

    public static class OneToOneGroupTopicHolderItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_one_to_one_group_topic_item_name)
        TextView itemOneToOneGroupTopicItemName;
        @BindView(R.id.item_one_to_one_group_topic_item_done)
        ImageView itemOneToOneGroupTopicItemDone;

        public OneToOneGroupTopicHolderItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(OneToOneGroupResonse.Item bean) {
            // Only check 1 counts as done; any other value gets the plain style, and both branches
            // set every property so recycled cells don't keep an old look.
            if (bean.getCheck() == 1) {
                itemOneToOneGroupTopicItemDone.setVisibility(View.VISIBLE);
                itemOneToOneGroupTopicItemName.setBackgroundResource(R.drawable.bg_blue_blue50_radius_5);
                itemOneToOneGroupTopicItemName.setTextColor(MyApplication.getColorByResId(R.color.white));
            } else {
                itemOneToOneGroupTopicItemDone.setVisibility(View.GONE);
                itemOneToOneGroupTopicItemName.setBackgroundResource(R.drawable.bg_blue_white_radius_5);
                itemOneToOneGroupTopicItemName.setTextColor(MyApplication.getColorByResId(R.color.boomMenuButton));
            }
            itemOneToOneGroupTopicItemName.setText(bean.getGroupName());
        }
    }
}
