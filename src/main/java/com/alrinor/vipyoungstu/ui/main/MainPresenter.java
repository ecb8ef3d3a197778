/*
 * Decides which fragment belongs to each bottom tab, creates each fragment lazily on its first
 * selection and caches it by index, restyles the tab bar, and then asks the view to swap
 * fragments. oldPosition is shared state: it starts at -1, blocks reselecting the current tab, and
 * tells switchTabStyle which tab to reset and switchFragment which fragment to hide. It is updated
 * only after both have run.
 */
package com.alrinor.vipyoungstu.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.learning_situation.LearningSituationFragment;
import com.alrinor.vipyoungstu.ui.one_to_one.home_fragment.OneToOneHomeFragment;
import com.alrinor.vipyoungstu.ui.task.TaskFragment;
import com.alrinor.vipyoungstu.ui.user_info.UserInfoFragment;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;

public class MainPresenter implements MainContract.Presenter {

    MainContract.View mView;
    /**
     * Indexed by tab position 0 to 2, parallel to menuSelect and to the order of the tab bar's
     * children.
     */
    private int[] menuNormal = {
            R.mipmap.icon_mian_botton_norml_1,
            R.mipmap.icon_mian_botton_norml_2,
            R.mipmap.icon_mian_botton_norml_3
    };

    private int[] menuSelect = {
            R.mipmap.icon_mian_botton_select_1,
            R.mipmap.icon_mian_botton_select_2,
            R.mipmap.icon_mian_botton_select_3
    };

    //记录上一次显示界面
    private int oldPosition = -1;
    //创建一个集合装载Fragment，添加和取出简单
    private ArrayMap<Integer, Fragment> fragments = new ArrayMap<>();


    /**
     * 构造函数，
     * @param mView
     */
    public MainPresenter(MainContract.View mView) {
        this.mView = mView;
        // This call is what sets the activity's mPresenter, so the presenter must be built before
        // the view uses it.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void selectTab(int position, LinearLayout layout) {
        // Tapping the tab already shown does nothing; the first call always passes because -1
        // never equals a tab index.
        if(oldPosition == position) {
            return;
        }
        switch (position) {
            case 0:
                if (fragments.get(position) == null) {
                    //----一对一用户显示一对一首页-----
                    if(Constans.userInfo.isOneToOne()) {
                        fragments.put(position, new OneToOneHomeFragment());
                    }else {
                        fragments.put(position, new TaskFragment());
                    }
                }
                break;
            case 1:
                if (fragments.get(position) == null) {
                    fragments.put(position, new LearningSituationFragment());
                }
                break;
            case 2:
                if (fragments.get(position) == null) {
                    fragments.put(position, new UserInfoFragment());
                }
                break;
            default:
                break;
        }

        //切换tab样式，改变图标和字体的颜色
        switchTabStyle(position, oldPosition, layout);
        //切换Fragment, 隐藏上次展示的，显示这次的
        switchFragment(position);
        //替换之后记录位置给oldPosition
        oldPosition = position;
    }

    /***
     * 切换Fragment
     */
    private void switchFragment(int position) {
        // Only a position with no cached fragment, one outside 0 to 2, returns here and leaves the
        // view unchanged.
        if (fragments.get(position) == null) {
            return;
        }
        Fragment nowFragment = fragments.get(position);
        // Read before selectTab updates oldPosition, so this is still the previous tab; -1 gives
        // null, which makes the view replace the container. Example: moving from tab 0 to tab 2
        // passes fragments.get(0) to be hidden.
        Fragment oleFragment = oldPosition >= 0 ? fragments.get(oldPosition) : null;
        //用MVP的View方式切换Fragment
        this.mView.selectTab(nowFragment, oleFragment);
    }

    /**
     * 切换tab的样式
     */
    private void switchTabStyle(int position, int oldPosition, LinearLayout layout) {
        // Resets the icon and color of the old tab only when one existed, which is not the case on
        // the first call.
        if (oldPosition > -1) {
            TextView textView;
            // A tab child is either the TextView itself or a RelativeLayout whose first child is
            // the TextView.
            if (layout.getChildAt(oldPosition) instanceof TextView) {
                textView = (TextView) layout.getChildAt(oldPosition);
            } else {
                textView = (TextView) ((RelativeLayout) layout.getChildAt(oldPosition)).getChildAt(0);
            }
            SetTextViewDrawable.setTopView(textView, menuNormal[oldPosition]);
            textView.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
        }

        TextView textView;
        if (layout.getChildAt(position) instanceof TextView) {
            textView = (TextView) layout.getChildAt(position);
        } else {
            textView = (TextView) ((RelativeLayout) layout.getChildAt(position)).getChildAt(0);
        }
        // menuSelect is indexed directly by position, so position must be between 0 and 2.
        SetTextViewDrawable.setTopView(textView, menuSelect[position]);
        textView.setTextColor(MyApplication.getColorByResId(R.color.black_33));
    }
}
