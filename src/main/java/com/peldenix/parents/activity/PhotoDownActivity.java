/*
 * Shows a swipeable gallery of the image URLs passed in the launching intent, with a page counter,
 * a button that fetches the full-size image of the current page, and a long-press popup that saves
 * the displayed picture. On start, a background thread asks HttpPostRequest for each URL's file
 * size. Each answer arrives in result, which fills photoSize by URL index and refreshes the button
 * label if that page is showing. The current page's PhotoFragment reports download progress
 * through downLoadSize, whether the raw file is already local through isExistFile, and long
 * presses through SavePhoto. Page changes keep curIndex in step with the pager, so the labels read
 * the matching photoSize entry.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.PhotoAdapter;
import com.peldenix.parents.fragment.PhotoFragment;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.view.PhotoViewPager;
import com.peldenix.parents.view.SavePhotoPopupwindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 图片查看界面
 */
public class PhotoDownActivity extends STUBaseActivity implements ViewPager.OnPageChangeListener,
HttpPostRequest.ServiceFileSizeListener,PhotoFragment.OnDownLoadImageListener{
	
	private PhotoViewPager vpPhotos;
	private TextView txtDownPhotoIndex;
	private TextView txtDownPhoto;
	private ProgressBar proLoadImage;//加载
	private ImageView imgCloseDown; //停止加载
	private TextView txtRawDownPhoto; //原图
	
	/**
	 * URLs from the "photos" extra; photoSize is indexed in parallel with this list.
	 */
	private List<String> imgUrls;
	private int curIndex = 0;
	private Handler mHandler = new Handler();
	private PhotoAdapter mAdapter;
	/**
	 * Display strings for each image's remote size, such as "1.50MB"; every entry starts as "0.00"
	 * until result fills it in.
	 */
	private String[] photoSize;
	
	private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
				// Resets the bar to zero before showing it so an earlier download's progress isn't
				// shown, then asks the visible fragment to fetch the full-size image; progress
				// then arrives in downLoadSize.
				case R.id.txt_down_photo://加载原图点击
					proLoadImage.setProgress(0);
					txtDownPhoto.setVisibility(View.INVISIBLE);
					proLoadImage.setVisibility(View.VISIBLE);
					imgCloseDown.setVisibility(View.VISIBLE);
					mAdapter.getCurrentFragment().LoadRawImage();
					break;
				case R.id.img_close_down://取消加载点击
					// Stops the fragment's transfer first, then restores the button so the user
					// can start again.
					mAdapter.getCurrentFragment().StopLoadImage();
					txtDownPhoto.setVisibility(View.VISIBLE);
					proLoadImage.setVisibility(View.GONE);
					imgCloseDown.setVisibility(View.GONE);
					break;
                default:
                    break;
            }
        }
    };
	
	
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_down_photo);
		vpPhotos = (PhotoViewPager) finder.find(R.id.vp_down_photos);
		txtDownPhotoIndex = (TextView) finder.find(R.id.txt_down_photo_index);
		txtDownPhoto = (TextView) finder.find(R.id.txt_down_photo);
		proLoadImage = (ProgressBar) finder.find(R.id.pro_load_image);
		imgCloseDown = (ImageView) finder.find(R.id.img_close_down);
		txtRawDownPhoto = (TextView) finder.find(R.id.txt_raw_down_photo);
		//获得传递过来的参数
		imgUrls = getIntent().getStringArrayListExtra("photos");
		// Defaults to the first page when no index is passed.
		curIndex = getIntent().getIntExtra("index", 0);
		photoSize = new String[imgUrls.size()];
		for(int i=0;i<imgUrls.size();i++){
			photoSize[i] = "0.00";
		}
		
		mAdapter = new PhotoAdapter(getSupportFragmentManager(), imgUrls, this);
		vpPhotos.setAdapter(mAdapter);
		vpPhotos.setCurrentItem(curIndex);
		//子线程去获得图片的大小信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpPostRequest.getServiceFileSize(imgUrls, PhotoDownActivity.this);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		// The counter is one-based: index 0 of 5 URLs shows "1/5".
		txtDownPhotoIndex.setText(new StringBuilder().append(curIndex + 1).append("/").append(imgUrls.size()).toString());
	}

	@Override
	protected void setListener() {
		vpPhotos.setOnPageChangeListener(this);
		txtDownPhoto.setOnClickListener(onclick);
		imgCloseDown.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		//滑动后更新当前位置和下载原图的大小
		curIndex = position;
		// Updates the one-based counter and shows the size stored for this page, which stays
		// "0.00" until the background lookup reports it.
		txtDownPhotoIndex.setText(new StringBuilder().append(vpPhotos.getCurrentItem() + 1).append("/").append(imgUrls.size()).toString());
		txtDownPhoto.setText(new StringBuilder().append(getResources().getString(R.string.str_down_photo)).append(" (").append(photoSize[position]).append(")").toString());
	}



	@Override
	public void result(String fileUrl, int size) {
		// Runs on the size-lookup thread. Matches the reported URL to its first equal entry in
		// imgUrls, so when URLs are duplicated only the first index is filled.
		for(int i=0;i<imgUrls.size();i++){
			if(imgUrls.get(i).equals(fileUrl)){
				DecimalFormat df = new DecimalFormat("#0.00");
				// Converts bytes to megabytes with two decimals: 1572864 bytes gives 1572864 /
				// 1048576 = 1.5, stored as "1.50MB".
				photoSize[i] = new StringBuilder().append(df.format(size / (1024.0 * 1024.0))).append("MB").toString();
				if(i == vpPhotos.getCurrentItem()){
					// Views may only be touched on the UI thread, so the label update is posted
					// through mHandler; the runnable reads curIndex when it runs, not i.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							txtDownPhoto.setText(new StringBuilder().append(getResources().getString(R.string.str_down_photo)).append(" (").append(photoSize[curIndex]).append(")").toString());
						}
					});
				}
				break;
			}
		}
		
	}

	@Override
	public void downLoadSize(int currentSize, int countSize) {
		// Percentage from byte counts, truncated by the int cast: 512 of 2048 bytes gives 25. Only
		// an exact 100 switches the controls to the finished state.
		int cur = (int) (((double)currentSize / (double)countSize) * 100.0);
		proLoadImage.setProgress(cur);
		if(cur == 100) {
			txtDownPhoto.setVisibility(View.INVISIBLE);
			proLoadImage.setVisibility(View.GONE);
			imgCloseDown.setVisibility(View.GONE);
			txtRawDownPhoto.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by the fragment with whether the full-size image is already stored locally; it shows
	 * either the finished marker or the download button, and hides the progress controls in both
	 * cases.
	 */
	@Override
	public void isExistFile(boolean exist) {
		if(exist) { //本地存在
			txtDownPhoto.setVisibility(View.INVISIBLE);
			proLoadImage.setVisibility(View.GONE);
			imgCloseDown.setVisibility(View.GONE);
			txtRawDownPhoto.setVisibility(View.VISIBLE);
		} else {
			txtDownPhoto.setVisibility(View.VISIBLE);
			proLoadImage.setVisibility(View.GONE);
			imgCloseDown.setVisibility(View.GONE);
			txtRawDownPhoto.setVisibility(View.GONE);
		}
	}


	private SavePhotoPopupwindow mSavePopupwindow;
	private ImageView imgSave;
	/**
	 * Fragment callback for a long press: remembers which view to save from, then opens the popup.
	 */
	@Override
	public void SavePhoto(ImageView imageView) {
		imgSave = imageView;
		onLongClick();
		
	}


	/**
	 * Creates the popup and its save handler once and reuses them; each call shows the popup at
	 * the bottom center over the pager.
	 */
	public void onLongClick() {
		if(mSavePopupwindow == null) {
			mSavePopupwindow = new SavePhotoPopupwindow(PhotoDownActivity.this);
			mSavePopupwindow.setOnSaveClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSavePopupwindow.dismiss();
					savePhoto();
				}
			});
		}
		mSavePopupwindow.showAtLocation(vpPhotos, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	/**
	 * Returns quietly when there is no view, drawable or bitmap to save.
	 */
	private void savePhoto() {
		if(imgSave==null) {
			return;
		}
		BitmapDrawable bd = (BitmapDrawable)imgSave.getDrawable();
		if(bd==null) {
			return;
		}
		Bitmap bitmap = bd.getBitmap();
		if(bitmap == null) {
			return;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Encodes the bitmap as PNG in memory first; PNG is lossless, so the quality argument of
		// 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		byte[] photoBytes = os.toByteArray();
		File file = CaptureUtil.getOutputMediaFile();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(photoBytes, 0, photoBytes.length);
			fos.flush();
			// The scan broadcast is sent only after the bytes are written and flushed, so the
			// media store picks up a complete file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);    //这个广播的目的就是更新图库
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
