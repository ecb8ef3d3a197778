/*
 * Lists unit titles in a full-width PopupWindow under an anchor and reports the choice through
 * PopuListen. setData fills listLay with one inflated TextView per item, and clicking one
 * dismisses the popup and then passes that item on. Any other dismissal reports null from the
 * dismiss listener. The itemClicked flag, shared by both handlers, keeps a chosen item from also
 * producing a null report.
 */
package com.alrinor.vipyoungstu.utils.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupPopupResonse;

import java.util.List;

/**
 * 1v1 题组页面标题下拉的单元列表，点一个单元回调 PopuListen；点外面关闭时回调 null
 */
public class OneToOneGroupTopicTitlePopup extends PopupWindow {

    private final Context context;
    private final PopuListen popuListen;
    private final LinearLayout listLay;
    private boolean itemClicked;

    public OneToOneGroupTopicTitlePopup(Context context, PopuListen popuListen) {
        super(context);
        this.context = context;
        this.popuListen = popuListen;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_one_to_one_group_title, null);
        listLay = view.findViewById(R.id.popup_one_to_one_group_list);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set so that touches outside can close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!itemClicked && OneToOneGroupTopicTitlePopup.this.popuListen != null) {
                    OneToOneGroupTopicTitlePopup.this.popuListen.OneToOneGroupPopupClick(null);
                }
            }
        });
    }

    public void setData(List<OneToOneGroupPopupResonse> list) {
        // Old rows are removed first, so each call replaces the list, and a null list leaves it
        // empty.
        listLay.removeAllViews();
        if (list == null) {
            return;
        }
        for (final OneToOneGroupPopupResonse item : list) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popup_one_to_one_group_title, listLay, false);
            textView.setText(item.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs the dismiss listener before it returns. The flag is therefore
                    // true only during that call, which suppresses the null report, and it is
                    // cleared before the item is reported.
                    itemClicked = true;
                    dismiss();
                    itemClicked = false;
                    if (popuListen != null) {
                        popuListen.OneToOneGroupPopupClick(item);
                    }
                }
            });
            listLay.addView(textView);
        }
    }

    /**
     * 在 anchor 下方显示。Android 7.0 上 showAsDropDown 在高度为 MATCH_PARENT 时会盖住整屏，这里按 anchor 的位置算出高度
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        // From API 24 on, the given popup's height is set to the distance from the anchor's
        // visible bottom to the screen bottom. A 1920 px screen and a bottom of 300 give 1620, and
        // a result of zero or less falls back to WRAP_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Shows the popup passed in, which need not be this one.
        popupWindow.showAsDropDown(anchor, xoff, yoff, Gravity.START);
    }

    public interface PopuListen {
        void OneToOneGroupPopupClick(OneToOneGroupPopupResonse itemListBean);
    }
}
