/*
 * Shows calendar entries as selectable date rows with a single tracked selection. Each bind
 * computes the weekday from the entry's start date, stores it back on the entry, and colors the
 * row from its select flag or isJob value. onClick moves the select flag from oldSelectPosition to
 * the tapped position and has the RecyclerView rebind both rows. It then reports the tapped entry
 * to AdapterListen.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank.item;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RankDateAdapter extends BaseRVListAdapter<GetHomeWorkCalendarResponse> implements View.OnClickListener {

    private AdapterListen adapterListen;

    /**
     * Index of the row whose select flag onClick treats as set. It starts at the last index, so an
     * empty list gives -1.
     */
    private int oldSelectPosition;

    public RankDateAdapter(List<GetHomeWorkCalendarResponse> list, AdapterListen adapterListen) {
        super(list);
        setNoBottomView(true);
        setNoEmptyView(true);
        this.adapterListen = adapterListen;

        // Only the index is set here; each entry's own select flag is left as the caller supplied
        // it.
        oldSelectPosition = list.size() - 1;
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
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning_situation_date, parent, false);
        return new TaskItemHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskItemHolder itemHolder = (TaskItemHolder) holder;
        itemHolder.bindData(getDatas().get(position));

        // Two keyed tags carry the entry and its bind-time position to onClick, which needs both
        // to update the selection and report the entry.
        itemHolder.itemView.setTag(R.id.tag_id1, getDatas().get(position));
        itemHolder.itemView.setTag(R.id.tag_id2, position);
        itemHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!ClickTooQucik.isFastClick()) {
            if (adapterListen != null) {

                // The position comes from the tag written at the last bind, not from the holder's
                // current adapter position.
                int newPosition = (int) view.getTag(R.id.tag_id2);
                // Tapping the already selected row skips the flag change but still reports the
                // entry below.
                if (oldSelectPosition != newPosition) {
                    // This is -1 only when the list was empty at construction; then there is no
                    // old row to clear.
                    if (oldSelectPosition > -1) {
                        getDatas().get(oldSelectPosition).setSelect(false);
                        // notifyItemChanged rebinds the row so bindData redraws it with its new
                        // flag. Example: with 7 entries, oldSelectPosition starts at 6. Tapping
                        // position 2 clears 6, sets 2, refreshes both rows and stores 2.
                        notifyItemChanged(oldSelectPosition);

                    }
                    getDatas().get(newPosition).setSelect(true);
                    notifyItemChanged(newPosition);

                    oldSelectPosition = newPosition;
                }
                adapterListen.itemDateClick((GetHomeWorkCalendarResponse) view.getTag(R.id.tag_id1));
            }
        }
    }


    /**
     * Holder for one date row: a background layout, a weekday label and a date label.
     */
    static class TaskItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_learning_situation_date_lay)
        LinearLayout itemLearningSituationDateLay;
        @BindView(R.id.item_learning_situation_date_week)
        TextView itemLearningSituationDateWeek;
        @BindView(R.id.item_learning_situation_date)
        TextView itemLearningSituationDate;


        public TaskItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Recomputes the weekday on every bind, writes it onto the entry through setWeek, then
         * styles the row.
         */
        public void bindData(GetHomeWorkCalendarResponse getHomeWorkCalendarResponse) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Calendar cal = Calendar.getInstance();
            // If the start date does not parse, the exception is only printed and cal keeps the
            // current time, so the row shows today's weekday.
            try {
                cal.setTime(sdf.parse(getHomeWorkCalendarResponse.getStartDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int intWeek = 0;
            String Week = "";
            // Calendar numbers the days from 1 for Sunday to 7 for Saturday. Each case maps one
            // value to a short weekday label, so the empty starting label is always replaced.
            intWeek = cal.get(Calendar.DAY_OF_WEEK);
            switch (intWeek) {
                case 1:
                    Week = "周日";
                    break;
                case 2:
                    Week = "周一";
                    break;
                case 3:
                    Week = "周二";
                    break;
                case 4:
                    Week = "周三";
                    break;
                case 5:
                    Week = "周四";
                    break;
                case 6:
                    Week = "周五";
                    break;
                case 7:
                    Week = "周六";
                    break;
            }

            getHomeWorkCalendarResponse.setWeek(Week);

            itemLearningSituationDateWeek.setText(Week);
            itemLearningSituationDate.setText(getHomeWorkCalendarResponse.getShowDate());

            TextPaint textPaint = itemLearningSituationDate.getPaint();

            // A selected row gets the highlight background, primary-color texts and a bold date.
            // Bold is set on the date's paint only and is turned off in the other branch, because
            // rows are recycled.
            if (getHomeWorkCalendarResponse.isSelect()) {
                itemLearningSituationDateLay.setBackgroundResource(R.color.FFF8E5);
                itemLearningSituationDateWeek.setTextColor(MyApplication.getColorByResId(R.color.colorPrimary));
                itemLearningSituationDate.setTextColor(MyApplication.getColorByResId(R.color.colorPrimary));
                textPaint.setFakeBoldText(true);
            } else {
                itemLearningSituationDateLay.setBackgroundResource(R.color.white);
                textPaint.setFakeBoldText(false);

                // For an unselected row, the text color depends on isJob: 3 gives gray_CC, 1 gives
                // gray_99, and any other value gives red.
                if (getHomeWorkCalendarResponse.getIsJob() == 3) {
                    itemLearningSituationDateWeek.setTextColor(MyApplication.getColorByResId(R.color.gray_CC));
                    itemLearningSituationDate.setTextColor(MyApplication.getColorByResId(R.color.gray_CC));
                } else if (getHomeWorkCalendarResponse.getIsJob() == 1) {
                    itemLearningSituationDateWeek.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
                    itemLearningSituationDate.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
                } else {
                    itemLearningSituationDateWeek.setTextColor(MyApplication.getColorByResId(R.color.red));
                    itemLearningSituationDate.setTextColor(MyApplication.getColorByResId(R.color.red));
                }
            }
        }


        /**
         * 判断是否为当天
         */
        public boolean IsToday(String time) {
            // Returns true only when the parsed date and the current time share both year and day
            // of year. A parse failure is printed and yields false.
            try {
                Calendar pre = Calendar.getInstance();
                Date predate = new Date(System.currentTimeMillis());
                pre.setTime(predate);
                Calendar cal = Calendar.getInstance();
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
                cal.setTime(date);
                if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                    int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
                    if (diffDay == 0) {
                        return true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }

    }


    /**
     * Callback given to the constructor; it receives the tapped entry after the selection has been
     * updated.
     */
    public interface AdapterListen {
        void itemDateClick(GetHomeWorkCalendarResponse response);
    }


}
