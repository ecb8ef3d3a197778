/*
 * Lists answer options as buttons or, when noButton is set, as "value：option" text, and colors
 * them by answer state. Callers mark that state with setRightPosition or setWrongPosition, which
 * take effect on the next bind. A right answer highlights its row and hides every other one, and a
 * wrong one turns red and shakes. onTouch reads the option and position from view tags that
 * setData stored and passes them to the listener.
 */
package com.alrinor.vipyoungstu.ui.topics.button;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.topic.SubOptionJson;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

import java.util.List;

public class ButtonTopicAdapter extends BaseRVListAdapter<SubOptionJson> implements View.OnTouchListener {

    private ButtonTopicAdapterListen adapterListen;

    /**
     * Index of the row to show as correct, where -1 means none; any value above -1 overrides
     * wrongPosition.
     */
    private int rightPosition = -1;

    private int wrongPosition = -1;

    /**
     * Set once in the constructor; decides for every row whether the text view or the button is
     * shown and listens for touches.
     */
    private boolean noButton;

    public void setAdapterListen(ButtonTopicAdapterListen adapterListen) {
        this.adapterListen = adapterListen;
    }

    public void setRightPosition(int rightPosition) {
        this.rightPosition = rightPosition;
    }

    public void setWrongPosition(int wrongPosition) {
        this.wrongPosition = wrongPosition;
    }

    interface ButtonTopicAdapterListen {
        void itemWordClick(SubOptionJson model, int position);
    }

    public ButtonTopicAdapter(List<SubOptionJson> datas, ButtonTopicAdapterListen adapterListen, boolean noButton) {
        super(datas);
        setNoBottomView(true);
        setNoEmptyView(true);
        this.adapterListen = adapterListen;
        this.noButton = noButton;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_king, parent, false);
        return new WordKingAdapterHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every row has view type 0 and is built as a
        // WordKingAdapterHolder.
        WordKingAdapterHolder wordHolder = (WordKingAdapterHolder) holder;
        // setData runs first and makes the used view visible again, which undoes an INVISIBLE left
        // by an earlier bind of a recycled row.
        wordHolder.setData(getDatas().get(position), position, noButton);
        if (rightPosition > -1) {
            if (rightPosition == position) {
                if (noButton) {
                    wordHolder.itemWordKingTv.setTextColor(MyApplication.getColorByResId(R.color.blue));
                } else {
                    wordHolder.itemWordKingBtn.setBackgroundResource(R.drawable.bg_main_color_radius_30);
                    wordHolder.itemWordKingBtn.setTextColor(MyApplication.getColorByResId(R.color.white));
                }
            } else {
                if (noButton) {
                    // INVISIBLE keeps the row's space, so the correct option stays in place while
                    // the others vanish.
                    wordHolder.itemWordKingTv.setVisibility(View.INVISIBLE);
                } else {
                    wordHolder.itemWordKingBtn.setVisibility(View.INVISIBLE);
                }
            }
        } else if (wrongPosition == position) {
            if (noButton) {
                wordHolder.itemWordKingTv.setTextColor(MyApplication.getColorByResId(R.color.red_ff66666));
                AnimUtils.shakeAnim(wordHolder.itemView.getContext(), wordHolder.itemWordKingTv);
            } else {
                wordHolder.itemWordKingBtn.setBackgroundResource(R.drawable.bg_red_radius_30);
                wordHolder.itemWordKingBtn.setTextColor(MyApplication.getColorByResId(R.color.white));
                AnimUtils.shakeAnim(wordHolder.itemView.getContext(), wordHolder.itemWordKingBtn);
            }
        } else {
            // The neutral look is applied every time because the holder may be recycled from a
            // colored row.
            if (noButton) {
                wordHolder.itemWordKingTv.setTextColor(MyApplication.getColorByResId(R.color.black_66));
            } else {
                wordHolder.itemWordKingBtn.setBackgroundResource(R.drawable.bg_white_radius_30);
                wordHolder.itemWordKingBtn.setTextColor(MyApplication.getColorByResId(R.color.black_66));
            }
        }
        // The listener goes on whichever view setData made visible, the same view that carries the
        // tags.
        if (noButton) {
            wordHolder.itemWordKingTv.setOnTouchListener(this);
        } else {
            wordHolder.itemWordKingBtn.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //如果点击行为太过于快速直接跳出
            if (ClickTooQucik.isFastClick() || adapterListen == null) return true;
            // tag_id1 holds the option and tag_id2 its position, both stored by setData for this
            // row.
            adapterListen.itemWordClick((SubOptionJson) v.getTag(R.id.tag_id1), (Integer) v.getTag(R.id.tag_id2));
        }
        // Returning false lets the view also handle the event, so its normal pressed state still
        // shows; the listener fires on touch down, not on release.
        return false;
    }

    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    static class WordKingAdapterHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.item_word_king_tv)
        TextView itemWordKingTv;

        public WordKingAdapterHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets only the option text, with no value prefix, plus the same two tags that onTouch
         * reads.
         */
        public void setData(SubOptionJson model, int position) {
            itemWordKingTv.setText(model.getOption());
            itemWordKingTv.setTag(R.id.tag_id1, model);
            itemWordKingTv.setTag(R.id.tag_id2, position);
        }
    }

    static class WordKingAdapterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_word_king_btn)
        Button itemWordKingBtn;
        @BindView(R.id.item_word_king_tv)
        TextView itemWordKingTv;

        public WordKingAdapterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(SubOptionJson model, int position, boolean noButton) {
            if (noButton) {
                itemWordKingBtn.setVisibility(View.GONE);
                itemWordKingTv.setVisibility(View.VISIBLE);
                // The colon is full-width, so value "A" with option "apple" shows as "A：apple".
                itemWordKingTv.setText(model.getValue() + "：" + model.getOption());
                itemWordKingTv.setTag(R.id.tag_id1, model);
                itemWordKingTv.setTag(R.id.tag_id2, position);
            } else {
                itemWordKingBtn.setVisibility(View.VISIBLE);
                itemWordKingBtn.setText(model.getOption());
                itemWordKingBtn.setTag(R.id.tag_id1, model);
                itemWordKingBtn.setTag(R.id.tag_id2, position);
            }
        }
    }
}
