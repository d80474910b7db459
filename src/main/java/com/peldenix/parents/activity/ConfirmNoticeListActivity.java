/*
 * Shows who has confirmed a notice. One request for the notice id from the intent fills the title
 * with the confirmed and total counts and fills the list with the returned persons. The title
 * shows 0/0 until a 200 response arrives.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.ListView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.ConfirmAdapter;
import com.peldenix.parents.bean.ConfirmRequestBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.TopBar;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ConfirmNoticeListActivity extends STUBaseActivity implements Response.ErrorListener {
    private TopBar barNoticeConfirm;
    private ListView lsvConfirmUser;
    private ConfirmAdapter confirmAdapter;
    private int noticeId;


    @Override
    protected void init() {
        setContentView(R.layout.activity_confirm_notice_list);
        barNoticeConfirm = (TopBar)finder.find(R.id.bar_notice_confirm);
        barNoticeConfirm.setMoreVisibility(8);
        barNoticeConfirm.setCommentVisibility(8);
        // The counts start at 0/0 until the response sets them.
        barNoticeConfirm.setTitle(getResources().getString(R.string.str_notice_list_title)+"("+"0/0)");
        lsvConfirmUser = (ListView)finder.find(R.id.lsv_confirm_user);
        // Defaults to 0 when the extra is missing, and the request is sent with that id anyway.
        noticeId = getIntent().getIntExtra("noticeId", 0);
    }


    @Override
    protected void setListener() {
        //顶端栏返回按钮
        barNoticeConfirm.findViewById(R.id.img_bar_back).setOnClickListener(
                new View.OnClickListener() { 
                    @Override         
                    public void onClick(View v) {        
                        ConfirmNoticeListActivity.this.finish();  
                    }       
                });
        
    }

    
    @Override
    protected void getData() {
        Map<String ,String> params = new HashMap<String, String>();
        // Expects a logged-in user, since the id is read directly from getUserInfo.
        params.put("appuserId", myApplication.getUserInfo().getId());
        params.put("noticeId", String.valueOf(noticeId));
        FastJsonRequest<ConfirmRequestBean> faseRequest 
            = new FastJsonRequest<ConfirmRequestBean>(Request.Method.POST
                                                    ,ServiceUrlUtil.getConfirmNoticeList()
                                                    ,ConfirmRequestBean.class
                                                    ,params
                                                    ,listener
                                                    ,ConfirmNoticeListActivity.this);
        myApplication.getRequestQueue().add(faseRequest);
    }
    
    private Response.Listener<ConfirmRequestBean> listener = new Response.Listener<ConfirmRequestBean>() {
        @Override
        public void onResponse(ConfirmRequestBean response) {
            // On code 200 the title becomes confirmed/total, for example 12/30 when 12 of 30 have
            // confirmed, and a new adapter is set over the persons list; other codes leave the
            // screen as it was.
            if (response.getCode().equals("200")) {
                barNoticeConfirm.setTitle(getResources().getString(R.string.str_notice_list_title)+"("+response.getData().getIsConfirm()
                                +"/"+response.getData().getTotal()+")");
                confirmAdapter = new ConfirmAdapter(ConfirmNoticeListActivity.this, response.getData().getPersons());
                lsvConfirmUser.setAdapter(confirmAdapter);
            }
        }
    };


    /**
     * Errors change nothing, so the title keeps 0/0 and the list has no adapter.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        
    }

}
