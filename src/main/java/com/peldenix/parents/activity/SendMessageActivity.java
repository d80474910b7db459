/*
 * Composes a message with title, content, author, a chosen school and up to nine pictures, then
 * uploads the pictures one at a time and publishes the message. filePaths holds the chosen picture
 * paths plus a trailing empty string that the grid shows as an add cell whenever fewer than nine
 * are chosen; tapping that cell opens a popup offering the album or the camera. Sending runs a
 * chain: getToken asks the server for an upload token for the picture at sendIndex, uploadImage
 * sends it with the Qiniu UploadManager, and a handler message advances sendIndex and calls
 * getToken again. When the index reaches the placeholder or the end of the list, sendLeave posts
 * the form together with a JSON list built from the parallel urlList and sizes. The publish reply
 * then opens the login screen, finishes with a result code, or shows an error.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.AlbumAdapter;
import com.peldenix.parents.bean.SendMeassageBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.FileSizeUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.FixedGridView;
import com.peldenix.parents.view.MyDialogSend;
import com.peldenix.parents.view.MyDialogloading;
import com.peldenix.parents.view.SelectPhotoPopupwindow;
import com.peldenix.parents.view.TimeSelectPopupwindow;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Also serves as the Volley error listener for the publish request and as the adapter's delete
 * callback.
 */
