/*
 * Lists articles waiting for review in a pull-to-refresh list. getData posts the user id with page
 * 1 to the exam article list service. A "200" reply replaces the data and the adapter, and any
 * reply or error stops the refresh indicator. A tap reported through ExamineNewsListener opens
 * ExamineNewsActivity for a result with the chosen bean, and an OK result removes the article with
 * the returned id from the list.
 */
package com.peldenix.parents.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.ExamineNewsActivity;
import com.peldenix.parents.adapter.NewsExamineAdapter;
import com.peldenix.parents.bean.ExamineNewsBean;
import com.peldenix.parents.bean.ExamineNewsRequestBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsExamineFragment extends STUBaseFragment implements
        Response.ErrorListener, NewsExamineAdapter.ExamineNewsListener {
    private View view;

    private XListView xlsvInfomation;
    private List<ExamineNewsBean> mData;
    private NewsExamineAdapter mAdapter;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
    }

    @Override
    protected void initView() {
        // The null check limits the list setup to the first call, since setView can return the
        // same cached view again.
        if (xlsvInfomation == null) {
            xlsvInfomation = (XListView) finder.find(R.id.xlsv_infomation);
            xlsvInfomation.setBackgroundColor(getResources().getColor(
                    R.color.white));
            xlsvInfomation.setDivider(getResources().getDrawable(R.color.trans));
            xlsvInfomation.setEnableSideslip(false);
            xlsvInfomation.setPullLoadEnable(false);
            xlsvInfomation.setPullRefreshEnable(true);
        }
    }

    private Response.Listener<ExamineNewsRequestBean> listener = new Response.Listener<ExamineNewsRequestBean>() {
        @Override
        public void onResponse(ExamineNewsRequestBean response) {
            // Each successful reply replaces the list and builds a new adapter instead of
            // appending, matching the single page requested.
            if (response.getCode().equals("200")) {
                mData = null;
                mData = response.getData();
                mAdapter = new NewsExamineAdapter(mContext, mData, NewsExamineFragment.this);
                xlsvInfomation.setAdapter(mAdapter);
            }
            // Runs for any reply code, so the refresh indicator stops even when the code is not
            // 200.
            xlsvInfomation.stopRefresh();
            xlsvInfomation.stopLoadMore();
        }
    };

    @Override
    protected void getData() {
        // Nothing is requested without a user id, and the list keeps its current contents.
        if (!StringUtils.isEmpty(myApplication.getUserInfo().getId())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appuserid", myApplication.getUserInfo().getId());
            // Only the first page is fetched; pull-to-load is turned off in initView.
            params.put("pageno", "1");
            FastJsonRequest<ExamineNewsRequestBean> fastJsonRequest = new FastJsonRequest<ExamineNewsRequestBean>(
                    Method.POST, ServiceUrlUtil.getFindExamArticleList(),
                    ExamineNewsRequestBean.class, params, listener, this);
            myApplication.getRequestQueue().add(fastJsonRequest);
        }
    }

    @Override
    protected void setListener() {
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
        // The inflated view is cached across calls. Before it is returned again it is detached
        // from its old parent, because Android does not allow a view to be added to a second
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_union_tab, null, false);
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        xlsvInfomation.stopRefresh();
        xlsvInfomation.stopLoadMore();
    }

    @Override
    public void onClickExamine(int mPosition) {
        Intent intent = new Intent(mContext, ExamineNewsActivity.class);
        intent.putExtra("data", mData.get(mPosition));
        // Request code 1 is not checked in onActivityResult; only the result code is.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The review screen returns the article's id, with -1 used if the extra is missing.
            // Only the first matching entry is removed.
            int newsId = data.getIntExtra("newsId", -1);
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getId() == newsId) {
                    mData.remove(i);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
