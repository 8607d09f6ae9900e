/*
 * Scales the drawable so it covers the whole view while keeping its aspect ratio, then shifts it
 * by the anchor bit flags. The constructors read anchor and crop from XML through setup. setup
 * also switches the view to matrix scaling, so the matrix built in setFrame is what gets drawn.
 * setFrame rebuilds that matrix on each layout pass. When crop is false, onMeasure sizes the view
 * to the image's own aspect ratio.
 */
package com.example.shellapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.upc.quadavel.ro.R;

public class AspectFillImageView extends ImageView {

	/**
	 * Bits combined into anchor, for example FLAG_RIGHT | FLAG_VCENTER = 34 pins the right edge
	 * and centers vertically.
	 */
	public static final int FLAG_LEFT = 1, FLAG_RIGHT = 2, FLAG_HCENTER = 4,
			FLAG_TOP = 8, FLAG_BOTTOM = 16, FLAG_VCENTER = 32;

	public boolean crop;
	public int anchor;
	private static final String TAG = "AspectFillImageView";
	
	Context context;

	public AspectFillImageView(Context context) {
		super(context);
		this.context = context;
		setup(null);
	}

	public AspectFillImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setup(attrs);
	}

	public AspectFillImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setup(attrs);
	}

	private void setup(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.AspectFillImageView, 0, 0);
			try {
				// Missing attributes fall back to anchor 0 and crop false.
				anchor = a.getInteger(R.styleable.AspectFillImageView_anchor, 0);
				crop = a.getBoolean(R.styleable.AspectFillImageView_crop, false);
			} finally {
				a.recycle();
			}
		}

		// ImageView only applies the image matrix with ScaleType.MATRIX, so without this the
		// scaling from setFrame would be ignored.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		Log.d(TAG, "Entering setFrame method");
		if (getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}
		// With no drawable the method returns early above, so the intrinsic sizes read here always
		// come from a real drawable.
		float frameWidth = r - l;
		float frameHeight = b - t;
		float originalWidth = getDrawable().getIntrinsicWidth();
		float originalHeight = getDrawable().getIntrinsicHeight();
		float horizontalRatio = frameWidth / originalWidth;
		float verticalRatio = frameHeight / originalHeight;
		// The larger ratio makes the image cover both axes, so one axis overflows and is clipped;
		// frame 400x300 with image 200x200 gives ratios 2 and 1.5, scale 2, scaled size 400x400.
		float scaleRatio = Math.max(horizontalRatio, verticalRatio);
		float scaledWidth = originalWidth * scaleRatio;
		float scaledHeight = originalHeight * scaleRatio;
		// An axis with no flag set keeps offset 0, so anchor 0 pins the image to the top-left.
		float x = 0, y = 0;

		Matrix mImageMatrix = getImageMatrix();
		// setScale replaces the whole matrix, so translations from earlier frames don't pile up.
		mImageMatrix.setScale(scaleRatio, scaleRatio, 0, 0);
		// Later flags override earlier ones: centering wins over the edge anchors
		if ((anchor & FLAG_LEFT) != 0) {
			x = 0;
		}
		if ((anchor & FLAG_RIGHT) != 0) {
			x = frameWidth - scaledWidth;
		}
		if ((anchor & FLAG_HCENTER) != 0) {
			x = frameWidth / 2 - scaledWidth / 2;
		}
		if ((anchor & FLAG_TOP) != 0) {
			y = 0;
		}
		if ((anchor & FLAG_BOTTOM) != 0) {
			y = frameHeight - scaledHeight;
		}
		if ((anchor & FLAG_VCENTER) != 0) {
			// In the 400x300 example, FLAG_VCENTER gives y = 150 - 200 = -50, cutting 50 pixels
			// from both top and bottom.
			y = frameHeight / 2 - scaledHeight / 2;
		}

		// postTranslate runs after the scale, so x and y are in frame pixels, not image pixels.
		mImageMatrix.postTranslate(x, y);
		setImageMatrix(mImageMatrix);
		return super.setFrame(l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "Entering onMeasure method");
		// With crop set, normal ImageView measuring is used and setFrame's cover scaling crops the
		// image.
		if (crop) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		try {
			Drawable d = this.getDrawable();

			if (d == null) {
				this.setMeasuredDimension(0, 0);
			} else {
				// Keeps the image ratio and fixes one side to the spec size; image 100x200 (ratio
				// 0.5) in a 300x300 spec takes the first branch and measures 300x600.
				float imageRatio = (float) d.getIntrinsicWidth()
						/ (float) d.getIntrinsicHeight();
				float givenRatio = (float) MeasureSpec.getSize(widthMeasureSpec)
						/ (float) MeasureSpec.getSize(heightMeasureSpec);

				if (imageRatio < givenRatio) {
					Log.d(TAG, "Entering image ratio condition - Image is wider than the display (ratio)");
					this.setMeasuredDimension(
							MeasureSpec.getSize(widthMeasureSpec),
							(int) (MeasureSpec.getSize(widthMeasureSpec) / imageRatio));
				} else {
					Log.d(TAG, "Entering else image ratio condition - Image is taller than the display (ratio)");
					this.setMeasuredDimension(
							(int) (MeasureSpec.getSize(heightMeasureSpec) * imageRatio),
							MeasureSpec.getSize(heightMeasureSpec));
				}
			}
		} catch (Exception e) {
			// If the ratio measuring throws, the standard ImageView measurement is used instead.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
