/*
 * Lets the user find a school and hands its id and name back to the calling activity through
 * setResult. At start it loads a province, city and town tree from assets, the stored search
 * history and a hot school list fetched by POST, and shows history and hot schools under header
 * rows in one ListView. Pressing Enter, picking a school type box or choosing a place in the city
 * popup resets paging and posts a search from the text, type and place ids. Scrolling to the end
 * of the results loads further pages. Picking a row saves it to the history and finishes.
 */
package com.peldenix.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.SearchSchoolAdapter;
import com.peldenix.parents.bean.ProvinceBean;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.bean.SchoolSeachDataBean;
import com.peldenix.parents.bean.SchoolSearchResultBean;
import com.peldenix.parents.bean.SeachSchoolDataBean;
import com.peldenix.parents.bean.SearchSchoolResponseBean;
import com.peldenix.parents.db.DatabaseUtil;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.CityUtils;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.CitySelectPopupwindow;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：搜索学校界面
 */

public class SearchSchoolActivity extends STUBaseActivity implements
		Response.ErrorListener, CitySelectPopupwindow.SelectCityListener {

	/**
	 * Views found by id in init. The eight type boxes below act as a single choice through the
	 * click listener, and the three place boxes only open the city popup.
	 */
	private TextView txtCancelSearch;
	private TextView txtSchoolCount;
	private EditText edtSearchSchool;
	private CheckedTextView ctxtProvince;
	private CheckedTextView ctxtCity;
	private CheckedTextView ctxtRegion;
	private CheckedTextView ctxtNursery;
	private CheckedTextView ctxtPrimarySchool;
	private CheckedTextView ctxtMiddleSchool;
	private CheckedTextView ctxtHighSchool;
	private CheckedTextView ctxtOther;
	private CheckedTextView ctxtTechnical;
	private CheckedTextView ctxtCollege;
	private CheckedTextView ctxtEducation;
	private Button btnClearTerms;
	private ListView lsvSchool;

	/**
	 * One adapter serves both the history and hot list and the search results; whichever list is
	 * shown first creates it, and later lists reach it through changeData.
	 */
	private SearchSchoolAdapter mAdapter;

	private CitySelectPopupwindow mCitySelectPopup;
	/**
	 * Province tree parsed from the citys asset; selectCity reads ids and names from it by the
	 * indexes the popup reports.
	 */
	private List<ProvinceBean> mCitys;
	private DatabaseUtil databaseUtil;
	/**
	 * Saved searches, newest first, holding at most maxHistory entries that mirror the database
	 * rows.
	 */
	private List<SchoolBean> historySchool;
	/**
	 * Cap on history entries; a fourth new pick drops the oldest entry from both the list and the
	 * database.
	 */
	private final int maxHistory = 3;
	/**
	 * Payload of the hot school request; it supplies the school count text and the hot rows in
	 * initSeachList.
	 */
	private SchoolSeachDataBean hotSchool;
	/**
	 * Accumulated search pages with a header row in front; null means the next response is the
	 * first page of a new search.
	 */
	private SeachSchoolDataBean searchSchoolResult;

	/**
	 * Place ids sent with each search; 0 when no place is chosen, as after clearTerms.
	 */
	private int mProvince = 0;
	private int mCity = 0;
	private int mRegion = 0;

	/**
	 * One-based page requested by searchSchool; reset to 1 for each new search and raised by
	 * addSearchSchool.
	 */
	private int curPageIndex = 1;
	/**
	 * School type sent with a search: 0 for none, and 1 to 8 for the nursery, primary, middle,
	 * high, other, technical, college and education boxes in that order.
	 */
	private int schoolType = 0;

	
	/**
	 * True while the list shows search results; the scroll listener and addSearchSchool load more
	 * pages only then.
	 */
	private boolean isSearch = false;

	@Override
	protected void init() {

		setContentView(R.layout.activity_search_school);

		txtCancelSearch = (TextView) finder.find(R.id.txt_cancel_search);
		txtSchoolCount = (TextView) finder.find(R.id.txt_school_count);
		edtSearchSchool = (EditText) finder.find(R.id.edt_search_school);
		ctxtProvince = (CheckedTextView) finder.find(R.id.ctxt_province);
		ctxtCity = (CheckedTextView) finder.find(R.id.ctxt_city);
		ctxtRegion = (CheckedTextView) finder.find(R.id.ctxt_region);
		ctxtNursery = (CheckedTextView) finder.find(R.id.ctxt_nursery);
		ctxtPrimarySchool = (CheckedTextView) finder
				.find(R.id.ctxt_primary_school);
		ctxtMiddleSchool = (CheckedTextView) finder
				.find(R.id.ctxt_middle_school);
		ctxtHighSchool = (CheckedTextView) finder.find(R.id.ctxt_high_school);
		ctxtOther = (CheckedTextView) finder.find(R.id.ctxt_other);
		ctxtTechnical = (CheckedTextView) finder.find(R.id.ctxtTechnical);
		ctxtCollege = (CheckedTextView) finder.find(R.id.ctxtCollege);
		ctxtEducation = (CheckedTextView) finder.find(R.id.ctxtEducation);
		btnClearTerms = (Button) finder.find(R.id.btn_clear_terms);
		lsvSchool = (ListView) finder.find(R.id.lsv_school);

		// Database helper used to read and write the search history.
		databaseUtil = DatabaseUtil.getInstance(this);

	}

	@Override
	protected void setListener() {

		// Every click view goes through the single onclick listener, which switches on the view
		// id.
		txtCancelSearch.setOnClickListener(onclick);
		btnClearTerms.setOnClickListener(onclick);
		ctxtProvince.setOnClickListener(onclick);
		ctxtCity.setOnClickListener(onclick);
		ctxtRegion.setOnClickListener(onclick);

		ctxtNursery.setOnClickListener(onclick);
		ctxtPrimarySchool.setOnClickListener(onclick);
		ctxtMiddleSchool.setOnClickListener(onclick);
		ctxtHighSchool.setOnClickListener(onclick);
		ctxtOther.setOnClickListener(onclick);
		ctxtTechnical.setOnClickListener(onclick);
		ctxtCollege.setOnClickListener(onclick);
		ctxtEducation.setOnClickListener(onclick);
		lsvSchool.setOnItemClickListener(onItemClick);
		edtSearchSchool.addTextChangedListener(new TextWatcher() {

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
				// The total school count is shown only while the search text is empty.
				if (s.length() == 0) {
					txtSchoolCount.setVisibility(View.VISIBLE);
				} else {
					txtSchoolCount.setVisibility(View.GONE);
				}
			}
		});
		lsvSchool.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(isSearch){
					// Fires once scrolling stops with the last row in view, for example 21 rows
					// with last visible position 20, and then asks for the next page.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						addSearchSchool();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		edtSearchSchool.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter sends a DOWN and an UP event; acting only on UP runs one search per key
				// press.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& (event.getAction() == KeyEvent.ACTION_UP)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Clearing the accumulated result and going back to page 1 makes the response
					// start a fresh list instead of being appended to the old one.
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				// Returning false leaves the key event to the EditText's own handling.
				return false;
			}
		});
	}

	@Override
	protected void getData() {
		// The city tree is loaded here, before the popup or selectCity can use mCitys.
		String strCity = CityUtils.getFromAssets("citys");
		mCitys = JSON.parseArray(strCity, ProvinceBean.class);
		historySchool = databaseUtil.getSearchHistory();
		// A null history from the database becomes an empty list, so later size and add calls
		// work.
		if (historySchool == null) {
			historySchool = new ArrayList<SchoolBean>();
		}
		// 数据库按加入的先后返回，倒过来使最新的在前
		Collections.reverse(historySchool);
		// The hot school request sends no parameters; its reply goes to getHotSchool and failures
		// go to onErrorResponse.
		FastJsonRequest<SchoolSearchResultBean> fastJsonRequest = new FastJsonRequest<SchoolSearchResultBean>(
				Request.Method.POST, ServiceUrlUtil.getHotSchool(),
				SchoolSearchResultBean.class, null, getHotSchool, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * Handles a tap on a school row: records the school in the history and returns its id and name
	 * to the caller.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
		int position, long id) {

			SchoolBean s = (SchoolBean) mAdapter.getItem(position);
			// Rows without an id are ignored; the header beans built in this class get only a
			// name.
			if (s == null || s.getId() == null) {
				return;
			}
			
			boolean tag = false;
			// Duplicates are found by id, so a school already in the history is neither added
			// again nor moved to the front.
			for(int i=0;i<historySchool.size();i++){
				SchoolBean sb = historySchool.get(i);
				if(sb.getId().equals(s.getId())){
					tag = true;
					break;
				}
			}
			if(!tag){
				// New picks go to the front. With three entries, a fourth makes the size 4, and
				// the last entry is then deleted from the database and the list to get back to 3.
				historySchool.add(0, s);
				if (historySchool.size() > maxHistory) {
					databaseUtil
							.deleteSearchHistoryById(historySchool.get(
									historySchool.size() - 1).getId());
					historySchool.remove(historySchool.size() - 1);
				}
				databaseUtil.addSearchHistory(s);
			}
			Intent intent = new Intent();
			// The id is sent as an int, so it must hold a decimal number or parseInt throws.
			intent.putExtra("schoolId", Integer.parseInt(s.getId()));
			intent.putExtra("schoolName", s.getShcoolName());
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	/**
	 * Shared click handler for cancel, clear, the three place boxes and the eight type boxes.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_cancel_search:
				finish();
				break;
			case R.id.ctxt_nursery:
				// Each type box acts only when unchecked: it checks itself, unchecks the other
				// type boxes, sets schoolType and starts a new search from page 1. A box that is
				// already checked ignores clicks, so only clearTerms unchecks it.
				if (!ctxtNursery.isChecked()) {
					
					ctxtNursery.setChecked(!ctxtNursery.isChecked());
					if (ctxtNursery.isChecked()) {
						schoolType = 1;
						ctxtPrimarySchool.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtCollege.setChecked(false);
						ctxtEducation.setChecked(false);
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			case R.id.ctxt_primary_school:
				if (!ctxtPrimarySchool.isChecked()) {
					ctxtPrimarySchool.setChecked(!ctxtPrimarySchool
							.isChecked());
					if (ctxtPrimarySchool.isChecked()) {
						ctxtNursery.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtCollege.setChecked(false);
						ctxtEducation.setChecked(false);
						schoolType = 2;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			case R.id.ctxt_middle_school:
				if (!ctxtMiddleSchool.isChecked()) {
					ctxtMiddleSchool.setChecked(!ctxtMiddleSchool
							.isChecked());
					if (ctxtMiddleSchool.isChecked()) {
						ctxtNursery.setChecked(false);
						ctxtPrimarySchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtCollege.setChecked(false);
						ctxtEducation.setChecked(false);
						schoolType = 3;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			case R.id.ctxt_high_school:
				if (!ctxtHighSchool.isChecked()) {
					ctxtHighSchool.setChecked(!ctxtHighSchool.isChecked());
					if (ctxtHighSchool.isChecked()) {
						ctxtNursery.setChecked(false);
						ctxtPrimarySchool.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtCollege.setChecked(false);
						ctxtEducation.setChecked(false);
						schoolType = 4;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			case R.id.ctxt_other:
				if (!ctxtOther.isChecked()) {
					ctxtOther.setChecked(!ctxtOther.isChecked());
					if (ctxtOther.isChecked()) {
						ctxtNursery.setChecked(false);
						ctxtPrimarySchool.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtCollege.setChecked(false);
						ctxtEducation.setChecked(false);
						schoolType = 5;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;

			case R.id.ctxtTechnical:
				if (!ctxtTechnical.isChecked()) {
					ctxtTechnical.setChecked(!ctxtTechnical.isChecked());
					if (ctxtTechnical.isChecked()) {
						ctxtRegion.setChecked(false);
						ctxtNursery.setChecked(false);
						ctxtPrimarySchool.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtCollege.setChecked(false);
						ctxtEducation.setChecked(false);
						schoolType = 6;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			case R.id.ctxtCollege:
				if (!ctxtCollege.isChecked()) {
					ctxtCollege.setChecked(!ctxtCollege.isChecked());
					if (ctxtCollege.isChecked()) {
						ctxtRegion.setChecked(false);
						ctxtNursery.setChecked(false);
						ctxtPrimarySchool.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtEducation.setChecked(false);
						schoolType = 7;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			case R.id.ctxtEducation:
				if (!ctxtEducation.isChecked()) {
					ctxtEducation.setChecked(!ctxtEducation.isChecked());
					if (ctxtEducation.isChecked()) {
						ctxtRegion.setChecked(false);
						ctxtNursery.setChecked(false);
						ctxtPrimarySchool.setChecked(false);
						ctxtMiddleSchool.setChecked(false);
						ctxtHighSchool.setChecked(false);
						ctxtOther.setChecked(false);
						ctxtTechnical.setChecked(false);
						ctxtCollege.setChecked(false);
						schoolType = 8;
					}else {
						schoolType = 0;
					}
					searchSchoolResult = null;
					curPageIndex = 1;
					searchSchool();
				}
				break;
			// All three place boxes open the same popup, which picks province, city and town at
			// once.
			case R.id.ctxt_province:
				showSelectCity();
				break;
			case R.id.ctxt_city:
				showSelectCity();
				break;
			case R.id.ctxt_region:
				showSelectCity();
				break;
			case R.id.btn_clear_terms:
				clearTerms();
				break;
			}
		}
	};

	/**
	 * Hides the keyboard, then shows the city popup at the bottom of the window. The popup is
	 * created once and reused, with this activity as its listener so that choices reach
	 * selectCity.
	 */
	private void showSelectCity() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (mCitySelectPopup == null)
			mCitySelectPopup = new CitySelectPopupwindow(this, mCitys,
					SearchSchoolActivity.this);
		mCitySelectPopup.showAtLocation(edtSearchSchool,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Handles the hot school reply. Only code 200 is used; it sets the count text and builds the
	 * history and hot list.
	 */
	private Response.Listener<SchoolSearchResultBean> getHotSchool = new Response.Listener<SchoolSearchResultBean>() {
		@Override
		public void onResponse(SchoolSearchResultBean response) {
			if (response.getCode().equals("200")) {
				hotSchool = response.getData();
				// For a count of 120 the label reads 共计120所; with no count the label keeps its
				// current text.
				if (hotSchool.getSchoolCount() != null)
					txtSchoolCount.setText("共计" + hotSchool.getSchoolCount()
							+ "所");
				initSeachList();
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed next page is requested again on the next scroll to the bottom.
		if (searchSchoolResult != null && curPageIndex > 1) {
			curPageIndex--;
		}
		Toast.makeText(SearchSchoolActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 搜索学校
	 */
	private void searchSchool() {
		// Each search sends the current text, page, type and place ids as parameters of a POST
		// request; the reply goes to searchSchoolListener and failures go to onErrorResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolName", edtSearchSchool.getText().toString());
		params.put("pageNo", String.valueOf(curPageIndex));
		params.put("type", String.valueOf(schoolType));
		params.put("province", String.valueOf(mProvince));
		params.put("city", String.valueOf(mCity));
		params.put("town", String.valueOf(mRegion));
		FastJsonRequest<SearchSchoolResponseBean> fastJsonRequest = new FastJsonRequest<SearchSchoolResponseBean>(
				Request.Method.POST, ServiceUrlUtil.getSearchSchool(),
				SearchSchoolResponseBean.class, params, searchSchoolListener,
				this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * Applies a search reply with code 200 to the list; other codes change nothing.
	 */
	private Response.Listener<SearchSchoolResponseBean> searchSchoolListener = new Response.Listener<SearchSchoolResponseBean>() {

		@Override
		public void onResponse(SearchSchoolResponseBean response) {
			if (response.getCode().equals("200")) {
				// isSearch stays true until clearTerms shows the history and hot list again, so
				// scrolling to the bottom of that list does not call addSearchSchool.
				isSearch = true;
				// On the first page, its result list becomes the shown list with a 搜索结果 header row
				// in front. On later pages, their rows are appended and the paging fields are
				// taken from the newest reply, so getTotalPage stays current for addSearchSchool.
				if (searchSchoolResult == null) {
					searchSchoolResult = response.getData();
					SchoolBean s = new SchoolBean();
					s.setShcoolName("搜索结果");
					searchSchoolResult.getResult().add(0,s);
				} else {
					searchSchoolResult.getResult().addAll(
							response.getData().getResult());
					searchSchoolResult.setCountData(response.getData()
							.getCountData());
					searchSchoolResult.setCurrPage(response.getData()
							.getCurrPage());
					searchSchoolResult.setPageSize(response.getData()
							.getPageSize());
					searchSchoolResult.setTotalPage(response.getData()
							.getTotalPage());
				}
				// The adapter may already exist from the hot list, in which case only its data is
				// replaced.
				if (mAdapter == null) {
					mAdapter = new SearchSchoolAdapter(SearchSchoolActivity.this, searchSchoolResult.getResult());
					lsvSchool.setAdapter(mAdapter);
				} else {
					mAdapter.changeData(searchSchoolResult.getResult());
				}
			}
		}
	};

	/**
	 * 加载更多搜索
	 */
	private void addSearchSchool() {
		// No further page is loaded before a first page has arrived.
		if (searchSchoolResult == null) {
			return;
		}
		// The page number goes up before the check, so with 3 total pages and page 3 shown it
		// becomes 4 and no request is sent.
		curPageIndex++;
		if (isSearch && curPageIndex <= searchSchoolResult.getTotalPage()) {
			searchSchool();
		}
	}

	/**
	 * 初始化搜索列表
	 */
	private void initSeachList() {
		// Builds the default list: a 历史搜索 header, the history rows, a 热门学校 header and the hot
		// rows. For example, 2 history entries and 5 hot schools give 9 rows.
		List<SchoolBean> listHotSchool = new ArrayList<SchoolBean>();
		SchoolBean s = new SchoolBean();
		s.setShcoolName("历史搜索");
		listHotSchool.add(s);
		listHotSchool.addAll(historySchool);
		s = new SchoolBean();
		s.setShcoolName("热门学校");

		listHotSchool.add(s);
		// Before the hot reply arrives, or when it has no hot list, the list ends at the 热门学校
		// header.
		if (hotSchool != null && hotSchool.getHotschool() != null)
			listHotSchool.addAll(this.hotSchool.getHotschool());
		if (mAdapter == null) {
			mAdapter = new SearchSchoolAdapter(SearchSchoolActivity.this,
					listHotSchool);
			lsvSchool.setAdapter(mAdapter);
		} else {
			mAdapter.changeData(listHotSchool);
		}
	}

	/**
	 * Called by the popup with indexes into mCitys; the ids of the chosen province, city and town
	 * become the place filter.
	 */
	@Override
	public void selectCity(int provinceIndex, int cityIndex, int regionIndex) {
		mProvince = mCitys.get(provinceIndex).getId();
		mCity = mCitys.get(provinceIndex).getCity().get(cityIndex).getId();
		mRegion = mCitys.get(provinceIndex).getCity().get(cityIndex).getTown()
				.get(regionIndex).getId();
		mCitySelectPopup.dismiss();
		// All three ids being 0 counts as choosing no place.
		if (mProvince == 0 && mCity == 0 && mRegion == 0) {
			// With no place, no type and no text there is nothing to search, so the default list
			// comes back. Otherwise the place labels are reset and the search reruns with the
			// remaining terms.
			if (!ctxtNursery.isChecked()
					&& !ctxtPrimarySchool.isChecked()
					&& !ctxtMiddleSchool.isChecked()
					&& !ctxtHighSchool.isChecked()
					&& !ctxtOther.isChecked()
					&& !ctxtTechnical.isChecked()
					&& !ctxtCollege.isChecked() && !ctxtEducation.isChecked()
					&& edtSearchSchool.getText().toString().equals("")) {
				clearTerms();
			}else{
				ctxtProvince.setText(getResources().getString(
						R.string.str_province));
				ctxtProvince.setChecked(false);

				ctxtCity.setText(getResources().getString(R.string.str_city));
				ctxtCity.setChecked(false);

				ctxtRegion
						.setText(getResources().getString(R.string.str_region));
				ctxtRegion.setChecked(false);

				searchSchoolResult = null;
				curPageIndex = 1;
				searchSchool();
			}
		} else {
			// A real place checks all three boxes, shows the chosen names and searches from page
			// 1.
			ctxtProvince.setChecked(true);
			ctxtProvince.setText(mCitys.get(provinceIndex).getName());
			ctxtCity.setChecked(true);
			ctxtCity.setText(mCitys.get(provinceIndex).getCity()
					.get(cityIndex).getName());
			ctxtRegion.setChecked(true);
			ctxtRegion.setText(mCitys.get(provinceIndex).getCity()
					.get(cityIndex).getTown().get(regionIndex).getName());

			searchSchoolResult = null;
			curPageIndex = 1;
			searchSchool();
		}
	}

	/**
	 * 清除条件
	 */
	private void clearTerms() {
		// Resets every filter and returns to the history and hot list; setting isSearch to false
		// stops loading more pages on that list.
		mProvince = 0;
		mCity = 0;
		mRegion = 0;
		schoolType = 0;
		isSearch = false;
		// Emptying the text also fires afterTextChanged, which shows the school count again.
		edtSearchSchool.setText("");
		ctxtProvince
		.setText(getResources().getString(R.string.str_province));
		ctxtProvince.setChecked(false);

		ctxtCity.setText(getResources().getString(R.string.str_city));
		ctxtCity.setChecked(false);

		ctxtRegion.setText(getResources().getString(R.string.str_region));
		ctxtRegion.setChecked(false);

		ctxtNursery.setChecked(false);
		ctxtPrimarySchool.setChecked(false);
		ctxtMiddleSchool.setChecked(false);
		ctxtHighSchool.setChecked(false);
		ctxtOther.setChecked(false);
		ctxtTechnical.setChecked(false);
		ctxtCollege.setChecked(false);
		ctxtEducation.setChecked(false);
		initSeachList();
	}
}
