/*
 * Binds a two-level expandable list: each group is a ConfirmDataBean shown as its class name and
 * head count, and each child is one ConfirmPersonsBean from that group's getPeoples list, shown
 * with avatar, names, phone and read status. Every count, group and child lookup indexes straight
 * into the list given to the constructor, which is kept by reference rather than copied. Both row
 * kinds follow the view-holder pattern: views are found once at inflation, cached in the view tag,
 * then rebound on every call. Children are not selectable; the only interaction is the phone icon,
 * which places a call.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.ConfirmDataBean;
import com.peldenix.parents.bean.ConfirmPersonsBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.view.CircleImageView;

import java.util.List;

public class ConfirmTaskAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Used to inflate rows, to read color resources and to start the call activity.
	 */
	private Context mContext;
	private List<ConfirmDataBean> mConfirmData;

	public ConfirmTaskAdapter(Context context,List<ConfirmDataBean> confirmData) {
		this.mContext = context;
		this.mConfirmData = confirmData;
	}

	@Override
	public int getGroupCount() {
		return this.mConfirmData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes getPeoples() is non-null for every group; the same list drives the child count,
		// getChild and binding.
		return mConfirmData.get(groupPosition).getPeoples().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mConfirmData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mConfirmData.get(groupPosition).getPeoples().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and child ids restart at 0 in each group, so they are not
		// unique across groups; hasStableIds returning false keeps the list from relying on them.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_about_taskchoosesend_groupitem, null);
			groupHolder = new GroupHolder();
			groupHolder.taskchoosegroup_checkbox = (CheckBox) convertView.findViewById(R.id.taskchoosegroup_checkbox);
			groupHolder.taskchoosegroup_name = (TextView) convertView.findViewById(R.id.taskchoosegroup_name);
			groupHolder.taskchoosegroup_count = (TextView) convertView.findViewById(R.id.taskchoosegroup_count);
			groupHolder.taskchoosegroup_more = (ImageView) convertView.findViewById(R.id.taskchoosegroup_more);
			groupHolder.imgChooseGroupLine=(ImageView) convertView.findViewById(R.id.imgChooseGroupLine);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// Hidden on every bind, because groups here only show a summary and are never checked.
		groupHolder.taskchoosegroup_checkbox.setVisibility(View.GONE);
		if (isExpanded) {
			groupHolder.taskchoosegroup_more
					.setImageResource(R.drawable.taskchoose_send_up);
			groupHolder.imgChooseGroupLine.setVisibility(View.GONE);
		} else {
			groupHolder.taskchoosegroup_more
					.setImageResource(R.drawable.taskchoose_send_down);
			// The divider is visible only when collapsed and is hidden when expanded.
			groupHolder.imgChooseGroupLine.setVisibility(View.VISIBLE);
		}
		// A group with 3 people shows "( 3人 )", where 人 means people.
		groupHolder.taskchoosegroup_count.setText("( " + mConfirmData.get(groupPosition).getPeoples().size() + "人 )");
		groupHolder.taskchoosegroup_name.setText(mConfirmData.get(groupPosition).getClassName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		UserHolder userHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_class_user, null, false);
			userHolder = new UserHolder();
			// 头像
			userHolder.cimgClassUser = (CircleImageView) convertView.findViewById(R.id.cimgClassUser);
			// 姓名
			userHolder.txtClassUserName = (TextView) convertView.findViewById(R.id.txtClassUserName);
			// 昵称
			userHolder.txtClassUserNickname = (TextView) convertView.findViewById(R.id.txtClassUserNickname);
			// 电话号码
			userHolder.txtClassUserPhone = (TextView) convertView.findViewById(R.id.txtClassUserPhone);
			// 美化备注
			userHolder.imgClassUserEditor = (ImageView) convertView.findViewById(R.id.imgClassUserEditor);
			// check
			userHolder.cboxClassUser = (CheckBox) convertView.findViewById(R.id.cboxClassUser);
			// 打开电话
			userHolder.imgClassUserPhone = (ImageView) convertView.findViewById(R.id.imgClassUserPhone);
			
			userHolder.txtConfirmTaskStatus=(TextView) convertView.findViewById(R.id.txtConfirmTaskStatus);
			// Made visible only at inflation; recycled child views keep that visibility because
			// nothing else here hides it.
			userHolder.txtConfirmTaskStatus.setVisibility(View.VISIBLE);
			
			convertView.setTag(userHolder);
		} else {
			userHolder = (UserHolder) convertView.getTag();
		}
		// The cast assumes getPeoples holds ConfirmPersonsBean elements.
		final ConfirmPersonsBean user=(ConfirmPersonsBean) mConfirmData.get(groupPosition).getPeoples().get(childPosition);
		// 加载头像
		ImageLoaderUtil.displayImage(user.getHeadUrl(), userHolder.cimgClassUser);
		userHolder.txtClassUserName.setText(user.getBackname());
		userHolder.txtClassUserPhone.setText(user.getTel());
		// 美化备注
		userHolder.imgClassUserEditor.setVisibility(View.GONE);
		userHolder.txtClassUserNickname.setText(user.getNickName());
		// A new listener is set on each bind and replaces the one left on a recycled view, so a
		// click always uses this row's positions.
		userHolder.imgClassUserPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is re-read from the list at click time using the captured positions,
				// not taken from user, so it reflects the list's current contents at that
				// position. For example, tel 13800000000 becomes the URI "tel:13800000000".
				String strTel=((ConfirmPersonsBean) mConfirmData.get(groupPosition).getPeoples().get(childPosition)).getTel();
				// ACTION_CALL dials immediately rather than opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + strTel);
				intent.setData(data);
				mContext.startActivity(intent);
			}
		});
		// A readstatus of 0 shows "未读" (unread). Any other value shows "已读" (read).
		userHolder.txtConfirmTaskStatus.setText(user.getReadstatus()==0?"未读":"已读");
		// Unread rows use gray_5 and read rows use gray_4, so the color always matches the text
		// chosen above.
		userHolder.txtConfirmTaskStatus.setTextColor(mContext.getResources().getColor(user.getReadstatus()==0?R.color.gray_5:R.color.gray_4));
		return convertView;
	}
	
	/**
	 * Caches the group row's views in the row's tag so findViewById runs once per inflated view.
	 */
	class GroupHolder {
		private CheckBox taskchoosegroup_checkbox;
		private TextView taskchoosegroup_name;
		private TextView taskchoosegroup_count;
		private ImageView taskchoosegroup_more;
		private ImageView imgChooseGroupLine;
	}

	class UserHolder {
		// 头像
		private CircleImageView cimgClassUser;
		// 姓名
		private TextView txtClassUserName;
		// 昵称
		private TextView txtClassUserNickname;
		// 电话号码
		private TextView txtClassUserPhone;
		// 美化备注
		private ImageView imgClassUserEditor;
		// check
		private CheckBox cboxClassUser;
		// 打开电话
		private ImageView imgClassUserPhone;
		//阅读状态
		private TextView txtConfirmTaskStatus;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With false, child taps raise no child-click event, but the phone icon still works
		// through its own listener.
		return false;
	}
}
