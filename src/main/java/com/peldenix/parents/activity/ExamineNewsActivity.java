/*
 * Shows one submitted article from the "data" intent extra, with its title, author, time, text,
 * picture grid and optional video cover, and lets a reviewer approve or reject it. Approving needs
 * the school's category list, which getData fetches into newsCategoryList. The agree button then
 * opens a category popup that shares the onclick listener, and the popup's confirm click posts the
 * decision through examineNews. Refusing posts at once with an empty category. A "200" reply
 * finishes with RESULT_OK; when "isMySend" is true the review buttons are hidden and the article's
 * state is shown instead.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.ExamineNewsBean;
import com.peldenix.parents.bean.NewsCategoryBaseBean;
import com.peldenix.parents.bean.NewsCategoryBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.SelectCategoryPopupwindow;
import com.peldenix.parents.view.TopBar;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 审核投稿界面
 */
public class ExamineNewsActivity extends STUBaseActivity implements ErrorListener{

	/**
	 * Cover image of the video, shown only when the article has a video URL; tapping it opens the
	 * video in an external viewer.
	 */
	private ImageView imgExamineVideo;
	// 标题栏
	private TopBar barExamineNews;
	// 标题
	private TextView txtExamineNewsTitle;
	// 作者
	private TextView txtExamineNewsOther;
	// 时间
	private TextView txtExamineNewsTime;
	// 内容
	private TextView txtExamineNewsContext;
	// 同意
	private Button btnNewsAgree;
	// 拒绝
	private Button btnNewsRefusal;
	// 图片列表
	private GridView gdvExamineNews;
	// 布局图、视频
	private View layExamineVideo;
	// 布局图、审核
	private View layExamineEiew;
	// 审核状态
	private TextView txtExamineNewsStatus;
	// 图片适配器
	private ExamineNewsPictureAdapter picAdapter;
	// 栏目选择弹窗
	private SelectCategoryPopupwindow mSelectCategory;
	// 数据
	private ExamineNewsBean mData;
	// 状态
	private String[] strExamineStatusArray;
	// 是否为自己发送的投稿
	private boolean isMySend = false;
	// 文章分类
	private ArrayList<NewsCategoryBean> newsCategoryList;

