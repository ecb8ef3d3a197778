/*
 * A compound widget made of a minus image, a numeric EditText and a plus image that keeps an
 * integer count in origin_amount and reports every change to the ChooseFourthFragment singleton.
 * The value set through setType picks the mode: 1 reports a course count through reFreshPrice
 * along with a direction flag, 2 caps the count at youhuiNum and reports through reFreshYouhui,
 * and 3 caps it at quanNum and reports through reFreshQuan. Clicks change origin_amount directly
 * and then write it into the EditText. That setText also fires the TextWatcher, which parses the
 * text again and reports once more. For any other type value, including the default 0, neither
 * handler reports anything.
 */
package com.alnoria.toefl.view.activities.choose;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.math.BigInteger;

import com.alnoria.toefl.R;

public class PlusOrReduceView extends LinearLayout implements View.OnClickListener{
    public EditText et_amount;
    public ImageView iv_pluse;
    private ImageView iv_reduce;
    /**
     * Current count, shared by the click path and the typing path; the watcher rebuilds it from
     * the text after every edit.
     */
    public int origin_amount;
    /**
     * Mode selector (1, 2 or 3) read by both the click handler and the text watcher.
     */
    private int type;
    private int youhuiNum;
    private int quanNum;
    /**
     * Direction flag passed to reFreshPrice; set to "plus" on any increase and to "reduce" by the
     * minus button in modes 2 and 3; typing a smaller number leaves it unchanged.
     */
    private String isPlus = "";
    /**
     * Text as it was before the current edit, captured in beforeTextChanged and compared in
     * afterTextChanged.
     */
    private String lastNum;

    /**
     * 获取当前输入的数目
     * @return 当前输入的数目
     */
    public String getCourseCount(){
        return et_amount.getText().toString().trim();
    }

