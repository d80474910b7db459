/*
 * Lets a parent pick one teacher contact and hands it back to the calling screen, along with the
 * school id and class id. On start it posts the parent's account id to load their schools. It then
 * loads the classes of the shown school and fetches each class's teachers one request at a time.
 * Only after the last class is handled does it build the expandable list adapter. Typing in the
 * search box swaps the adapter's data for a single search group of matching teachers, and clearing
 * the box restores the full class groups.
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

public class ParentLeaveContactsActivity extends STUBaseActivity implements Response.ErrorListener, SchoolListPopupwindow.SchoolItemClick {
	
	private ImageView imgBackContacts;
	private TextView txtConfirm;
	private ImageView selectSchoolLine;
	private TextView txtSelectSchool;
	private View layContactsBar;
	private ExpandableListView exlsvContacts;
	private SchoolListPopupwindow schoolListPopupwindow;
	private IconCenterEditText edtSeachContacts;
	private ImageView imgDeleteContext;
	private View laySeachView;
	
	private List<SchoolBean> schools;
	private List<String> schoolNames;
	
	/**
	 * Index into schools of the school picked in the selector; onItemClick sets it, and
	 * getClassGroup copies it into contactsSchoolIndex.
	 */
	private int schoolIndex = 0;
	/**
	 * Index into schools of the school whose classes and teachers were loaded last.
	 */
	private int contactsSchoolIndex = 0;
	
	/**
	 * Each group's id is its classid turned into a string, and that id is the key into mContacts
	 * for the class's teachers.
	 */
	private List<NoticeGroupBean> mGroup;	// branch
	private Map<String, ArrayList<ContactsBean>> mContacts;	// child

	/**
	 * Position in mGroup of the class whose teachers are being fetched; it moves forward only past
	 * classes that are kept, because empty classes are removed in place.
	 */
	private int groupIndex = 0;
	
	private NoticeUserAdapter mAdapter;
	
	/**
	 * mSeach holds exactly one group, built in init with id "1", and mSeachContacts maps that id
	 * to the current search hits.
	 */
	private List<NoticeGroupBean> mSeach; // 搜索
	private Map<String, ArrayList<ContactsBean>> mSeachContacts;
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Hits are keyed by contact id, so a teacher listed under several classes appears
			// once: one teacher in classes 3 and 5 whose name contains the text gives a single
			// entry. The hit list follows HashMap iteration order, not the sorted order.
			if (!StringUtils.isEmpty(s)) {
				Map<String, ContactsBean> seachMap = new HashMap<String, ContactsBean>();
				ArrayList<ContactsBean> seachList = new ArrayList<ContactsBean>();
				for (Map.Entry<String, ArrayList<ContactsBean>> entry : mContacts.entrySet()) {
					ArrayList<ContactsBean> data = entry.getValue();
					if (data == null) {
						continue;
					}
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getName().contains(s)) {
							seachMap.put(data.get(i).getId(), data.get(i));
						}
					}
				}
				for (Map.Entry<String, ContactsBean> entry : seachMap.entrySet()) {
					seachList.add(entry.getValue());
				}
				// mAdapter exists only after all teachers are loaded, so text typed before that
				// changes just the clear icon.
				if (mAdapter != null) {
					mSeach.get(0).setChecked(false);
					mSeachContacts.put(mSeach.get(0).getId(), seachList);
					mAdapter.changeDataSet(mSeach, mSeachContacts);
				}
				
				imgDeleteContext.setVisibility(View.VISIBLE);
			} else {
				// Empty text puts back the full class groups; mContacts is the same map the search
				// reads from, so nothing has to be reloaded.
				if (mAdapter != null) {
					mAdapter.changeDataSet(mGroup, mContacts);
				}
				imgDeleteContext.setVisibility(View.GONE);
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
				// Setting empty text fires afterTextChanged, which restores the full list and
				// hides this icon.
				edtSeachContacts.setText("");
				break;
			case R.id.txt_select_school:
				// The popup is created once and reused; its dismiss listener shows the bar and
				// search view again, since they are hidden below while it is open.
				if (schoolListPopupwindow == null) {
					schoolListPopupwindow = new SchoolListPopupwindow(ParentLeaveContactsActivity.this, ParentLeaveContactsActivity.this);
					schoolListPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							layContactsBar.setVisibility(View.VISIBLE);
							laySeachView.setVisibility(View.VISIBLE);
						}
					});
				}
				
				// Offers a copy of schoolNames without the school now shown: with schools A, B and
				// C and B shown, the list is A and C. The copy leaves schoolNames itself
				// unchanged.
				ArrayList<String> data = new ArrayList<String>();
				data.addAll(schoolNames);
				data.remove(txtSelectSchool.getText().toString());
				schoolListPopupwindow.setData(data);
				
				layContactsBar.setVisibility(View.GONE);
				laySeachView.setVisibility(View.GONE);
				schoolListPopupwindow.showAsDropDown(selectSchoolLine);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(String name) {
		// Rebuilds schoolNames with every school except the chosen one and points schoolIndex at
		// the chosen school; the loaded classes and contactsSchoolIndex stay as they were.
		schoolNames.clear();
		for (int i = 0; i < schools.size(); i++) {
			if (schools.get(i).getShcoolName().equals(name)) {
				txtSelectSchool.setText(schools.get(i).getShcoolName());
				schoolIndex = i;
			} else {
				schoolNames.add(schools.get(i).getShcoolName());
			}
		}
		if ("2".equals("1")) {
			getClassGroup();
		}
		
		schoolListPopupwindow.dismiss();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_notice_contacts);
		
		layContactsBar = finder.find(R.id.lay_contacts_bar);
		selectSchoolLine = (ImageView) finder.find(R.id.select_school_line);
		imgBackContacts = (ImageView) finder.find(R.id.img_back_contacts);
		txtConfirm = (TextView) finder.find(R.id.txt_confirm);
		txtSelectSchool = (TextView) finder.find(R.id.txt_select_school);
		exlsvContacts = (ExpandableListView) finder.find(R.id.exlsv_contacts);
		edtSeachContacts = (IconCenterEditText) finder.find(R.id.edt_seach_contacts);
		imgDeleteContext = (ImageView) finder.find(R.id.img_delete_context);
		laySeachView = finder.find(R.id.lay_seach_view);
		
		// The collections are created here, before any request, so the listeners and the search
		// can fill them. The search group's name and group name come from a string resource.
		mGroup = new ArrayList<NoticeGroupBean>();
		mContacts = new HashMap<String, ArrayList<ContactsBean>>();
		
		mSeach = new ArrayList<NoticeGroupBean>();
		NoticeGroupBean seachBean = new NoticeGroupBean();
		seachBean.setId("1");
		seachBean.setClassid(1);
		seachBean.setGroupName(getResources().getString(R.string.search));
		seachBean.setName(getResources().getString(R.string.search));
		mSeach.add(seachBean);
		mSeachContacts = new HashMap<String, ArrayList<ContactsBean>>();
	}

	@Override
	protected void setListener() {
		txtSelectSchool.setOnClickListener(onclick);
		
		imgBackContacts.setOnClickListener(onclick);
		txtConfirm.setOnClickListener(onclick);
		imgDeleteContext.setOnClickListener(onclick);
		edtSeachContacts.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Finishes with RESULT_OK only when the adapter exists and its checked contact is non-null and
	 * flagged checked, sending "contacts", "schoolId" and "classId". Every other case finishes
	 * with RESULT_CANCELED and no data.
	 */
	private void setResult() {
		if (mAdapter != null) {
			if (mAdapter.getCheckContactsBean() != null) {
				ContactsBean contacts = mAdapter.getCheckContactsBean();
				if (contacts.isChecked()) {
					Intent intent = new Intent();
					intent.putExtra("contacts", contacts);
					// The school id is that of the school whose classes and teachers are listed.
					intent.putExtra("schoolId", schools.get(contactsSchoolIndex).getId());
					intent.putExtra("classId", mAdapter.getClassId());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					setResult(RESULT_CANCELED, null);
					finish();
				}
			} else {
				setResult(RESULT_CANCELED, null);
				finish();
			}
		} else {
			setResult(RESULT_CANCELED, null);
			finish();	
		}
	}

	@Override
	protected void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Posts the account id with a fixed orgType; the reply goes to listener, and errors go to
		// onErrorResponse.
		params.put("appuserId", AccountUtils.getId(mContext));
		params.put("orgType", "2");
		FastJsonRequest<UserSchoolResponseBean> request = new FastJsonRequest<UserSchoolResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindSchool(), UserSchoolResponseBean.class, params, listener, this);
		myApplication.getRequestQueue().add(request);
	}
	
	private Response.Listener<UserSchoolResponseBean> listener = new Response.Listener<UserSchoolResponseBean>() {

		@Override
		public void onResponse(UserSchoolResponseBean response) {
			// Only code "200" is handled. The school at schoolIndex, which is 0 on the first load,
			// is shown and its classes are requested.
			if (response.getCode().equals("200")) {
				schools = response.getData();
				if (schools != null && schools.size() > 0) {
					schoolNames = new ArrayList<String>();
					for (int i = 0; i < schools.size(); i++) {
						schoolNames.add(schools.get(i).getShcoolName());
					}
					txtSelectSchool.setVisibility(View.VISIBLE);
					txtSelectSchool.setText(schools.get(schoolIndex).getShcoolName());
					
					getClassGroup();
				} else {	// no school
					txtSelectSchool.setVisibility(View.GONE);
				}
			}
		}
	};
	
	private void getClassGroup() {
		// Records which school's classes are loading. Teacher requests and the returned school id
		// use this value, even if schoolIndex changes later.
		contactsSchoolIndex = schoolIndex;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schoolId", schools.get(schoolIndex).getId());
		params.put("parentAppuser", AccountUtils.getId(mContext));

		FastJsonRequest<NoticeGroupResponseBean> request = new FastJsonRequest<NoticeGroupResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindStudentClass(), NoticeGroupResponseBean.class, params, groupListener, this);
		myApplication.getRequestQueue().add(request);

	}
	
	private Response.Listener<NoticeGroupResponseBean> groupListener = new Response.Listener<NoticeGroupResponseBean>() {
		
		@Override
		public void onResponse(NoticeGroupResponseBean response) {
			if (response.getCode().equals("200")) {
				// Resets the class list and the teacher cursor; mContacts is not cleared, so
				// entries from earlier loads stay under their class ids. With no classes, no
				// teacher request is made and no adapter is built.
				groupIndex = 0;
				mGroup.clear();
				if (response.getData() != null && response.getData().size() > 0) {
					for (int i = 0; i < response.getData().size(); i++) {
						// Sets each group's id from its numeric classid, so the id can key
						// mContacts and be sent as classId.
						response.getData().get(i).setId(String.valueOf(response.getData().get(i).getClassid()));
					}
					mGroup.addAll(response.getData());
					getTeacherContacts(mGroup.get(groupIndex).getId());
				}
			}
		}
	};
	
	/**
	 * Requests the teachers of one class; contactsRequest calls this again for the next class, so
	 * the requests run one after another rather than in parallel.
	 */
	private void getTeacherContacts(String schoolGroupId) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schoolId", schools.get(contactsSchoolIndex).getId());
		params.put("classId", schoolGroupId);
		FastJsonRequest<ContactsResponseBean> request = new FastJsonRequest<ContactsResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindPClassTeacher(), ContactsResponseBean.class, params, contactsRequest, this);
		myApplication.getRequestQueue().add(request);
	}
	
	private Response.Listener<ContactsResponseBean> contactsRequest = new Response.Listener<ContactsResponseBean>() {
		
		@Override
		public void onResponse(ContactsResponseBean response) {
			if (response.getCode().equals("200")) {
				if (response.getData() != null) {
					// Sorts the teachers with ContactsComparator before storing them, which sets
					// the order shown in each group.
					Collections.sort(response.getData(), new ContactsComparator());
				}
				// The list is stored even when it is null or empty, and afterTextChanged skips
				// null lists. Trace for classes 3, 5 and 7 where 5 has no teachers: class 3 is
				// kept and the index becomes 1. Class 5 is removed, so index 1 now points at 7.
				// Class 7 is kept and the index becomes 2, which equals the size, so the adapter
				// shows classes 3 and 7.
				mContacts.put(mGroup.get(groupIndex).getId(), response.getData());
				if (response.getData() == null || response.getData().size() == 0) {	// 如果为空时直接将班级去掉
					mGroup.remove(groupIndex);
				} else {
					groupIndex++;
				}
				if (groupIndex < mGroup.size()) {
					getTeacherContacts(mGroup.get(groupIndex).getId());
				} else {
					// Reached once every class is handled. It enables search, builds the adapter
					// over the same mGroup and mContacts that the search restores, and expands the
					// first group.
					edtSeachContacts.setEnabled(true);
					mAdapter = new NoticeUserAdapter(ParentLeaveContactsActivity.this, mGroup, mContacts, true);
					exlsvContacts.setAdapter(mAdapter);
					exlsvContacts.expandGroup(0);
				}
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
