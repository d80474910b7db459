/*
 * Lets the user choose a school, either from three grouped lists or by searching for a name. init
 * fetches the grouped lists, and onResponse fills them, adding locally stored search history, and
 * shows them fully expanded in searchLV. When the user submits a query, searchSchoolList replaces
 * searchLV with schoolLV listing the matches, and clearing the text brings the groups back. Any
 * pick finishes with RESULT_OK and a "schoolId" extra, while cancel finishes with RESULT_CANCELED.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.SchoolSearchAdapter;
import com.peldenix.parents.adapter.SchoolSearchAdapter.OnChildItemClickListener;
import com.peldenix.parents.adapter.SchoolSearchListViewAdapter;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.bean.SearchBean;
import com.peldenix.parents.bean.SearchResponseBean;
import com.peldenix.parents.bean.SearchSchoolListResponseBean;
import com.peldenix.parents.bean.SearchTypeBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity itself listens only for the grouped-list request; the name search uses its own
 * anonymous listeners.
 */
public class SchoolSearchActivity extends STUBaseActivity implements Listener<SearchResponseBean>, ErrorListener{
	private EditText searchET;
	private TextView cancelTV;
	private SchoolSearchAdapter adapter;
	private ExpandableListView searchLV;
	private SearchBean searchBean;
	private ListView schoolLV;
	/**
	 * Holds the latest search matches; the item click handler indexes into it by position, so it
	 * must be the same list the adapter shows.
	 */
	private ArrayList<SchoolBean> searchList;
	private SchoolSearchListViewAdapter searchAdapter;
	@Override
	protected void init() {
		setContentView(R.layout.activity_school_search);
		cancelTV = finder.find(R.id.cancelTV);
		searchLV = finder.find(R.id.searchLV);
		searchET = finder.find(R.id.searchET);
		schoolLV = finder.find(R.id.schoolLV);
		// itemClick is a field initializer, so it is already assigned when init runs.
		adapter = new SchoolSearchAdapter(mContext, this,findViewById(R.id.mainLL),itemClick);
		// A cache colour hint of 0 is transparent, so the background does not turn solid while the
		// list scrolls.
		searchLV.setCacheColorHint(0);
		// searchLV has no adapter until this request's onResponse attaches one.
		getSchoolList();
	}

