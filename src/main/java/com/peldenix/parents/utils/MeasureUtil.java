/*
 * Converts density-independent units to pixels and fixes a GridView's height to fit its content.
 */
package com.peldenix.parents.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/** 尺寸 */
public class MeasureUtil {
	/** dp 转 px（四舍五入） */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds: 15dp at density 1.5 is 22.5 + 0.5 = 23px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 按内容设置 GridView 的高度：每行取第一项的高度，加上行间距 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Guards against a column count below 1, so the loop always advances.
		int col = Math.max(1, gridView.getNumColumns());
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i += col) {
			View item = adapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
			item.measure(0, 0);
			// With 7 items in 3 columns, items 0, 3 and 6 are measured, giving three rows plus two
			// vertical spacings.
			totalHeight += item.getMeasuredHeight() + (i > 0 ? gridView.getVerticalSpacing() : 0);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
