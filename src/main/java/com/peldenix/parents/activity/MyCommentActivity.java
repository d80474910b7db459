/*
 * Lists the current user's comments page by page and lets them be deleted, either one row by
 * swiping or several at once in a check-box edit mode. getData posts the user id and pageIndex.
 * The first successful response becomes the comments holder and the adapter's list, and later
 * pages are appended to it. The edit button first enters check mode and then deletes the checked
 * rows, while cancel and initStatus return to the normal state. checkDataSize keeps swipe,
 * load-more and dividers in step with whether any rows remain, and the adapter calls back into
 * deleteItem and itemCheckedChanger.
 */
package com.peldenix.parents.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.MyCommentAdapter;
import com.peldenix.parents.adapter.UnionNewsAdapter;
import com.peldenix.parents.bean.CommentBean;
import com.peldenix.parents.bean.CommentTypeBean;
import com.peldenix.parents.bean.MyCommentBaseBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentActivity extends STUBaseActivity implements Response.ErrorListener, UnionNewsAdapter.IListItemStatuChanger, XListView.IXListViewListener {

	private TextView txtEditor;
	private TextView txtCancel;
	private XListView xlsvComment;
	private ImageView imgBack;
	private TextView txtTitle;
	/**
	 * Null until the first successful page arrives; after that it owns the list the adapter shows,
	 * so rows are added and removed through comments.getResult().
	 */
	private CommentTypeBean comments;
	/**
	 * Page number starting at 1; onLoadMore raises it and keeps it no higher than the total page
	 * count.
	 */
	private int pageIndex = 1;
	private MyCommentAdapter commentAdapter;

	@Override
	protected void init() {
		setContentView(R.layout.activity_interest);
		xlsvComment = finder.find(R.id.xlsv_data);
		txtCancel = finder.find(R.id.txt_cancel);
		txtEditor = finder.find(R.id.txt_edit);
		txtTitle = finder.find(R.id.txt_title);
		imgBack = finder.find(R.id.img_back);

		// Load-more and swipe stay off until checkDataSize sees data.
		xlsvComment.setPullLoadEnable(false);
		xlsvComment.setPullRefreshEnable(false);
		xlsvComment.setEnableSideslip(false);
		txtTitle.setText(getResources().getString(R.string.str_my_comment));

	}

	@Override
	protected void setListener() {
		xlsvComment.setXListViewListener(this);
		imgBack.setOnClickListener(onclick);
		txtEditor.setOnClickListener(onclick);
		txtCancel.setOnClickListener(onclick);

	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("pageNo", String.valueOf(pageIndex));
		FastJsonRequest<MyCommentBaseBean> myCommentRequest = new FastJsonRequest<MyCommentBaseBean>(Request.Method.POST, ServiceUrlUtil.getMyComment(), MyCommentBaseBean.class, params, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (comments != null) {
							pageIndex--;
						}
						MyCommentActivity.this.onErrorResponse(error);
					}
				});
		myApplication.getRequestQueue().add(myCommentRequest);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_cancel:
				initStatus();
				txtEditor.setEnabled(true);
				break;
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_edit:
				// The button's text marks the mode: while it reads str_editor, a click enters
				// check mode, and otherwise the click deletes the checked rows. Entering check
				// mode needs the adapter, so nothing happens before the first page loads. The
				// button then stays disabled until itemCheckedChanger reports a checked row.
				if (txtEditor.getText().toString().equals(getResources().getString(R.string.str_editor))) {
					if (commentAdapter != null) {
						xlsvComment.turnToNormal();
						xlsvComment.setEnableSideslip(false);
						commentAdapter.setShowCheckBox(true);
						txtEditor.setEnabled(false);
						txtEditor.setText(getResources().getString(R.string.str_comment_del));
						txtEditor.setTextColor(getResources().getColor(R.color.gray_4));
						imgBack.setVisibility(View.GONE);
						txtCancel.setVisibility(View.VISIBLE);
					}
				} else {
					// After sorting ascending and walking backward, rows are removed from the
					// highest position down; for checked rows 1 and 4, row 4 goes first and row 1
					// keeps its index.
					List<Integer> indexAll = commentAdapter.getCheckList();
					Collections.sort(indexAll);
					// 从后往前删除，避免移除后下标错位
					for (int i = indexAll.size() - 1; i >= 0; i--) {
						int index = indexAll.get(i);
						Map<String, String> params = new HashMap<String, String>();
						params.put("appuserid", myApplication.getUserInfo().getId());
						// The comment id is read before its row is removed, and one delete request
						// is sent per checked row; the row leaves the local list without waiting
						// for the server's reply.
						params.put("commentId", String.valueOf(((CommentBean) comments.getResult().get(index)).getCommentid()));
						FastJsonRequest<StringResultBean> agreeRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getDeleteComment(), StringResultBean.class, params,
								delListener, MyCommentActivity.this);
						myApplication.getRequestQueue().add(agreeRequest);
						comments.getResult().remove(index);
					}
					// Refreshes the swipe and divider state, clears the checked indexes and
					// restores the normal title bar.
					initStatus();
				}
				break;
			default:
				break;
			}
		}
	};
	private Response.Listener<StringResultBean> delListener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			// Each delete reply shows the server's message as a toast.
			ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
		}
	};
	private Response.Listener<MyCommentBaseBean> listener = new Response.Listener<MyCommentBaseBean>() {
		@Override
		public void onResponse(MyCommentBaseBean response) {
			if (response.getCode().equals("200")) {
				// The first page builds the adapter on comments.getResult(). Later pages copy the
				// paging fields onto the existing holder and append rows to that same list, so the
				// adapter only needs a notify.
				if (comments == null) {
					comments = response.getData();
					checkDataSize();
					commentAdapter = new MyCommentAdapter(MyCommentActivity.this, comments.getResult(), MyCommentActivity.this);
					xlsvComment.setAdapter(commentAdapter);
				} else {
					comments.setCountData(response.getData().getCountData());
					comments.setCurrPage(response.getData().getCurrPage());
					comments.setPageSize(response.getData().getPageSize());
					comments.setTotalPage(response.getData().getTotalPage());
					comments.getResult().addAll(response.getData().getResult());
					checkDataSize();
					commentAdapter.notifyDataSetChanged();
				}
				xlsvComment.stopLoadMore();
			} else {
				if (comments != null) {
					pageIndex--;
				}
				xlsvComment.stopLoadMore();
			}
		}
	};

	private void checkDataSize() {
		// A null or empty result turns off swipe and load-more and makes the dividers transparent;
		// otherwise both are switched on with a divider of height 2.
		if (comments.getResult() == null || comments.getResult().size() == 0) {
			xlsvComment.setEnableSideslip(false);
			xlsvComment.setPullLoadEnable(false);
			xlsvComment.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
		} else {
			xlsvComment.setEnableSideslip(true);
			xlsvComment.setPullLoadEnable(true);
			xlsvComment.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_line)));
			xlsvComment.setDividerHeight(2);
		}

	}

	private void initStatus() {
		checkDataSize();
		// Relies on commentAdapter, which exists once the first page has loaded; cancel and delete
		// are reachable only after edit mode, which itself requires the adapter.
		commentAdapter.setShowCheckBox(false);
		commentAdapter.getCheckList().clear();
		imgBack.setVisibility(View.VISIBLE);
		txtCancel.setVisibility(View.GONE);
		xlsvComment.turnToNormal();
		txtEditor.setText(getResources().getString(R.string.str_editor));
		txtEditor.setTextColor(getResources().getColor(R.color.rd_checked_color));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// On a failed request only the footer's loading state is stopped; a failed page load
		// steps pageIndex back in the error listener set up in getData.
		xlsvComment.stopLoadMore();
	}

	@Override
	public void deleteItem(int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("commentId", String.valueOf(((CommentBean) comments.getResult().get(index)).getCommentid()));
		FastJsonRequest<StringResultBean> agreeRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getDeleteComment(), StringResultBean.class, params, delListener, this);
		myApplication.getRequestQueue().add(agreeRequest);
		comments.getResult().remove(index);
		checkDataSize();
		commentAdapter.notifyDataSetChanged();
		xlsvComment.turnToNormal();

	}

	@Override
	public void itemCheckedChanger(int checkCount) {
		if (checkCount > 0) {
			txtEditor.setEnabled(true);
			txtEditor.setTextColor(getResources().getColor(R.color.rd_checked_color));
		} else {
			txtEditor.setEnabled(false);
			txtEditor.setTextColor(getResources().getColor(R.color.gray_4));
		}

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		// Past the last page, pageIndex is pulled back to getTotalPage() and no request is sent;
		// the footer is stopped after one second. With 3 total pages, a pull on page 3 makes 4,
		// which is clamped to 3.
		if (pageIndex > comments.getTotalPage()) {
			pageIndex = comments.getTotalPage();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					xlsvComment.stopLoadMore();
					
				}
			}, 1000);
		} else {
			getData();
		}
		
		
		
	}
	/**
	 * Bound to the thread that builds the activity and used only for the delayed footer stop in
	 * onLoadMore.
	 */
	private Handler mHandler = new Handler();
}
