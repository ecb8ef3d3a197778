/*
 * Base fragment that inflates a subclass's layout once, keeps that view across view recreation,
 * binds annotated fields and reports page start and end to MobclickAgent under a page name the
 * subclass supplies. Its title helpers match BaseActivity's, but they search the fragment's own
 * root view mView, so they work only after onCreateView has run. Registering with EventBus is
 * optional and left to subclasses, which must pair registerEventBus with unregisterEventBus.
 * bindCustomTitleViewHolder builds a holder for the custom title view by reflection.
 */
package com.alnoria.toefl.base;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.view.activities.MainActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;

/** Fragment基类。 */
public abstract class BaseFragment extends Fragment {
  protected Resources   mRes;     // 资源
  protected View        mView;    // 布局view

  /* page name */
  private   String      mPageName;

  protected MainActivity mActivity;   //宿主activity

  private ImageView     mImageTitle;
  private View          mCustomTitleView;
  protected TextView    mLeftView, mRightView;
  private TextView      mTitle;
  private ViewGroup     mCustomContainer;

  /** 使用EventBus,注意此处 */
  protected EventBus mEventBus;
  private   Transition  mTransition;    //过渡动画

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The page name is read once. A null or empty name turns off page tracking in onResume and
    // onPause.
    mPageName = getFragmentPageName();
    mRes = getResources();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  
	  // When the view is created again, the cached view is returned instead of inflating a new
	  // one. It is bound again so that the annotated fields point at it.
	  if(mView != null){
		//复用已创建的view时也要重新调用bind方法
		 ButterKnife.bind(this,mView);
		 return mView;
	   }
	  
