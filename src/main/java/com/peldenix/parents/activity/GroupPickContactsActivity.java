/*
 * Lets the user tick teachers of a school and returns them as chat group members. With no
 * "groupId" extra the screen creates a new group: it fetches the user's schools, selects the first
 * and loads its teachers, and a popup list lets the user switch school. With a "groupId" it loads
 * that chat group, keeps its member names and requests teachers for the school id held in the
 * group's description. Teachers show in an expandable list whose adapter keeps each check on the
 * UserInfo beans. Confirming returns the newly checked names, plus the school id when creating, as
 * the activity result.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.SchoolListViewAdapter;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.bean.UserInfo;
import com.peldenix.parents.bean.UserSchoolResponseBean;
import com.peldenix.parents.contacts.SchoolTeacherGroupBean;
import com.peldenix.parents.contacts.SchoolTeacherResponseBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择学校中的老师，建立新的群聊或为已有群聊添加成员
 */
public class GroupPickContactsActivity extends STUBaseActivity {
	
	private PickContactAdapter contactAdapter;
	private ExpandableListView contactsListView;
	/** 已经在群里的成员 */
	private List<String> exitingMembers;
	/**
	 * Set only when adding members to an existing group; null while creating a new one.
	 */
	private EMGroup group;
	private TextView enterTV;
	/**
	 * Teacher groups from the latest teacher response, each holding its teachers as rows.
	 */
	private ArrayList<SchoolTeacherGroupBean> teacherGroupBeans;
	/**
	 * School whose teachers are shown; while the popup is open it is left out of datas so the list
	 * offers only other schools.
	 */
	private SchoolBean currentSchool;
	/**
	 * Schools offered in the popup list; replaced by the server list once the school request
	 * succeeds.
	 */
	private ArrayList<SchoolBean> datas;
	/**
	 * True when no "groupId" extra was passed; setListener and getData read it to choose between
	 * the create and add-members paths.
	 */
	protected boolean isCreatingNewGroup;
	private RelativeLayout mySchoolRL;
	private TextView schoolNameTV;

	private PopupWindow mPopupWindow;

	private ListView schoolListView;

	private SchoolListViewAdapter adapter;

	/**
	 * Popup list header showing the current school; tapping it closes the popup.
	 */
	private View headerView;

	private TextView headerTitle;

	@Override
	protected void init() {
		setContentView(R.layout.activity_group_pick_contacts);
		enterTV = (TextView)finder.find(R.id.enterTV);
		mySchoolRL = (RelativeLayout)finder.find(R.id.mySchoolRL);
		schoolNameTV = (TextView)finder.find(R.id.schoolNameTV);
		contactsListView = (ExpandableListView) finder.find(R.id.list);
		// A missing extra means a new group is being created.
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null) {// 创建群聊
			isCreatingNewGroup = true;
		} else {// 增加群成员
			group = EMGroupManager.getInstance().getGroup(groupId);
			// Member names are in the same "id_2" form that the adapter builds from teacher ids,
			// so contains() can match them.
			exitingMembers = group.getMembers();
		}

