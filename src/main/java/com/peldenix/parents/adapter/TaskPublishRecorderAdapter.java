/*
 * Shows recorded voice clips as bars whose width grows with clip length, or a single placeholder
 * row when there are none. Screen width is read once in the constructor to fix the bar's width
 * range. A tap on a row's delete view passes the row position to the TaskVoiceDelete callback,
 * which leaves removal and refresh to the owner of the list.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.AboutTaskPublishActivity;

import java.util.List;

public class TaskPublishRecorderAdapter extends BaseAdapter {

	private List<AboutTaskPublishActivity.Recorder> mDatas;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int mMinItemWidth;
	private int mMaxItemWidth;
	TaskVoiceDelete delete;

	public TaskPublishRecorderAdapter(Context context, List<AboutTaskPublishActivity.Recorder> datas,
			TaskVoiceDelete deletes) {
		this.mDatas = datas;
		this.mContext = context;
		this.delete = deletes;
		mLayoutInflater = LayoutInflater.from(context);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		// The bar range runs from 15% to 40% of the screen width in pixels.
		mMaxItemWidth = (int) (outMetrics.widthPixels * 0.4f);
		mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);

	}

	@Override
	public int getCount() {
		// A null or empty list still reports one row, so the placeholder layout can be shown.
		return mDatas != null && mDatas.size() != 0 ? mDatas.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (mDatas != null && mDatas.size() != 0) {
			// The placeholder is inflated without a tag, so a recycled placeholder fails the tag
			// check and is replaced by a freshly inflated item layout.
			if (convertView == null || convertView.getTag() == null) {

				convertView = mLayoutInflater.inflate(R.layout.task_item_recorder, parent, false);
				viewHolder.seconds = (TextView) convertView.findViewById(R.id.id_recorder_time);
				viewHolder.length = convertView.findViewById(R.id.id_recorder_length);
				viewHolder.id_recorder_delete =  (TextView) convertView.findViewById(R.id.id_recorder_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The clip time is rounded and followed by a double quote mark as the seconds sign.
			viewHolder.seconds.setText(new StringBuilder().append(Math.round(mDatas.get(position).time)).append("\"").toString());
			ViewGroup.LayoutParams lParams = viewHolder.length.getLayoutParams();
			float min = mMinItemWidth;
			float max = mMaxItemWidth/60f;
			// The width is the minimum plus one sixtieth of the maximum per second. On a
			// 1080-pixel screen the minimum is 162 and the maximum 432, so a 10-second clip gives
			// 162 + 7.2 × 10 = 234 pixels.
			lParams.width = (int) (min + (max * mDatas.get(position).time));
			viewHolder.id_recorder_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete.TaskchangeDelete(position);
				}
			});
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.task_voice_empty, null, false);
		}
		return convertView;
	}

	class ViewHolder {
		TextView seconds,id_recorder_delete;
		View length;
	}

	/**
	 * Implemented by whoever owns the clip list, which receives the position of the tapped row.
	 */
	public interface TaskVoiceDelete {
		public void TaskchangeDelete(int position);
	}

}
