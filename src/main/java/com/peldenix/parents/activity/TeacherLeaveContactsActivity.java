/*
 * Lets a teacher pick one contact and hands it back to the calling screen as the activity result.
 * getData asks for the user's schools. The school response shows the school at schoolIndex and
 * fetches that school's groups. The group response then fetches contacts one group at a time,
 * through the getTeacherContacts and contactsRequest pair, and advances the shared groupIndex
 * cursor until every group is loaded. Only then is the NoticeUserAdapter built. Typing in the
 * search box swaps the adapter's data between the full groups and a single synthetic search group.
 * Confirm reads the adapter's checked contact together with the current school's id.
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
import java.util.Map.Entry;

/**
 * 老师请假的联系人对象
 */
public class TeacherLeaveContactsActivity extends STUBaseActivity implements Response.ErrorListener, SchoolListPopupwindow.SchoolItemClick {
    private View layContactsBar, laySeachView;
    private TextView txtConfirm, txtSelectSchool;
    private ImageView imgBackContacts, selectSchoolLine, imgDeleteContext;
    private ExpandableListView exlsvContacts;
    private IconCenterEditText edtSeachContacts;
    private NoticeUserAdapter mAdapter;
    /**
     * mGroup and mContacts hold the loaded groups and their contacts, keyed by group id. mSeach
     * and mSeachContacts hold the one search group and its results, which the adapter shows while
     * a search is active.
     */
    private List<NoticeGroupBean> mGroup;
    private Map<String, ArrayList<ContactsBean>> mContacts;
    private List<NoticeGroupBean> mSeach;
    private Map<String, ArrayList<ContactsBean>> mSeachContacts;
    private List<SchoolBean> schools;//学校集合
    private List<String> schoolNames;//学校名字集合
    /**
     * Index into schools for the school whose groups and contacts are requested and whose id is
     * returned on confirm; it starts at the first school.
     */
    private int schoolIndex = 0;
    /**
     * Cursor into mGroup while groups are loaded one request at a time; removing an empty group
     * leaves it unchanged.
     */
    private int groupIndex = 0;

    private SchoolListPopupwindow schoolListPopupwindow;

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
        laySeachView = finder.find(R.id.lay_seach_view);//搜索界面

        mGroup = new ArrayList<NoticeGroupBean>();
        mContacts = new HashMap<String, ArrayList<ContactsBean>>();

        //模拟一个搜索用的组
        mSeach = new ArrayList<NoticeGroupBean>();
        // The search group's id "1" is the key its results are stored under in mSeachContacts
        // during afterTextChanged.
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
                    edtSeachContacts.setText("");
                    break;
                case R.id.txt_select_school://选择学校

