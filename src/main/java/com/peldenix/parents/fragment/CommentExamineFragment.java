/*
 * Shows the comments waiting for review by the signed-in user and lets each one be approved or
 * refused. A pull refresh posts the user id with page "1" and replaces the whole list with the
 * reply; load-more is switched off. Approving or refusing posts the comment id with status 1 or 2,
 * and removes the row from the list at once without waiting for the server. The server's reply
 * message, or a network-error toast, is shown afterwards.
 */
package com.peldenix.parents.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.adapter.CommentExamineAdapter;
import com.peldenix.parents.bean.ExamineCommentBean;
import com.peldenix.parents.bean.ExamineCommentRequestBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentExamineFragment extends STUBaseFragment implements
        CommentExamineAdapter.CommentExamineListener, Response.ErrorListener {

    private XListView xlsvInfomation;
    private CommentExamineAdapter mAdapter;
    private List<ExamineCommentBean> mData;
    private View view ;

    /**
     * The null guard sets up the view once: white background, side-slip off, pull refresh on and
     * load-more off. Later calls on a reused view leave it unchanged.
     */
    @Override
    protected void initView() {
        if (xlsvInfomation == null) {
            xlsvInfomation = finder.find(R.id.xlsv_infomation);
            xlsvInfomation.setBackgroundColor(getResources().getColor(
                    R.color.white));
            xlsvInfomation.setEnableSideslip(false);
            xlsvInfomation.setPullLoadEnable(false);
            xlsvInfomation.setPullRefreshEnable(true);
        }
    }

    /**
     * Only page "1" is ever requested, and the reply replaces mData, so the list shows a single
     * page.
     */
    @Override
    protected void getData() {
        // Without a user id nothing is requested, and the refresh spinner is stopped at once.
        if (!StringUtils.isEmpty(myApplication.getUserInfo().getId())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appuserid", myApplication.getUserInfo().getId());
            params.put("pageno", "1");
            FastJsonRequest<ExamineCommentRequestBean> fastJsonRequest = new FastJsonRequest<ExamineCommentRequestBean>(
                    Request.Method.POST, ServiceUrlUtil.getFindExamCommentList(),
                    ExamineCommentRequestBean.class, params, listener,
                    CommentExamineFragment.this);
            myApplication.getRequestQueue().add(fastJsonRequest);
        } else {
            xlsvInfomation.stopRefresh();
        }
    }

    /**
     * 获取数据的监听事件
     */
    private Response.Listener<ExamineCommentRequestBean> listener = new Response.Listener<ExamineCommentRequestBean>() {

        @Override
        public void onResponse(ExamineCommentRequestBean response) {
            // Any other code leaves the old list as it is. The spinner stops whatever the
            // code is.
            if (response.getCode().equals("200")) {
                // The reply's list becomes mData, so a new adapter is built over that list object
                // and set on the view, instead of notifying the old adapter.
                mData = null;
                mData = response.getData();
                mAdapter = new CommentExamineAdapter(mContext, mData, CommentExamineFragment.this);
                xlsvInfomation.setAdapter(mAdapter);
            }
            xlsvInfomation.stopRefresh();
            xlsvInfomation.stopLoadMore();
            
        }
    };

    @Override
    protected void setListener() {
        // Pull refresh simply calls getData again. onLoadMore is empty since load-more was turned
        // off in initView.
        xlsvInfomation.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                getData();
            }
            
            @Override
            public void onLoadMore() {
                
            }
        });
    }

    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_union_tab, null, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        xlsvInfomation.stopRefresh();
        xlsvInfomation.stopLoadMore();
        ToastUtil.TextToast(mContext, "网络异常", Toast.LENGTH_LONG);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {

    }

    /**
     * index points into mData. The comment id is read before the row is removed, because removing
     * it shifts the later rows down by one. The row is not put back if the post fails.
     */
    @Override
    public void agreeComment(int index) {
        examineComment(mData.get(index).getCommentId(), 1);
        mData.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same as agreeComment, but posts status 2 instead of 1.
     */
    @Override
    public void refusalComment(int index) {
        examineComment(mData.get(index).getCommentId(), 2);
        mData.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 审核评论
     */
    private void examineComment(int commentId, int statu) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appuserid", myApplication.getUserInfo().getId());
        params.put("commentid", commentId + "");
        params.put("status", statu + "");

        FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(
                Request.Method.POST, ServiceUrlUtil.getExamComment(),
                StringResultBean.class, params, examineListener,
                CommentExamineFragment.this);
        myApplication.getRequestQueue().add(fastJsonRequest);
    }

    private Response.Listener<StringResultBean> examineListener = new Response.Listener<StringResultBean>() {

        @Override
        public void onResponse(StringResultBean response) {
            // The server's message is shown whatever its code is. Errors go to onErrorResponse,
            // which stops the spinner and shows a message.
            ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
        }
    };
}
