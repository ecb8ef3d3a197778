/*
 * Hosts two list fragments in a ViewPager under two tab labels, in word mode (type 1) or sentence
 * mode (type 2), as read from the arguments. A tab tap, a page swipe and the opening moduleType
 * all run the same kind of steps: recolor the tabs, set global mode and position fields, send an
 * analytics event, call ListenVocaMain.share with (mode, tab), and load the chosen child list. The
 * global flags TYBC, KCBY, TYBJ and KJBY record which child lists are already loaded, and the
 * sentence child sets TYBJ itself. A Handler retries the second child's load one second after the
 * opening tab is applied.
 */
package com.alnoria.toefl.view.activities.listenvocabulary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;

public class ListenVocalWord extends BaseFragement implements View.OnClickListener {
    public ViewPager vp;
    private TextView HearSoundDistinguishWord, LookWordDistinguishSound;
    private ArrayList<Fragment> fragmentsList;
    private Bundle bundle;
    /**
     * Only the pair of children for the current type is created; the other two fields stay null.
     */
    ListenVocalWordListTybc home1;// 听音辨词
    ListenVocalWordListKcby home2;// 看词辨音
    ListenVocalSetenceListTybj home3;
    ListenVocalSetenceListKjby home4;
    /**
     * type 1 is words and 2 is sentences; moduleType chooses the opening page and tab.
     */
    private int type,moduleType=0;

    @Override
    protected int loadViewLayout() {
        this.setName("ListenVocalWord");
        return R.layout.listenvocal_type_lv_topic;
    }

    @Override
    protected void findView(View view) {
        vp = (ViewPager) view.findViewById(R.id.viewPagerlisten);
        HearSoundDistinguishWord = (TextView) view
                .findViewById(R.id.HearSoundDistinguishWord);
        LookWordDistinguishSound = (TextView) view
                .findViewById(R.id.LookWordDistinguishSound);
        // The arguments must be set before this runs. Missing keys read as 0, and a type of 0
        // creates no pages.
        type = this.getArguments().getInt("type");
        moduleType = this.getArguments().getInt("moduleType");
    }

    @Override
    protected void setListener() {
        HearSoundDistinguishWord.setOnClickListener(this);
        LookWordDistinguishSound.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Pages are built before the labels are set. For any type other than 1 or 2, the labels
        // keep the layout's text.
        InitViewPager();
        if (type == 1) {
            HearSoundDistinguishWord.setText("听音辨词");
            LookWordDistinguishSound.setText("看词辨音");
        } else if (type == 2) {
            HearSoundDistinguishWord.setText("听音辨句");
            LookWordDistinguishSound.setText("看句辨音");
        }

    }

