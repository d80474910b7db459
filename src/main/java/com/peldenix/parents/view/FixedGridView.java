/*
 * Measures with a near-unbounded AT_MOST height, so the grid sizes itself to all its rows instead
 * of scrolling.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：按全部内容量高，用在 ScrollView 之内。
 */
public class FixedGridView extends GridView {

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 gives the largest size that fits the 30 bits a MeasureSpec leaves
		// beside its two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
