/*
 * PagerAdapter that pages through a fixed list of prebuilt ImageViews, using each view itself as
 * its page key.
 */
package com.alrinor.vipyoungstu.ui.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首次使用的引导页，一页一张图
 */
public class SplashAdapter extends PagerAdapter {

    private final List<ImageView> listImage;

    public SplashAdapter(List<ImageView> listImage) {
        this.listImage = listImage;
    }

    @Override
    public int getCount() {
        return listImage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so an identity check matches a page to its
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = listImage.get(position);
        // The same ImageView is reused for its position, so destroyItem must remove it before it
        // is added again, because adding a view that still has a parent throws.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
