/*
 * Pages through a list of image URLs, inflating one zoomable image page per position and letting
 * the shared ImageLoader fetch the URL into it. Each page's root view also serves as the pager's
 * key object, so lookup and removal work on that view directly.
 */
package com.alnoria.toefl.module.forum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.forum.view.ZoomImageView;

import java.util.List;

public class ShowImagesAdapter extends PagerAdapter {
    private List<String> urls;
    private ImageLoader imageLoader;

    public ShowImagesAdapter(List<String> urls) {
        this.urls = urls;
        imageLoader= ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=View.inflate(container.getContext(), R.layout.show_images_item,null);
        ZoomImageView zoomImageView= (ZoomImageView) view.findViewById(R.id.iv_content);
        // The load goes through the ImageLoader singleton taken in the constructor, and the page
        // is returned while the image may still be loading.
        imageLoader.displayImage(urls.get(position),zoomImageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
