/*
 * Lists the user's submitted items with their review status, a delete action and, in edit mode, a
 * checkbox on each row. When the list is null or empty, the adapter reports one row and draws a
 * blank-data placeholder instead. setEditor switches edit mode. Deletion is not done here: the
 * tapped position is passed to the IListItemStatuChanger given to the constructor.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.ExamineNewsBean;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;

import java.util.List;

public class ReleseAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExamineNewsBean> mData;
	/**
	 * Edit mode flag. When it is true, rows show their checkbox, except items in state 1.
	 */
	private boolean showCheckBox = false;
	private String[] strExamineStatusArray;// 审核状态
	private UnionNewsAdapter.IListItemStatuChanger mListItemStatuChanger;
	
	/**
	 * Text shown on the placeholder row when there is no data.
	 */
	private String strBlankTitle;

	public ReleseAdapter(Context context, List<ExamineNewsBean> data, UnionNewsAdapter.IListItemStatuChanger listItemStatuChanger) {
		mContext = context;
		mData = data;
		strExamineStatusArray = mContext.getResources().getStringArray(R.array.examine_status_array);
		mListItemStatuChanger = listItemStatuChanger;
		strBlankTitle = mContext.getResources().getString(R.string.str_blank_resele);
	}
	
	public void setEditor(boolean editor) {
		// Refreshes only when the value really changes, so repeated calls with the same value
		// cause no redraw.
		if (showCheckBox != editor) {
			showCheckBox = editor;
			this.notifyDataSetChanged();
		}
	}

	public boolean isEditor() {
		return showCheckBox;
	}
	
	@Override
	public int getCount() {
		// One row stands in for a null or empty list so the placeholder can be drawn. Position 0
		// has no bean then, so getItem has nothing to return for it.
		return mData == null || mData.size() == 0 ? 1 : mData.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(mData == null || mData.size() == 0){
			// The placeholder is inflated fresh each time and gets no tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankTitle);
		}else{
			Holder holder = null;
			// The tag check also catches a recycled placeholder row, which has no holder, so a
			// real item row is inflated in its place.
			if (convertView != null && convertView.getTag() != null) {
				holder = (Holder) convertView.getTag();
			} else {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_news_examine, null, false);
				holder.cboxListNewsExamine = (CheckBox) convertView
						.findViewById(R.id.cbox_list_news_examine);
				holder.txtNewsExamineTitle = (TextView) convertView
						.findViewById(R.id.txt_list_news_examine_title);
				holder.txtNewsExamineTime = (TextView) convertView
						.findViewById(R.id.txt_list_news_examine_time);
				holder.btnNewsExamine = (Button) convertView
						.findViewById(R.id.btn_list_news_examine);
				holder.txtListNewsExamineStatus = (TextView) convertView
						.findViewById(R.id.txt_list_news_examine_status);
				holder.txtDeleteExamine = (TextView) convertView
						.findViewById(R.id.txt_delete_examine);
				convertView.setTag(holder);
			}

			// CheckBox默认不使用
			if (showCheckBox) {
				// Items in state 1 keep their checkbox space but hide the box, so it cannot be
				// ticked.
				if (mData.get(position).getState() == 1) {
					holder.cboxListNewsExamine.setVisibility(View.INVISIBLE);
				} else {
					holder.cboxListNewsExamine.setVisibility(View.VISIBLE);
				}
				// The checked state is read from the bean on every bind, so a recycled checkbox
				// does not carry over another row's tick.
				holder.cboxListNewsExamine.setChecked(mData.get(position).isChecked());
			} else {
				holder.cboxListNewsExamine.setVisibility(View.GONE);
			}

			// 标题
			holder.txtNewsExamineTitle.setText(StringUtils.isEmpty(mData.get(
					position).getName()) ? "" : mData.get(position).getName());
			// 时间
			holder.txtNewsExamineTime.setText(TimeUtils
					.convertDataForTimeMillis(mData.get(position).getAddtime()));
			
			// 状态
			holder.btnNewsExamine.setVisibility(View.GONE);
			holder.txtListNewsExamineStatus.setVisibility(View.VISIBLE);
			// Status text is looked up by state minus one: state 1 shows entry 0 and state 2 shows
			// entry 1. State 2 is drawn in gray_6, and every other state in gray_4.
			holder.txtListNewsExamineStatus
					.setText(strExamineStatusArray[mData.get(position)
							.getState() - 1]);
			if (mData.get(position).getState() == 2) {
				holder.txtListNewsExamineStatus
						.setTextColor(mContext.getResources().getColor(
								R.color.gray_6));
			} else {
				holder.txtListNewsExamineStatus
						.setTextColor(mContext.getResources().getColor(
								R.color.gray_4));
			}
			
			// 删除
			holder.txtDeleteExamine.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is replaced on every bind, so the captured position matches the
					// row now shown. With no changer set, the tap does nothing.
					if(mListItemStatuChanger != null){
						mListItemStatuChanger.deleteItem(position);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds an item row's child views in its tag.
	 */
	class Holder {
		public CheckBox cboxListNewsExamine;
		public TextView txtNewsExamineTitle;
		public TextView txtNewsExamineTime;
		public Button btnNewsExamine;// 点击操作的按钮，目前没用到
		public TextView txtListNewsExamineStatus;// 状态
		public TextView txtDeleteExamine;// 删除
	}
}
