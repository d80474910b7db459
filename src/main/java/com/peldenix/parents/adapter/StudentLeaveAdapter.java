/*
 * Lists contacts as rows with an avatar, a name and a check box, and keeps one picked contact.
 * Each ContactsBean carries its own checked flag, which the adapter reads when binding and writes
 * when a box changes. The adapter also remembers the last ticked bean and hands it back through
 * getCheckContactsBean. Ticking a row unchecks the previously remembered bean, stores the new one
 * and redraws, so every box and background follow the beans' flags.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.contacts.ContactsBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.CircleImageView;

import java.util.ArrayList;

public class StudentLeaveAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<ContactsBean> mContacts;
	/**
	 * Last ticked contact; unticking a row clears that bean's flag but leaves this reference as it
	 * is.
	 */
	private ContactsBean checkContacts;
	
	public StudentLeaveAdapter(Context context, ArrayList<ContactsBean> contacts)
	{
		mContext= context;
		mContacts = contacts;
	}

	public void changeData(ArrayList<ContactsBean> contacts)
	{
		mContacts = contacts;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns null until some row has been ticked.
	 */
	public ContactsBean getCheckContactsBean()
	{
		return checkContacts;
	}
	
	@Override
	public int getCount(){
		// Requires mContacts to be non-null; there is no null check here.
		return mContacts.size();
	}

	@Override
	public Object getItem(int position){
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent){
		
		ChildHolder holder ;
		if(convertView == null)
		{
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_contacts_child, null, false);
			holder.cboxChild = (CheckBox) convertView.findViewById(R.id.cbox_child);
			holder.txtChildName = (TextView) convertView.findViewById(R.id.txt_child_name);
			holder.imgChildIcon = (CircleImageView) convertView.findViewById(R.id.img_child_icon);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ChildHolder) convertView.getTag();
		}
		
		// An empty head url falls back to the default icon, so a recycled row does not keep the
		// previous contact's picture.
		if(StringUtils.isEmpty(mContacts.get(position).getHeadUrl()))
		{
			holder.imgChildIcon.setImageResource(R.drawable.user_default_icon);
		}
		else
		{
			ImageLoaderUtil.loadImage(mContacts.get(position).getHeadUrl(),holder.imgChildIcon);
		}
		holder.txtChildName.setText(mContacts.get(position).getName());
		// The listener is replaced on every bind so that it acts on this row's position rather
		// than the one the recycled view last showed.
		holder.cboxChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: with row 2 ticked, ticking row 5 clears row 2's flag, stores row 5 and
				// redraws, so row 2's box then shows empty.
				if (isChecked) {
					if (checkContacts!=null) {
						checkContacts.setChecked(false);
					}
					checkContacts = mContacts.get(position);
				}
				mContacts.get(position).setChecked(isChecked);
				notifyDataSetChanged();
			}
		});
		// Box state comes from the bean's flag, and the background follows it, highlighting the
		// checked row.
		holder.cboxChild.setChecked(mContacts.get(position).isChecked());
		if(holder.cboxChild.isChecked())
		{
			convertView.setBackgroundResource(R.color.item_click);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.list_item_selector);
		}
			
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row and kept in its tag.
	 */
	class ChildHolder
	{
		/**孩子圆形头像*/
		public CircleImageView imgChildIcon;
		
		/**孩子姓名*/
		public TextView txtChildName;
		
		/**选中框*/
		public CheckBox cboxChild;
	}
	
}