	@Override
	protected void init() {
		setContentView(R.layout.activity_examine_news);
		// mData must be present in the intent: every later step, including getData and both
		// requests, reads it.
		mData = (ExamineNewsBean) getIntent().getSerializableExtra("data");
		isMySend = getIntent().getBooleanExtra("isMySend", false);
		barExamineNews = (TopBar) finder.find(R.id.bar_examine_news);
		barExamineNews.setTitle(getResources().getString(
				R.string.str_auditing_news));
		barExamineNews.setCommentVisibility(View.GONE);
		barExamineNews.setMoreVisibility(View.GONE);
		txtExamineNewsTitle = (TextView) finder
				.find(R.id.txt_examine_news_title);
		txtExamineNewsTitle.setText(mData.getName());
		txtExamineNewsOther = (TextView) finder
				.find(R.id.txt_examine_news_other);
		txtExamineNewsOther.setText(mData.getAuthor());
		txtExamineNewsTime = (TextView) finder.find(R.id.txt_examine_news_time);
		// Formats addtime as month-day and hour:minute, with no year.
		txtExamineNewsTime.setText(TimeUtils.convertDataForTimeMillis(
				"MM-dd HH:mm", mData.getAddtime()));
		txtExamineNewsContext = (TextView) finder
				.find(R.id.txt_examine_news_context);
		txtExamineNewsContext.setText(mData.getContent());
		btnNewsAgree = (Button) finder.find(R.id.btn_news_agree);
		btnNewsRefusal = (Button) finder.find(R.id.btn_news_refusal);
		gdvExamineNews = (GridView) finder.find(R.id.gdv_examine_news);
		layExamineEiew = (View) finder.find(R.id.lay_examine_view);
		layExamineVideo = (View) finder.find(R.id.lay_examine_video);
		imgExamineVideo = (ImageView) finder.find(R.id.img_examine_video);
		txtExamineNewsStatus = (TextView) finder
				.find(R.id.txt_examine_news_status);
		strExamineStatusArray = getResources().getStringArray(
				R.array.examine_status_array);
		// Own submissions are read-only: the approve/refuse panel is hidden and the state label is
		// shown in its place.
		if (isMySend) {
			layExamineEiew.setVisibility(View.GONE);
			txtExamineNewsStatus.setVisibility(View.VISIBLE);
			txtExamineNewsStatus
					.setText(strExamineStatusArray[mData.getState() - 1]);
			// State 2 gets gray_6; every other state gets gray_4.
			if(mData.getState() == 2){
				txtExamineNewsStatus.setTextColor(mContext.getResources().getColor(R.color.gray_6));
			} else {
				txtExamineNewsStatus.setTextColor(mContext.getResources().getColor(R.color.gray_4));
			}
		}
		// The grid shows the picinfo list; the adapter treats a null list as empty.
		picAdapter = new ExamineNewsPictureAdapter(mContext, mData.getPicinfo());
		gdvExamineNews.setAdapter(picAdapter);
		// The video panel is shown only when a video URL exists, and its cover comes from the
		// article's own getPic, not from picinfo.
		if (!StringUtils.isEmpty(mData.getVideoUrl())) {
			layExamineVideo.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(mData.getPic(), imgExamineVideo);
		}
		// The Handler uses this thread's looper. 200 ms later, MeasureUtil sets the grid height
		// from its children, and the adapter is then told to redraw.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				MeasureUtil.setListViewHeightBasedOnChildren(gdvExamineNews);
				picAdapter.notifyDataSetChanged();
			}
		}, 200);
	}

	@Override
	protected void setListener() {
		// Back is the TopBar's own img_bar_back child, routed into the same onclick switch as the
		// buttons.
		barExamineNews.findViewById(R.id.img_bar_back).setOnClickListener(
				onclick);
		btnNewsAgree.setOnClickListener(onclick);
		btnNewsRefusal.setOnClickListener(onclick);
		imgExamineVideo.setOnClickListener(onclick);
		gdvExamineNews.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilds the list of original picture URLs, without the grid's thumbnail
				// parameter, on every tap. The tapped position is passed as the start index, so
				// tapping the third picture opens the viewer at index 2.
				ArrayList<String> photos = new ArrayList<String>();
				for (int i = 0; i < mData.getPicinfo().size(); i++) {
					photos.add(mData.getPicinfo().get(i).getPic());
				}
				Intent i = new Intent(ExamineNewsActivity.this,
						PhotoDownActivity.class);
				i.putStringArrayListExtra("photos", photos);
				i.putExtra("index", position);
				startActivity(i);
			}
		});
	}

	@Override
	protected void getData() {
		// Reads mData's school id, so it needs init to have run first; the result goes to
		// categoryListener and a failure goes to onErrorResponse.
		Map<String, String> map = new HashMap<String, String>();
		map.put("schoolId", String.valueOf(mData.getSchoolId()));
		FastJsonRequest<NewsCategoryBaseBean> request = new FastJsonRequest<NewsCategoryBaseBean>(
				Request.Method.POST, ServiceUrlUtil.getSchoolCategory(),
				NewsCategoryBaseBean.class, map, categoryListener, this);
		myApplication.getRequestQueue().add(request);
	}
	
	//获取后台文章分类
	private Listener<NewsCategoryBaseBean> categoryListener = new Listener<NewsCategoryBaseBean>() {
		@Override
		public void onResponse(NewsCategoryBaseBean response) {
			// This stays null until the response arrives; the popup is not built before that.
			newsCategoryList = response.getData();
		}
	};

	
	/**
	 * Posts the decision for mData. Approval sends status "1" with the chosen category id; refusal
	 * sends "3" with an empty category. The reply goes to listener.
	 */
	private void examineNews(String categoryId, String status) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("appuserid", myApplication.getUserInfo().getId());
		maps.put("articleid", mData.getId() + "");
		maps.put("catalogid", categoryId);
		maps.put("status", status);
		maps.put("schoolid", mData.getSchoolId() + "");
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(
				Request.Method.POST, ServiceUrlUtil.getExamArticle(),
				StringResultBean.class, maps, listener, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	private OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.img_bar_back:
				// Back reports RESULT_CANCELED with no data.
				setResult(Activity.RESULT_CANCELED, null);
				finish();
				break;
			case R.id.btn_news_agree:
				// Without categories, the tap only starts another fetch and shows nothing, so the
				// reviewer must tap again once the list has arrived.
				if(newsCategoryList == null){
					getData();
					break;
				}
				if(mSelectCategory == null){
					mSelectCategory = new SelectCategoryPopupwindow(ExamineNewsActivity.this, newsCategoryList, onclick);
				}
				mSelectCategory.showAtLocation(barExamineNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
				break;
			// This id comes from the popup, which was handed this listener; the popup exists only
			// after the agree branch created mSelectCategory.
			case R.id.txt_confirm_category:
				// Nothing is sent until a category is picked; otherwise a long toast asks for one
				// and the popup stays open.
				if(mSelectCategory.getSelectCategory() != null){
					examineNews(mSelectCategory.getSelectCategory().getId()+"","1");
					mSelectCategory.dismiss();
				} else {
					ToastUtil.TextToast(ExamineNewsActivity.this, "请选择栏目", Toast.LENGTH_LONG);
				}
				
				break;
			case R.id.btn_news_refusal:
				examineNews("","3");
				break;
				
			case R.id.img_examine_video:
				// The MIME type is looked up from the URL's extension, so a URL ending in .mp4
				// gives "video/mp4"; an unknown extension gives null, which leaves the intent's
				// type unset.
				String extension = MimeTypeMap
						.getFileExtensionFromUrl(mData.getVideoUrl());
				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);
				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				mediaIntent.setDataAndType(Uri.parse(mData.getVideoUrl()),
						mimeType);
				startActivity(mediaIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared by both requests, so a failed category fetch and a failed review show the same toast.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.TextToast(mContext, "网络异常", Toast.LENGTH_LONG);
	}

	private Listener<StringResultBean> listener = new Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			// Only code "200" closes the screen, returning newsId with RESULT_OK; any other code
			// leaves the screen open with no message.
			if (response.getCode().equals("200")) {
				Intent intent = new Intent();
				intent.putExtra("newsId", mData.getId());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

}
