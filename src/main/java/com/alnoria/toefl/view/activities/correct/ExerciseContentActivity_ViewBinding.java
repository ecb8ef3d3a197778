/*
 * Binds ExerciseContentActivity's annotated view fields and its try-again click handler, and
 * undoes both in unbind. The constructor looks up every id in the given source view. ButterKnife's
 * Utils throws when a required view is missing or has the wrong type. The try-again view is kept
 * so its listener can be removed later. unbind can run only once: it clears the target reference
 * first, then nulls each field and detaches the listener.
 */
package com.alnoria.toefl.view.activities.correct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ExerciseContentActivity_ViewBinding implements Unbinder {
    private ExerciseContentActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on the try-again view.
     */
    private View view2131298582;

    @UiThread
    public ExerciseContentActivity_ViewBinding(ExerciseContentActivity target) {
        // Searches from the window's decor view, so any id in the activity's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerciseContentActivity_ViewBinding(final ExerciseContentActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, quoting the field description, if the id is absent or the
        // view has another type, so a layout mismatch shows up at bind time rather than as a null
        // field later.
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
        target.deiving = Utils.findRequiredView(source, R.id.deiving, "field 'deiving'");
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", LinearLayout.class);
        // One lookup serves both the tvTryAgain field and the onClick binding, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
        target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
        view2131298582 = view;
        // The debouncing listener drops rapid repeat clicks, then forwards to the activity's
        // onClick, which checks the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
        target.tvVocabularyNum = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary_num, "field 'tvVocabularyNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseContentActivity target = this.target;
        // A second unbind fails here, because target is cleared right after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuestion = null;
        target.tvTopic = null;
        target.deiving = null;
        target.tvNum = null;
        target.llTitle = null;
        target.tvTime = null;
        target.tvContent = null;
        target.rlContent = null;
        target.tvTryAgain = null;
        target.rlTryAgain = null;
        target.tvVocabularyNum = null;

        // Removing the listener releases the anonymous class that holds the activity, so the view
        // no longer references it.
        view2131298582.setOnClickListener(null);
        view2131298582 = null;
    }
}
