/*
 * Wires the activity's view fields to views found in a layout, and clears them again. The
 * one-argument constructor uses the window's decor view as the search root and hands off to the
 * two-argument one. That constructor looks up each id under the root, checks the view's class and
 * assigns it to the matching field on the activity. unbind may run only once: it drops its own
 * reference to the activity first, then nulls every field it set.
 */
package com.alnoria.toefl.module.exercise.comment.composition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.CircularImage;

public class CompositionCommentActivity_ViewBinding implements Unbinder {
    private CompositionCommentActivity target;

    @UiThread
    public CompositionCommentActivity_ViewBinding(CompositionCommentActivity target) {
        // Searches the whole window's view tree, so the activity's content view must already be
        // set when this runs, or the required lookups below will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompositionCommentActivity_ViewBinding(CompositionCommentActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of a different class, makes Utils throw
        // with the quoted field name in the message rather than leave the field null.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircularImage.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        // vLine is typed as a plain View, so no class check or cast is done for it.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.ivAwesome = Utils.findRequiredViewAsType(source, R.id.iv_awesome, "field 'ivAwesome'", ImageView.class);
        target.tvAwesome = Utils.findRequiredViewAsType(source, R.id.tv_awesome, "field 'tvAwesome'", TextView.class);
        target.rlAwesome = Utils.findRequiredViewAsType(source, R.id.rl_awesome, "field 'rlAwesome'", RelativeLayout.class);
        target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
        target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompositionCommentActivity target = this.target;
        // A second unbind throws instead of doing nothing, so a double release shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call fails at the check above.
        this.target = null;

        target.ivHeader = null;
        target.tvName = null;
        target.tvCount = null;
        target.rlTop = null;
        target.vLine = null;
        target.tvContent = null;
        target.tvCaption = null;
        target.llComment = null;
        target.rvComment = null;
        target.ivAwesome = null;
        target.tvAwesome = null;
        target.rlAwesome = null;
        target.ivComment = null;
        target.rlComment = null;
        target.llBottom = null;
    }
}
