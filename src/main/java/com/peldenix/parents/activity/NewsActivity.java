/*
 * Shows one news article: it fetches the article by its id, puts the HTML body into a WebView, and
 * fills in the title, author, date and counters. The user can like, favourite, share, comment,
 * change the font size, play an attached video, or tap an inline image to open an image viewer.
 * Every server call goes into the shared request queue, and its response listener updates both the
 * views and the cached mNewsContent. mNewsContent stays null until the first article response
 * comes in, so the handlers that read it depend on that load having finished.
 */
package com.peldenix.parents.activity;

import android.content.Context;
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
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.peldenix.parents.view.CommentPopupwindow.ICommentCommitListener;
import com.peldenix.parents.view.FontSizePopupwindow;
import com.peldenix.parents.view.FontSizePopupwindow.OnFontSelectChangerListener;
import com.peldenix.parents.view.TopBar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/********************************************************************************
 * <br>功能名称：NewsActivity
 * <br>功能简述：新闻详情
 ********************************************************************************/
public class NewsActivity extends STUBaseActivity implements OnFontSelectChangerListener, Response.ErrorListener,ICommentCommitListener{
	private WebView webContent;  //新闻内容
	private TextView txtNewsTitle;   //新闻标题
	private TextView txtNewsOther;   //作者，时间
	private View layThumbnail;    //视频封面
	private ImageView imgVideo;   //封面图片
	private TopBar barNews;   //标题栏
	
	private Button btnComment;   //评论按钮
	private CheckBox cbCollect;  //收藏CheckBox
	private ImageView imgSelectFont;   //字体选择
	
	private TextView txtNewsLookCount;  //新闻浏览数
	private TextView txtNewsAgreeCount;  //新闻点赞数
	private TextView txtNewsShareCount;  //新闻分享数
	private RadioButton rbNewsAgree;      //点赞RadioButton
	private View layNewsCount;  //浏览，点赞，分享布局
	private CommentPopupwindow popuComment;  //评论输入框
	
	
	private FontSizePopupwindow fontPopup;
	private RequestQueue mQueue;
	
	private NewsContentBean mNewsContent;
	
	/**
	 * Read from the launching Intent; it is -1 when the extra is missing and is sent as-is in
	 * every request.
	 */
	private int articleId;  //文章id
	/**
	 * Defaults to 0 when absent; passed to the comments screen and sent with posted comments.
	 */
	private int schoolId;
	
	@Override
	protected void init() {
		// The layout must be set before any finder lookups, or they find no views.
		setContentView(R.layout.activity_news);
		articleId = getIntent().getIntExtra("articleId", -1);
		schoolId = getIntent().getIntExtra("schoolId", 0);
		webContent = (WebView) finder.find(R.id.web_content);
		txtNewsTitle = (TextView) finder.find(R.id.txt_news_title);
		txtNewsOther = (TextView) finder.find(R.id.txt_news_other);
		layThumbnail = finder.find(R.id.lay_thumbnail);
		imgVideo = (ImageView) finder.find(R.id.img_video);
		
		barNews = (TopBar) finder.find(R.id.bar_news);
		cbCollect = (CheckBox) finder.find(R.id.cb_collect);
		btnComment = (Button) finder.find(R.id.btn_comment);
		imgSelectFont = (ImageView) finder.find(R.id.img_select_font);
		layNewsCount = finder.find(R.id.lay_news_count);
		
		txtNewsLookCount = (TextView) finder.find(R.id.txt_news_look_count);
		txtNewsAgreeCount = (TextView) finder.find(R.id.txt_news_agree_count);
		txtNewsShareCount = (TextView) finder.find(R.id.txt_news_share_count);
		
		rbNewsAgree = (RadioButton) finder.find(R.id.rb_news_agree);
		
		// The top bar's "more" icon is swapped for a share icon, and clicks on it go to the share
		// branch of onClickListener.
		ImageView imgMore = (ImageView) barNews.findViewById(R.id.img_bar_more);
		imgMore.setImageResource(R.drawable.icon_title_share);
		
		// JavaScript and plugins are on and a default WebChromeClient is set, so script and
		// embedded media in the article HTML can run.
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.getSettings().setPluginState(PluginState.ON);  
		webContent.setWebChromeClient(new WebChromeClient());	
	}

