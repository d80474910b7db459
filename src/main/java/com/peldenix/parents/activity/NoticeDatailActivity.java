/*
 * Shows one notice in detail. It reads the notice id, remind id and sent flag from the launching
 * intent, posts a request to one of two detail endpoints, and fills the title, source, time,
 * content and picture grid from the reply. The checkedSend flag splits the page into two roles. A
 * sender sees a confirmed/total count that opens a confirmation list, plus a revoke action. A
 * receiver sees a status that posts a confirmation while it is still unconfirmed. Confirm and
 * revoke share one success listener, which tells them apart by the requestType field set just
 * before each request.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.NoticePictureAdapter;
import com.peldenix.parents.bean.NoticeDatailBean;
import com.peldenix.parents.bean.NoticeDatailResponseBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知详情页
 */
public class NoticeDatailActivity extends STUBaseActivity implements Response.ErrorListener {

    private ImageView imgNoticeBack;
    private TextView txtNoticeTitle;
    private TextView txtNoticeStatus;
    private TextView txtNoticeTime;
    private TextView txtNoticeSource;
    private TextView txtNoticeContext;
    private GridView gdvNoticePicture;

    private NoticePictureAdapter mNoticeAdapter;
    /**
     * Labels from a string array, picked by index: 1 after a confirmation, 2 for a revoked notice,
     * and the raw status value for a receiver.
     */
    private String[] noticeStatus;

    /**
     * Stays null until the detail reply succeeds. The picture click and the status-click
     * confirmation both read it.
     */
    private NoticeDatailBean data;
    /**
     * Defaults to 0 when the intent carries no noticeId, and is sent to the server as is.
     */
    private int noticeId = 0;
    /**
     * True when the notice was sent by the current user. It picks the detail endpoint, the status
     * layout and what a status click does.
     */
    private boolean checkedSend = false;
    /**
     * A value of -1 means no remind record, so no remind request is made after the detail loads.
     */
    private int remindId = -1;

    private TextView txtRevokeNotice;

    @Override
    protected void init() {
        setContentView(R.layout.activity_notice_datail);
        noticeId = getIntent().getIntExtra("noticeId", 0);
        remindId = getIntent().getIntExtra("remindId", -1);
        checkedSend = getIntent().getBooleanExtra("checkedSend", false);

        imgNoticeBack = (ImageView) finder.find(R.id.img_notice_datail_back);
        txtNoticeTitle = (TextView) finder.find(R.id.txt_notice_title);
        txtNoticeStatus = (TextView) finder.find(R.id.txt_notice_status);
        txtNoticeTime = (TextView) finder.find(R.id.txt_notice_time);
        txtNoticeSource = (TextView) finder.find(R.id.txt_notice_source);
        txtNoticeContext = (TextView) finder.find(R.id.txt_notice_context);
        gdvNoticePicture = (GridView) finder.find(R.id.gdv_notice_picture);
        // Keeps the picture grid from taking focus. The title is made focusable once content
        // arrives.
        gdvNoticePicture.setFocusable(false);
        txtRevokeNotice = (TextView) finder.find(R.id.txt_revoke_notice);
        // Loaded last in init, so the response listener can index into it.
        noticeStatus = getResources().getStringArray(R.array.notice_status_array);
    }


    @Override
    protected void setListener() {
        imgNoticeBack.setOnClickListener(onclick);
        txtNoticeStatus.setOnClickListener(onclick);
        txtRevokeNotice.setOnClickListener(onclick);
        gdvNoticePicture.setOnItemClickListener(onItemClick);
    }

    @Override
    protected void getData() {
        String url;
        // A sender and a receiver fetch the same notice from different endpoints. The parameters
        // are the same either way.
        if (!checkedSend) {
            url = ServiceUrlUtil.getNoticeDatail();
        } else {
            url = ServiceUrlUtil.getSendNoticeDatail();
        }
        Map<String, String> params = new HashMap<>();
        params.put("noticeId", String.valueOf(noticeId));
        params.put("appuserId", myApplication.getUserInfo().getId());
        FastJsonRequest<NoticeDatailResponseBean> fastRequest = new FastJsonRequest<>(
                Request.Method.POST, url,
                NoticeDatailResponseBean.class, params,
                listener, this);
        myApplication.getRequestQueue().add(fastRequest);
    }

