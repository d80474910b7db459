/*
 * The last child is the toggle button and the earlier children are the menu items. Clicks on the
 * toggle flip the shared open flag, and onLayout pins the toggle to one corner while placing the
 * items relative to it.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.peldenix.parents.R;

/**
 * 弧形菜单：最后一个子 View 是主按钮，放在 position 指定的角上；点主按钮，其余子 View 在半径 radius 的四分之一圆弧上
 * 展开或收起；点其中一项就收起菜单并回调 onItemClick(该项, 它的位置)
 */
public class ArcMenu extends ViewGroup implements View.OnClickListener {

	/** 点选菜单项的回调 */
	public interface OnMenuItemClickListener {
		void onItemClick(View view, int pos);
	}

	private static final int LEFT_TOP = 0;
	private static final int LEFT_BOTTOM = 1;
	private static final int RIGHT_TOP = 2;

	private int position;
	private int radius;
	private boolean open = false;
	private OnMenuItemClickListener mListener;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcMenu);
		// Values other than 0, 1 and 2, including this default of 3, leave both left and top
		// false, which puts the menu in the bottom-right corner.
		position = a.getInt(R.styleable.ArcMenu_position, 3);
		radius = a.getDimensionPixelSize(R.styleable.ArcMenu_radius, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
		a.recycle();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
		showItems(false);
	}

	private void showItems(boolean show) {
		open = show;
		// The loop stops before the last child, so the toggle button always stays visible.
		for (int i = 0; i < getChildCount() - 1; i++) {
			getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int pos = indexOfChild(v);
		if (pos == getChildCount() - 1) {
			showItems(!open);
		} else {
			showItems(false);
			if (mListener != null) {
				mListener.onItemClick(v, pos);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		// Children are measured first so onLayout can read their sizes; super.onMeasure then sizes
		// the menu itself from the specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean left = position == LEFT_TOP || position == LEFT_BOTTOM;
		boolean top = position == LEFT_TOP || position == RIGHT_TOP;
		int items = getChildCount() - 1;
		for (int i = 0; i <= items; i++) {
			View child = getChildAt(i);
			// 主按钮在角上，菜单项按角度均分在弧上
			double angle = i == items || items < 2 ? 0 : Math.PI / 2 / (items - 1) * i;
			int dist = i == items ? 0 : radius;
			int dx = (int) (dist * Math.sin(angle));
			// dx moves along the width and dy along the height, away from the corner. Angle 0
			// places an item radius pixels vertically from the corner, and 90 degrees places it
			// radius pixels sideways.
			int dy = (int) (dist * Math.cos(angle));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int cl = left ? dx : getMeasuredWidth() - w - dx;
			int ct = top ? dy : getMeasuredHeight() - h - dy;
			child.layout(cl, ct, cl + w, ct + h);
		}
	}
}
