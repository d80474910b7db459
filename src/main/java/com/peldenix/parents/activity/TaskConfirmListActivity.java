/*
 * Lists the grouped entries that the server returns for one task job in an expandable list, with
 * every group opened and kept open. It reuses the send-target chooser layout, hiding its confirm
 * button and search widgets and setting the title to 发送对象. init reads taskjobid from the intent
 * and setListener fixes the group and back behaviour. getData then posts one request, and its
 * response builds a fresh ConfirmTaskAdapter and expands each group.
 */
package com.peldenix.parents.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.ConfirmTaskAdapter;
import com.peldenix.parents.bean.ConfirmDataBean;
import com.peldenix.parents.bean.ConfirmTaskRequestBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskConfirmListActivity extends STUBaseActivity {
    @Override
    protected void init() {
        setContentView(R.layout.activity_about_taskchoosesend);
//        多余控件隐藏
        task_choosesend_queding = (TextView) finder.find(R.id.task_choosesend_queding);
        // This screen only lists entries, so the chooser's confirm button and search widgets are
        // hidden.
        task_choosesend_queding.setVisibility(View.GONE);//  确定按钮
        task_publish_back = (ImageView) finder.find(R.id.task_publish_back);
        edtSearchChooseUser = (EditText) finder.find(R.id.edtSearchChooseUser);
        edtSearchChooseUser.setVisibility(View.GONE);// 编辑框搜索
        imgSearchChooseUser = (ImageView) finder.find(R.id.imgSearchChooseUser);
        imgSearchChooseUser.setVisibility(View.GONE);// 搜索按钮

        task_choosesend_expandlist = (ExpandableListView) finder.find(R.id.task_choosesend_expandlist);//listview
        task_publish = (TextView) finder.find(R.id.task_publish);
        task_publish.setText("发送对象");
//        从上一个页面获取数据
        taskjobid = getIntent().getIntExtra("taskjobid", 0);

    }

    @Override
    protected void setListener() {
        //        分组无法点击收起
        task_choosesend_expandlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes every group click, so the groups expanded in getData can
                // never be collapsed.
                return true;
            }
        });
//        返回上一页面
        task_publish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


    }

    @Override
    protected void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskjobid", String.valueOf(taskjobid));
        // Posts taskjobid and parses the reply into ConfirmTaskRequestBean.
        FastJsonRequest<ConfirmTaskRequestBean> picture = new FastJsonRequest<ConfirmTaskRequestBean>(Request.Method.POST, ServiceUrlUtil.getTaskConfirmList(), ConfirmTaskRequestBean.class, params, new Response.Listener<ConfirmTaskRequestBean>() {
            @Override
            public void onResponse(ConfirmTaskRequestBean response) {
                // A response that carries no data leaves the screen as it is.
                if (response.getData() == null) {
                    return;
                }
                Log.d("kaixin", response.getData().toString());
                // Each response that carries data replaces the list and sets a new adapter rather
                // than updating the old one.
                confirmData = response.getData();
                confirmTaskAdapter = new ConfirmTaskAdapter(mContext, confirmData);
                task_choosesend_expandlist.setAdapter(confirmTaskAdapter);
                // Groups are expanded one by one after the adapter is set, since expandGroup works
                // on the adapter's groups; for example, 3 groups open indices 0, 1 and 2.
                for (int i = 0; i < confirmTaskAdapter.getGroupCount(); i++) {
                    task_choosesend_expandlist.expandGroup(i);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is logged and a toast is shown; the list keeps whatever
                // adapter it had, or stays empty if no load has succeeded yet.
                Log.e("kaixin", "getTaskConfirmList failed", error);
                Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs on the shared application queue, and Volley delivers its callbacks on
        // the main thread.
        myApplication.getRequestQueue().add(picture);
    }

    private TextView task_publish;

    EditText edtSearchChooseUser;// 编辑框搜索
    ImageView imgSearchChooseUser;// 搜索按钮
    //    从上一个页面获取的数据
    private int taskjobid;
    //    listView
    ExpandableListView task_choosesend_expandlist;
    //  确定按钮
    TextView task_choosesend_queding;
    private ImageView task_publish_back;
    /**
     * Groups from the last response that carried data; only that response sets this field.
     */
    private List<ConfirmDataBean> confirmData;
    private ConfirmTaskAdapter confirmTaskAdapter;

}
