/*
 * Shows a class group's members in an expandable list and lets the user rename the class or a
 * member, call a member, remove selected members, and quit or dissolve the group. init reads the
 * group id, names and creator id from the launching intent, and getData fetches page 1 of the
 * members. The response listener then builds a fresh TaskClassAdapter and expands every group. A
 * shared click listener switches the screen between normal and edit (checkbox) mode and routes the
 * confirmation dialog to either exitTaskGroup or dissolveClass. The changeData flag records
 * renames, additions and successful deletions, so closing the screen can report RESULT_OK to the
 * caller.
 */
package com.peldenix.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.TaskClassAdapter;
import com.peldenix.parents.bean.AboutNewClassAdd;
import com.peldenix.parents.bean.AboutNewClassAddResultBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级群详情
 */
public class TaskClassDetailsActivity extends STUBaseActivity implements Response.ErrorListener,TaskClassAdapter.OnClickEditTaskClassUserName {

	private ExpandableListView exlsvClassUser;
	private ImageView imgTaskClassBack,imgEditClassName;
	private TextView txtAddClassUser,txtClassName,txtClassSchool,txtAddClassTeacher,txtClassEditor,txtClassDelete,txtClassQuit;
	private View layAddClassUser,layClassEditor;
	/**
	 * Member list from the latest response, shared with the adapter; deletion removes entries from
	 * it locally before the server replies.
	 */
	private List<AboutNewClassAdd> mClassUser;
	private TaskClassAdapter mAdapter;
	