                    if (schoolListPopupwindow == null) {
                        //设置选择学校的弹出层
                        schoolListPopupwindow = new SchoolListPopupwindow(TeacherLeaveContactsActivity.this, TeacherLeaveContactsActivity.this);
                        schoolListPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                layContactsBar.setVisibility(View.VISIBLE);
                                laySeachView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // A copy is taken so that removing the shown school's name leaves schoolNames
                    // untouched; schoolNames must already be set by the school response.
                    // List.remove drops only the first equal name.
                    ArrayList<String> data = new ArrayList<String>();
                    data.addAll(schoolNames);
                    data.remove(txtSelectSchool.getText().toString());
                    schoolListPopupwindow.setData(data);
                    layContactsBar.setVisibility(View.GONE);
                    laySeachView.setVisibility(View.GONE);
                    schoolListPopupwindow.showAsDropDown(selectSchoolLine);
                    break;

            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text scans every group's contacts for names containing the text, which is
            // a case-sensitive substring match. Keying seachMap by contact id means a contact
            // found in two groups, for example id "7" in groups A and B, is listed once. Result
            // order follows HashMap iteration, not the comparator sort.
            if (!StringUtils.isEmpty(s)) {
                Map<String, ContactsBean> seachMap = new HashMap<String, ContactsBean>();
                ArrayList<ContactsBean> seachList = new ArrayList<>();

                ArrayList<ContactsBean> data;

                for (Entry<String, ArrayList<ContactsBean>> entry : mContacts.entrySet()) {
                    data = entry.getValue();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getName().contains(s)) {
                            seachMap.put(data.get(i).getId(), data.get(i));
                        }
                    }
                }
                for (Entry<String, ContactsBean> entry : seachMap.entrySet()) {
                    seachList.add(entry.getValue());
                }
                // mAdapter is null until every group has loaded, so text typed earlier only
                // toggles the clear icon.
                if (mAdapter != null) {
                    //重新设置搜索的数据
                    mSeach.get(0).setChecked(false);
                    mSeachContacts.put(mSeach.get(0).getId(), seachList);
                    mAdapter.changeDataSet(mSeach, mSeachContacts);
                }
                imgDeleteContext.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text restores the full groups and contacts that were built during
                // loading.
                if (mAdapter != null) {
                    mAdapter.changeDataSet(mGroup, mContacts);
                }
                imgDeleteContext.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns RESULT_OK only when the adapter reports a contact that is still checked; every other
     * path returns RESULT_CANCELED. Each path finishes the activity. The school id comes from the
     * school at schoolIndex.
     */
    private void setResult() {
        if (mAdapter != null && mAdapter.getCheckContactsBean() != null) {
            ContactsBean contacts = mAdapter.getCheckContactsBean();
            if (contacts.isChecked()) {
                Intent intent = new Intent();
                intent.putExtra("contacts", contacts);
                intent.putExtra("schoolId", schools.get(schoolIndex).getId());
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
    }

    @Override
    protected void getData() {
        // Sends the logged-in user's id with orgType "2"; the reply is handled by listener, and
        // failures go to onErrorResponse.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appuserId", AccountUtils.getId(mContext));
        params.put("orgType", "2");
        FastJsonRequest<UserSchoolResponseBean> request = new FastJsonRequest<UserSchoolResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindSchool(),
                UserSchoolResponseBean.class, params, listener, this);
        myApplication.getRequestQueue().add(request);
    }


    private Response.Listener<UserSchoolResponseBean> listener = new Response.Listener<UserSchoolResponseBean>() {
        @Override
        public void onResponse(UserSchoolResponseBean response) {
            // Only code "200" is handled; other codes leave the screen unchanged and load no
            // groups.
            if (response.getCode().equals("200")) {
                schools = response.getData();
                // The names list is built in the same order as schools, so a name's position
                // matches its school's index at this point.
                if (schools != null && schools.size() > 0) {
                    schoolNames = new ArrayList<String>();
                    for (int i = 0; i < schools.size(); i++) {
                        schoolNames.add(schools.get(i).getShcoolName());
                    }
                    txtSelectSchool.setVisibility(View.VISIBLE);
                    txtSelectSchool.setText(schools.get(schoolIndex).getShcoolName());
                    getTeacherGroup();
                } else {
                    txtSelectSchool.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Requests the groups of the school at schoolIndex; groupListener handles the reply.
     */
    private void getTeacherGroup() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("schoolid", schools.get(schoolIndex).getId());
        params.put("teacherAppuserId", AccountUtils.getId(mContext));
        FastJsonRequest<NoticeGroupResponseBean> request = new FastJsonRequest<NoticeGroupResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindTeacherGroup(),
                NoticeGroupResponseBean.class, params, groupListener, this);
        myApplication.getRequestQueue().add(request);
    }

    private Response.Listener<NoticeGroupResponseBean> groupListener = new Response.Listener<NoticeGroupResponseBean>() {
        @Override
        public void onResponse(NoticeGroupResponseBean response) {
            if (response.getCode().equals("200")) {
                // The cursor and mGroup are reset for the new school, but mContacts is not
                // cleared, so entries loaded for earlier groups stay under their ids.
                groupIndex = 0;
                mGroup.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    mGroup.addAll(response.getData());
                    // Starts the one-at-a-time contact loading with the first group; with no
                    // groups, no adapter is ever built.
                    getTeacherContacts(mGroup.get(groupIndex).getId());
                }
            }
        }
    };

    /**
     * Each call loads one group's contacts; contactsRequest issues the next call, so at most one
     * of these requests is pending at a time.
     */
    private void getTeacherContacts(String schoolGroupId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schools.get(schoolIndex).getId());
        params.put("schoolGroupId", schoolGroupId);
        params.put("teacherAppuserId", AccountUtils.getId(mContext));
        FastJsonRequest<ContactsResponseBean> request = new FastJsonRequest<ContactsResponseBean>(Request.Method.POST, ServiceUrlUtil.getFindTeacherContacts(),
                ContactsResponseBean.class, params, contactsRequest, this);
        myApplication.getRequestQueue().add(request);
    }

    private Response.Listener<ContactsResponseBean> contactsRequest = new Response.Listener<ContactsResponseBean>() {
        @Override
        public void onResponse(ContactsResponseBean response) {
            if (response.getCode().equals("200")) {
                if (response.getData() != null) {
                    // Sorts the response list in place with ContactsComparator, so the list stored
                    // below is already ordered.
                    Collections.sort(response.getData(), new ContactsComparator());
                }
                // The contacts list is stored under the current group's id before any empty group
                // is removed, so a dropped group can still leave an empty entry in
                // mContacts.
                mContacts.put(mGroup.get(groupIndex).getId(), response.getData() != null ? response.getData() : new ArrayList<ContactsBean>());
                // With groups [A, B, C] holding 2, 0 and 1 contacts: A moves groupIndex to 1. B is
                // removed, leaving [A, C] with the index still 1, which now points at C. C moves
                // the index to 2, which equals the size, so the adapter is built.
                if (response.getData() == null || response.getData().size() == 0) {
                    mGroup.remove(groupIndex);
                } else {
                    groupIndex++;
                }
                // Loading continues while the cursor is inside mGroup; when it passes the end,
                // every remaining group has contacts.
                if (groupIndex < mGroup.size()) {
                    getTeacherContacts(mGroup.get(groupIndex).getId());
                } else {
                    edtSeachContacts.setEnabled(true);
                    // The adapter shares mGroup and mContacts, and the clear-search branch hands
                    // the same collections back to it.
                    mAdapter = new NoticeUserAdapter(TeacherLeaveContactsActivity.this, mGroup, mContacts, true);
                    exlsvContacts.setAdapter(mAdapter);
                    exlsvContacts.expandGroup(0);//默认展开第一级
                }
            }
        }
    };

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onItemClick(String strName) {
        // Rebuilds schoolNames from every school except the chosen one and moves schoolIndex to
        // the match. If no name matches, schoolIndex stays unchanged and every name is kept.
        schoolNames.clear();
        for (int i = 0; i < schools.size(); i++) {
            if (schools.get(i).getShcoolName().equals(strName)) {
                txtSelectSchool.setText(schools.get(i).getShcoolName());
                schoolIndex = i;
            } else {
                schoolNames.add(schools.get(i).getShcoolName());
            }
        }
        if ("2".equals("1")) {
            getTeacherGroup();
        }
        // Dismissing fires the listener set when the popup was created, which shows the hidden bar
        // and search view again.
        schoolListPopupwindow.dismiss();
    }
}
