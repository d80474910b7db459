/*
 * Builds a two-level selectable recipient list for an Android ExpandableListView. Each group row
 * is a group bean with a checkbox and a checked count. Its children are one header row per user
 * type, each followed by that type's user rows. The constructor sorts each group's users, and
 * getChildrenCount, getChildType and getChildView share the same arithmetic to turn a child
 * position into either a header or a user index. All three kinds of checkbox write their state
 * into the beans in listData and call notifyDataSetChanged, so every row redraws from the beans
 * rather than from the widgets.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.TaskSendGroupMiUserBean;
import com.peldenix.parents.bean.TaskSendGroupUserBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.view.CircleImageView;

import java.util.Collections;
import java.util.List;

public class TaskChooseSendAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<TaskSendGroupMiUserBean> listData;
	/**
	 * Mode value passed in by the caller; only the value 10 is tested, and in all three checkbox
	 * listeners it makes any new selection clear every other group first.
	 */
	int TaskPublishWorks;

	public TaskChooseSendAdapter(Context context, List<TaskSendGroupMiUserBean> mListBean,// 把传过来的数据赋值给本地变量
			int TaskPublishWorks) {
		// Keeps the given list itself and sorts each non-null user list in place with the beans'
		// own ordering, so the caller's lists are reordered; a null list is stored unchanged.
		this.mContext = context;
		this.listData = mListBean;
		this.TaskPublishWorks = TaskPublishWorks;
		if (mListBean != null) {
			for (int i = 0; i < mListBean.size(); i++) {
				if (mListBean.get(i).getGroupuser() != null) {
					Collections.sort(mListBean.get(i).getGroupuser());// 先排序
				}
			}
		}
	}

	public void changeData(List<TaskSendGroupMiUserBean> newListBean) {
		// Replaces the data and redraws without sorting, so each user list must already be in the
		// order the row mapping below expects: users of one type together, type 1 first.
		this.listData =newListBean;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return listData.size();
	}

	/**
	 * View type ids returned by getChildType; they must lie in 0..getChildTypeCount()-1, and
	 * getChildTypeCount returns 2.
	 */
	private final int TypeChild = 0;// 类型标识
	private final int ItemChild = 1;// 数据标识

	@Override
	public int getChildrenCount(int groupPosition) {
		// One header row is added per user type; comparing only the first and last user's type
		// tells a sorted list with one type from one with two. Example: 2 teachers and 3 members
		// give 5 + 2 = 7 rows; 4 members alone give 5 + 1 = 6. A null or empty list gives 0 rows,
		// so no header is shown.
		if (listData.get(groupPosition).getGroupuser() != null && listData.get(groupPosition).getGroupuser().size() != 0) {
			if (listData.get(groupPosition).getGroupuser().get(0).getType() == listData.get(groupPosition).getGroupuser().get(listData.get(groupPosition).getGroupuser().size() - 1).getType()) {
				return listData.get(groupPosition).getGroupuser().size() + 1;
			} else {
				return listData.get(groupPosition).getGroupuser().size() + 2;
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listData.get(groupPosition).getGroupuser().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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

	// 方法获取条目索引，根据 索引判断出当前条目是组条目还是子条目，从而得到不同的类型
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Subtracting the user count from the row count recovers how many headers getChildrenCount
		// added. With two types the second header follows the teachers: if getTeacherCount() is 2,
		// rows 0 and 3 are headers. getTeacherCount must equal the number of type-1 users, or a
		// header lands on a user's row.
		int childcount = getChildrenCount(groupPosition);
		if (childcount - listData.get(groupPosition).getGroupuser().size() == 1) {//只有一种身份
			if (childPosition == 0) {
				return TypeChild;
			} else {
				return ItemChild;
			}
		} else {//两种身份
			if (childPosition == 0||childPosition==listData.get(groupPosition).getTeacherCount()+1) {// 先老师后成员，成员的类型条目在老师之后
				return TypeChild;
			} else {
				return ItemChild;
			}
		}
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupHolder gholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_about_taskchoosesend_groupitem, null);
			gholder = new GroupHolder();
			gholder.taskchoosegroup_checkbox = (CheckBox) convertView.findViewById(R.id.taskchoosegroup_checkbox);
			gholder.taskchoosegroup_name = (TextView) convertView.findViewById(R.id.taskchoosegroup_name);
			gholder.taskchoosegroup_count = (TextView) convertView.findViewById(R.id.taskchoosegroup_count);
			gholder.taskchoosegroup_more = (ImageView) convertView.findViewById(R.id.taskchoosegroup_more);
			gholder.imgChooseGroupLine = (ImageView) convertView.findViewById(R.id.imgChooseGroupLine);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupHolder) convertView.getTag();
		}
		// The listener is removed before setChecked because a recycled view still holds the
		// listener of the group it showed before, and setting the state would fire it against that
		// group's beans.
		gholder.taskchoosegroup_checkbox.setOnCheckedChangeListener(null);
		// Checked only when the checked count equals the number of users; a group with no user
		// list is compared against 0.
		gholder.taskchoosegroup_checkbox.setChecked(listData.get(groupPosition).getCheckedCount() == (listData.get(groupPosition).getGroupuser() == null ? 0 : listData.get(groupPosition).getGroupuser().size()));
		gholder.taskchoosegroup_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listData.get(groupPosition).getGroupuser()==null) {// 组内没有成员数据时不处理
					return;
				}
				listData.get(groupPosition).setChecked(arg1);
				// 遍历子数据
				if (TaskPublishWorks == 10 && arg1) {//作业发布时，班级只能选一个
					for (int i = 0; i < listData.size(); i++) {
						if (i != groupPosition) {
							listData.get(i).setChecked(false);
							if (listData.get(i).getGroupuser() != null) {
								for (int j = 0; j < listData.get(i).getGroupuser().size(); j++) {
									listData.get(i).getGroupuser().get(j).setChecked(false);
								}
							}
						}
					}
				}

				// Every user of this group takes the new state, so the group ends fully selected
				// or fully cleared; the redraw then refreshes the count text and the child
				// checkboxes from the beans.
				for (int i = 0; i < listData.get(groupPosition).getGroupuser().size(); i++) {
					listData.get(groupPosition).getGroupuser().get(i).setChecked(arg1);
				}
				notifyDataSetChanged();
			}

		});
		if (isExpanded) {
			gholder.taskchoosegroup_more.setImageResource(R.drawable.taskchoose_send_up);// 列表是展开的
			// An expanded group with children hides its divider line; an expanded empty group or a
			// collapsed group keeps it visible.
			if (listData.get(groupPosition).getGroupuser() != null && listData.get(groupPosition).getGroupuser().size() != 0) {
				gholder.imgChooseGroupLine.setVisibility(View.INVISIBLE);
			} else {
				gholder.imgChooseGroupLine.setVisibility(View.VISIBLE);
			}
		} else {
			gholder.taskchoosegroup_more.setImageResource(R.drawable.taskchoose_send_down);
			gholder.imgChooseGroupLine.setVisibility(View.VISIBLE);
		}
		gholder.taskchoosegroup_count.setText("( " + listData.get(groupPosition).getCheckedCount() + "人 )");
		gholder.taskchoosegroup_name.setText(listData.get(groupPosition).getName());

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childhoder = null;
		TypeHolder typehoder = null;
		// The type is worked out before reuse so the view's tag is cast to the matching holder;
		// this relies on the list passing back a recycled view of the same child type.
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			if (type == TypeChild) {
				typehoder = new TypeHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_about_taskchoosesend_childtype, null,false);
				typehoder.taskchoosetype_checkbox = (CheckBox) convertView.findViewById(R.id.taskchoosetype_checkbox);
				typehoder.taskchoosetype_name = (TextView) convertView.findViewById(R.id.taskchoosetype_name);
				convertView.setTag(typehoder);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_about_taskchoosesend_childitem, null);
				childhoder = new ChildHolder();
				childhoder.taskchoosechild_checkbox_singlechoose = (CheckBox) convertView.findViewById(R.id.taskchoosechild_checkbox_singlechoose);
				childhoder.taskchoosechild_nicheng = (TextView) convertView.findViewById(R.id.taskchoosechild_nicheng);
				childhoder.taskchoosechild_name = (TextView) convertView.findViewById(R.id.taskchoosechild_name);
				childhoder.taskchoosechild_tel = (TextView) convertView.findViewById(R.id.taskchoosechild_tel);
				childhoder.taskchoosechild_touxiang = (CircleImageView) convertView.findViewById(R.id.taskchoosechild_touxiang);
				convertView.setTag(childhoder);
			}
		} else {
			if (type == TypeChild) {
				typehoder = (TypeHolder) convertView.getTag();
			} else {
				childhoder = (ChildHolder) convertView.getTag();
			}
		}

		if (type == TypeChild) {
			typehoder.taskchoosetype_checkbox.setOnCheckedChangeListener(null);
			// Row 0 is the teacher header only when the first user has type 1; every other header,
			// including row 0 of a group with no type-1 users, is the member header. The checkbox
			// tag carries the type, 1 or 2, that its listener applies to.
			if (childPosition == 0&&listData.get(groupPosition).getGroupuser().get(0).getType() == 1) {
				typehoder.taskchoosetype_name.setText("班级的老师");
				typehoder.taskchoosetype_checkbox.setTag(1);// 复选框标记为老师
				boolean teacherflag = true;
				// The header shows checked unless some user of its type is unchecked; if the group
				// has no user of that type it stays checked.
				for (int i = 0; i < listData.get(groupPosition).getGroupuser().size(); i++) {
					if (listData.get(groupPosition).getGroupuser().get(i).getType() == 1) {
						if (!listData.get(groupPosition).getGroupuser().get(i).isChecked()) {// 只要有一个老师没被选中就为false
							teacherflag = false;
							break;
						}
					}
				}
				typehoder.taskchoosetype_checkbox.setChecked(teacherflag);// 老师是否全部选中的标志
			} else {
				typehoder.taskchoosetype_name.setText("班级的成员");
				typehoder.taskchoosetype_checkbox.setTag(2);// 标记为成员
				boolean studentflag = true;
				for (int i = 0; i < listData.get(groupPosition).getGroupuser().size(); i++) {
					if (listData.get(groupPosition).getGroupuser().get(i).getType() == 2) {
						if (!listData.get(groupPosition).getGroupuser().get(i).isChecked()) {
							studentflag = false;
							break;
						}
					} 
				}
				typehoder.taskchoosetype_checkbox.setChecked(studentflag);
			}
			typehoder.taskchoosetype_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					// The tag was set on this same checkbox during binding, so it always matches
					// the header's label.
					int nowType = (Integer) arg0.getTag();// 获取标记的内容
					if (TaskPublishWorks == 10 && arg1) {
						for (int i = 0; i < listData.size(); i++) {
							if (i != groupPosition) {
								listData.get(i).setChecked(false);
								if (listData.get(i).getGroupuser() != null) {
									for (int j = 0; j < listData.get(i).getGroupuser().size(); j++) {
										listData.get(i).getGroupuser().get(j).setChecked(false);
									}
								}
							}
						}
					}
					// Only users whose type equals the tag change; the group's own checked flag is
					// left as it was.
					for (int i = 0; i < listData.get(groupPosition).getGroupuser().size(); i++) {
						if (listData.get(groupPosition).getGroupuser().get(i).getType() == nowType) {
							listData.get(groupPosition).getGroupuser().get(i).setChecked(arg1);
						}
					}
					notifyDataSetChanged();
				}
			});
		} else {
			// Declared final so the checkbox listener below can capture the bean for this row.
			final TaskSendGroupUserBean curChildBean;
			TaskSendGroupUserBean aChildBean;
			// Maps the row to a user index by skipping the headers before it. With one type, row r
			// is user r-1. With two types, rows past size-1 lie after the second header, so r-2.
			// Earlier rows use r-1 if that user is type 1, else r-2. Example with 2 teachers and 3
			// members: row 2 gives user 1, row 4 finds user 3 is type 2 so gives user 2, and row 6
			// is past 4 so gives user 4.
			if (getChildrenCount(groupPosition) - listData.get(groupPosition).getGroupuser().size() == 1) {//只有一种身份
				aChildBean =listData.get(groupPosition).getGroupuser().get(childPosition - 1);
				curChildBean = aChildBean;
			} else{//两种身份
				if (childPosition > listData.get(groupPosition).getGroupuser().size() - 1) {
					aChildBean = listData.get(groupPosition).getGroupuser().get(childPosition - 2);//为数据类型类型的项目多了集合项目占位，故减二
					curChildBean = aChildBean;
				} else {
					if (listData.get(groupPosition).getGroupuser().get(childPosition - 1).getType() == 1) {
						aChildBean = listData.get(groupPosition).getGroupuser().get(childPosition - 1);
						curChildBean = aChildBean;
					} else {
						aChildBean = listData.get(groupPosition).getGroupuser().get(childPosition - 2);
						curChildBean = aChildBean;
					}
				}
			}
			childhoder.taskchoosechild_nicheng.setText(curChildBean.getNickName());
			childhoder.taskchoosechild_name.setText(curChildBean.getName());
			childhoder.taskchoosechild_tel.setText(curChildBean.getTel());
			// Same as for the group row: the recycled view's old listener is removed so setChecked
			// does not change another user's bean.
			childhoder.taskchoosechild_checkbox_singlechoose.setOnCheckedChangeListener(null);
			childhoder.taskchoosechild_checkbox_singlechoose.setChecked(curChildBean.isChecked());
			childhoder.taskchoosechild_checkbox_singlechoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					// On check, the group flag becomes true only if every user in the group is now
					// checked. On uncheck, the group flag is simply cleared.
					curChildBean.setChecked(arg1);
					boolean childflag = true;
					if (arg1) {
						// 单选班级
						if (TaskPublishWorks == 10) {
							for (int i = 0; i < listData.size(); i++) {
								if (i != groupPosition) {
									listData.get(i).setChecked(false);
									if (listData.get(i).getGroupuser() != null) {
										for (int j = 0; j < listData.get(i).getGroupuser().size(); j++) {
											listData.get(i).getGroupuser().get(j).setChecked(false);
										}
									}
								}
							}
						}
						for (int i = 0; i < listData.get(groupPosition).getGroupuser().size(); i++) {// 遍历同组所有数据，全部选中时组也选中
							if (!listData.get(groupPosition).getGroupuser().get(i).isChecked()) {
								childflag = false;
								break;
							}
						}
						listData.get(groupPosition).setChecked(childflag);
					}else{
						listData.get(groupPosition).setChecked(arg1);
					}
					notifyDataSetChanged();
				}
			});
			// Loads the avatar from the bean's URL into the circular image view through the
			// project's image loader.
			ImageLoaderUtil.displayImage(curChildBean.getHeadUrl(), childhoder.taskchoosechild_touxiang);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 组控件容器
	class GroupHolder {
		/**
		 * Widgets of one group row, cached in the row view's tag so a recycled view skips
		 * findViewById.
		 */
		private CheckBox taskchoosegroup_checkbox;
		private TextView taskchoosegroup_name;
		private TextView taskchoosegroup_count;
		private ImageView taskchoosegroup_more;
		private ImageView imgChooseGroupLine;
	}

	// 子控件容器
	class ChildHolder {
		/**
		 * Widgets of one user row, cached the same way.
		 */
		private CheckBox taskchoosechild_checkbox_singlechoose;
		private TextView taskchoosechild_nicheng;
		private TextView taskchoosechild_name;
		private TextView taskchoosechild_tel;
		private CircleImageView taskchoosechild_touxiang;
	}

	// 子类型控件容器
	class TypeHolder {
		/**
		 * Widgets of a header row; the checkbox's own tag also holds the user type it selects.
		 */
		private CheckBox taskchoosetype_checkbox;
		private TextView taskchoosetype_name;
	}

}
