package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框：内容为空且没有焦点时，左侧图标和提示文字居中显示；获得焦点或有内容后回到左侧。
 */
public class IconCenterEditText extends EditText {

	public IconCenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (!hasFocus() && length() == 0 && left != null) {
			CharSequence hint = getHint();
			float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding()
					+ (hint == null ? 0 : getPaint().measureText(hint.toString()));
			float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
			canvas.save();
			canvas.translate(Math.max(0, space / 2), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