    final int layoutRes = getLayoutRes();
    if (layoutRes <= 0) {
      throw new IllegalLayoutException("Error Layout: Layout Resources ID MUST be great than or equal to 0");
    }
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    mView = inflater.inflate(layoutRes, container, false);
    ButterKnife.bind(this, mView);
    return mView;
  }
  /** Return fragment Layout id for create fragment view */
  protected abstract int getLayoutRes();

  /** Return the name of fragment page */
  protected abstract String getFragmentPageName();

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /** 注册事件。 */
  public void registerEventBus() {
    // Registers with the default, process-wide bus.
    mEventBus = EventBus.getDefault();
    mEventBus.register(this);
  }

  /** 取消注册事件。 */
  public void unregisterEventBus() {
    // Throws only if registerEventBus was never called. mEventBus is not cleared afterwards, so a
    // later call passes this check again.
    if (mEventBus == null) {
      throw new IllegalStateException("You should call registerEventBus method before call this method.");
    }
    mEventBus.unregister(this);
  }

  /** 设置左边按钮提示。不可点击 */
  protected void setLeftButton(int... resIds) {
    setLeftButton(false, resIds);
  }

  /** 设置左边按钮提示。 */
  protected void setLeftButton(boolean clickable, int... resIds) {
    if (resIds == null || resIds.length <= 0) {
      return;
    }
    getLeftButton();
    setTitleButtonView(clickable, mLeftView, resIds);
    if (clickable) {
      mLeftView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onTitleLeftButtonClick();
        }
      });
    }
  }

  /** 获取左边按钮提示。 */
  protected TextView getLeftButton() {
    if (mLeftView == null) {
      // mView must already have been set by onCreateView, or this lookup fails.
      ViewStub stub = (ViewStub) mView.findViewById(R.id.title_left_btn_stub);
      if (stub != null && !stub.isShown()) {
        mLeftView = (TextView) stub.inflate();
      } else {
        mLeftView = (TextView) mView.findViewById(R.id.left_btn);
      }
    }
    return mLeftView;
  }

  protected void onTitleLeftButtonClick() {
  }

  /** 设置右边按钮提示。不可点击 */
  protected void setRightButton(int... resIds) {
    setRightButton(false, resIds);
  }

  /** 设置右边按钮提示。 */
  protected void setRightButton(boolean clickable, int... resIds) {
    if (resIds == null || resIds.length <= 0) {
      return;
    }
    getRightButton();
    setTitleButtonView(clickable, mRightView, resIds);
    if (clickable) {
      mRightView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onTitleRightButtonClick();
        }
      });
    }
  }

  /** 获取右边按钮提示。 */
  protected TextView getRightButton() {
    if (mRightView == null) {
      ViewStub stub = (ViewStub) mView.findViewById(R.id.title_right_btn_stub);
      if (stub != null && !stub.isShown()) {
        mRightView = (TextView) stub.inflate();
      } else {
        mRightView = (TextView) mView.findViewById(R.id.right_btn);
      }
    }
    return mRightView;
  }

  protected void onTitleRightButtonClick() {
  }

  /** 设置Title信息：文字、图片或定制布局。 */
  protected void setTabTitle(int resId) {
    if (resId <= 0) {
      return;
    }
    // Same test order as BaseActivity: string, then drawable, then layout. Other ids are ignored.
    if (Utils.findResourceClass(resId, R.string.class)) {
      setTabTitle(getString(resId));
    } else if (Utils.findResourceClass(resId, R.drawable.class)) {
      ViewStub stub = (ViewStub) mView.findViewById(R.id.title_image_stub);
      if (stub == null && mImageTitle == null) {
        throw new IllegalLayoutException("There is no image stub view, you should add include_title_layout file to your XML file");
      }
      if (stub != null && !stub.isShown()) {
        mImageTitle = (ImageView) stub.inflate();
        mImageTitle.setVisibility(View.VISIBLE);
      }
      mImageTitle.setImageResource(resId);
    } else if (Utils.findResourceClass(resId, R.layout.class)) {
      ViewStub stub = (ViewStub) mView.findViewById(R.id.title_custom_view);
      if (stub == null && mCustomContainer == null) {
        throw new IllegalLayoutException("There is no custom stub view, you should add include_title_layout file to your XML file");

      }
      if (stub != null && !stub.isShown()) {
        mCustomContainer = (ViewGroup) stub.inflate();
        mCustomContainer.setVisibility(View.VISIBLE);
      }
      if (mCustomContainer.getChildCount() > 0) {
        mCustomContainer.removeAllViews();
      }
      // Inflated with the host activity's context. As in BaseActivity, the returned view is the
      // container, not the inflated child.
      mCustomTitleView = View.inflate(getActivity(), resId, mCustomContainer);
    }

  }

  /** 设置Title文字信息。 */
  protected void setTabTitle(String title) {
    getTabTitle().setText(title);
  }

  /** 获取title对象。 */
  protected TextView getTabTitle() {
    if (mTitle == null) {
      ViewStub stub = (ViewStub) mView.findViewById(R.id.title_text_stub);
      if (stub != null && !stub.isShown()) {
        mTitle = (TextView) stub.inflate();
        mTitle.setVisibility(View.VISIBLE);
      } else {
        mTitle = (TextView) mView.findViewById(R.id.title_text);
      }
    }
    return mTitle;
  }

  /** 初始化定制的title view的ViewHolder。
   * 
   * @param holderClass 定制的title view对应的ViewHolder */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected <VH extends CustomTitleViewHolder> CustomTitleViewHolder bindCustomTitleViewHolder(
      Class<VH> holderClass) {
    VH customTitleViewHolder = null;
    try {
      // The first parameter type is this fragment's runtime class. So the holder must be a
      // public-constructor inner class declared directly in the concrete fragment subclass.
      // Reflection failures are printed, and null is returned.
      customTitleViewHolder = holderClass.getConstructor(getClass(), View.class).newInstance(this, mCustomTitleView);
    } catch (java.lang.InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
      e.printStackTrace();
    }
    return customTitleViewHolder;

  }

  /**
   * Same index rule as in BaseActivity: a drawable at index 1 goes right, a drawable at any other
   * index goes left, and a string sets the text with 8 dp of icon padding.
   */
  private void setTitleButtonView(boolean clickable, TextView v, int... resIds) {
    Drawable left = null;
    Drawable right = null;
    for (int i = 0; i < resIds.length; i++) {
      int r = resIds[i];
      if (r != 0 && Utils.findResourceClass(r, R.drawable.class)) {
        if (i == 1) {
          right = mRes.getDrawable(r);
        } else {
          left = mRes.getDrawable(r);
        }
      }
      if (Utils.findResourceClass(r, R.string.class)) {
        v.setText(getString(r));
        v.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                mRes.getDisplayMetrics()));
      }
    }
    v.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    v.setClickable(clickable);
    v.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResume() {
    super.onStart();
    // Tracking is reported against the host activity, and the page is reported only when a name is
    // set.
    MobclickAgent.onResume(getActivity());
    if (!TextUtils.isEmpty(mPageName)) {
      MobclickAgent.onPageStart(mPageName);
    }
  }

  @Override
  public void onPause() {
    super.onStop();
    MobclickAgent.onPause(getActivity());
    if (!TextUtils.isEmpty(mPageName)) {
      MobclickAgent.onPageEnd(mPageName);
    }
  }

  protected abstract class CustomTitleViewHolder {
    /**
     * Binds the subclass's annotated fields from the custom title view that
     * bindCustomTitleViewHolder passes in.
     */
    public CustomTitleViewHolder(View v) {
      ButterKnife.bind(this, v);
    }
  }

  /**
   * A non-static inner class, created with an enclosing fragment instance, as onCreateView and
   * setTabTitle do.
   */
  public class IllegalLayoutException extends RuntimeException {

  private static final long serialVersionUID = 1L;
    public IllegalLayoutException() {
      super();
    }

    public IllegalLayoutException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }

    public IllegalLayoutException(String detailMessage) {
      super(detailMessage);
    }

    public IllegalLayoutException(Throwable throwable) {
      super(throwable);
    }

  }
}
