/*
 * Shows a centered pause dialog with again, exit and continue buttons, an optional message, and a
 * width of 90% of the screen width held in Constans. Callers set the message, the module flags and
 * the listener, then show the dialog. onCreate reads that state once in initView, so changes made
 * after the dialog is created do not reach the views. Any button click reports the clicked view's
 * id through PausDialogOnClick and then dismisses the dialog.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.constans.Constans;

public class PausDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout layout;
    private ImageView topImage, rightTopIcon;
    private TextView message_tx;
    private Button btnAgain, btnExit, btnConnite;

    /**
     * When true, onKeyDown consumes the back key so the dialog stays open; when false, the default
     * back handling applies.
     */
    private boolean canceledOnBack = false;

    private Spannable message;

    /**
     * Takes precedence over isStudyOrReviewMoudle in initView; either flag hides the again button
     * and relabels the exit button.
     */
    private boolean isEvalustionMoudle = false;
    private boolean isStudyOrReviewMoudle = false;

    /**
     * Only the four-argument constructor sets this; when it is non-empty it replaces any exit
     * label chosen from the module flags, because it is applied after them.
     */
    private String exitBtnMsg;

    private PausDialogOnClick pausDialogOnClick;

    public void setMessage(Spannable message) {
        this.message = message;
    }

    public void setStudyOrReviewMoudle(boolean isStudyOrReviewMoudle) {
        this.isStudyOrReviewMoudle = isStudyOrReviewMoudle;
    }

    public void setEvalustionMoudle(boolean isEvalustionMoudle) {
        this.isEvalustionMoudle = isEvalustionMoudle;
    }

    public void setPausDialogOnClick(PausDialogOnClick pausDialogOnClick) {
        this.pausDialogOnClick = pausDialogOnClick;
    }

    public PausDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PausDialog(Context context, Spannable message, String exitBtnMsg, PausDialogOnClick pausDialogOnClick) {
        super(context, R.style.message_button_dialog);
        this.message = message;
        this.exitBtnMsg = exitBtnMsg;
        this.pausDialogOnClick = pausDialogOnClick;
    }

    public PausDialog(Context context) {
        this(context, R.style.message_button_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paus);
        initView();
    }

    private void initView() {
        layout = findViewById(R.id.paus_dialog_lay);
        topImage = findViewById(R.id.paus_dialog_message_top_image);
        rightTopIcon = findViewById(R.id.paus_dialog_top_right_icon);
        message_tx = findViewById(R.id.paus_dialog_message);
        btnAgain = findViewById(R.id.paus_dialog_again);
        btnExit = findViewById(R.id.paus_dialog_exit);
        btnConnite = findViewById(R.id.paus_dialog_connite);

        if (isEvalustionMoudle) {
            btnAgain.setVisibility(View.GONE);
            btnExit.setText("结束测评");
        } else if (isStudyOrReviewMoudle) {
            btnAgain.setVisibility(View.GONE);
            btnExit.setText("退出");
        }

        // Example: a screen width of 1000 gives a 900-wide dialog and a top image of 900 by 315,
        // keeping the image height at 0.35 of its width.
        int width = (int) (Constans.Screen_Width * 0.9);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        topImage.getLayoutParams().width = width;
        topImage.getLayoutParams().height = (int) (width * 0.35);
        topImage.requestLayout();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Copies the layout's size onto the window, so the window is 90% wide and wraps its
        // content in height instead of using the theme's default size.
        lp.width = layout.getLayoutParams().width;
        lp.height = layout.getLayoutParams().height;
        dialogWindow.setAttributes(lp);

        // A null or empty message hides the text view entirely rather than leaving a blank gap.
        if (TextUtils.isEmpty(message)) {
            message_tx.setVisibility(View.GONE);
        } else {
            message_tx.setText(message);
        }

        if (!TextUtils.isEmpty(exitBtnMsg)) {
            btnExit.setText(exitBtnMsg);
        }

        btnAgain.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnConnite.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener is optional; without it, the click still dismisses the dialog.
        if (pausDialogOnClick != null) {
            pausDialogOnClick.onPausDialogClick(v.getId());
        }
        this.dismiss();
    }

    public void setCanceledOnBack(boolean canceledOnBack) {
        this.canceledOnBack = canceledOnBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canceledOnBack) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface PausDialogOnClick {

        void onPausDialogClick(int Id);
    }

}
