/*
 * Lists followed schools, each row with an optional selection checkbox and a delete control, and
 * reports both to the IListItemStatuChanger passed in. When the list is null or empty it shows a
 * single blank-message row, which stays invisible unless setBlankView(true) was called before it
 * is drawn. Selected rows are tracked as positions in checkedList, and getCheckList hands that
 * same list to the caller. setShowCheckBox redraws only when the mode actually changes.
 */
package com.peldenix.parents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {
	private UnionNewsAdapter.IListItemStatuChanger mSchoolItemStatuChanger;
	private Context context;
	private List<SchoolBean> mSchoolList;
	/**
	 * Holds row indices rather than beans, so each entry names the row position it had when it was
	 * checked.
	 */
	private List<Integer> checkedList;
	private boolean showCheckBox;
	private boolean isShowBlank = false;
	private String strBlankTitle;
	public void setBlankView(boolean isShowBlankView) {
		this.isShowBlank = isShowBlankView;
	}

	public InterestAdapter(Context context, List<SchoolBean> mSchoolList,
			UnionNewsAdapter.IListItemStatuChanger l) {
		this.context = context;
		this.mSchoolList = mSchoolList;
		this.mSchoolItemStatuChanger = l;
		this.checkedList = new ArrayList<Integer>();
		strBlankTitle = context.getResources().getString(R.string.str_blank_interest);
	}

	public void setShowCheckBox(boolean show) {
		if (showCheckBox != show) {
			showCheckBox = show;
			notifyDataSetChanged();
		}
	}

	public List<Integer> getCheckList() {
		return checkedList;
	}
	
	@Override
	public int getCount() {
		// An empty or missing list still yields one row, so the blank message has a place to
		// appear.
		return mSchoolList == null || mSchoolList.size() == 0 ? 1 : mSchoolList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSchoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("UseValueOf")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mSchoolList == null || mSchoolList.size() == 0) {
			// Blank rows are inflated fresh and carry no tag, which is how the item branch tells
			// them apart from reusable rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankTitle);
			if (!isShowBlank) {
				convertView.setVisibility(View.INVISIBLE);
			}
		} else {
			ViewHolder holder = null;
			// A null tag means the recycled view is a blank row, so a new item layout is inflated
			// instead of casting the tag to ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.interest_list_item, null, false);
				holder = new ViewHolder();
				holder.cbInterest = (CheckBox) convertView.findViewById(R.id.cb_interest);
				holder.imgInterest = (ImageView) convertView.findViewById(R.id.img_interest);
				holder.tvInterest = (TextView) convertView.findViewById(R.id.tv_interest);
				holder.txtDeleteSchool = (TextView) convertView.findViewById(R.id.txt_delete_school);
				holder.tvInterestCountNo = (TextView) convertView.findViewById(R.id.tv_interest_countNo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is replaced on every bind, before setChecked below, so a recycled
			// checkbox reports the position it now shows, not the one it showed last.
			holder.cbInterest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (!checkedList.contains(position)) {
							checkedList.add(position);
						}
					} else {
						// Boxing makes this List.remove(Object), which removes the entry equal to
						// this position; remove(int) would drop whatever entry sits at that index.
						checkedList.remove(new Integer(position));
					}
					if (mSchoolItemStatuChanger != null) {
						// Reports the new selection count after each toggle, including toggles
						// caused by setChecked during binding.
						mSchoolItemStatuChanger.itemCheckedChanger(checkedList.size());
					}
				}
			});
			if (showCheckBox) {
				holder.cbInterest.setVisibility(View.VISIBLE);
				// Restores the checked state from checkedList, since a recycled checkbox may still
				// hold another row's state.
				holder.cbInterest.setChecked(checkedList.contains(position));
			} else {
				holder.cbInterest.setVisibility(View.GONE);
			}
			ImageLoaderUtil.loadImage(mSchoolList.get(position).getLogoUrl(), holder.imgInterest);
			holder.tvInterest.setText(mSchoolList.get(position).getShcoolName());
			holder.tvInterestCountNo.setText(new StringBuilder().append(mSchoolList.get(position).getCountNo()).append("人关注").toString());
			holder.txtDeleteSchool.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mSchoolItemStatuChanger != null) {
						// Only the position is passed on; this adapter does not change mSchoolList
						// itself.
						mSchoolItemStatuChanger.deleteItem(position);
					}
				}
			});
		}

		return convertView;
	}

	private static class ViewHolder {
		CheckBox cbInterest;
		ImageView imgInterest;
		TextView tvInterest;
		TextView tvInterestCountNo;
		TextView txtDeleteSchool;
	}

}
