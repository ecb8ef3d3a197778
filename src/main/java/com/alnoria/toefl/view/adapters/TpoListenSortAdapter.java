/*
 * Renders one sorting question of a listening item as a list in which each row is a slot holding a
 * horizontal RadioGroup of lettered option buttons. The constructor sizes choose to the question's
 * simple choices, with one empty string per row. Each tap stores the tapped button's letter for
 * that row and passes the list to GloableParameters.tpoConAnswerMap under the question index.
 * After setRadioButtonNotClick, getView disables the buttons and colors the picked letter and the
 * correct letter. Button ids come from the shared currentpo counter in createView, so each row's
 * buttons must be built in order.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ChoiceInteraction;
import com.alnoria.toefl.entity.Listening;
import com.alnoria.toefl.entity.ResponseDeclaration;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

public class TpoListenSortAdapter extends BaseAdapter {

    private String TAG = "TpoLectureListAdapter";

    private LayoutInflater layoutInflater;

    private ViewHolder viewHolder;

    /**
     * Selected letter per row, indexed by list position, where "" means nothing has been chosen
     * yet. The constructor replaces it with one entry per simple choice, so its size matches
     * getCount.
     */
    private List<String> choose = new ArrayList<String>();

    private Context mContext;

    private Listening listening;

    /**
     * Position of this question among listening's choice interactions and response declarations;
     * every lookup in this adapter goes through it.
     */
    private int index;

    /**
     * Review flag; once setRadioButtonNotClick sets it, nothing here clears it again.
     */
    private boolean flagNotClick;

    /**
     * Maps a button id to the letter stored in choose, so id 2 stores "C". The restore loop stops
     * at these seven entries.
     */
    private String[] contentString = {"A","B","C","D","E","F","G"};

    /**
     * Next id handed out by createView(String). It wraps to 0 on reaching the gap text count, so
     * with 4 gap texts the ids run 0, 1, 2, 3 in every row.
     */
    int currentpo = 0;

    public TpoListenSortAdapter(Context mContext, Listening listening, int index) {
        this.mContext = mContext;
        this.listening = listening;
        this.index = index;
        layoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // choose is resized only when simple choices exist; otherwise it keeps the empty list from
        // the field initializer.
        if(listening.getChoiceInteractions().get(index).getSimpleChoises() != null){
            this.choose = new ArrayList<>();
            for (int i = 0;i<listening.getChoiceInteractions().get(index).getSimpleChoises().size();i++){
                this.choose.add("");
            }
        }
    }

    /**
     * Redraws every visible row so each is rebuilt with disabled buttons and answer colors.
     */
    public void setRadioButtonNotClick(){
        this.flagNotClick = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per simple choice of this question, which matches the size of choose.
        return listening.getChoiceInteractions().get(index).getSimpleChoises().size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Every call inflates a fresh row instead of reusing convertView. The RadioGroup therefore
        // starts empty, and the child positions used below (button i at child 2*i) hold.
        viewHolder = new ViewHolder();

        convertView = layoutInflater.inflate(R.layout.item_tpo_sort_choice,
                null);

        viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_TPOread);

        viewHolder.rg = (RadioGroup)convertView.findViewById(R.id.rg);

        // 1-based row number followed by spacing before the buttons.
        viewHolder.tv_msg.setText((position+1)+"   ");

        if(listening.getChoiceInteractions().get(index).getGapTexts() != null){

            viewHolder.rg.setVisibility(View.VISIBLE);

            // 初始化选项数据
            for(int i = 0;i<listening.getChoiceInteractions().get(index).getGapTexts().size();i++){

                //选项数据
                if(listening.getChoiceInteractions().get(index).getSimpleChoises() != null && listening.getChoiceInteractions().get(index).getSimpleChoises().size() >= listening.getChoiceInteractions().get(index).getGapTexts().size()){
                    // When there are at least as many simple choices as gap texts, labels come
                    // from the first simple choice string, one character per button; for example
                    // "ABCD" gives A, B, C, D. Otherwise the fixed letters are used. Either way
                    // the stored answer is contentString[id], not the label text.
                    String content = "";
                    content = listening.getChoiceInteractions().get(index).getSimpleChoises().get(0).substring(i,i+1);
                    viewHolder.rg.addView(createView(content));
                }else{
                    viewHolder.rg.addView(createView(contentString[i]));
                }

                // A thin spacer follows each button, so the group alternates button and spacer,
                // and button i sits at child index 2*i.
                viewHolder.rg.addView(createView());

            }

            /**
             * Review状态变现
             */
            if(flagNotClick){
                // In review mode the picked letter gets the wrong background first and the correct
                // letter gets the right background afterwards. When the pick is correct, the right
                // background is applied last and wins.
                for(int i = 0;i<listening.getChoiceInteractions().get(index).getGapTexts().size();i++) {

                    // 设置RadioButton禁止点击
                    viewHolder.rg.getChildAt(i*2).setEnabled(false);



                    // 错误答案
                    if("A".equals(choose.get(position))){
                        // A letter maps to child index 2 times its position: A is child 0, B is
                        // child 2, and so on up to G at child 12.
                        viewHolder.rg.getChildAt(0).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("B".equals(choose.get(position))){
                        viewHolder.rg.getChildAt(2).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(2)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("C".equals(choose.get(position))){
                        viewHolder.rg.getChildAt(4).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(4)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("D".equals(choose.get(position))){
                        viewHolder.rg.getChildAt(6).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(6)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("E".equals(choose.get(position))){
                        viewHolder.rg.getChildAt(8).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(8)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("F".equals(choose.get(position))){
                        viewHolder.rg.getChildAt(10).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(10)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("G".equals(choose.get(position))){
                        viewHolder.rg.getChildAt(12).setBackgroundResource(R.drawable.btn_tpo_listen_click_wrong);
                        ((RadioButton)viewHolder.rg.getChildAt(12)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }

                    // 正确答案
                    String rightAnswer = listening.getResponseDeclarations().get(index).getValues().get(position).substring(0,1);
                    // The correct letter is the first character of this row's value in the
                    // question's response declaration.
                    if("A".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(0).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("B".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(2).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(2)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("C".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(4).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(4)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("D".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(6).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(6)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("E".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(8).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(8)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("F".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(10).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(10)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }else if("G".equals(rightAnswer)){
                        viewHolder.rg.getChildAt(12).setBackgroundResource(R.drawable.btn_tpo_listen_click_right);
                        ((RadioButton)viewHolder.rg.getChildAt(12)).setTextColor(mContext.getResources().getColor(R.color.white));
                    }

                }
            }
        }

        // Listeners are attached before the restore loop below. Re-checking a saved answer
        // therefore runs onCheckedChanged, which writes the same letter back into choose and the
        // global map.
        for(int i = 0;i<listening.getChoiceInteractions().get(index).getGapTexts().size();i++) {
            ((RadioButton) viewHolder.rg.getChildAt(i*2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A checked button turns white; the button that loses the check inside the
                    // RadioGroup returns to the default check color.
                    if (b) {
                        // 按钮id即选项序号
                        choose.set(position,contentString[compoundButton.getId()]);
                        // The whole per-row list is passed under the question index, not just the
                        // single letter.
                        GloableParameters.tpoConAnswerMap.put(index,choose);
                        compoundButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        compoundButton.setTextColor(mContext.getResources().getColor(R.color.radiobutton_check));
                    }
                }
            });
        }
        // 恢复已选答案
        for(int i = 0;i<listening.getChoiceInteractions().get(index).getGapTexts().size() && i<contentString.length;i++) {
            // A row whose entry is "" matches no letter and stays unchecked.
            if(contentString[i].equals(choose.get(position))){
                ((RadioButton) viewHolder.rg.getChildAt(i*2)).setChecked(true);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's views; it is refilled on every getView call and never stored as a tag.
     */
    private class ViewHolder {
        private TextView tv_msg;
        private RadioGroup rg;
    }

    /**
     * Spacer placed after each button: 24dp wide, 3 pixels high, with no content.
     */
    private View createView(){
        View line = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SmartScale.dipTOPx(mContext,24),3);
        line.setLayoutParams(params);
        return line;
    }

    /**
     * Builds one 24dp square option button. The transparent button drawable hides the radio
     * circle, so the selector background and centered text show its state.
     */
    private View createView(String content){
        RadioButton radioButton = new RadioButton(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SmartScale.dipTOPx(mContext,24), SmartScale.dipTOPx(mContext,24));
        radioButton.setLayoutParams(params);
        radioButton.setTextColor(mContext.getResources().getColor(R.color.radiobutton_check));
        radioButton.setBackgroundResource(R.drawable.selector_tpo_listen_radiobutton_sort);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setText(content);
        radioButton.setId(currentpo);
        radioButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
        radioButton.setPadding(0,0,0,0);
        // Advancing and wrapping keeps ids in 0 to gap count minus 1, so a row's buttons start at
        // 0 only if the previous row built its full set.
        currentpo++;
        if(currentpo == listening.getChoiceInteractions().get(index).getGapTexts().size()){
            currentpo = 0;
        }
        return radioButton;
    }

}
