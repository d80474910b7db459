/*
 * Binds received tasks to list rows. Each row shows the sender's avatar, name and note, the send
 * time, a text or voice preview, an unread dot and the task's pictures. The constructor works out
 * the picture width once from the screen. getView reuses recycled rows through a holder and sets
 * each per-item view again on every bind.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.TaskBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;
import com.peldenix.parents.view.MultyPicView;

import java.util.List;

public class ReceiverTaskAdapter extends BaseAdapter {
	
	private List<TaskBean> mTasks;
	private Context mContext;
	/**
	 * Screen width in pixels minus 30dp, used as the width of a single picture and to derive that
	 * picture's height.
	 */
	private int mWidth;
	
	public ReceiverTaskAdapter(Context context, List<TaskBean> tasks) {
		mContext = context;
		mTasks = tasks;
		
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		mWidth = dm.widthPixels - MeasureUtil.dip2px(mContext, 30);
	}
	
	@Override
	public int getCount() {
		// A null task list shows as an empty list.
		return mTasks == null ? 0 : mTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceiverTaskHolder taskHolder = null;
		
		if(convertView == null){
			taskHolder = new ReceiverTaskHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_received_task_item, null, false);
			taskHolder.cimgReceivedHead = (CircleImageView) convertView.findViewById(R.id.cimgReceivedHead);
			taskHolder.imgReceivedPoint = (ImageView) convertView.findViewById(R.id.imgReceivedPoint);
			taskHolder.txtReceivedName = (TextView) convertView.findViewById(R.id.txtReceivedName);
			taskHolder.txtReceivedNotes = (TextView) convertView.findViewById(R.id.txtReceivedNotes);
			taskHolder.txtReceivedTaskReplyCount = (TextView) convertView.findViewById(R.id.txtReceivedTaskReplyCount);
			taskHolder.txtReceivedTaskTime = (TextView) convertView.findViewById(R.id.txtReceivedTaskTime);
			taskHolder.txtReceivedTaskContext = (TextView) convertView.findViewById(R.id.txtReceivedTaskContext);
			taskHolder.mpReceivedPic = (MultyPicView) convertView.findViewById(R.id.mpReceivedPic);
			// Configured only when a row is first inflated, so recycled rows keep these settings
			// without setting them again.
			taskHolder.mpReceivedPic.setMaxChildCount(9);
			taskHolder.mpReceivedPic.setIntercept(true);
			
			convertView.setTag(taskHolder);
		}else{
			taskHolder = (ReceiverTaskHolder) convertView.getTag();
		}
		
		ImageLoaderUtil.displayImage(mTasks.get(position).getHeadurl(), taskHolder.cimgReceivedHead);
		taskHolder.txtReceivedName.setText(mTasks.get(position).getNickname());
		taskHolder.txtReceivedNotes.setText(mTasks.get(position).getBackupname());
		taskHolder.txtReceivedTaskReplyCount.setText(mTasks.get(position).getEvaluateNum() + "次回复");	
		// The reply count text is filled in, but this line hides the view on every bind, so it
		// never shows.
		taskHolder.txtReceivedTaskReplyCount.setVisibility(View.GONE);
		taskHolder.txtReceivedTaskTime.setText(TimeUtils.convertDataForTimeMillis("yyyy-MM-dd HH:mm", mTasks.get(position).getAddtime()));
		
		// A sound flag of 1 replaces the text with a voice placeholder, and any other value shows
		// the task content.
		if(mTasks.get(position).getSound() == 1){
			// 语音
			taskHolder.txtReceivedTaskContext.setText("[ 语音 ] …");
		}else{
			taskHolder.txtReceivedTaskContext.setText(mTasks.get(position).getContent());
		}
		
		// Read status 0 marks the task unread. INVISIBLE rather than GONE keeps the dot's space in
		// the row either way.
		if(mTasks.get(position).getReadstatus() == 0){
			taskHolder.imgReceivedPoint.setVisibility(View.VISIBLE);
		}else{
			taskHolder.imgReceivedPoint.setVisibility(View.INVISIBLE);
		}
		
		// A null or empty picture list hides the picture view. The else branch must set it VISIBLE
		// again because a recycled row may have been hidden.
		if(mTasks.get(position).getPics() == null || mTasks.get(position).getPics().size() == 0 ){
			taskHolder.mpReceivedPic.setVisibility(View.GONE);
		}else{
			if(mTasks.get(position).getPics().size() < 2){
				// A single picture is drawn at full width and two thirds of that height. Integer
				// division runs first, so a width of 1000 gives 1000 / 3 = 333 and then 666.
				taskHolder.mpReceivedPic.setSingleImg(mTasks.get(position).getPics().get(0), mWidth, mWidth / 3 * 2);
			}else{
				// Two or more pictures are passed as an array to a view that was capped at nine
				// children when the row was created.
				String[] arr = mTasks.get(position).getPics().toArray(new String[mTasks.get(position).getPics().size()]);
				taskHolder.mpReceivedPic.setImgs(arr);
			}
			taskHolder.mpReceivedPic.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views in the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ReceiverTaskHolder{
		
		private CircleImageView cimgReceivedHead;
		private ImageView imgReceivedPoint;
		private TextView txtReceivedName;
		private TextView txtReceivedNotes;
		private TextView txtReceivedTaskReplyCount;
		private TextView txtReceivedTaskTime;
		private TextView txtReceivedTaskContext;
		private MultyPicView mpReceivedPic;
		
	}

}
