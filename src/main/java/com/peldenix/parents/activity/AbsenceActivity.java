/*
 * Lists the user's leave requests in a paged XListView, with a text filter on status labels. Two
 * lists can back the adapter: requests the user sent and requests waiting for the user to handle.
 * rdAbeyanceCheck picks which list the search, load-more, error rollback and detail screen use,
 * and the radio group switches it. Each response appends one page and notifies the adapter, and
 * onLoadMore advances the matching page counter first. A broadcast carrying a leave id and a
 * numeric status updates that item in place. Tapping a row opens the detail screen for that id.
 */
package com.peldenix.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.MyLeaveAdapter;
import com.peldenix.parents.bean.MyLeaveBean;
import com.peldenix.parents.bean.MyLeaveRequestBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.IconCenterEditText;
import com.peldenix.parents.view.TopBar;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbsenceActivity extends STUBaseActivity implements
        Response.ErrorListener,XListView.IXListViewListener {

    private TopBar barAbsenceApp;
    private XListView lvAbsence;
    private RadioGroup tabContacts;
    private MyLeaveAdapter mLeaveAdapter;
    /**
     * 1-based page number for sent requests. onLoadMore raises it and onErrorResponse lowers it
     * again, never below 1.
     */
    private int pageNo = 1;
    private List<MyLeaveBean> mySendLeave = new ArrayList<>();
    private List<MyLeaveBean> myTodosLeave = new ArrayList<>();
    /**
     * Holds search hits. It is cleared and refilled on every non-empty text change, and the
     * adapter shows it while a filter is typed.
     */
    private List<MyLeaveBean> seachList = new ArrayList<>();
    private boolean rdAbeyanceCheck = true;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.peldenix.parents.changeLeaveStatus")) {
                int leaveId = intent.getIntExtra("leaveId",0);
                String idea = intent.getStringExtra("idea");
                int status;
                // A non-numeric idea ends handling with no change. For example, "2" becomes status
                // 2.
                try {
                    status = Integer.parseInt(idea);
                } catch (NumberFormatException e) {
                    return;
                }
                // The sent list is searched first, and only the first match is updated. The
                // to-handle list is searched only when the id was not found in the sent list.
                boolean isFind = false;
                for(int i=0;i<mySendLeave.size(); i++){
                    if(leaveId == mySendLeave.get(i).getId()){
                        mySendLeave.get(i).setStatus(status);
                        mySendLeave.get(i).setStrStatus("");
                        isFind = true;
                        break;
                    }
                }

                if(!isFind){
                    for(int i=0;i<myTodosLeave.size(); i++){
                        if(leaveId == myTodosLeave.get(i).getId()){
                            myTodosLeave.get(i).setStatus(status);
                            myTodosLeave.get(i).setStrStatus("");
                            break;
                        }
                    }
                }
                mLeaveAdapter.notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // The position is lowered by one before indexing the adapter, so list position 1 maps
            // to item 0. Positions at or past the adapter count are ignored.
            position -= 1;
            if (position < mLeaveAdapter.getCount()) {
                MyLeaveBean myLeaveBean = (MyLeaveBean) mLeaveAdapter.getItem(position);
                Intent intent = new Intent(AbsenceActivity.this,AbsenceDatailActivity.class);
                intent.putExtra("leaveId",myLeaveBean.getId());
                // Tells the detail screen which kind of request was opened.
                intent.putExtra("todos",rdAbeyanceCheck);
                startActivity(intent);
            }
        }
    };

    private IconCenterEditText absence_searchET;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each item's status is used as an index into the status-label array for the active
            // tab, and the item is kept when that label contains the typed text. Load-more is
            // turned off while filtering because responses append to the full lists, not to
            // seachList. Empty text restores the full list and turns it back on.
            if (s.length() > 0) {
                seachList.clear();
                if (rdAbeyanceCheck) {
                    for (int i = 0; i < myTodosLeave.size(); i++) {
                        if (getResources().getStringArray(R.array.todos_leave_status_array)[myTodosLeave.get(i).getStatus()].contains(s)) {
                            seachList.add(myTodosLeave.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < mySendLeave.size(); i++) {
                        if (getResources().getStringArray(R.array.leave_status_array)[mySendLeave.get(i).getStatus()].contains(s)) {
                            seachList.add(mySendLeave.get(i));
                        }
                    }
                }
                lvAbsence.setPullLoadEnable(false);
                mLeaveAdapter.setLeaveData(seachList);
            } else {
                if (rdAbeyanceCheck) {
                    mLeaveAdapter.setLeaveData(myTodosLeave);
                } else {
                    mLeaveAdapter.setLeaveData(mySendLeave);
                }
                lvAbsence.setPullLoadEnable(true);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private int todosPageNo = 1;

    //请假到我处理的
    private Response.Listener<MyLeaveRequestBean> todosListener = new Response.Listener<MyLeaveRequestBean>() {
        @Override
        public void onResponse(MyLeaveRequestBean data) {
            // Only code "200" appends a page, and it goes to the full list even while a filter is
            // shown. stopLoadMore runs either way so the footer resets.
            if(data.getCode().equals("200")){
                myTodosLeave.addAll(data.getData().getResult());
                mLeaveAdapter.notifyDataSetChanged();
            }
            lvAbsence.stopLoadMore();
        }
    };

    //请假我发送的
    private Response.Listener<MyLeaveRequestBean> mySendListener = new Response.Listener<MyLeaveRequestBean>() {
        @Override
        public void onResponse(MyLeaveRequestBean data) {
            if(data.getCode().equals("200")){
                mySendLeave.addAll(data.getData().getResult());
                mLeaveAdapter.notifyDataSetChanged();
            }
            lvAbsence.stopLoadMore();
        }
    };

    /**
     * Selecting the tab that is already active does nothing. setText("") fires onTextChanged
     * before the flag changes, so the watcher first shows the old tab's list, and the lines after
     * it switch the flag and set the new list.
     */
    private RadioGroup.OnCheckedChangeListener onclickSearch = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rd_abeyance:
                    if (!rdAbeyanceCheck) {
                        absence_searchET.setText("");
                        rdAbeyanceCheck = true;
                        mLeaveAdapter.setLeaveData(myTodosLeave);
                        mLeaveAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.rd_transmit:
                    if (rdAbeyanceCheck) {
                        absence_searchET.setText("");
                        rdAbeyanceCheck = false;
                        mLeaveAdapter.setLeaveData(mySendLeave);
                        mLeaveAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Only the back image in the top bar is handled, and it closes the screen.
     */
    protected View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_bar_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_absence);
        absence_searchET = (IconCenterEditText) finder.find(R.id.absence_searchET);
        tabContacts = (RadioGroup) finder.find(R.id.tab_contacts);
        barAbsenceApp = (TopBar) finder.find(R.id.bar_about_app);
        barAbsenceApp.setMoreVisibility(View.GONE);
        barAbsenceApp.setCommentVisibility(View.GONE);
        barAbsenceApp.setTitle(getResources().getString(R.string.str_myabsence));
        lvAbsence = (XListView) finder.find(R.id.lv_absence);
        // Only load-more paging is offered. Pull-to-refresh and side swipe are turned off, which
        // is why onRefresh is empty.
        lvAbsence.setPullRefreshEnable(false);
        lvAbsence.setEnableSideslip(false);
        lvAbsence.setPullLoadEnable(true);
    }

    @Override
    protected void setListener() {
        barAbsenceApp.findViewById(R.id.img_bar_back).setOnClickListener(onclick);
        lvAbsence.setXListViewListener(this);
        lvAbsence.setOnItemClickListener(onItemClick);
        tabContacts.setOnCheckedChangeListener(onclickSearch);
        absence_searchET.addTextChangedListener(textWatcher);
        // This must match the action the broadcast is sent with. The receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.peldenix.parents.changeLeaveStatus");
        registerReceiver(mReceiver,intentFilter);
    }

    @Override
    protected void getData() {
        if("2".equals("1")){
            mLeaveAdapter = new MyLeaveAdapter(mContext,myTodosLeave);
            lvAbsence.setAdapter(mLeaveAdapter);
            getMyTodosLeave();
        }else{
            mLeaveAdapter = new MyLeaveAdapter(mContext,mySendLeave);
            lvAbsence.setAdapter(mLeaveAdapter);
            rdAbeyanceCheck = false;
            tabContacts.setVisibility(View.GONE);
        }
        // Requests the first page of sent requests, using pageNo 1.
        getMySendLeave();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    /**
     * Both request builders POST the user id, a fixed softtype of "2" and the current page.
     * Success goes to the given listener and failure to onErrorResponse.
     */
    private void getMyTodosLeave() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("appuserid", myApplication.getUserInfo().getId());
        param.put("softtype", "2");
        param.put("pageNo", String.valueOf(todosPageNo));
        FastJsonRequest<MyLeaveRequestBean> queueRequest = new FastJsonRequest<MyLeaveRequestBean>(FastJsonRequest.Method.POST, ServiceUrlUtil.getMyHandleLeave(), MyLeaveRequestBean.class,param,
                todosListener, this);
        myApplication.getRequestQueue().add(queueRequest);
    }

    private void getMySendLeave() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("appuserid", myApplication.getUserInfo().getId());
        param.put("softtype", "2");
        param.put("pageNo", String.valueOf(pageNo));
        FastJsonRequest<MyLeaveRequestBean> queueRequest = new FastJsonRequest<MyLeaveRequestBean>(FastJsonRequest.Method.POST, ServiceUrlUtil.getMySendLeave(), MyLeaveRequestBean.class,param,
                mySendListener, this);
        myApplication.getRequestQueue().add(queueRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On any network error the footer is stopped and nothing is added. A page counter that
        // was advanced for a load-more is moved back so the same page is requested again.
        if (rdAbeyanceCheck) {
            // Example: a load-more moves the counter from 1 to 2, and a failure returns it to 1.
            // The first page is never rolled below 1.
            if (todosPageNo > 1) {
                --todosPageNo;
            }
        } else if (pageNo > 1) {
            --pageNo;
        }
        lvAbsence.stopLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page counter of the visible tab is advanced before the request. A failed request
        // rolls it back in onErrorResponse, so that page is requested again on the next load.
        if(rdAbeyanceCheck){
            ++todosPageNo;
            getMyTodosLeave();
        }else{
            ++pageNo;
            getMySendLeave();
        }

    }
}
