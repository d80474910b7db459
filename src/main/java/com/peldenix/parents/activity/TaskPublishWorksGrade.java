/*
 * Final step of the publish flow: the user picks one of three school levels, saved as "1", "2" or
 * "3" under the TaskPublishWorksGrade preference, and next posts the work. The SendTaskBean
 * arrives by intent. When it carries pictures, getToken, its token request, uploadImage and
 * mHandler form a loop that uploads one path at a time and collects URLs in urlList, after which
 * sendLeave posts the form fields. The post also carries the TaskPublishWorksPeople and
 * TaskPublishWorkszuopin preference values. A 200 reply clears those preferences, returns
 * RESULT_OK and finishes; a failure dismisses the loading dialog and re-enables next.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.SendTaskBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.FileSizeUtil;
import com.peldenix.parents.utils.PreferenceUtils;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.MyDialogloading;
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
 * 发送作业（辅导提交） 选择年级
 * 
 * @ClassName: TaskPublishWorksGrade
 *
 */
public class TaskPublishWorksGrade extends STUBaseActivity implements
		Response.ErrorListener {
	TextView worksgrade_last, worksgrade_next;
	TextView worksgrade_chuzhong, worksgrade_gaozhong, worksgrade_xiaoxue;
	MyDialogloading loadDialogloading;// 加载动画
	SendTaskBean bean1;// 数据实体类
	private String key;
	/**
	 * Object name generated for the picture currently uploading; set in getToken and read by
	 * uploadImage, so only one upload can be in progress at a time.
	 */
	String nameMeassge;
	List<Activity> activitys = new ArrayList<Activity>();// 存放activity的集合

	@Override
	protected void init() {
		setContentView(R.layout.activity_publish_worksgrade);
		worksgrade_last = (TextView) finder.find(R.id.worksgrade_last);
		worksgrade_next = (TextView) finder.find(R.id.worksgrade_next);
		// 选择年级
		worksgrade_chuzhong = (TextView) finder.find(R.id.worksgrade_chuzhong);
		worksgrade_gaozhong = (TextView) finder.find(R.id.worksgrade_gaozhong);
		worksgrade_xiaoxue = (TextView) finder.find(R.id.worksgrade_xiaoxue);
		loadDialogloading = new MyDialogloading(this);
		myApplication.addActivity(this);

		// 获取传过来的数据
		Intent intent = getIntent();
		// Every path in onClick and sendLeave dereferences this bean, so the activity has to be
		// started with this extra.
		bean1 = (SendTaskBean) intent.getSerializableExtra("TaskPublishWorkszuopindata");

		//判断存不存在
		if (!StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksGrade",""))) {
			if (Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksGrade", ""))==1) {
				worksgrade_xiaoxue.setBackgroundResource(R.drawable.publish_works_bgchoose);
				worksgrade_chuzhong.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_gaozhong.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_xiaoxue.setTextColor(Color.WHITE);
				worksgrade_chuzhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				worksgrade_gaozhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
			}
			if (Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksGrade", ""))==2) {
				worksgrade_xiaoxue.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_chuzhong.setBackgroundResource(R.drawable.publish_works_bgchoose);
				worksgrade_gaozhong.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_chuzhong.setTextColor(Color.WHITE);
				worksgrade_xiaoxue.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				worksgrade_gaozhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
			}
			if (Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksGrade", ""))==3) {
				worksgrade_xiaoxue.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_chuzhong.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_gaozhong.setBackgroundResource(R.drawable.publish_works_bgchoose);
				worksgrade_gaozhong.setTextColor(Color.WHITE);
				worksgrade_xiaoxue.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				worksgrade_chuzhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
			}
		}

	}

	@Override
	protected void setListener() {
		worksgrade_last.setOnClickListener(onclick);
		worksgrade_next.setOnClickListener(onclick);

		worksgrade_xiaoxue.setOnClickListener(onclick);
		worksgrade_chuzhong.setOnClickListener(onclick);
		worksgrade_gaozhong.setOnClickListener(onclick);
	}

	/**
	 * Each grade button marks itself chosen, marks the other two not chosen and saves its number
	 * at once, so the choice survives even if the screen is left with last.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.worksgrade_last:
				finish();
				break;
			case R.id.worksgrade_next:
				// 发送
				bean1.setStrschooltype(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksGrade", ""));
				if (checkInput()) {
					// The upload loop runs only with more than one entry in the picture list; with
					// one or none the post goes out at once with an empty imgurls.
					if (bean1.getStrPics().size() > 1) {// 如果有图片
						// Disabling next stops a second tap from starting another loop that would
						// share sendIndex, urlList and sizes.
						worksgrade_next.setEnabled(false);
						loadDialogloading.setCanceledOnTouchOutside(false);
						loadDialogloading.show();
						// Clears state left by an earlier failed attempt, so a retry starts at the
						// first picture with no stale URLs.
						urlList.clear();
						sizes.clear();
						sendIndex = 0;
						getToken();
					} else {// 没有图片
						worksgrade_next.setEnabled(false);
						sendLeave();
						loadDialogloading.setCanceledOnTouchOutside(false);
						loadDialogloading.show();
					}
				}
				break;
			case R.id.worksgrade_xiaoxue:
				worksgrade_xiaoxue
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				worksgrade_chuzhong
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_gaozhong
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_xiaoxue.setTextColor(Color.WHITE);
				worksgrade_chuzhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				worksgrade_gaozhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				// Stored as a string; checkInput and sendLeave read it back, and sendLeave sends
				// it as schooltype.
				PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorksGrade","1");
				break;
			case R.id.worksgrade_chuzhong:
				worksgrade_xiaoxue
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_chuzhong
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				worksgrade_gaozhong
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorksGrade","2");
				worksgrade_chuzhong.setTextColor(Color.WHITE);
				worksgrade_xiaoxue.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				worksgrade_gaozhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				break;
			case R.id.worksgrade_gaozhong:
				worksgrade_xiaoxue
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_chuzhong
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				worksgrade_gaozhong
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorksGrade","3");
				worksgrade_gaozhong.setTextColor(Color.WHITE);
				worksgrade_xiaoxue.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				worksgrade_chuzhong.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
				break;
			}
		}
	};

	/**
	 * 判断输入的合法性
	 */
	private boolean checkInput() {
		// Valid only when a grade is stored; otherwise a toast is shown and the caller sends
		// nothing.
		boolean flag = true;
		if (StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue(
				"TaskPublishWorksGrade", ""))) {
			ToastUtil.TextToast(mContext, "请选择作品分组", Toast.LENGTH_LONG);
			flag = false;
		}
		return flag;
	}

	@Override
	protected void getData() {

	}

	private final int PUBLISH_SUCCESS = 5; // 发布成功
	private final int PUBLISH_ERROR = 6; // 发布失败
	private final int UPLOAD_PHOTOS_SUCCESS = 7; // 上传图片成功
	private final int UPLOAD_PHOTOS_ERROR = 8; // 上传图片失败
	private final int GET_IMAGE_TOKENS_SUCCESS = 9; // 获取图片token成功
	private final int GET_IMAGE_TOKENS_ERROR = 10; // 获取图片tokens失败
	/**
	 * Created on the main thread, so the upload callback posts here and the next token request
	 * starts from this thread; each UPLOAD_PHOTOS_SUCCESS moves the loop one picture forward.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PUBLISH_ERROR:
			case UPLOAD_PHOTOS_SUCCESS://继续发送下一个图片
				sendIndex = sendIndex + 1;
				getToken();
				break;
			default:
				break;
			}
		};
	};

	/** 发布失败侦听器 **/
	@Override
	public void onErrorResponse(VolleyError error) {
		// Error listener for the publish request: it only resets the dialog and the button, so the
		// user has to tap next again.
		loadDialogloading.dismiss();
		worksgrade_next.setEnabled(true);
	};

	/** 发布作品 */
	private void sendLeave() {
		// 将集合封装成json型的字符串
		String jsonSizeAndPath = JSON.toJSONString(urlList);
		Log.d("11111111111111111111111111", jsonSizeAndPath);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());// 用户id
		params.put("groupids", bean1.getStrgroupids()); // 群组id
		params.put("schoolid", bean1.getStrSchoolId());// 学校ID
		params.put("conment", bean1.getStrContext());// 内容
		params.put("author", bean1.getStrMyName());// 创建人姓名
		// With no uploads, imgurls is sent as an empty string rather than an empty JSON array.
		if (urlList.size() > 0) {
			params.put("imgurls", jsonSizeAndPath);// 图片信息
		} else {
			params.put("imgurls", "");
		}
		params.put("classname", bean1.getStrClassName());// 班级名称

		// Sent as stored, so an unset selection goes out as an empty string.
		String membertype = PreferenceUtils.getInstance(mContext).getValue(
				"TaskPublishWorksPeople", "");
		String schooltype = PreferenceUtils.getInstance(mContext).getValue(
				"TaskPublishWorksGrade", "");
		String opustype = PreferenceUtils.getInstance(mContext).getValue(
				"TaskPublishWorkszuopin", "");

		params.put("membertype", membertype);// 作品成员类型
		params.put("schooltype", schooltype);// 年级类型类型
		params.put("opustype", opustype);// 作品类型
		Log.d("2222222222222222222222222222",bean1.getStrgroupids()+ "-" + bean1.getStrSchoolId() + "-"
				+ bean1.getStrContext() + "-" + "-"
				+ bean1.getStrMyName() + "-"+ bean1.getStrMyName()+"-"
				+ jsonSizeAndPath + "-" + membertype+ "-"
				+ schooltype+"-"+opustype);
		// Sent on the app-wide request queue; replies go to stringListener and network failures go
		// to this activity's onErrorResponse.
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(
				Request.Method.POST, ServiceUrlUtil.getTaskopust(),
				StringResultBean.class, params, stringListener, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	private Response.Listener<StringResultBean> stringListener = new Response.Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			// Code 10010 opens LoginActivity; because the 200 check is a separate if, the same
			// reply also takes the non-200 branch, which re-enables next and shows the server
			// message.
			if (response.getCode().equals("10010")) {
				loadDialogloading.dismiss();
				Intent intent = new Intent(mContext,
						LoginActivity.class);
				startActivity(intent);
			}
			// Success removes the saved content and every selection key, so the next publish
			// starts with nothing preselected, and RESULT_OK goes back to the screen that started
			// this one.
			if (response.getCode().equals("200")) {
				setResult(RESULT_OK);
				PreferenceUtils.getInstance(mContext).remove("taskworkscontent");
				PreferenceUtils.getInstance(mContext).remove("TaskPublishWorksPeople");
				PreferenceUtils.getInstance(mContext).remove("TaskPublishWorksGrade");
				PreferenceUtils.getInstance(mContext).remove("TaskPublishWorkszuopin");
				PreferenceUtils.getInstance(mContext).remove("TaskPublishWorksSchoolName");
				ToastUtil.TextToast(mContext,"发送成功",Toast.LENGTH_LONG);
				loadDialogloading.dismiss();
				finish();
			} else {
				loadDialogloading.dismiss();
				worksgrade_next.setEnabled(true);
				ToastUtil.TextToast(mContext,
						response.getMsg(), Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Index into bean1's picture list of the picture being uploaded; only mHandler advances it,
	 * after an upload succeeds.
	 */
	private int sendIndex = 0;
	List<String> tokens = new ArrayList<String>();

	/**
	 * One step of the upload loop: past the end or at an empty path it posts the work; otherwise
	 * it records the file size, requests an upload token for a fresh name and hands it to
	 * uploadImage. Paths after the first empty one are never uploaded.
	 */
	private void getToken() {
		if (sendIndex >= bean1.getStrPics().size()
				|| StringUtils.isEmpty(bean1.getStrPics().get(sendIndex))) {// 如果发送了集合中所有的图片
			sendLeave();// 发送任务
		} else {
			sizes.add(FileSizeUtil.getFileOrFilesSize(
					bean1.getStrPics().get(sendIndex), 2));
			Map<String, String> params = new HashMap<String, String>();
			File file = new File(bean1.getStrPics().get(sendIndex));
			// Takes the extension with its dot, so "a.jpg" gives ".jpg". A name without a dot
			// gives an empty extension.
			String aa = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(
					file.getName().lastIndexOf("."));
			Log.d("7777777777777777777777777777777777", aa);
			// 自己命名上传
			nameMeassge = "AndroidImg_" + System.currentTimeMillis() + "_"
					+ UUID.randomUUID().toString() + aa;
			Log.d("7777777777777777777777777777777777", nameMeassge);
			// The name joins the current millis, a random UUID and the extension, so repeated
			// uploads do not collide; it is sent as fileName and reused as the storage key.
			params.put("fileName", nameMeassge);
			params.put("type", "1");

			FastJsonRequest<StringResultBean> picture = new FastJsonRequest<StringResultBean>(
					Request.Method.POST, ServiceUrlUtil.getToken(),
					StringResultBean.class, params,
					new Response.Listener<StringResultBean>() {

						@Override
						public void onResponse(StringResultBean response) {
							Log.d("Test", response + "--");// 响应成功响应体Response
							// sendIndex is read again when the reply arrives; it still points at
							// this picture because it only moves after the upload completes.
							uploadImage(bean1.getStrPics().get(sendIndex),response.getData());//上传七牛
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A token failure ends the loop with no toast; URLs already uploaded
							// stay in urlList until the next tap clears them.
							loadDialogloading.dismiss();
							worksgrade_next.setEnabled(true);
						}
					});
			myApplication.getRequestQueue().add(picture);
		}
	}

	List<Long> sizes = new ArrayList<Long>();// 上传图片大小
	/**
	 * Public URLs of uploaded pictures, in upload order; sendLeave sends them as imgurls.
	 */
	List<String> urlList = new ArrayList<String>();// 存放图片地址的

	/**
	 * 上传图片到七牛
	 */

	public void uploadImage(String filepath, String token) {
		File file = new File(filepath);
		// Reuses the name that the token was requested with in getToken.
		key = nameMeassge;
		if (filepath == null) {
		} else {
			// A new UploadManager is built for each picture from ServiceUrlUtil's config; the
			// trailing null passes no extra upload options.
			UploadManager uploadManager = new UploadManager(ServiceUrlUtil.getUploadConfig());
			uploadManager.put(filepath, key, token,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {

							// On success the URL is built from the returned key and the handler
							// continues the loop; on failure the loop stops with a toast, and
							// later pictures are not tried.
							if (info.isOK()) {
								urlList.add("http://files.example/" + key);
								Message msg = mHandler.obtainMessage();
								msg.what = UPLOAD_PHOTOS_SUCCESS;
								mHandler.sendMessage(msg);
							} else {
								 loadDialogloading.dismiss();
								 worksgrade_next.setEnabled(true);
								ToastUtil.TextToast(mContext,"发布失败，请重新尝试",Toast.LENGTH_LONG);
							}
						}
					}, null);
		}
	}
}
