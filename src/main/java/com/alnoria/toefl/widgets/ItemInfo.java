/*
 * Plain data pair: an arbitrary object and an ImageView copy of its item.
 */
package com.alnoria.toefl.widgets;

import android.widget.ImageView;

public class ItemInfo {
    public Object obj;
    public ImageView dragImgView;// item镜像
}
