/*
 * Shows one contest work and lets the user vote for it. init reads the WorksBean passed as "data"
 * and shows its number. getData posts id, in_type and user id to the detail endpoint, and
 * detailListener copies the returned fields into that same bean, fills the views and loads the
 * HTML body into a WebView. vote posts id and user id. voteListener stores the new count, marks
 * the work voted and sets RESULT_OK with the updated bean. isVoting allows one vote request at a
 * time, from the click until the response or error.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 作品详情与投票：收到的 data（WorksBean）有时只有 id 和 in_type，所以作品从服务器重新加载；
 * 投票成功后以 RESULT_OK 返回，result 里是带新票数的作品
 */
public class WorksDetailActivity extends STUBaseActivity implements Response.ErrorListener {
	private ImageView imgVoteBack;
	private TextView txtVoteId;
	private TextView txtVoteGroup;
	private TextView txtVoteName;
	private TextView txtVoteAuthor;
	private TextView txtVoteSchool;
	private TextView txtVoteCount;
	private WebView webVoteContext;
	private View layVote;
	private ImageView imgVote;
	private TextView txtVoteAdd;
	private WorksBean mWorks;
	/** 投票请求进行中时不再发送 */
	private boolean isVoting = false;

	@Override
	protected void init() {
		setContentView(R.layout.activity_works_detail);
		imgVoteBack = finder.find(R.id.img_vote_back);
		txtVoteId = finder.find(R.id.txt_vote_id);
		txtVoteGroup = finder.find(R.id.txt_vote_group);
		txtVoteName = finder.find(R.id.txt_vote_name);
		txtVoteAuthor = finder.find(R.id.txt_vote_author);
		txtVoteSchool = finder.find(R.id.txt_vote_school);
		txtVoteCount = finder.find(R.id.txt_vote_count);
		webVoteContext = finder.find(R.id.web_vote_context);
		layVote = finder.find(R.id.lay_vote);
		imgVote = finder.find(R.id.img_vote);
		txtVoteAdd = finder.find(R.id.txt_vote_add);
		// The vote-added view stays hidden until voteListener shows it after a successful vote.
		txtVoteAdd.setVisibility(View.GONE);
		mWorks = (WorksBean) getIntent().getSerializableExtra("data");
		txtVoteId.setText("第" + mWorks.getId() + "号作品");
	}

	@Override
	protected void setListener() {
		imgVoteBack.setOnClickListener(this);
		layVote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_vote_back:
			finish();
			break;
		case R.id.lay_vote:
			vote();
			break;
		default:
			break;
		}
	}

	/**
	 * Guests send an empty user id instead of failing on a null user, so both requests still go
	 * out.
	 */
	private String getAppUserId() {
		return myApplication.getUserInfo() == null ? "" : myApplication.getUserInfo().getId();
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + mWorks.getId());
		params.put("in_type", "" + mWorks.getIn_type());
		params.put("appuserid", getAppUserId());
		FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getVoteArticleDetail(),
				StringResultBean.class, params, detailListener, this);
		myApplication.getRequestQueue().add(request);
	}

	private Response.Listener<StringResultBean> detailListener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			// A non-200 reply leaves the views as init set them and only toasts the server
			// message.
			if (!"200".equals(response.getCode())) {
				ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
				return;
			}
			// The server's fields overwrite the bean in place, so the object later returned as the
			// vote result carries the full details, not just id and in_type.
			JSONObject detail = JSON.parseObject(response.getData());
			mWorks.setName(detail.getString("name"));
			mWorks.setAuthor(detail.getString("author"));
			mWorks.setShcoolName(detail.getString("shcoolName"));
			mWorks.setPic(detail.getString("pic"));
			// Missing numeric fields read as 0 through getLongValue and getIntValue; missing
			// string fields read as null.
			mWorks.setAddtime(detail.getLongValue("addtime"));
			mWorks.setIn_type(detail.getIntValue("in_type"));
			mWorks.setVotenum(detail.getIntValue("votenum"));
			txtVoteName.setText(mWorks.getName());
			txtVoteAuthor.setText("作者：" + mWorks.getAuthor());
			txtVoteSchool.setText(mWorks.getShcoolName());
			txtVoteGroup.setText(detail.getString("classname"));
			txtVoteCount.setText("" + mWorks.getVotenum());
			// isVote equal to 1 shows the voted icon. Any other value, including a missing key
			// read as 0, shows the not-voted icon.
			showVoted(detail.getIntValue("isVote") == 1);
			// With a null base URL, relative links in the HTML content have no base to resolve
			// against.
			webVoteContext.loadDataWithBaseURL(null, detail.getString("content"), "text/html", "utf-8", null);
		}
	};

	private void showVoted(boolean voted) {
		imgVote.setImageResource(voted ? R.drawable.icon_vote : R.drawable.icon_not_vote);
	}

	/** 投票：每人每件作品一票，重复投票由服务器拒绝并提示 */
	private void vote() {
		if (isVoting) {
			return;
		}
		// The flag is set before queuing and cleared in voteListener or onErrorResponse, so taps
		// while a request is pending are ignored.
		isVoting = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + mWorks.getId());
		params.put("appuserid", getAppUserId());
		FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getVoteArticle(),
				StringResultBean.class, params, voteListener, this);
		myApplication.getRequestQueue().add(request);
	}

	private Response.Listener<StringResultBean> voteListener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			isVoting = false;
			if (!"200".equals(response.getCode())) {
				ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
				return;
			}
			// The count comes from the server reply, not from a local increment. For example, data
			// {"votenum":12} shows 12.
			mWorks.setVotenum(JSON.parseObject(response.getData()).getIntValue("votenum"));
			txtVoteCount.setText("" + mWorks.getVotenum());
			txtVoteAdd.setVisibility(View.VISIBLE);
			showVoted(true);
			// 返回时把新票数带给列表
			Intent intent = new Intent();
			intent.putExtra("result", mWorks);
			// The result is set without finishing, so the user stays on the page and the caller
			// receives it when they leave.
			setResult(RESULT_OK, intent);
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// This activity is the error listener for both the detail and the vote request, so errors
		// from either land here. Clearing isVoting after a detail failure changes nothing.
		isVoting = false;
		ToastUtil.TextToast(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_LONG);
	}
}
