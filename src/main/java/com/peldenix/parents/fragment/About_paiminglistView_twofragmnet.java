/*
 * Loads two ranking lists for the same type_id (AboutRankingStudentContentActivity.bianhua) and
 * shows one of them in a single XListView. The shared static flag
 * AboutRanklistDraTeaActivity.flag1 picks the list: true shows the "ord" 2 list through
 * PaimingAdapter, false shows the "ord" 1 list through timeAdapter. A refresh requests page 1 of
 * both lists, so the list that is not shown is already filled when the adapter is switched.
 * Load-more fetches the next page of the list on screen only. Each list has its own page counter
 * and its own response listener, which appends to that list and then sets pull-to-load and the
 * dividers from the list's size.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.AboutRankingStudentContentActivity;
import com.peldenix.parents.activity.AboutRanklistDraTeaActivity;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.adapter.AboutRanklistPaimingAdapter;
import com.peldenix.parents.adapter.AboutRanklistTimeAdapter;
import com.peldenix.parents.bean.AboutRanklistBaseBean;
import com.peldenix.parents.bean.AboutRanklistBean;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class About_paiminglistView_twofragmnet extends STUBaseFragment implements
        XListView.IXListViewListener, Response.ErrorListener {

    // 视图
    private View view;

    //子fragment1的适配器
    private AboutRanklistPaimingAdapter PaimingAdapter;

    //子fragment2的适配器
    private AboutRanklistTimeAdapter timeAdapter;

    /**
     * Request queue shared through the application. It is taken once, in initView, and every
     * request in this class goes through it.
     */
    private RequestQueue mQueue;
    /*
     * 当前页码
     */
    private int pageNo = 1;

    /*
     * 按时间排序列表的当前页码
     */
    private int timePageNo = 1;

    /**
     * Doubles as the "already set up" marker: initView builds the lists and adapters only while
     * this is still null.
     */
    private XListView xLsInfomation;

    // top是否是第一次创建
    private boolean firstCreate = false;

    /**
     * Time of the last successful load, formatted as HH:mm:ss and shown as the refresh time in the
     * list header.
     */
    private String hintTime ="";

    //保存到Fragment1的list集合
    public List<AboutRanklistBean> mAboutRanklistBeanList;

    //保存到Fragment2的list集合
    public List<AboutRanklistBean> mtimeBeanslist;


    // 监听回调
    private Response.Listener<AboutRanklistBaseBean> newsListener = new Response.Listener<AboutRanklistBaseBean>() {

        // Handles both page 1 from getData and later pages from onLoadMore for the "ord" 2 list,
        // so results are appended and never replace the list. On a code other than "200", the page
        // counter steps back so the next load-more asks for the same page again. For example,
        // pageNo 3 goes back to 2, and the next load-more requests 3 again.
        @Override
        public void onResponse(AboutRanklistBaseBean response) {
            Log.d("Myname", response.toString());
            if (response.getCode().equals("200")) {
                if(response.getData()!=null){
                    hintTime = TimeUtils
                            .convertDataForTimeMillis("HH:mm:ss",
                                    System.currentTimeMillis());
                    xLsInfomation.setRefreshTime(hintTime);
                    mAboutRanklistBeanList.addAll(response.getData());
                    checkDataSize();
                    PaimingAdapter.notifyDataSetChanged();

                }
            } else if (pageNo > 1) {
                pageNo--;
            }
            // Runs on every reply because this listener serves both the pull-refresh and the
            // load-more spinners, and either one may be showing.
            onXListRefresh();
        }
    };


    // 监听回调
    private Response.Listener<AboutRanklistBaseBean> newsListener2 = new Response.Listener<AboutRanklistBaseBean>() {

        // Same flow as newsListener, but for the "ord" 1 list, its own counter timePageNo and
        // timeAdapter.
        @Override
        public void onResponse(AboutRanklistBaseBean response) {
            Log.d("Myname", response.toString());
            if (response.getCode().equals("200")) {
                if(response.getData()!=null){
                    hintTime = TimeUtils
                            .convertDataForTimeMillis("HH:mm:ss",
                                    System.currentTimeMillis());
                    xLsInfomation.setRefreshTime(hintTime);
                    mtimeBeanslist.addAll(response.getData());
                    checkDataSize1();
                    timeAdapter.notifyDataSetChanged();

                }
            } else if (timePageNo > 1) {
                timePageNo--;
            }
            onXListRefresh();

        }
    };


    /**
     * May run again when the cached view is reused. The null guard keeps the lists and adapters
     * from being rebuilt, so loaded data and the adapters' list references survive. Pull-to-load
     * starts off until checkDataSize sees a full page.
     */
    @Override
    protected void initView() {
        if (xLsInfomation == null) {
            firstCreate = true;
            xLsInfomation = finder.find(R.id.xlsv_infomation);
            xLsInfomation.setPullLoadEnable(false);
            xLsInfomation.setXListViewListener(this);
            mQueue = myApplication.getRequestQueue();
            mAboutRanklistBeanList=new ArrayList<AboutRanklistBean>();
            mtimeBeanslist=new ArrayList<AboutRanklistBean>();
            PaimingAdapter=new AboutRanklistPaimingAdapter(mContext,mAboutRanklistBeanList);
            timeAdapter=new AboutRanklistTimeAdapter(mContext,mtimeBeanslist);
        }
        //判断flag1的值来判断listview显示的数据
        if(AboutRanklistDraTeaActivity.flag1==true){
            xLsInfomation.setAdapter(PaimingAdapter);
        }else{
            xLsInfomation.setAdapter(timeAdapter);
        }
    }


    /**
     * Applies the current flag1 choice to the list view. It swaps adapters only; both lists keep
     * their data, so nothing is fetched.
     */
    public void qiehuan1(){
        if(AboutRanklistDraTeaActivity.flag1 ==true){
            xLsInfomation.setAdapter(PaimingAdapter);
        }else{
            xLsInfomation.setAdapter(timeAdapter);
        }
    }



    /**
     * 根据数据量设置加载更多和分割线
     */
    private void checkDataSize() {
        // Load-more is switched off when the list is null, empty or shorter than one page (10).
        if ((mAboutRanklistBeanList == null || mAboutRanklistBeanList.size() == 0)
                || mAboutRanklistBeanList.size()<10) {
            xLsInfomation.setPullLoadEnable(false);
            // getResources needs the fragment to be attached, and a reply can arrive after it has
            // been detached, so only the divider change is guarded.
            if (isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources()
                        .getColor(R.color.trans)));
            }
        } else {
            xLsInfomation.setPullLoadEnable(true);
            if (isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources()
                        .getColor(R.color.listview_line)));
                xLsInfomation.setDividerHeight(2);
            }
        }
    }

    /**
     * 根据数据量设置加载更多和分割线
     */
    private void checkDataSize1() {
        if ((mtimeBeanslist == null || mtimeBeanslist.size() == 0)
                || mtimeBeanslist.size()<10) {
            xLsInfomation.setPullLoadEnable(false);
            if (isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources()
                        .getColor(R.color.trans)));
            }
        } else {
            xLsInfomation.setPullLoadEnable(true);
            if (isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources()
                        .getColor(R.color.listview_line)));
                xLsInfomation.setDividerHeight(2);
            }
        }
    }

    /**
     * 停止刷新
     */
    private void onXListRefresh() {
        xLsInfomation.stopRefresh();
        xLsInfomation.stopLoadMore();
    }

    @Override
    protected void getData() {

        // Both requests are sent on every refresh, so the two lists fill in parallel and switching
        // adapters needs no new fetch. Each list has its own page counter, and both start at page 1.
        if(firstCreate){
            Log.d("Myname1","111111111111111111111111111111111111111");
            pageNo = 1;
            // The list is emptied before the request because newsListener appends; without this, a
            // refresh would add page 1 after the old rows.
            mAboutRanklistBeanList.clear();
            Map<String, String> newsMap = new HashMap<String, String>();
            // The same type_id goes into both requests, and only "ord" tells them apart. "ord" 2
            // fills mAboutRanklistBeanList, and "ord" 1 below fills mtimeBeanslist.
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            Log.d("Myname2", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", String.valueOf("2"));
            Log.d("Myname3", String.valueOf(AboutRankingStudentContentActivity.change));
            newsMap.put("page", String.valueOf(pageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener, this);
            mQueue.add(newsRequest);

        }
        if(firstCreate){
            Log.d("Myname4","222222222222222222222222222222222");
            timePageNo = 1;
            mtimeBeanslist.clear();
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            Log.d("Myname2", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", String.valueOf("1"));
            Log.d("Myname3", String.valueOf(AboutRankingStudentContentActivity.change));
            newsMap.put("page", String.valueOf(timePageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener2, this);
            mQueue.add(newsRequest);
        }

    }


    @Override
    protected void setListener() {
        xLsInfomation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Both branches copy the same fields into a WorksBean and send it to
                // WorksDetailActivity under the "data" extra. They differ only in the list read,
                // which flag1 picks to match the adapter on screen.
                AboutRanklistBean newsBean = null;
                // Row 0 is the pull header, so the list index is one less than the position.
                // The bounds check keeps header or footer taps from throwing.
                int index = (int) position - 1;
                if(AboutRanklistDraTeaActivity.flag1 == true){
                    if (index >= 0 && index < mAboutRanklistBeanList.size()) {
                        newsBean =  mAboutRanklistBeanList.get(index);
                        Intent intent = new Intent(mContext, WorksDetailActivity.class);
                        WorksBean bean =new WorksBean();
                        bean.setShcoolName(newsBean.getSchoolName());
                        bean.setAuthor(newsBean.getAuthor());
                        bean.setPic(newsBean.getPic());
                        bean.setId(newsBean.getId());
                        bean.setVotenum(newsBean.getVotenum());
                        bean.setName(newsBean.getName());
                        bean.setIn_type(newsBean.getIn_type());
                        intent.putExtra("data",bean);
                        startActivity(intent);

                    }
                }else{
                    if (index >= 0 && index < mtimeBeanslist.size()) {
                        newsBean =  mtimeBeanslist.get(index);
                        Intent intent = new Intent(mContext, WorksDetailActivity.class);
                        WorksBean bean =new WorksBean();
                        bean.setShcoolName(newsBean.getSchoolName());
                        bean.setAuthor(newsBean.getAuthor());
                        bean.setPic(newsBean.getPic());
                        bean.setId(newsBean.getId());
                        bean.setVotenum(newsBean.getVotenum());
                        bean.setName(newsBean.getName());
                        bean.setIn_type(newsBean.getIn_type());
                        intent.putExtra("data",bean);
                        startActivity(intent);

                    }
                }

            }
        });
        // Both scroll callbacks are empty.
        xLsInfomation.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The inflated view is cached and returned again. It is detached from its old parent first,
     * because Android will not add a view that already has a parent.
     */
    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_union_tab, container,
                    false);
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
        // On failure the spinners stop. A failed load-more steps its page counter back first.
        onXListRefresh();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

    }

    @Override
    public void onRefresh() {
        if (mAboutRanklistBeanList != null) {
            mAboutRanklistBeanList.clear();
            PaimingAdapter.notifyDataSetChanged();
        }
        if(mtimeBeanslist!=null){
            mtimeBeanslist.clear();
            timeAdapter.notifyDataSetChanged();
        }
        getData();
    }
    /**
     * Only the list on screen is paged: flag1 picks the counter, the "ord" value, the listener and
     * the adapter that gets the new rows.
     */
    @Override
    public void onLoadMore() {
        // Each list keeps its own page counter, so switching adapters skips no pages.
        if(AboutRanklistDraTeaActivity.flag1==true){
            // The counter is raised before the request. A non-200 reply lowers it again in
            // newsListener, and a network failure lowers it in the error listener below. For
            // example, pageNo 2 sends page 3, and on failure goes back to 2.
            pageNo++;
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", "2");
            newsMap.put("page", String.valueOf(pageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            // Passes on to the fragment's own handler so the load-more spinner
                            // stops after the counter has been corrected.
                            About_paiminglistView_twofragmnet.this.onErrorResponse(error);
                        }
                    });
            mQueue.add(newsRequest);
        }else {
            // Same flow as the branch above, but moves timePageNo and appends through
            // newsListener2 to the "ord" 1 list.
            timePageNo++;
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", "1");
            newsMap.put("page", String.valueOf(timePageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener2, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (timePageNo > 1) {
                                timePageNo--;
                            }
                            About_paiminglistView_twofragmnet.this.onErrorResponse(error);
                        }
                    });
            mQueue.add(newsRequest);
        }

    }


}
