/*
 * Drives a two-level contact picker: groups come from a NoticeGroupBean list, and each group's
 * ContactsBean children are found in a map under the group's id. Checked state lives on the beans,
 * and checkbox listeners keep groups and children in step, then redraw the whole list. In multi
 * mode, checking a group checks its children, and a group stays checked only while all its
 * children are. In single mode group boxes are hidden, and only the last checked contact and its
 * group's class id are tracked for getCheckContactsBean and getClassId.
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
import com.peldenix.parents.bean.NoticeGroupBean;
import com.peldenix.parents.contacts.ContactsBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeUserAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    private List<NoticeGroupBean> mGroups;
    /**
     * Children per group, keyed by NoticeGroupBean id. A group with no entry shows no children,
     * and ticking its checkbox leaves contacts untouched.
     */
    private Map<String, ArrayList<ContactsBean>> mContacts;

    private boolean mSingleCheck = false;
    /**
     * Contact last checked in single mode; null until one is checked, and nothing in this class
     * sets it back to null.
     */
    private ContactsBean mCheckContactsBean = null;
    /**
     * Class id of the group that held the contact last checked in single mode; 0 until then.
     */
    private int classId=0;


    public NoticeUserAdapter(Context mContext, List<NoticeGroupBean> mGroups, Map<String, ArrayList<ContactsBean>> mContacts, boolean singleCheck) {
        this.mContext = mContext;
        this.mGroups = mGroups;
        this.mContacts = mContacts;
        this.mSingleCheck = singleCheck;
    }


    /**
     * 设置数据源
     */
    public void changeDataSet(List<NoticeGroupBean> groups, Map<String, ArrayList<ContactsBean>> contacts) {
        // The lists are swapped as given, and checked flags come with the new beans.
        // mCheckContactsBean and classId keep the earlier choice.
        this.mGroups = groups;
        this.mContacts = contacts;
        this.notifyDataSetChanged();
    }

    public ContactsBean getCheckContactsBean() {
        return mCheckContactsBean;
    }
    public int getClassId(){
        return classId;
    }
    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there are no groups or the group id has no entry in the map; otherwise
        // returns the size of that group's contact list.
        return mGroups == null || mGroups.size() == 0 ? 0 : mContacts.get(mGroups.get(groupPosition).getId()) == null ? 0 : mContacts.get(mGroups.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this expects the group to have an entry in the map.
        return mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition);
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

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_group, null, false);
            holder = new GroupHolder();
            holder.cboxGroup = (CheckBox) convertView.findViewById(R.id.cbox_group);
            holder.txtGroupName = (TextView) convertView.findViewById(R.id.txt_group_name);
            holder.imgGroupExpanded = (ImageView) convertView.findViewById(R.id.img_group_expanded);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // mSingleCheck is set only in the constructor, so hiding the box on each bind is enough
        // for every recycled group view.
        if (mSingleCheck) {
            holder.cboxGroup.setVisibility(View.INVISIBLE);
        }
        holder.txtGroupName.setText(mGroups.get(groupPosition).getGroupName());
        holder.cboxGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGroups.get(groupPosition).setChecked(isChecked);
                if (mContacts.get(mGroups.get(groupPosition).getId()) == null) {
                    return;
                }
                // Unchecking can come from two places. A tap on the group box while every child is
                // still checked clears all children. A child tap that unchecks one child sets the
                // group flag false; when the box follows, another child is found unchecked and the
                // rest stay checked. Example: three checked children, one unchecked by tap, leaves
                // two checked.
                if (!isChecked) {
                    // Only clear the children when all of them are still checked
                    boolean hasChecked = false;
                    for (int i = 0; i < mContacts.get(mGroups.get(groupPosition).getId()).size(); i++) {
                        if (!mContacts.get(mGroups.get(groupPosition).getId()).get(i).isChecked()) {
                            hasChecked = true;
                            break;
                        }
                    }
                    if (!hasChecked) {
                        for (int i = 0; i < mContacts.get(mGroups.get(groupPosition).getId()).size(); i++) {
                            mContacts.get(mGroups.get(groupPosition).getId()).get(i).setChecked(isChecked);
                        }
                    }
                } else {
                    for (int i = 0; i < mContacts.get(mGroups.get(groupPosition).getId()).size(); i++) {
                        mContacts.get(mGroups.get(groupPosition).getId()).get(i).setChecked(isChecked);
                    }
                }

                NoticeUserAdapter.this.notifyDataSetChanged();

            }
        });


        // The listener is attached before this call, so binding a recycled box whose state differs
        // from this group's flag fires it and reapplies the group rule to the children.
        holder.cboxGroup.setChecked(mGroups.get(groupPosition).isChecked());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;

        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_contacts_child, null, false);
            holder.cboxChild = (CheckBox) convertView.findViewById(R.id.cbox_child);
            holder.txtChildName = (TextView) convertView.findViewById(R.id.txt_child_name);
            holder.imgChildIcon = (CircleImageView) convertView.findViewById(R.id.img_child_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        if (StringUtils.isEmpty(mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition).getHeadUrl())) {
            holder.imgChildIcon.setImageResource(R.drawable.user_default_icon);
        } else {
            ImageLoaderUtil.loadImage(mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition).getHeadUrl(), holder.imgChildIcon);
        }
        holder.txtChildName.setText(mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition).getName());
        holder.cboxChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In single mode, checking a contact unchecks the previously remembered one and
                // records this contact and its group's class id. Unchecking leaves that record as
                // is.
                if (mSingleCheck) {
                    if(isChecked){
                        if (mCheckContactsBean != null) {
                            mCheckContactsBean.setChecked(false);

                        }

                        mCheckContactsBean = mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition);
                        classId =mGroups.get(groupPosition).getClassid();
                    }
                }

                mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition).setChecked(isChecked);
                // Recomputes the group flag, which is true only when every child is checked.
                // Example: with two children, checking the second while the first is checked sets
                // the group true, and unchecking either sets it false.
                boolean isAllChecked = true;
                for (int i = 0; i < mContacts.get(mGroups.get(groupPosition).getId()).size(); i++) {
                    if (!mContacts.get(mGroups.get(groupPosition).getId()).get(i).isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                mGroups.get(groupPosition).setChecked(isAllChecked);
                NoticeUserAdapter.this.notifyDataSetChanged();
            }
        });
        // As with groups, the listener is already attached, so a state change here runs the child
        // rule. The background then marks checked rows with item_click.
        holder.cboxChild.setChecked(mContacts.get(mGroups.get(groupPosition).getId()).get(childPosition).isChecked());
        if (holder.cboxChild.isChecked()) {
            convertView.setBackgroundResource(R.color.item_click);
        } else {
            convertView.setBackgroundResource(R.drawable.list_item_selector);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupHolder {
        public CheckBox cboxGroup;
        public TextView txtGroupName;
        public ImageView imgGroupExpanded;
    }

    class ChildHolder {
        public CheckBox cboxChild;
        public TextView txtChildName;
        public CircleImageView imgChildIcon;
    }
}
