/*
 * Binds a list of group beans to rows that show a checkbox, a name, a member total and a selected
 * count, inflating each row once and reusing it through a tagged holder. The checkbox starts
 * checked when the bean's checked count is above zero. Toggling it removes that bean from the
 * shared list and refreshes every row.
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
import com.peldenix.parents.bean.TaskSendGroupMiUserBean;

import java.util.List;

public class TaskPublishClassAdapter extends BaseAdapter {

	public Context context;
	public List<TaskSendGroupMiUserBean> addlists;
	
	public TaskPublishClassAdapter(Context context,List<TaskSendGroupMiUserBean> Lists) {
		this.context = context;
		this.addlists = Lists;
	}

	@Override
	public int getCount() {
		// A null list yields no rows, so getView is only called for positions inside the list.
		return addlists == null ? 0 : addlists.size() ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final Holder holder;
		 // An untagged view is inflated fresh, so the holder cast in the else branch never meets a
		 // view without a holder.
		 if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_task_classitem, null, false);
			holder.task_publish_chooseclass_checkbox = (CheckBox) convertView.findViewById(R.id.task_publish_chooseclass_checkbox);
			holder.task_publish_chooseclass_class = (TextView) convertView.findViewById(R.id.task_publish_chooseclass_class);
			holder.task_publish_chooseclass_count = (TextView) convertView.findViewById(R.id.task_publish_chooseclass_count);
			holder.task_publish_chooseclass_choosecount = (TextView) convertView.findViewById(R.id.task_publish_chooseclass_choosecount);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
        // The old listener is detached before setChecked, so setting the state of a recycled row
        // does not fire the previous row's listener and remove an item.
        holder.task_publish_chooseclass_checkbox.setOnCheckedChangeListener(null);
        holder.task_publish_chooseclass_checkbox.setChecked(addlists.get(position).getCheckedCount()>0 );
        holder.task_publish_chooseclass_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This mutates the list passed to the constructor, so the caller's reference loses
				// the bean too; position is the one captured when this row was last bound.
				addlists.remove(position);
				TaskPublishClassAdapter.this.notifyDataSetChanged();
			}
		});
        holder.task_publish_chooseclass_class.setText(addlists.get(position).getName());
        // The member total is the size of the bean's group user list, wrapped in fixed label text.
        holder.task_publish_chooseclass_count.setText("共"+String.valueOf(addlists.get(position).getGroupuser().size())+"人");
        holder.task_publish_chooseclass_choosecount.setText("已选中"+String.valueOf(addlists.get(position).getCheckedCount())+"人");

		return convertView;
	}

	class Holder {
		public CheckBox task_publish_chooseclass_checkbox;
		public TextView task_publish_chooseclass_class, task_publish_chooseclass_count,task_publish_chooseclass_choosecount;
	}
}
