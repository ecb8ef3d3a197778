/*
 * Renders one homework ranking page: a title, a list of ranked students, and the current student's
 * own rank, name, value and avatar. The data comes from the Serializable argument under
 * Constans.KEY_DATA and is drawn through lazyLoad only once the views are bound and the page is
 * visible. A click on the calendar text opens a CalenderPopup sized to the card's width.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank.item;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.GlideApp;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.home_work.HomeWorkRankingResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.ui.dialog.calendar.CalenderDialog;
import com.alrinor.vipyoungstu.utils.ui.dialog.calendar.CalenderPopup;

public class HomeWorkRankItemFragment extends BaseFragment implements HomeWorkRankItemFragmentAdapter.AdapterListen {

    @BindView(R.id.view_page_card_view)
    CardView viewPageCardView;
    @BindView(R.id.item_home_work_rank_title)
    LinearLayout itemHomeWorkRankTitle;
    @BindView(R.id.item_home_work_rank_calendar)
    TextView itemHomeWorkRankCalender;
    @BindView(R.id.item_home_work_rank_data)
    TextView itemHomeWorkRankData;
    @BindView(R.id.item_home_work_rank_rv)
    RecyclerView itemHomeWorkRankRv;
    @BindView(R.id.item_home_work_rank_info_index)
    TextView itemHomeWorkRankInfoIndex;
    @BindView(R.id.item_home_work_rank_info_image)
    ImageView itemHomeWorkRankInfoImage;
    @BindView(R.id.item_home_work_rank_info_name)
    TextView itemHomeWorkRankInfoName;
    @BindView(R.id.item_home_work_rank_info_showVal)
    TextView itemHomeWorkRankInfoShowVal;


    private HomeWorkRankingResponse itemHomeWorkRank;
    Unbinder unbinder;
    private CalenderPopup calenderPopup;
    private CalenderDialog calenderDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.item_fragment_home_work_rank;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Marks the views as ready; lazyLoad still draws nothing unless the page is also visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Once cleared here, lazyLoad does nothing until onMyCreateView sets isPrepared again.
        isPrepared = false;
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }


    private void initView() {
        // getArguments() must be non-null here; a missing or null entry under the key returns
        // early and leaves the page blank.
        itemHomeWorkRank = (HomeWorkRankingResponse) getArguments().getSerializable(Constans.KEY_DATA);
        if (itemHomeWorkRank == null){
            return;
        }
        itemHomeWorkRankRv.setLayoutManager(new LinearLayoutManager(context));
        itemHomeWorkRankData.setText(itemHomeWorkRank.getTitle());
        itemHomeWorkRankRv.setAdapter(new HomeWorkRankItemFragmentAdapter(itemHomeWorkRank.getRankList(), this));
        // A rank index of "-1" shows "没完成" and leaves the index text unchanged; getMyItem() and
        // its rank index must be non-null, or this line throws.
        if (itemHomeWorkRank.getMyItem().getRankIndex().equals("-1")) {
            itemHomeWorkRankInfoShowVal.setText("没完成");
        } else {
            itemHomeWorkRankInfoIndex.setText(itemHomeWorkRank.getMyItem().getRankIndex());
            itemHomeWorkRankInfoShowVal.setText(itemHomeWorkRank.getMyItem().getShowVal());
        }
        itemHomeWorkRankInfoName.setText(itemHomeWorkRank.getMyItem().getStuName());
        GlideApp.with(context)
                .load(itemHomeWorkRank.getMyItem().getAvatar())
                .centerCrop()
                .into(itemHomeWorkRankInfoImage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void itemTaskClick(HomeWorkRankingResponse.HomeWorkRankItem task) {

    }

    @OnClick(R.id.item_home_work_rank_calendar)
    public void onViewClicked() {
        // Returns early when ClickTooQucik.isFastClick() reports true, on top of the debounce set
        // up in the binding.
        if (ClickTooQucik.isFastClick()){
            return;
        }
        // The popup is built once, on the first click, with the card's measured width at that
        // moment; later clicks reuse it, so its width does not follow later size changes.
        if (calenderPopup == null) {
            calenderPopup = new CalenderPopup(context,viewPageCardView.getMeasuredWidth());
        }
        calenderPopup.showPopWin(itemHomeWorkRankTitle);
    }
}
