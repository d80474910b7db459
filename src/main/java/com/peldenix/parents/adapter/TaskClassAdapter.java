/*
 * Splits a list of class members by their type value and presents them as a two-group expandable
 * list: members with type 1 go to group 0 and every other member goes to group 1. Two flags decide
 * what each row shows. One controls the edit icon and the other the deletion checkbox, and turning
 * the checkbox on clears every member's checked state first. Clicks on the edit and phone icons
 * return to the caller as (group, child) positions through the callback interface. The caller
 * reads checked members back with the delete getters, and changeData rebuilds both groups from a
 * new list.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.bean.AboutNewClassAdd;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskClassAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Group titles; their length fixes the group count at 2, and index 0 always pairs with
	 * mClassTeacher while index 1 pairs with mClassOther.
	 */
	private String[] groups = { "班级的老师", "班级的成员" };
	private List<AboutNewClassAdd> mClassTeacher;
	private List<AboutNewClassAdd> mClassOther;
	
	private boolean mShowCheckBox = false;
	private boolean mShowEditView = true; //默认显示
	
	/**
	 * Receives edit and phone icon clicks; it is called without a null check, so a callback must
	 * be supplied whenever either icon can be tapped.
	 */
	private OnClickEditTaskClassUserName mOnClickEditTaskClassUserName ;						
	public TaskClassAdapter(Context context, List<AboutNewClassAdd> classUser,
			OnClickEditTaskClassUserName onClickEditTaskClassUserName) {
		mContext = context;
		mOnClickEditTaskClassUserName = onClickEditTaskClassUserName;
		mClassTeacher = new ArrayList<AboutNewClassAdd>();
		mClassOther = new ArrayList<AboutNewClassAdd>();
		// A null list leaves both groups empty. For example, types [1, 2, 1] give two teachers and
		// one other member, and any value other than 1, including 0, lands in the other group.
		if (classUser != null) {
			for (int i = 0; i < classUser.size(); i++) {
				if(classUser.get(i).getType() == 1){
					mClassTeacher.add(classUser.get(i));
				}else{
					mClassOther.add(classUser.get(i));
				}
			}
		}
	}

	public void setShowEditView(boolean showEditView){
		mShowEditView = showEditView;
	}
	/**
	 * Enabling resets every checked flag so a new deletion pass starts with nothing selected;
	 * disabling keeps the flags as they are and only hides the boxes.
	 */
	public void setShowCheckBox(boolean showCheckBox){
		mShowCheckBox = showCheckBox;
		if(mShowCheckBox){
			for(int i = 0 ; i < mClassTeacher.size() ; i++){
				mClassTeacher.get(i).setChecked(false);
			}
			for(int i = 0 ; i < mClassOther.size() ; i++){
				mClassOther.get(i).setChecked(false);
			}
		}
		notifyDataSetChanged();
	}
	
	public boolean getShowCheckBox(){
		return mShowCheckBox;
	}
	
	/**
	 * Both lists are cleared in place and refilled with the same type-1 split as the constructor,
	 * so positions reported by earlier callbacks no longer refer to the same members.
	 */
	public void changeData(List<AboutNewClassAdd> classUser){
		mClassTeacher.clear();
		mClassOther.clear();
		if (classUser != null) {
			for (int i = 0; i < classUser.size(); i++) {
				if(classUser.get(i).getType() == 1){
					mClassTeacher.add(classUser.get(i));
				}else{
					mClassOther.add(classUser.get(i));
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Scans from the end, so the result is in reverse display order: checked teachers at positions
	 * 0 and 2 come back as [2, 0]. The list is empty when nothing is checked, and the adapter's
	 * own list is not changed.
	 */
	public List<AboutNewClassAdd> getDeleteTeacher(){
		List<AboutNewClassAdd> deleteItem = new ArrayList<AboutNewClassAdd>();
		for(int i = mClassTeacher.size()-1 ; i>= 0 ; i--){
			if(mClassTeacher.get(i).isChecked()){
				deleteItem.add(mClassTeacher.get(i));
			}
		}
		return deleteItem;
	}
	
	public List<AboutNewClassAdd> getDeleteOther(){
		List<AboutNewClassAdd> deleteItem = new ArrayList<AboutNewClassAdd>();
		for(int i = mClassOther.size()-1 ; i >= 0 ; i--){
			if(mClassOther.get(i).isChecked()){
				deleteItem.add(mClassOther.get(i));
			}
		}
		return deleteItem;
	}
	
	/**
	 * Returns true at the first checked member in either group and false when nothing is checked,
	 * including when both groups are empty.
	 */
	public boolean getIsChecked(){
		for(int i = 0 ; i < mClassTeacher.size() ; i++){
			if(mClassTeacher.get(i).isChecked()){
				return true;
			}
		}
		for(int i = 0 ; i < mClassOther.size() ; i++){
			if(mClassOther.get(i).isChecked()){
				return true;
			}
		}
		return false;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any group position other than 0 maps to the non-teacher list.
		return groupPosition == 0 ? mClassTeacher.size() : mClassOther.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupPosition == 0 ? mClassTeacher.get(childPosition)
				: mClassOther.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are bare positions that repeat across both groups, which matches hasStableIds
		// returning false.
		return  childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TitleHolder titleHolder = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the view's tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_task_class_title, null, false);
			titleHolder = new TitleHolder();
			titleHolder.txtGroupName = (TextView) convertView
					.findViewById(R.id.txtGroupName);
			convertView.setTag(titleHolder);
		} else {
			titleHolder = (TitleHolder) convertView.getTag();
		}
		titleHolder.txtGroupName.setText(groups[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		UserHolder userHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_task_class_user, null, false);
			userHolder = new UserHolder();
			userHolder.cimgClassUser = (CircleImageView) convertView
					.findViewById(R.id.cimgClassUser);
			userHolder.txtClassUserName = (TextView) convertView
					.findViewById(R.id.txtClassUserName);
			userHolder.txtClassUserNickname = (TextView) convertView
					.findViewById(R.id.txtClassUserNickname);
			userHolder.txtClassUserPhone = (TextView) convertView
					.findViewById(R.id.txtClassUserPhone);
			userHolder.imgClassUserEditor = (ImageView) convertView
					.findViewById(R.id.imgClassUserEditor);
			userHolder.cboxClassUser = (CheckBox) convertView
					.findViewById(R.id.cboxClassUser);
			userHolder.imgClassUserPhone = (ImageView) convertView
					.findViewById(R.id.imgClassUserPhone);
			convertView.setTag(userHolder);
		} else {
			userHolder = (UserHolder) convertView.getTag();
		}

		// Each field is read from the teacher list for group 0 and from the other list for any
		// other group.
		ImageLoaderUtil.displayImage(
				groupPosition == 0 ? mClassTeacher.get(childPosition)
						.getHeadUrl() : mClassOther.get(childPosition)
						.getHeadUrl(), userHolder.cimgClassUser);
		// txtClassUserNickname shows getName() and txtClassUserName shows getNickName().
		userHolder.txtClassUserNickname
				.setText(groupPosition == 0 ? mClassTeacher.get(childPosition)
						.getName() : mClassOther.get(childPosition).getName());
		userHolder.txtClassUserName
				.setText(groupPosition == 0 ? mClassTeacher.get(childPosition)
						.getNickName() : mClassOther.get(childPosition)
						.getNickName());
		userHolder.txtClassUserPhone
				.setText(groupPosition == 0 ? mClassTeacher.get(childPosition)
						.getTel() : mClassOther.get(childPosition).getTel());
		// The edit listener is attached only when the icon is shown; a hidden icon is GONE, so it
		// takes no taps even if a recycled view keeps an older listener.
		if(mShowEditView){
			userHolder.imgClassUserEditor.setVisibility(View.VISIBLE);
			userHolder.imgClassUserEditor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mOnClickEditTaskClassUserName.clickPos(groupPosition, childPosition);
				}
			});
		}else{
			userHolder.imgClassUserEditor.setVisibility(View.GONE);
		}
		
		// 电话：自己不显示拨号按钮
		int appuserId;
		if (groupPosition == 0) {
			appuserId = mClassTeacher.get(childPosition).getAppuserid();
		} else {
			appuserId = mClassOther.get(childPosition).getAppuserid();
		}
		// The member id is turned into a String and compared with the signed-in user's id, so the
		// phone icon is hidden on the user's own row in either group.
		if (String.valueOf(appuserId).equals(
				MyApplication.getInstance().getUserInfo().getId())) {
			userHolder.imgClassUserPhone.setVisibility(View.GONE);
		} else {
			userHolder.imgClassUserPhone.setVisibility(View.VISIBLE);
			
		}
		// Rebound on every bind, so the captured positions always match the row now displayed,
		// even after recycling.
		userHolder.imgClassUserPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnClickEditTaskClassUserName.clickPhone(groupPosition, childPosition);
			}
		});
		// 删除复选框
		if(mShowCheckBox){
			// 老师分组中的自己不可勾选
			if((groupPosition == 0 && String.valueOf(mClassTeacher.get(childPosition).getAppuserid()).equals(
					MyApplication.getInstance().getUserInfo().getId()))){
				// INVISIBLE keeps the checkbox's space, so rows stay aligned; the user's own row
				// in the other-members group still gets a visible box.
				userHolder.cboxClassUser.setVisibility(View.INVISIBLE);
			}else{
				userHolder.cboxClassUser.setVisibility(View.VISIBLE);
			}
		}else{
			userHolder.cboxClassUser.setVisibility(View.GONE);
			
		}
		
		// Set on every bind so a recycled row shows the current member's flag rather than the
		// previous row's.
		userHolder.cboxClassUser
				.setChecked(groupPosition == 0 ? mClassTeacher.get(
						childPosition).isChecked() : mClassOther.get(
						childPosition).isChecked());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class UserHolder {
		private CircleImageView cimgClassUser;
		private TextView txtClassUserName;
		private TextView txtClassUserNickname;
		private TextView txtClassUserPhone;
		private ImageView imgClassUserPhone;
		private ImageView imgClassUserEditor;
		private CheckBox cboxClassUser;
	}

	class TitleHolder {
		private TextView txtGroupName;
	}

	/**
	 * Both callbacks receive the group and child positions; group 0 indexes the teacher list.
	 */
	public interface OnClickEditTaskClassUserName{
		void clickPos(int groupPosition ,int childPosition);
		void clickPhone(int groupPosition , int childPosition);
	}
}
