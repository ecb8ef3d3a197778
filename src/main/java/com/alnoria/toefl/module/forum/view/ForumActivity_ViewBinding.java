/*
 * Connects ForumActivity's annotated fields and handlers to its views. Each required view is
 * looked up by id in a source view, cast to the field's type and stored on the activity. The
 * viewstub_ll click and the posts item click are forwarded to click and onItemClick. unbind
 * reverses this by clearing the fields and both listeners.
 */
package com.alnoria.toefl.module.forum.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class ForumActivity_ViewBinding implements Unbinder {
  private ForumActivity target;

  private View viewstubLlView;

  private View postsView;

  @UiThread
  public ForumActivity_ViewBinding(ForumActivity target) {
    // When only the activity is given, the lookup root is its window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumActivity_ViewBinding(final ForumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent,
    // rather than returning null.
    view = Utils.findRequiredView(source, R.id.viewstub_ll, "field 'viewstubLl' and method 'click'");
    target.viewstubLl = Utils.castView(view, R.id.viewstub_ll, "field 'viewstubLl'", LinearLayout.class);
    viewstubLlView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until its re-enable task
    // runs on the main thread. Separate user taps still arrive, as the activity's double-tap check
    // needs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.posts, "field 'posts' and method 'onItemClick'");
    target.posts = Utils.castView(view, R.id.posts, "field 'posts'", ListView.class);
    postsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    target.post = Utils.findRequiredViewAsType(source, R.id.post, "field 'post'", FloatingActionButton.class);
    target.defaultRl = Utils.findRequiredViewAsType(source, R.id.default_rl, "field 'defaultRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumActivity target = this.target;
    // A second unbind fails at once instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewstubLl = null;
    target.posts = null;
    target.refresh = null;
    target.post = null;
    target.defaultRl = null;

    viewstubLlView.setOnClickListener(null);
    viewstubLlView = null;
    ((AdapterView<?>) postsView).setOnItemClickListener(null);
    postsView = null;
  }
}
