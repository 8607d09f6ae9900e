/*
 * Keeps currentPage in step with a ViewPager by registering itself as the pager's page change
 * listener, and it forwards every page callback to an optional extra listener. onMeasure sizes the
 * view to fit one dot for each adapter page. onDraw centres that row, outlines every dot and fills
 * the current one. setViewPager must come before setCurrentItem, which drives the pager directly.
 */
package com.quadavel.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final float radius;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels. For example, on a screen with density 2 it is 8 px, which
		// gives a stroke of about 2.67 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		pagePaint.setStyle(Paint.Style.STROKE);
		pagePaint.setStrokeWidth(radius / 3);
		pagePaint.setColor(Color.GRAY);
		currentPaint.setColor(Color.GRAY);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager != null) {
			// Detaches from the previous pager so that only the new one drives this view.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		// The page count may differ from before, so the view is remeasured as well as redrawn.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs a pager to be set already. currentPage is updated here as well, not only through
		// onPageSelected.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		// Returns zero when no pager or adapter is set, which gives an empty row.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots are one diameter apart.
		int count = getPageCount();
		// The row is 4r per dot minus 2r, clamped at 0 when there are no pages, and the +1 makes
		// up for the truncating cast. For example, r = 8 with 3 pages gives 96 - 16 = 80 px, plus
		// padding and 1.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, 4 * radius * count - 2 * radius) + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		float rowWidth = 4 * radius * count - 2 * radius;
		// Centres the row inside the padded area, then steps in by one radius to the first dot's
		// centre.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * 4 * radius;
			// The outline is drawn smaller by half the stroke width, so its outer edge stays
			// within the radius.
			canvas.drawCircle(cx, cy, radius - pagePaint.getStrokeWidth() / 2, pagePaint);
			if (i == currentPage) {
				// The current page's dot is filled on top of its outline.
				canvas.drawCircle(cx, cy, radius, currentPaint);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection changes the filled dot, and scroll offsets are forwarded but never
		// drawn.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
