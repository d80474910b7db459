package com.peldenix.parents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.MeasureUtil;

import java.util.Arrays;

/**
 * 多图显示：多张图片按每行 3 张的方格排列，最多显示 maxChildCount 张；一张图片时按给定的宽高显示（超出可用宽度时等比缩小）。
 * 点击图片回调 ClickCallback（图片序号和全部地址）；setIntercept(true) 时拦截触摸，点击交给所在的列表项。
 */
public class MultyPicView extends ViewGroup {
	private static final int COLUMNS = 3;
	private final int spacing;
	private int maxChildCount = 9;
	private boolean intercept = false;
	private ClickCallback clickCallback;
	private String[] urls = new String[0];
	/** 单图的宽高，0 表示方格排列 */
	private int singleWidth, singleHeight;

	public MultyPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = MeasureUtil.dip2px(context, 4);
	}

	public void setMaxChildCount(int maxChildCount) {
		this.maxChildCount = maxChildCount;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	public void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	/** 方格显示多张图片，多于 maxChildCount 张时只显示前面的 */
	public void setImgs(String[] imgs) {
		singleWidth = 0;
		singleHeight = 0;
		showImgs(imgs.length > maxChildCount ? Arrays.copyOf(imgs, maxChildCount) : imgs);
	}

	/** 按 width × height 显示一张图片 */
	public void setSingleImg(String url, int width, int height) {
		singleWidth = width;
		singleHeight = height;
		showImgs(new String[] { url });
	}

	private void showImgs(String[] imgs) {
		urls = imgs;
		while (getChildCount() > imgs.length) {
			removeViewAt(getChildCount() - 1);
		}
		while (getChildCount() < imgs.length) {
			final int index = getChildCount();
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickCallback != null) {
						clickCallback.callback(index, urls);
					}
				}
			});
			addView(img);
		}
		for (int i = 0; i < imgs.length; i++) {
			ImageLoaderUtil.displayImage(imgs[i], (ImageView) getChildAt(i));
		}
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercept || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int available = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			available = singleWidth > 0 ? singleWidth : getResources().getDisplayMetrics().widthPixels;
		}
		int count = getChildCount();
		int height = 0;
		if (singleWidth > 0) {
			int w = Math.min(singleWidth, available);
			height = singleHeight * w / singleWidth;
			if (count > 0) {
				getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		} else if (count > 0) {
			int cell = cellSize(available);
			int rows = (count + COLUMNS - 1) / COLUMNS;
			height = rows * cell + (rows - 1) * spacing;
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(available, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (singleWidth > 0) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
			return;
		}
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % COLUMNS) * (cell + spacing);
			int top = (i / COLUMNS) * (cell + spacing);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}

	private int cellSize(int width) {
		return Math.max(0, (width - spacing * (COLUMNS - 1)) / COLUMNS);
	}

	/** 点击第 index 张图片，str 为全部图片地址 */
	public interface ClickCallback {
		void callback(int index, String[] str);
	}
}
