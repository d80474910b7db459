/*
 * Loads the current user's SchoolBean entries from the attention endpoint into an XListView, lets
 * the user pick one to return to the caller, and lets them remove entries. getData posts the user
 * id, and listener copies a code-200 reply into attentionList, the list handed to InterestAdapter;
 * checkDataSize and a notify then refresh the view. Removal goes two ways: deleteItem removes one
 * row at a time, and the txt_edit button toggles an edit mode whose second press deletes every
 * checked index. Each delete sends a POST and shrinks attentionList at once, and tapping a row
 * returns its schoolId with RESULT_OK.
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
import com.peldenix.parents.adapter.InterestAdapter;
import com.peldenix.parents.adapter.UnionNewsAdapter;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.UserSchoolResponseBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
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
 * Acts as its own error listener for the initial load, and is passed to InterestAdapter as the
 * IListItemStatuChanger whose deleteItem and itemCheckedChanger methods carry out single deletes
 * and enable the delete button.
 */
public class InterestActivity extends STUBaseActivity implements
		Response.ErrorListener, UnionNewsAdapter.IListItemStatuChanger, XListView.IXListViewListener{

	private XListView xlsvSchool;
	private ImageView imgBack;

	private TextView txtCancel,txtEditor;
	//源数据
	private List<SchoolBean> attentionList ;
	//适配器
	private InterestAdapter interestAdapter;

	@Override
	protected void init() {
		setContentView(R.layout.activity_interest);
		xlsvSchool = (XListView) finder.find(R.id.xlsv_data);
		imgBack = (ImageView) finder.find(R.id.img_back);
		txtCancel = (TextView) finder.find(R.id.txt_cancel);
		txtEditor = (TextView) finder.find(R.id.txt_edit);
		// Pull-to-refresh and load-more are switched off; side-swipe also stays off until
		// checkDataSize sees at least one entry.
		xlsvSchool.setPullLoadEnable(false);
		xlsvSchool.setPullRefreshEnable(false);
		xlsvSchool.setEnableSideslip(false);
		// attentionList is only changed in place (clear, addAll, remove) and never reassigned, so
		// it stays the same instance the adapter was built with.
		attentionList = new ArrayList<SchoolBean>();
		interestAdapter = new InterestAdapter(this,attentionList,this);
		xlsvSchool.setAdapter(interestAdapter);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(onclick);
		txtCancel.setOnClickListener(onclick);
		txtEditor.setOnClickListener(onclick);
		xlsvSchool.setXListViewListener(this);
		xlsvSchool.setOnItemClickListener(onitemclick);
	}

	//判断源数据是否无数据
	private void checkDataSize(){
		// Always turns the adapter's blank view on; an empty list also disables swiping and hides
		// dividers with a transparent colour, while a non-empty one enables swiping and draws
		// 2-pixel dividers.
		if(interestAdapter != null)
			interestAdapter.setBlankView(true);
		if(attentionList == null || attentionList.size() == 0){
			xlsvSchool.setEnableSideslip(false);
			xlsvSchool.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
		}else{
			xlsvSchool.setEnableSideslip(true);
			xlsvSchool.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_line)));
			xlsvSchool.setDividerHeight(2);
		}
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// Only the user id is sent; a reply goes to listener, and a network failure goes to this
		// activity's onErrorResponse, which only shows a toast.
		params.put("appuserId", myApplication.getUserInfo().getId());
		FastJsonRequest<UserSchoolResponseBean> attentionRequest = new FastJsonRequest<UserSchoolResponseBean>(
				Request.Method.POST, ServiceUrlUtil.getMyAttention(), UserSchoolResponseBean.class, params, listener, this);
		myApplication.getRequestQueue().add(attentionRequest);
	}

	private Response.Listener<UserSchoolResponseBean> listener = new Response.Listener<UserSchoolResponseBean>() {

		@Override
		public void onResponse(UserSchoolResponseBean response) {
			// Any code other than "200" leaves the current list as it was; on success the list is
			// replaced wholesale, and checkDataSize runs before the notify so swiping and dividers
			// match the new size.
			if(response.getCode().equals("200")){
				attentionList.clear();
				attentionList.addAll(response.getData());
				checkDataSize();
				interestAdapter.notifyDataSetChanged();
			}
		}
	} ;

	//编辑与返回的操作与同步控制
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.txt_cancel:
					initStatus();
					break;
				case R.id.img_back:
					// Back returns RESULT_CANCELED with no data, unlike the RESULT_OK plus
					// schoolId sent by a row tap.
					InterestActivity.this.setResult(RESULT_CANCELED,null);
					InterestActivity.this.finish();
					break;
				case R.id.txt_edit:
					// The button's own text holds the mode: while it reads str_editor, a press
					// enters edit mode; any other text means the checked rows should be deleted.
					if(txtEditor.getText().toString().equals(getResources().getString(R.string.str_editor))){
						xlsvSchool.turnToNormal();
						xlsvSchool.setEnableSideslip(false);
						interestAdapter.setShowCheckBox(true);
						// Delete stays disabled until itemCheckedChanger reports at least one
						// checked row.
						txtEditor.setEnabled(false);
						txtEditor.setText(getResources().getString(R.string.str_comment_del));
						txtEditor.setTextColor(getResources().getColor(R.color.gray_4));
						imgBack.setVisibility(View.GONE);
						txtCancel.setVisibility(View.VISIBLE);
					}else{
						List<Integer> indexAll = interestAdapter.getCheckList();
						// Indices are sorted ascending and walked from the end, so each removal
						// leaves the lower indices still to be processed in place; with checks {1,
						// 3}, row 3 goes first, whereas removing row 1 first would shift the old
						// row 3 to index 2.
						Collections.sort(indexAll);
						int count = indexAll.size()-1;
						for(int i = count ; i >= 0 ; i --){
							Map<String, String> params = new HashMap<String, String>();
							params.put("appuserId", myApplication.getUserInfo().getId());
							// The schoolId is read here, before the same index is removed below,
							// while the index still points at the chosen row.
							params.put("schoolId", attentionList.get(indexAll.get(i)).getSchoolId());
							String delAttention = ServiceUrlUtil.getDelAttention();
							//添加到请求队列中
							FastJsonRequest<StringResultBean> delCollectNews = new FastJsonRequest<StringResultBean>(
									Request.Method.POST, delAttention, StringResultBean.class, params, deleteRequest, deleteErrorListener);
							myApplication.getRequestQueue().add(delCollectNews);
							// The local list is changed as soon as the request is queued, without
							// waiting for the server's answer; a failed delete reloads the list.
							int index = indexAll.get(i);
							attentionList.remove(index);
						}
						// Leaves edit mode and clears the checked indices, which now refer to rows
						// that have been removed.
						initStatus();
					}
					break;
			}
		}
	};

	public Response.Listener<StringResultBean> deleteRequest = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			// Shows the server's message for every delete reply without inspecting a result code;
			// the list was already shrunk when the request was queued.
			ToastUtil.TextToast(InterestActivity.this,response.getMsg(),Toast.LENGTH_SHORT);
		}
	};

	//删除失败时提示并重新加载列表
	private Response.ErrorListener deleteErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			ToastUtil.TextToast(InterestActivity.this, "网络异常", Toast.LENGTH_SHORT);
			getData();
		}
	};

	//初始化编辑状态
	private void initStatus(){
		// Returns the screen to browsing mode: recomputes swiping and dividers, drops the checked
		// indices, hides the checkboxes, shows back instead of cancel, and resets the edit
		// button's text and colour.
		checkDataSize();
		interestAdapter.getCheckList().clear();
		interestAdapter.setShowCheckBox(false);
		txtEditor.setEnabled(true);
		imgBack.setVisibility(View.VISIBLE);
		txtCancel.setVisibility(View.GONE);
		xlsvSchool.turnToNormal();
		txtEditor.setText(getResources().getString(R.string.str_editor));
		txtEditor.setTextColor(getResources().getColor(R.color.rd_checked_color));
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Handles only failures of the list load from getData; the list keeps whatever it held
		// before.
		ToastUtil.TextToast(this, "网络异常", Toast.LENGTH_SHORT);
	}

	//删除关注列表中的第index条数据
	@Override
	public void deleteItem(int index) {
		// Single-row delete: the schoolId is taken before the row is removed, and turnToNormal
		// runs before the removal; unlike the batch path, this one refreshes swiping, dividers and
		// the adapter right away.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserId", myApplication.getUserInfo().getId());
		params.put("schoolId", attentionList.get(index).getSchoolId());
		FastJsonRequest<StringResultBean> delCollectNews = new FastJsonRequest<StringResultBean>(
				Request.Method.POST, ServiceUrlUtil.getDelAttention(), StringResultBean.class, params,
				deleteRequest, deleteErrorListener);
		myApplication.getRequestQueue().add(delCollectNews);
		xlsvSchool.turnToNormal();
		attentionList.remove(index);
		checkDataSize();
		interestAdapter.notifyDataSetChanged();
	}

	//Item的点击事件，将所选学校的id作为结果返回
	protected AdapterView.OnItemClickListener onitemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Taps are ignored while the list reports that it cannot be clicked.
			if(!xlsvSchool.canClick())
				return;
			// List positions run one ahead of attentionList, so position 1 maps to element 0;
			// position 0 and any position past the last element are dropped.
			int index = position-1;
			if(index<0 || index>=attentionList.size()) 
				return;
			Intent intent = new Intent();
			// The id is sent back as an int, so Integer.parseInt throws NumberFormatException if
			// the stored schoolId is not a decimal number.
			intent.putExtra("schoolId", Integer.parseInt(attentionList.get(index).getSchoolId()));
			InterestActivity.this.setResult(RESULT_OK, intent);
			InterestActivity.this.finish();
		}
	};


	@Override
	public void itemCheckedChanger(int checkCount) {
		// Keeps delete usable only while at least one row is checked; with zero checked rows the
		// button is disabled and greyed.
		if(checkCount > 0){
			txtEditor.setEnabled(true);
			txtEditor.setTextColor(getResources().getColor(R.color.rd_checked_color));
		}else{
			txtEditor.setEnabled(false);
			txtEditor.setTextColor(getResources().getColor(R.color.gray_4));
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
