/*
 * Hosts two ListenVocalWord tabs, word and sentence, switched by a RadioGroup through
 * FragmentTabAdapter. Each tab receives a "type" (1 or 2) and the moduleType read from the intent.
 * When a tab is selected, it asks the currently chosen sub-list to load its lock data, at most
 * once per static flag in GloableParameters. It also shows or hides the share and ranking icons
 * depending on login state and the per-list flags. A Timer posts message 1 every second to a
 * main-thread Handler, which refreshes the four nested adapterLeft instances. onDestroy cancels
 * the timer and resets the shared globals.
 */
package com.alnoria.toefl.view.activities.listenvocabulary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.adapters.FragmentTabAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenVocaMain extends FragmentActivity implements View.OnClickListener{

    private String TAG = "ListtenVocaMain";
    public List<Fragment> fragments = new ArrayList<>();
    private RadioGroup rg;
    private RadioButton rb_word, rb_setence;
    private ImageView iv_back, iv_line_left, iv_line_right, iv_paihangbang;
    public ImageView iv_share_yyhb_unit;
    private FrameLayout tab_content;
    private int moduleType = 0;
    /**
     * Assigned at the end of onCreate, so getInstance returns null before the first onCreate has
     * finished.
     */
    private static ListenVocaMain instance;
    /**
     * These four rates are read by shareInit to pick the rate for the current list; this class
     * never assigns them.
     */
    public double totalRateTYBC;
    public double totalRateKCBY;
    public double totalRateTYBJ;
    public double totalRateKJBY;
    private double totalRate;
    private Bundle bundle;
    private ListenVocalWord home1;
    private ListenVocalWord home2;
    private Timer timer;
    private MyTimerTask mTimerTask;
    /**
     * Created on the main thread, so handleMessage runs there and can touch adapters; the Timer
     * thread only posts message 1 here. Each chain is null-checked because a tab or its lists may
     * not have been created yet.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (home1 != null && home1.home1 != null && home1.home1.adapterLeft != null) {
                    home1.home1.adapterLeft.notifyDataSetChanged();
                }
                if (home1 != null && home1.home2 != null && home1.home2.adapterLeft != null) {
                    home1.home2.adapterLeft.notifyDataSetChanged();
                }
                if (home2 != null && home2.home1 != null && home2.home1.adapterLeft != null) {
                    home2.home1.adapterLeft.notifyDataSetChanged();
                }
                if (home2 != null && home2.home2 != null && home2.home2.adapterLeft != null) {
                    home2.home2.adapterLeft.notifyDataSetChanged();
                }
            }
        }
    };

    public static ListenVocaMain getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application's activity list.
        GlobalApplication.getInstance().addActivity(this);
        // The order matters: the layout must exist before findView, views before setListener, and
        // getMsg must read moduleType before init puts it into the tab arguments.
        loadViewLayout();
        findView();
        setListener();
        getMsg();
        init();
        // Clears the four "load requested" flags, so the first selection of each sub-list triggers
        // loadLockMessageAsync again.
        GloableParameters.TYBC = false;
        GloableParameters.TYBJ = false;
        GloableParameters.KCBY = false;
        GloableParameters.KJBY = false;
        timer = new Timer();
        mTimerTask = new MyTimerTask();
        // First tick after 1000 ms, then one tick every 1000 ms.
        timer.schedule(mTimerTask, 1000, 1000);//延时1000ms后执行，1000ms执行一次
        instance = this;
    }


    private void getMsg() {
        if (getIntent() == null) {
            return;
        }
        // Defaults to 2 when the extra is absent; showCurrentTab does nothing for 2, so the
        // adapter's initial tab stays.
        moduleType = getIntent().getIntExtra("moduleType", 2);
    }

    protected void loadViewLayout() {
        setContentView(R.layout.listenvocalmain);
    }

    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        iv_share_yyhb_unit = (ImageView) findViewById(R.id.iv_share_yyhb_unit);
        rb_word = (RadioButton) findViewById(R.id.rb_word);
        rb_setence = (RadioButton) findViewById(R.id.rb_setence);
        tab_content = (FrameLayout) findViewById(R.id.tab_content);
        rg = (RadioGroup) findViewById(R.id.rg);
        iv_line_left = (ImageView) findViewById(R.id.iv_line_left);
        iv_line_right = (ImageView) findViewById(R.id.iv_line_right);
        iv_paihangbang = (ImageView) findViewById(R.id.iv_paihangbang);
    }

    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_share_yyhb_unit.setOnClickListener(this);
        iv_paihangbang.setOnClickListener(this);
    }


    protected void init() {
        home1 = new ListenVocalWord();
        // A new Bundle is built for each fragment, because home1 keeps the first one as its
        // arguments and reusing it would change home1's arguments too.
        bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("moduleType", moduleType);
        home1.setArguments(bundle);

        fragments.add(home1);
        home2 = new ListenVocalWord();
        bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("moduleType", moduleType);
        home2.setArguments(bundle);
        fragments.add(home2);
        // The extra listener treats index 0 as the word tab and index 1 as the sentence tab,
        // matching the order the fragments were added.
        new FragmentTabAdapter(this, fragments, R.id.tab_content, rg).setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {
                        if (index == 0) {
                            GloableParameters.LianCiOrLianJu = 1;
                            iv_line_left.setVisibility(View.VISIBLE);
                            iv_line_right.setVisibility(View.INVISIBLE);
                            rb_word.setTextColor(getResources().getColor(R.color.black));
                            rb_setence.setTextColor(getResources().getColor(R.color.yinyihubian_text));
                            // Only the currently chosen word sub-list (position 0 or 1) is loaded,
                            // and its flag stops repeat loads on later switches back to this tab.
                            if (GloableParameters.LisVocalChoosePositionWord == 0) {
                                if (!GloableParameters.TYBC) {
                                    home1.home1.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
                                    GloableParameters.TYBC = true;
                                }
                            } else if (GloableParameters.LisVocalChoosePositionWord == 1) {
                                if (!GloableParameters.KCBY) {
                                    home1.home2.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
                                    GloableParameters.KCBY = true;
                                }
                            }
                            // Re-evaluates icon visibility for the word tab and its current
                            // third-level choice.
                            share(1, GloableParameters.yinYiHuBianLianCi);
                        } else if (index == 1) {
                            GloableParameters.LianCiOrLianJu = 2;
                            iv_line_left.setVisibility(View.INVISIBLE);
                            iv_line_right.setVisibility(View.VISIBLE);
                            rb_word.setTextColor(getResources().getColor(R.color.yinyihubian_text));
                            rb_setence.setTextColor(getResources().getColor(R.color.black));
                            // The sentence branch mirrors the word branch, but null-checks home2
                            // and its members before calling; TYBJ is set even when the call was
                            // skipped.
                            if (GloableParameters.LisVocalChoosePositionSetence == 0) {
                                if (!GloableParameters.TYBJ) {
                                    if (home2 != null && home2.home3 != null) {
                                        home2.home3.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                                    }
                                    GloableParameters.TYBJ = true;
                                }
                            } else if (GloableParameters.LisVocalChoosePositionSetence == 1) {
                                if (!GloableParameters.KJBY) {
                                    if (home2 != null && home2.home4 != null) {
                                        home2.home4.loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                                    }
                                }
                            }
                            share(2, GloableParameters.yinYiHuBianLianJu);
                        }
                    }
                });
        showCurrentTab();
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity; share builds and sends the share text; ranking opens
        // PaihangbanActivity with module id 2.
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.iv_share_yyhb_unit:
                shareInit();
                break;
            case R.id.iv_paihangbang:
                startActivity(new Intent(this, PaihangbanActivity.class).putExtra(PaihangbanActivity.MODULEID, 2));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the Timer thread. removeMessages then drops ticks already queued, so
        // the handler does not refresh adapters after destruction.
        if (timer != null) {
            timer.cancel();//关闭Timer线程
            timer = null;
        }
        handler.removeMessages(1);
        // The shared word lists and tab selectors go back to their defaults (1 = word tab / first
        // sub-list), so the next launch starts clean.
        GloableParameters.lis_voca_wordsInfoList.clear();
        GloableParameters.lis_voca_wordsInfoListReDO.clear();
        GloableParameters.LianCiOrLianJu = 1;
        GloableParameters.yinYiHuBianLianJu = 1;
        GloableParameters.yinYiHuBianLianCi = 1;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A user counts as logged in when the token differs from Constant.NOT_LOGIN; logged-out
        // users get both icons hidden.
        if (!Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            iv_share_yyhb_unit.setVisibility(View.VISIBLE);
            iv_paihangbang.setVisibility(View.VISIBLE);
            // GloableParameters.type records which list opened the last exercise
            // (ListenVocalSetenceListKjby sets 4). Only that list is refetched on return, and only
            // its flag is left true. For example, with type 4, KJBY becomes true, the other three
            // flags become false, and home2.home2.getData(4, sentence URL) runs.
            if (GloableParameters.type == 1) {
                GloableParameters.TYBC = true;
                GloableParameters.TYBJ = false;
                GloableParameters.KCBY = false;
                GloableParameters.KJBY = false;
                home1.home1.getData(1, Constant.LISTENVOCA_UNIT_LIST_WORD);
            } else if (GloableParameters.type == 2) {
                GloableParameters.TYBC = false;
                GloableParameters.TYBJ = false;
                GloableParameters.KCBY = true;
                GloableParameters.KJBY = false;
                home1.home2.getData(2, Constant.LISTENVOCA_UNIT_LIST_WORD);
            } else if (GloableParameters.type == 3) {
                GloableParameters.TYBC = false;
                GloableParameters.TYBJ = true;
                GloableParameters.KCBY = false;
                GloableParameters.KJBY = false;
                // For the sentence lists, any exception from the refetch is printed instead of
                // crashing the restart.
                try {
                    home2.home1.getData(3, Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (GloableParameters.type == 4) {
                GloableParameters.TYBC = false;
                GloableParameters.TYBJ = false;
                GloableParameters.KCBY = false;
                GloableParameters.KJBY = true;
                try {
                    home2.home2.getData(4, Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            iv_share_yyhb_unit.setVisibility(View.GONE);
            iv_paihangbang.setVisibility(View.GONE);
        }
        // The old timer and task are cancelled before a new pair is scheduled, so only one timer
        // posts ticks at a time.
        if (timer != null) {
            timer.cancel();//关闭Timer线程
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        timer = new Timer();
        mTimerTask = new MyTimerTask();
        timer.schedule(mTimerTask, 1000, 1000);//延时1000ms后执行，1000ms执行一次
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both icons are shown only for a logged-in user whose list flag is true: (1,1) uses flagTYBC,
     * (1,2) flagKCBY, (2,1) flagTYBJ and (2,2) flagKJBY. Every other case hides them. For example,
     * on the sentence tab with yinYiHuBianLianJu 2 and flagKJBY false, both icons are GONE.
     */
    public void share(int secondTabType, int thirdTabType) {
        //登录状态的用户才有分享功能，未登录状态隐藏分享
        if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            iv_share_yyhb_unit.setVisibility(View.GONE);
            iv_paihangbang.setVisibility(View.GONE);
        } else if (secondTabType == 1 && thirdTabType == 1 && GloableParameters.flagTYBC) {
            iv_share_yyhb_unit.setVisibility(View.VISIBLE);
            iv_paihangbang.setVisibility(View.VISIBLE);
        } else if (secondTabType == 1 && thirdTabType == 2 && GloableParameters.flagKCBY) {
            iv_share_yyhb_unit.setVisibility(View.VISIBLE);
            iv_paihangbang.setVisibility(View.VISIBLE);
        } else if (secondTabType == 2 && thirdTabType == 1 && GloableParameters.flagTYBJ) {
            iv_share_yyhb_unit.setVisibility(View.VISIBLE);
            iv_paihangbang.setVisibility(View.VISIBLE);
        } else if (secondTabType == 2 && thirdTabType == 2 && GloableParameters.flagKJBY) {
            iv_share_yyhb_unit.setVisibility(View.VISIBLE);
            iv_paihangbang.setVisibility(View.VISIBLE);
        } else {
            iv_share_yyhb_unit.setVisibility(View.GONE);
            iv_paihangbang.setVisibility(View.GONE);
        }
    }

    private void shareInit() {
        // The rate is picked from the current tab and sub-list, and only if that list's flag is
        // true. If no branch matches, totalRate keeps its previous value, which starts at 0.
        if (GloableParameters.flagTYBC && GloableParameters.LianCiOrLianJu == 1 && GloableParameters.yinYiHuBianLianCi == 1) {
            totalRate = totalRateTYBC;
        } else if (GloableParameters.flagKCBY && GloableParameters.LianCiOrLianJu == 1 && GloableParameters.yinYiHuBianLianCi == 2) {
            totalRate = totalRateKCBY;
        } else if (GloableParameters.flagTYBJ && GloableParameters.LianCiOrLianJu == 2 && GloableParameters.yinYiHuBianLianJu == 1) {
            totalRate = totalRateTYBJ;
        } else if (GloableParameters.flagKJBY && GloableParameters.LianCiOrLianJu == 2 && GloableParameters.yinYiHuBianLianJu == 2) {
            totalRate = totalRateKJBY;
        }
        String text;
        // The bands are below 50, 50 to 80, above 80 and below 100, and 100 or more. For example,
        // 65.3 falls in list_51_80 and Math.round gives "65%"; the 100 band uses a text with no
        // number.
        if (totalRate < 50) {
            text = String.format(getString(R.string.list_0_50), Math.round(totalRate) + "%");
        } else if (totalRate <= 80) {
            text = String.format(getString(R.string.list_51_80), Math.round(totalRate) + "%");
        } else if (totalRate < 100) {
            text = String.format(getString(R.string.list_81_99), Math.round(totalRate) + "%");
        } else {
            text = getString(R.string.list_100);
        }
        String shareText = String.format(getString(R.string.list_plus), "音义互辨");
        // The share link appends the user id, exerciseTypeId = LianCiOrLianJu and listenTypeId =
        // getType(). For example, on the sentence tab with yinYiHuBianLianJu 2, both ids are 2.
        UmShare.share(this, Constant.shareYinYiHuBianUnit + GloableParameters.userInfo.getId() + "&exerciseTypeId="
                + GloableParameters.LianCiOrLianJu + "&listenTypeId=" + getType(), text, shareText, R.drawable.ic_share);
    }

    //获取听力词库和听力句库的听力题型
    private int getType() {
        // Returns 1 when LianCiOrLianJu is neither 1 nor 2.
        int type = 1;
        switch (GloableParameters.LianCiOrLianJu) {
            case 1:
                type = GloableParameters.yinYiHuBianLianCi;
                break;
            case 2:
                type = GloableParameters.yinYiHuBianLianJu;
                break;
        }
        return type;
    }

    /**
     * moduleType 3 only restyles the word tab. Cases 4 and 5 also check the sentence radio button
     * and style it. Any other value, including the default 2, leaves the tabs untouched.
     */
    private void showCurrentTab() {
        switch (moduleType) {
            case 3:
                GloableParameters.LianCiOrLianJu = 1;
                iv_line_left.setVisibility(View.VISIBLE);
                iv_line_right.setVisibility(View.INVISIBLE);
                rb_word.setTextColor(getResources().getColor(R.color.black));
                rb_setence.setTextColor(getResources().getColor(R.color.yinyihubian_text));
                share(1, GloableParameters.yinYiHuBianLianCi);
                break;
            case 4:
                rb_setence.setChecked(true);
                GloableParameters.LianCiOrLianJu = 2;
                iv_line_left.setVisibility(View.INVISIBLE);
                iv_line_right.setVisibility(View.VISIBLE);
                rb_word.setTextColor(getResources().getColor(R.color.yinyihubian_text));
                rb_setence.setTextColor(getResources().getColor(R.color.black));
                share(2, GloableParameters.yinYiHuBianLianJu);
                break;
            case 5:
                rb_setence.setChecked(true);
                GloableParameters.LianCiOrLianJu = 2;
                iv_line_left.setVisibility(View.INVISIBLE);
                iv_line_right.setVisibility(View.VISIBLE);
                rb_word.setTextColor(getResources().getColor(R.color.yinyihubian_text));
                rb_setence.setTextColor(getResources().getColor(R.color.black));
                share(2, GloableParameters.yinYiHuBianLianJu);
                break;
        }
    }

    /**
     * Runs on the Timer's background thread, so it only sends message 1 and leaves all view work
     * to the Handler on the main thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
}
