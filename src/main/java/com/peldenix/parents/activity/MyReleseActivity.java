/*
 * Shows the current user's own published articles as a paged list and lets them delete articles or
 * start new ones. getData posts the user id and pageIndex. The listener builds the adapter on the
 * first successful reply; later replies either replace the rows (page 1) or append them. mData is
 * shared by the reply listener, the click handlers and deleteItem. Deletions remove rows locally
 * before the server replies, and a rejected or failed delete reloads the list through onRefresh.
 * checkDataSize keeps pull-to-refresh, load-more and side-swipe on only while the list has rows.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.ReleseAdapter;
import com.peldenix.parents.adapter.UnionNewsAdapter;
import com.peldenix.parents.bean.ExamineNewsBean;
import com.peldenix.parents.bean.ExamineNewsRequestBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布界面
 */
public class MyReleseActivity extends STUBaseActivity implements
        Response.ErrorListener, UnionNewsAdapter.IListItemStatuChanger, XListView.IXListViewListener {

    private XListView xlsvComment;
    /**
     * Stays null until the first reply with code 200; after that it is cleared, appended to and
     * pruned in place rather than replaced.
     */
    private List<ExamineNewsBean> mData;
    private TextView txtCancel, txtEditor, txtTitle, SchoolSendMeassage,
            SchoolSendVideo, menuSchool;
    private ImageView imgSendInfomation;
    private PopupWindow morePopupWindow;
    /**
     * One-based page number sent as pageno. onRefresh resets it to 1 and onLoadMore increments it.
     * onErrorResponse steps it back, so a failed page 3 leaves it at 2 and the next load-more asks
     * for page 3 again.
     */
    private int pageIndex = 1;
    private ImageView imgBack;
    private ReleseAdapter commentAdapter;
    /**
     * Set when a reply after the first carries null data; while true, onLoadMore only stops the
     * indicators. onRefresh clears it.
     */
    private boolean end = false;
    /**
     * Only code "200" changes the data; any other code leaves rows as they are but still stops the
     * list indicators.
     */
    private Response.Listener<ExamineNewsRequestBean> listener = new Response.Listener<ExamineNewsRequestBean>() {

        @Override
        public void onResponse(ExamineNewsRequestBean response) {
            if (response.getCode().equals("200")) {
                // The adapter is created from the first successful reply. checkDataSize runs first
                // so the list gestures match the row count.
                if (mData == null) {
                    mData = response.getData();
                    checkDataSize();
                    commentAdapter = new ReleseAdapter(MyReleseActivity.this,
                            mData, MyReleseActivity.this);
                    xlsvComment.setAdapter(commentAdapter);
                } else {
                    // Page 1 after the first load means a refresh, so old rows are dropped before
                    // the new page is added. A refresh returning null data therefore leaves the
                    // list empty and sets end.
                    if (pageIndex == 1) {
                        mData.clear();
                        checkDataSize();
                        commentAdapter.notifyDataSetChanged();
                    }
                    // Only null data marks the end; an empty but non-null page is appended and
                    // leaves end false.
                    if (response.getData() != null) {
                        mData.addAll(response.getData());
                        checkDataSize();
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        end = true;
                    }
                }
            }
            // Runs for every reply so neither the refresh nor the load-more indicator keeps
            // spinning.
            xlsvComment.stopLoadMore();
            xlsvComment.stopRefresh();

        }
    };

    private AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions count the list's pull-to-refresh header, so row i arrives as i + 1; the
            // checks skip the header and rows past the data, such as the footer. canClick comes
            // from the list widget itself.
            position -= xlsvComment.getHeaderViewsCount();
            if (xlsvComment.canClick() && position >= 0 && position < mData.size()) {
                // In edit mode a tap toggles the row's check mark. The delete button is enabled
                // and coloured only while at least one row is checked.
                if (commentAdapter.isEditor()) {// 编辑模式
                    mData.get(position).setChecked(
                            !mData.get(position).isChecked());
                    boolean checked = false;
                    // The scan stops at the first checked row, since one is enough to enable
                    // deleting.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isChecked()) {
                            checked = true;
                            break;
                        }
                    }
                    txtEditor.setEnabled(checked);
                    if (checked) {
                        txtEditor.setTextColor(getResources().getColor(
                                R.color.rd_checked_color));
                    } else {
                        txtEditor.setTextColor(getResources().getColor(
                                R.color.gray_4));
                    }

                    commentAdapter.notifyDataSetChanged();
                } else {// 非编辑模式
                    // Outside edit mode, a row with state 1 opens PhotoActivity with its article
                    // and school ids. Any other state opens ExamineNewsActivity with the whole
                    // bean, cast to Serializable so it fits an Intent extra, and isMySend set.
                    if (mData.get(position).getState() != 1) {
                        Intent intent = new Intent(mContext,
                                ExamineNewsActivity.class);
                        intent.putExtra("data", (Serializable) mData
                                .get(position));
                        intent.putExtra("isMySend", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                PhotoActivity.class);
                        intent.putExtra("articleId", mData.get(position)
                                .getId());
                        intent.putExtra("schoolId", mData.get(position)
                                .getSchoolId());
                        startActivity(intent);
                    }
                }
            }
        }
    };

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by view id for the title-bar buttons and the two popup menu items.
            switch (v.getId()) {
                case R.id.txt_cancel:// 取消
                    if (commentAdapter != null) {
                        commentAdapter.setEditor(false);
                        txtEditor.setEnabled(true);
                        txtCancel.setVisibility(View.GONE);
                        imgBack.setVisibility(View.VISIBLE);
                        txtEditor.setText(getResources().getString(
                                R.string.str_editor));
                        txtEditor.setTextColor(getResources().getColor(
                                R.color.rd_checked_color));
                    }
                    checkDataSize();
                    break;
                case R.id.img_back:
                    finish();
                    break;
                case R.id.txt_edit:// 编辑
                    // The button's label selects the action: while it reads str_editor a tap
                    // enters edit mode; otherwise it reads the delete label and a tap deletes the
                    // checked rows.
                    if (!txtEditor.getText().toString()
                            .equals(getResources().getString(R.string.str_editor))) {// 删除
                        xlsvComment.turnToNormal();
                        commentAdapter.setEditor(false);
                        StringBuilder articleids = new StringBuilder();
                        // The flag puts a comma only between entries, never before the first one.
                        boolean firist = true;
                        articleids.append("[");
                        // Walking backwards lets remove(i) drop a row without shifting rows not
                        // yet visited. With rows ids 11, 20, 12 and indices 0 and 2 checked, index
                        // 2 goes first, row 0 stays put, and the string becomes ["12","11"].
                        for (int i = mData.size() - 1; i >= 0; i--) {
                            if (mData.get(i).isChecked()) {// 需要删除数据
                                if (firist) {
                                    firist = false;
                                } else {
                                    articleids.append(",");
                                }
                                articleids.append("\"");
                                articleids.append(mData.get(i).getId());
                                articleids.append("\"");
                                mData.remove(i);
                            }
                        }
                        articleids.append("]");
                        // 删除他发送的资讯
                        deleteSendArticle(articleids.toString());
                        // Rows are gone from the list before the server answers. The delete
                        // listeners reload through onRefresh if the server does not confirm.
                        commentAdapter.notifyDataSetChanged();
                        txtCancel.setVisibility(View.GONE);
                        imgBack.setVisibility(View.VISIBLE);
                        txtEditor.setEnabled(true);
                        txtEditor.setText(getResources().getString(
                                R.string.str_editor));
                        txtEditor.setTextColor(getResources().getColor(
                                R.color.rd_checked_color));
                    } else {// 编辑
                        if (commentAdapter != null) {
                            xlsvComment.turnToNormal();
                            commentAdapter.setEditor(true);
                            txtCancel.setVisibility(View.VISIBLE);
                            imgBack.setVisibility(View.GONE);
                            // Entering edit mode disables the delete button until onitemClick
                            // finds a checked row.
                            txtEditor.setEnabled(false);
                            txtEditor.setText(getResources().getString(
                                    R.string.str_comment_del));
                            txtEditor.setTextColor(getResources().getColor(
                                    R.color.gray_4));
                        }
                    }
                    // Runs after either branch so swipe, refresh and load-more follow the number
                    // of rows left.
                    checkDataSize();
                    break;
                case R.id.imgSendInfomation:
                    // 发布咨讯
                    if (!morePopupWindow.isShowing()) {
                        showAsDropDown(imgSendInfomation);
                    }
                    break;
                case R.id.menuSchoolSendMeassage:
                    morePopupWindow.dismiss();
                    // Both menu items close the popup first. Without user info they open the login
                    // screen; otherwise the sender starts for a result with request code 1, which
                    // onActivityResult handles.
                    if (myApplication.getUserInfo() == null) {
                        // 跳转登陆界面
                        Intent intentUser = new Intent(mContext,
                                LoginActivity.class);
                        startActivity(intentUser);
                    } else {
                        Intent send = new Intent(mContext,
                                SendMessageActivity.class);
                        startActivityForResult(send, 1);
                    }
                    break;
                case R.id.menuSchoolSendVideo:
                    // 录制视频
                    morePopupWindow.dismiss();
                    if (myApplication.getUserInfo() == null) {
                        // 跳转登陆界面
                        Intent intentUser = new Intent(mContext,
                                LoginActivity.class);
                        startActivity(intentUser);
                    } else {
                        Intent send = new Intent(mContext,
                                SendVideoActivity.class);
                        startActivityForResult(send, 1);
                    }
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_interest);
        xlsvComment = (XListView) finder.find(R.id.xlsv_data);
        txtCancel = finder.find(R.id.txt_cancel);
        txtEditor = finder.find(R.id.txt_edit);
        // The edit button starts hidden and the send icon shown.
        txtEditor.setVisibility(View.GONE);
        imgSendInfomation = finder.find(R.id.imgSendInfomation);
        imgSendInfomation.setVisibility(View.VISIBLE);
        txtTitle = finder.find(R.id.txt_title);
        imgBack = finder.find(R.id.img_back);
        // Pull gestures and side-swipe start off; checkDataSize turns them on once rows exist.
        xlsvComment.setPullLoadEnable(false);
        xlsvComment.setPullRefreshEnable(false);
        xlsvComment.setEnableSideslip(false);
        xlsvComment.setDivider(null);
        txtTitle.setText(getResources().getString(R.string.title_activity_publish));

        // 初始化更多PopupWindow
        View view = View.inflate(mContext, R.layout.fragment_union_popup, null);
        ViewFinder mFinder = new ViewFinder(view);
        SchoolSendMeassage = mFinder.find(R.id.menuSchoolSendMeassage);
        SchoolSendMeassage.setVisibility(View.VISIBLE);
        SchoolSendMeassage.setText(getResources().getString(
                R.string.menu_sendMeassage));
        SchoolSendVideo = mFinder.find(R.id.menuSchoolSendVideo);
        SchoolSendVideo.setVisibility(View.VISIBLE);
        SchoolSendVideo.setText(getResources().getString(
                R.string.menu_sendVideo));
        menuSchool = mFinder.find(R.id.menuSchoolTV);
        menuSchool.setText(getResources().getString(R.string.menu_school));
        menuSchool.setVisibility(View.GONE);
        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Gives the popup a non-null 1-by-1 background drawable, which the outside-touch dismissal
        // set in showAsDropDown goes with.
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
                .getResources(), Bitmap.createBitmap(1, 1,
                Bitmap.Config.ARGB_8888)));
    }

    @Override
    protected void setListener() {
        // Every button and popup item shares the one onclick handler; pull-to-refresh and
        // load-more call back into this activity.
        imgBack.setOnClickListener(onclick);
        txtEditor.setOnClickListener(onclick);
        txtCancel.setOnClickListener(onclick);
        SchoolSendMeassage.setOnClickListener(onclick);
        SchoolSendVideo.setOnClickListener(onclick);
        imgSendInfomation.setOnClickListener(onclick);
        xlsvComment.setOnItemClickListener(onitemClick);
        xlsvComment.setXListViewListener(this);
    }

    @Override
    protected void getData() {
        Map<String, String> params = new HashMap<String, String>();
        // Needs a logged-in user, since the user info is dereferenced without a check. The reply
        // listener reads pageIndex when the reply arrives, not the value sent here.
        params.put("appuserid", this.myApplication.getUserInfo().getId());
        params.put("pageno", pageIndex + "");
        FastJsonRequest<ExamineNewsRequestBean> fastJsonRequest = new FastJsonRequest<ExamineNewsRequestBean>(
                Request.Method.POST, ServiceUrlUtil.getMysendArticle(),
                ExamineNewsRequestBean.class, params, listener, this);
        myApplication.getRequestQueue().add(fastJsonRequest);
    }

    /**
     * 检查数据多少
     */
    private void checkDataSize() {
        // Null and empty lists are treated alike: all three list gestures are switched off.
        if (mData == null || mData.size() == 0) {
            xlsvComment.setEnableSideslip(false);
            xlsvComment.setPullRefreshEnable(false);
            xlsvComment.setPullLoadEnable(false);
        } else {
            xlsvComment.setEnableSideslip(true);
            xlsvComment.setPullRefreshEnable(true);
            xlsvComment.setPullLoadEnable(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Page 1 is never decremented, so a failed refresh retries page 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        xlsvComment.stopLoadMore();
        xlsvComment.stopRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both send items use request code 1, and any result reloads from page 1. Result code 2
        // also opens BonusActivity with a score of 5.
        if (requestCode == 1) {// 播发资讯或视频
            onRefresh();
            if (resultCode == 2) {
                // 显示积分界面
                Intent intent = new Intent(MyReleseActivity.this,
                        BonusActivity.class);
                intent.putExtra("score", 5);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示下拉列表
     */
    public void showAsDropDown(View parent) {

        // Offsets the popup 10 pixels right of and below the anchor's bottom-left corner. Focus
        // and outside touch are set after showing, and update() applies them to the window already
        // on screen.
        morePopupWindow.showAsDropDown(parent, 10, 10);
        // 使其聚集
        morePopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        morePopupWindow.setOutsideTouchable(true);
        // 刷新状态
        morePopupWindow.update();
    }

    /**
     * 删除资讯
     */
    private void deleteSendArticle(String articleids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appuserid", this.myApplication.getUserInfo().getId());
        // The value is the bracketed, quoted id list, for example ["12"] for one row or
        // ["12","11"] for a batch.
        params.put("articleid", articleids + "");
        FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(
                Request.Method.POST, ServiceUrlUtil.getDelSendArticle(),
                StringResultBean.class, params, deleteListener, deleteErrorListener);
        myApplication.getRequestQueue().add(fastJsonRequest);
    }

    private Response.Listener<StringResultBean> deleteListener = new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
            // Success needs nothing more because the rows were already removed. Any other code
            // reloads the list so rows the server kept reappear.
            if (response.getCode().equals("200")) {

            } else {
                onRefresh();
            }
        }
    };

    private Response.ErrorListener deleteErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network failure also reloads, restoring rows that were removed locally but not on
            // the server.
            onRefresh();
        }
    };

    @Override
    public void deleteItem(int index) {
        if (mData.get(index).getState() != 1) {
            StringBuilder articleids = new StringBuilder();
            articleids.append("[");
            articleids.append("\"");
            articleids.append(mData.get(index).getId());
            articleids.append("\"");
            articleids.append("]");
            // 删除他发送的资讯
            deleteSendArticle(articleids.toString());
            mData.remove(index);
            xlsvComment.turnToNormal();
            commentAdapter.notifyDataSetChanged();
        } else {
            xlsvComment.turnToNormal();
            ToastUtil.TextToast(mContext, "已发布的资讯不能删除", Toast.LENGTH_LONG);
        }
        checkDataSize();
    }

    @Override
    public void itemCheckedChanger(int checkCount) {

    }

    @Override
    public void onRefresh() {
        // Resetting end lets load-more work again after an earlier reply marked the end of data.
        pageIndex = 1;
        end = false;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Once end is set no request is sent; both indicators are simply stopped. Otherwise the
        // next page is requested, and a failure rolls pageIndex back.
        if (end) {
            xlsvComment.stopRefresh();
            xlsvComment.stopLoadMore();
        } else {
            pageIndex++;
            getData();
        }
    }
}