	@Override
	protected void setListener() {
		barNews.findViewById(R.id.img_bar_back).setOnClickListener(onClickListener);
		barNews.findViewById(R.id.txt_bar_comment).setOnClickListener(onClickListener);
		barNews.findViewById(R.id.img_bar_more).setOnClickListener(onClickListener);
		
		imgVideo.setOnClickListener(onClickListener);
		
		btnComment.setOnClickListener(onClickListener);
		imgSelectFont.setOnClickListener(onClickListener);
		
		cbCollect.setOnCheckedChangeListener(onCheckedChange);
		rbNewsAgree.setOnCheckedChangeListener(onCheckedChange);
	}

	@Override
	protected void getData() {
		// Caches the application-wide queue; the other request methods call
		// myApplication.getRequestQueue() directly instead of using this field.
		mQueue = myApplication.getRequestQueue();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("articleId", String.valueOf(articleId));
		// appuserId is sent only when a user is logged in, so the server can return that user's
		// favourite state (iscol) for the article.
		if (myApplication.getUserInfo() != null) {
			map.put("appuserId", String.valueOf(myApplication.getUserInfo().getId()));
		}
		FastJsonRequest<NewsContentBaseBean> newsRequest = new FastJsonRequest<NewsContentBaseBean>(Request.Method.POST, ServiceUrlUtil.getNewsContent(), NewsContentBaseBean.class, map, newsListener, this);
		// Failures go to onErrorResponse, which does nothing, so a failed load leaves the screen
		// unfilled and mNewsContent null.
		mQueue.add(newsRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is used by the login screen started from the comment button; a "success"
		// result reloads the article so the request now carries appuserId.
		case 1:
			if (data != null && "success".equals(data.getStringExtra("result"))) {
				getData();
			}
			break;
		}
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView with the activity so video or script in the article stops while it is
		// hidden.
		webContent.onPause();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		webContent.onResume();
	}
	
