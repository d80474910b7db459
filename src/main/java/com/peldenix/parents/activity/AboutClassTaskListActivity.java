/*
 * Lists the class groups for the current user in a pull-to-refresh XListView. getData posts the
 * user id and pageNo to the task class list endpoint. On a "200" reply with data, the result goes
 * into mList, which the adapter was built with; page 1 empties the list first and later pages
 * append. onRefresh resets pageNo to 1 and reloads, while onLoadMore advances it. Tapping a row
 * opens TaskClassDetailsActivity for a result, and a RESULT_OK return triggers a fresh first-page
 * load.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.Tasknewadapter;
import com.peldenix.parents.bean.AboutNewClassBaseBean;
import com.peldenix.parents.bean.AboutNewClassBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.SelectFlowerPopwindow;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “班务”界面
 */
public class AboutClassTaskListActivity extends STUBaseActivity implements Response.ErrorListener, XListView.IXListViewListener {

    private XListView lView;
    private List<AboutNewClassBean> mList;

    private Tasknewadapter adapter;
    /**
     * 1-based page number sent with each request; page 1 also means the list is replaced rather
     * than appended to.
     */
    private int pageNo = 1;

    private String hintTime = "";

    SelectFlowerPopwindow popwindow;

    /**
     * Request codes checked in onActivityResult; either one combined with RESULT_OK reloads from
     * page 1.
     */
    private final int addClassCode = 1;

    private final int editClassCode = 2;

    private ImageView task_newclass_back;

    private ImageView task_newclass_add;

    @Override
    protected void init() {
        setContentView(R.layout.activity_task_newclass);
        task_newclass_back = (ImageView) finder.find(R.id.task_newclass_back);
        task_newclass_add = (ImageView) finder.find(R.id.task_newclass_add);
        task_newclass_add.setVisibility(View.GONE);
        lView = (XListView) finder.find(R.id.lv);
        // Pull-up loading starts disabled, so only pull-to-refresh is offered unless this is
        // turned on.
        lView.setPullLoadEnable(false);
        mList = new ArrayList<AboutNewClassBean>();
        adapter = new Tasknewadapter(this, mList);
        lView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setListener() {
        task_newclass_back.setOnClickListener(onclick);
        task_newclass_add.setOnClickListener(onclick);
        lView.setOnItemClickListener(onItemClick);
        lView.setXListViewListener(this);
    }

    @Override
    protected void getData() {


        // The params map is rebuilt on each call so the current pageNo is what gets sent; the id
        // comes from the cached user info, and a null user info would throw here.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("appuserid", myApplication.getUserInfo().getId());
        params.put("pageNo", String.valueOf(pageNo));
        FastJsonRequest<AboutNewClassBaseBean> picture = new FastJsonRequest<AboutNewClassBaseBean>(Request.Method.POST, ServiceUrlUtil.getTaskClassList(),
                AboutNewClassBaseBean.class, params,
                new Response.Listener<AboutNewClassBaseBean>() {

                    @Override
                    public void onResponse(AboutNewClassBaseBean aboutNewClassBaseBean) {
                        // A non-"200" code or null data leaves the list untouched and only stops
                        // the refresh indicators. A null code would throw here.
                        if (aboutNewClassBaseBean.getCode().equals("200") && aboutNewClassBaseBean.getData() != null) {
                            // Page 1 replaces the list, so a refresh drops old rows instead of
                            // duplicating them; later pages are appended.
                            if (pageNo == 1) {
                                mList.clear();
                            }

                            // The refresh header shows the wall-clock time of the last successful
                            // load, for example 14:05:09.
                            hintTime = TimeUtils.convertDataForTimeMillis("HH:mm:ss", System.currentTimeMillis());
                            lView.setRefreshTime(hintTime);

                            Log.d("Myname",aboutNewClassBaseBean.getData().toString());
                            mList.addAll(aboutNewClassBaseBean.getData());
                            checkDataSize();
                            adapter.notifyDataSetChanged();
                        }
                        // Called after every parsed reply, whatever it held, so the pull header
                        // and footer stop spinning either way.
                        onXListRefresh();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure keeps the current rows, stops the indicators and resets the
                // divider.
                onXListRefresh();
                checkDataSize();
            }
        });

        myApplication.getRequestQueue().add(picture);
    }

    /**
     * Chooses the list divider: when there are rows it uses the line color at height 2, and when
     * there are none it uses the trans color.
     */
    private void checkDataSize() {
        if (mList == null || mList.size() == 0) {
            if (mList.size() != 0) {
                lView.setDivider(new ColorDrawable(getResources().getColor(
                        R.color.listview_line)));
                lView.setDividerHeight(2);
            } else {
                lView.setDivider(new ColorDrawable(getResources().getColor(
                        R.color.trans)));

            }
        } else {
            lView.setDivider(new ColorDrawable(getResources().getColor(
                    R.color.listview_line)));
            lView.setDividerHeight(2);
        }
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions are offset by one for the header. For example, tapping the first data row
            // gives position 1 and pos 0; taps on the header itself or past the end of the list
            // are ignored.
            int pos = position - 1;// 位置 0 是下拉刷新的头部
            if (pos < 0 || pos >= mList.size()) {
                return;
            }
            AboutNewClassBean newsBean = mList.get(pos);
            Intent taskclassdetails = new Intent(mContext, TaskClassDetailsActivity.class);
            taskclassdetails.putExtra("taskgroupid", newsBean.getId());
            taskclassdetails.putExtra("className", newsBean.getName());
            taskclassdetails.putExtra("createUserId", newsBean.getAppuserid());
            taskclassdetails.putExtra("schoolName", newsBean.getShcoolName());

            // Started for a result so that a RESULT_OK from the details screen reloads the list.
            startActivityForResult(taskclassdetails, editClassCode);

        }
    };

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_newclass_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();

    }

    @Override
    public void onLoadMore() {
        // Advances the page before loading, so getData requests the next page and appends it.
        pageNo++;
        getData();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        lView.stopLoadMore();
        lView.stopRefresh();

    }

    /**
     * Stops both the pull-down refresh indicator and the pull-up load indicator without touching
     * the data.
     */
    private void onXListRefresh() {
        lView.stopRefresh();
        lView.stopLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == addClassCode && resultCode == RESULT_OK) {
            onRefresh();
        } else if (requestCode == editClassCode && resultCode == RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
