// Generated code from Butter Knife. Do not modify!
package com.alrinor.vipyoungstu.ui.user_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;
import com.alrinor.vipyoungstu.utils.ui.CustomItemView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the user-info layout's views into the fragment's fields and sends clicks from eight views
 * to the fragment's single onViewClicked method. unbind() reverses all of this and can succeed
 * only once per binding.
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind() sets it to null; that null is how a second unbind() is detected.
   */
  private UserInfoFragment target;

  /**
   * Each of the eight view fields keeps one clickable view so that unbind() can detach its
   * listener.
   */
  private View view2130716168;

  private View view2130716167;

  private View view2130716156;

  private View view2130716162;

  private View view2130716160;

  private View view2130716155;

  private View view2130716163;

  private View view2130716157;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // Scratch reference, reused for every view that gets a click listener.
    View view;
    // A required lookup fails when the id is not in source, and the quoted text describes the
    // missing field in the error.
    target.userInfoTopBgOverly = Utils.findRequiredView(source, R.id.user_info_top_bg_overly, "field 'userInfoTopBgOverly'");
    // The AsType lookup also casts to the given class, so a layout element of the wrong type fails
    // here rather than at first use.
    target.userInfoTopBg = Utils.findRequiredViewAsType(source, R.id.user_info_top_bg, "field 'userInfoTopBg'", ImageView.class);
    // The view is looked up first and cast separately because it needs both a typed field and a
    // click listener.
    view = Utils.findRequiredView(source, R.id.user_info_user_image, "field 'userInfoUserImage' and method 'onViewClicked'");
    target.userInfoUserImage = Utils.castView(view, R.id.user_info_user_image, "field 'userInfoUserImage'", CircleImageView.class);
    view2130716168 = view;
    // Butter Knife's debouncing listener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, and the fragment tells them apart by the
        // clicked view p0.
        target.onViewClicked(p0);
      }
    });
    target.userInfoUserName = Utils.findRequiredViewAsType(source, R.id.user_info_user_name, "field 'userInfoUserName'", TextView.class);
    target.userInfoSchoolName = Utils.findRequiredViewAsType(source, R.id.user_info_school_name, "field 'userInfoSchoolName'", TextView.class);
    target.userInfoTopLay = Utils.findRequiredViewAsType(source, R.id.user_info_top_lay, "field 'userInfoTopLay'", RelativeLayout.class);
    target.userInfoUserPhone = Utils.findRequiredViewAsType(source, R.id.user_info_user_phone, "field 'userInfoUserPhone'", CustomItemView.class);
    view = Utils.findRequiredView(source, R.id.user_info_user_change_pwd, "field 'userInfoUserChangePwd' and method 'onViewClicked'");
    target.userInfoUserChangePwd = Utils.castView(view, R.id.user_info_user_change_pwd, "field 'userInfoUserChangePwd'", CustomItemView.class);
    view2130716167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userInfoEvaluationTestLay = Utils.findRequiredViewAsType(source, R.id.user_info_evaluation_test_lay, "field 'userInfoEvaluationTestLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_info_clear, "field 'userInfoClear' and method 'onViewClicked'");
    target.userInfoClear = Utils.castView(view, R.id.user_info_clear, "field 'userInfoClear'", CustomItemView.class);
    view2130716156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_service, "field 'userInfoService' and method 'onViewClicked'");
    target.userInfoService = Utils.castView(view, R.id.user_info_service, "field 'userInfoService'", CustomItemView.class);
    view2130716162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_login_out, "field 'userInfoLoginOut' and method 'onViewClicked'");
    target.userInfoLoginOut = Utils.castView(view, R.id.user_info_login_out, "field 'userInfoLoginOut'", TextView.class);
    view2130716160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the next two only get a listener; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.user_info_change_user_image, "method 'onViewClicked'");
    view2130716155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_test, "method 'onViewClicked'");
    view2130716163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_evaluation, "method 'onViewClicked'");
    view2130716157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // A repeat call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references means the fragment no longer holds these views.
    target.userInfoTopBgOverly = null;
    target.userInfoTopBg = null;
    target.userInfoUserImage = null;
    target.userInfoUserName = null;
    target.userInfoSchoolName = null;
    target.userInfoTopLay = null;
    target.userInfoUserPhone = null;
    target.userInfoUserChangePwd = null;
    target.userInfoEvaluationTestLay = null;
    target.userInfoClear = null;
    target.userInfoService = null;
    target.userInfoLoginOut = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the fragment.
    view2130716168.setOnClickListener(null);
    view2130716168 = null;
    view2130716167.setOnClickListener(null);
    view2130716167 = null;
    view2130716156.setOnClickListener(null);
    view2130716156 = null;
    view2130716162.setOnClickListener(null);
    view2130716162 = null;
    view2130716160.setOnClickListener(null);
    view2130716160 = null;
    view2130716155.setOnClickListener(null);
    view2130716155 = null;
    view2130716163.setOnClickListener(null);
    view2130716163 = null;
    view2130716157.setOnClickListener(null);
    view2130716157 = null;
  }
}
