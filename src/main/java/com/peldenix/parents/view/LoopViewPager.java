package com.peldenix.parents.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager。适配器有 n > 1 页真实内容时共 n + 2 页：第 0 页是最后一页的副本，
 * 第 n + 1 页是第一页的副本（见 UnionBannerAdapter）；停在副本上时无动画地跳到对应的真实页，
 * 从而可以一直向后翻。
 */
public class LoopViewPager extends ViewPager {
	/** 轮播间隔（毫秒） */
	private static final long LOOP_DELAY = 4000;

	private final Handler mHandler = new Handler();
	private boolean isLooping = false;

	private final Runnable loopTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			mHandler.postDelayed(this, LOOP_DELAY);
		}
	};

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// 滑动结束后，从两端的副本跳回真实页
				int count = getAdapter() == null ? 0 : getAdapter().getCount();
				if (state == SCROLL_STATE_IDLE && count > 1) {
					if (getCurrentItem() == 0) {
						setCurrentItem(count - 2, false);
					} else if (getCurrentItem() == count - 1) {
						setCurrentItem(1, false);
					}
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// 多于一页时从第一页真实内容开始
		if (adapter != null && adapter.getCount() > 1) {
			setCurrentItem(1, false);
		}
	}

	/** 开始轮播；已在轮播时不重复开始 */
	public void startLoop() {
		if (!isLooping) {
			isLooping = true;
			mHandler.postDelayed(loopTask, LOOP_DELAY);
		}
	}

	public void stopLoop() {
		isLooping = false;
		mHandler.removeCallbacks(loopTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时接着轮播
		if (isLooping) {
			mHandler.removeCallbacks(loopTask);
			mHandler.postDelayed(loopTask, LOOP_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 不在窗口上时不翻页，isLooping 保留到 stopLoop
		mHandler.removeCallbacks(loopTask);
		super.onDetachedFromWindow();
	}
}