    public PlusOrReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be looked up before setListener attaches listeners to them.
        initView(context);
        setListener();

    }

    private void setListener() {
        //监听点击事件,加减号动作
        iv_reduce.setOnClickListener(this);
        iv_pluse.setOnClickListener(this);

        //edittext文本监听变化,用于手动输入,是否改变价格或者优惠,或者优惠券
        et_amount.addTextChangedListener(new TextWatcher() {
            // Set only while the watcher itself rewrites the text to clamp it, so the nested
            // callbacks return at once and lastNum keeps the pre-edit value.
            private boolean isChanged = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isChanged) {
                    return;
                }
                lastNum = s.toString();//保存原文本.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    return;
                }
                String currentNum = s.toString();
                if (!TextUtils.isEmpty(currentNum) && !TextUtils.isEmpty(lastNum)){
                    // BigInteger lets arbitrarily long digit strings be compared without int
                    // overflow; e.g. lastNum "5" and currentNum "12" gives "plus", while an equal
                    // or smaller value leaves isPlus as it was.
                    if (new BigInteger(currentNum).compareTo(new BigInteger(lastNum)) > 0)
                        isPlus = "plus";
                }else if (TextUtils.isEmpty(lastNum)){
                    // When the field was empty before, any positive entry such as "3" counts as an
                    // increase.
                    if (new BigInteger(currentNum).signum() > 0)
                        isPlus = "plus";
                }

                switch (type) {
                    case 1:          /**当前为课程价格标记**/
                        if (!TextUtils.isEmpty(currentNum)) {     /**当前数量不为空**/
                            // Keeps parseInt within int range; typing "12345" yields origin_amount
                            // 123 while the field still shows "12345".
                            if (currentNum.length() > 3){         /**超过3位的话只取前3位**/
                                origin_amount = Integer.parseInt(currentNum.substring(0, 3));
                            } else {
                                origin_amount = Integer.parseInt(currentNum.toString());
                            }
                        }else{
                            origin_amount = 0;
                            ChooseFourthFragment.getInstance().reFreshPrice(0, isPlus);
                        }

                        ChooseFourthFragment.getInstance().reFreshPrice(origin_amount, isPlus);

                        break;
                    case 2:        /**当前为优惠使用标记**/

                        if (!TextUtils.isEmpty(currentNum)) {
                            // Accepted range is 1..youhuiNum; e.g. with youhuiNum 50, "30" is
                            // kept, "0" gives 0 and "80" is clamped to 50 and written back as
                            // "50".
                            if (new BigInteger(currentNum).compareTo(BigInteger.valueOf(youhuiNum)) <= 0 && new BigInteger(currentNum).signum() > 0) {  /**输入数量不超过优惠金币**/
                                origin_amount = Integer.parseInt(currentNum.toString());
                                int price = Integer.parseInt(currentNum.toString());
                            } else if (new BigInteger(currentNum).signum() == 0) {
                                origin_amount = 0;
                            }
                            else {
                                origin_amount = youhuiNum;

                                // The guard stops the setText below from re-entering this watcher,
                                // which would otherwise run the clamping again.
                                isChanged = true;
                                et_amount.setText(origin_amount+"");
                                isChanged  =false;
                            }
                        } else {
                            origin_amount = 0;
                        }
                        ChooseFourthFragment.getInstance().reFreshYouhui(origin_amount);

                        break;
                    case 3:/**优惠券**/
                        if (!TextUtils.isEmpty(currentNum)) {
                            // Same clamping as mode 2 but against quanNum, e.g. quanNum 2 and
                            // input "5" becomes 2.
                            if (new BigInteger(currentNum).compareTo(BigInteger.valueOf(quanNum)) <= 0 && new BigInteger(currentNum).signum() > 0) {  /**输入数量不超过优惠券数量*/
                                origin_amount = Integer.parseInt(currentNum.toString());
                                int price = Integer.parseInt(currentNum.toString());
                            } else if (new BigInteger(currentNum).signum() == 0) {
                                origin_amount = 0;
                            }
                            else {
                                origin_amount = quanNum;

                                isChanged = true;
                                et_amount.setText(origin_amount + "");
                                isChanged  =false;
                            }
                        } else {
                            origin_amount = 0;
                        }
                        ChooseFourthFragment.getInstance().reFreshQuan(origin_amount);
                        break;
                }

            }
        });
    }

    private void initView(Context context) {
        // Inflates with this view as the root, so findViewById below searches the inflated
        // children.
        View.inflate(context, R.layout.pluse_or_reduce_view,this);

        iv_reduce = (ImageView) findViewById(R.id.iv_reduce); //减号
        et_amount = (EditText) findViewById(R.id.et_amount);

        iv_pluse = (ImageView) findViewById(R.id.iv_pluse); //加号

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_pluse: //增加
                switch (type){

                    case 1:     /**当前为课程价格标记,点击加号**/
                        // Mode 1 has no upper limit on clicks; only typed input is cut to three
                        // digits.
                        ++origin_amount;
                        isPlus = "plus";
                        // This setText triggers afterTextChanged, so reFreshPrice is called a
                        // second time with the value parsed back from the text.
                        et_amount.setText(origin_amount+"") ;
                        ChooseFourthFragment.getInstance().reFreshPrice(origin_amount, isPlus);
                        break;
                    case 2:    /**当前为优惠使用标记**/
                        // Clicking plus at the cap leaves the count unchanged but still reports
                        // it.
                        if (origin_amount < youhuiNum){ /**当前数量比可抵扣的数量小**/
                            ++origin_amount;
                            et_amount.setText(origin_amount+"");
                        }
                        ChooseFourthFragment.getInstance().reFreshYouhui(origin_amount);
                        break;
                    case 3: /**当前为优惠券标记**/
                        if (origin_amount < quanNum){ /**当前数量比可抵扣的数量小**/
                            ++origin_amount;
                            et_amount.setText(origin_amount+"");
                        }

                        ChooseFourthFragment.getInstance().reFreshQuan(origin_amount);
                        break;
                }

                break;
            case R.id.iv_reduce: //减少
                switch (type){
                    case 1:    /**当前为课程价格标记,点击减号**/
                        // Decrementing stops at zero, so repeated clicks at 0 keep reporting 0.
                        if (origin_amount > 0) {
                            --origin_amount;
                        }

                        ChooseFourthFragment.getInstance().reFreshPrice(origin_amount, isPlus);
                        et_amount.setText(origin_amount+"");
                        break;
                    case 2:     /**当前为优惠使用标记,点击减号**/
                        if (origin_amount > 0){
                            --origin_amount;
                            isPlus = "reduce";
                        }
                        ChooseFourthFragment.getInstance().reFreshYouhui(origin_amount);
                        et_amount.setText(origin_amount+"");
                        break;
                    case 3: /**当前为优惠券标记**/
                        if (origin_amount > 0){
                            --origin_amount;
                            isPlus = "reduce";
                        }
                        ChooseFourthFragment.getInstance().reFreshQuan(origin_amount);
                        et_amount.setText(origin_amount+"");
                        break;
                }

                break;

        }
    }

    public void setType(int type){
        this.type=type;
    }

    /**
     * Upper limit for mode 2, used by both the plus button and the typed-input clamp.
     */
    public void setYouhui(int count){
        youhuiNum= count;
    }
    /**
     * Upper limit for mode 3, used the same way as youhuiNum.
     */
    public void setQuan(int count){
        quanNum = count;
    }

}