	@Override
	protected void onDestroy() {
		webContent.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is handled here: the WebView is cleared, the activity finishes, and true is
		// returned so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			//释放WebView所占用的内存
			webContent.loadData("", "text/html; charset=UTF-8", "UTF-8");
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Delays the keyboard toggle with the given Handler so the comment popup is already shown when
	 * the keyboard opens; it is called with a 20 ms delay.
	 */
	private void openKeyboard(final Handler mHandler, final int delayMillis) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	
			}
		}, delayMillis);
	}
	
	/**
	 * 改变字体大小
	 */
	@Override
	public void selectorFontSize(int type) {
		// Called back by FontSizePopupwindow with the chosen index, which getTextZoom turns into a
		// WebView text size.
		webContent.getSettings().setTextSize(getTextZoom(type));
	}
	
	/**
	 * Maps 0..3 to SMALLEST, SMALLER, NORMAL and LARGER; any other value keeps the NORMAL default,
	 * so for example 7 gives NORMAL.
	 */
	private TextSize getTextZoom(int type){
		TextSize zoom  = TextSize.NORMAL;
		switch (type) {
		case 0:
			zoom = TextSize.SMALLEST;
			break;
		case 1:
			zoom = TextSize.SMALLER;
			break;
		case 2:
			zoom = TextSize.NORMAL;
			break;
		case 3:
			zoom = TextSize.LARGER;
			break;
		}
		return zoom;
	}
	
	/**
	 * 得到当前字体大小
	 * @return
	 */
	private int getFontSize() {
		// Inverse of getTextZoom, used to preselect the popup: LARGER and any size not listed
		// (such as LARGEST) both give 3.
		int type = 1;
		TextSize size = webContent.getSettings().getTextSize();
		if(size == TextSize.SMALLEST){
			type = 0;
		}else if(size == TextSize.SMALLER){
			type = 1;
		}else if(size == TextSize.NORMAL){
			type = 2;
		}else{
			type = 3;
		}
		return type;
	}
	
	private OnCheckedChangeListener onCheckedChange = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			// Only the checked transition counts. The like total is raised on the screen first,
			// then reported to the server without a user id.
			case R.id.rb_news_agree:
				if (isChecked) {
					mNewsContent.setPraiseNum(mNewsContent.getPraiseNum() + 1);
					txtNewsAgreeCount.setText(mNewsContent.getPraiseNum() + "");
					onAgreeAndShare(ServiceUrlUtil.getArticlePraise());
				}
				break;
			case R.id.cb_collect:
				// Without a logged-in user the checkbox still toggles on screen, but no request is
				// sent.
				if (myApplication.getUserInfo() != null && mNewsContent != null) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("appuserId", myApplication.getUserInfo().getId());
					params.put("articleId", String.valueOf(articleId));
					String url = "";
					FastJsonRequest<StringResultBean> collectRequest;
					if (isChecked) {
						// The iscol guard stops a duplicate request. When newsListener calls
						// setChecked to match the server state, iscol already agrees, so nothing
						// is sent; only a real user toggle flips iscol and calls collect or
						// delete.
						if (mNewsContent.getIscol() == 0) {
							mNewsContent.setIscol(1);
							url = ServiceUrlUtil.getCollectNews();
							collectRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, url, StringResultBean.class, params, listener, NewsActivity.this);
							myApplication.getRequestQueue().add(collectRequest);
						}
					} else {
						if (mNewsContent.getIscol() == 1) {
							mNewsContent.setIscol(0);
							url = ServiceUrlUtil.getDeleteCollect();
							collectRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, url, StringResultBean.class, params, listener, NewsActivity.this);
							myApplication.getRequestQueue().add(collectRequest);
						}
					}
					
				}
				break;
			}
		}
	};
	
	/**
	 * Handles the article response: it stores the data, loads the HTML, and fills in the title,
	 * counters, author line, video cover and favourite box.
	 */
	private Response.Listener<NewsContentBaseBean> newsListener = new Response.Listener<NewsContentBaseBean>() {

		@Override
		public void onResponse(NewsContentBaseBean response) {
			barNews.setCommentText(response.getCommentCount() + getResources().getString(R.string.str_comment));
			mNewsContent = response.getData();
			
			webContent.loadData(mNewsContent.getContent(), "text/html; charset=UTF-8", "UTF-8");
			// The touch listener is attached only after content exists, because it reads
			// mNewsContent.getImgs().
			webContent.setOnTouchListener(touchlistener);
			
			txtNewsLookCount.setText(mNewsContent.getReadNum() + "");
			txtNewsAgreeCount.setText(mNewsContent.getPraiseNum() + "");
			txtNewsShareCount.setText(mNewsContent.getShareNum() + "");
			txtNewsTitle.setText(mNewsContent.getName());
			
			String strAuthor = "";
			// When the author is empty, the school name is shown instead, followed by five spaces
			// and the add time formatted as yyyy-MM-dd.
			if (StringUtils.isEmpty(mNewsContent.getAuthor())) {
				strAuthor = mNewsContent.getSchoolName();
			} else {
				strAuthor = mNewsContent.getAuthor();
			}
			txtNewsOther.setText(strAuthor + "     " + TimeUtils.convertDataForTimeMillis("yyyy-MM-dd", mNewsContent.getAddtime()));
			layNewsCount.setVisibility(View.VISIBLE);
			
			// The video cover appears only when the video URL is neither null nor empty; its image
			// comes from getPic().
			if(mNewsContent.getVideoUrl() != null && ! mNewsContent.getVideoUrl().equals("")){
				layThumbnail.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadImage(mNewsContent.getPic(), imgVideo);
			}else{
				layThumbnail.setVisibility(View.GONE);
			}
			// This must run after mNewsContent is set, because setChecked fires onCheckedChange,
			// which reads iscol.
			cbCollect.setChecked(mNewsContent.getIscol() == 1 ? true : false) ;
		}
	};
	
	/**
	 * Shared by the collect and remove-collect requests; it only shows the server message as a
	 * toast.
	 */
	private Response.Listener<StringResultBean> listener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
		}
	};

	/**
	 * Tells a tap apart from a scroll by comparing raw screen positions between down and up. It
	 * always returns false, so the WebView still gets every event for scrolling and link handling.
	 */
	private OnTouchListener touchlistener = new OnTouchListener() {
		float startX,startY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                        // The start coordinates are truncated to whole pixels and kept until the
                        // matching up event.
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;

                case MotionEvent.ACTION_UP:
           
                // 只有点击（未滑动）才打开图片
                if ((Math.abs(startX-event.getRawX())< 5) && (Math.abs(startY-event.getRawY())< 5))
                {
                    if (v != null)
                    {
                        if (v instanceof WebView)
                        {
                            WebView webView = (WebView) v;
                            // An article with no image list ends the check early, and tapped
                            // images then do nothing.
                            if(mNewsContent.getImgs()==null){
                                 return false;
                            }
                            HitTestResult hitTestResult = webView.getHitTestResult();
                            // Only image-type hit results open the viewer; taps on text or plain
                            // links fall through.
                            if (hitTestResult.getType() ==WebView.HitTestResult.IMAGE_TYPE||
                             hitTestResult.getType() ==WebView.HitTestResult.IMAGE_ANCHOR_TYPE||
                             hitTestResult.getType() ==WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                            {
                                        Intent intent = new Intent(NewsActivity.this,PhotoDownActivity.class);
                                        intent.putStringArrayListExtra("photos", (ArrayList<String>)mNewsContent.getImgs());
                                        //根据hitTestResult 与mNewsContent.getImgs作比较
                                        for(int i=0;i<mNewsContent.getImgs().size();i++)
                                        {
                                                if(hitTestResult.getExtra().toString().contains(mNewsContent.getImgs().get(i)))
                                                {
                                                        intent.putExtra("index", i);
                                                        break;
                                                }
                                               
                                        }
                                       
                                        NewsActivity.this.startActivity(intent);
                            }
                           
                        }
                    }
                }
                    break;

                case MotionEvent.ACTION_MOVE:

                    break;

                default:
                    break;
                }
                return false;
        }
	};
	
	/**
	 * Share outcome from the share SDK: only a completed share is counted; errors and cancels are
	 * ignored.
	 */
	private PlatformActionListener callBack = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int action, Throwable t) {
		}
		
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// The share count is raised on the screen before the server is told, so the display
			// does not wait for or depend on the report.
			mNewsContent.setShareNum(mNewsContent.getShareNum() + 1);
			txtNewsShareCount.setText(mNewsContent.getShareNum() + "");
			onAgreeAndShare(ServiceUrlUtil.getArticleShare());
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
		}
	};
	
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_bar_back:
				// When the article was liked and isUnionTabClick is set, a flag is left on the
				// application object before the activity finishes.
				if (rbNewsAgree.isChecked()) {
					if (myApplication.isUnionTabClick) {
						myApplication.isAgreeNews = true;
					}
				} 
				//释放WebView所占用的内存
				webContent.loadData("", "text/html; charset=UTF-8", "UTF-8");
				
				NewsActivity.this.finish();
				break;
			case R.id.img_video:
				// The MIME type is inferred from the video URL's file extension so ACTION_VIEW can
				// choose a matching player app.
				String extension=MimeTypeMap.getFileExtensionFromUrl(mNewsContent.getVideoUrl());
				String mimeType=MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				mediaIntent.setDataAndType(Uri.parse(mNewsContent.getVideoUrl()),mimeType);
				startActivity(mediaIntent);
				break;
			case R.id.txt_bar_comment:
				if (mNewsContent == null) {
					break;
				}
				Intent i = new Intent(NewsActivity.this, CommentsActivity.class);
				i.putExtra("articleId", articleId);
				i.putExtra("schoolid", schoolId);
				i.putExtra("isAllowComment", mNewsContent.getIsAllowComment());
				startActivity(i);
				break;
			case R.id.img_bar_more:
				if (mNewsContent != null) {
					// The share link is built from the article id, for example id 5 gives
					// (5+130)*2 = 270, so the path ends in "0/270.html" after the share base URL.
					// The null check skips sharing before the article has loaded.
					String url = ServiceUrlUtil.getShareUrl() + 0 + "/" + ((mNewsContent.getId() + 130) * 2) + ".html";
					new ShareUtils().share(NewsActivity.this, mNewsContent.getName(), mNewsContent.getPic(), 
						mNewsContent.getShortContent(), url, callBack);
				}
				break;
			case R.id.btn_comment:
				// Commenting is allowed only when isAllowComment is 1; otherwise a toast explains
				// why.
				if (mNewsContent == null) {
					break;
				}
				if (mNewsContent.getIsAllowComment() == 1) {
					if (myApplication.getUserInfo() != null) {
						if (popuComment == null) {
							popuComment = new CommentPopupwindow(NewsActivity.this, NewsActivity.this);
						}
						
						popuComment.showAtLocation(barNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						openKeyboard(new Handler(), 20);
					} else {
						// A guest is sent to login with request code 1, and a successful login
						// comes back through onActivityResult.
						startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
					}
				} else {
					ToastUtil.TextToast(mContext, mContext.getResources().getString(R.string.str_allow_comment), Toast.LENGTH_LONG);
				}
				break;
			case R.id.img_select_font:
				// Both popups are created lazily and reused. The font popup is preselected with
				// the WebView's current size each time it opens.
				if (fontPopup == null) {
					fontPopup = new FontSizePopupwindow(NewsActivity.this, NewsActivity.this);
				}
				fontPopup.initSelectFont(getFontSize());
				fontPopup.showAtLocation(barNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
		}
	};
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.TextToast(mContext, "网络异常", Toast.LENGTH_LONG);
	}

	@Override
	public void SendComment(String strComment) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", String.valueOf(myApplication.getUserInfo().getId()));
		params.put("articleid", String.valueOf(articleId));
		params.put("content", strComment);
		params.put("schoolid", schoolId+"");
		FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getPostComment(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {

			@Override
			public void onResponse(StringResultBean response) {
				// Only code "200" opens the bonus screen with a score of 1; any other response is
				// ignored.
				if (response.getCode().equals("200")) {
					Intent intent = new Intent(NewsActivity.this, BonusActivity.class);
					intent.putExtra("score", 1);
					startActivity(intent);
				}
			}
			
		}, NewsActivity.this);
		myApplication.getRequestQueue().add(addCommentRequest);
	}
	
	/**
	 * Sends a like or share report. The user id is attached only for the share URL and only when
	 * logged in, so likes are always sent without one.
	 */
	private void onAgreeAndShare(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", String.valueOf(articleId));
		if (myApplication.getUserInfo() != null && url.equals(ServiceUrlUtil.getArticleShare())) {
			params.put("appuserid", myApplication.getUserInfo().getId());
		}
		FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, url, StringResultBean.class, params, new Response.Listener<StringResultBean>() {

			@Override
			public void onResponse(StringResultBean response) {
			}
			
		}, NewsActivity.this);
		myApplication.getRequestQueue().add(addCommentRequest);
	}
}
