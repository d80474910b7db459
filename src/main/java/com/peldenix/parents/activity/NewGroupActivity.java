/*
 * Collects a group name, rejects an empty one, and opens GroupPickContactsActivity with that name
 * to choose members. When the picker returns RESULT_OK, a progress dialog is shown and a public
 * group is created on a background thread. The group uses the typed name and the description and
 * member ids from the result intent. On success the activity finishes with RESULT_OK, and on
 * failure it stays open and shows the error in a toast.
 */
package com.peldenix.parents.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ToastUtil;

/**
 * 新建群聊
 * 
 */
public class NewGroupActivity extends STUBaseActivity {

	private EditText groupNameEditText;
	private ProgressDialog progressDialog;
	private EditText introductionEditText;

	private TextView addContactTV;

	@Override
	protected void init() {
		// 加载布局，通过findViewById，实例化变量
		setContentView(R.layout.activity_new_group);
		groupNameEditText = (EditText) finder.find(R.id.edit_group_name);
		introductionEditText = (EditText) finder
				.find(R.id.edit_group_introduction);
		
		addContactTV = (TextView) finder.find(R.id.addContactTV);
	}

	@Override
	protected void setListener() {

		
		addContactTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = groupNameEditText.getText().toString();
				if (TextUtils.isEmpty(name)) {
					 ToastUtil.ImageToast(mContext, R.drawable.ic_launcher , getResources().getString(R.string.Group_name_cannot_be_empty),Toast.LENGTH_SHORT);
				} else {
					// select from contact list
					startActivityForResult(new Intent(mContext, GroupPickContactsActivity.class).putExtra("groupName", name), 0);
				}
			}
		});
		
	}

	@Override
	protected void getData() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The strings are read on the UI thread before the worker starts and are final so the
		// inner runnables can use them.
		final String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String st2 = getResources().getString(R.string.Failed_to_create_groups);
		
		// A cancelled picker creates nothing and leaves this screen as it was.
		if (resultCode == RESULT_OK) {
			// new group
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(st1);
			// Touching outside the dialog does not dismiss it, so it stays until the worker posts
			// its result.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Group creation runs off the UI thread; dismissing the dialog, finishing and toasting
			// are posted back with runOnUiThread because views may only be touched on the UI
			// thread.
			new Thread(new Runnable() {
				public void run() {
					String groupName = groupNameEditText.getText().toString().trim();
					String desc = data.getStringExtra("desc");
					String[] members = data.getStringArrayExtra("newmembers");
					try {
						EMGroupManager.getInstance().createPublicGroup(groupName, desc, members, true,200);
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								setResult(RESULT_OK);
								finish();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								// The toast joins the failure text with the exception's localized
								// message.
								Toast.makeText(NewGroupActivity.this, st2 + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
	}
	
	/**
	 * A public method taking a View, the signature Android's XML onClick attribute requires; it
	 * closes the screen without setting a result.
	 */
	public void back(View view) {
		finish();
	}

}
