/*
 * Looks up the TongueCommentActivity's header, audio player, comment list and bottom bar views by
 * resource id and stores each one in a field of the activity, then sets those fields back to null
 * on unbind. The one-argument constructor uses the window's decor view as the search root and
 * hands off to the two-argument one. A binding can be unbound only once, because the first unbind
 * clears the stored target and any later call finds it null and throws.
 */
package com.alnoria.toefl.module.exercise.comment.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class TongueCommentActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which marks this binding as used
   * up.
   */
  private TongueCommentActivity target;

  @UiThread public TongueCommentActivity_ViewBinding(TongueCommentActivity target) {
    // The decor view is the root of the activity's whole view tree, so every id in the content
    // layout can be found from it; the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public TongueCommentActivity_ViewBinding(TongueCommentActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not in the layout and puts the quoted field name in the
    // message, so a layout edit that drops one of these ids fails here instead of leaving a null
    // field.
    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    // The AsType lookups also cast the view to the given class and throw if the view in the layout
    // has another type.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNoData'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'rlAudio'", RelativeLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvAwesome = Utils.findRequiredViewAsType(source, R.id.tv_awesome, "field 'tvAwesome'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.ivAwesome = Utils.findRequiredViewAsType(source, R.id.iv_awesome, "field 'ivAwesome'", ImageView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.rlAwesome = Utils.findRequiredViewAsType(source, R.id.rl_awesome, "field 'rlAwesome'", RelativeLayout.class);
    target.rl_comment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override @CallSuper public void unbind() {
    TongueCommentActivity target = this.target;
    // A second unbind on the same binding ends here, because the target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even if this binding object stays
    // reachable after the activity is gone.
    target.vTop = null;
    target.ivPlay = null;
    target.sbProgress = null;
    target.tvStart = null;
    target.tvNoData = null;
    target.tvEnd = null;
    target.rlAudio = null;
    target.vLine = null;
    target.tvAwesome = null;
    target.rvContent = null;
    target.ivAwesome = null;
    target.ivComment = null;
    target.rlAwesome = null;
    target.rl_comment = null;
    target.llBottom = null;
  }
}
