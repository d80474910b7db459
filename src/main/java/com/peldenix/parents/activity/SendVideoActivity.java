/*
 * Collects a title, content, author name, school and one video, then publishes through three
 * chained asynchronous steps. getToken asks the server for an upload token under a freshly
 * generated key, uploadVideo sends the file to Qiniu with that key, and sendVideo posts the form
 * fields with the resulting video URL. The send button stays disabled and a loading dialog stays
 * up across the chain. A Volley error, a failed upload and a publish reply other than 200 each
 * dismiss the dialog and re-enable the button. The video path lives in the first slot of
 * filePaths, which the grid adapter renders, and onActivityResult fills it from the recorder or
 * the gallery.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.VideoAdapter;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.utils.UriHelper;
import com.peldenix.parents.view.MyDialogloading;
import com.peldenix.parents.view.SelectVideoPopupwindow;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 发布视频：学校、标题、作者、内容和一段视频（录制或从相册选取），
 * 视频凭 gettoken2 的令牌上传七牛后调用 sendVideo 发布，返回码同发布资讯
 */
public class SendVideoActivity extends STUBaseActivity implements VideoAdapter.OnDeleteItemListener, Response.ErrorListener {
    private ImageView imgBack;
    private EditText mtitle, mcontent, name;
    private TextView txtSend, tvShcool;
    private GridView gdvVideo;
    // 只放一段视频；空串是“添加”格
    private ArrayList<String> filePaths;
    private VideoAdapter mVideoAdapter;
    private SelectVideoPopupwindow mSelectVideoPopup;
    private MyDialogloading loadDialogloading;
    private int schoolId;
    /**
     * Request codes for the school picker, the recorder and the gallery; onActivityResult tells
     * the three results apart by them.
     */
    private final int SchoolRequestCode = 2;
    private final int REQUEST_RECORD_VIDEO = 3;
    private final int REQUEST_ALBUM_VIDEO = 4;
    /**
     * Upload name generated in getToken and reused by uploadVideo, so the token and the stored
     * file refer to the same name; each publish attempt makes a new one.
     */
    private String key;

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back_Video:
                    finish();
                    break;
                case R.id.txt_sendVideo:
                    if (checkInput()) {
                        // The single slot still holds the empty add-cell marker, meaning no video
                        // has been chosen yet.
                        if (StringUtils.isEmpty(filePaths.get(0))) {
                            ToastUtil.TextToast(mContext, "矮油，添加视频才能发布哟~", Toast.LENGTH_LONG);
                        } else {
                            // Disabling the button before the chain starts stops a second tap from
                            // launching a parallel upload.
                            txtSend.setEnabled(false);
                            loadDialogloading.setCanceledOnTouchOutside(false);
                            loadDialogloading.show();
                            getToken();
                        }
                    }
                    break;
                case R.id.sendMessage_school:
                    Intent intent = new Intent(mContext, SearchSchoolActivity.class);
                    intent.putExtra("SendNews", "SendMeassge");
                    // The chosen school comes back under SchoolRequestCode, and onActivityResult
                    // stores its id and shows its name.
                    startActivityForResult(intent, SchoolRequestCode);
                    break;
                case R.id.str_open_video:
                    mSelectVideoPopup.dismiss();
                    Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(albumIntent, REQUEST_ALBUM_VIDEO);
                    break;
                case R.id.str_taken_video:
                    mSelectVideoPopup.dismiss();
                    // The recorder reports through its own RESULT_CODE with the file path in the
                    // "back" extra, not through RESULT_OK.
                    startActivityForResult(new Intent(mContext, AboutRcorder.class), REQUEST_RECORD_VIDEO);
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_send_video);
        imgBack = (ImageView) finder.find(R.id.img_back_Video);
        tvShcool = (TextView) finder.find(R.id.sendMessage_school);
        gdvVideo = (GridView) finder.find(R.id.gdv_leave_Video);
        mtitle = (EditText) finder.find(R.id.sendMessage_titile);
        mcontent = (EditText) finder.find(R.id.sendMessage_content);
        name = (EditText) finder.find(R.id.sendMessage_name);
        txtSend = (TextView) finder.find(R.id.txt_sendVideo);
        name.setHint(AccountUtils.getName(this));
        filePaths = new ArrayList<>();
        // One empty entry gives the grid its add cell. The list stays at one element, because
        // results and deleteItem overwrite slot 0 rather than adding or removing entries.
        filePaths.add("");
        mVideoAdapter = new VideoAdapter(this, filePaths, null, gdvVideo, this);
        gdvVideo.setAdapter(mVideoAdapter);
        // Without a schoolId extra the id is 0 until a school is picked. checkInput tests the
        // school text view, not this id.
        schoolId = getIntent().getIntExtra("schoolId", 0);
        String schoolName = getIntent().getStringExtra("schoolName");
        if (!StringUtils.isEmpty(schoolName)) {
            tvShcool.setText(schoolName);
        }
        loadDialogloading = new MyDialogloading(this);
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(onclick);
        txtSend.setOnClickListener(onclick);
        tvShcool.setOnClickListener(onclick);
        gdvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the empty add cell opens the video source popup, and tapping a cell that
                // holds a video does nothing. The popup is built on first use and reused
                // afterwards.
                if (StringUtils.isEmpty(filePaths.get(position))) {
                    if (mSelectVideoPopup == null)
                        mSelectVideoPopup = new SelectVideoPopupwindow(SendVideoActivity.this, onclick);
                    mSelectVideoPopup.showAtLocation(gdvVideo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    @Override
    protected void getData() {
    }

    /**
     * Checks title, content and school text in that order and toasts only the first one that is
     * missing. The author field is not checked; its hint shows the account name.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(mtitle.getText().toString())) {
            ToastUtil.TextToast(mContext, getResources().getString(R.string.str_checked_titile_hint), Toast.LENGTH_LONG);
        } else if (StringUtils.isEmpty(mcontent.getText().toString())) {
            ToastUtil.TextToast(mContext, getResources().getString(R.string.str_checked_content_hint), Toast.LENGTH_LONG);
        } else if (StringUtils.isEmpty(tvShcool.getText().toString())) {
            ToastUtil.TextToast(mContext, "请先选取学校", Toast.LENGTH_LONG);
        } else {
            return true;
        }
        return false;
    }

    // 取视频的上传令牌，key 即上传后的文件名
    private void getToken() {
        // The path is read before the token request is queued, so the upload uses the video chosen
        // at tap time even if the slot changes while the request is pending.
        final String path = filePaths.get(0);
        // Example shape: "AndroidVideo_", the current millis, "_", a random UUID, then ".mp4". The
        // server receives it as fileName.
        key = "AndroidVideo_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + ".mp4";
        Map<String, String> params = new HashMap<String, String>();
        params.put("fileName", key);
        FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST,
                ServiceUrlUtil.getToken2(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {
            @Override
            public void onResponse(StringResultBean response) {
                // The response data is passed on as the upload token.
                uploadVideo(path, response.getData());
            }
        }, this);
        myApplication.getRequestQueue().add(request);
    }

    private void uploadVideo(String filepath, String token) {
        // A new UploadManager is made for each upload with the shared upload config. The handler's
        // key parameter is the key the file was stored under.
        UploadManager uploadManager = new UploadManager(ServiceUrlUtil.getUploadConfig());
        uploadManager.put(filepath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // Success turns the key into a public URL by prefixing the video host, and
                    // only then posts the form.
                    sendVideo(UriHelper.VIDEO_QINIU_HOST + key);
                } else {
                    loadDialogloading.dismiss();
                    txtSend.setEnabled(true);
                    ToastUtil.TextToast(mContext, "发布失败，请重新尝试", Toast.LENGTH_LONG);
                }
            }
        }, null);
    }

    private void sendVideo(String videoUrl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolid", String.valueOf(schoolId));
        params.put("appuserid", myApplication.getUserInfo().getId());
        params.put("title", mtitle.getText().toString());
        params.put("content", mcontent.getText().toString());
        params.put("author", name.getText().toString());
        params.put("videourl", videoUrl);
        FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST,
                ServiceUrlUtil.getsendVideo(), StringResultBean.class, params, sendListener, this);
        myApplication.getRequestQueue().add(request);
    }

    // 与发布资讯相同：10010 去登录；200 时 data.code 作为本页的返回码（2 不提示，由调用方显示积分）
    private Response.Listener<StringResultBean> sendListener = new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
            loadDialogloading.dismiss();
            if (response.getCode().equals("10010")) {
                txtSend.setEnabled(true);
                startActivity(new Intent(mContext, LoginActivity.class));
            } else if (response.getCode().equals("200")) {
                // Example: data {"code":2} gives result code 2, and no toast is shown here. Any
                // other value toasts success and is still returned as the result.
                int code = JSON.parseObject(response.getData()).getIntValue("code");
                if (code != 2) {
                    ToastUtil.TextToast(mContext, "发布成功！请耐心等待小编审核吧~~", Toast.LENGTH_LONG);
                }
                // The parsed code becomes the activity's result code, which HomeActivity reads for
                // its request 96.
                setResult(code);
                finish();
            } else {
                txtSend.setEnabled(true);
                ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
            }
        }
    };

    @Override
    public void onErrorResponse(VolleyError error) {
        loadDialogloading.dismiss();
        txtSend.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (requestCode == REQUEST_RECORD_VIDEO && resultCode == AboutRcorder.RESULT_CODE) {
            path = data.getStringExtra("back");
        } else if (requestCode == REQUEST_ALBUM_VIDEO && resultCode == RESULT_OK) {
            // Gallery results arrive as a content URI and are resolved to a file path by
            // CaptureUtil. An empty path leaves the slot unchanged.
            path = CaptureUtil.getRealFilePath(this, data.getData());
        } else if (requestCode == SchoolRequestCode && resultCode == RESULT_OK) {
            schoolId = data.getIntExtra("schoolId", 0);
            tvShcool.setText(data.getStringExtra("schoolName"));
        }
        if (!StringUtils.isEmpty(path)) {
            filePaths.set(0, path);
            // Sets the adapter's static uri, which every VideoAdapter instance shares.
            VideoAdapter.uri = Uri.fromFile(new File(path));
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteItem(int position) {
        // Deleting puts the empty marker back rather than removing the entry, so the grid keeps
        // one cell and shows the add cell again.
        filePaths.set(position, "");
        mVideoAdapter.notifyDataSetChanged();
    }
}
