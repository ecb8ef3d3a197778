/*
 * Binds views found under a layout root into fields of a PersonalCenterFragment and sends clicks
 * on eleven containers to the fragment's single onClick method. The constructor looks up every
 * view by id and attaches a forwarding listener. It also keeps its own reference to each clicked
 * view. unbind reverses all of this and may be called only once per instance: a second call throws
 * IllegalStateException.
 */
package com.alnoria.toefl.module.personal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.CircularImage;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the fragment's fields; setting it to null is what marks the binding as
   * cleared.
   */
  private PersonalCenterFragment target;

  /**
   * This field and the ten like it below keep each view that received a click listener. unbind can
   * then detach every listener, including the one on rl_wallet, which has no field on the
   * fragment.
   */
  private View view2131297139;

  private View view2131297136;

  private View view2131297852;

  private View view2131297819;

  private View view2131297129;

  private View view2131297159;

  private View view2131297555;

  private View view2131297161;

  private View view2131297822;

  private View view2131297840;

  private View view2131297895;

  /**
   * Must run on the UI thread. Each lookup throws if the id is missing from source or the view has
   * another type, and the quoted description names the field in that error. A layout lacking any
   * of these ids therefore fails here rather than at first use.
   */
  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    // Reused as a scratch holder for each view that both fills a field and takes a click.
    View view;
    target.personalIvTouxiang = Utils.findRequiredViewAsType(source, R.id.personal_iv_touxiang, "field 'personalIvTouxiang'", CircularImage.class);
    target.personalTvUsernameDetail = Utils.findRequiredViewAsType(source, R.id.personal_tv_username_detail, "field 'personalTvUsernameDetail'", TextView.class);
    target.imgIsMember = Utils.findRequiredViewAsType(source, R.id.img_isMember, "field 'imgIsMember'", ImageView.class);
    // The view is found once and then cast, so the very same instance is stored on the fragment,
    // remembered in view2131297139 and given the listener.
    view = Utils.findRequiredView(source, R.id.layout_header, "field 'layoutHeader' and method 'onClick'");
    target.layoutHeader = Utils.castView(view, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    view2131297139 = view;
    // Every listener passes the clicked view to target.onClick, so the fragment has to tell the
    // containers apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_exercises_record, "field 'layoutExercisesRecord' and method 'onClick'");
    target.layoutExercisesRecord = Utils.castView(view, R.id.layout_exercises_record, "field 'layoutExercisesRecord'", RelativeLayout.class);
    view2131297136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_playback, "field 'rlPlayback' and method 'onClick'");
    target.rlPlayback = Utils.castView(view, R.id.rl_playback, "field 'rlPlayback'", RelativeLayout.class);
    view2131297852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_consult, "field 'rlConsult' and method 'onClick'");
    target.rlConsult = Utils.castView(view, R.id.rl_consult, "field 'rlConsult'", RelativeLayout.class);
    view2131297819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain display views such as this one get only a typed lookup and no listener, so unbind has
    // nothing to detach for them.
    target.tvCacheNumber = Utils.findRequiredViewAsType(source, R.id.tv_cache_number, "field 'tvCacheNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'layoutClearCache' and method 'onClick'");
    target.layoutClearCache = Utils.castView(view, R.id.layout_clear_cache, "field 'layoutClearCache'", RelativeLayout.class);
    view2131297129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_agreement, "field 'layoutUserAgreement' and method 'onClick'");
    target.layoutUserAgreement = Utils.castView(view, R.id.layout_user_agreement, "field 'layoutUserAgreement'", RelativeLayout.class);
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.warningNewversion = Utils.findRequiredViewAsType(source, R.id.warning_newversion, "field 'warningNewversion'", ImageView.class);
    target.tvNeedupdate = Utils.findRequiredViewAsType(source, R.id.tv_needupdate, "field 'tvNeedupdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_rl_version, "field 'personalRlVersion' and method 'onClick'");
    target.personalRlVersion = Utils.castView(view, R.id.personal_rl_version, "field 'personalRlVersion'", RelativeLayout.class);
    view2131297555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_video_cache, "field 'videoCache' and method 'onClick'");
    target.videoCache = Utils.castView(view, R.id.layout_video_cache, "field 'videoCache'", RelativeLayout.class);
    view2131297161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupons, "field 'mCouponsLayout' and method 'onClick'");
    target.mCouponsLayout = Utils.castView(view, R.id.rl_coupons, "field 'mCouponsLayout'", RelativeLayout.class);
    view2131297822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCouponsCounts = Utils.findRequiredViewAsType(source, R.id.tv_coupons_count, "field 'mCouponsCounts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_messages, "field 'mMessagesLayout' and method 'onClick'");
    target.mMessagesLayout = Utils.castView(view, R.id.rl_messages, "field 'mMessagesLayout'", RelativeLayout.class);
    view2131297840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMessagesCounts = Utils.findRequiredViewAsType(source, R.id.tv_messages_count, "field 'mMessagesCounts'", TextView.class);
    // rl_wallet gets only a listener; the fragment has no field for it, so the view stays
    // reachable only through view2131297895.
    view = Utils.findRequiredView(source, R.id.rl_wallet, "method 'onClick'");
    view2131297895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Takes the fragment reference first and clears it, so a repeated call hits the guard below.
   * Then it nulls all eighteen fragment fields, detaches each of the eleven listeners and drops
   * the stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalIvTouxiang = null;
    target.personalTvUsernameDetail = null;
    target.imgIsMember = null;
    target.layoutHeader = null;
    target.layoutExercisesRecord = null;
    target.rlPlayback = null;
    target.rlConsult = null;
    target.tvCacheNumber = null;
    target.layoutClearCache = null;
    target.layoutUserAgreement = null;
    target.warningNewversion = null;
    target.tvNeedupdate = null;
    target.personalRlVersion = null;
    target.videoCache = null;
    target.mCouponsLayout = null;
    target.mCouponsCounts = null;
    target.mMessagesLayout = null;
    target.mMessagesCounts = null;

    // Each anonymous listener captures the fragment, so a view that outlived the fragment would
    // otherwise keep it reachable; removing the listener breaks that link.
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131297136.setOnClickListener(null);
    view2131297136 = null;
    view2131297852.setOnClickListener(null);
    view2131297852 = null;
    view2131297819.setOnClickListener(null);
    view2131297819 = null;
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297555.setOnClickListener(null);
    view2131297555 = null;
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
    view2131297822.setOnClickListener(null);
    view2131297822 = null;
    view2131297840.setOnClickListener(null);
    view2131297840 = null;
    view2131297895.setOnClickListener(null);
    view2131297895 = null;
  }
}