public class SendMessageActivity extends STUBaseActivity implements AlbumAdapter.OnDeleteItemListener, TimeSelectPopupwindow.TimeSelectResultListener, Response.ErrorListener {
    private ImageView imgBackLeave;
    private EditText mtitle,mcontent,name;
    private TextView txtSend;
    private FixedGridView dgvLeavePicture;
   private ArrayList<String> filePaths;
    private AlbumAdapter mCheckAdapter;
    /**
     * The album screen gets this as its limit; the literal 9 used elsewhere in the picture-list
     * code matches it.
     */
    private final int maxSize = 9;
    private SelectPhotoPopupwindow mSelectPhotoPopup;
    private final int REQUEST_CAPTURE_PICTURE = 8;
    private final int REQUEST_ALBUM_PICTURE = 9;
    private Uri fileUri;
    private int sendIndex=0;
    private int schoolId;
    private final int SchoolRequestCode =2;
    private String schoolName;
    /**
     * Shared by the screen's own views and by the photo popup's buttons, which is why the album
     * and camera cases live here.
     */
    private View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.img_back_leave:
                    onBackPressed();
                    break;
                case R.id.txt_sendMessage:
                    if(checkInput()){
                   // A size above one means at least one real picture, because the empty
                   // placeholder is present whenever fewer than nine are chosen, and with nine
                   // there is no placeholder.
                   if( filePaths.size()>1){
                       // The button stays disabled while the chain runs, so a second tap cannot
                       // start a parallel chain; each failure path turns it back on.
                       txtSend.setEnabled(false);
                       loadDialogloading.setCanceledOnTouchOutside(false);
                       loadDialogloading.show();
                       // Clearing both lists and resetting the index lets a retry after a failed
                       // attempt start again from the first picture.
                       urlList.clear();
                       sizes.clear();
                       sendIndex=0;
                       getToken();
                   }else{
                       ToastUtil.TextToast(mContext,"矮油，添加图片才能发布资讯哟~",Toast.LENGTH_LONG);
                   }

                    }
                    break;
                case R.id.sendMessage_school:
                    Intent intent=new Intent(mContext, SearchSchoolActivity.class);
                   intent.putExtra("SendNews","SendMeassge");
                      startActivityForResult(intent,SchoolRequestCode);
                    break;
                case R.id.btn_open_album:
                    if (mSelectPhotoPopup != null) {
                        mSelectPhotoPopup.dismiss();
                        Intent albumIntent = new Intent(SendMessageActivity.this, AlbumActivity.class);
                        albumIntent.putStringArrayListExtra("checkFiles", filePaths);
                        albumIntent.putExtra("maxCount", maxSize);
                        startActivityForResult(albumIntent, REQUEST_ALBUM_PICTURE);
                    }
                    break;
                case R.id.btn_taken:
                    if (mSelectPhotoPopup != null) {
                        mSelectPhotoPopup.dismiss();
                        capturePicture();
                    }
                    break;
            }
        }
    };
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly here; it only shows the send dialog, and only when
        // that dialog is not already showing.
        if (send.mAlertDialog == null||!send.mAlertDialog.isShowing()) {
            send.showDialog(this);
        }
    }
    @Override
    protected void init() {
        setContentView(R.layout.activity_send_message);
        imgBackLeave = (ImageView) finder.find(R.id.img_back_leave);
        tvShcool= (TextView) finder.find(R.id.sendMessage_school);
        dgvLeavePicture = (FixedGridView) finder.find(R.id.gdv_leave_picture);
        mtitle= (EditText) finder.find(R.id.sendMessage_titile);
        mcontent= (EditText) finder.find(R.id.sendMessage_content);
        txtSend= (TextView) finder.find(R.id.txt_sendMessage);
        name= (EditText) finder.find(R.id.sendMessage_name);
        name.setHint(AccountUtils.getName(this));
        filePaths=new ArrayList<>();
        // Starts the list with just the empty placeholder, so the grid first shows a single add
        // cell.
        filePaths.add("");
        mCheckAdapter = new AlbumAdapter(this, filePaths, null, dgvLeavePicture, this);
        dgvLeavePicture.setAdapter(mCheckAdapter);
        send=new MyDialogSend();
        Intent intent=getIntent();
        // Without an extra the id stays 0; the school label is set only when a name was passed,
        // and checkInput later tests that label.
        schoolId=intent.getIntExtra("schoolId",0);
        Log.d("44444444444444444444",String.valueOf(schoolId));
        schoolName=intent.getStringExtra("schoolName");
        if(!StringUtils.isEmpty(schoolName)){
            tvShcool.setText(schoolName);
        }
        loadDialogloading=new MyDialogloading(this);
    }

    @Override
    protected void setListener() {
        imgBackLeave.setOnClickListener(onclick);
        dgvLeavePicture.setOnItemClickListener(onItemClick);
        txtSend.setOnClickListener(onclick);
        tvShcool.setOnClickListener(onclick);
    }
    List<String> tokens=new ArrayList<>();
    // Uploads the picture at sendIndex; once all pictures are done, publishes the message.
  private void getToken(){
      // The chain stops at the first empty path or at the end. With ["a.jpg","b.png",""], indexes
      // 0 and 1 upload and index 2 publishes; with nine pictures and no placeholder, index 9
      // equals the size and publishes.
      if (sendIndex<filePaths.size()&&!StringUtils.isEmpty(filePaths.get(sendIndex))) {
          // The size is recorded before the upload, so sizes and urlList stay the same length only
          // while uploads succeed; a failure stops the chain, and the next send clears both.
          sizes.add(FileSizeUtil.getFileOrFilesSize(filePaths.get(sendIndex),2));
       Map<String, String> params = new HashMap<String, String>();
       File file=new File(filePaths.get(sendIndex));
       // Keeps only the extension, dot included, such as ".jpg". A file name without a dot gives
       // an empty extension.
       int dotIndex=file.getName().lastIndexOf(".");
       String fileName=dotIndex>=0?file.getName().substring(dotIndex):"";
       // Builds a unique object name, for example AndroidImg_ plus the current millis, an
       // underscore, a random UUID and ".jpg". uploadImage reads it back from nameMeassge as the
       // key, which works because only one picture is in flight at a time.
       nameMeassge="AndroidImg_"+System.currentTimeMillis()+"_"+ UUID.randomUUID().toString()+fileName;
       params.put("fileName",nameMeassge);
       params.put("type","1");
       // The reply's data is used as the upload token; filePaths.get(sendIndex) is read when the
       // reply arrives, so sendIndex must not change while a request is pending.
       FastJsonRequest<StringResultBean> picture=new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getToken(),StringResultBean.class,params,new Response.Listener<StringResultBean>() {
           @Override
           public void onResponse(StringResultBean response) {
               Log.d("Test",response+"--");
               uploadImage(filePaths.get(sendIndex), response.getData());
           }
       },new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               // A failed token request ends the chain without a message; the user can tap send
               // again.
               loadDialogloading.dismiss();
               txtSend.setEnabled(true);
           }
       });
       myApplication.getRequestQueue().add(picture);
      }else{
          sendLeave();
      }
  }
    String nameMeassge;
    /**
     * Only UPLOAD_PHOTOS_SUCCESS is posted by this activity; the other cases do nothing.
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PUBLISH_SUCCESS:
                    break;
                case PUBLISH_ERROR:
                case UPLOAD_PHOTOS_SUCCESS:
                    // Moving to the next index before calling getToken is what makes the chain
                    // advance to the next picture or, at the end, to publishing.
                    ++sendIndex;
                    getToken();
                    break;
                case UPLOAD_PHOTOS_ERROR:
                    break;
                case GET_IMAGE_TOKENS_SUCCESS:
                    break;
                case GET_IMAGE_TOKENS_ERROR:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These are handler message codes, separate from the activity request codes, so the repeated
     * values 8 and 9 do not clash.
     */
    private final int PUBLISH_SUCCESS = 5;
    private final int PUBLISH_ERROR = 6;
    private final int UPLOAD_PHOTOS_SUCCESS = 7;
    private final int UPLOAD_PHOTOS_ERROR = 8;
    private final int GET_IMAGE_TOKENS_SUCCESS = 9;
    private final int GET_IMAGE_TOKENS_ERROR = 10;
    MyDialogloading loadDialogloading;
    MyDialogSend send;
    private String key;
    /**
     * Parallel to urlList by index: entry i of each describes the same picture when sendLeave
     * builds its list.
     */
    List<Long> sizes=new ArrayList<>();
    List<String> urlList=new ArrayList<>();
    public void uploadImage(String filepath,String token) {
                    File file=new File(filepath);
            key=nameMeassge;
            if (filepath != null) {
                UploadManager uploadManager = new UploadManager(ServiceUrlUtil.getUploadConfig());
                // On success the public URL is the fixed base plus the key, and the next step runs
                // through mHandler rather than being called directly from the upload callback.
                uploadManager.put(filepath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                          urlList.add("http://source.example/" + key);
                            Message msg = mHandler.obtainMessage();
                            msg.what = UPLOAD_PHOTOS_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else {
                            loadDialogloading.dismiss();
                            txtSend.setEnabled(true);
                            ToastUtil.TextToast(mContext,"发布失败，请重新尝试",Toast.LENGTH_LONG);

                        }
                    }
                }, null);
            }

        }
    private Response.Listener<StringResultBean> stringListener=new Response.Listener<StringResultBean>() {
        @Override
        public void onResponse(StringResultBean response) {
            // Because "10010" is not "200", the else branch below also runs after the login screen
            // opens, re-enabling the button and showing the server message.
            if (response.getCode().equals("10010")) {
                loadDialogloading.dismiss();
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
            if(response.getCode().equals("200")){
                loadDialogloading.dismiss();
                // The data field is itself JSON with an integer "code". For {"code":1} the success
                // toast shows and the screen finishes with result 1; for {"code":2} it finishes
                // with result 2 and no toast.
                Map<String,Integer> jsonObject= (Map)JSON.parse(response.getData());
                int code=jsonObject.get("code");

                if(code!=2){
                    ToastUtil.TextToast(mContext,"发布成功！请耐心等待小编审核吧~~",Toast.LENGTH_LONG);
                }
                setResult(code);
                finish();

            }else{
                txtSend.setEnabled(true);
                loadDialogloading.dismiss();
                ToastUtil.TextToast(mContext,response.getMsg(),Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * Pairs each uploaded URL with its recorded size; two pictures give a JSON array of two
     * objects, and no pictures give an empty array.
     */
    private void sendLeave(){
          ArrayList<SendMeassageBean> users=new ArrayList<>();
        for (int i=0;i<urlList.size();i++){
          SendMeassageBean  bean=new SendMeassageBean();
            bean.setPicurl(urlList.get(i));
            bean.setSize(String.valueOf(sizes.get(i)));
            users.add(bean);
        }
        String jsonSizeAndPath=JSON.toJSONString(users);
     Map<String,String> params=new HashMap<String,String>();
        params.put("schoolid",String.valueOf(schoolId));
        params.put("appuserid",myApplication.getUserInfo().getId());
        params.put("title",mtitle.getText().toString());
        params.put("content",mcontent.getText().toString());
        // The author field is not validated; an empty field is sent as an empty string, and its
        // hint text is not sent.
        params.put("author",name.getText().toString());
        params.put("jsonpic",jsonSizeAndPath);
        // Failures go to this activity's onErrorResponse, which restores the button.
        FastJsonRequest<StringResultBean> fastJsonRequest=new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getSendMessage(),StringResultBean.class,params,stringListener,this);
        myApplication.getRequestQueue().add(fastJsonRequest);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to fileUri, so it is saved and restored to survive the activity being
        // recreated while the camera is open.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("fileUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Inserts before the last element so the placeholder stays at the end, and
                    // skips a path already present. With eight pictures plus the placeholder,
                    // adding makes ten entries and the placeholder is removed, leaving nine
                    // pictures.
                    String realFilePath = CaptureUtil.getRealFilePath(this, fileUri);
                    if (!filePaths.contains(realFilePath)) {
                        filePaths.add(filePaths.size() - 1, realFilePath);
                    }
                    if (filePaths.size() > 9)
                        filePaths.remove("");
                    mCheckAdapter.notifyDataSetChanged();
                    // Asks the media scanner to index the new photo so it also appears in the
                    // album screen.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(fileUri);
                    sendBroadcast(mediaScanIntent);
                }
                break;
            case REQUEST_ALBUM_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The album returns the full checked list, so it replaces filePaths; the
                    // placeholder is stripped and then re-added only when fewer than nine remain.
                    ArrayList<String> checkFiles = data.getStringArrayListExtra("checkFiles");
                    checkFiles.remove("");
                    filePaths.clear();
                    filePaths.addAll(checkFiles);
                    if (filePaths.size() < 9 && !filePaths.contains("")) {
                        filePaths.add("");
                    }
                    mCheckAdapter.notifyDataSetChanged();
                }
                break;
            // Updates both the id sent on publish and the label that checkInput tests.
            case SchoolRequestCode:
                if(resultCode==RESULT_OK){
                    Log.d("21213213",String.valueOf(data.getIntExtra("schoolId",0)));
                    Log.d("1111111111111111111111111111",data.getStringExtra("schoolName"));
                    schoolId=data.getIntExtra("schoolId",0);
                    schoolName=data.getStringExtra("schoolName");
                    tvShcool.setText(schoolName);
                }
                break;
        }
    }
    @Override
    protected void getData() {

    }
    TextView tvShcool;
    @Override
    public void onErrorResponse(VolleyError error) {
         loadDialogloading.dismiss();
        txtSend.setEnabled(true);
    }

    @Override
    public void selectResult(long time) {

    }

    @Override
    public void deleteItem(int position) {
        // Removing a picture from a full list of nine brings back the add cell, for example nine
        // pictures become eight plus the placeholder.
        filePaths.remove(position);
        if (filePaths.size() < 9 && !filePaths.contains("")) {
            filePaths.add("");
        }
        mCheckAdapter.notifyDataSetChanged();
    }
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the empty placeholder cell opens the popup; tapping a picture does nothing
            // here.
            if (StringUtils.isEmpty(filePaths.get(position)))
                openPopup();
        }
    };
    /**
     * Checks title, content and then the school label in that order, showing a toast for the first
     * one that is empty and returning false.
     */
    private boolean checkInput() {
        boolean isValid = false;
        if (StringUtils.isEmpty(mtitle.getText().toString())) {
            ToastUtil.TextToast(mContext, getResources().getString(R.string.str_checked_titile_hint), Toast.LENGTH_LONG);
        } else if (StringUtils.isEmpty(mcontent.getText().toString())) {
            ToastUtil.TextToast(mContext, getResources().getString(R.string.str_checked_content_hint), Toast.LENGTH_LONG);
        }  else if(StringUtils.isEmpty(tvShcool.getText().toString())){
            ToastUtil.TextToast(mContext,"请先选取学校",Toast.LENGTH_LONG);
        }else {
            isValid = true;
        }
        return isValid;
    }
    private void capturePicture() {
        // The output URI is kept in a field because the camera result carries no path and
        // onActivityResult reads it from here.
        fileUri = Uri.fromFile(CaptureUtil.getOutputMediaFile());
        Intent captureIntent = new Intent();
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(captureIntent, REQUEST_CAPTURE_PICTURE);
    }
    private void openPopup() {
        // Created once and reused; its buttons report to the same onclick listener.
        if (mSelectPhotoPopup == null)
            mSelectPhotoPopup = new SelectPhotoPopupwindow(this, onclick);
        mSelectPhotoPopup.showAtLocation(dgvLeavePicture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
