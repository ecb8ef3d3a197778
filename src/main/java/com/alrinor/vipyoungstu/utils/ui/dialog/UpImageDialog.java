/*
 * Offers a bottom-anchored dialog for picking an image source: album, camera or cancel. onCreate
 * sets the layout, slides the window in from the bottom at full screen width, and attaches this
 * dialog as the click listener on all three buttons. onClick forwards album or camera choices to
 * DilogClickListen and then closes the dialog.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

public class UpImageDialog extends Dialog implements View.OnClickListener {

    private DilogClickListen dilogClickListen;

    public void setDilogClickListen(DilogClickListen dilogClickListen) {
        this.dilogClickListen = dilogClickListen;
    }

    public UpImageDialog(@NonNull Context context) {
        this(context, R.style.DialogStyle);
    }

    public UpImageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected UpImageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_up_image);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        // Uses the full screen width from Constans so the sheet spans edge to edge; the height
        // stays as the theme and layout give it.
        layoutParams.width = Constans.Screen_Width;
        window.setAttributes(layoutParams);

        initView();

    }

    private void initView() {
        findViewById(R.id.dialog_up_img_Album).setOnClickListener(this);
        findViewById(R.id.dialog_up_img_camera).setOnClickListener(this);
        findViewById(R.id.dialog_up_img_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickTooQucik judges too quick are dropped with no callback and no dismiss.
        if (ClickTooQucik.isFastClick()) {
            return;
        }

        // With no listener set, every button, including cancel, does nothing and the dialog stays
        // open.
        if (dilogClickListen == null) {
            return;
        }
        // Cancel matches no case, so it only reaches the dismiss below and does not notify the
        // listener.
        switch (v.getId()) {
            case R.id.dialog_up_img_Album:
                dilogClickListen.UpImageDialogClick(R.id.dialog_up_img_Album);
                break;
            case R.id.dialog_up_img_camera:
                dilogClickListen.UpImageDialogClick(R.id.dialog_up_img_camera);
                break;
        }

        this.dismiss();

    }


    public interface DilogClickListen {
        void UpImageDialogClick(int id);
    }

}
