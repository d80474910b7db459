package com.peldenix.parents.view.wheelview.adapter;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期滚轮：从 minDateTime 所在的一天到 maxDateTime 所在的一天，每天一项。
 * 天按自 1970 年起的天数（毫秒数 / 86400000）计，第 index 项为 minDateTime 那天之后的第 index 天，
 * 与 TimeSelectPopupwindow 换算所选时间的方法一致
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {
	private static final long DAY = 86400000L;
	private long minDay;
	private long maxDay;
	private SimpleDateFormat dateFormat;

	public DateWheelAdapter(Context context, long minDateTime, long maxDateTime, String format) {
		super(context);
		minDay = minDateTime / DAY;
		maxDay = maxDateTime / DAY;
		dateFormat = new SimpleDateFormat(format, Locale.CHINA);
	}

	@Override
	public int getItemsCount() {
		return (int) (maxDay - minDay + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		return dateFormat.format(new Date((minDay + index) * DAY));
	}
}
