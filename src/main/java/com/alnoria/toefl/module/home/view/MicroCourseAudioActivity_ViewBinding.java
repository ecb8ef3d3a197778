/*
 * Binds and releases MicroCourseAudioActivity's view fields: construction looks up each id in a
 * source view and stores the cast view in the matching field, and unbind() sets those fields back
 * to null.
 */
package com.alnoria.toefl.module.home.view;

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

public class MicroCourseAudioActivity_ViewBinding implements Unbinder {
  private MicroCourseAudioActivity target;

  @UiThread
  public MicroCourseAudioActivity_ViewBinding(MicroCourseAudioActivity target) {
    // The window's decor view is the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroCourseAudioActivity_ViewBinding(MicroCourseAudioActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is absent or the view has
    // another type.
    target.tvMicroCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_micro_course_title, "field 'tvMicroCourseTitle'", TextView.class);
    target.ivMicroCourseAudio = Utils.findRequiredViewAsType(source, R.id.iv_micro_course_audio, "field 'ivMicroCourseAudio'", ImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivAudioList = Utils.findRequiredViewAsType(source, R.id.iv_audio_list, "field 'ivAudioList'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroCourseAudioActivity target = this.target;
    // The stored target is cleared first, so a second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMicroCourseTitle = null;
    target.ivMicroCourseAudio = null;
    target.tvStart = null;
    target.sbProgress = null;
    target.tvEnd = null;
    target.rlProgress = null;
    target.ivPrevious = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.ivAudioList = null;
  }
}