    /**
     * Opens the photo viewer on the tapped picture. It passes the whole list and the tapped
     * position as the start index.
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NoticeDatailActivity.this, PhotoDownActivity.class);
            // Items exist only after the detail reply has set data. That reply always leaves pics
            // as an ArrayList when it was null, which this cast relies on.
            intent.putStringArrayListExtra("photos", (ArrayList<String>) data.getPics());
            intent.putExtra("index", position);
            startActivity(intent);
        }
    };

    /**
     * Runs only for code "200". Any other code leaves the page blank and the status view hidden.
     */
    private Response.Listener<NoticeDatailResponseBean> listener = new Response.Listener<NoticeDatailResponseBean>() {
        @Override
        public void onResponse(NoticeDatailResponseBean response) {
            if (response.getCode().equals("200")) {
                data = response.getData();

                txtNoticeTitle.setText(data.getTitle());
                txtNoticeSource.setText(data.getShcoolName() + "  " + data.getName());
                txtNoticeTime.setText(TimeUtils.convertDataForTimeMillis("yyyy-MM-dd HH:mm", data.getCreateTime()));
                txtNoticeContext.setText(data.getContent());
                // Replaces a missing list with an empty one, so the adapter and the photo viewer
                // always get a list.
                if (data.getPics() == null) {
                    data.setPics(new ArrayList<String>());
                }
                mNoticeAdapter = new NoticePictureAdapter(NoticeDatailActivity.this, data.getPics());
                gdvNoticePicture.setAdapter(mNoticeAdapter);
                // Called after setAdapter, because the height is worked out from the grid's items.
                MeasureUtil.setListViewHeightBasedOnChildren(gdvNoticePicture);
                mNoticeAdapter.notifyDataSetChanged();

                txtNoticeTitle.setFocusable(true);
                txtNoticeStatus.setVisibility(View.VISIBLE);
                if (checkedSend) { // 通知是自己发出之后的操作处理
                    txtRevokeNotice.setVisibility(View.VISIBLE);
                    // A revoked notice shows label 2 and disables both the status and the revoke
                    // views, so neither the list nor a second revoke can start.
                    if (data.getIsDel() == 1) { // 通知已经撤回
                        txtNoticeStatus.setText(noticeStatus[2]);
                        txtRevokeNotice.setEnabled(false);
                        txtNoticeStatus.setEnabled(false);
                    } else {
                        // For example, isConfirm 12 and total 30 give "12/30  " followed by label
                        // 1, with an arrow icon on the right. setBounds is needed because
                        // setCompoundDrawables draws nothing without bounds.
                        txtNoticeStatus.setText(data.getIsConfirm() + "/" + data.getTotal() + "  " + noticeStatus[1]);
                        Drawable drawable = getResources().getDrawable(R.drawable.validation_right_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        txtNoticeStatus.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // Status 0 means not yet confirmed. The status view stays enabled so a tap can
                    // send the confirmation.
                    if (data.getStatus() == 0)
                        txtNoticeStatus.setText(getResources().getString(R.string.str_validation));
                    else {
                        // Any other status is used directly as the array index and disables the
                        // view. For example, status 1 shows label 1.
                        txtNoticeStatus.setText(noticeStatus[data.getStatus()]);
                        txtNoticeStatus.setEnabled(false);
                    }
                }

                // Sent only after the detail has loaded, with the remind id and the current user
                // id.
                if (remindId >= 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("appuserId", myApplication.getUserInfo().getId());
                    params.put("noticeRemindId", String.valueOf(remindId));
                    String url = ServiceUrlUtil.strFindOneNoticeRemind();
                    FastJsonRequest<StringResultBean> fastRequest = new FastJsonRequest<>(
                            Request.Method.POST, url,
                            StringResultBean.class, params,
                            remindListener, NoticeDatailActivity.this);
                    myApplication.getRequestQueue().add(fastRequest);
                }
            }
        }
    };
    /**
     * The reply is checked for code "200" but not otherwise used.
     */
    private Response.Listener<StringResultBean> remindListener = new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
            if (response.getCode().equals("200")) {
            }
        }
    };