    private void InitViewPager() {
        fragmentsList = new ArrayList<Fragment>();
        if (type == 1) {
            home1 = new ListenVocalWordListTybc();
            home2 = new ListenVocalWordListKcby();
            // Each child gets its own Bundle, so the type values 1 to 4 stay separate.
            bundle = new Bundle();
            bundle.putInt("type", 1);
            home1.setArguments(bundle);
            bundle = new Bundle();
            bundle.putInt("type", 2);
            home2.setArguments(bundle);
            fragmentsList.add(home1);
            fragmentsList.add(home2);
        } else if (type == 2) {

            home3 = new ListenVocalSetenceListTybj();
            home4 = new ListenVocalSetenceListKjby();
            bundle = new Bundle();
            bundle.putInt("type", 3);
            home3.setArguments(bundle);
            bundle = new Bundle();
            bundle.putInt("type", 4);
            home4.setArguments(bundle);
            fragmentsList.add(home3);
            fragmentsList.add(home4);
        }
        // The page listener is attached before setCurrentItem, so moving to page 1 here can also
        // run onPageSelected.
        vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
                fragmentsList));
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
        // Word mode: moduleType 3 opens page 1 with tab 3, and 2 opens page 0 with tab 2. A value
        // above 3 becomes tab 0, which matches no case in showCurrentTab and leaves the layout's
        // look. Sentence mode: 5 opens page 1 with tab 5, 4 opens page 0 with tab 4, and 3 or
        // below gives tab 0.
        if(type !=2) {
            vp.setCurrentItem(moduleType == 3 ? 1:0);
            showCurrentTab(moduleType <= 3 ? moduleType:0);
        } else {
            vp.setCurrentItem(moduleType == 5 ? 1:0);
            showCurrentTab(moduleType > 3 ? moduleType:0);
        }
    }


    /**
     * Both branches call setCurrentItem before their load guard. If the page changes,
     * onPageSelected may already have loaded the list and set the flag, so the guard here keeps it
     * to one load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.HearSoundDistinguishWord:
                vp.setCurrentItem(0);
                HearSoundDistinguishWord.setTextColor(getResources().getColor(
                        R.color.white));
                LookWordDistinguishSound.setTextColor(getResources().getColor(
                        R.color.yinyihubian_text));

                HearSoundDistinguishWord
                        .setBackgroundResource(R.drawable.tab_btn_lianci_1);
                LookWordDistinguishSound
                        .setBackgroundResource(R.drawable.tab_btn_lianju_2);
                if (type == 1) {
                    GloableParameters.yinYiHuBianLianCi = 1;
                    MobclickAgent.onEvent(getActivity(), "音义互辨", "听音辨词");
                    GloableParameters.LisVocalChoosePositionWord = 0;
                    if (!GloableParameters.TYBC) {
                        home1.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
                        GloableParameters.TYBC = true;
                    }
                    ListenVocaMain.getInstance().share(1, 1);
                } else if (type == 2) {
                    GloableParameters.yinYiHuBianLianJu = 1;
                    MobclickAgent.onEvent(getActivity(), "音义互辨", "听音辨句");
                    GloableParameters.LisVocalChoosePositionSetence = 0;
                    // ListenVocalSetenceListTybj.init also sets TYBJ to true, so this load runs
                    // only if the flag was cleared after that child started.
                    if (!GloableParameters.TYBJ) {
                        home3.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                        GloableParameters.TYBJ = true;
                    }
                    ListenVocaMain.getInstance().share(2, 1);
                }
                break;
            case R.id.LookWordDistinguishSound:
                HearSoundDistinguishWord.setTextColor(getResources().getColor(
                        R.color.yinyihubian_text));
                LookWordDistinguishSound.setTextColor(getResources().getColor(
                        R.color.white));

                HearSoundDistinguishWord
                        .setBackgroundResource(R.drawable.tab_btn_lianci_2);
                LookWordDistinguishSound
                        .setBackgroundResource(R.drawable.tab_btn_lianju_1);
                vp.setCurrentItem(1);
                if (type == 1) {
                    GloableParameters.yinYiHuBianLianCi = 2;
                    MobclickAgent.onEvent(getActivity(), "音义互辨", "看词辨音");
                    GloableParameters.LisVocalChoosePositionWord = 1;
                    if (!GloableParameters.KCBY) {
                        home2.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
                        GloableParameters.KCBY = true;
                    }
                    ListenVocaMain.getInstance().share(1, 2);
                } else if (type == 2) {
                    GloableParameters.yinYiHuBianLianJu = 2;
                    MobclickAgent.onEvent(getActivity(), "音义互辨", "看句辨音");
                    GloableParameters.LisVocalChoosePositionSetence = 1;
                    if (!GloableParameters.KJBY) {
                        home4.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                        GloableParameters.KJBY = true;
                    }
                    ListenVocaMain.getInstance().share(2, 2);
                }
                break;
        }
    }

    /**
     * Bound to the thread that creates the fragment. Any message reloads the second child only
     * when moduleType is 3 (words) or 5 (sentences) and that child exists. Example: with type 1
     * and moduleType 3, home2 reloads the word list 1000 ms after showCurrentTab(3).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(moduleType==3&&home2 !=null)
                home2.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
            else if(moduleType==5&&home4!=null)
                home4.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
        }
    };

    /**
     * Tabs 2 and 3 are the word tabs and 4 and 5 the sentence tabs; any other value does nothing.
     * Unlike a tap, this sets the loaded flag without loading directly. The only load it starts is
     * through the delayed message.
     */
    public void showCurrentTab(int tab) {
        switch (tab) {
            case 2:
                HearSoundDistinguishWord.setTextColor(getResources().getColor(
                        R.color.white));
                LookWordDistinguishSound.setTextColor(getResources().getColor(
                        R.color.yinyihubian_text));

                HearSoundDistinguishWord
                        .setBackgroundResource(R.drawable.tab_btn_lianci_1);
                LookWordDistinguishSound
                        .setBackgroundResource(R.drawable.tab_btn_lianju_2);
                GloableParameters.yinYiHuBianLianCi = 1;
                MobclickAgent.onEvent(getActivity(), "音义互辨", "听音辨词");
                GloableParameters.LisVocalChoosePositionWord = 0;
                GloableParameters.TYBC = true;
                ListenVocaMain.getInstance().share(1, 1);
                break;
            case 3:
                HearSoundDistinguishWord.setTextColor(getResources().getColor(
                        R.color.yinyihubian_text));
                LookWordDistinguishSound.setTextColor(getResources().getColor(
                        R.color.white));

                HearSoundDistinguishWord
                        .setBackgroundResource(R.drawable.tab_btn_lianci_2);
                LookWordDistinguishSound
                        .setBackgroundResource(R.drawable.tab_btn_lianju_1);
                GloableParameters.yinYiHuBianLianCi = 2;
                MobclickAgent.onEvent(getActivity(), "音义互辨", "看词辨音");
                GloableParameters.LisVocalChoosePositionWord = 1;
                // Also resets the sentence position to 0.
                GloableParameters.LisVocalChoosePositionSetence = 0;

                GloableParameters.KCBY = true;
                ListenVocaMain.getInstance().share(1, 2);
                // loadLockMessageAsync skips loading while its fragment has no activity, so the
                // one-second delay lets handleMessage ask the child to load after it has had time
                // to attach.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                },1000);
                break;
            // Leaves the tab colours and backgrounds as the layout draws them. When this case is
            // reached from InitViewPager, moduleType is 4, so the delayed message finds no match
            // in handleMessage and loads nothing.
            case 4:
                //听辨句子
                GloableParameters.yinYiHuBianLianJu = 1;
                MobclickAgent.onEvent(getActivity(), "音义互辨", "看词辨音");
                GloableParameters.LisVocalChoosePositionSetence = 0;
                GloableParameters.TYBJ = true;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                },1000);
                ListenVocaMain.getInstance().share(2, 1);
                break;
            case 5:
                HearSoundDistinguishWord.setTextColor(getResources().getColor(
                        R.color.yinyihubian_text));
                LookWordDistinguishSound.setTextColor(getResources().getColor(
                        R.color.white));

                HearSoundDistinguishWord
                        .setBackgroundResource(R.drawable.tab_btn_lianci_2);
                LookWordDistinguishSound
                        .setBackgroundResource(R.drawable.tab_btn_lianju_1);
                GloableParameters.yinYiHuBianLianJu = 2;
                MobclickAgent.onEvent(getActivity(), "音义互辨", "看句辨音");
                GloableParameters.LisVocalChoosePositionSetence = 1;
                // Also resets the word position to 0.
                GloableParameters.LisVocalChoosePositionWord = 0;

                GloableParameters.KJBY = true;
                ListenVocaMain.getInstance().share(2, 2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                },1000);
                break;
        }

    }

    /**
     * Mirrors the tab taps for swipes: page 1 selects the second tab and page 0 the first, with
     * the same guard so each list loads only once. It also runs for page changes made by
     * setCurrentItem in onClick and InitViewPager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 1:
                    ListenVocalWord.this.HearSoundDistinguishWord.setTextColor(getResources().getColor(
                            R.color.yinyihubian_text));
                    LookWordDistinguishSound.setTextColor(getResources().getColor(
                            R.color.white));

                    HearSoundDistinguishWord
                            .setBackgroundResource(R.drawable.tab_btn_lianci_2);
                    LookWordDistinguishSound
                            .setBackgroundResource(R.drawable.tab_btn_lianju_1);
                    if (type == 1) {
                        GloableParameters.yinYiHuBianLianCi = 2;
                        MobclickAgent.onEvent(getActivity(), "音义互辨", "看词辨音");
                        GloableParameters.LisVocalChoosePositionWord = 1;
                        if (!GloableParameters.KCBY) {
                            home2.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
                            GloableParameters.KCBY = true;
                        }
                        ListenVocaMain.getInstance().share(1, 2);
                    } else if (type == 2) {
                        GloableParameters.yinYiHuBianLianJu = 2;
                        MobclickAgent.onEvent(getActivity(), "音义互辨", "看句辨音");
                        GloableParameters.LisVocalChoosePositionSetence = 1;
                        if (!GloableParameters.KJBY) {
                            home4.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                            GloableParameters.KJBY = true;
                        }
                        ListenVocaMain.getInstance().share(2, 2);
                    }
                    break;
                case 0:
                    HearSoundDistinguishWord.setTextColor(getResources().getColor(
                            R.color.white));
                    LookWordDistinguishSound.setTextColor(getResources().getColor(
                            R.color.yinyihubian_text));

                    HearSoundDistinguishWord
                            .setBackgroundResource(R.drawable.tab_btn_lianci_1);
                    LookWordDistinguishSound
                            .setBackgroundResource(R.drawable.tab_btn_lianju_2);
                    if (type == 1) {
                        GloableParameters.yinYiHuBianLianCi = 1;
                        MobclickAgent.onEvent(getActivity(), "音义互辨", "听音辨词");
                        GloableParameters.LisVocalChoosePositionWord = 0;
                        if (!GloableParameters.TYBC) {
                            home1.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
                            GloableParameters.TYBC = true;
                        }
                        ListenVocaMain.getInstance().share(1, 1);
                    } else if (type == 2) {
                        GloableParameters.yinYiHuBianLianJu = 1;
                        MobclickAgent.onEvent(getActivity(), "音义互辨", "听音辨句");
                        GloableParameters.LisVocalChoosePositionSetence = 0;
                        if (!GloableParameters.TYBJ) {
                            home3.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                            GloableParameters.TYBJ = true;
                        }
                        ListenVocaMain.getInstance().share(2, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the stored fragment instances by index, and the page count is the list size: 2 for a
     * known type, 0 otherwise. getItemPosition keeps the superclass result, which treats every
     * page as unchanged.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentsList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Leaves fragmentsList null; this class only uses the two-argument constructor.
         */
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

    }

}
