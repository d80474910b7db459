/*
 * Shows the user's current avatar and replaces it with a new image from the camera or the gallery.
 * The edit button opens a popup whose buttons share the same click listener. Either source passes
 * the image to ClipImageActivity, which returns the uploaded image's URL with RESULT_FIRST_USER.
 * That URL is then written to the user info and account storage and displayed. fileUri, the
 * camera's output location, is saved and restored with the instance state so the photo can still
 * be found if the activity was recreated while the camera was open.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.view.SelectPhotoPopupwindow;
import com.peldenix.parents.view.TopBar;

/**
 * 用户头像更换
 */
public class UserIconActivity extends STUBaseActivity {
	/** 标题栏 */
	private TopBar barUserIcon;
	/** 头像 */
	private ImageView imgEditorIcon;
	/** 编辑头像 */
	private Button btnEditorIcon;

	/** 上传头像的菜单 */
	private SelectPhotoPopupwindow mSelectPhotoPopup;

	/**
	 * These three request codes let onActivityResult tell the results apart. CROP_FROM_CAMERA is
	 * used for cropping whichever source the image came from.
	 */
	private final int REQUEST_CAPTURE_IMAGE = 8;
	private final int REQUEST_CHOOSE = 9;
	private final int CROP_FROM_CAMERA = 16;
	/**
	 * Set just before the camera is launched and read when its result arrives.
	 */
	private Uri fileUri;

	@Override
	protected void init() {
		setContentView(R.layout.activity_user_icon);
		barUserIcon = (TopBar) finder.find(R.id.bar_user_icon);
		barUserIcon.setMoreVisibility(View.GONE);
		barUserIcon.setCommentVisibility(View.GONE);
		barUserIcon.setTitle(getResources().getString(R.string.str_change_icon));
		imgEditorIcon = (ImageView) finder.find(R.id.img_edit_icon);
		btnEditorIcon = (Button) finder.find(R.id.btn_editor_icon);
	}

	@Override
	protected void setListener() {
		btnEditorIcon.setOnClickListener(onclick);
		// The back arrow lives inside the TopBar, so its click is wired here with the same
		// listener.
		barUserIcon.findViewById(R.id.img_bar_back).setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
		// An empty URL skips loading, and the image view keeps its layout default.
		if (!myApplication.getUserInfo().getHeadUrl().equals("")) {
			ImageLoaderUtil.loadImage(myApplication.getUserInfo().getHeadUrl(),
					imgEditorIcon);
		}
	}

	/** 监听事件 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_bar_back:
				finish();
				break;
			case R.id.btn_editor_icon:
				// The popup is created once on first use and given the same listener, so its album
				// and camera buttons are handled by the cases below.
				if (mSelectPhotoPopup == null) {
					mSelectPhotoPopup = new SelectPhotoPopupwindow(
							UserIconActivity.this, onclick);
				}
				mSelectPhotoPopup.showAtLocation(
						(View) findViewById(R.id.ly_usericon_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
				break;
			case R.id.btn_open_album:
				// These buttons belong to the popup, so the popup is dismissed before the picker
				// or camera opens.
				if (mSelectPhotoPopup != null) {
					mSelectPhotoPopup.dismiss();
					choosePicture();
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

	/** 拍照图片 */
	private void capturePicture() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file through EXTRA_OUTPUT; the result then uses
		// fileUri rather than the returned intent.
		fileUri = Uri.fromFile(CaptureUtil.getOutputMediaFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		this.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	/** 选择图片 */
	private void choosePicture() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		this.startActivityForResult(intent, REQUEST_CHOOSE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera's output path if the activity is destroyed while the camera app is in
		// front.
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
		case REQUEST_CAPTURE_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(fileUri);
			}
			break;
		case REQUEST_CHOOSE:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery returns the chosen image's URI in the result intent.
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case CROP_FROM_CAMERA:
			// 裁剪页面以结果码1返回上传后的头像地址
			if (resultCode == RESULT_FIRST_USER) {
				// The extra "bitmapUrl" carries the uploaded avatar's URL.
				String iconUrl = data.getStringExtra("bitmapUrl");
				// The URL goes to the in-memory user info, account storage and the image view, so
				// later screens and later launches see the new avatar.
				myApplication.getUserInfo().setHeadUrl(iconUrl);
				AccountUtils.setHeadImageUrl(myApplication, iconUrl);
				ImageLoaderUtil.loadImage(iconUrl, imgEditorIcon);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Opens ClipImageActivity on the given image. Its result comes back under CROP_FROM_CAMERA and
	 * is accepted only with RESULT_FIRST_USER.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.setData(uri);
		startActivityForResult(intent, CROP_FROM_CAMERA);
	}
}