	@Override
	protected void setListener() {
		cancelTV.setOnClickListener(this);
		searchET.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME actions usually pass a null event, hence the null check before reading the
				// key code. Returning false leaves default handling in place, and blank or
				// whitespace-only input never starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if(!StringUtils.isEmpty(searchET.getText().toString().trim())){
						searchSchoolList();
					}
				}
				return false;
			}
		});
		
		searchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only an empty field switches the views; typing non-empty text does not search,
				// and results stay visible until the next submit.
				if(StringUtils.isEmpty(searchET.getText().toString().trim())){
					schoolLV.setVisibility(View.GONE);
					searchLV.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		// Consuming every group click stops groups from collapsing, so the expansion done in
		// onResponse stays.
		searchLV.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		searchLV.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				
			}
		});
	}

	@Override
	protected void getData() {

	}

	/**
	 * Method code 1 is POST in Volley's numbering; the reply or failure goes to this activity's
	 * onResponse or onErrorResponse.
	 */
	public void getSchoolList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appuserid",AccountUtils.getId(mContext));
		FastJsonRequest<SearchResponseBean> request = new FastJsonRequest<SearchResponseBean>(
				Request.Method.POST,
				"https://api.school-app.example/server/school/getSearchSchoolList",
				SearchResponseBean.class, params, this, this);
		queue.add(request);
	}

	/**
	 * The adapter passes the id as a string, which is parsed to an int: "42" becomes 42 and null
	 * becomes 0. A non-numeric string would throw NumberFormatException.
	 */
	private OnChildItemClickListener itemClick = new OnChildItemClickListener() {

		@Override
		public void childClick(String school) {
			Intent intent = new Intent();
			intent.putExtra("schoolId", school == null ? 0 : Integer.parseInt(school));
			setResult(RESULT_OK, intent);
			SchoolSearchActivity.this.finish();
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.cancelTV:
			setResult(RESULT_CANCELED,null);
			finish();
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// After a failure no adapter is ever attached, so the grouped list stays empty.
		ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常",
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onResponse(SearchResponseBean response) {
		// All three groups start with one shared empty list. Each group is replaced only when its
		// source is non-null, so a missing source shows as an empty group.
		searchBean = new SearchBean();
		ArrayList<SearchTypeBean> searchTypeBeans = new ArrayList<SearchTypeBean>();
		ArrayList<SchoolBean> SchoolBeans = new ArrayList<SchoolBean>();
		SearchTypeBean searchTypeBean1 = new SearchTypeBean();
		searchTypeBean1.setName("我的学校");
		searchTypeBean1.setData(SchoolBeans);
		SearchTypeBean searchTypeBean2 = new SearchTypeBean();
		searchTypeBean2.setName("历史学校");
		searchTypeBean2.setData(SchoolBeans);
		SearchTypeBean searchTypeBean3 = new SearchTypeBean();
		searchTypeBean3.setName("热门搜索");
		searchTypeBean3.setData(SchoolBeans);
		// With no usable server data, only the history group can have entries.
		if(response == null || response.getData() == null){
			ArrayList<SchoolBean> historyList = (ArrayList<SchoolBean>) dbUtil
					.getSearchHistory();
			if (historyList != null) {
				searchTypeBean2.setData(historyList);
			}
	        searchTypeBeans.add(searchTypeBean1);
			searchTypeBeans.add(searchTypeBean2);
			searchTypeBeans.add(searchTypeBean3);
			searchBean.setData(searchTypeBeans);
			adapter.setData(searchBean);
			searchLV.setAdapter(adapter);
			// The group count is read once, after setAdapter, and every group is expanded.
			for (int i = 0, length = adapter.getGroupCount(); i < length; i++) {
				searchLV.expandGroup(i);
			}
			return;
		}
		// History is read again on every response, so schools added by addSearchHistory appear on
		// the next reload.
		ArrayList<SchoolBean> historyList = (ArrayList<SchoolBean>) dbUtil
				.getSearchHistory();
		if (historyList != null) {
			searchTypeBean2.setData(historyList);
		}

		if (response.getData().getHotschool() != null) {
			searchTypeBean3.setData(response.getData().getHotschool());
		}

		if (response.getData().getMyschool() != null) {
			searchTypeBean1.setData(response.getData().getMyschool());
		}

		// Group order is fixed (mine, history, hot), and adapter group positions follow it.
		searchTypeBeans.add(searchTypeBean1);
		searchTypeBeans.add(searchTypeBean2);
		searchTypeBeans.add(searchTypeBean3);
		searchBean.setData(searchTypeBeans);
		adapter.setData(searchBean);
		searchLV.setAdapter(adapter);
		for (int i = 0, length = adapter.getGroupCount(); i < length; i++) {
			searchLV.expandGroup(i);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with a "result" extra equal to "success" refetches the groups; every
		// other result is ignored.
		switch (requestCode) {
		case 1:
			if (data == null) {
				return;
			} else {
				if ("success".equals(data.getStringExtra("result"))) {
					getSchoolList();
				}
			}
			break;
		default :
			break;
		}
	}
	
	private void searchSchoolList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The editor listener already ensures this trimmed text is non-empty.
		params.put("schoolName", searchET.getText().toString().trim());
		FastJsonRequest<SearchSchoolListResponseBean> request = new FastJsonRequest<SearchSchoolListResponseBean>(
				Request.Method.POST,
				"https://api.school-app.example/server/school/getPySchoolList",
				SearchSchoolListResponseBean.class, params,
				new Listener<SearchSchoolListResponseBean>() {

					@Override
					public void onResponse(SearchSchoolListResponseBean response) {
						// A null response or null data returns early and leaves both views as they
						// were.
						searchList = response == null ? null : response.getData();
						if (response == null || searchList == null){
							return;
						}
						if(searchList.size() > 0){
							// Each search builds a new adapter over the same list stored in
							// searchList, so click positions match the rows.
							searchAdapter = new SchoolSearchListViewAdapter(mContext);
							searchAdapter.setDatas(response.getData());
							searchLV.setVisibility(View.GONE);
							schoolLV.setVisibility(View.VISIBLE);
							schoolLV.setAdapter(searchAdapter);
							schoolLV.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// Saving the pick to history first means it shows under the
									// history group next time the groups load.
									dbUtil.addSearchHistory(searchList.get(position));
									Intent intent = new Intent();
									intent.putExtra("schoolId", Integer.parseInt(searchList.get(position).getSchoolId()));
									setResult(RESULT_OK, intent);
									SchoolSearchActivity.this.finish();
								}
							});
						}else{
							// An empty result falls back to the grouped view.
							schoolLV.setVisibility(View.GONE);
							searchLV.setVisibility(View.VISIBLE);
						}
					}
				}, new ErrorListener() {
					// Search failures are ignored, and the current view stays unchanged.
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		queue.add(request);
	}
}
