/*
 * Shows one catalog tab as a news list with a looping banner header, loading both through Volley
 * POST requests keyed by the catalog position. The firstCreate flag gates initView and getData.
 * setView clears the flag when it reuses a kept view, so a re-attached tab keeps its rows, and
 * onRefresh sets it again to force a reload. Reply listeners append news, build or rebuild the
 * banner, and stop the list's refresh and load-more indicators. The error handler rolls back
 * pageNo. Taps open a detail screen chosen from the bean's fields, and onResume applies flags left
 * on myApplication.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.NewsActivity;
import com.peldenix.parents.activity.PhotoActivity;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.adapter.UnionBannerAdapter;
import com.peldenix.parents.adapter.UnionNewsAdapter;
import com.peldenix.parents.adapter.UnionNewsBaseBean;
import com.peldenix.parents.bean.UnionBannerBaseBean;
import com.peldenix.parents.bean.UnionBannerBean;
import com.peldenix.parents.bean.UnionNewsBean;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.LoopViewPager;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionTabFragment extends STUBaseFragment implements
		XListView.IXListViewListener, Response.ErrorListener {

	/**
	 * Bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String SCHOOL_ID = "schoolID";
	private static final String ARG_POSITION = "position";

	/**
	 * Catalog position from the arguments, sent as catalogId on every banner and news request.
	 */
	private int mPosition;

	/**
	 * Passed to the banner adapter and into each article intent.
	 */
	private int schoolId;

	private RequestQueue mQueue;

	private View view;
	private XListView xLsInfomation;

	private UnionNewsAdapter mUnionNewsAdapter;
	private List<UnionNewsBean> mNewsList;

	private UnionBannerAdapter bannerAdapter;
	private View bannerView;
	private LoopViewPager bannerViewPager;
	private List<UnionBannerBean> mAdList;
	private RadioGroup rgDot;
	private TextView titleTV;

	private UnionNewsBean clickBean;

	private int index = 0;
	/**
	 * Page of news requested: 1 for a fresh load, raised by onLoadMore and lowered by
	 * onErrorResponse.
	 */
	private int pageNo = 1;

	/**
	 * Holds the last visibility hint, so a banner built after the tab became visible can still
	 * start looping.
	 */
	private boolean isShow = false;
	private int currentItem = 0;

	/**
	 * Guards initView and getData. It stays true until setView reuses an existing view, and
	 * onRefresh sets it back.
	 */
	private boolean firstCreate = true;
	private String hintTime = "";

	/**
	 * Returns a new instance of this fragment for the given catalog position and school.
	 */
	public static UnionTabFragment newInstance(int position, int schoolID) {
		UnionTabFragment f = new UnionTabFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putInt(SCHOOL_ID, schoolID);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both keys come from newInstance; Bundle.getInt reads a missing key as 0.
		mPosition = getArguments().getInt(ARG_POSITION);
		schoolId = getArguments().getInt(SCHOOL_ID);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	protected void initView() {
		if (firstCreate) {
			xLsInfomation = (XListView) finder.find(R.id.xlsv_infomation);
			xLsInfomation.setPullLoadEnable(false);
			xLsInfomation.setXListViewListener(this);

			mQueue = myApplication.getRequestQueue();

			mNewsList = new ArrayList<UnionNewsBean>();
			// The adapter shares mNewsList, so listeners change that list and then only call
			// notifyDataSetChanged. bannerView may still be null here; setBannerView supplies it
			// later.
			mUnionNewsAdapter = new UnionNewsAdapter(mContext, mNewsList,
					bannerView);
			// No blank placeholder until a reply arrives; checkDataSize turns it on.
			mUnionNewsAdapter.setShowBlank(false);

			xLsInfomation.setAdapter(mUnionNewsAdapter);
		}

	}

	@Override
	protected void getData() {
		if (firstCreate) {
			pageNo = 1;
			// Cleared before requesting page 1 because newsListener appends replies rather than
			// replacing the list.
			mNewsList.clear();

			Map<String, String> bannerMap = new HashMap<String, String>();
			bannerMap.put("catalogId", String.valueOf(mPosition));

			// method 1: POST
			FastJsonRequest<UnionBannerBaseBean> bannerRequest = new FastJsonRequest<UnionBannerBaseBean>(
					Request.Method.POST, ServiceUrlUtil.getBannerList(),
					UnionBannerBaseBean.class, bannerMap, bannerListener, this);
			// Banner and news requests go out together and may answer in either order; neither
			// listener waits for the other.
			mQueue.add(bannerRequest);

			Map<String, String> newsMap = new HashMap<String, String>();
			newsMap.put("catalogId", String.valueOf(mPosition));
			newsMap.put("pageNo", String.valueOf(pageNo));

			FastJsonRequest<UnionNewsBaseBean> newsRequest = new FastJsonRequest<UnionNewsBaseBean>(
					Request.Method.POST, ServiceUrlUtil.getNewsList(),
					UnionNewsBaseBean.class, newsMap, newsListener, this);
			mQueue.add(newsRequest);
		}
	}

	private void checkDataSize() {
		if (mUnionNewsAdapter != null)
			mUnionNewsAdapter.setShowBlank(true);

		// getResources needs the fragment attached to its activity, so the divider is set only
		// then. Its height of 2 is in pixels.
		if (isAdded()) {
			xLsInfomation.setDivider(new ColorDrawable(getResources().getColor(
					R.color.listview_line)));
			xLsInfomation.setDividerHeight(2);
		}
	}

	@Override
	protected void setListener() {

		xLsInfomation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list's pull-to-refresh header comes first, then the adapter puts the banner at
				// its position 0 once bannerView exists, so positions shift down past both to index
				// mNewsList; a header click gives -1 and is ignored by the range check.
				int index = position - xLsInfomation.getHeaderViewsCount();
				if (bannerView != null)
					index--;

				if (index >= 0 && index < mNewsList.size()) {
					// Together with clickBean, this flag tells onResume that the return follows a
					// tap on this tab.
					myApplication.isUnionTabClick = true;

					clickBean = mNewsList.get(index);
					// Raised locally; the row shows the new count when onResume redraws the list.
					clickBean.setReadNum(clickBean.getReadNum() + 1);

					// A non-negative hdId opens the works detail screen. Otherwise type 1 opens
					// the photo screen and any other type the news screen, both keyed by article
					// id and school; for example, hdId -1 with type 1 goes to PhotoActivity.
					if (clickBean.getHdId() >= 0) {
						WorksBean workBean = new WorksBean();
						workBean.setId(clickBean.getHdId());
						workBean.setIn_type(clickBean.getIn_type());

						Intent i = new Intent(mContext,
								WorksDetailActivity.class);
						i.putExtra("data", workBean);

						startActivity(i);
					} else {

						if (clickBean.getType() == 1) {
							Intent intent = new Intent(mContext,
									PhotoActivity.class);
							intent.putExtra("articleId", clickBean.getId());
							intent.putExtra("schoolId", schoolId);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									NewsActivity.class);
							intent.putExtra("articleId", clickBean.getId());
							intent.putExtra("schoolId", schoolId);
							startActivity(intent);
						}
					}
				}
			}
		});
		xLsInfomation.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. On reuse it is detached from its old parent,
		// since an Android View can have only one parent. firstCreate then drops to false, so the
		// list and the loaded data are kept.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_union_tab, container,
					false);
		} else {
			if (view.getParent() != null) {
				ViewGroup vg = (ViewGroup) view.getParent();
				vg.removeView(view);
			}
			
			firstCreate = false;
		}
		return view;
	}

	private Response.Listener<UnionNewsBaseBean> newsListener = new Response.Listener<UnionNewsBaseBean>() {

		@Override
		public void onResponse(UnionNewsBaseBean response) {

			// A code other than "200" and a null data list both disable load-more. In every case
			// onXListRefresh then stops the spinners.
			if (response.getCode().equals("200")) {

				if (response.getData() == null) {
					xLsInfomation.setPullLoadEnable(false);
				} else {
					hintTime = TimeUtils.convertDataForTimeMillis("HH:mm:ss",
							System.currentTimeMillis());
					xLsInfomation.setRefreshTime(hintTime);

					mNewsList.addAll(response.getData());
					checkDataSize();

					mUnionNewsAdapter.notifyDataSetChanged();

					// A page shorter than 15 items counts as the last one: 15 rows enable
					// load-more, 14 disable it.
					if (response.getData().size() < 15)
						xLsInfomation.setPullLoadEnable(false);
					else
						xLsInfomation.setPullLoadEnable(true);
				}
			} else {
				xLsInfomation.setPullLoadEnable(false);
			}

			onXListRefresh();

		}

	};

	private Response.Listener<UnionBannerBaseBean> bannerListener = new Response.Listener<UnionBannerBaseBean>() {

		@Override
		public void onResponse(UnionBannerBaseBean response) {
			mAdList = response.getData();

			if (mAdList != null && mAdList.size() != 0) {
				// The banner header is built only once; later replies rebuild its dots and adapter
				// from the new mAdList.
				if (bannerView == null) {
					initViewPager();
				} else {
					rgDot.removeAllViews();
					showBanner();
				}

				if (mUnionNewsAdapter != null)
					mUnionNewsAdapter.setBannerView(bannerView);

			} else {
				// With no banners in the reply, the adapter is still redrawn so the list reflects
				// the current state.
				if (mUnionNewsAdapter != null)
					mUnionNewsAdapter.notifyDataSetChanged();
			}

			// Looping starts only if the tab is visible now; setUserVisibleHint handles later
			// changes.
			if (isShow && bannerViewPager != null) {
				bannerViewPager.startLoop();
			}

			checkDataSize();
		}
	};

	/**
	 * Fills the banner's dots, title and pages from mAdList.
	 */
	private void showBanner() {
		for (int i = 0; i < mAdList.size(); i++) {
			RadioButton rbDot = (RadioButton) LayoutInflater.from(mContext)
					.inflate(R.layout.layout_dot, null);
			rbDot.setClickable(false);
			rgDot.addView(rbDot);
		}

		((RadioButton) rgDot.getChildAt(0)).setChecked(true);

		// showBanner is reached only with a non-empty mAdList, so item 0 always exists for the
		// first title.
		titleTV.setText(mAdList.get(0).getName());

		bannerAdapter = new UnionBannerAdapter(mContext, mAdList, schoolId);

		bannerViewPager.setAdapter(bannerAdapter);
	}

	private void initViewPager() {
		bannerView = (View) LayoutInflater.from(mContext).inflate(
				R.layout.fragment_union_banner, null, false);

		// Falls back to 270 pixels when not attached. Otherwise 180dp is converted to pixels, e.g.
		// 360 at a density of 2.0.
		int height = 270;
		if (isAdded())
			height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
							.getDisplayMetrics());
		// AbsListView.LayoutParams, because the banner is placed in the list as a row.
		bannerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));

		bannerViewPager = (LoopViewPager) bannerView
				.findViewById(R.id.bannerVP);
		titleTV = (TextView) bannerView.findViewById(R.id.titleTV);
		rgDot = (RadioGroup) bannerView.findViewById(R.id.rg_dot);

		showBanner();

		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page positions are offset by one from mAdList: page 1 shows item 0, and
				// positions outside 1..size are skipped by the range check.
				currentItem = position - 1;
				if (currentItem >= 0 && currentItem < mAdList.size()) {
					UnionBannerBean bean = mAdList.get(currentItem);
					titleTV.setText(bean.getName());
					((RadioButton) rgDot.getChildAt(currentItem)).setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		if (isShow && bannerViewPager != null) {
			bannerViewPager.startLoop();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Remembered so bannerListener and initViewPager start the loop only while visible.
		isShow = isVisibleToUser;
		if (isVisibleToUser) {
			if (bannerViewPager != null)
				bannerViewPager.startLoop();

		} else {
			if (bannerViewPager != null)
				bannerViewPager.stopLoop();
		}
	}

	/**
	 * Clears now (telling the list, which would otherwise lay out rows that are gone) and getData
	 * resets pageNo to 1 and loads again, also after re-attachment.
	 */
	@Override
	public void onRefresh() {
		if (mNewsList != null) {
			mNewsList.clear();
			mUnionNewsAdapter.notifyDataSetChanged();
		}
		firstCreate = true;
		getData();
	}

	@Override
	public void onLoadMore() {
		// pageNo advances before the request and is rolled back on error, so a failed page is
		// requested again by the next load-more.
		pageNo++;

		Map<String, String> newsMap = new HashMap<String, String>();
		newsMap.put("catalogId", String.valueOf(mPosition));
		newsMap.put("pageNo", String.valueOf(pageNo));

		FastJsonRequest<UnionNewsBaseBean> newsRequest = new FastJsonRequest<UnionNewsBaseBean>(
				Request.Method.POST, ServiceUrlUtil.getNewsList(),
				UnionNewsBaseBean.class, newsMap, newsListener, this);
		mQueue.add(newsRequest);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed page 3 falls back to 2; a failure at page 1 leaves pageNo at 1.
		if (pageNo > 1)
			pageNo--;
		onXListRefresh();

	}

	private void onXListRefresh() {
		// Both are stopped whichever action started the request, since refresh and load-more share
		// the same listeners.
		xLsInfomation.stopRefresh();
		xLsInfomation.stopLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();

		//从详情返回后强行刷新，更新帖子的点赞数等信息
		if (mUnionNewsAdapter != null && clickBean != null && myApplication.isUnionTabClick) {
			// Only the page that was tapped reads the flags the detail screen left: the like is
			// added to the clicked bean locally, and the bean and both flags are reset so it
			// counts once.
			if (myApplication.isAgreeNews) {
				clickBean.setPraiseNum(clickBean.getPraiseNum() + 1);
			}

			clickBean = null;
			myApplication.isAgreeNews = false;
			myApplication.isUnionTabClick = false;
			mUnionNewsAdapter.notifyDataSetChanged();
		}
	}

}
