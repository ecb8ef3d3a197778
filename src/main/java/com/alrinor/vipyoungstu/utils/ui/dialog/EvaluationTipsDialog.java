/*
 * Dialog fragment shown before an evaluation. It cannot be cancelled by back or an outside touch,
 * and it shows an optional title taken from its arguments. Its button dismisses the dialog and
 * then reports the button id to the listener. Views are bound with ButterKnife in onCreateView and
 * unbound in onDestroyView.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.constans.Constans;

import pl.droidsonroids.gif.GifImageView;

/**
 * 测评开始前的提示（标题来自参数 Key_Title_Name），点开始后关闭并回调 TipsClickListen
 */
public class EvaluationTipsDialog extends DialogFragment {

    @BindView(R.id.dialog_evaluation_tips_msg)
    TextView dialogEvaluationtopsMas;
    @BindView(R.id.dialog_evaluation_gif_logo)
    GifImageView dialogEvaluationtGig;

    private Unbinder unbinder;
    private TipsClickListen tipsClickListen;

    /**
     * Held only in a field, not in the arguments, so it must be set on the instance before that
     * instance is shown.
     */
    public void setTipsClickListen(TipsClickListen tipsClickListen) {
        this.tipsClickListen = tipsClickListen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.message_button_dialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_evaluation_tips, container, false);
        unbinder = ButterKnife.bind(this, view);
        String title = getArguments() == null ? null : getArguments().getString(Constans.Key_Title_Name);
        // An empty or missing title keeps the text already in the layout.
        if (!TextUtils.isEmpty(title)) {
            dialogEvaluationtopsMas.setText(title);
        }
        view.findViewById(R.id.dialog_evaluation_tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs while the
                // dialog is already closing.
                dismiss();
                if (tipsClickListen != null) {
                    tipsClickListen.tipsDialogClick(v.getId());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, since they belong to the view that was just destroyed.
        unbinder.unbind();
    }

    public interface TipsClickListen {
        void tipsDialogClick(int witch);
    }
}