	/**
	 * Request codes for onActivityResult: the class-rename and add-member codes are matched
	 * explicitly, and any other RESULT_OK (the member-rename code included) is treated as a member
	 * rename.
	 */
	private final int editClassNameCode = 1;
	private final int editUserNameCode = 2;
	private final int addClassUser = 3;
	private int taskgroupid;
	/**
	 * Set after a class rename, a member addition or a successful deletion; only then does the
	 * back button set RESULT_OK.
	 */
	private boolean changeData = false;
	private String className;
	private String schoolName;
	private Button btnDissolveClass;
	private Dialog mDialog;
	/**
	 * Decides whether the adapter shows edit views and whether back first leaves edit mode; init
	 * sets it to false.
	 */
	private boolean editPermission = true;
	/**
	 * Member chosen in clickPos, updated when the rename screen returns; it is null until clickPos
	 * runs.
	 */
	private AboutNewClassAdd editUser;
	private int createUserId;
	@Override
	protected void init() {
		setContentView(R.layout.activity_task_class);
		
		exlsvClassUser = (ExpandableListView)finder.find(R.id.exlsvClassUser);
		imgTaskClassBack = (ImageView)finder.find(R.id.imgTaskClassBack);
		txtClassName = (TextView)finder.find(R.id.txtClassName);
		txtAddClassUser = (TextView)finder.find(R.id.txtAddClassUser);
		txtAddClassTeacher = (TextView)finder.find(R.id.txtAddClassTeacher);
		txtClassEditor = (TextView)finder.find(R.id.txtClassEditor);
		txtClassDelete = (TextView)finder.find(R.id.txtClassDelete);
		layAddClassUser = finder.find(R.id.layAddClassUser);
		layClassEditor = finder.find(R.id.layClassEditor);
		btnDissolveClass = (Button)finder.find(R.id.btnDissolveClass);
		imgEditClassName = (ImageView)finder.find(R.id.imgEditClassName);
		txtClassSchool = (TextView)finder.find(R.id.txtClassSchool);
		txtClassQuit = (TextView)finder.find(R.id.txtClassQuit);
		// A missing extra gives group id 0 and creator id 0.
		taskgroupid = getIntent().getIntExtra("taskgroupid", 0);
		className = getIntent().getStringExtra("className");
		schoolName = getIntent().getStringExtra("schoolName");
		txtClassName.setText(className);
		// An empty or null school name shows a placeholder meaning the class is not yet registered
		// with a school.
		txtClassSchool.setText(StringUtils.isEmpty(schoolName) ? "未入驻学校" : schoolName);
		createUserId = getIntent().getIntExtra("createUserId", 0);
		// Because the flag is forced false here, the block below always runs and hides the add,
		// edit and class-rename controls.
		editPermission = false;
		if(!editPermission){
			layAddClassUser.setVisibility(View.GONE);
			txtClassEditor.setVisibility(View.GONE);
			imgEditClassName.setVisibility(View.GONE);
			// The ids are compared as strings, so a creator id of 42 matches a user id of "42" and
			// the quit control keeps its layout visibility; every other member sees it.
			if(!String.valueOf(createUserId).equals(myApplication.getUserInfo().getId())){
				txtClassQuit.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void setListener() {
		exlsvClassUser.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Consuming the group click stops groups from collapsing, so they stay expanded as
				// the response listener left them.
				return true;
			}
		});
		
		exlsvClassUser.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(mAdapter.getShowCheckBox()){
					AboutNewClassAdd clickItem = (AboutNewClassAdd)mAdapter.getChild(groupPosition, childPosition);
					// In group 0 the current user's own row cannot be toggled, so nobody can
					// select themselves there for removal.
					if(groupPosition == 0&&String.valueOf(clickItem.getAppuserid()).equals(myApplication.getUserInfo().getId())){
						return false;
					}
					clickItem.setChecked(!clickItem.isChecked());
					// The delete control's enabled state and colour follow the adapter's
					// getIsChecked after each toggle.
					txtClassDelete.setEnabled(mAdapter.getIsChecked());
					if(!mAdapter.getIsChecked()){
						txtClassDelete.setTextColor(getResources().getColor(R.color.rd_default_color));
					}else{
						txtClassDelete.setTextColor(getResources().getColor(R.color.rd_checked_color));
					}
					mAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		
		txtClassEditor.setOnClickListener(onclick);
		txtClassDelete.setOnClickListener(onclick);
		btnDissolveClass.setOnClickListener(onclick);
		imgTaskClassBack.setOnClickListener(onclick);
		imgEditClassName.setOnClickListener(onclick);
		txtAddClassUser.setOnClickListener(onclick);
		txtAddClassTeacher.setOnClickListener(onclick);
		txtClassQuit.setOnClickListener(onclick);
	}
	/**
	 * 退出班级
	 */
	private void exitTaskGroup(){
		// Sends the user and group ids; only code "200" toasts, returns RESULT_OK and finishes,
		// other codes are ignored and network errors go to onErrorResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("taskgroupid", String.valueOf(taskgroupid));
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Method.POST, ServiceUrlUtil.getExitTaskGroup(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {

			@Override
			public void onResponse(StringResultBean response) {
				if(response.getCode().equals("200")){
					ToastUtil.TextToast(mContext, "已退出班级", Toast.LENGTH_LONG);
					setResult(RESULT_OK);
					finish();
				}
			}
		}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}
	/**
	 * Handles every button on the screen plus the two text views of the confirmation dialog.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtClassEditor:
				// The adapter is null until the first member response arrives.
				if(mAdapter!=null){
					txtClassDelete.setEnabled(mAdapter.getIsChecked());
					// Checkboxes appear only if the add-member row was visible at this moment,
					// which is why this is read before that row is hidden below.
					mAdapter.setShowCheckBox(layAddClassUser.getVisibility()==View.VISIBLE ? true : false);
				}
				// Delete always starts disabled in edit mode until a row is checked.
				txtClassDelete.setTextColor(getResources().getColor(R.color.rd_default_color));
				txtClassDelete.setEnabled(false);
				txtClassEditor.setVisibility(View.GONE);
				txtClassDelete.setVisibility(View.VISIBLE);
				layAddClassUser.setVisibility(View.GONE);
				layClassEditor.setVisibility(View.VISIBLE);
				break;
				
			case R.id.txtClassDelete:
				List<AboutNewClassAdd> deleteTeacher = mAdapter.getDeleteTeacher();
				List<AboutNewClassAdd> deleteOther = mAdapter.getDeleteOther();
				// Selecting every child of group 1 is refused; with 3 children there and 3
				// selected, the toast shows and edit mode stays on.
				if(deleteOther.size() == mAdapter.getChildrenCount(1)){
					ToastUtil.TextToast(mContext, "不能删除全部成员", Toast.LENGTH_LONG);
					return;
				}
				// Teachers and other members are merged into one list so they are removed and sent
				// in a single request.
				deleteTeacher.addAll(deleteOther);
				for (int i = 0; i < deleteTeacher.size(); i++) {
					// Rows disappear locally before the server confirms; if the request fails,
					// deleteClassUser's error handler reloads the list.
					mClassUser.remove(deleteTeacher.get(i));
				}
				mAdapter.changeData(mClassUser);
				if(deleteTeacher.size()>0){
					// Builds the ids as a bracketed, comma-separated list, e.g. ids 5, 9 and 12
					// become "[5,9,12]".
					StringBuilder mString = new StringBuilder();
					mString.append("[");
					for (int i = 0; i < deleteTeacher.size(); i++) {
						mString.append(deleteTeacher.get(i).getId());
						if(i!=deleteTeacher.size()-1){
							mString.append(",");
						}
					}
					mString.append("]");
					deleteClassUser(mString.toString());
				}
				mAdapter.setShowCheckBox(false);
				txtClassEditor.setVisibility(View.VISIBLE);
				txtClassDelete.setVisibility(View.GONE);
				layAddClassUser.setVisibility(View.VISIBLE);
				layClassEditor.setVisibility(View.GONE);
				break;
			case R.id.imgTaskClassBack:
				// With edit permission and the add row hidden (edit mode), back only returns to
				// normal mode instead of closing.
				if(editPermission && layAddClassUser.getVisibility() == View.GONE){
					mAdapter.setShowCheckBox(false);
					txtClassEditor.setVisibility(View.VISIBLE);
					txtClassDelete.setVisibility(View.GONE);
					layAddClassUser.setVisibility(View.VISIBLE);
					layClassEditor.setVisibility(View.GONE);
					return;
				}
				if(changeData){
					setResult(RESULT_OK);
				}
				finish();
				break;
			case R.id.imgEditClassName:
				// Opens the rename screen in class mode with the current name as hint; the result
				// arrives under editClassNameCode.
				Intent intent2 = new Intent(mContext,ClassChangeNameActivity.class);
				intent2.putExtra("taskgroupid", taskgroupid);
				intent2.putExtra("strHint", className);
				intent2.putExtra("editClassName", true);
				startActivityForResult(intent2, editClassNameCode);
				break;
			// Quit and dissolve open the same dialog; its text and action depend on whether the
			// user is the creator.
			case R.id.txtClassQuit:
				showDialog();
				break;
			case R.id.btnDissolveClass:
				showDialog();
				break;
			// This view is labelled "cancel" in showDialog, so it only dismisses; the view with
			// the "cancel" id is labelled "confirm" and performs the action.
			case R.id.txt_confirm_update:
				mDialog.dismiss();
				break;
			case R.id.txt_cancel_update:
				//非创建者退出班级，创建者解散班级群
				if(!String.valueOf(createUserId).equals(myApplication.getUserInfo().getId())){
					exitTaskGroup();
				}else{
					dissolveClass();
				}
				mDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == editClassNameCode && resultCode ==RESULT_OK){
			changeData = true;
			// The rename screen returns the new class name in the "className" extra.
			String resultName = data.getStringExtra("className");
			txtClassName.setText(resultName);
		}else if(requestCode == addClassUser && resultCode == RESULT_OK){
			changeData = true;
			getData();
		}else if(resultCode ==RESULT_OK){
			// A member rename also comes back under "className" and is written into the member
			// stored by clickPos before the list refreshes.
			editUser.setName(data.getStringExtra("className"));
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void getData() {
		// Only page 1 is requested; the response replaces the whole list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskgroupid", String.valueOf(taskgroupid));
		params.put("pageNo", "1");
		params.put("appuserid", myApplication.getUserInfo().getId());
		FastJsonRequest<AboutNewClassAddResultBean> fastJsonRequest = new FastJsonRequest<AboutNewClassAddResultBean>(Method.POST,ServiceUrlUtil.getTaskClassMember(), AboutNewClassAddResultBean.class, params, listener, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}
	private Response.Listener<AboutNewClassAddResultBean> listener = new Response.Listener<AboutNewClassAddResultBean>() {

		@Override
		public void onResponse(AboutNewClassAddResultBean response) {
			// Each response builds a new adapter, so checkbox selections and edit state from an
			// earlier adapter are dropped.
			mClassUser = response.getData();
			mAdapter = new TaskClassAdapter(mContext, mClassUser, TaskClassDetailsActivity.this);
			mAdapter.setShowEditView(editPermission);
			exlsvClassUser.setAdapter(mAdapter);
			// All groups are expanded because group clicks are consumed and they cannot be opened
			// by tapping.
			for (int i = 0; i < mAdapter.getGroupCount(); i++) {
				exlsvClassUser.expandGroup(i);
			}
		}
	};
	
	/**
	 * Takes the bracketed id string built in the delete branch; a "200" reply marks data changed
	 * and any other code shows a no-permission message.
	 */
	private void deleteClassUser(String json){
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskgroupuserid", json);
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("taskgroupid", String.valueOf(taskgroupid));
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Method.POST, ServiceUrlUtil.getTaskClassDeleteUser(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {

			@Override
			public void onResponse(StringResultBean response) {
				if(response.getCode().equals("200")){
					changeData = true;
					ToastUtil.TextToast(mContext, "删除成功", Toast.LENGTH_LONG);
				}else{
					ToastUtil.TextToast(mContext, "无修改权限", Toast.LENGTH_LONG);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				TaskClassDetailsActivity.this.onErrorResponse(error);
				// Reloading restores the rows already removed locally when the request itself
				// fails.
				getData();
			}
		});
		myApplication.getRequestQueue().add(fastJsonRequest);
	}
	
	/**
	 * Network errors show a message; a failed member deletion also reloads the member list.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.TextToast(mContext, "网络异常，请稍后重试", Toast.LENGTH_LONG);
	}
	/**
	 * 解散班级群
	 */
	private void dissolveClass(){
		// "200" shows a toast, returns RESULT_OK and finishes; "600" and "10123" show a
		// no-permission toast, and any other code is ignored.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("taskgroupid", String.valueOf(taskgroupid));
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Method.POST, ServiceUrlUtil.getDelTaskGroup(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {

			@Override
			public void onResponse(StringResultBean response) {
				if(response.getCode().equals("200")){
					ToastUtil.TextToast(mContext, "已解散群组", Toast.LENGTH_LONG);
					setResult(RESULT_OK);
					finish();
				}else if(response.getCode().equals("600")){
					ToastUtil.TextToast(mContext, "无修改权限", Toast.LENGTH_LONG);
				}else if(response.getCode().equals("10123")){
					ToastUtil.TextToast(mContext, "无修改权限", Toast.LENGTH_LONG);
				}
			}
		}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}
	
	/**
	 * The dialog is built once and reused; its message is chosen at creation from createUserId,
	 * which does not change after init.
	 */
	private void showDialog(){
		if (mDialog == null) {
			LayoutInflater lnf = (LayoutInflater) getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View mDialogview = lnf.inflate(R.layout.layout_dialog_update,
					null);
			mDialog = new AlertDialog.Builder(this).create();
			// The custom layout is put into the window after show(), since AlertDialog sets up its
			// own window content when first shown.
			mDialog.show();
			mDialog.getWindow().setContentView(mDialogview);
			TextView txtDialogMsg = (TextView)mDialogview.findViewById(R.id.txtDialogMsg);
			if(!String.valueOf(createUserId).equals(myApplication.getUserInfo().getId())){
				txtDialogMsg.setText("是否退出当前班级");
			}else{
				txtDialogMsg.setText("正在解散此班级，请慎重");
			}
			TextView txt_confirm_update = (TextView) mDialogview
					.findViewById(R.id.txt_confirm_update);
			// The button texts are swapped relative to the view ids: the "confirm_update" view
			// reads cancel and the "cancel_update" view reads confirm.
			txt_confirm_update.setText(getResources().getString(R.string.str_cancel));
			txt_confirm_update.setTextColor(getResources().getColor(R.color.gray_4));
			txt_confirm_update.setOnClickListener(onclick);
			TextView txt_cancel_update = (TextView) mDialogview
					.findViewById(R.id.txt_cancel_update);
			txt_cancel_update.setText(getResources().getString(R.string.str_confirm));
			txt_cancel_update.setOnClickListener(onclick);
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	/*
	 * 点击修改成员姓名
	 */
	@Override
	public void clickPos(int groupIndex, int childIndex) {
		// Called by the adapter when a member's edit control is tapped; the member is kept so
		// onActivityResult can apply the new name.
		editUser = (AboutNewClassAdd)mAdapter.getChild(groupIndex, childIndex);
		Intent intent2 = new Intent(mContext,ClassChangeNameActivity.class);
		intent2.putExtra("taskgroupuserid", editUser.getId());
		intent2.putExtra("strHint", editUser.getName());
		// With the flag false the rename screen edits the member named by taskgroupuserid instead
		// of the class.
		intent2.putExtra("editClassName", false);
		startActivityForResult(intent2, editUserNameCode);
	}
	/*
	 * 拨打成员电话
	 */
	@Override
	public void clickPhone(int groupIndex, int childIndex) {
		String strTel = ((AboutNewClassAdd)mAdapter.getChild(groupIndex, childIndex)).getTel();
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		Intent intent = new Intent(
				Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + strTel);
		intent.setData(data);
		startActivity(intent);
	}
}
