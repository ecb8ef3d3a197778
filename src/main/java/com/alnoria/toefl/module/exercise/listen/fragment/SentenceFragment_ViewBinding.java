/*
 * Connects SentenceFragment to its layout. The constructor looks up eighteen views under the given
 * root by resource id and stores each one in the matching fragment field, and unbind later sets
 * those same eighteen fields to null. The fragment must call unbind at most once, once it no
 * longer needs the views, because the first call drops the binding's reference to the fragment.
 */
package com.alnoria.toefl.module.exercise.listen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

/**
 * Assigns views and listeners into SentenceFragment fields by ID. unbind clears them and may be called
 * only once.
 */
public class SentenceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value here is what marks the
   * bindings as already cleared.
   */
  private SentenceFragment target;

  /**
   * Must run on the UI thread; source is the root view under which every id below is looked up.
   */
  @UiThread
  public SentenceFragment_ViewBinding(SentenceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has a different
    // class, and the quoted field name goes into that error text. So a layout mismatch fails here
    // at bind time instead of surfacing later as a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    target.tvParagraph = Utils.findRequiredViewAsType(source, R.id.tv_paragraph, "field 'tvParagraph'", TextView.class);
    target.tvTranslation = Utils.findRequiredViewAsType(source, R.id.tv_translation, "field 'tvTranslation'", TextView.class);
    target.tvHide = Utils.findRequiredViewAsType(source, R.id.tv_hide, "field 'tvHide'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.ivList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'ivList'", ImageView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.ivReplay = Utils.findRequiredViewAsType(source, R.id.iv_replay, "field 'ivReplay'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceFragment target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared; the clearing below goes through the
    // local copy, so this binding stops holding the fragment even though the fields are reset
    // afterwards.
    this.target = null;

    // Nulling every field drops the fragment's references to these views, and any use of them
    // after this point throws a NullPointerException.
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvOriginal = null;
    target.tvParagraph = null;
    target.tvTranslation = null;
    target.tvHide = null;
    target.rlContent = null;
    target.tvStart = null;
    target.sbProgress = null;
    target.tvEnd = null;
    target.tvSpeed = null;
    target.rlProgress = null;
    target.ivList = null;
    target.tvPrevious = null;
    target.ivPlay = null;
    target.tvNext = null;
    target.ivReplay = null;
    target.rlBottom = null;
  }
}
