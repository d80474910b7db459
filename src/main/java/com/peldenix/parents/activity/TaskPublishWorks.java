/*
 * Composes a post from typed text, up to nine pictures (camera or album) and recipient groups
 * picked in TaskPublishChooseSendActivity. init builds the views and restores a text draft kept in
 * preferences, and setListener wires the clicks. Each started screen returns through
 * onActivityResult, keyed by the request codes. Those results fill tempData (the groups) and
 * filePaths (the pictures); filePaths is shared with AlbumAdapter and ends with an empty "add
 * picture" entry while there is room. Next runs checkInput, then sendLeave packs everything into a
 * SendTaskBean for TaskPublishWorksSchool, and an OK result from that screen finishes this one.
 */
package com.peldenix.parents.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.AlbumAdapter;
import com.peldenix.parents.adapter.TaskPublishClassAdapter;
import com.peldenix.parents.bean.SendTaskBean;
import com.peldenix.parents.bean.TaskSendGroupBaseUserBean;
import com.peldenix.parents.bean.TaskSendGroupMiUserBean;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.PreferenceUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.MyDialogloading;
import com.peldenix.parents.view.SelectPhotoPopupwindow;
import com.peldenix.parents.view.TimeSelectPopupwindow;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class TaskPublishWorks extends STUBaseActivity implements AlbumAdapter.OnDeleteItemListener, TimeSelectPopupwindow.TimeSelectResultListener, Response.ErrorListener{
	TextView task_publish_chooseSend;
	ListView task_publish_class;
    private String schoolName;
	private SelectPhotoPopupwindow mSelectPhotoPopup;
	/** 已选择的图片路径列表 **/
	private ArrayList<String> filePaths;
	private ImageView imgBackLeave;
	private TextView txtSend;
	private GridView dgvLeavePicture;
	/** 最多可以选择拍摄或选择9张图片 **/
	private final int maxSize = 9;
	/** 拍照输出文件路径 **/
	private  Uri fileUri;
	/**
	 * Each request code routes its result to one case in onActivityResult, so the values must stay
	 * distinct.
	 */
	private final int REQUEST_CAPTURE_PICTURE = 8;
	private final int REQUEST_ALBUM_PICTURE = 9;
	private int sendIndex = 0;
	private final int SchoolRequestCode=2;
	private final int REQUEST_CLASS= 25;
	private final int singleRequest=26;
	private final int SENDREQUEST = 30;
	/**
	 * Chosen recipient groups; null until the picker returns OK, and shrunk when a single group is
	 * cleared. classadapter displays this same list.
	 */
	private TaskSendGroupBaseUserBean tempData;
	TaskPublishClassAdapter classadapter;
	MyDialogloading loadDialogloading;
	private int schoolId;
	private AlbumAdapter mCheckAdapter;
    private EditText mcontent,name;
	/**
	 * Shared by the back button, the Next button and the choose-recipients view, and passed to
	 * SelectPhotoPopupwindow so its album and camera buttons land here too.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.task_works_back:
					onBackPressed();
					break;
				case R.id.task_woks_next:
					if(checkInput()){
						sendLeave();
					}
					break;
				case R.id.task_works_chooseSend:
					Intent intentsend=new Intent(TaskPublishWorks.this, TaskPublishChooseSendActivity.class);
					// Passes the current selection, which may be null, so the picker can start
					// from it.
					intentsend.putExtra("tempData",tempData);
					intentsend.putExtra("TaskPublishWorks",10);
					startActivityForResult(intentsend, REQUEST_CLASS);
					break;
				case R.id.btn_open_album:
					if (mSelectPhotoPopup != null) {
						mSelectPhotoPopup.dismiss();
						Intent intent = new Intent(TaskPublishWorks.this, AlbumActivity.class);
						// The album receives the list with its "" placeholder; the
						// REQUEST_ALBUM_PICTURE case strips it again.
						intent.putStringArrayListExtra("checkFiles", filePaths);
						intent.putExtra("maxCount", maxSize);
						startActivityForResult(intent, REQUEST_ALBUM_PICTURE);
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

	@Override
	protected void init() {
		setContentView(R.layout.activity_task_works);
		myApplication.addActivity(this);
		imgBackLeave = finder.find(R.id.task_works_back);
		dgvLeavePicture = finder.find(R.id.gdv_leave_picture);
		mcontent = finder.find(R.id.task_works_content);
		txtSend = finder.find(R.id.task_woks_next);
		// Starts with only the "" placeholder, which the grid shows as the add cell; real paths
		// are always inserted before it.
		filePaths = new ArrayList<String>();
		filePaths.add("");
		mCheckAdapter = new AlbumAdapter(this, filePaths, null, dgvLeavePicture, this);
		dgvLeavePicture.setAdapter(mCheckAdapter);
		
		task_publish_chooseSend=finder.find(R.id.task_works_chooseSend);
		task_publish_class=finder.find(R.id.task_works_class);
		schoolId = getIntent().getIntExtra("schoolId", 0);
		Log.d("44444444444444444444",String.valueOf(schoolId));

		schoolId = myApplication.getSchoolId();
        schoolName = AccountUtils.getName(mContext);
        loadDialogloading=new MyDialogloading(TaskPublishWorks.this);
        // Restores the draft saved by the watcher below; a draft of only whitespace is not
        // restored.
        if(!StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue("taskworkscontent", "").trim()))
        	mcontent.setText(PreferenceUtils.getInstance(mContext).getValue("taskworkscontent", ""));
		mcontent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Saves on every edit under the same key read above, so the text survives leaving
				// the screen.
				PreferenceUtils.getInstance(mContext).setValue("taskworkscontent", s.toString());
			}
		});
	}

	@Override
	protected void setListener() {
		imgBackLeave.setOnClickListener(onclick);
		dgvLeavePicture.setOnItemClickListener(onItemClick);
		txtSend.setOnClickListener(onclick);
		task_publish_chooseSend.setOnClickListener(onclick);
		task_publish_class.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes tempData's list, which is the same list classadapter shows.
				TaskSendGroupMiUserBean temp=tempData.getData().get(position);
				Intent intentsend=new Intent(TaskPublishWorks.this, TaskPublishChooseSendActivity.class);
				intentsend.putExtra("singleData",temp);
				startActivityForResult(intentsend, singleRequest);
			}
        	
        });
	}

	@Override
	protected void getData() {

	}
	/**
	 * Joins each group's toSendJson with commas inside brackets, e.g. groups A and B give "[A,B]".
	 * Class and school fields come from the first group, which checkInput guarantees exists.
	 * filePaths goes in as is and may still end with "".
	 */
	private void sendLeave() {
		StringBuilder strBuilderGroup=new StringBuilder();
		strBuilderGroup.append("[");
		for(int i=0;i<tempData.getData().size();i++){
			strBuilderGroup.append(tempData.getData().get(i).toSendJson());
			if(i<tempData.getData().size()-1){
				strBuilderGroup.append(",");
			}
		}
		strBuilderGroup.append("]");
		SendTaskBean Taskbean=new SendTaskBean();
		Taskbean.setStrClassName(tempData.getData().get(0).getName());
		Taskbean.setStrSchoolId(String.valueOf(tempData.getData().get(0).getSchool_id()));
		Taskbean.setStrSchoolName(tempData.getData().get(0).getShcoolName());
		Taskbean.setStrPics(filePaths);
		Taskbean.setStrgroupids(strBuilderGroup.toString());
		Taskbean.setStrContext(mcontent.getText().toString());
			Intent intent=new Intent(this, TaskPublishWorksSchool.class);
			intent.putExtra("TaskPublishWorksdata", Taskbean);
			// The SENDREQUEST case finishes this activity when this returns OK.
			startActivityForResult(intent, SENDREQUEST);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Hides the loading dialog and re-enables Next so the user can try again.
		loadDialogloading.dismiss();
		txtSend.setEnabled(true);
	}

	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to fileUri, so it is kept across recreation to resolve the capture
		// result.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("fileUri");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CLASS:
				if(resultCode==RESULT_OK){
					// Replaces the whole selection and builds a fresh adapter over the new list.
					tempData=(TaskSendGroupBaseUserBean) data.getSerializableExtra("sendUser");
					Log.d("llllllllllllllllllllllll",String.valueOf(tempData.getData().get(0).getGroupuser().size()));
				classadapter=new TaskPublishClassAdapter(TaskPublishWorks.this, tempData.getData());
				task_publish_class.setAdapter(classadapter);
				}
				break;
			case singleRequest:
				if(resultCode==RESULT_OK){
					TaskSendGroupMiUserBean temp=(TaskSendGroupMiUserBean)data.getSerializableExtra("singleGroup");
					// A returned group with checked members replaces the members of the group with
					// the same id; a group with none checked is removed from the list.
					if(temp!=null&&temp.getCheckedCount()!=0){
						for(int i=0;i<tempData.getData().size();i++){
							if(tempData.getData().get(i).getId()==temp.getId()){
								tempData.getData().get(i).setGroupuser(temp.getGroupuser());
								break;
							}
						}
					}else{
						for(int i=0;i<tempData.getData().size();i++){
							if(tempData.getData().get(i).getId()==temp.getId()){
								tempData.getData().remove(i);
								break;
							}
						}
					}
					// classadapter holds the same list, so the changes above show after this call.
					classadapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CAPTURE_PICTURE:
				if (resultCode == RESULT_OK) {
					String path = CaptureUtil.getRealFilePath(this, fileUri);
					if (!filePaths.contains(path)) {
						// Inserts before the trailing placeholder, e.g. ["a",""] becomes
						// ["a","b",""]; a path already present is skipped.
						filePaths.add(filePaths.size() - 1, path);
					}
					// Nine real paths plus "" is ten entries, so the placeholder is dropped once
					// the limit is reached.
					if (filePaths.size() > maxSize) {
						filePaths.remove("");
					}
					// The grid height and refresh run 100 ms later on the main thread.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							setListViewHeightBasedOnChildren(dgvLeavePicture);
							mCheckAdapter.notifyDataSetChanged();
						}
					}, 100);
					// Asks the media scanner to index the new photo so that media queries include
					// it.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(fileUri);
					sendBroadcast(intent);
				}
				break;
			case REQUEST_ALBUM_PICTURE:
				if (resultCode == RESULT_OK) {
					ArrayList<String> checkFiles = data.getStringArrayListExtra("checkFiles");
					// Removes the placeholder, replaces the list with the album's choice, then
					// re-adds "" only while fewer than nine remain.
					checkFiles.remove("");
					filePaths.clear();
					filePaths.addAll(checkFiles);
					if (filePaths.size() < maxSize && !filePaths.contains("")) {
						filePaths.add("");
					}
					setListViewHeightBasedOnChildren(dgvLeavePicture);
					mCheckAdapter.notifyDataSetChanged();
				}
				break;
				case SENDREQUEST:
					if(resultCode==RESULT_OK){
						Log.d("333333333333333333", "hhahahhahahahahhahahahahah");
					   finish();
					}
					break;
			default:
				break;
		}
	}

	@Override
	public void selectResult(final long milliseconds) {

	}

	@Override
	public void deleteItem(int index) {
		filePaths.remove(index);
		if (filePaths.size() < maxSize && !filePaths.contains("")) {
			filePaths.add("");
		}
		setListViewHeightBasedOnChildren(dgvLeavePicture);
		mCheckAdapter.notifyDataSetChanged();
	}

	/**
	 * Needs at least one recipient group, plus either text or a picture. filePaths.get(0) is ""
	 * only when no picture was chosen, because the placeholder is always last.
	 */
	private boolean checkInput() {
		boolean flag = true;
		if (tempData == null||tempData.getData().size()==0) {
			Toast.makeText(this, "请选择发送对象", Toast.LENGTH_LONG).show();
			flag = false;
		}else if (StringUtils.isEmpty(mcontent.getText().toString())
				&& StringUtils.isEmpty(filePaths.get(0))) {
		    ToastUtil.TextToast(mContext, "请至少选择其中一项发送", Toast.LENGTH_LONG);
			flag = false;
		}
		return flag;
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// an empty entry is the "add picture" placeholder
			if (StringUtils.isEmpty(filePaths.get(position))) {
				InputMethodManager imm = (InputMethodManager) TaskPublishWorks.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus() is null when no view has focus; then there is no keyboard to hide.
				if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				openPopup();
			}

		}
	};

	private void capturePicture() {
		// The output URI is stored before launching so the result handler and onSaveInstanceState
		// can use it.
		fileUri = Uri.fromFile(CaptureUtil.getOutputMediaFile());
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, REQUEST_CAPTURE_PICTURE);
	}
	
	private void openPopup(){
		// Created once and reused on later taps.
		if (mSelectPhotoPopup == null) {
			mSelectPhotoPopup = new SelectPhotoPopupwindow(this, onclick);
		}
		mSelectPhotoPopup.showAtLocation(dgvLeavePicture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
       if (listAdapter == null) {
            // pre-condition
            return;
       }
        int col=listView.getNumColumns();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i+=col) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
            listItem.measure(0, 0);
            totalHeight +=  listItem.getMeasuredHeight()+listView.getVerticalSpacing();
        }
         
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight ;

        // The cast relies on the grid's parent layout supplying MarginLayoutParams; it then sets
        // 10 px margins on every side.
        ViewGroup.MarginLayoutParams l=(ViewGroup.MarginLayoutParams) params;
        l.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

}
