/*
 * Lets the user pick a teacher contact for a new leave request and returns it with the matching
 * school id. The school list is fetched first. A successful answer shows the school at schoolIndex
 * and fetches that school's teacher contacts into mContacts, which the list adapter displays.
 * Typing in the search box filters those contacts. The school popup changes schoolIndex and
 * fetches contacts again. The confirm button hands back the checked contact together with the id
 * of the school whose contacts were loaded last.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.StudentLeaveAdapter;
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

/**
 * 新建请假
 * 老师联系人列表
 */
public class StudentLeaveContactsActivity extends STUBaseActivity
		implements Response.ErrorListener, SchoolListPopupwindow.SchoolItemClick {

	private View layContactsBar;
	private ImageView selectSchoolLine;
	private TextView txtSelectSchool;
	private ImageView imgBackContacts;
	private TextView txtConfirm;
	private ListView lsvContacts;
	private StudentLeaveAdapter studentLeaveAdapter;
	private IconCenterEditText edtSeachContacts;
	private List<SchoolBean> schools;
	private List<String> schoolNames;
	private ArrayList<ContactsBean> mContacts;
	private ArrayList<ContactsBean> mSeachContacts;
	private View laySeachView;
	private ImageView imgDeleteContext;
	/**
	 * Index into schools of the school picked last; its contacts are requested. It starts at the
	 * first school returned.
	 */
	private int schoolIndex = 0;
	/**
	 * Index into schools of the school whose contacts were loaded last.
	 */
	private int contactsSchoolIndex = 0;
	private int groupIndex = 0;
	private SchoolListPopupwindow schoolListPopupwindow;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_student_leave_contacts);
		layContactsBar = finder.find(R.id.lay_stu_contacts_bar);
		selectSchoolLine = (ImageView) finder.find(R.id.stu_select_school_line);
		imgBackContacts = (ImageView) finder.find(R.id.img_back_stu_contacts);
		txtConfirm = (TextView) finder.find(R.id.txt_stu_confirm);
		txtSelectSchool = (TextView) finder.find(R.id.txt_stu_select_school);
		lsvContacts = (ListView) finder.find(R.id.lsv_stu_contacts);
		edtSeachContacts = (IconCenterEditText) finder.find(R.id.edt_student_seach_contacts);
		imgDeleteContext = (ImageView) finder.find(R.id.img_student_delete_context);
		laySeachView = finder.find(R.id.lay_stu_seach_view);
		// mContacts is created once here and later only cleared and refilled in place, never
		// reassigned; the adapter receives it at creation.
		mContacts = new ArrayList<ContactsBean>(); 
		studentLeaveAdapter = new StudentLeaveAdapter(this, mContacts);
		lsvContacts.setAdapter(studentLeaveAdapter);
		mSeachContacts = new ArrayList<ContactsBean>();
	}


	@Override
	protected void setListener() {
		txtSelectSchool.setOnClickListener(onclick);
		imgBackContacts.setOnClickListener(onclick);
		txtConfirm.setOnClickListener(onclick);
		imgDeleteContext.setOnClickListener(onclick);
		edtSeachContacts.addTextChangedListener(textWatcher);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text rebuilds mSeachContacts from the contacts whose name contains the
			// typed text, matched by case. For example, "Li" keeps "Li Ming" but not "li ming".
			// Empty text switches the adapter back to the full list.
			if (!StringUtils.isEmpty(s)) {
				mSeachContacts.clear();
				for (int i = 0; i < mContacts.size(); i++) {
					if (mContacts.get(i).getName().contains(s)) {
						mSeachContacts.add(mContacts.get(i));
					}
				}
				// changeData swaps the list the adapter shows, so the filter result replaces
				// mContacts on screen until the text is cleared.
				studentLeaveAdapter.changeData(mSeachContacts);
				imgDeleteContext.setVisibility(View.VISIBLE);
			} else {
				studentLeaveAdapter.changeData(mContacts);
				imgDeleteContext.setVisibility(View.GONE);
			}

		}
	};
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back_stu_contacts:
				setResult(RESULT_CANCELED, null);
				finish();
				break;
			case R.id.txt_stu_confirm:
				setResult();
				break;
			case R.id.img_student_delete_context:
				// Setting empty text fires afterTextChanged, which restores the full list and
				// hides this clear icon.
				edtSeachContacts.setText("");
				break;
			case R.id.txt_stu_select_school:
				// The popup is built once, with this activity as its item click handler; its
				// dismiss listener shows the bar and search view again after they are hidden
				// below.
				if (schoolListPopupwindow == null) {
					schoolListPopupwindow = new SchoolListPopupwindow(StudentLeaveContactsActivity.this, StudentLeaveContactsActivity.this);
					schoolListPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							layContactsBar.setVisibility(View.VISIBLE);
							laySeachView.setVisibility(View.VISIBLE);
						}
					});
				}
				// Copies schoolNames and drops the shown name, so the popup offers only the other
				// schools. With A, B, C and B shown, it lists A and C. After onItemClick,
				// schoolNames already lacks the chosen school, so the removal finds nothing.
				ArrayList<String> data = new ArrayList<String>();
				data.addAll(schoolNames);
				data.remove(txtSelectSchool.getText().toString());
				schoolListPopupwindow.setData(data);
				// The contacts bar and search view stay hidden while the popup is open; onDismiss
				// makes them visible again.
				layContactsBar.setVisibility(View.GONE);
				laySeachView.setVisibility(View.GONE);
				schoolListPopupwindow.showAsDropDown(selectSchoolLine);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns RESULT_OK only when the adapter reports a checked contact; every other case cancels.
	 * schoolId is read through contactsSchoolIndex, so it names the school whose contacts were loaded
	 * last.
	 */
	private void setResult() {
		if (studentLeaveAdapter == null || studentLeaveAdapter.getCheckContactsBean() == null) {
			setResult(RESULT_CANCELED, null);
			finish();
			return;
		}
		ContactsBean contacts = studentLeaveAdapter.getCheckContactsBean();
		if (contacts.isChecked()) {
			Intent intent = new Intent();
			intent.putExtra("contacts", contacts);
			intent.putExtra("schoolId", schools.get(contactsSchoolIndex).getId());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}
	
	@Override
	protected void getData() {
		// Posts the account id and orgType "2"; listener handles the answer and this activity's
		// onErrorResponse handles failures.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appuserId", AccountUtils.getId(mContext));
		params.put("orgType", "2");
		FastJsonRequest<UserSchoolResponseBean> request = new FastJsonRequest<UserSchoolResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindSchool(), UserSchoolResponseBean.class, params, listener, this);
		myApplication.getRequestQueue().add(request);
	}
	
	private Response.Listener<UserSchoolResponseBean> listener = new Response.Listener<UserSchoolResponseBean>() {
		
		@Override
		public void onResponse(UserSchoolResponseBean response) {
			// Only code "200" is acted on; any other code leaves the screen unchanged. A null or
			// empty school list hides the school selector and requests no contacts.
			if (response.getCode().equals("200")) {
				schools = response.getData();
				if (schools != null && schools.size() > 0) {
					schoolNames = new ArrayList<String>();
					for (int i = 0; i < schools.size(); i++) {
						schoolNames.add(schools.get(i).getShcoolName());
					}
					txtSelectSchool.setVisibility(View.VISIBLE);
					// schoolIndex is still 0 on the first load, so the first school returned is
					// shown and queried.
					txtSelectSchool.setText(schools.get(schoolIndex).getShcoolName());
					getTeacherContacts();
				} else {
					txtSelectSchool.setVisibility(View.GONE);
				}
			}
		}
	};

	private void getTeacherContacts() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The school id is read from schoolIndex at the time of the call, so after onItemClick
		// this asks for the newly picked school.
		params.put("schoolId", schools.get(schoolIndex).getId());
		params.put("studentAppuser", AccountUtils.getId(mContext));
		FastJsonRequest<ContactsResponseBean> request = new FastJsonRequest<ContactsResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindSStudentTeacher(), ContactsResponseBean.class, params, contactsRequest, this);
		myApplication.getRequestQueue().add(request);
	}

	private Response.Listener<ContactsResponseBean> contactsRequest = new Response.Listener<ContactsResponseBean>() {

		@Override
		public void onResponse(ContactsResponseBean response) {
			if (response.getCode().equals("200")) {
				if (response.getData() != null) {
					// Contacts are sorted with ContactsComparator before they are copied, so the
					// list shows them in that order.
					Collections.sort(response.getData(), new ContactsComparator());
				}
				// The list is cleared even when data is null, so a "200" answer without data
				// empties it. contactsSchoolIndex is taken from schoolIndex here, when the answer
				// arrives.
				mContacts.clear();
				contactsSchoolIndex = schoolIndex;
				if (response.getData() != null) {
					mContacts.addAll(response.getData());
				}
				studentLeaveAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// Both the school and contacts requests report failure through this one toast.
		Toast.makeText(StudentLeaveContactsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(String strName) {
		// Rebuilds schoolNames with every name except the picked one and points schoolIndex at the
		// match. Picking C from A, B, C gives schoolIndex 2 and names A, B. If names repeat, the
		// last match wins.
		schoolNames.clear();
		for (int i = 0; i < schools.size(); i++) {
			if (schools.get(i).getShcoolName().equals(strName)) {
				txtSelectSchool.setText(schools.get(i).getShcoolName());
				schoolIndex = i;
			} else {
				schoolNames.add(schools.get(i).getShcoolName());
			}
		}
		getTeacherContacts();
		// Dismissing the popup runs its dismiss listener, which shows the bar and search view
		// again.
		schoolListPopupwindow.dismiss();
	}
	
}
