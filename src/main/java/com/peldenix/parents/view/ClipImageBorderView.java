/*
 * Draws only a square frame, centred vertically, and a mask over the rest of the view; the image
 * underneath is a separate view.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪框：左右留出 horizontalPadding，中间是一个正方形白框，框外用半透明黑色遮住。
 * 与 ClipZoomImageView 叠放并设置同样的 horizontalPadding，框内就是要裁剪的部分。
 */
public class ClipImageBorderView extends View {
	private int mHorizontalPadding;
	private final int mBorderWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
	}

	public void setHorizontalPadding(int horizontalPadding) {
		mHorizontalPadding = horizontalPadding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - 2 * mHorizontalPadding;
		// With width 1080, padding 60 and height 1920, the square is 960 wide and its top is (1920
		// - 960) / 2 = 480.
		int top = (getHeight() - width) / 2;
		// 框外的四块遮罩
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xAA000000);
		// The top and bottom strips span the full width, while the left and right pieces cover
		// only the square's band, so no area is darkened twice.
		canvas.drawRect(0, 0, getWidth(), top, mPaint);
		canvas.drawRect(0, top + width, getWidth(), getHeight(), mPaint);
		canvas.drawRect(0, top, mHorizontalPadding, top + width, mPaint);
		canvas.drawRect(getWidth() - mHorizontalPadding, top, getWidth(), top + width, mPaint);
		// 白色边框
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mBorderWidth);
		// The stroke is centred on the square's edge, so half of its width lies over the mask.
		canvas.drawRect(mHorizontalPadding, top, getWidth() - mHorizontalPadding, top + width, mPaint);
	}
}
