/*
 * Builds list rows for ranking entries, each showing a picture loaded through ImageLoaderUtil
 * together with the entry's number, name, author, vote count and school. A null or empty list
 * yields one row holding a blank placeholder layout instead of data. Data rows keep their child
 * views in a tagged Holder so recycled rows skip the view lookups.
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
import com.peldenix.parents.bean.AboutRanklistBean;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.List;

public class AboutRanklistTimeAdapter extends BaseAdapter{
	private List<AboutRanklistBean> mData;
	private Context mContext;
	public AboutRanklistTimeAdapter(Context context,List<AboutRanklistBean> data) {
		mData = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		// One row is reported for a null or empty list so that the blank placeholder from getView
		// appears.
		return mData==null||mData.size()==0?1:mData.size();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(mData!=null&&mData.size()!=0){
			Holder holder = null;
			// The placeholder layout is never tagged, so a recycled placeholder fails this check
			// and a proper row is inflated in its place rather than being cast to Holder.
			if(convertView == null || convertView.getTag() == null)  {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_about_ranklist_time_adapter,null, false);
				holder.time_adapter_img=(ImageView)convertView.findViewById(R.id.time_adapter_img);
				holder.time_adapter_number=(TextView)convertView.findViewById(R.id.time_adapter_number);
				holder.time_adapter_name=(TextView)convertView.findViewById(R.id.time_adapter_name);
				holder.time_adapter_person=(TextView)convertView.findViewById(R.id.time_adapter_person);
				holder.time_adapter_piaoshu=(TextView)convertView.findViewById(R.id.time_adapter_piaoshu);
				holder.time_adapter_schoolName=(TextView)convertView.findViewById(R.id.time_adapter_schoolName);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// Runs on every bind, including recycled rows, so the image view is pointed at this
			// row's picture instead of keeping the one from the row's earlier position.
			ImageLoaderUtil.displayImage(mData.get(position).getPic(), holder.time_adapter_img);
			holder.time_adapter_number.setText(mData.get(position).getId()+"号作品");
			holder.time_adapter_name.setText(String.valueOf(mData.get(position).getName()));
			holder.time_adapter_person.setText(String.valueOf(mData.get(position).getAuthor()));
			// The vote count is converted to text and given a fixed suffix; the other fields pass
			// through String.valueOf in the same way.
			holder.time_adapter_piaoshu.setText(String.valueOf(mData.get(position).getVotenum())+"票");
			holder.time_adapter_schoolName.setText(String.valueOf(mData.get(position).getSchoolName()));
		}else{
			// The blank layout has no fields to fill and is inflated anew each time.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_about_ranklist_blank,null,false);
		}
		return convertView;
	}
	class Holder {
		public TextView time_adapter_number;
		public TextView time_adapter_name;
		public TextView time_adapter_person;
		public TextView time_adapter_piaoshu;
		public ImageView time_adapter_img;
		public TextView time_adapter_schoolName;
	}
}
