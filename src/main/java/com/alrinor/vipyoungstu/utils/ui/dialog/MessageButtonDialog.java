/*
 * Builds a centred dialog from its constructor arguments once onCreate runs. The window is sized
 * to 80% of the stored screen width, an empty title hides the title view, and the message is
 * rendered from HTML. Single-button mode shows only the ok button. Either button calls the
 * matching listener method with this dialog and then dismisses it. The back key can be blocked
 * through canceledOnBack.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.constans.Constans;

/**
 * 提示对话框：标题、内容（可带 HTML 标记），一个（知道了）或两个按钮（确定 / 取消）。点按钮回调后关闭。
 */
public class MessageButtonDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView messageTv;
    private Button okBtn;
    private Button noBtn;

    private String title;
    private String message;
    private String okText;
    private String noText;
    /**
     * true 只有一个确定按钮
     */
    private boolean isSingleButton;
    private boolean canceledOnBack = false;
    private MyDialogOnClick myDialogOnClick;

    public MessageButtonDialog(Context context, String title, String message, boolean isSingleButton, MyDialogOnClick myDialogOnClick) {
        // Default labels for two-button mode. In single-button mode the ok label is replaced
        // anyway.
        this(context, title, message, "确定", "取消", isSingleButton, myDialogOnClick);
    }

    public MessageButtonDialog(Context context, String title, String message, String okText, String noText, boolean isSingleButton, MyDialogOnClick myDialogOnClick) {
        this(context, title, message, okText, noText, isSingleButton, myDialogOnClick, R.style.message_button_dialog, false);
    }

    /**
     * @param themeResId     对话框样式
     * @param canceledOnBack true 时返回键不关闭
     */
    public MessageButtonDialog(Context context, String title, String message, String okText, String noText, boolean isSingleButton, MyDialogOnClick myDialogOnClick, int themeResId, boolean canceledOnBack) {
        super(context, themeResId);
        this.canceledOnBack = canceledOnBack;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.noText = noText;
        this.isSingleButton = isSingleButton;
        this.myDialogOnClick = myDialogOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_button);
        titleTv = findViewById(R.id.message_dialog_title);
        messageTv = findViewById(R.id.message_dialog_message);
        okBtn = findViewById(R.id.message_dialog_ok);
        noBtn = findViewById(R.id.message_dialog_no);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width comes from the stored screen width, so 1080 gives 864 pixels.
        lp.width = (int) (Constans.Screen_Width * 0.8);
        dialogWindow.setAttributes(lp);

        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        messageTv.setText(html(message));
        if (isSingleButton) {
            // Single-button mode ignores okText and always shows the fixed label.
            okBtn.setText("知道了");
            noBtn.setVisibility(View.GONE);
        } else {
            okBtn.setText(okText);
            noBtn.setText(noText);
        }
        okBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the text view is null, so the new message is only stored and is applied
        // when the dialog is built.
        if (messageTv != null) {
            messageTv.setText(html(message));
        }
    }

    /**
     * 内容可带 <br>、<font color> 等标记（休息提示用它们换行、标色）
     */
    private static CharSequence html(String message) {
        // fromHtml turns the markup into styled text. A null message leaves the text view empty.
        return message == null ? null : Html.fromHtml(message);
    }

    public void setCanceledOnBack(boolean canceledOnBack) {
        this.canceledOnBack = canceledOnBack;
    }

    @Override
    public void onClick(View v) {
        if (myDialogOnClick != null) {
            // Any click other than the ok button counts as no, because only these two buttons have
            // this listener.
            if (v.getId() == R.id.message_dialog_ok) {
                myDialogOnClick.btnOk(this);
            } else {
                myDialogOnClick.btnNo(this);
            }
        }
        // Dismisses after the callback, and also when there is no listener.
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key prevents the default cancel. When canceledOnBack is false, the
        // dialog's own handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && canceledOnBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface MyDialogOnClick {
        void btnOk(Dialog dialog);

        void btnNo(Dialog dialog);
    }
}
