/*
 * Shows the list of one-to-one entries as rows with a name and a status icon, and reports row taps
 * to a listener. Binding sets each row's text from its item and gives it the next of four icons
 * from a counter shared across all binds. The counter goes back to zero on each refresh. Each row
 * view carries its item as a tag, and the adapter itself is the single click handler that reads
 * the tag and passes the item to the listener.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneResonse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

import java.util.List;

public class OneToOneAdapter extends BaseRVListAdapter<OneToOneResonse> implements View.OnClickListener {

    private AdapterListen adapterListen;

    /**
     * This counter runs from 0 to 3 and moves on with every bind, not with every position. For
     * example, binding positions 0 to 4 in order gives icons 1, 2, 3, 4 and then 1 again.
     */
    private int colorIndex = 0;

    public OneToOneAdapter(List<OneToOneResonse> mOneToOneResonses, AdapterListen adapterListen) {
        super(mOneToOneResonses);
        this.adapterListen = adapterListen;
        setNoBottomView(true);
    }

    public void refreshData(List<OneToOneResonse> datas) {
        // Resetting the counter before the data is replaced makes the first row bound after a
        // refresh start at the first icon again.
        colorIndex = 0;
        setDatas(datas);
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_to_one, parent, false);
        return new OneToOneHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneToOneHolder mHolder = (OneToOneHolder) holder;
        mHolder.bindData(getDatas().get(position));
        // There is no default case, because the wrap below keeps colorIndex within 0 to 3.
        switch (colorIndex){
            case 0:
                mHolder.itemOneToOneStatusColor.setBackgroundResource(R.mipmap.icon_one_to_one_home_item_1);
                break;
            case 1:
                mHolder.itemOneToOneStatusColor.setBackgroundResource(R.mipmap.icon_one_to_one_home_item_2);
                break;
            case 2:
                mHolder.itemOneToOneStatusColor.setBackgroundResource(R.mipmap.icon_one_to_one_home_item_3);
                break;
            case 3:
                mHolder.itemOneToOneStatusColor.setBackgroundResource(R.mipmap.icon_one_to_one_home_item_4);
                break;
        }

        // cycle through the four item icons in bind order
        colorIndex ++;

        // After icon 4 the counter reaches 4, and this sets it back to 0.
        if(colorIndex > 3){
            colorIndex = 0;
        }

        // The tag holds this row's item, so the shared onClick can tell which item was tapped
        // without knowing the position.
        mHolder.itemView.setTag(getDatas().get(position));
        mHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickTooQucik.isFastClick reports as too quick are dropped before they reach
        // the listener.
        if(ClickTooQucik.isFastClick()) return;
        if (adapterListen != null) {
            adapterListen.itemClick((OneToOneResonse) view.getTag());
        }
    }

    public interface AdapterListen {
        void itemClick(OneToOneResonse oneToOneResonse);
    }

    class OneToOneHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_one_to_one_status_color)
        ImageView itemOneToOneStatusColor;
        @BindView(R.id.item_one_to_one_txt)
        TextView itemOneToOneTxt;
        @BindView(R.id.item_one_to_one_layout)
        LinearLayout itemOneToOneLayout;

        public OneToOneHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only the text is set here. The icon is chosen by the adapter, because it depends on bind
         * order.
         */
        public void bindData(OneToOneResonse oneToOneResonse) {
            itemOneToOneTxt.setText(oneToOneResonse.getName());
        }
    }
}
