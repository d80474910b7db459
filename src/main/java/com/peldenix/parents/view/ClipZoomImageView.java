/*
 * The image transform lives in one Matrix applied with setImageMatrix. fitToBorder resets it
 * whenever the image or the view size changes. Pinches and drags then post further scale and
 * translation, and keepInBorder corrects the translation after each change. clip renders the view
 * and cuts out the square that ClipImageBorderView frames, so both views need the same horizontal
 * padding.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片，用来裁剪头像。图片至少铺满中间的正方形裁剪框
 * （左右各留 horizontalPadding），clip() 返回框内的图像。
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	private static final float MAX_SCALE = 4.0f;
	private int mHorizontalPadding;
	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	/** 铺满裁剪框时的缩放比例，也是最小比例 */
	private float mInitScale = 1.0f;
	private float mLastX, mLastY;
	private int mLastPointerCount;

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw through mMatrix instead of fitting the image
		// itself.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		mHorizontalPadding = horizontalPadding;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToBorder();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToBorder();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToBorder();
	}

	/** 把图片缩放到刚好铺满裁剪框，并居中 */
	private void fitToBorder() {
		Drawable d = getDrawable();
		// Returns early while the view has no width, as before the first layout; onSizeChanged
		// calls it again once the size is known.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		float border = getWidth() - 2 * mHorizontalPadding;
		// The larger ratio makes the shorter side fill the frame: a 2000x1000 image in a 960px
		// frame gets max(0.48, 0.96) = 0.96, giving 1920x960.
		mInitScale = Math.max(border / dw, border / dh);
		mMatrix.reset();
		mMatrix.postScale(mInitScale, mInitScale);
		mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		// Only uniform scales and translations are applied, so the X scale entry is the overall
		// zoom.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// 限制在 mInitScale 到 MAX_SCALE 之间
		factor = Math.max(mInitScale / scale, Math.min(factor, MAX_SCALE / scale));
		mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepInBorder();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return getDrawable() != null;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// 多指时用各手指的中点拖动
		float x = 0, y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// Resetting the reference point when the finger count changes prevents a jump, because the
		// centroid shifts when a finger lands or lifts.
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			keepInBorder();
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the count makes the next gesture start from fresh coordinates.
			mLastPointerCount = 0;
			break;
		}
		return true;
	}

	/** 移动图片，使裁剪框内不露出空白 */
	private void keepInBorder() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float border = getWidth() - 2 * mHorizontalPadding;
		float left = mHorizontalPadding, top = (getHeight() - border) / 2;
		float dx = 0, dy = 0;
		// Zoom never drops below mInitScale, so the image is at least as large as the frame. On
		// each axis at most one edge can show a gap, and a single shift closes it.
		if (rect.left > left) {
			dx = left - rect.left;
		} else if (rect.right < left + border) {
			dx = left + border - rect.right;
		}
		if (rect.top > top) {
			dy = top - rect.top;
		} else if (rect.bottom < top + border) {
			dy = top + border - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	/** 裁剪框内的图像 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// draw renders the view as displayed, matrix included, so the crop matches what the user
		// sees inside the frame.
		draw(new Canvas(bitmap));
		int border = getWidth() - 2 * mHorizontalPadding;
		return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - border) / 2, border, border);
	}
}
