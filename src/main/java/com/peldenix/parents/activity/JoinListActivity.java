/*
 * Inflates the fragment_union_tab layout and finds its XListView, but registers no listeners and
 * loads no data.
 */
package com.peldenix.parents.activity;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.view.xlistview.XListView;

/**
 * 加入同盟
 */
public class JoinListActivity extends STUBaseActivity {
    private XListView xlsvInfomation;//加入同盟班级列表

    @Override
    protected void init() {
        setContentView(R.layout.fragment_union_tab);
        xlsvInfomation = (XListView) finder.find(R.id.xlsv_infomation);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {

    }
}
