package com.peldenix.parents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 正方形的 TextView：高度等于宽度。
 */
public class SquareTextView extends TextView {

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
