/*
 * Lets the user pick recipients for a notice: it loads the user's schools, then the groups of the
 * selected school, then the contacts of each group one request at a time, and shows them in an
 * expandable list. noticeType from the intent picks teacher groups and contacts (1), class parents
 * (2) or class students (any other value). Typing in the search box swaps the adapter's data to a
 * single search group, and clearing the box swaps it back. Confirming returns every checked
 * contact keyed by id, together with the school index and id. The school can only be changed while
 * nothing is chosen.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.NoticeUserAdapter;
import com.peldenix.parents.bean.ContactsMapBean;
import com.peldenix.parents.bean.NoticeGroupBean;
import com.peldenix.parents.bean.NoticeGroupResponseBean;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.bean.UserSchoolResponseBean;
import com.peldenix.parents.contacts.ContactsBean;
import com.peldenix.parents.contacts.ContactsResponseBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ContactsComparator;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.IconCenterEditText;
import com.peldenix.parents.view.SchoolListPopupwindow;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddContactsActivity extends STUBaseActivity implements Response.ErrorListener,
		SchoolListPopupwindow.SchoolItemClick {
	/**
	 * Its text drives textWatcher, which switches the list between the full data and the search
	 * results.
	 */
	private IconCenterEditText edtSeachContacts;
	private ImageView selectSchoolLine;
	private ImageView imgDeleteContext;
	private ImageView imgBackContacts;
	private TextView txtConfirm;
	private TextView txtSelectSchool;
	private ExpandableListView exlsvContacts;
	// 学校列表
	private List<SchoolBean> schools;
	// 学校名称列表
	private List<String> schoolNames;
	// 选择的学校位置
	private int schoolIndex = 0;
	// 选择的分组位置
	private int groupIndex = 0;
	// 通知类型 1：教师 2：班级家长 其他：班级学生
	private int noticeType = 1;
	// 选择的联系人长度
	private int contactsSize = 0;
	// 适配器
	private NoticeUserAdapter mAdapter;
	// 分组列表数据
	private List<NoticeGroupBean> mGroup;
	// 分组对应的联系人数据
	private Map<String, ArrayList<ContactsBean>> mContacts;
	/**
	 * Created on the first school click and reused after that; its dismiss listener shows the
	 * contacts bar and search bar again.
	 */
	private SchoolListPopupwindow schoolListPopupwindow;
	// 联系人管理条
	private View layContactsBar;
	// 搜索条
	private View laySeachView;
	// 搜索结果分组
	private List<NoticeGroupBean> mSeach;
	// 搜索结果联系人
	private Map<String, ArrayList<ContactsBean>> mSeachContacts;
	// 分组和联系人请求的标签
	private final Object schoolRequestTag = new Object();

	@Override
	protected void init() {
		setContentView(R.layout.activity_notice_contacts);
		noticeType = getIntent().getIntExtra("noticeType", noticeType);
		// Used directly as an index into the school list loaded later, so it must be in range for
		// that list.
		schoolIndex = getIntent().getIntExtra("schoolIndex", 0);
		// Any value above 0 blocks changing the school in the txt_select_school click handler.
		contactsSize = getIntent().getIntExtra("contactsSize", contactsSize);
		layContactsBar = finder.find(R.id.lay_contacts_bar);
		selectSchoolLine = (ImageView) finder.find(R.id.select_school_line);
		imgBackContacts = (ImageView) finder.find(R.id.img_back_contacts);
		txtConfirm = (TextView) finder.find(R.id.txt_confirm);
		txtSelectSchool = (TextView) finder.find(R.id.txt_select_school);
		exlsvContacts = (ExpandableListView) finder.find(R.id.exlsv_contacts);
		edtSeachContacts = (IconCenterEditText) finder.find(R.id.edt_seach_contacts);
		imgDeleteContext = (ImageView) finder.find(R.id.img_delete_context);
		laySeachView = finder.find(R.id.lay_seach_view);
		mGroup = new ArrayList<NoticeGroupBean>();
		mContacts = new HashMap<String, ArrayList<ContactsBean>>();
		mSeach = new ArrayList<NoticeGroupBean>();
		// The search view always shows this one fixed group, and its id "1" is the key that search
		// results are stored under in mSeachContacts.
		NoticeGroupBean seachBean = new NoticeGroupBean();
		seachBean.setId("1");
		seachBean.setClassid(1);
		seachBean.setGroupName(getResources().getString(R.string.search));
		seachBean.setName(getResources().getString(R.string.search));
		mSeach.add(seachBean);
		mSeachContacts=new HashMap<String, ArrayList<ContactsBean>>();
	}

	// 输入框的监听事件
	private TextWatcher textWatcher = new TextWatcher() {

		// 改变之前
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 改变的同时
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		// 改变之后
		@Override
		public void afterTextChanged(Editable s) {
			// 判断是否是为空
			if (!StringUtils.isEmpty(s)) {
				Map<String, ContactsBean> seachMap = new HashMap<String, ContactsBean>();
				ArrayList<ContactsBean> seachList = new ArrayList<ContactsBean>();
				// Searches every group and keys the hits by contact id, so someone in several
				// groups shows up only once. The result comes from a HashMap, so it is in no
				// particular order, not in the sorted order.
				for (String key : mContacts.keySet()) {
					ArrayList<ContactsBean> data = mContacts.get(key);
					for (int i = 0; i < data.size(); i++) {
						// Plain case-sensitive substring match on the name; the hits are the same
						// ContactsBean objects held in mContacts, not copies.
						if (data.get(i).getName().contains(s)) {
							seachMap.put(data.get(i).getId(), data.get(i));
						}
					}
				}
				for (String key : seachMap.keySet()) {
					seachList.add(seachMap.get(key));
				}
				// mAdapter stays null until every group's contacts have loaded, so typing before
				// then only toggles the clear icon.
				if (mAdapter != null) {
					// The search group header is unchecked on every new search.
					mSeach.get(0).setChecked(false);
					mSeachContacts.put(mSeach.get(0).getId(),seachList);
					mAdapter.changeDataSet(mSeach, mSeachContacts);
				}
				imgDeleteContext.setVisibility(View.VISIBLE);
			} else {
				// Hands the adapter the full group and contact data again.
				if (mAdapter != null) {
					mAdapter.changeDataSet(mGroup, mContacts);
				}
				imgDeleteContext.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void setListener() {
		txtSelectSchool.setOnClickListener(onclick);
		imgBackContacts.setOnClickListener(onclick);
		txtConfirm.setOnClickListener(onclick);
		imgDeleteContext.setOnClickListener(onclick);
		edtSeachContacts.addTextChangedListener(textWatcher);
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// First request of the load chain; its reply goes to listener. It is not tagged with
		// schoolRequestTag, so cancelAll in onItemClick leaves it running.
		params.put("appuserId", AccountUtils.getId(mContext));
		params.put("orgType", "2");
		FastJsonRequest<UserSchoolResponseBean> request = new FastJsonRequest<UserSchoolResponseBean>(
				Request.Method.POST, ServiceUrlUtil.getFindSchool(),
				UserSchoolResponseBean.class, params, listener, this);
		myApplication.getRequestQueue().add(request);
	}

	/**
	 * 学校列表的回调
	 */
	private Response.Listener<UserSchoolResponseBean> listener = new Response.Listener<UserSchoolResponseBean>() {

		@Override
		public void onResponse(UserSchoolResponseBean response) {
			// Any other code is ignored, and the screen stays without schools or groups.
			if (response.getCode().equals("200")) {
				schools = response.getData();
				if (schools != null && schools.size() > 0) {
					schoolNames = new ArrayList<String>();
					for (int i = 0; i < schools.size(); i++) {
						schoolNames.add(schools.get(i).getShcoolName());
					}
					txtSelectSchool.setVisibility(View.VISIBLE);
					// Shows the school at the index passed in the intent, which is 0 by default.
					txtSelectSchool.setText(schools.get(schoolIndex)
							.getShcoolName());
					if (noticeType == 1) {
						getTeacherGroup();
					} else {
						getClassGroup();
					}
				} else {
					txtSelectSchool.setVisibility(View.GONE);
				}
			}
		}
	};

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back_contacts:
				setResult(RESULT_CANCELED, null);
				finish();
				break;
			case R.id.txt_confirm:
				setResult();
				break;
			case R.id.img_delete_context:
				// Emptying the text runs afterTextChanged's empty branch, which restores the full
				// list and hides this icon.
				edtSeachContacts.setText("");
				break;
			case R.id.txt_select_school:
				// 是否有已选中的联系人
				boolean hasChecked = false;
				for (String key : mContacts.keySet()) {
					// The break below leaves only the current group's loop; the outer loop keeps
					// scanning, which gives the same result.
					for (int i = 0; i < mContacts.get(key).size(); i++) {
						if (mContacts.get(key).get(i).isChecked()) {
							hasChecked = true;
							break;
						}
					}
				}
				// Changing school clears mContacts and with it every check mark, so the change is
				// refused once anything is chosen here or contacts were already chosen before this
				// screen opened.
				if (hasChecked || contactsSize > 0) {
					return;
				}
				if (schoolListPopupwindow == null) {
					schoolListPopupwindow = new SchoolListPopupwindow(
							AddContactsActivity.this, AddContactsActivity.this);
					schoolListPopupwindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									layContactsBar.setVisibility(View.VISIBLE);
									laySeachView.setVisibility(View.VISIBLE);
								}
							});
				}
				// Copied so that removing the current school's name leaves schoolNames unchanged;
				// remove drops only the first equal name.
				ArrayList<String> data = new ArrayList<String>();
				data.addAll(schoolNames);
				data.remove(txtSelectSchool.getText().toString());
				schoolListPopupwindow.setData(data);
				// Both bars are hidden while the popup is open; onDismiss shows them again.
				layContactsBar.setVisibility(View.GONE);
				laySeachView.setVisibility(View.GONE);
				schoolListPopupwindow.showAsDropDown(selectSchoolLine);
				break;
			}
		}
	};

	private void setResult() {
		// Before the school list has loaded there is nothing to return, so confirm is ignored and
		// the screen stays open.
		if (schools == null) {
			return;
		}
		// Keyed by id so that a contact checked in several groups is returned only once.
		Map<String, ContactsBean> contacts = new HashMap<String, ContactsBean>();
		for (String key : mContacts.keySet()) {
			for (int i = 0; i < mContacts.get(key).size(); i++) {
				if (mContacts.get(key).get(i).isChecked()) {
					contacts.put(mContacts.get(key).get(i).getId(), mContacts
							.get(key).get(i));
				}
			}
		}
		ContactsMapBean mapBean = new ContactsMapBean();
		mapBean.setContacts(contacts);
		Intent intent = new Intent();
		intent.putExtra("schoolIndex", schoolIndex);
		intent.putExtra("schoolId", schools.get(schoolIndex).getId());
		intent.putExtra("contactsMap", mapBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 获取教师分组
	 * 
	 * @return void
	 */
	private void getTeacherGroup() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolid", schools.get(schoolIndex).getId());
		params.put("teacherAppuserId", AccountUtils.getId(mContext));
		FastJsonRequest<NoticeGroupResponseBean> request = new FastJsonRequest<NoticeGroupResponseBean>(
				Request.Method.POST, ServiceUrlUtil.getFindTeacherGroup(),
				NoticeGroupResponseBean.class, params, groupListener, this);
		// The tag lets onItemClick cancel this request when the school changes.
		request.setTag(schoolRequestTag);
		myApplication.getRequestQueue().add(request);
	}

	/**
	 * 获取班级分组
	 * 
	 * @return void
	 */
	private void getClassGroup() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolId", schools.get(schoolIndex).getId());
		params.put("teacherAppuserId", AccountUtils.getId(mContext));
		FastJsonRequest<NoticeGroupResponseBean> request = new FastJsonRequest<NoticeGroupResponseBean>(
				Request.Method.POST, ServiceUrlUtil.getFindClassGroup(),
				NoticeGroupResponseBean.class, params, groupListener, this);
		request.setTag(schoolRequestTag);
		myApplication.getRequestQueue().add(request);
	}

	// 下载分组后的回调
	private Response.Listener<NoticeGroupResponseBean> groupListener = new Response.Listener<NoticeGroupResponseBean>() {

		@Override
		public void onResponse(NoticeGroupResponseBean response) {
			if (response.getCode().equals("200")) {
				// Each new group list restarts the contact chain at index 0. mContacts is not
				// cleared here; onItemClick clears it.
				groupIndex = 0;
				mGroup.clear();
				// With no groups, nothing else is requested and no adapter is built.
				if (response.getData() != null && response.getData().size() > 0) {
					mGroup.addAll(response.getData());
					// This three-way choice on noticeType is repeated in contactsRequest, and the
					// two must stay in step.
					if (noticeType == 1) {
						getTeacherContacts(mGroup.get(groupIndex).getId());
					} else if (noticeType == 2) {
						getClassContacts(mGroup.get(groupIndex).getId(),
								ServiceUrlUtil.getFinaClassParent());
					} else {
						getClassContacts(mGroup.get(groupIndex).getId(),
								ServiceUrlUtil.getFindClassStudent());
					}
				}
			}
		}

	};

	/**
	 * 查询老师联系人
	 * 
	 * @return void
	 */
	private void getTeacherContacts(String schoolGroupId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolId", schools.get(schoolIndex).getId());
		params.put("schoolGroupId", schoolGroupId);
		params.put("teacherAppuserId", AccountUtils.getId(mContext));
		FastJsonRequest<ContactsResponseBean> request = new FastJsonRequest<ContactsResponseBean>(
				Request.Method.POST, ServiceUrlUtil.getFindTeacherContacts(),
				ContactsResponseBean.class, params, contactsRequest, this);
		request.setTag(schoolRequestTag);
		myApplication.getRequestQueue().add(request);
	}

	/**
	 * 查询班级联系人
	 * 
	 * @return void
	 */
	private void getClassContacts(String classId, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolId", schools.get(schoolIndex).getId());
		params.put("classId", classId);
		FastJsonRequest<ContactsResponseBean> request = new FastJsonRequest<ContactsResponseBean>(
				Request.Method.POST, url, ContactsResponseBean.class, params,
				contactsRequest, this);
		request.setTag(schoolRequestTag);
		myApplication.getRequestQueue().add(request);
	}

	// 返回联系人
	private Response.Listener<ContactsResponseBean> contactsRequest = new Response.Listener<ContactsResponseBean>() {

		@Override
		public void onResponse(ContactsResponseBean response) {
			if (response.getCode().equals("200")) {
				if (response.getData() != null) {
					// 排序
					Collections.sort(response.getData(), new ContactsComparator());
				}
				// Stored under the current group's id, with an empty list when the reply has no
				// data.
				mContacts.put(mGroup.get(groupIndex).getId(),
						response.getData() != null ? response.getData()
								: new ArrayList<ContactsBean>());
				// An empty group is removed without moving the index, so the next group slides
				// into the same slot. Example: groups A(3), B(0), C(2). A is stored and the index
				// becomes 1. B is stored empty and removed, leaving [A, C] with the index still 1.
				// C is stored, the index becomes 2, which equals the size, and the adapter is
				// built.
				if (response.getData() == null
						|| response.getData().size() == 0) {
					mGroup.remove(groupIndex);
				} else {
					groupIndex++;
				}
				// Requests the next group in sequence. When none are left, it builds the list, so
				// the adapter only ever sees fully loaded data.
				if (groupIndex < mGroup.size()) {
					if (noticeType == 1) {
						getTeacherContacts(mGroup.get(groupIndex).getId());
					} else if (noticeType == 2) {
						getClassContacts(mGroup.get(groupIndex).getId(),
								ServiceUrlUtil.getFinaClassParent());
					} else {
						getClassContacts(mGroup.get(groupIndex).getId(),
								ServiceUrlUtil.getFindClassStudent());
					}
				} else {
					// Search is switched on only after every group has loaded.
					edtSeachContacts.setEnabled(true);
					mAdapter = new NoticeUserAdapter(AddContactsActivity.this,
							mGroup, mContacts, false);
					exlsvContacts.setAdapter(mAdapter);
					// Only the first group is opened.
					exlsvContacts.expandGroup(0);
				}
			}
		}
	};

	/**
	 * Errors from every request on this screen arrive here and are dropped. A failed request ends
	 * the group and contact chain at that point, and no adapter is built.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

	/**
	 * 弹出框点击事件回调
	 */
	@Override
	public void onItemClick(String strName) {
		// Rebuilds schoolNames without the chosen school and moves schoolIndex to it, then reloads
		// the groups for that school. Duplicate names resolve to the last match. Pending requests
		// and the groups and contacts of the previous school are dropped first.
		myApplication.getRequestQueue().cancelAll(schoolRequestTag);
		// Cleared and pushed to the adapter so the old school's contacts vanish while the new ones
		// load.
		mGroup.clear();
		mContacts.clear();
		if (mAdapter != null) {
			mAdapter.changeDataSet(mGroup, mContacts);
		}
		schoolNames.clear();
		for (int i = 0; i < schools.size(); i++) {
			if (schools.get(i).getShcoolName().equals(strName)) {
				txtSelectSchool.setText(schools.get(i).getShcoolName());
				schoolIndex = i;
			} else {
				schoolNames.add(schools.get(i).getShcoolName());
			}
		}
		if (noticeType == 1) {
			getTeacherGroup();
		} else {
			getClassGroup();
		}
		// Dismissing fires the popup's onDismiss, which shows the contacts bar and search bar
		// again.
		schoolListPopupwindow.dismiss();
	}
}
