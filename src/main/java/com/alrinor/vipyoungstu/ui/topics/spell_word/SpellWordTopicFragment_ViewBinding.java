/*
 * Wires the spell-word fragment's layout views into its fields and routes clicks on the two voice
 * icons and the commit button to one handler, onSpellViewClicked. The constructor looks up each
 * required view in source and assigns it to the target; a missing or wrongly typed view makes the
 * lookup throw, naming the quoted field in its message. The three clickable views are also kept in
 * view7f09011e, view7f090118 and view7f090119 so that unbind can detach their listeners. unbind
 * must follow the constructor and run only once: it nulls the target's fields and listeners, and a
 * second call throws.
 */
package com.alrinor.vipyoungstu.ui.topics.spell_word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.flowlayout.FlowLayout;

public class SpellWordTopicFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private SpellWordTopicFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; view7f090118 and view7f090119 serve
   * the same purpose for the other two clickable views.
   */
  private View view7f09011e;

  private View view7f090118;

  private View view7f090119;

  @UiThread
  public SpellWordTopicFragment_ViewBinding(final SpellWordTopicFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view: it is found untyped first so the same instance can be
    // cast for the field and then given a listener.
    View view;
    target.itemSpellTopTitle = Utils.findRequiredViewAsType(source, R.id.item_spell_top_tilte, "field 'itemSpellTopTitle'", TextView.class);
    target.itemSpellTopTitleScroll = Utils.findRequiredViewAsType(source, R.id.item_spell_top_tilte_scroll, "field 'itemSpellTopTitleScroll'", NestedScrollView.class);
    target.itemSpellAnswer = Utils.findRequiredViewAsType(source, R.id.item_spell_answer, "field 'itemSpellAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_spell_top_voice, "field 'itemSpellTopVoice' and method 'onSpellViewClicked'");
    target.itemSpellTopVoice = Utils.castView(view, R.id.item_spell_top_voice, "field 'itemSpellTopVoice'", ImageView.class);
    view7f09011e = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap does not
    // fire the handler twice. All three listeners call the same handler, and the clicked view v is
    // the only thing that tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpellViewClicked(v);
      }
    });
    target.itemSpellShow = Utils.findRequiredViewAsType(source, R.id.item_spell_show, "field 'itemSpellShow'", FlowLayout.class);
    target.itemSpellBottomTitle = Utils.findRequiredViewAsType(source, R.id.item_spell_bottom_title, "field 'itemSpellBottomTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_spell_bottom_voice, "field 'itemSpellBottomVoice' and method 'onSpellViewClicked'");
    target.itemSpellBottomVoice = Utils.castView(view, R.id.item_spell_bottom_voice, "field 'itemSpellBottomVoice'", ImageView.class);
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpellViewClicked(v);
      }
    });
    target.itemSpellSelect = Utils.findRequiredViewAsType(source, R.id.item_spell_select, "field 'itemSpellSelect'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.item_spell_commit, "field 'itemSpellCommit' and method 'onSpellViewClicked'");
    target.itemSpellCommit = Utils.castView(view, R.id.item_spell_commit, "field 'itemSpellCommit'", Button.class);
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpellViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpellWordTopicFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSpellTopTitle = null;
    target.itemSpellTopTitleScroll = null;
    target.itemSpellAnswer = null;
    target.itemSpellTopVoice = null;
    target.itemSpellShow = null;
    target.itemSpellBottomTitle = null;
    target.itemSpellBottomVoice = null;
    target.itemSpellSelect = null;
    target.itemSpellCommit = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // fragment reachable through that view; removing the listener and dropping the view reference
    // breaks that link.
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
  }
}
