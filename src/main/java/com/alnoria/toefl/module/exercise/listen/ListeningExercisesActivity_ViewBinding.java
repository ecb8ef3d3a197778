/*
 * Connects the listening screen's fields to the views in its layout, following ButterKnife's
 * Unbinder contract. The constructor looks up each id under a root view and stores the view
 * straight into the activity's package-visible fields, so those fields are usable only after
 * construction. unbind later clears every one of them and may run only once. Each field assigned
 * in the constructor has a matching null assignment in unbind, and the two lists must be kept in
 * step whenever a view is added or removed.
 */
package com.alnoria.toefl.module.exercise.listen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ListeningExercisesActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second call to unbind is
     * detected.
     */
    private ListeningExercisesActivity target;

    /**
     * Uses the window's decor view as the search root, so every id below must already be in the
     * activity's content when this runs, that is, after setContentView.
     */
    @UiThread
    public ListeningExercisesActivity_ViewBinding(ListeningExercisesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListeningExercisesActivity_ViewBinding(ListeningExercisesActivity target, View source) {
        this.target = target;

        // vLine is looked up without a type check and kept as a plain View, while the other
        // lookups also check the view against the given class. If an id is missing or the view has
        // another type, ButterKnife throws an IllegalStateException whose message names the field
        // from the string argument, for example field 'tvSpeed'.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.tvParagraph = Utils.findRequiredViewAsType(source, R.id.tv_paragraph, "field 'tvParagraph'", TextView.class);
        target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tv_sentence, "field 'tvSentence'", TextView.class);
        target.ivPlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_play_anim, "field 'ivPlayAnim'", ImageView.class);
        target.rlPlayingContent = Utils.findRequiredViewAsType(source, R.id.rl_playing_content, "field 'rlPlayingContent'", RelativeLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
        // sbProgress must really be a SeekBar in the layout; if its type changes, this line throws
        // instead of returning the wrong widget.
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.ivList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'ivList'", ImageView.class);
        target.ivTranslation = Utils.findRequiredViewAsType(source, R.id.iv_translation, "field 'ivTranslation'", ImageView.class);
        target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.ivPlayModel = Utils.findRequiredViewAsType(source, R.id.iv_play_model, "field 'ivPlayModel'", ImageView.class);
        target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.flPlayList = Utils.findRequiredViewAsType(source, R.id.fl_play_list, "field 'flPlayList'", FrameLayout.class);
        target.rlPlayList = Utils.findRequiredViewAsType(source, R.id.rl_play_list, "field 'rlPlayList'", RelativeLayout.class);
        target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rvTitle'", RecyclerView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local and clears the field before nulling the views, so a
        // repeated call finds null and throws instead of running twice.
        ListeningExercisesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing every view reference lets the view hierarchy be garbage-collected even while
        // the activity object is still held.
        target.vLine = null;
        target.tvParagraph = null;
        target.tvSentence = null;
        target.ivPlayAnim = null;
        target.rlPlayingContent = null;
        target.rvContent = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.sbProgress = null;
        target.ivList = null;
        target.ivTranslation = null;
        target.ivPrevious = null;
        target.ivPlay = null;
        target.ivNext = null;
        target.ivIsShow = null;
        target.tvSpeed = null;
        target.ivPlayModel = null;
        target.rlPlay = null;
        target.rlBottom = null;
        target.flPlayList = null;
        target.rlPlayList = null;
        target.rvTitle = null;
        target.tvClose = null;
        target.rl_progress = null;
    }
}
