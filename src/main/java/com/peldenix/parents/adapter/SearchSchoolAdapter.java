/*
 * Backs a school search result list, drawing each SchoolBean as a row with its name, and greys out
 * any entry whose id and school id are both null. A list holding only one such entry is treated as
 * an empty result. In that case the count grows by one, and the extra row shows a blank-data
 * layout with a message read from resources in the constructor. changeData swaps the list and
 * notifies the view, which then calls getCount and getView again.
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
import com.peldenix.parents.bean.SchoolBean;

import java.util.List;

public class SearchSchoolAdapter extends BaseAdapter
{
	private Context mContext;
	private List<SchoolBean> mSchoolData;
	/**
	 * Blank-row text, loaded once in the constructor so getView needs no resource lookup for it.
	 */
	private String strBlankTitle;
	
	public SearchSchoolAdapter(Context context,List<SchoolBean> data)
	{
		mContext = context;
		mSchoolData = data;
		strBlankTitle = context.getResources().getString(R.string.str_blank_seach);
	}
	
	public void changeData(List<SchoolBean> data)
	{
		if(mSchoolData != data)
		{
			mSchoolData = data;
		}
		// Notifies even when the same list instance is passed, so edits made in place to the list
		// are also redrawn.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		if(mSchoolData == null)
		{
			return 0;
		}
		// Example: a list of one bean with null id and null school id gives a count of 2, with row
		// 0 for that bean and row 1 for the blank message.
		if(mSchoolData.size() == 1&&mSchoolData.get(0).getId() == null && mSchoolData.get(0).getSchoolId() == null)
		{
			return mSchoolData.size() + 1;
		}

		return mSchoolData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for the extra blank row, whose position equals the list size.
		return position>= mSchoolData.size()?null:mSchoolData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Same single-null-entry test as getCount; only position 1 takes the blank layout.
		if (mSchoolData.size() == 1 && mSchoolData.get(0).getId() == null && mSchoolData.get(0).getSchoolId() == null && position == 1) 
		{
			// The blank view gets no tag, so if it is recycled for a school row, the tag check
			// below inflates a fresh row instead of casting a missing holder.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankTitle);
		}
		else
		{
			Holder holder = null;
			if(convertView == null || convertView.getTag() == null)
			{
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_school, null, false);
				holder.txtSchoolName = (TextView) convertView.findViewById(R.id.txt_school_name);
				holder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
				holder.imgSchoolLine = (ImageView) convertView.findViewById(R.id.img_school_line);
				convertView.setTag(holder);
			} 
			else
			{
				holder = (Holder) convertView.getTag();
			}
			
			holder.txtSchoolName.setText(mSchoolData.get(position).getShcoolName());
			//暂无数据显示灰色
			holder.imgSchoolLine.setVisibility(View.GONE);
			// A bean with both ids null is drawn grey, and its divider shows except on the top
			// row.
			if(mSchoolData.get(position).getId()==null && mSchoolData.get(position).getSchoolId()==null)
			{
				holder.txtSchoolName.setTextColor(mContext.getResources().getColor(R.color.gray_4));
				holder.txtCount.setTextColor(mContext.getResources().getColor(R.color.gray_4));
				if (position==0) {
					holder.imgSchoolLine.setVisibility(View.GONE);
				}else {
					holder.imgSchoolLine.setVisibility(View.VISIBLE);
				}
			}
			// 标题显示黑色
			else
			{
				holder.txtSchoolName.setTextColor(mContext.getResources().getColor(R.color.gray_6));
				holder.txtCount.setTextColor(mContext.getResources().getColor(R.color.gray_6));	
			}
		}

		return convertView;
	}
	
	/**
	 * Caches a row's child views in the view tag so recycled rows skip findViewById.
	 */
	class Holder
	{
		/**学校名称*/
		public TextView txtSchoolName;
		/**人数统计*/
		public TextView txtCount;
		
		/**分割线*/
		public ImageView imgSchoolLine;
	}

}
