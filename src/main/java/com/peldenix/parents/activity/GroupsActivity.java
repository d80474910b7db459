/*
 * Lists the chat groups the user belongs to, with a fixed "new group" row added as a list header
 * above them. Tapping the header opens NewGroupActivity for a result, and a RESULT_OK return
 * reloads the groups. Tapping any other row opens ChatActivity with that group's id as the
 * "userId" extra, so the chat screen sends its messages as a group chat.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.view.TopBar;

import java.util.ArrayList;

/**
 * 我的群聊：我所在的群，点击进入群聊；第一行"新建群聊"
 */
public class GroupsActivity extends STUBaseActivity {

	private TopBar topBar;
	private ListView groupLV;
	private GroupAdapter adapter;

	@Override
	protected void init() {
		setContentView(R.layout.activity_groups);
		ChatActivity.login(myApplication);
		topBar = (TopBar) finder.find(R.id.header);
		topBar.setMoreVisibility(View.GONE);
		topBar.setCommentVisibility(View.GONE);
		topBar.setTitle(getResources().getString(R.string.str_groupChat));
		groupLV = (ListView) finder.find(R.id.list);
		// Because the header sits at list position 0, every adapter index is the list position
		// minus one.
		groupLV.addHeaderView(View.inflate(mContext, R.layout.em_row_add_group, null));
		adapter = new GroupAdapter();
		groupLV.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		groupLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {// 新建群聊
					startActivityForResult(new Intent(mContext, NewGroupActivity.class), 0);
				} else {
					// Example: the third visible row is position 2, which maps to adapter item 1,
					// the second group.
					startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId",
							adapter.getItem(position - 1).getGroupId()));
				}
			}
		});
	}

	@Override
	protected void getData() {
		// The group collection is copied into a new list before the adapter gets it.
		adapter.setDatas(new ArrayList<EMGroup>(EMGroupManager.getInstance().getAllGroups()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新建群聊成功后刷新
		if (resultCode == RESULT_OK) {
			getData();
		}
	}

	private class GroupAdapter extends STUBaseAdapter<EMGroup> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.em_row_group, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
			return convertView;
		}
	}
}
