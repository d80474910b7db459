/*
 * Shows a list of works fetched from the server one batch at a time, where pulling up swaps the
 * whole list for the next batch instead of appending. getData sends the request, guarded by
 * isLoading. The success listener replaces mWorks, switches between the list and an empty-state
 * text, and scrolls back to the top; the error listener reopens loading and stops the footer. Tapping an item
 * opens WorksDetailActivity for a result, and the returned vote count is copied into the matching
 * item in place.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.WorksAdapter;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.bean.WorksRequestBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovementActivity extends STUBaseActivity implements WorksAdapter.OnClickWorksItemListener{

	private WorksAdapter mAdapter;
	private List<WorksBean> mWorks; 
	private XListView xlsvWorks;
	/**
	 * Blocks a second request while one is running; it is cleared when any response arrives or by
	 * errorListener.
	 */
	private boolean isLoading = false;
	private int pageNo = 1;
	/**
	 * Value returned by the last response and sent back with the next request; it is 0 for the
	 * first call.
	 */
	private int randon = 0;
	private ImageView imgMovementBack;
	private ImageView imgMovementType;
	private Button btnSearchWorks;
	private TextView txtBlankMovement;

	@Override
	protected void init() {
		setContentView(R.layout.activity_movement);
		imgMovementBack = finder.find(R.id.img_movement_back);
		imgMovementType = finder.find(R.id.img_movement_type);
		btnSearchWorks = finder.find(R.id.btn_search_works);
		txtBlankMovement = finder.find(R.id.txt_blank_movement);
		txtBlankMovement.setVisibility(View.GONE);
		
		xlsvWorks = finder.find(R.id.xlsv_works);
		xlsvWorks.setPullRefreshEnable(false);
		xlsvWorks.setPullLoadEnable(true);
		xlsvWorks.setEnableSideslip(false);
		xlsvWorks.setStateHint("松开更换列表", "上拉换一批");
		// The list stays hidden until a response with at least one item arrives.
		xlsvWorks.setVisibility(View.GONE);//刚开始时不显示 list

		mWorks = new ArrayList<WorksBean>();
		// mWorks is the adapter's backing list, so the response listener changes it in place and
		// then notifies the adapter instead of building a new list.
		mAdapter = new WorksAdapter(this, mWorks,this);
		xlsvWorks.setAdapter(mAdapter);

	}

	@Override
	protected void setListener() {
		imgMovementBack.setOnClickListener(onclick);
		btnSearchWorks.setOnClickListener(onclick);
		imgMovementType.setOnClickListener(onclick);
		xlsvWorks.setXListViewListener(xlistViewListener);
	}

	@Override
	protected void getData() {
		if (!isLoading) {
			isLoading = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("search", "");
			// pageNo starts at 1 and only onLoadMore raises it.
			params.put("pageno", "" + pageNo);
			params.put("randon", "" + randon);
			FastJsonRequest<WorksRequestBean> fastJsonRequest = new FastJsonRequest<WorksRequestBean>(Request.Method.POST, ServiceUrlUtil.getSeachWork(), WorksRequestBean.class, params, listener, errorListener);
			myApplication.getRequestQueue().add(fastJsonRequest);

		}

	}

	private XListView.IXListViewListener xlistViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			
		}
		@Override
		public void onLoadMore() {
			// pageNo is raised only when no request is running, so a pull during loading neither
			// skips a page nor sends a second request.
			if (!isLoading) {
				pageNo++;
			} else {
				return;
			}
			
			getData();
		}
	};

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i;
			switch (v.getId()) {
			case R.id.img_movement_back:
				MovementActivity.this.finish();
				break;
			case R.id.img_movement_type:
				i = new Intent(mContext, AboutRankingListActivity.class);
				startActivity(i);
				break;
			case R.id.btn_search_works:
				Intent intent = new Intent(MovementActivity.this,WorksSearchActivity.class);
				startActivity(intent);break;
			default:
				break;
			}
		}
	};

	private Response.Listener<WorksRequestBean> listener = new Response.Listener<WorksRequestBean>() {
		@Override
		public void onResponse(WorksRequestBean response) {
			if (response.getCode().equals("200")) {
				isLoading = false;
				randon = response.getRandon();
				// Clearing before addAll makes each response replace the shown batch; for example,
				// 10 items on screen and a response with 8 leaves exactly 8.
				mWorks.clear();//每次加载时，先要把数据清空
				mWorks.addAll(response.getData());//抓取所有动向数据
				mAdapter.notifyDataSetChanged();
				xlsvWorks.stopLoadMore();
				// An empty batch hides the list and shows the placeholder text; a non-empty batch
				// makes the list visible again.
				if(mWorks.size()==0){
					if(xlsvWorks.getVisibility()==View.VISIBLE){
						xlsvWorks.setVisibility(View.GONE);
					}
					txtBlankMovement.setVisibility(View.VISIBLE);
					txtBlankMovement.setText("精彩作品，敬请期待");
				}else {
					if(xlsvWorks.getVisibility()==View.GONE){
						xlsvWorks.setVisibility(View.VISIBLE);
					}
				}
				// The content is entirely new, so the list scrolls back to the first row.
				xlsvWorks.setSelection(0);
			} else {
				isLoading = false;
				xlsvWorks.stopLoadMore();
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// 请求失败后允许再次加载
			isLoading = false;
			xlsvWorks.stopLoadMore();
		}
	};

	@Override
	public void clickItem(int position) {
		Intent intent = new Intent(MovementActivity.this,WorksDetailActivity.class);
		intent.putExtra("data",mWorks.get(position));
		// Request code 22 ties this launch to the matching case in onActivityResult.
		startActivityForResult(intent,22);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 22: //点赞返回
			if(resultCode == RESULT_OK){
				// Items are matched by getId and only the vote count is copied, so the item's
				// other fields and its position stay as they were; the loop stops at the first
				// match.
				WorksBean resultData = (WorksBean) data.getSerializableExtra("result");
				for (int i = 0; i < mWorks.size(); i++) {
					if(mWorks.get(i).getId()==resultData.getId()){
						mWorks.get(i).setVotenum(resultData.getVotenum());
						break;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			break;

		default:
			// Any other request code is left to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
