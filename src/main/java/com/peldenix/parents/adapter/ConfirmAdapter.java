/*
 * Shows the people a notice was sent to, one row each with an avatar, the recipient's name and a
 * status text picked from notice_status_array by the bean's status number. Status 0 is drawn in
 * one gray and every other status in another, so the two groups look different. Rows keep their
 * views in a tagged Holder for reuse.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.ConfirmPersonsBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.CircleImageView;

import java.util.List;

public class ConfirmAdapter extends BaseAdapter {
	private List<ConfirmPersonsBean> mData;
	private Context mContext;
	private String[] noticeStatusArray; 
	
	public ConfirmAdapter(Context context,List<ConfirmPersonsBean> data) {
		mData = data;
		mContext = context;
		noticeStatusArray = mContext.getResources().getStringArray(R.array.notice_status_array);
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list yields no rows and no placeholder.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only one row layout is ever inflated here, so every recycled view carries a Holder tag
		// and a null check is enough.
		if(convertView == null)  {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_user,null, false);
			holder.civConfirmIcon=(CircleImageView)convertView.findViewById(R.id.civ_confirm_icon);
			holder.txtConfirmName=(TextView)convertView.findViewById(R.id.txt_confirm_name);
			holder.txtConfirmStatus=(TextView)convertView.findViewById(R.id.txt_confirm_status);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// When StringUtils.isEmpty reports no head URL, the default user icon is shown instead of
		// a loaded image.
		if(StringUtils.isEmpty(mData.get(position).getHeadUrl())) {
			holder.civConfirmIcon.setImageResource(R.drawable.user_default_icon);
		}else {
			ImageLoaderUtil.loadImage(mData.get(position).getHeadUrl(), holder.civConfirmIcon);
		}
		holder.txtConfirmName.setText(mData.get(position).getToUserName());
		// The status is used directly as an array index, so it must lie between 0 and the array
		// length minus one; status 0 picks the first entry.
		holder.txtConfirmStatus.setText(noticeStatusArray[mData.get(position).getStatus()]);
		// Status 0 uses gray_4 and any other status gray_6; the colour is set on every bind
		// because a recycled row may carry the other colour.
		if(mData.get(position).getStatus()==0) {
			holder.txtConfirmStatus.setTextColor(mContext.getResources().getColor(R.color.gray_4));
		}else {
			holder.txtConfirmStatus.setTextColor(mContext.getResources().getColor(R.color.gray_6));
		}
		return convertView;
	}
	
	class Holder{
		public CircleImageView civConfirmIcon;
		public TextView txtConfirmName;
		public TextView txtConfirmStatus;
	}

}
