/*
 * Shows one news article in a WebView with its title, author, date and read, praise and share
 * counts, and lets the user praise, collect, comment on, share and resize it. The article id and
 * school id come from the launching intent. getData posts the id, plus the current user's id when
 * there is one, and newsListener fills the views and stores the result in mNewsContent. Until that
 * response arrives mNewsContent is null; the praise, collect and comment handlers do nothing
 * until then. Praise,
 * collect, share and comment actions each post their own form request through the application's
 * request queue, with this activity as the shared error listener.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.NewsContentBaseBean;
import com.peldenix.parents.bean.NewsContentBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ShareUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.CommentPopupwindow;
import com.peldenix.parents.view.FontSizePopupwindow;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UnionNewsActivity extends STUBaseActivity implements
		FontSizePopupwindow.OnFontSelectChangerListener, Response.ErrorListener,
		CommentPopupwindow.ICommentCommitListener {
	private TextView txtBarComment;
	private ImageView imgShare;
	private ImageButton imgUnionNewsBack;
	private WebView webContent;
	private TextView txtNewsTitle;
	private TextView txtNewsOther;
	private View layThumbnail;
	private ImageView imgVideo;
	private CheckBox cbCollect;
	private ImageView imgSelectFont;
	private CommentPopupwindow popuComment;
	private FontSizePopupwindow fontPopup;
	private View layNewsCount;
	private TextView txtNewsLookCount;
	private TextView txtNewsAgreeCount;
	private RadioButton rbNewsAgree;
	private TextView txtNewsShareCount;

	/**
	 * Article returned by the content request. It also holds state changed locally before the
	 * server confirms it, such as the praise count, the share count and the collected flag iscol.
	 */
	private NewsContentBean mNewsContent;
	/**
	 * Both ids are read from the intent extras in init; articleId falls back to -1 and schoolId to
	 * 0 when the extra is missing.
	 */
	private int articleId;
	private int schoolId;

	@Override
	protected void init() {
		setContentView(R.layout.activity_union_news);
		articleId = getIntent().getIntExtra("articleId", -1);
		schoolId = getIntent().getIntExtra("schoolId", 0);
		txtBarComment = (TextView) finder.find(R.id.txtBarComment);
		imgShare = (ImageView) finder.find(R.id.imgShare);
		imgUnionNewsBack = (ImageButton) finder.find(R.id.imgUnionNewsBack);
		webContent = (WebView) finder.find(R.id.webContent);
		txtNewsTitle = (TextView) finder.find(R.id.txtNewsTitle);
		txtNewsOther = (TextView) finder.find(R.id.txtNewsOther);
		layThumbnail = finder.find(R.id.layThumbnail);
		imgVideo = (ImageView) finder.find(R.id.imgVideo);
		cbCollect = (CheckBox) finder.find(R.id.cbCollect);
		imgSelectFont = (ImageView) finder.find(R.id.imgSelectFont);
		layNewsCount = finder.find(R.id.layNewsCount);
		txtNewsLookCount = (TextView) finder.find(R.id.txtNewsLookCount);
		txtNewsAgreeCount = (TextView) finder.find(R.id.txtNewsAgreeCount);
		txtNewsShareCount = (TextView) finder.find(R.id.txtNewsShareCount);
		rbNewsAgree = (RadioButton) finder.find(R.id.rbNewsAgree);
		// JavaScript and plugins are turned on and a plain WebChromeClient is attached, so the
		// article's HTML can run scripts and embedded content.
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.getSettings().setPluginState(PluginState.ON);
		webContent.setWebChromeClient(new WebChromeClient());

	}

	@Override
	protected void setListener() {
		// cbCollect and rbNewsAgree share one check listener and the other views share one click
		// listener; each listener branches on the view id.
		imgShare.setOnClickListener(onClickListener);
		imgUnionNewsBack.setOnClickListener(onClickListener);
		imgVideo.setOnClickListener(onClickListener);
		imgSelectFont.setOnClickListener(onClickListener);
		cbCollect.setOnCheckedChangeListener(onCheckedChange);
		rbNewsAgree.setOnCheckedChangeListener(onCheckedChange);
		txtBarComment.setOnClickListener(onClickListener);
	}

	@Override
	protected void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("articleId", String.valueOf(articleId));
		// appuserId is sent only for a logged-in user; anonymous readers request the article with
		// its id alone.
		if (myApplication.getUserInfo() != null)
			map.put("appuserId", String.valueOf(myApplication.getUserInfo()
					.getId()));
		FastJsonRequest<NewsContentBaseBean> newsRequest = new FastJsonRequest<NewsContentBaseBean>(
				Method.POST, ServiceUrlUtil.getNewsContent(),
				NewsContentBaseBean.class, map, newsListener, this);
		myApplication.getRequestQueue().add(newsRequest);
	}

	private OnCheckedChangeListener onCheckedChange = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.rbNewsAgree:
				if (isChecked && mNewsContent != null) {
					// Only the change to checked counts. The local praise number goes up by one
					// and is shown at once, then the praise request is posted without waiting for
					// the server. Unchecking does nothing.
					mNewsContent.setPraiseNum(mNewsContent.getPraiseNum() + 1);
					txtNewsAgreeCount.setText(mNewsContent.getPraiseNum() + "");
					onAgreeAndShare(ServiceUrlUtil.getArticlePraise());
				}
				break;
			case R.id.cbCollect:
				// Both collect and uncollect post appuserId and articleId; with no logged-in user
				// no request is sent.
				if(myApplication.getUserInfo()==null || mNewsContent == null){
					
				}else{
					Map<String, String> params = new HashMap<String, String>();
					params.put("appuserId", myApplication.getUserInfo().getId());
					params.put("articleId", articleId+"");
					if (isChecked) {
						// 收藏
						if (mNewsContent.getIscol() == 0) {
							mNewsContent.setIscol(1);
							String collectNews = ServiceUrlUtil.getCollectNews();
							FastJsonRequest<StringResultBean> collectNewsRequest = new FastJsonRequest<StringResultBean>(
									Method.POST, collectNews,
									StringResultBean.class, params, listener, UnionNewsActivity.this);
							myApplication.getRequestQueue().add(collectNewsRequest);
						}
					} else {
						// 取消收藏
						if (mNewsContent.getIscol() == 1) {
							mNewsContent.setIscol(0);
							String deleteCollect = ServiceUrlUtil.getDeleteCollect();
							FastJsonRequest<StringResultBean> delCollectNews = new FastJsonRequest<StringResultBean>(
									Method.POST, deleteCollect, StringResultBean.class,
									params, listener, UnionNewsActivity.this);
							myApplication.getRequestQueue().add(delCollectNews);
						}
					}
				}
				
				break;
			}
		}
	};
	/******************** 收藏文章 Listener *******************/
	private Listener<StringResultBean> listener = new Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			// Collect and uncollect requests both end here and only show the server's message.
			ToastUtil.TextToast(mContext, response.getMsg(),
					Toast.LENGTH_LONG);
		}
	};
	/******************** 重新加载文章的请求码 *******************/
	private final static int LOGIN_BACK = 1;
	/******************** 文章内容 Listener *******************/
	private Listener<NewsContentBaseBean> newsListener = new Listener<NewsContentBaseBean>() {

		@Override
		public void onResponse(NewsContentBaseBean response) {
			txtBarComment.setText(response.getCommentCount()
					+ getResources().getString(R.string.str_comment));
			mNewsContent = response.getData();
			 webContent.loadData(mNewsContent.getContent(),
			 "text/html; charset=UTF-8", "UTF-8");
			// The touch listener is attached only here, so image taps are handled only after
			// mNewsContent is set.
			webContent.setOnTouchListener(touchlistener);
			txtNewsLookCount.setText(mNewsContent.getReadNum() + "");
			txtNewsAgreeCount.setText(mNewsContent.getPraiseNum() + "");
			txtNewsShareCount.setText(mNewsContent.getShareNum() + "");
			txtNewsTitle.setText(mNewsContent.getName());
			// The author line falls back to the school name when the author is empty, then adds
			// the publish time in yyyy-MM-dd form after a run of spaces.
			String author;
			if (StringUtils.isEmpty(mNewsContent.getAuthor()))
				author = mNewsContent.getSchoolName();
			else
				author = mNewsContent.getAuthor();
			txtNewsOther.setText(author
					+ "     "
					+ (TimeUtils.convertDataForTimeMillis("yyyy-MM-dd",
							mNewsContent.getAddtime())));
			layNewsCount.setVisibility(View.VISIBLE);
			// The thumbnail area is shown only when a non-empty video URL exists. The image loaded
			// into it is the article picture, and tapping it opens the video.
			if (mNewsContent.getVideoUrl() != null
					&& !mNewsContent.getVideoUrl().equals("")) {
				layThumbnail.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadImage(mNewsContent.getPic(), imgVideo);
			} else {
				layThumbnail.setVisibility(View.GONE);
			}
			// Mirrors the stored collected flag; the check event this raises is absorbed by the
			// iscol guard in onCheckedChange.
			cbCollect.setChecked(mNewsContent.getIscol() == 1 ? true : false);
		}
	};
	// 点击监听
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgUnionNewsBack:// 返回键
				// Leaving with praise checked sets the application-wide isAgreeNews flag, but only
				// when isUnionTabClick is already set.
				if (rbNewsAgree.isChecked()) {
					if (myApplication.isUnionTabClick)
						myApplication.isAgreeNews = true;
				}
				// The page is replaced with empty HTML before finishing, the same steps as the
				// back-key path in onKeyDown.
				webContent.loadData("", "text/html; charset=UTF-8", "UTF-8");
				finish();
				break;
			case R.id.imgSelectFont:// 选择字体监听
				if (fontPopup == null) {
					fontPopup = new FontSizePopupwindow(UnionNewsActivity.this,
							UnionNewsActivity.this);
				}
				// The popup is built once and reused. Each time it opens, it first marks the
				// current WebView text size, as an index from 0 to 3 given by getFontSize.
				fontPopup.initSelectFont(getFontSize());
				fontPopup.showAtLocation(txtNewsTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.txtBarComment:// 评论
				if (mNewsContent == null)
					break;
				Intent i = new Intent(UnionNewsActivity.this,
						CommentsActivity.class);
				i.putExtra("articleId", articleId);
				// The school id goes under the lowercase key schoolid, and isAllowComment is
				// passed on from the loaded article.
				i.putExtra("schoolid", schoolId);
				i.putExtra("isAllowComment", mNewsContent.getIsAllowComment());
				startActivity(i);
				break;
			case R.id.imgVideo:// 查看视频
				// The MIME type comes from the URL's file extension: a URL ending in clip.mp4
				// gives extension mp4 and type video/mp4. An unknown extension gives a null type,
				// so the intent carries only the URI.
				String extension = MimeTypeMap.getFileExtensionFromUrl(mNewsContent.getVideoUrl());
				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.parse(mNewsContent.getVideoUrl()),mimeType);
				startActivity(it);
				break;
			case R.id.imgShare:// 分享
				if (mNewsContent != null) {
					// The share link is built from the article id. For example, id 5 gives (5 +
					// 130) * 2 = 270, so the link is the share base followed by 0/270.html.
					String url = ServiceUrlUtil.getShareUrl() + "0/"
							+ (mNewsContent.getId() + 130) * 2 + ".html";
					new ShareUtils().share(UnionNewsActivity.this,
							mNewsContent.getName(), mNewsContent.getPic(),
							mNewsContent.getShortContent(), url, callBack);
				}
				break;
			}
		}
	};
	/******************** 分享结果监听 *******************/
	private PlatformActionListener callBack = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			// Only a completed share counts: the count is raised locally, shown, and reported to
			// the server. Errors and cancels change nothing.
			mNewsContent.setShareNum(mNewsContent.getShareNum() + 1);
			txtNewsShareCount.setText(mNewsContent.getShareNum() + "");
			onAgreeAndShare(ServiceUrlUtil.getArticleShare());
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
		}
	};
	/******************** 图片点击监听 *******************/
	private OnTouchListener touchlistener = new OnTouchListener() {  
		          
		private float x = 0;
		private float y = 0;

		@Override  
		public boolean onTouch(View v, MotionEvent event) {  
			switch (event.getAction()) {  
		    case MotionEvent.ACTION_DOWN:  
		        x = (int)event.getRawX();  
		        y = (int)event.getRawY();  
		        break;  
		    case MotionEvent.ACTION_UP:  
		        if(Math.abs(x - event.getRawX()) < 5 && Math.abs(y - event.getRawY()) < 5){  
		            // Image taps are recognised through the WebView hit test. Only image-type
		            // results open the photo screen, and only when the article has an image list.
		            if(v!=null && v instanceof android.webkit.WebView && mNewsContent.getImgs() != null){    
		                WebView webview = (WebView)v;   
		                HitTestResult hitTestResult = webview.getHitTestResult();  
		                if(hitTestResult != null){  
		                    if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE || hitTestResult.getType() == HitTestResult.IMAGE_ANCHOR_TYPE || hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {  
		                        Intent intent = new Intent(UnionNewsActivity.this, PhotoDownActivity.class);  
		                        intent.putStringArrayListExtra("photos", (ArrayList<String>) mNewsContent.getImgs());  
		                        // The hit-test extra holds the tapped image's source. The first
		                        // list entry contained in it gives the start index; if none
		                        // matches, no index extra is sent.
		                        for(int i=0;i<mNewsContent.getImgs().size();i++){  
		                            if(hitTestResult.getExtra().toString().contains(mNewsContent.getImgs().get(i))){  
		                                intent.putExtra("index",i);  
		                                break;  
		                            }  
		                        }  
		                        startActivity(intent);
		                    }  
		                }  
		            }  
		            	break;  
		        }  
		    }  
		    // Returning false leaves the event to the WebView, so its own scrolling and link
		    // handling still run.
		    return false;
		}  
	}; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN_BACK:
			// Only a result whose result extra equals success triggers a reload, and that reload
			// sends the newly logged-in user's id.
			if (data != null && "success".equals(data.getStringExtra("result"))) {
				getData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void SendComment(String strComment) {
		Map<String, String> params = new HashMap<String, String>();
		// The user id is read without a null check, so this callback expects a logged-in user. A
		// response code of 200 opens BonusActivity with score 1.
		params.put("appuserid", String.valueOf(myApplication.getUserInfo()
				.getId()));
		params.put("articleid", String.valueOf(articleId));
		params.put("content", strComment);
		params.put("schoolid", schoolId + "");
		FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(
				Method.POST, ServiceUrlUtil.getPostComment(),
				StringResultBean.class, params,
				new Listener<StringResultBean>() {

					@Override
					public void onResponse(StringResultBean response) {
						if (response.getCode().equals("200")) {
							Intent intent = new Intent(UnionNewsActivity.this,
									BonusActivity.class);
							intent.putExtra("score", 1);
							startActivity(intent);
						}
					}
				}, this);
		myApplication.getRequestQueue().add(addCommentRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView's own processing together with the activity.
		webContent.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webContent.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed on its down event: the page is emptied and the activity
		// finishes instead of running the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (rbNewsAgree.isChecked()) {
				if (myApplication.isUnionTabClick)
					myApplication.isAgreeNews = true;
			}
			webContent.loadData("", "text/html; charset=UTF-8", "UTF-8");
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void openKeyboard(Handler mHandler, int delayMillis) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
		}, delayMillis);
	}

	@Override
	public void selectorFontSize(int fontSize) {
		// Font popup callback: the selected index is turned into a WebView TextSize by
		// getTextZoom.
		webContent.getSettings().setTextSize(getTextZoom(fontSize));
	}

	private TextSize getTextZoom(int fontSize) {
		TextSize textSize = WebSettings.TextSize.NORMAL;
		// Indexes 0 to 3 map to SMALLEST, SMALLER, NORMAL and LARGER; any other value keeps
		// NORMAL.
		switch (fontSize) {
		case 0:
			textSize = TextSize.SMALLEST;
			break;
		case 1:
			textSize = TextSize.SMALLER;
			break;
		case 2:
			textSize = TextSize.NORMAL;
			break;
		case 3:
			textSize = TextSize.LARGER;
			break;
		}
		return textSize;
	}

	/**
	 * Inverse of getTextZoom. Any size not matched, LARGER or LARGEST, returns 3, so the popup
	 * always gets an index from 0 to 3.
	 */
	private int getFontSize() {
		TextSize textSize = webContent.getSettings().getTextSize();
		if (textSize == TextSize.SMALLEST)
			return 0;
		if (textSize == TextSize.SMALLER)
			return 1;
		if (textSize == TextSize.NORMAL)
			return 2;
		return 3;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	/******************** 点赞和分享请求 *******************/
	private void onAgreeAndShare(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", String.valueOf(articleId));
		// appuserid is added only for share reports from a logged-in user; praise reports send the
		// article id alone. The response body is ignored.
		if(myApplication.getUserInfo() != null && url.equals(ServiceUrlUtil.getArticleShare())){
			params.put("appuserid", myApplication.getUserInfo().getId());
		}
		FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(
				Method.POST, url,
				StringResultBean.class, params,
				new Listener<StringResultBean>() {
					
					@Override
					public void onResponse(StringResultBean response) {
					}
				}, this);
		myApplication.getRequestQueue().add(addCommentRequest);
	}
}