    /**
     * A single handler for all three views, dispatched by view id.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_notice_datail_back:
                    finish();
                    break;
                case R.id.txt_revoke_notice:
                    revokeNotice();
                    break;
                case R.id.txt_notice_status:
                    // A sender's tap opens the confirmation list for this notice. A receiver's tap
                    // posts a confirmation for the notice's noticeConId.
                    if (checkedSend) {
                        Intent intent = new Intent(NoticeDatailActivity.this, ConfirmNoticeListActivity.class);
                        intent.putExtra("noticeId", noticeId);
                        startActivity(intent);
                    } else {
                        // Set before the request goes out, so the shared success listener treats
                        // the reply as a confirmation.
                        requestType = RequestType.ConfirmNotice;
                        Map<String, String> params = new HashMap<>();
                        params.put("noticeConId", String.valueOf(data.getNoticeConId()));
                        params.put("appuserId", myApplication.getUserInfo().getId());
                        String url = ServiceUrlUtil.getConfirmNotice();
                        FastJsonRequest<StringResultBean> fastRequest = new FastJsonRequest<>(
                                Request.Method.POST, url,
                                StringResultBean.class, params,
                                confirmListener, NoticeDatailActivity.this);
                        myApplication.getRequestQueue().add(fastRequest);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the server message, then updates the views according to which request set requestType
     * last.
     */
    private Response.Listener<StringResultBean> confirmListener = new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
            if (response.getCode().equals("200")) {
                ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
                // After a confirmation, the status shows label 1 and is disabled. A broadcast then
                // carries noticeId and noticeConId to any registered receiver, so other screens
                // can update their copy.
                if (requestType == RequestType.ConfirmNotice) {
                    txtNoticeStatus.setText(noticeStatus[1]);
                    txtNoticeStatus.setEnabled(false);
                    Intent intent = new Intent();
                    intent.setAction("com.peldenix.teacher.changeNoticeStatus");
                    intent.putExtra("noticeId", noticeId);
                    intent.putExtra("noticeConId", data.getNoticeConId());
                    myApplication.sendBroadcast(intent);
                } else {//撤回通知
                    // After a revoke, the status gets label 2, its arrow icon is removed, and both
                    // views are disabled, matching the layout for an isDel value of 1.
                    txtNoticeStatus.setText(noticeStatus[2]);
                    txtNoticeStatus.setEnabled(false);
                    txtNoticeStatus.setCompoundDrawables(null, null, null, null);
                    txtRevokeNotice.setEnabled(false);
                }
            }
        }
    };

    /**
     * Tells the two requests apart, because both use confirmListener.
     */
    private enum RequestType {ConfirmNotice, RevokeNotice}

    /**
     * Holds only the request most recently started. It is null until the status view or the revoke
     * view is tapped.
     */
    private RequestType requestType;

    private void revokeNotice() {
        // Set before the request is queued, so the reply is handled as a revoke.
        requestType = RequestType.RevokeNotice;
        Map<String, String> params = new HashMap<>();
        params.put("noticeId", String.valueOf(noticeId));
        params.put("appuserId", myApplication.getUserInfo().getId());
        FastJsonRequest<StringResultBean> fastRequest = new FastJsonRequest<>(
                Request.Method.POST, ServiceUrlUtil.getRevokeNotice(),
                StringResultBean.class, params,
                confirmListener, NoticeDatailActivity.this);
        myApplication.getRequestQueue().add(fastRequest);
    }

    /**
     * Every request here, including detail, remind, confirm and revoke, reports failure through
     * this one toast and leaves the views unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.TextToast(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_LONG);
    }
}
