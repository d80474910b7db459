/*
 * Shows an article's comments in a list that loads more at the bottom, and lets the reader post,
 * like, copy and delete comments. getData loads the first page (hot plus newest comments) into
 * data and builds a fresh CommentAdapter on it; onLoadMore appends later pages of newest comments
 * to the same data, and onRefresh reloads from page one. A long click stores the row view and its
 * CommentBean in convertView and mCommentBean, and the row's operate buttons then act on those two
 * fields through the shared onClickListener. Posting goes through CommentPopupwindow, which calls
 * back SendComment, and a successful post triggers a full refresh.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.CommentAdapter;
import com.peldenix.parents.bean.CommentBaseBean;
import com.peldenix.parents.bean.CommentBean;
import com.peldenix.parents.bean.CommentBeanData;
import com.peldenix.parents.bean.CommentTypeBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.CommentPopupwindow;
import com.peldenix.parents.view.TopBar;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 此页面时评论列表的页面
 * 举报，复制，删除的弹出框由长按列表实现
 */
public class CommentsActivity extends STUBaseActivity 
         implements  Response.ErrorListener,
                     XListView.IXListViewListener,
                     CommentAdapter.ICommentAgreeListener,
                     CommentPopupwindow.ICommentCommitListener{
    private TopBar barComments;//顶部导航
    private XListView lsvComments;
    private Button btnComment;
    /**
     * Set by each long click and read by the copy and delete buttons; holds the row whose operate
     * bar is open.
     */
    private View convertView;//长按时选择的列表项
    private RequestQueue mQueue;
    /**
     * Latest first-page result. Load-more appends to its newest list and delete removes from both
     * lists, and the adapter built on this object shows those changes after notifyDataSetChanged.
     */
    private CommentBeanData data;
    private CommentAdapter mAdapter;
    /**
     * Comment behind the long-clicked row; the delete request and the local removal both use it.
     */
    private CommentBean mCommentBean;
    private CommentPopupwindow popuComment;//评论窗体
    /**
     * Time of the last successful first-page load; onRefresh measures the refresh hint from it and
     * skips the hint while it is null.
     */
    private Date lastDate;
    private int articleid;
    private int schoolId;
    private String hintTime = "";//刷新时间
    private int isAllowComment = 0;// 是否可以评论 0-否 1-是
    /**
     * Page of newest comments last requested: onRefresh resets it to 1 and each load-more asks for
     * the next one.
     */
    private int pageNo  = 1;

    @Override
    protected void init() {
        setContentView(R.layout.activity_comments);
        // Missing extras fall back to -1 for the article and 0 for permission and school, so a
        // launch without extras never allows commenting.
        articleid = getIntent().getIntExtra("articleId", -1);
        isAllowComment = getIntent().getIntExtra("isAllowComment", 0);
        schoolId = getIntent().getIntExtra("schoolid", 0);
        barComments = (TopBar)finder.find(R.id.bar_comments); 
        barComments.setTitle(getResources().getString(R.string.str_comment));
        // 8 is the value of View.GONE, passed to the top bar's comment and more visibility
        // setters.
        barComments.setCommentVisibility(8);
        barComments.setMoreVisibility(8);
        lsvComments = (XListView)finder.find(R.id.lsv_comments);
        lsvComments.setPullLoadEnable(true);//打开上拉加载
        // Only loading more at the bottom is enabled; a new first page is fetched through
        // onRefresh, which commentListener calls after a post.
        lsvComments.setPullRefreshEnable(false);//关闭下拉刷新
        btnComment = (Button)finder.find(R.id.btn_comment);
    }

    @Override
    protected void setListener() {
        barComments.findViewById(R.id.img_bar_back).setOnClickListener(onClickListener);
        lsvComments.setOnItemLongClickListener(onItemLongClickListener);
        lsvComments.setXListViewListener(this);
        btnComment.setOnClickListener(onClickListener);
    }

    @Override
    protected void getData() {
        mQueue = myApplication.getRequestQueue();
        Map<String ,String> map = new HashMap<String, String>();
        map.put("articleid", String.valueOf(articleid));
        // appuserid is sent only when user info is present, so a reader who is not logged in still
        // gets the list.
        if ( myApplication.getUserInfo() != null ) {
            map.put("appuserid", String.valueOf(myApplication.getUserInfo().getId()));
        }
        // Method code 1 is used by every request in this class; results go to listener and
        // failures to onErrorResponse.
        FastJsonRequest<CommentBaseBean> commentRequest 
            = new FastJsonRequest<CommentBaseBean>(Request.Method.POST, 
                                                   ServiceUrlUtil.getFirstCommentList()
                                                   ,CommentBaseBean.class
                                                   ,map
                                                   ,listener
                                                   ,this);
        mQueue.add(commentRequest);
    }
    
    private Response.Listener<CommentBaseBean> listener = new Response.Listener<CommentBaseBean>() {
        @Override
        public void onResponse(CommentBaseBean response) {
            // Stops the indicators first, so they end even when the code is not 200 and the old
            // list stays.
            onXListViewStopRefresh();
            if (response.getCode().equals("200")) {
                lastDate = new Date(System.currentTimeMillis());
                data = response.getData();
                // Null lists are replaced by empty ones so the long-click index checks and
                // load-more's addAll can call size and addAll on them.
                if (data.getHotcomment() == null) {
                    data.setHotcomment(new ArrayList<CommentBean>());
                }
                if (data.getNewestcomment().getResult() == null) {
                    data.getNewestcomment().setResult(new ArrayList<CommentBean>());
                    // With no newest result, loading more is turned off for this list.
                    lsvComments.setPullLoadEnable(false);
                } else {
                    lsvComments.setPullLoadEnable(true);
                }
                // A new adapter is built on every successful load, so a refresh replaces the whole
                // list rather than merging into it.
                mAdapter = new CommentAdapter(CommentsActivity.this,data,CommentsActivity.this);
                lsvComments.setAdapter(mAdapter);   
                onXListViewStopRefresh();
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the login screen started from the comment button; a "success" result
        // reloads the list, and getData then adds appuserid if user info is now present.
        switch (requestCode) {
        case 1:
            if (data != null) {
                if ("success".equals(data.getStringExtra("result"))) {
                    getData();
                }
            }
            break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.img_bar_back :
                CommentsActivity.this.finish();
                break;
            // This button only closes the operate bar of the selected row.
            case R.id.btn_comment_up :
                recoverConvertView();
                break;
            case R.id.btn_comment_copy:
                // convertView still points at the long-clicked row after its bar is hidden, so its
                // comment text can be copied.
                recoverConvertView();
                TextView txtCommentText = 
                        (TextView) convertView.findViewById(R.id.txt_comment_context);
                android.text.ClipboardManager cm = 
                        (ClipboardManager) getSystemService(STUBaseActivity.CLIPBOARD_SERVICE);
                cm.setText(txtCommentText.getText().toString());
                break;
            case R.id.btn_comment_del:
                recoverConvertView();
                Map<String ,String> params = new HashMap<String, String>();
                // The delete button only appears after a long click has set mCommentBean; the user
                // id is read directly from getUserInfo.
                params.put("appuserid", myApplication.getUserInfo().getId());
                params.put("commentId", String.valueOf(mCommentBean.getCommentid()));
                String deleteComment =ServiceUrlUtil.getDeleteComment();
                FastJsonRequest<StringResultBean> agreeRequest 
                    = new FastJsonRequest<StringResultBean>(Request.Method.POST
                                                            ,deleteComment
                                                            ,StringResultBean.class
                                                            ,params
                                                            ,agreeListener
                                                            ,CommentsActivity.this);
                // The response goes to agreeListener, which does nothing, so the list is changed
                // locally right away without waiting for the server.
                myApplication.getRequestQueue().add(agreeRequest);
                //立即更新评论列表
                data.getHotcomment().remove(mCommentBean);
                // The comment may sit in either list, so it is removed from both; removing from
                // the list that lacks it changes nothing.
                data.getNewestcomment().getResult().remove(mCommentBean);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_comment:
                // Three outcomes: without permission a toast is shown, a user who is not logged in
                // is sent to login with request code 1, and otherwise the input window opens.
                if ( isAllowComment == 1 ) {
                    if (myApplication.getUserInfo() != null) {
                        // The window is created once and reused; when submitted it calls
                        // SendComment on this activity.
                        if (popuComment == null) {
                            popuComment = new CommentPopupwindow(CommentsActivity.this, CommentsActivity.this);
                        }
                        popuComment.showAtLocation((View) findViewById(R.id.ly_comments_main), 
                                                       Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // Toggles the soft keyboard 20 ms later, after the window has been shown.
                        openKeyboard(new Handler(), 20);
                    } else {
                        startActivityForResult(new Intent(CommentsActivity.this.mContext, LoginActivity.class),1);
                    }
                } else {
                    ToastUtil.TextToast(mContext, mContext.getResources().getString(R.string.str_allow_comment), Toast.LENGTH_LONG);
                }
                break ;
            default:
                break;
            }
        }        
    };
    
    /**
     * Undoes changeConvertView on the last selected row: hides its operate bar and clears the
     * highlight. Does nothing before the first long click.
     */
    private void recoverConvertView () {
        if (convertView != null) {
            convertView.findViewById(R.id.lay_comment_operate).setVisibility(View.GONE);
            convertView.findViewById(R.id.txt_comment_context).setBackgroundResource(R.color.trans);
        }
    }
    
    /**
     * Opens the operate bar on convertView, which must already be set. Listeners are attached on
     * each call because each long click can pick a different row view. Comments with delete state
     * 0 get only the delete button; others get like and copy, separated by a divider line.
     */
    private void changeConvertView (boolean isOwned) {
        convertView.findViewById(R.id.lay_comment_operate).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.txt_comment_context).setBackgroundResource(R.color.comment_select_color);
        convertView.findViewById(R.id.btn_comment_up).setOnClickListener(onClickListener);
        convertView.findViewById(R.id.btn_comment_copy).setOnClickListener(onClickListener);
        convertView.findViewById(R.id.btn_comment_del).setOnClickListener(onClickListener);
        
        if (isOwned) {//是自己的评论 OR 可以删除
            convertView.findViewById(R.id.btn_comment_up).setVisibility(View.GONE);
            convertView.findViewById(R.id.img_comment_line).setVisibility(View.GONE);
            convertView.findViewById(R.id.btn_comment_copy).setVisibility(View.GONE);
            convertView.findViewById(R.id.btn_comment_del).setVisibility(View.VISIBLE);
        } else {//不是自己的评论，可以点赞以及复制
            convertView.findViewById(R.id.btn_comment_up).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.img_comment_line).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.btn_comment_copy).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.btn_comment_del).setVisibility(View.GONE);
        }
    }
    
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Two header rows come before the comments. Hot comments take indexes 0 to hot size
            // minus one, one row after them matches neither branch, then the newest comments
            // follow. Example with 3 hot comments: position 7 gives index 5, which is past 3, so
            // the newest index is 5 - 3 - 1 = 1, the second newest comment; position 5 gives index
            // 3 and opens no bar.
            int index = position -2;// 1 headView & 1 headCommView 
            // The previous row's bar is cleared only when a different row was pressed; the same
            // row is styled again by changeConvertView.
            if (convertView != null && convertView != view) {//上次选中不为空 改变view
                convertView.findViewById(R.id.lay_comment_operate).setVisibility(View.GONE);
                convertView.findViewById(R.id.txt_comment_context).setBackgroundResource(R.color.trans);
            }
            convertView = view;
            if (index >= 0 && index < data.getHotcomment().size()) {//热门评论
                mCommentBean = data.getHotcomment().get(index);
                // A delete state of 0 selects the delete-only layout.
                changeConvertView( mCommentBean.getCommentDeleteState() == 0 ? true : false);
            } else if (index > data.getHotcomment().size() ){//最新评论
                index = index - data.getHotcomment().size() - 1;
                if (index < data.getNewestcomment().getResult().size()) {
                    mCommentBean = data.getNewestcomment().getResult().get(index);
                    changeConvertView( mCommentBean.getCommentDeleteState() == 0 ? true : false);
                }
            } 
            // Returning true consumes the long press, so no normal item click follows it.
            return true;
        }
    };
    
    /**
     * Posts the toggle on the given handler after s milliseconds; toggleSoftInput shows the
     * keyboard when it is hidden and hides it when it is shown.
     */
    private void openKeyboard(Handler mHandler ,int s) {  
        mHandler.postDelayed(new Runnable() {  
                  @Override  
                  public void run() {  
                      InputMethodManager imm = (InputMethodManager)  
                              getSystemService(INPUT_METHOD_SERVICE);  
                      imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
                   }  
               }, s);
    } 

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network failures only stop the indicators; the list keeps its current data.
        onXListViewStopRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        if (lastDate != null) {
            Date curData = new Date(System.currentTimeMillis());
            long diff = (curData.getTime() - lastDate.getTime());
            // Over an hour shows whole hours by integer division, so 150 minutes shows 2 hours;
            // otherwise whole minutes are shown, and 0 or 1 minute shows the just-now text.
            // Example: 90 seconds gives interval 1, so the just-now text.
            if (diff > 60*60*1000) {
                hintTime = String.valueOf(String.valueOf(diff/(60*60*1000)))+ "小时前";
            } else {
                int interval = (int)(diff /(60*1000));
                hintTime =  interval > 1 ? String.valueOf(String.valueOf(interval)) + "分钟前":"刚刚";
            }
            lsvComments.setRefreshTime(hintTime);
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request, which carries the same article and user keys as
        // the first page plus pageNo.
        pageNo++;
        if (pageNo > Integer.MAX_VALUE) {
            onXListViewStopRefresh();
        } else {
            Map<String ,String> map = new HashMap<String, String>();
            map.put("articleid", String.valueOf(articleid));
            if ( myApplication.getUserInfo() != null ) {
                map.put("appuserid", String.valueOf(myApplication.getUserInfo().getId()));
            }
            map.put("pageNo", String.valueOf(pageNo));
            FastJsonRequest<StringResultBean> newesRequest 
                = new FastJsonRequest<StringResultBean>(Request.Method.POST
                                                        ,ServiceUrlUtil.getNewestPageCommentList()
                                                        ,StringResultBean.class
                                                        ,map
                                                        ,newesListener
                                                        ,newesErrorListener);
            myApplication.getRequestQueue().add(newesRequest);
        }
    }
    
    private Response.Listener<StringResultBean> newesListener = new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
            // The data field arrives as a JSON string and is parsed here into CommentTypeBean; its
            // results are appended to the newest list the adapter already shows.
            onXListViewStopRefresh();
            if (response.getCode().equals("200")) {
                CommentTypeBean tempData = 
                      JSON.parseObject(response.getData(), CommentTypeBean.class);
                // A page that parses to null or has no results adds nothing, but the list is still
                // notified and the indicator stopped.
                if (tempData != null && tempData.getResult() != null) {
                    data.getNewestcomment().getResult().addAll(tempData.getResult());
                }
                mAdapter.notifyDataSetChanged();
                onXListViewStopRefresh();
            }
        }
    };
    
    private Response.ErrorListener newesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pageNo--;
            onXListViewStopRefresh();
        }
    };

    /**
     * Shared by the like and delete requests; their results are not inspected.
     */
    private Response.Listener<StringResultBean> agreeListener = new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
        }
    };
    
    private Response.Listener<StringResultBean> commentListener = new Response.Listener<StringResultBean>(){
        @Override
        public void onResponse(StringResultBean response) {
            // After a successful post, opens BonusActivity with score 1 and reloads the list from
            // page one.
            if ( response.getCode().equals("200")) {
                Intent intent = new Intent(CommentsActivity.this, BonusActivity.class) ;
                intent.putExtra("score", 1);
                startActivity(intent);
                onRefresh();
            }
        }
    };
    /**
     * Ends both indicators and applies the latest hint text again, which stays empty until
     * onRefresh computes one.
     */
    private void onXListViewStopRefresh() {
        lsvComments.stopRefresh();
        lsvComments.stopLoadMore();
        lsvComments.setRefreshTime(hintTime);
    }


    @Override
    public void commentAgree(CommentBean commentBean) {
        // Ignored when the comment is null or no user info is present. Praise state 0 sends
        // operate A and any other state sends D; this method does not change data or the adapter.
        if ( commentBean != null && myApplication.getUserInfo() != null) {
            Map<String ,String> params = new HashMap<String, String>();
            params.put("appuserid", myApplication.getUserInfo().getId());
            params.put("commentId", String.valueOf(commentBean.getCommentid()));
            params.put("operate",commentBean.getPraisestate() == 0 ? "A" : "D");
            FastJsonRequest<StringResultBean> agreeRequest 
                = new FastJsonRequest<StringResultBean>(Request.Method.POST
                                                        ,ServiceUrlUtil.getCommentAgree()
                                                        ,StringResultBean.class
                                                        ,params
                                                        ,agreeListener
                                                        ,CommentsActivity.this);
            myApplication.getRequestQueue().add(agreeRequest);
        }
    }

    @Override
    public void SendComment(String strComment) {
        // Called by CommentPopupwindow with the typed text. The user id is read directly, which
        // holds because the window is only opened when user info is present.
        Map<String ,String> params = new HashMap<String, String>();
        params.put("appuserid", String.valueOf(myApplication.getUserInfo().getId()));
        params.put("articleid", String.valueOf(articleid));
        params.put("content", strComment);
        params.put("schoolid", String.valueOf(schoolId));
        FastJsonRequest<StringResultBean> addCommentRequest 
            = new FastJsonRequest<StringResultBean>(Request.Method.POST
                                                    ,ServiceUrlUtil.getPostComment()
                                                    ,StringResultBean.class
                                                    ,params
                                                    ,commentListener
                                                    ,CommentsActivity.this);
        myApplication.getRequestQueue().add(addCommentRequest);
    }
}
