/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrap rule, so
 * the lines found while measuring are the lines that get laid out. A child starts a new line when
 * the current line already holds something and adding the spacing plus the child's width with
 * margins would pass the available width. A child wider than that width still gets a line of its
 * own. GONE children take no space. The LayoutParams overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行。
 * 行内子 View 之间隔 horizontalSpacing，行与行之间隔 verticalSpacing（像素）。
 */
public class FlowLayout extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		requestLayout();
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, every child goes on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		boolean firstLine = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the full parent spec, without subtracting the width
			// already used on its line.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			int needed = lineWidth == 0 ? childWidth : lineWidth + horizontalSpacing + childWidth;
			if (lineWidth > 0 && needed > maxLineWidth) {
				// 换行
				totalHeight += (firstLine ? 0 : verticalSpacing) + lineHeight;
				firstLine = false;
				usedWidth = Math.max(usedWidth, lineWidth);
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth = needed;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// Closes the last open line. With no visible children the content is 0 wide and 0 high,
		// leaving only the padding.
		if (lineWidth > 0) {
			totalHeight += (firstLine ? 0 : verticalSpacing) + lineHeight;
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// EXACTLY keeps the given width. AT_MOST shrinks to the widest line plus padding, capped
		// by the given size. UNSPECIFIED takes the widest line plus padding.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// x already includes the spacing after the previous child, so this is the same test as
			// needed > maxLineWidth in onMeasure, as long as the laid-out width equals the
			// measured width.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x + lp.leftMargin, y + lp.topMargin,
					x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += childWidth + horizontalSpacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			return new MarginLayoutParams((MarginLayoutParams) p);
		}
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Returning false for other params makes ViewGroup convert them through
		// generateLayoutParams(LayoutParams) when a child is added, so the MarginLayoutParams
		// casts hold.
		return p instanceof MarginLayoutParams;
	}
}
