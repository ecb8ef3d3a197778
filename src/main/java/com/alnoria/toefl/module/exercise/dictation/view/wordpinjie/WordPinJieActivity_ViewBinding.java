/*
 * Binds the activity's @BindView fields for ButterKnife: the constructor looks up each required
 * view by id under the given root and casts it to the field's type, and unbind clears the same
 * fields. Binding must happen after the layout is set, and unbind can run only once.
 */
package com.alnoria.toefl.module.exercise.dictation.view.wordpinjie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.RecordView;

public class WordPinJieActivity_ViewBinding implements Unbinder {
    private WordPinJieActivity target;

    @UiThread
    public WordPinJieActivity_ViewBinding(WordPinJieActivity activity) {
        // The one-argument form searches the window's decor view, which holds the whole activity
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WordPinJieActivity_ViewBinding(WordPinJieActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message; dragRelativeLayout must be a DragFrameLayout and my_view a
        // RecordView.
        target.rlSubmitLayout = Utils.findRequiredViewAsType(source, R.id.rl_submit_layout, "field 'rlSubmitLayout'", RelativeLayout.class);
        target.dragRelativeLayout = Utils.findRequiredViewAsType(source, R.id.dragRelativeLayout, "field 'dragRelativeLayout'", DragFrameLayout.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.my_view = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'my_view'", RecordView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordPinJieActivity target = this.target;
        // target doubles as the bound flag: it is cleared at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every bound field so the activity no longer holds these views; progressBar and
        // imageView are not bound and stay as they are.
        target.rlSubmitLayout = null;
        target.dragRelativeLayout = null;
        target.submit = null;
        target.tv_name = null;
        target.tv_answer = null;
        target.pb = null;
        target.tv_progress = null;
        target.tv_des = null;
        target.tv_title = null;
        target.tv_time = null;
        target.my_view = null;
        target.iv_back = null;

        this.target = null;
    }
}
