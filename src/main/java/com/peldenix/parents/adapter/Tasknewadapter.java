/*
 * Lists class entries with their name, teacher count and member count, or a single blank layout
 * when the list is null or empty. Item rows keep their views in a tagged holder so recycled rows
 * can be rebound without lookups.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.AboutNewClassBean;

import java.util.List;

public class Tasknewadapter extends BaseAdapter {

	Context context;
	List<AboutNewClassBean> mList;

	public Tasknewadapter(Context context, List<AboutNewClassBean> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Returning 1 for an empty list reserves the single row used by the blank layout.
		return mList == null || mList.size() == 0 ? 1 : mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (mList != null && mList.size() != 0) {
			// The blank layout carries no tag, so a recycled blank view is replaced by an inflated
			// item row instead of being cast to a holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_task_newclass_item, null, false);
				holder = new Holder();
				holder.task_classlist_classname = (TextView) convertView.findViewById(R.id.task_classlist_classname);
				holder.task_classlist_count = (TextView) convertView.findViewById(R.id.task_classlist_count);
				holder.task_teacher_count = (TextView) convertView.findViewById(R.id.task_teacher_count);
				holder.task_classlist_more = (ImageView) convertView.findViewById(R.id.task_classlist_more);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.task_classlist_classname.setText(mList.get(position).getName());
			// The teacher count is concatenated directly while the member count goes through
			// String.valueOf; both are wrapped in fixed label text.
			holder.task_teacher_count.setText("教师"+mList.get(position).getTaskteachercount()+"人");
			holder.task_classlist_count.setText("成员"+String.valueOf(mList.get(position).getTaskgroupercount())+"人");
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_task_newclass_blank, null, false);
		}
		return convertView;
	}

	class Holder {
		public TextView task_classlist_classname, task_classlist_count,task_teacher_count;
		/**
		 * The more icon is looked up but never changed here, so it keeps whatever the layout
		 * defines.
		 */
		public ImageView task_classlist_more;
	}

}
