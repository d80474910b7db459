/*
 * Lets the user type and send feedback, and shows the HTML "about" text fetched for school id 999
 * in a WebView. The send button stays disabled until the text box holds at least one character.
 * Sending posts the text, plus the user id when user info exists, and a "200" reply shows a
 * thank-you toast and closes the page. The introduction request uses this class as its listener,
 * feedback replies go to the separate listener field, and failures of both share one error toast.
 */
package com.peldenix.parents.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.SchoolIntroduceBaseBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends STUBaseActivity implements ErrorListener, Listener<SchoolIntroduceBaseBean>{

	private ImageView imgBackFeedback;
	private TextView txtSendFeedback;
	private EditText editFeedbackContext;
	private WebView webView;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_feedback);
		imgBackFeedback = (ImageView) finder.find(R.id.img_back_feedback);
		txtSendFeedback = (TextView) finder.find(R.id.txt_send_feedback);
		editFeedbackContext = (EditText) finder.find(R.id.edit_feedback_context);
		webView = (WebView) finder.find(R.id.web_feedback);
		// Stops the WebView from taking focus, which leaves the text box as the place for input.
		webView.setFocusable(false);
		// Send starts disabled to match the empty text box; afterTextChanged keeps it in step from
		// then on.
		txtSendFeedback.setEnabled(false);
	}

	@Override
	protected void setListener() {
		imgBackFeedback.setOnClickListener(onclick);
		txtSendFeedback.setOnClickListener(onclick);
		editFeedbackContext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any character counts, so three spaces (length 3) already enable sending.
				txtSendFeedback.setEnabled(s.length() > 0);
			}
		});
	}

	@Override
	protected void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// The school id is fixed here rather than taken from the user; appuserId is added only
		// when user info exists.
		map.put("schoolId", String.valueOf(999));
		if(myApplication.getUserInfo() != null){
			map.put("appuserId", String.valueOf(myApplication.getUserInfo().getId()));
		}
		FastJsonRequest<SchoolIntroduceBaseBean> schoolRequest = new FastJsonRequest<SchoolIntroduceBaseBean>(
				Request.Method.POST, ServiceUrlUtil.getSchoolIntroduce(),
				SchoolIntroduceBaseBean.class, map, this, this);
		myApplication.getRequestQueue().add(schoolRequest);
	}

	private void sendFeedback(){
		Map<String, String> maps = new HashMap<String, String>();
		if(myApplication.getUserInfo() != null){
			// Without user info, the feedback is posted with no appuserId.
			maps.put("appuserId", myApplication.getUserInfo().getId());
		}
		// The text is sent exactly as typed, with no trimming.
		maps.put("content", editFeedbackContext.getText().toString());
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(
				Request.Method.POST, ServiceUrlUtil.getAddFeedback(), StringResultBean.class,
				maps, listener, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}
	
	private OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.img_back_feedback:

				FeedbackActivity.this.finish();
				break;
			case R.id.txt_send_feedback:
				sendFeedback();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// Uses the application context, so the toast does not depend on this activity still being
		// shown.
		ToastUtil.TextToast(myApplication, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT);
	}

	private Listener<StringResultBean> listener = new Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			// Only code "200" thanks the user and closes the page; other codes leave the typed
			// text in place with no message.
			if (response.getCode().equals("200")) {
				ToastUtil.TextToast(myApplication, "我们已收到您的反馈，正在快马加鞭地解决呢~", Toast.LENGTH_LONG);
				FeedbackActivity.this.finish();
			}
		}
	};

	@Override
	public void onResponse(SchoolIntroduceBaseBean response) {
		// Loads the about field as HTML with an empty base URL, so relative links inside it have
		// no page to resolve against.
		webView.loadDataWithBaseURL("", response.getData().getAbout(), "text/html", "utf-8", "");
	}

}
