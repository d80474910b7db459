package com.peldenix.parents.view.wheelview;

/**
 * 滚轮滚动的监听：用户拖动（或甩动）开始时、滚轮停稳在某一项后各通知一次
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
