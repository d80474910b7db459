package com.peldenix.parents.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.peldenix.parents.view.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列 visibleItems 项，中间一项为当前项；上下拖动或甩动后停在离中间最近的一项。
 * 循环（setCyclic(true)）时首尾相接，否则停在两端
 */
public class WheelView extends View {
	/** 停稳到某一项的动画时长 */
	private static final int JUSTIFY_DURATION = 200;
	/** 动画每一帧的间隔 */
	private static final int FRAME = 16;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int SELECTED_TEXT_COLOR = 0xFF333333;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	/** 内容相对当前项居中位置向下移动的像素，在 (-项高, 项高) 之间 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean justifying;
	private int lastScrollY;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Handler handler = new Handler();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 直接停在第 index 项（不通知滚动监听）；超出范围时循环滚轮取模，否则不变 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		scroller.forceFinished(true);
		handler.removeCallbacks(scrollStep);
		justifying = false;
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		float size = viewAdapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity
				: viewAdapter.getTextSize();
		return Math.max(1, (int) (size * 2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int center = getHeight() / 2;
		int count = getItemsCount();
		if (viewAdapter != null) {
			textPaint.setTextSize(viewAdapter.getTextSize());
			float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
			int half = visibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (isCyclic && count > 0) {
					index = (index % count + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				int y = center + i * itemHeight + scrollingOffset;
				textPaint.setColor(Math.abs(y - center) < itemHeight / 2 ? SELECTED_TEXT_COLOR : TEXT_COLOR);
				canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y + baseline, textPaint);
			}
		}
		// 当前项上下的分隔线
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
			scroller.forceFinished(true);
			handler.removeCallbacks(scrollStep);
			justifying = false;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			handler.post(scrollStep);
			return true;
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** 内容向下移动 delta 像素；每移过一整项，当前项减一（向上则加一） */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		int items = scrollingOffset / itemHeight;
		int pos = currentItem - items;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos <= 0) {
			// 到顶：不能再往下拉
			items = currentItem;
			pos = 0;
			if (scrollingOffset - items * itemHeight > 0) {
				scrollingOffset = items * itemHeight;
				scroller.forceFinished(true);
			}
		} else if (pos >= count - 1) {
			items = currentItem - count + 1;
			pos = count - 1;
			if (scrollingOffset - items * itemHeight < 0) {
				scrollingOffset = items * itemHeight;
				scroller.forceFinished(true);
			}
		}
		scrollingOffset -= items * itemHeight;
		currentItem = pos;
		invalidate();
	}

	/** 滚到离中间最近的一项；已对齐时结束这次滚动 */
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		if (offset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			offset -= itemHeight;
		} else if (offset < -itemHeight / 2 && (isCyclic || currentItem < getItemsCount() - 1)) {
			offset += itemHeight;
		}
		if (offset != 0) {
			justifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
			handler.post(scrollStep);
		} else {
			justifying = false;
			finishScrolling();
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	/** 动画的一帧：按 scroller 的进度移动；甩动结束后对齐，对齐结束后通知停止 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (running && !scroller.isFinished()) {
				handler.postDelayed(this, FRAME);
			} else if (justifying) {
				justifying = false;
				scrollingOffset = 0;
				invalidate();
				finishScrolling();
			} else {
				justify();
			}
		}
	};
}