		// 获取已有成员
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		//初始化数据
		datas = new ArrayList<SchoolBean>();
		//初始化popwindow以及listview
		View popView = View.inflate(mContext, R.layout.fragment_contacts_popup, null);
		// -1 and -2 are the layout constants MATCH_PARENT and WRAP_CONTENT.
		mPopupWindow = new PopupWindow(popView, -1, -2);//宽度占满全屏，高度自适应
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
				// The school click handler removes the current school from datas before showing
				// the popup, so it is put back here when the popup closes by any route.
				if (currentSchool != null && !datas.contains(currentSchool)) {
					datas.add(currentSchool);
					adapter.notifyDataSetChanged();
				}
			}
		});
		schoolListView = (ListView) popView.findViewById(R.id.schoolLV);
		adapter = new SchoolListViewAdapter(mContext);
	}
	
	@Override
	protected void setListener() {
		if(isCreatingNewGroup){
			mySchoolRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					//点击展开学校选择列表
					if(datas==null||datas.size()==0||datas.size()==1){//当没有数据或者只有一条数据时，点击无效。
						return;
					}
					showAsDropDown(mySchoolRL);
					// Removing the current school keeps it out of the popup list; the dismiss
					// listener re-adds it.
					for (int i=0;i<datas.size();i++) {
						if(currentSchool.getId()==datas.get(i).getId()){
							datas.remove(i);//删除掉当前选择学校
						}
					}
				}
			});
		}
		
		enterTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加选中的成员并返回
				if (isCreatingNewGroup && currentSchool == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("newmembers", getToBeAddMembers().toArray(new String[0]));
				if(isCreatingNewGroup){
					// Passes the school id so the caller can store it as the new group's
					// description, which is the value getData reads back when adding members.
					intent.putExtra("desc", currentSchool.getId());
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	protected void getData() {
		if(isCreatingNewGroup){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("appuserId", AccountUtils.getId(mContext));
			// Both paths share the same error toast; an empty or null school list leaves the
			// screen unchanged.
			params.put("orgType", "2");
			FastJsonRequest<UserSchoolResponseBean> request = new FastJsonRequest<UserSchoolResponseBean>(
					Request.Method.POST,
					"https://api.school-app.example/app-server/mailList/findUserSchool",
					UserSchoolResponseBean.class,
					params,
					new Response.Listener<UserSchoolResponseBean>() {

						@Override
						public void onResponse(UserSchoolResponseBean response) {
							if (response != null && response.getData() != null && response.getData().size() != 0) {
								//请求成功且有数据
								datas = response.getData();
								//默认选择第一个学校
								currentSchool = datas.get(0);
								getTeacherBySchoolId(currentSchool.getId());
								schoolNameTV.setText(currentSchool.getShcoolName());
								//设置popwindow中学校列表的header
								headerView = View.inflate(mContext, R.layout.fragment_contacts_popup_header_item, null);
								headerTitle = (TextView) headerView
										.findViewById(R.id.txt_bar_title);
								headerTitle.setText(currentSchool.getShcoolName());
								headerView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										//点击收起学校选择列表
										if(mPopupWindow.isShowing()){
											mPopupWindow.dismiss();
										}
									}
								});
								// The header takes list position 0, which is why item clicks
								// subtract one.
								schoolListView.addHeaderView(headerView);
								adapter.setDatas(datas);
								schoolListView.setAdapter(adapter);
								schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										//原来选择的学校放回datas，记录新选择的学校
										datas.add(currentSchool);
										adapter.notifyDataSetChanged();
										currentSchool = datas.get(position-1);
										schoolNameTV.setText(currentSchool.getShcoolName());
										headerTitle.setText(currentSchool.getShcoolName());
										if(mPopupWindow.isShowing()){
											mPopupWindow.dismiss();
										}
										// Each school change builds a new adapter from the new
										// response, so checks made for the previous school are not
										// kept.
										getTeacherBySchoolId(currentSchool.getId());
									}
								});
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.ImageToast(mContext,R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
						}
					});

			queue.add(request);
		}else{
			// In add-members mode the group's description is used as the school id.
			getTeacherBySchoolId(group.getDescription());
		}
	}

	/**
	 * Returns an empty list until contactAdapter has been created by a successful teacher request.
	 */
	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		if (contactAdapter == null) {
			return members;
		}
		int length = contactAdapter.datas.size();
		for(int i = 0; i < length; i++) {
			int lengthJ = contactAdapter.datas.get(i).getRows().size() ;
			for(int j = 0; j < lengthJ; j++) {
				// The name for a teacher id of 15 would be "15_2"; checked teachers already in the
				// group are skipped, so only new members are returned.
				String username = contactAdapter.getChild(i, j).getId()+"_"+"2";
				if (contactAdapter.getChild(i, j).isChecked() && !exitingMembers.contains(username)) {
					members.add(username);
				}
			}
		}
		return members;
	}

	public void back(View view) {
		finish();
	}
	
	/**
	 * Two-level adapter: groups are SchoolTeacherGroupBean items and children are their UserInfo
	 * rows, whose checked flag is the only selection state.
	 */
	private class PickContactAdapter extends BaseExpandableListAdapter {

		public ArrayList<SchoolTeacherGroupBean> datas;

		/**
		 * Marks every teacher already in the group as checked on the shared beans, so group
		 * checkboxes and getToBeAddMembers see them as selected from the start.
		 */
		public PickContactAdapter(ArrayList<SchoolTeacherGroupBean> list) {
			datas = list;
			for(int i=0;i<datas.size();i++){
				for (int j = 0; j < datas.get(i).getRows().size(); j++) {
					String userName = datas.get(i).getRows().get(j).getId()+"_"+"2";
					if (exitingMembers != null && exitingMembers.contains(userName)) {
						datas.get(i).getRows().get(j).setChecked(true);
					}
				}
			}
		}

		@Override
		public int getGroupCount() {
			return datas.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return datas.get(groupPosition).getRows().size();
		}

		@Override
		public SchoolTeacherGroupBean getGroup(int groupPosition) {
			return datas.get(groupPosition);
		}

		@Override
		public UserInfo getChild(int groupPosition, int childPosition) {
			return datas.get(groupPosition).getRows().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are only positions, so they follow the item at a position rather than the item
			// itself.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
				ViewGroup parent) {

			// Holders cache child views so recycled rows skip findViewById.
			GroupHolder groupHolder = null;
			
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = View.inflate(mContext, R.layout.activity_pick_contacts_group_item, null);
				groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				groupHolder.groupTitleTV = (TextView)convertView.findViewById(R.id.groupTitleTV);
				groupHolder.groupExpandStateIV = (ImageView)convertView.findViewById(R.id.groupExpandStateIV);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			
			final SchoolTeacherGroupBean groupBean = getGroup(groupPosition);
			
			groupHolder.groupTitleTV.setText(groupBean.getGroupName());
			if(isExpanded){
				groupHolder.groupExpandStateIV.setImageResource(R.drawable.icon_list_expanded);
			}else{
				groupHolder.groupExpandStateIV.setImageResource(R.drawable.icon_list_expand);
			}
			
			boolean isAllChecked=false;
			
			/**
			 * 分组checkbox的可用状态
			 * 该组成员全部已在群中时，分组checkbox不可选
			 */
			for(int i=0;i<groupBean.getRows().size();i++){
				if(exitingMembers!=null&&exitingMembers.contains(groupBean.getRows().get(i).getId()+"_"+"2")){
					isAllChecked = true;
				}else{
					isAllChecked = false;
					break;
				}
			}
			if(isAllChecked){//所有的人都已在群中
				groupHolder.checkBox.setEnabled(false);
			}else{
				groupHolder.checkBox.setEnabled(true);
			}
			
			/**
			 * 分组checkbox的选中状态
			 * 所有子条目都被选中时分组checkbox选中
			 */
			for(int i=0;i<groupBean.getRows().size();i++){
				if(groupBean.getRows().get(i).isChecked()){
					isAllChecked = true;
				}else{
					isAllChecked = false;
					break;
				}
			}
			// The listener is removed before setting the state so a recycled view's old listener
			// does not fire and change the checks of another group.
			groupHolder.checkBox.setOnCheckedChangeListener(null);
			if(isAllChecked){
				groupHolder.checkBox.setChecked(true);
			}else{
				groupHolder.checkBox.setChecked(false);
			}
			
			//分组checkBox 选中与否监听器
			groupHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){//当组checkbox选中时，所有子条目全部都被选中
						for(int i=0;i<getChildrenCount(groupPosition);i++){
							getChild(groupPosition, i).setChecked(isChecked);
						}
					}else{//当组checkbox取消时，判断所有子条目是否都被选中，若都被选中则(当前状态为全选现在取消全选)
						boolean hasChecked=false;
						for(int i=0;i<getChildrenCount(groupPosition);i++){
							if(!getChild(groupPosition, i).isChecked()){
								hasChecked = true;
								break;
							}
						}
						if(!hasChecked){//此时全部都被选中，没有一个取消，将组内子条目全部设为未选中状态
							for(int i=0;i<getChildrenCount(groupPosition);i++){
								getChild(groupPosition, i).setChecked(isChecked);
							}
						}
					}
					// Redraws the list so the child boxes and the group box show the new bean
					// states.
					contactAdapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}

		class GroupHolder {
			CheckBox checkBox;
			TextView groupTitleTV;
			ImageView groupExpandStateIV;
		}
		
		class ChildHolder {
			LinearLayout itemLL;
			CheckBox checkBox;
			ImageView avatarView;
			TextView nameView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			ChildHolder childHolder = null;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = View.inflate(mContext, R.layout.activity_pick_contacts_child_item, null);
				childHolder.itemLL = (LinearLayout) convertView.findViewById(R.id.itemLL);
				childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				childHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
				childHolder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}

			final UserInfo childBean = getChild(groupPosition, childPosition);
			final String userName = childBean.getId()+"_"+"2";
			// Teachers without a head URL get the default icon.
			if(StringUtils.isEmpty(childBean.getHeadUrl())){
				childHolder.avatarView.setImageResource(R.drawable.user_default_icon);
			}else{
				ImageLoaderUtil.displayImage(childBean.getHeadUrl(), childHolder.avatarView);
			}
			childHolder.nameView.setText(childBean.getName());
			final ChildHolder holder = childHolder;
			//点击条目，子条目checkbox点击事件响应
			childHolder.itemLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggling the box fires its change listener below, so tapping the row has the
					// same effect as tapping the box.
					holder.checkBox.toggle();
				}
			});
			
			/**
			 * 条目checkbox的点击状态
			 * 1：子条目被选中的状况，包含两种状态，在已加入群组的中，和未加入群组的中
			 * 2：未加入群组的默认状况是可点击的，加入群组了的标识为不可点击
			 */
			childHolder.checkBox.setOnCheckedChangeListener(null);
			if (exitingMembers != null && exitingMembers.contains(userName)) {
				childHolder.itemLL.setBackgroundColor(getResources().getColor(R.color.item_click));
				childHolder.checkBox.setEnabled(false);
				// Existing members stay checked in the bean whatever the user did, and
				// getToBeAddMembers still leaves them out.
				childBean.setChecked(true);
			} else {
				childHolder.checkBox.setEnabled(true);
				childHolder.checkBox.setChecked(childBean.isChecked());
				if (childBean.isChecked()) {
					childHolder.itemLL.setBackgroundColor(getResources().getColor(R.color.item_click));
				} else {
					childHolder.itemLL.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
			
			/**
			 * 条目checkbox选中与否监听函数
			 * 已在群中的成员保持选中，其余根据选中状态更新数据和背景
			 */
			childHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Existing members are forced back to checked; a disabled box is normally not
					// toggled, but the row's click listener still calls toggle().
					if (exitingMembers.contains(userName)) {
						holder.checkBox.setChecked(true);
						holder.itemLL.setBackgroundColor(getResources().getColor(R.color.item_click));
					} else {
						// The bean is the source of truth; setting the box to the value it already
						// has does not fire this listener again.
						childBean.setChecked(isChecked);
						if (isChecked) {
							holder.checkBox.setChecked(true);
							holder.itemLL.setBackgroundColor(getResources().getColor(R.color.item_click));
						} else {
							holder.checkBox.setChecked(false);
							holder.itemLL.setBackgroundColor(getResources().getColor(R.color.white));
						}
					}
					// Refreshes the group header so its checkbox follows whether all children are
					// now checked.
					contactAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not list-selectable; taps are handled by the row's own click
			// listener.
			return false;
		}
	}
	
	/**
	 * Requests the teacher groups of one school for the logged-in teacher and shows them in a new
	 * adapter.
	 */
	private void getTeacherBySchoolId(String scoolId) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("schoolid", scoolId);
		params.put("teacherappuserid", AccountUtils.getId(mContext));
		
		FastJsonRequest<SchoolTeacherResponseBean> request = new FastJsonRequest<SchoolTeacherResponseBean>(
				Request.Method.POST,
				"https://api.school-app.example/app-server/mailList/findTSchoolGroupAllTeacher",
				SchoolTeacherResponseBean.class,
				params,
				new Response.Listener<SchoolTeacherResponseBean>() {

					@Override
					public void onResponse(SchoolTeacherResponseBean response) {
						if (response != null && response.getData() != null && response.getData().size() != 0) {
							//请求成功且有数据
							schoolNameTV.setText(response.getSchoolName());
							teacherGroupBeans = response.getData();
							if (teacherGroupBeans == null || teacherGroupBeans.size() == 0)
								return;
							contactAdapter = new PickContactAdapter(teacherGroupBeans);
							contactsListView.setAdapter(contactAdapter);
							if(contactAdapter.getGroupCount()>0){
								// Only the first group starts expanded.
								contactsListView.expandGroup(0);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.ImageToast(mContext,R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
					}
				});

		queue.add(request);
	}
	
	/**
	 * Despite its name the popup is placed at the top of the window; focus and outside-touch
	 * dismissal are set after showing, and update() applies them to the popup already on screen.
	 */
	public void showAsDropDown(View parent) {
			mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			// 使其聚焦
			mPopupWindow.setFocusable(true);
			// 设置允许在外点击消失
			mPopupWindow.setOutsideTouchable(true);
			// 刷新状态
			mPopupWindow.update();
			//背景变暗
			backgroundAlpha(0.5f);
	}
	
	/**
	 * Dims the whole activity window; 0.5 while the popup is open and 1.0 again when it closes.
	 */
	public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }
	
	@Override
	public void onDestroy() {
		// Dismissing an open popup before the activity is destroyed keeps its window from
		// outliving the activity.
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}
}
