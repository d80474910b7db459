/*
 * Shows one ranking list that can be viewed in two orders inside a single XListView, using a list
 * and an adapter for the ord "2" results and another pair for the ord "1" results. On first
 * creation getData posts one request per order to the same URL, and each response listener appends
 * its page to its own list and refreshes its own adapter. The static
 * AboutRankingStudentContentActivity.flag decides which adapter is shown, which list a row click
 * reads, which order load-more fetches and which page counter an error steps back. The static
 * bianhua supplies the type_id for every request, and pull-to-refresh clears both lists and then
 * calls getData again.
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

public class AboutRanklist_paiminglistView_fragment extends
        STUBaseFragment implements
        XListView.IXListViewListener,Response.ErrorListener {

    /**
     * 记录当前页面，从1开始
     */
    private int pageNo = 1;
    /**
     * 按时间排序列表的当前页码
     */
    private int timePageNo = 1;
    /**
     * Root view inflated once by setView and handed back on later calls.
     */
    private View view;

    /**
     * 自定义ListView控件
     */
    private XListView xLsInfomation;

    /**
     * 资讯列表项的集合
     */
    public List<AboutRanklistBean> mAboutRanklistBeanList;

    /**
     * Backing list for timeAdapter, filled with ord "1" pages by newsListener2.
     */
    public List<AboutRanklistBean> mtimeBeanslist;

    /**
     * listview适配器
     */
    private AboutRanklistPaimingAdapter PaimingAdapter;

    /**
     * Adapter over mtimeBeanslist, attached when flag is false.
     */
    private AboutRanklistTimeAdapter timeAdapter;

    /**
     * *完成列表的初始化
     */
    private boolean firstCreate = false;

    /**
     * 上次更新时间
     */
    private String hintTime = "";

    //获取请求队列
    private RequestQueue mQueue;

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        // The list, queue, both lists and both adapters are built only on the first call, so a
        // recreated view keeps the rows already loaded.
        if (xLsInfomation == null) {
            firstCreate = true;
            xLsInfomation = (XListView) finder.find(R.id.xlsv_infomation);
            // Pull-to-load stays off until a check method finds at least one row.
            xLsInfomation.setPullLoadEnable(false);
            xLsInfomation.setXListViewListener(this);
            mQueue = myApplication.getRequestQueue();
            mAboutRanklistBeanList = new ArrayList<>();
            mtimeBeanslist = new ArrayList<>();
            PaimingAdapter = new AboutRanklistPaimingAdapter(mContext,
                    mAboutRanklistBeanList);
            timeAdapter = new AboutRanklistTimeAdapter(mContext, mtimeBeanslist);
        }
        // This runs on every call, so a rebuilt view always shows the adapter that matches the
        // current flag.
        if(AboutRankingStudentContentActivity.flag){
            xLsInfomation.setAdapter(PaimingAdapter);
        }else {
            xLsInfomation.setAdapter(timeAdapter);
        }


    }

    /**
     * Switches the shown adapter to match flag; both lists keep their rows, so switching triggers
     * no new request.
     */
    public void qiehuan() {

        if(AboutRankingStudentContentActivity.flag){
            xLsInfomation.setAdapter(PaimingAdapter);
        }else {
            xLsInfomation.setAdapter(timeAdapter);
        }

    }

    /**
     * 是否有分割线
     */
    private void checkDataSize() {
        // A non-empty ranking list turns on pull-to-load and a 2px line divider, and an empty one
        // turns pull-to-load off and uses the transparent colour; getResources is only used while
        // isAdded holds, because a detached fragment cannot reach its resources.
        if (mAboutRanklistBeanList != null && mAboutRanklistBeanList.size() != 0 || mAboutRanklistBeanList.size() != 0) {
            xLsInfomation.setPullLoadEnable(true);
            if(isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_line)));
                xLsInfomation.setDividerHeight(2);
            }
        } else {
            xLsInfomation.setPullLoadEnable(false);
            if(isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
            }
        }
    }

    /**
     * Same check as checkDataSize, applied to the ord "1" list.
     */
    private void checkDataSize1() {
        if (mtimeBeanslist != null && mtimeBeanslist.size() != 0 || mtimeBeanslist.size() != 0) {
            xLsInfomation.setPullLoadEnable(true);
            if(isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_line)));
                xLsInfomation.setDividerHeight(2);
            }
        } else {
            xLsInfomation.setPullLoadEnable(false);
            if(isAdded()) {
                xLsInfomation.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
            }
        }
    }

    /**
     * 结束刷新和加载
     */
    private void onXListRefresh() {
        // Both stop calls are made, so the header or footer spinner closes whichever gesture
        // started the request.
        xLsInfomation.stopRefresh();
        xLsInfomation.stopLoadMore();
    }


    /**
     * 获取网络数据
     */
    @Override
    protected void getData() {

        // Page 1 of the ord "2" order: with bianhua = 3 the POST carries type_id "3", ord "2",
        // page "1", and newsListener handles the reply; the logged change value is not sent.
        if (firstCreate) {
            Log.d("Myname1","111111111111111111111111111111111111111");
                pageNo = 1;
            mAboutRanklistBeanList.clear();
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            Log.d("Myname2",String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", String.valueOf("2"));
            Log.d("Myname3",String.valueOf(AboutRankingStudentContentActivity.change));
            newsMap.put("page", String.valueOf(pageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener, this);

            mQueue.add(newsRequest);
        }

        // Same request for the ord "1" order, with its own page counter, answered by
        // newsListener2; the two replies arrive independently and in either order.
        if (firstCreate) {
            Log.d("Myname4","222222222222222222222222222222222");
            timePageNo = 1;
            mtimeBeanslist.clear();
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            Log.d("Myname2",String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", String.valueOf("1"));
            Log.d("Myname3",String.valueOf(AboutRankingStudentContentActivity.change));
            newsMap.put("page", String.valueOf(timePageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener2, this);

            mQueue.add(newsRequest);

        }


    }


    private Response.Listener<AboutRanklistBaseBean> newsListener = new Response.Listener<AboutRanklistBaseBean>() {

        @Override
        public void onResponse(AboutRanklistBaseBean response) {
            Log.d("Myname",response.toString());
            // Rows are added only when code is "200" and data is non-null; addAll appends, so a
            // load-more page lands after the earlier ones, and a fresh load depends on the list
            // having been cleared first.
            if (response.getCode().equals("200")&&response.getData()!=null) {
                // The update time is the current clock formatted as hours, minutes and seconds,
                // for example 14:05:09.
                hintTime = TimeUtils.convertDataForTimeMillis("HH:mm:ss", System.currentTimeMillis());
                xLsInfomation.setRefreshTime(hintTime);
                mAboutRanklistBeanList.addAll(response.getData());
                checkDataSize();
                PaimingAdapter.notifyDataSetChanged();
            }
            // Called outside the if, so the spinner also stops when the code is not "200".
            onXListRefresh();
        }
    };

    private Response.Listener<AboutRanklistBaseBean> newsListener2 = new Response.Listener<AboutRanklistBaseBean>() {

        @Override
        public void onResponse(AboutRanklistBaseBean response) {
            Log.d("Myname",response.toString());
            // Same handling as newsListener, for the ord "1" list and its adapter.
            if (response.getCode().equals("200")&&response.getData()!=null) {
                hintTime = TimeUtils.convertDataForTimeMillis("HH:mm:ss", System.currentTimeMillis());
                xLsInfomation.setRefreshTime(hintTime);
                mtimeBeanslist.addAll(response.getData());
                checkDataSize1();
                timeAdapter.notifyDataSetChanged();
            }
            onXListRefresh();
        }

    };

    @Override
    protected void setListener() {
        // A click reads from the list that matches flag, so the tapped row and the list it is read
        // from come from the same order.
        xLsInfomation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the pull header, so the list index is one less than the position. The
                // bounds check skips any position outside the list, such as a footer.
                int index = position - 1;
               if(AboutRankingStudentContentActivity.flag){
                   if (index >= 0 && index < mAboutRanklistBeanList.size()) {
                       AboutRanklistBean newsBean = mAboutRanklistBeanList.get(index);

                       // Copies the row's fields into a WorksBean and passes it under the key
                       // "data"; putExtra only accepts an object that is Parcelable or
                       // Serializable.
                       Intent intent = new Intent(mContext, WorksDetailActivity.class);
                       WorksBean bean = new WorksBean();
                       bean.setShcoolName(newsBean.getSchoolName());
                       bean.setAuthor(newsBean.getAuthor());
                       bean.setPic(newsBean.getPic());
                       bean.setId(newsBean.getId());
                       bean.setVotenum(newsBean.getVotenum());
                       bean.setName(newsBean.getName());
                       bean.setIn_type(newsBean.getIn_type());
                       intent.putExtra("data", bean);
                       startActivity(intent);

                   }
               }else {
                   if (index >= 0 && index < mtimeBeanslist.size()) {
                       AboutRanklistBean newsBean = mtimeBeanslist.get(index);
                       Intent intent = new Intent(mContext, WorksDetailActivity.class);
                       WorksBean bean = new WorksBean();
                       bean.setShcoolName(newsBean.getSchoolName());
                       bean.setAuthor(newsBean.getAuthor());
                       bean.setPic(newsBean.getPic());
                       bean.setId(newsBean.getId());
                       bean.setVotenum(newsBean.getVotenum());
                       bean.setName(newsBean.getName());
                       bean.setIn_type(newsBean.getIn_type());
                       intent.putExtra("data", bean);
                       startActivity(intent);
                   }
               }

            }
        });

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


    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its old parent before being returned, because a view
        // with a parent cannot be added to another container; adding it again would throw
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_union_tab, container, false);
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed load-more steps the shown order's page counter back.
        if (AboutRankingStudentContentActivity.flag) {
            // Page counters never drop below 1; for example, if load-more moved pageNo from 2 to 3
            // and the request fails, it returns to 2 so the next load-more asks for page 3 again.
            if (pageNo > 1) {
                pageNo--;
            }
        } else if (timePageNo > 1) {
            timePageNo--;
        }
        // Stops the spinner so a failed request does not leave the list stuck in its refreshing
        // state.
        onXListRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The null checks cover a refresh before initView has built the lists; clearing and
        // notifying here removes the old rows from the screen before the new replies arrive.
        if (mAboutRanklistBeanList != null) {
            mAboutRanklistBeanList.clear();
            PaimingAdapter.notifyDataSetChanged();
        }
        if (mtimeBeanslist != null) {
            mtimeBeanslist.clear();
            timeAdapter.notifyDataSetChanged();
        }
        // getData only sends requests while firstCreate is true, and it clears the lists again and
        // resets both page counters to 1.
        getData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Each order keeps its own page counter; only the order currently shown is fetched.
        if(AboutRankingStudentContentActivity.flag){
            // The counter is increased before the request, so after page 1 the first load-more
            // asks for page 2, and the error handler steps it back if the request fails.
            pageNo++;
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", "2");
            newsMap.put("page", String.valueOf(pageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener, this);

            mQueue.add(newsRequest);

        }else {
            // Only timePageNo moves here, so the ranking order's page position stays as it was
            // while the time order is shown.
            timePageNo++;
            Map<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type_id", String.valueOf(AboutRankingStudentContentActivity.bianhua));
            newsMap.put("ord", "1");
            newsMap.put("page", String.valueOf(timePageNo));
            FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
                    Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
                    AboutRanklistBaseBean.class, newsMap, newsListener2, this);

            mQueue.add(newsRequest);

        }


    }


    /**
     * Preference changes are ignored by this fragment.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
