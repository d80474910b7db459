/*
 * Shows the user's saved articles in a paged XListView and lets them be opened or removed. getData
 * posts the user id and curPage, and the listener appends each page to mNewsList, which the
 * adapter shares. onLoadMore advances the page before asking again, and the load error listener
 * steps it back. Removal works per row through deleteItem, called by the adapter, or in an edit
 * mode where the edit text becomes a delete button for the adapter's checked indices. Each removal
 * sends a delete request and drops the item locally at once; the server's reply only shows its
 * message as a toast.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.UnionNewsAdapter;
import com.peldenix.parents.adapter.UnionNewsBaseBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.UnionNewsBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表
 * @ClassName: CollectListActivity
 */
public class CollectListActivity extends STUBaseActivity implements Response.ErrorListener,UnionNewsAdapter.IListItemStatuChanger,XListView.IXListViewListener {

	private XListView xlsvCollect;
	private ImageView imgCollectBack;
	private TextView txtCollectEdit;
	private TextView txtCollectCancel;
	/**
	 * The same list object is passed to the adapter in init, so adding or removing here changes
	 * what the adapter shows after notifyDataSetChanged.
	 */
	private List<UnionNewsBean> mNewsList;
	private UnionNewsAdapter mUnionNewsAdapter;
	/**
	 * Page number sent as pageNo, starting at 1. onLoadMore raises it before a request, and a
	 * failed load lowers it again, never below 1.
	 */
	private int curPage = 1;
	private Response.Listener<UnionNewsBaseBean> listener = new Response.Listener<UnionNewsBaseBean>() {
		@Override
		public void onResponse(UnionNewsBaseBean response) {
			// Appends rather than replaces, since each response carries one more page.
			mNewsList.addAll(response.getData());
			checkDataSize();
			mUnionNewsAdapter.notifyDataSetChanged();
			xlsvCollect.stopLoadMore();
		}
	};
	private Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Undoes the increment from onLoadMore so the same page is requested next time; a
			// failed load of page 3 sets curPage back to 2.
			if (curPage > 1) {
				curPage -= 1;
			}
			xlsvCollect.stopLoadMore();
		}
	};
	private Response.Listener<StringResultBean> collectListener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			Toast.makeText(CollectListActivity.this, response.getMsg(),
					Toast.LENGTH_SHORT).show();
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are offset by one from mNewsList: position 1 maps to index 0, and
			// positions outside the list, such as 0, are ignored. canClick must also allow the
			// click.
			if(xlsvCollect.canClick()&&(position - 1) >= 0
					&& (position - 1) < mNewsList.size()){
				UnionNewsBean newsBean = mNewsList.get(position - 1);
				// Type 1 opens PhotoActivity; every other type opens NewsActivity, both with the
				// article and school ids.
				if(newsBean.getType() == 1){
					Intent intent = new Intent(CollectListActivity.this, PhotoActivity.class);
					intent.putExtra("articleId", newsBean.getArticleId());
					intent.putExtra("schoolId", newsBean.getSchoolId());
					startActivity(intent);
				}else{
					Intent intent = new Intent(CollectListActivity.this, NewsActivity.class);
					intent.putExtra("articleId", newsBean.getArticleId());
					intent.putExtra("schoolId", newsBean.getSchoolId());
					startActivity(intent);
				}
			}
		}
	};

	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_collect_back:
				finish();
				break;
			case R.id.txt_collect_cancel:
				initStatus();
				break;
			case R.id.txt_collect_edit:
				// The button's current text decides the mode. If it shows the edit string,
				// selection mode starts; any other text means it is acting as the delete button.
				if (txtCollectEdit.getText().toString()
						.equals(getResources().getString(R.string.str_editor))) {
					// Entering edit mode resets any swiped row and turns off swiping. The button
					// stays disabled until itemCheckedChanger reports at least one checked item.
					xlsvCollect.turnToNormal();
					xlsvCollect.setEnableSideslip(false);
					mUnionNewsAdapter.setShowCheckBox(true);
					txtCollectEdit.setEnabled(false);
					txtCollectEdit.setText(getResources().getString(
							R.string.str_comment_del));
					txtCollectEdit.setTextColor(getResources().getColor(
							R.color.gray_4));
					imgCollectBack.setVisibility(View.GONE);
					txtCollectCancel.setVisibility(View.VISIBLE);
				} else {
					List<Integer> indexAll = mUnionNewsAdapter
							.getDeleteList();
					// Sorted ascending and walked from the end, so removing a higher index never
					// shifts lower indices still waiting. With checked indices 1 and 4, index 4
					// goes first and index 1 still names the same item.
					Collections.sort(indexAll);
					// Declared as int so that remove(int) deletes by position rather than calling
					// remove(Object) with an Integer.
					int index;
					for (int i = indexAll.size() - 1; i >= 0; i--) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("appuserId", myApplication.getUserInfo()
								.getId());
						params.put("articleId",
								String.valueOf(mNewsList
										.get(indexAll.get(i)).getArticleId()));
						FastJsonRequest<StringResultBean> delCollectNews = new FastJsonRequest<StringResultBean>(
								Request.Method.POST, ServiceUrlUtil.getDeleteCollect(),
								StringResultBean.class, params,
								collectListener, CollectListActivity.this);
						myApplication.getRequestQueue().add(delCollectNews);
						index = indexAll.get(i);
						mNewsList.remove(index);
					}
					
					initStatus();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_collect_list);
		xlsvCollect = (XListView) finder.find(R.id.xlsv_collect);
		// Paging and swiping stay off until checkDataSize sees a non-empty list.
		xlsvCollect.setPullLoadEnable(false);
		xlsvCollect.setPullRefreshEnable(false);
		xlsvCollect.setEnableSideslip(false);
		txtCollectEdit = (TextView) finder.find(R.id.txt_collect_edit);
		mNewsList = new ArrayList<UnionNewsBean>();
		mUnionNewsAdapter = new UnionNewsAdapter(mContext, mNewsList, null);
		mUnionNewsAdapter.setBlankTitle(getResources().getString(R.string.str_blank_collect));
		xlsvCollect.setAdapter(mUnionNewsAdapter);
		imgCollectBack = (ImageView) finder.find(R.id.img_collect_back);
		txtCollectCancel = (TextView) finder.find(R.id.txt_collect_cancel);
	}

	@Override
	protected void setListener() {
		mUnionNewsAdapter.setNewsItemStatuChanger(this);
		txtCollectEdit.setOnClickListener(onClick);
		imgCollectBack.setOnClickListener(onClick);
		txtCollectCancel.setOnClickListener(onClick);
		xlsvCollect.setOnItemClickListener(onItemClickListener);
		xlsvCollect.setXListViewListener(this);
	}

	@Override
	protected void getData() {
		// With no signed-in user no request is made; the list is only told to end its load-more
		// state.
		if(myApplication.getUserInfo() == null){
			xlsvCollect.stopLoadMore();
			return;
		}
		Map<String, String> newsMap = new HashMap<String, String>();
		newsMap.put("appuserId", String.valueOf(myApplication.getUserInfo().getId()));
		newsMap.put("pageNo", String.valueOf(curPage));
		FastJsonRequest<UnionNewsBaseBean> newsRequest = new FastJsonRequest<UnionNewsBaseBean>(
				Request.Method.POST, ServiceUrlUtil.getMyCollect(), UnionNewsBaseBean.class, newsMap, listener, loadErrorListener);
		myApplication.getRequestQueue().add(newsRequest);
	}

	/**
	 * Error listener for the delete requests. It only ends the load-more state, and the item stays
	 * removed locally.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		xlsvCollect.stopLoadMore();
	}

	@Override
	public void deleteItem(int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserId", myApplication.getUserInfo().getId());
		params.put("articleId",
				String.valueOf(mNewsList.get(index).getArticleId()));
		FastJsonRequest<StringResultBean> delCollectNews = new FastJsonRequest<StringResultBean>(
				Request.Method.POST, ServiceUrlUtil.getDeleteCollect(),
				StringResultBean.class, params, collectListener, this);
		myApplication.getRequestQueue().add(delCollectNews);
		mNewsList.remove(index);
		checkDataSize();
		mUnionNewsAdapter.notifyDataSetChanged();
		xlsvCollect.turnToNormal();
		
	}

	@Override
	public void itemCheckedChanger(int checkCount) {
		if (checkCount > 0) {
			txtCollectEdit.setEnabled(true);
			txtCollectEdit.setTextColor(getResources().getColor(
					R.color.rd_checked_color));
		} else {
			txtCollectEdit.setEnabled(false);
			txtCollectEdit.setTextColor(getResources().getColor(R.color.gray_4));
		}
		
	}

	private void initStatus(){
		checkDataSize();
		mUnionNewsAdapter.setShowCheckBox(false);
		txtCollectEdit.setEnabled(true);
		// Clearing the adapter's checked indices keeps a later delete from acting on stale
		// positions.
		mUnionNewsAdapter.getDeleteList().clear();
		imgCollectBack.setVisibility(View.VISIBLE);
		txtCollectCancel.setVisibility(View.GONE);
		xlsvCollect.turnToNormal();
		txtCollectEdit.setText(getResources().getString(
				R.string.str_editor));
		txtCollectEdit.setTextColor(getResources().getColor(
				R.color.rd_checked_color));
	}

	/**
	 * An empty or null list turns off load-more and swiping and shows a transparent divider.
	 * Otherwise both come back with a 2-pixel divider line, and setShowBlank(true) is called in
	 * both cases.
	 */
	private void checkDataSize() {
		if (mUnionNewsAdapter != null) {
			mUnionNewsAdapter.setShowBlank(true);
		}

		if (mNewsList == null || mNewsList.size() == 0) {
			xlsvCollect.setPullLoadEnable(false);
			xlsvCollect.setEnableSideslip(false);
			xlsvCollect.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
		} else {
			xlsvCollect.setPullLoadEnable(true);
			xlsvCollect.setEnableSideslip(true);
			xlsvCollect.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_line)));
			xlsvCollect.setDividerHeight(2);
		}

	}
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised before getData so the request asks for the next page; a failed load lowers it
		// again.
		curPage += 1;
		getData();
	}

}
