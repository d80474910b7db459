/*
 * Lets a user compose and send a leave request. It collects a recipient from a contacts screen,
 * start and end times from a time popup, a leave type from a popup, free text, and up to five
 * photos from the camera or an album screen. The chosen recipient and times are drawn as image
 * chips whose underlying text is an id or a millisecond value, and that hidden text is what
 * checkInput validates and sendLeave posts. One click listener serves both the activity's own
 * views and the buttons inside the popups it creates. Sending uses a multipart upload on a
 * background thread when photos exist and a Volley form post otherwise, and either path closes the
 * screen only on code "200".
 */
package com.peldenix.parents.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.AlbumAdapter;
import com.peldenix.parents.adapter.AlbumAdapter.OnDeleteItemListener;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.contacts.ContactsBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.LeaveTypePopupwindow;
import com.peldenix.parents.view.SelectPhotoPopupwindow;
import com.peldenix.parents.view.TimeSelectPopupwindow;
import com.peldenix.parents.view.TimeSelectPopupwindow.TimeSelectResultListener;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the album adapter's delete callback, the time popup's result callback, and Volley's
 * error callback for the no-photo send path.
 */
public class SendLeaveActivity extends STUBaseActivity implements
		OnDeleteItemListener, TimeSelectResultListener,Response.ErrorListener {
	private GridView dgvLeavePicture;
	private ImageView imgBackLeave;
	private TextView txtSend;
	private EditText editLeaveContext;
	private TextView txtSelectJudge;
	private TextView txtJudge;
	private TextView txtStopTime;
	private TextView txtStartTime;
	private TextView txtSelectLeaveType;
	private TextView txtLeaveType;

	/**
	 * Upper bound on real photo paths; once the list holds this many, the empty-string add cell is
	 * dropped.
	 */
	private final int maxSize=5;
	private ArrayList<String> filePaths; // 已经选择照片的数据源
	private AlbumAdapter mCheckAdapter; // 已经选择照片数据源适配器
	private SelectPhotoPopupwindow mSelectPhotoPopup; // 打开相册照相机弹出框
	private LeaveTypePopupwindow changeLeaveTypePopup; // 改变请假类型弹出框
	private TimeSelectPopupwindow mTimeSelectPopup; // 选择时间弹出框
	/**
	 * Server code of the leave type, from 1 to 8. sendLeave reads the label from arrayType at
	 * leaveType - 1, so the default of 1 maps to the first entry.
	 */
	private int leaveType = 1; // 请假类型
	private String schoolId = "";
	
	private final int REQUEST_CAPTURE_PICTURE = 0x08; // 拍照调用
	private final int REQUEST_ALBUM_PICTURE = 0x09; // 相册调用
	private final int REQUEST_CONTACTS = 0x10;
	private Uri fileUri; // 调用图像设备后的文件路径
	private String[] arrayType;// 请假类型

	private ContactsBean contacts;
	/**
	 * One time popup serves both fields; this flag is set just before the popup is shown and tells
	 * selectResult which field to fill.
	 */
	private boolean isStartTime = true;
	private String leaveTitle;
	private int classId = 0;
	/**
	 * Written by the upload thread and read in the Runnable it posts to mHandler, which runs on
	 * the main thread because the Handler is created with the activity.
	 */
	private String result;
	private Handler mHandler = new Handler();

	@Override
	protected void init() {
		setContentView(R.layout.activity_leave);
		leaveTitle = getResources().getString(R.string.str_absence);
		dgvLeavePicture = (GridView) finder.find(R.id.gdv_leave_picture);
		imgBackLeave = (ImageView) finder.find(R.id.img_back_leave);
		editLeaveContext = (EditText) finder.find(R.id.edit_leave_context);
		txtSelectJudge = (TextView) finder.find(R.id.txt_select_judge);
		txtJudge = (TextView) finder.find(R.id.txt_judge);
		txtStopTime = (TextView) finder.find(R.id.txt_stop_time);
		txtStartTime = (TextView) finder.find(R.id.txt_start_time);
		txtSelectLeaveType = (TextView) finder.find(R.id.txt_select_leave_type);
		txtLeaveType = (TextView) finder.find(R.id.txt_leave_type);

		filePaths = new ArrayList<String>();
		// Starts with a single empty path, which is the adapter's add cell; it stays last while
		// fewer than maxSize photos are chosen.
		filePaths.add("");
		mCheckAdapter = new AlbumAdapter(this, filePaths, null,
				dgvLeavePicture, SendLeaveActivity.this);
		dgvLeavePicture.setAdapter(mCheckAdapter);
		arrayType = getResources().getStringArray(R.array.leave_type_array);
		txtSend = (TextView) finder.find(R.id.txt_send_leave);
	}

	@Override
	protected void setListener() {
		dgvLeavePicture.setOnItemClickListener(onItemClick);
		imgBackLeave.setOnClickListener(onclick);
		txtSelectJudge.setOnClickListener(onclick);
		txtSelectLeaveType.setOnClickListener(onclick);
		txtStartTime.setOnClickListener(onclick);
		txtStopTime.setOnClickListener(onclick);
		txtSend.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {

	}

	/**
	 * 删除已选择照片事件
	 */
	@Override
	public void deleteItem(int index) {
		filePaths.remove(index);
		// 未选满且没有“加号”时补上“加号”
		if (filePaths.size() < maxSize&&!filePaths.contains("")) {
			filePaths.add("");
		}

		// Resizes the grid to its new row count before the adapter redraws it.
		setListViewHeightBasedOnChildren(dgvLeavePicture);
		mCheckAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// fileUri is set before the camera starts; saving it lets onActivityResult find the
		// captured file if the activity is recreated in the meantime.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("fileUri");
	}

	/**
	 * Activity返回调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAPTURE_PICTURE:
			if (resultCode == RESULT_OK) {
				String path = CaptureUtil.getRealFilePath(this, fileUri);
				if (!filePaths.contains(path)) {
					// Inserting at size - 1 places the new photo just before the trailing add
					// cell, so [a, b, ""] becomes [a, b, c, ""].
					filePaths.add(filePaths.size() - 1, path);
				}

				// With four photos plus the add cell, a capture gives six entries, so the add cell
				// is removed, leaving five photos and no way to add more.
				if (filePaths.size() > maxSize) {
					filePaths.remove("");
				}

				setListViewHeightBasedOnChildren(dgvLeavePicture);
				mCheckAdapter.notifyDataSetChanged();
				// Broadcasts the new file so the media scanner adds it to the media store.
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(fileUri);
				sendBroadcast(mediaScanIntent);
			}
			break;
		case REQUEST_ALBUM_PICTURE:
			if (resultCode == RESULT_OK) {

				ArrayList<String> checkFiles = data
						.getStringArrayListExtra("checkFiles"); // 已经选择照片的路径
				// The returned list may carry the placeholder that was sent in with filePaths; it
				// is stripped so the add cell is re-added only at the end.
				checkFiles.remove("");
				filePaths.clear();
				filePaths.addAll(checkFiles);

				if (filePaths.size() < maxSize&&!filePaths.contains("")) {
					filePaths.add("");
				}

				setListViewHeightBasedOnChildren(dgvLeavePicture);
				mCheckAdapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_CONTACTS:
			if (resultCode == RESULT_OK) {
				contacts = (ContactsBean) data.getSerializableExtra("contacts");
				schoolId = data.getStringExtra("schoolId");
				classId=data.getIntExtra("classId", 0);
				// The chip shows the contact name, but the view's text is the contact id, which
				// sendLeave sends as toUser.
				createItemView(txtJudge, contacts.getName(), contacts.getId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击图片事件
	 */
	private OnItemClickListener onItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the add cell has an empty path, so tapping an existing photo does nothing here.
			if (StringUtils.isEmpty(filePaths.get(position))) {
				openPopup();
			}
		}

	};

	/**
	 * 按钮点击事件
	 */
	private OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back_leave:
				finish();
				break;
			case R.id.txt_send_leave:
				if (checkInput()) {
					sendLeave();
				}
				break;
			case R.id.txt_select_leave_type:
				// Popups are built once, lazily, and then reused; they receive this listener so
				// their buttons land in the cases below.
				if (changeLeaveTypePopup == null) {
					changeLeaveTypePopup = new LeaveTypePopupwindow(
							SendLeaveActivity.this, onclick);
				}
				changeLeaveTypePopup.showAtLocation(dgvLeavePicture,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.txt_start_time:
				isStartTime = true;
				if (mTimeSelectPopup == null) {
					mTimeSelectPopup = new TimeSelectPopupwindow(
							SendLeaveActivity.this, SendLeaveActivity.this);
				}
				mTimeSelectPopup.showAtLocation(imgBackLeave, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
				break;
			case R.id.txt_stop_time:
				isStartTime = false;
				if (mTimeSelectPopup == null) {
					mTimeSelectPopup = new TimeSelectPopupwindow(
							SendLeaveActivity.this, SendLeaveActivity.this);
				}
				mTimeSelectPopup.showAtLocation(imgBackLeave, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
				break;
			case R.id.txt_select_judge:
				// Both comparisons are between constants, so this branch starts
				// ParentLeaveContactsActivity; its result comes back as REQUEST_CONTACTS.
				if ("2"
						.equals("1")) {
					Intent intent = new Intent(SendLeaveActivity.this,
							TeacherLeaveContactsActivity.class);
					startActivityForResult(intent, REQUEST_CONTACTS);
				} else  {
					if ("2".equals("2")) {
						Intent intent = new Intent(SendLeaveActivity.this,
								ParentLeaveContactsActivity.class);
						startActivityForResult(intent, REQUEST_CONTACTS);
					} else {
						Intent intent = new Intent(SendLeaveActivity.this,
								StudentLeaveContactsActivity.class);
						startActivityForResult(intent, REQUEST_CONTACTS);
					}
				}
				break;
			// The leave-type buttons live in changeLeaveTypePopup, so it is already built when
			// these run. Each case sets leaveType to the array index plus one; for example,
			// txt_last_leave shows arrayType[7] and sets 8.
			case R.id.txt_affair_leave:
				txtLeaveType.setText(arrayType[0]);
				changeLeaveTypePopup.dismiss();
				leaveType = 1;
				break;
			case R.id.txt_disease_leave:
				txtLeaveType.setText(arrayType[1]);
				changeLeaveTypePopup.dismiss();
				leaveType = 2;
				break;
			case R.id.txt_last_leave:
				txtLeaveType.setText(arrayType[7]);
				changeLeaveTypePopup.dismiss();
				leaveType = 8;
				break;
			case R.id.txt_balance_leave:
				txtLeaveType.setText(arrayType[2]);
				changeLeaveTypePopup.dismiss();
				leaveType = 3;
				break;
			case R.id.txt_annual_leave:
				txtLeaveType.setText(arrayType[3]);
				changeLeaveTypePopup.dismiss();
				leaveType = 4;
				break;
			case R.id.txt_marriage_leave:
				txtLeaveType.setText(arrayType[4]);
				changeLeaveTypePopup.dismiss();
				leaveType = 5;
				break;
			case R.id.txt_maternity_leave:
				txtLeaveType.setText(arrayType[5]);
				changeLeaveTypePopup.dismiss();
				leaveType = 6;
				break;
			case R.id.txt_funeral_leave:
				txtLeaveType.setText(arrayType[6]);
				changeLeaveTypePopup.dismiss();
				leaveType = 7;
				break;
			case R.id.btn_open_album:
				if (mSelectPhotoPopup != null) {
					mSelectPhotoPopup.dismiss();
					Intent albumIntent = new Intent(SendLeaveActivity.this,
							AlbumActivity.class);
					// Passes the current list, add cell included, along with the limit; the album
					// result then replaces filePaths wholesale.
					albumIntent.putStringArrayListExtra("checkFiles",
							filePaths);
					albumIntent.putExtra("maxCount",maxSize );
					startActivityForResult(albumIntent, REQUEST_ALBUM_PICTURE);
				}
				break;
			case R.id.btn_taken:
				if (mSelectPhotoPopup != null) {
					mSelectPhotoPopup.dismiss();
					capturePicture();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建联系人或者日程
	 * 
	 * @param txtView
	 * @param itemName
	 * @param id
	 */
	private void createItemView(TextView txtView, String itemName, String id) {
		// Renders the inflated item offscreen. Measuring with UNSPECIFIED and laying it out at its
		// measured size gives the drawing cache a bitmap of the label at its natural size.
		TextView textView = (TextView) getLayoutInflater().inflate(
				R.layout.receiver_item, null, false);
		textView.setText(itemName);
		textView.setDrawingCacheEnabled(true);
		textView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		textView.layout(0, 0, textView.getMeasuredWidth(),
				textView.getMeasuredHeight());
		Bitmap bitmap = textView.getDrawingCache();

		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The span covers the whole id string, so the view displays the bitmap while getText
		// returns the id.
		ImageSpan imageSpan = new ImageSpan(drawable, id,
				ImageSpan.ALIGN_BASELINE);
		SpannableString spannableString = new SpannableString(id);
		spannableString.setSpan(imageSpan, 0, id.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtView.setText(spannableString);
	}

	/**
	 * 调用相机
	 */
	private void capturePicture() {
		// The camera writes to this file, and the same Uri is resolved to a path when the result
		// returns.
		fileUri = Uri.fromFile(CaptureUtil.getOutputMediaFile());
		Intent captureIntent = new Intent();
		captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(captureIntent, REQUEST_CAPTURE_PICTURE);
	}

	/**
	 * 打开拍照相册弹出对话框
	 */
	private void openPopup() {
		if (mSelectPhotoPopup == null) {
			mSelectPhotoPopup = new SelectPhotoPopupwindow(SendLeaveActivity.this,
					onclick);
		}
		mSelectPhotoPopup.showAtLocation(dgvLeavePicture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Sets the grid's height to the sum of its rows so the grid shows every row without scrolling
	 * on its own. One item per row is measured by stepping i by the column count: with 3 columns
	 * and 5 items, items 0 and 3 are measured, and each adds its height plus the vertical spacing.
	 * The layout params must be MarginLayoutParams, or the cast throws.
	 */
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列宽，有多少列
		int col = listView.getNumColumns();
		int totalHeight = 0;
		// i每次加列数，每一行只计算一次item的高度
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each item reports its natural height.
			listItem.measure(0, 0);
			// 获取item的高度和
			totalHeight += listItem.getMeasuredHeight()
					+ listView.getVerticalSpacing();
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		// 设置listview的布局参数
		listView.setLayoutParams(params);
	}

	@Override
	public void selectResult(long time) {
		// The display text is the formatted date, while the hidden text is the raw millis that
		// checkInput compares and sendLeave posts.
		String result = TimeUtils.convertDataForTimeMillis(
				"yyyy年MM月dd日 HH:mm", time);
		if (isStartTime) {
			createItemView(txtStartTime, result, String.valueOf(time));
		} else {
			createItemView(txtStopTime, result, String.valueOf(time));
		}
	}

	/**
	 * 检验输入内容
	 * 
	 * @return
	 */
	private boolean checkInput() {

		// Checks run in order, and only the first failure shows a toast. Times are compared as
		// numbers parsed from the hidden millis text, so a stop time equal to the start passes and
		// one a millisecond earlier fails.
		boolean haveInput = false;

		if (StringUtils.isEmpty(txtJudge.getText().toString())) {
			ToastUtil.TextToast(mContext, getResources()
					.getString(R.string.str_checked_recipient_hint),
					Toast.LENGTH_LONG);
			haveInput = false;
		} else if (StringUtils.isEmpty(txtStartTime.getText().toString())) {
			ToastUtil.TextToast(mContext, getResources()
					.getString(R.string.str_checked_starttime_hint),
					Toast.LENGTH_LONG);
			haveInput = false;
		} else if (StringUtils.isEmpty(txtStopTime.getText().toString())) {
			ToastUtil.TextToast(mContext, getResources()
					.getString(R.string.str_checked_endtime_hint),
					Toast.LENGTH_LONG);
			haveInput = false;
		} else if (StringUtils.isEmpty(editLeaveContext.getText().toString())) {
			ToastUtil.TextToast(mContext, getResources()
					.getString(R.string.str_checked_leavecontext_hint),
					Toast.LENGTH_LONG);
			haveInput = false;
		} else if (Long.parseLong(txtStopTime.getText().toString()) < Long
				.parseLong(txtStartTime.getText().toString())) {
			ToastUtil.TextToast(mContext, getResources()
					.getString(R.string.str_checked_time_hint),
					Toast.LENGTH_LONG);
			haveInput = false;
		} else {
			haveInput = true;
		}
		return haveInput;
	}

	private void sendLeave() {
		// The recipient and send controls are disabled to block repeat submissions; they are
		// re-enabled when the server code is not "200" or the request fails.
		txtSelectJudge.setEnabled(false);
		txtSend.setEnabled(false);
		int size;
		// Drops the trailing add cell from the count: [a, b, ""] gives 2, while a full list of
		// five paths gives 5.
		if ((filePaths.get(filePaths.size() - 1)).equals("")) {
			size = filePaths.size() - 1;
		} else {
			size = filePaths.size();
		}

		final Map<String, String> params = new HashMap<String, String>();

		params.put("schoolId", schoolId);
		// This compares constants and is always true, so classId is always sent; it is 0 when the
		// contacts result carried none.
		if("2".equals("2")){
			params.put("classId", String.valueOf(classId));	
		}		
		params.put("fromUser", myApplication.getUserInfo().getId());
		params.put("toUser", txtJudge.getText().toString());
		params.put("leaveType", String.valueOf(leaveType));
		params.put("startDate", txtStartTime.getText().toString());
		params.put("endDate", txtStopTime.getText().toString());
		params.put("content", editLeaveContext.getText().toString());
		params.put("toSofttype", "1");
		// The title is the absence label plus the type name; for example, leaveType 2 appends
		// arrayType[1] in parentheses.
		params.put("title", leaveTitle + "(" + arrayType[leaveType - 1] + ")");

		if (size > 0) {
			final File[] fileArray = new File[size];
			for (int i = 0; i < size; i++) {
				File file = new File(filePaths.get(i));
				fileArray[i] = file;
			}
			// The multipart upload blocks and sends the files under the part name leavepics, so it
			// runs off the main thread and hands its result back through mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					result = HttpPostRequest
							.getHttpPostRequest()
							.uploadFile(fileArray, ServiceUrlUtil.getSendLeave(),
									"leavepics", params);
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// A null bean falls to the else branch, which shows a fixed network
							// message instead of a server message.
							StringResultBean stringResultBean = JSON.parseObject(result, StringResultBean.class);
							// Only code "200" closes the screen; any other code shows the message
							// and leaves the form open for another attempt.
							if(stringResultBean != null && stringResultBean.getCode().equals("200")){							
								ToastUtil.TextToast(mContext, stringResultBean.getMsg(), Toast.LENGTH_LONG);
								finish();
							} else {
								ToastUtil.TextToast(mContext, stringResultBean != null ? stringResultBean.getMsg() : "网络异常", Toast.LENGTH_LONG);
								txtSelectJudge.setEnabled(true);
								txtSend.setEnabled(true);
							}
						}
					});
				}
			}).start();
		} else {
			// Without photos, the same fields go out as a Volley form POST; replies arrive on
			// stringListener and transport failures on onErrorResponse.
			FastJsonRequest<StringResultBean> FastRequest = new FastJsonRequest<StringResultBean>(
					Method.POST, ServiceUrlUtil.getSendLeave(),
					StringResultBean.class, params, stringListener, this);
			myApplication.getRequestQueue().add(FastRequest);
		}

	}

	private Response.Listener<StringResultBean> stringListener = new Response.Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			// Uses the same success test as the upload path: code "200" shows the message and
			// closes the screen, and any other code shows it and re-enables the controls.
			if (response.getCode().equals("200")) {
				ToastUtil.TextToast(mContext, response.getMsg(),
						Toast.LENGTH_LONG);
				finish();
			} else {
				ToastUtil.TextToast(mContext, response.getMsg(),
						Toast.LENGTH_LONG);
				txtSelectJudge.setEnabled(true);
				txtSend.setEnabled(true);
			}
		}
	};
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Covers Volley transport failures, which produce no response bean, so the two controls
		// disabled by sendLeave are turned back on here.
		ToastUtil.TextToast(mContext, "网络异常", Toast.LENGTH_LONG);
		txtSelectJudge.setEnabled(true);
		txtSend.setEnabled(true);
	}
}
