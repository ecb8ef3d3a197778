/*
 * Describes one side-menu button: width, background, text, text colour, text size and side. The
 * values are gathered through Builder and are fixed once build is called.
 */
package com.alnoria.toefl.module.home.view.dragview;

import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮。direction 为 -1 时在条目右侧（向左滑出）。
 */
public class MenuItem {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    /**
     * Used as the button's layout width in pixels, and the menu width is the sum of these. The
     * default of 0 gives a button that takes no space.
     */
    public final int width;
    public final Drawable background;
    public final String text;
    public final int textColor;
    /**
     * 0, the default, keeps the TextView's own size. Any larger value is applied in pixels.
     */
    public final int textSize;
    public final int direction;

    /**
     * Private, so instances come only from Builder.build. Each build copies the builder's current
     * values, and one builder can therefore produce several items.
     */
    private MenuItem(Builder builder) {
        width = builder.width;
        background = builder.background;
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        direction = builder.direction;
    }

    public static class Builder {
        private int width;
        private Drawable background;
        private String text;
        private int textColor;
        private int textSize;
        /**
         * Defaults to DIRECTION_RIGHT. SlideAndDragListView creates buttons only for items with
         * that direction, and it skips the others.
         */
        private int direction = DIRECTION_RIGHT;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
