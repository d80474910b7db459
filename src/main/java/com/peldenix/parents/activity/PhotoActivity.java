/*
 * Shows a photo news article as a swipeable gallery and lets the user collect, like, share,
 * comment on and save its photos. getData posts the article id, and photoListener stores the reply
 * in photosData, builds the pager adapter, fills the counters and starts a worker thread that
 * reports each photo's file size through result into photoSize. Page changes, taps and the
 * download controls all read photosData and photoSize, so nearly every handler expects the first
 * reply to have arrived. Raw image download progress comes back from the current page's fragment
 * through downLoadSize and isExistFile. A tap on a page switches between the info/comment layout
 * and the download layout.
 */
package com.peldenix.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.PhotoNewsAdapter;
import com.peldenix.parents.bean.PhotoInfoBaseBean;
import com.peldenix.parents.bean.PhotoInfoBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.fragment.PhotoFragment;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ShareUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.CommentPopupwindow;
import com.peldenix.parents.view.SavePhotoPopupwindow;
import com.peldenix.parents.view.TopBar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the listener for request errors, the comment popup, page taps, remote file sizes and
 * fragment download events, so the adapter, popup and fragments all call back into this one
 * object.
 */
public class PhotoActivity extends STUBaseActivity implements Response.ErrorListener,
        CommentPopupwindow.ICommentCommitListener, PhotoNewsAdapter.OnPhotoItemClick,
        HttpPostRequest.ServiceFileSizeListener, PhotoFragment.OnDownLoadImageListener
{
    private RequestQueue mQueue;
    private View layPhotoComment, layPhotoInfo, layDownPhoto;
    private ViewPager vpPhotos;
    private TopBar barPhoto;
    private Button btnPhotoComment;
    private TextView txtPhotoTitle, txtPhotoIndex, txtPhotoContext, txtDownIndex, txtDownNewsPhoto, txtRawNewsPhoto;
    private CheckBox cbPhotoCollect;
    private PhotoNewsAdapter mAdapter;
    private ImageView imgCloseLoadNews, imgSave;
    private CommentPopupwindow mCommentPopupwindow;
    private SavePhotoPopupwindow mSavePopupwindow;
    private TextView txtPhotoSource;
    /**
     * articleId is -1 when the intent carries none, and then getData sends no request; schoolId
     * defaults to 0.
     */
    private int articleId, schoolId;
    private ProgressBar proLoadPhotoNews;
    /**
     * Null until the first article reply arrives; the collect, like and share counters are changed
     * here locally as the user acts.
     */
    private PhotoInfoBaseBean photosData;
    private View layPhotoCount;
    private TextView txtPhotoLookCount, txtPhotoAgreeCount, txtPhotoShareCount;
    private RadioButton rbPhotoAgree;
    /**
     * One formatted size per photo, in the same order as photosData.getData(); result fills it
     * asynchronously, so an entry stays null until its size is reported.
     */
    private String[] photoSize;
    /**
     * False shows the info, comment and top bar views; true shows only the download layout. Only
     * changeViewStatu flips it.
     */
    private boolean isShowDown = false;

    /**
     * Built when the activity is created, so its posts run on that thread; result uses it to
     * update a label.
     */
    private Handler mHandler = new Handler();

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            // Positions are zero-based, so the label shows position + 1: the third page of 8
            // photos reads 3/8.
            txtPhotoIndex.setText(String.valueOf(position + 1) + "/" + photosData.getData().size());
            txtDownIndex.setText(String.valueOf(position + 1) + "/" + photosData.getData().size());
            txtPhotoTitle.setText(photosData.getData().get(position).getName());
            txtPhotoContext.setText(photosData.getData().get(position).getShortContent());
            // Shows whatever result has stored for the current item so far.
            String size = photoSize[vpPhotos.getCurrentItem()];
            txtDownNewsPhoto.setText(getResources().getString(R.string.str_down_photo) +
                    (size == null ? "" : " (" + size + ")"));

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Before the photos have loaded nothing is sent.
            if (photosData == null)
                return;
            switch (buttonView.getId())
            {
            // With no logged-in user nothing is sent, though the checkbox keeps its new state.
            case R.id.cb_photo_collect:
                if (null == myApplication.getUserInfo())
                    return;
                Map<String, String> params = new HashMap<String, String>();
                params.put("appuserId", myApplication.getUserInfo().getId());
                params.put("articleId", String.valueOf(articleId));
                // The iscol checks make a request fire only on a real change. When photoListener
                // sets the box to the state the server reported, iscol already matches, so no
                // request goes out.
                if (isChecked)
                {
                    if (photosData.getIscol() == 0)
                    {
                        // iscol is updated before the request is queued, so toggling straight back
                        // sees the new value.
                        photosData.setIscol(1);
                        String url = ServiceUrlUtil.getCollectNews();
                        FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(
                                Request.Method.POST, url, StringResultBean.class, params, listener, PhotoActivity.this);
                        myApplication.getRequestQueue().add(addCommentRequest);
                    }
                } else
                {
                    if (photosData.getIscol() == 1)
                    {
                        photosData.setIscol(0);
                        String url = ServiceUrlUtil.getDeleteCollect();
                        FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(
                                Request.Method.POST, url, StringResultBean.class, params, listener, PhotoActivity.this);
                        myApplication.getRequestQueue().add(addCommentRequest);
                    }
                }
                break;
            // Only checking counts: the praise number is raised by one locally and shown before
            // the server is told, and unchecking sends nothing.
            case R.id.rb_photo_agree:
                if (isChecked)
                {
                    photosData.setPraiseNum(photosData.getPraiseNum() + 1);
                    txtPhotoAgreeCount.setText(new StringBuilder(String.valueOf(photosData.getPraiseNum())).toString());
                    onAgreeAndShare(ServiceUrlUtil.getArticlePraise());
                }
            }

        }
    };

    private Response.Listener<PhotoInfoBaseBean> photoListener = new Response.Listener<PhotoInfoBaseBean>()
    {
        public void onResponse(PhotoInfoBaseBean response)
        {
            barPhoto.setCommentText(response.getCommentCount() + getResources().getString(R.string.str_comment));
            photosData = response;
            // Sized to the photo count so that result can store each size at its photo's index.
            photoSize = new String[photosData.getData().size()];
            // File size lookups run off the main thread, and each size that is found is delivered
            // to result.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        HttpPostRequest.getServiceFileSize(photosData, PhotoActivity.this);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();

            // The adapter gets this activity as both its page-tap listener and its download
            // listener.
            mAdapter = new PhotoNewsAdapter(getSupportFragmentManager(), photosData.getData(), PhotoActivity.this,
                    PhotoActivity.this);
            vpPhotos.setAdapter(mAdapter);
            txtPhotoLookCount.setText(new StringBuilder(String.valueOf(photosData.getReadNum())).toString());
            txtPhotoAgreeCount.setText(new StringBuilder(String.valueOf(photosData.getPraiseNum())).toString());
            txtPhotoShareCount.setText(new StringBuilder(String.valueOf(photosData.getShareNum())).toString());
            txtPhotoIndex.setText(String.valueOf(1) + "/" + photosData.getData().size());
            txtDownIndex.setText(String.valueOf(1) + "/" + photosData.getData().size());
            // Reads the first photo, so at least one photo is needed; the pager starts at index 0.
            txtPhotoTitle.setText(photosData.getData().get(0).getName());
            txtPhotoContext.setText(photosData.getData().get(0).getShortContent());
            txtPhotoSource.setText("来源:" + photosData.getAuthor());
            layPhotoCount.setVisibility(View.VISIBLE);
            // Sets the collect box to the server's state; the iscol guard in the check listener
            // keeps this from sending a request.
            if (response.getIscol() == 1)
                cbPhotoCollect.setChecked(true);
            else
                cbPhotoCollect.setChecked(false);

        }
    };

    private View.OnClickListener onclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            switch (v.getId())
            {
            case R.id.img_bar_back:
                // If the user liked the article while isUnionTabClick is set, isAgreeNews is
                // recorded on the application before the screen closes.
                if (rbPhotoAgree.isChecked() && myApplication.isUnionTabClick)
                    myApplication.isAgreeNews = true;
                finish();
                break;
            case R.id.vp_photos:
                changeViewStatu();
                break;
            case R.id.btn_photo_comment:
                // Commenting needs isAllowComment == 1. A logged-in user then gets the comment
                // popup; otherwise login is opened with request code 1, which onActivityResult
                // uses to reload.
                if (photosData == null)
                    break;
                if (photosData.getIsAllowComment() == 1)
                {
                    if (null != myApplication.getUserInfo())
                    {
                        if (null == mCommentPopupwindow)
                            mCommentPopupwindow = new CommentPopupwindow(PhotoActivity.this, PhotoActivity.this);
                        mCommentPopupwindow.showAtLocation((View) findViewById(R.id.ly_photo_main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // The keyboard is toggled 50 ms later, after the popup has been shown.
                        openKeyboard(new Handler(), 50);
                    } else
                    {
                        startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
                    }
                } else
                {
                    ToastUtil.TextToast(mContext, mContext.getResources().getString(R.string.str_allow_comment),
                            Toast.LENGTH_LONG);
                }
                break;
            case R.id.txt_bar_comment:
                // Opens the full comment list, passing the ids and the allow-comment flag on.
                if (photosData == null)
                    break;
                Intent i = new Intent(PhotoActivity.this, CommentsActivity.class);
                i.putExtra("articleId", articleId);
                i.putExtra("schoolid", schoolId);
                i.putExtra("isAllowComment", photosData.getIsAllowComment());
                PhotoActivity.this.startActivity(i);
                break;
            case R.id.img_bar_more:
                if (photosData != null && photosData.getData() != null)
                {
                    // Sharing uses the first photo's name, picture and short text.
                    PhotoInfoBean data = photosData.getData().get(0);
                    if (data != null)
                    {
                        // For articleId 5 this gives (5 + 130) * 2 = 270, so the link ends in
                        // 1/270.html.
                        String url = ServiceUrlUtil.getShareUrl() + "1/" + ((articleId + 130) * 2) + ".html";
                        new ShareUtils().share(PhotoActivity.this, data.getName(), data.getPic(), data.getShortContent(),
                                url, callBack);
                    }
                }
                break;
            // Resets and shows the progress bar and the close button in place of the download
            // label, then asks the current page's fragment for the raw image; progress comes back
            // through downLoadSize.
            case R.id.txt_down_news_photo:
                proLoadPhotoNews.setProgress(0);
                txtDownNewsPhoto.setVisibility(View.INVISIBLE);
                proLoadPhotoNews.setVisibility(View.VISIBLE);
                imgCloseLoadNews.setVisibility(View.VISIBLE);
                mAdapter.getCurrentFragment().LoadRawImage();

                break;
            // Stops the current fragment's load and restores the download label.
            case R.id.img_close_load_news:
                mAdapter.getCurrentFragment().StopLoadImage();
                txtDownNewsPhoto.setVisibility(View.VISIBLE);
                proLoadPhotoNews.setVisibility(View.GONE);
                imgCloseLoadNews.setVisibility(View.GONE);
                break;
            }
        }
    };

    @Override
    protected void init()
    {
        // The layout must be set before any view lookup below.
        setContentView(R.layout.activity_photo_news);
        layPhotoComment = finder.find(R.id.lay_photo_comment);
        layPhotoInfo = finder.find(R.id.lay_photo_info);
        layDownPhoto = finder.find(R.id.lay_down_photo);
        vpPhotos = (ViewPager) finder.find(R.id.vp_photos);
        barPhoto = (TopBar) finder.find(R.id.bar_photo);
        btnPhotoComment = (Button) finder.find(R.id.btn_photo_comment);
        txtPhotoTitle = (TextView) finder.find(R.id.txt_photo_title);
        txtPhotoIndex = (TextView) finder.find(R.id.txt_photo_index);
        txtPhotoContext = (TextView) finder.find(R.id.txt_photo_context);
        cbPhotoCollect = (CheckBox) finder.find(R.id.cb_photo_collect);
        txtDownIndex = (TextView) finder.find(R.id.txt_down_index);
        txtDownNewsPhoto = (TextView) finder.find(R.id.txt_down_news_photo);
        imgCloseLoadNews = (ImageView) finder.find(R.id.img_close_load_news);
        proLoadPhotoNews = (ProgressBar) finder.find(R.id.pro_load_photo_news);
        txtRawNewsPhoto = (TextView) finder.find(R.id.txt_raw_news_photo);
        txtPhotoSource = (TextView) finder.find(R.id.txt_photo_source);
        // Lets long photo descriptions scroll inside their text view.
        txtPhotoContext.setMovementMethod(ScrollingMovementMethod.getInstance());
        // -1 marks a missing id; getData checks for it.
        articleId = getIntent().getIntExtra("articleId", -1);
        schoolId = getIntent().getIntExtra("schoolId", 0);

        layPhotoCount = finder.find(R.id.lay_photo_count);
        txtPhotoLookCount = (TextView) finder.find(R.id.txt_photo_look_count);
        txtPhotoAgreeCount = (TextView) finder.find(R.id.txt_photo_agree_count);
        txtPhotoShareCount = (TextView) finder.find(R.id.txt_photo_share_count);
        rbPhotoAgree = (RadioButton) finder.find(R.id.rb_photo_agree);

        ((ImageView) barPhoto.findViewById(R.id.img_bar_more)).setImageResource(R.drawable.icon_title_share);
    }

    @Override
    protected void setListener()
    {
        // The onclick and onCheckedChange listeners are shared by several views and choose their
        // action by view id.
        barPhoto.setTitle(getResources().getString(R.string.str_photos));
        barPhoto.findViewById(R.id.img_bar_more).setOnClickListener(onclick);
        barPhoto.findViewById(R.id.img_bar_back).setOnClickListener(onclick);
        barPhoto.findViewById(R.id.txt_bar_comment).setOnClickListener(onclick);
        btnPhotoComment.setOnClickListener(onclick);
        cbPhotoCollect.setOnCheckedChangeListener(onCheckedChange);
        vpPhotos.setOnPageChangeListener(onPageChangeListener);

        txtDownNewsPhoto.setOnClickListener(onclick);
        imgCloseLoadNews.setOnClickListener(onclick);
        rbPhotoAgree.setOnCheckedChangeListener(onCheckedChange);
    }

    @Override
    protected void getData()
    {
        // Only a non-negative id is requested, and the user id is added only when someone is
        // logged in. A second call, as after login, replaces photosData and the adapter with fresh
        // ones.
        if (articleId >= 0)
        {
            mQueue = myApplication.getRequestQueue();
            Map<String, String> map = new HashMap<String, String>();
            map.put("articleId", String.valueOf(articleId));
            if (myApplication.getUserInfo() != null)
                map.put("appuserId", String.valueOf(myApplication.getUserInfo().getId()));
            FastJsonRequest<PhotoInfoBaseBean> photoRequest = new FastJsonRequest<PhotoInfoBaseBean>(Request.Method.POST,
                    ServiceUrlUtil.getPhotoNews(), PhotoInfoBaseBean.class, map, photoListener, this);
            mQueue.add(photoRequest);
        }

    }

    /**
     * The save popup is built once and reused; its save button closes it and writes the bitmap of
     * the image view held in imgSave.
     */
    public void onLongClick()
    {
        if (mSavePopupwindow == null)
        {
            mSavePopupwindow = new SavePhotoPopupwindow(this);

            mSavePopupwindow.setOnSaveClick(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    mSavePopupwindow.dismiss();
                    savePhoto();
                }
            });
        }
        mSavePopupwindow.showAtLocation((View) findViewById(R.id.ly_photo_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * Encodes the bitmap shown in imgSave as PNG at quality 100 in memory and writes the bytes to
     * the file CaptureUtil returns. Does nothing if there is no image view, drawable or bitmap,
     * and write failures are only printed.
     */
    private void savePhoto()
    {
        if (null != imgSave)
        {

            BitmapDrawable bd = (BitmapDrawable) imgSave.getDrawable();
            if (null != bd)
            {
                Bitmap bitmap = bd.getBitmap();
                if (null != bitmap)
                {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    File file = CaptureUtil.getOutputMediaFile();
                    FileOutputStream fos = null;
                    try
                    {
                        fos = new FileOutputStream(file);
                        fos.write(byteArray, 0, byteArray.length);
                        fos.flush();

                        // The media scan broadcast lets the gallery list the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);

                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        if (fos != null)
                        {
                            try
                            {
                                fos.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the login screen opened by the comment button; a "success" result
        // reloads the article so the user's fields are refreshed.
        switch (requestCode)
        {
        case 1:
            if (data != null && "success".equals(data.getStringExtra("result")))
            {
                getData();
            }
            break;
        }

    }

    /**
     * Runs after delayMillis on the given handler's thread; toggleSoftInput shows the keyboard if
     * it is hidden.
     */
    private void openKeyboard(Handler mHandler, int delayMillis)
    {
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delayMillis);
    }

    /**
     * Shared error listener for every request here; errors leave the views as they were.
     */
    @Override
    public void onErrorResponse(VolleyError arg0)
    {

    }

    /**
     * Called by the comment popup, which opens only for a logged-in user, so getUserInfo is read
     * without a null check. A "200" code opens BonusActivity with a score of 1.
     */
    @Override
    public void SendComment(String strComment)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appuserid", String.valueOf(myApplication.getUserInfo().getId()));
        params.put("articleid", String.valueOf(articleId));
        params.put("content", strComment);
        params.put("schoolid", "" + schoolId);

        String url = ServiceUrlUtil.getPostComment();
        FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, url,
                StringResultBean.class, params, new Response.Listener<StringResultBean>()
                {
                    @Override
                    public void onResponse(StringResultBean response)
                    {
                        if (response.getCode().equals("200"))
                        {
                            Intent intent = new Intent(PhotoActivity.this, BonusActivity.class);
                            intent.putExtra("score", 1);
                            startActivity(intent);
                        }
                    }
                }, this);
        myApplication.getRequestQueue().add(addCommentRequest);
    }

    /**
     * Each call flips isShowDown and swaps the visible layouts to match.
     */
    private void changeViewStatu()
    {
        isShowDown = !isShowDown;
        if (isShowDown)
        {
            layPhotoComment.setVisibility(View.GONE);
            layPhotoInfo.setVisibility(View.GONE);
            layDownPhoto.setVisibility(View.VISIBLE);
            barPhoto.setVisibility(View.GONE);
        } else
        {
            layPhotoComment.setVisibility(View.VISIBLE);
            layPhotoInfo.setVisibility(View.VISIBLE);
            layDownPhoto.setVisibility(View.GONE);
            barPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on a photo page flips the layouts.
     */
    @Override
    public void clickItem()
    {
        changeViewStatu();
    }

    /**
     * Compares the reported URL with every photo's pic, so photos that share a URL all get the
     * size. For 1572864 bytes, 1572864 / 1024 / 1024 = 1.5, stored as "1.50MB".
     */
    @Override
    public void result(String fileUrl, int size)
    {
        for (int i = 0; i < photosData.getData().size(); i++)
        {
            if (photosData.getData().get(i).getPic().equals(fileUrl))
            {
                DecimalFormat df = new DecimalFormat("#0.00");
                photoSize[i] = (String.valueOf(df.format(size / 1024.0 / 1024.0)) + "MB");
                // Only the visible page's label is refreshed here, since other pages pick up their
                // size in onPageSelected; the update goes through mHandler because result can run
                // on the worker thread started in photoListener.
                if (i == vpPhotos.getCurrentItem())
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            txtDownNewsPhoto.setText(getResources().getString(R.string.str_down_photo) + " (" +
                                    photoSize[vpPhotos.getCurrentItem()] + ")");
                        }
                    });
                }
            }
        }
    }

    /**
     * Turns bytes into a whole percent, rounding down: 512 of 2048 gives 25. At 100 the progress
     * views are hidden and the raw-photo label is shown.
     */
    @Override
    public void downLoadSize(int curSize, int countSize)
    {
        double curPercent = curSize / (double) countSize;
        int showPercent = (int) (100 * curPercent);
        proLoadPhotoNews.setProgress(showPercent);
        if (showPercent == 100)
        {
            proLoadPhotoNews.setVisibility(View.GONE);
            imgCloseLoadNews.setVisibility(View.GONE);
            txtDownNewsPhoto.setVisibility(View.INVISIBLE);
            txtRawNewsPhoto.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True means the raw image is already there, so the raw-photo label is shown; false puts back
     * the download label.
     */
    @Override
    public void isExistFile(boolean isExist)
    {
        if (isExist)
        {
            proLoadPhotoNews.setVisibility(View.GONE);
            imgCloseLoadNews.setVisibility(View.GONE);
            txtDownNewsPhoto.setVisibility(View.INVISIBLE);
            txtRawNewsPhoto.setVisibility(View.VISIBLE);
        } else
        {
            proLoadPhotoNews.setVisibility(View.GONE);
            imgCloseLoadNews.setVisibility(View.GONE);
            txtDownNewsPhoto.setVisibility(View.VISIBLE);
            txtRawNewsPhoto.setVisibility(View.GONE);

        }

    }

    /**
     * Used for collect and uncollect replies; it only shows the server's message.
     */
    private Response.Listener<StringResultBean> listener = new Response.Listener<StringResultBean>()
    {
        @Override
        public void onResponse(StringResultBean response)
        {
            ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
        }
    };

    /**
     * The fragment hands over its long-pressed image view; it is kept in imgSave so savePhoto
     * knows which bitmap to write.
     */
    @Override
    public void SavePhoto(ImageView v)
    {
        imgSave = v;
        onLongClick();
    }

    /**
     * Only a finished share counts; errors and cancels are ignored.
     */
    private PlatformActionListener callBack = new PlatformActionListener()
    {

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2)
        {

        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
        {
            // The share count is raised and shown locally before the server is told.
            photosData.setShareNum(photosData.getShareNum() + 1);
            txtPhotoShareCount.setText(new StringBuilder(String.valueOf(photosData.getShareNum())).toString());
            onAgreeAndShare(ServiceUrlUtil.getArticleShare());
        }

        @Override
        public void onCancel(Platform arg0, int arg1)
        {

        }
    };

    /**
     * Fire-and-forget: the reply is ignored. The user id is added only for the share URL and only
     * when logged in, so likes send just the article id.
     */
    private void onAgreeAndShare(String url)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleid", String.valueOf(articleId));
        if (myApplication.getUserInfo() != null && url.equals(ServiceUrlUtil.getArticleShare()))
            params.put("appuserid", myApplication.getUserInfo().getId());
        FastJsonRequest<StringResultBean> addCommentRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, url,
                StringResultBean.class, params, new Response.Listener<StringResultBean>()
                {
                    @Override
                    public void onResponse(StringResultBean response)
                    {

                    }
                }, this);
        myApplication.getRequestQueue().add(addCommentRequest);
    }

}
