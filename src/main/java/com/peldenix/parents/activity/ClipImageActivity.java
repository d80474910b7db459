/*
 * Lets the user crop an image passed as the intent's data Uri and upload the crop as the user's
 * icon. init resolves the Uri to a path, loads a size-reduced bitmap into the zoomable clip view,
 * and gives that view and the border overlay the same side padding so the frame lines up. Choosing
 * clips the bitmap, compresses it to JPEG and uploads it on a background thread. The parsed result
 * is posted back through mHandler, which sets RESULT_FIRST_USER with the returned URL on a "200"
 * code and RESULT_CANCELED otherwise.
 */
package com.peldenix.parents.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.BitmapUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.UriParsePath;
import com.peldenix.parents.view.ClipImageBorderView;
import com.peldenix.parents.view.ClipZoomImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ClipImageActivity
 */
public class ClipImageActivity extends STUBaseActivity {
	private ClipZoomImageView imgClip;
	private ClipImageBorderView viewBorder;
	private Button btnCancel, btnSelect;
	/**
	 * Converted from 20dp to pixels in init; at a display density of 2.0 it becomes 40 pixels.
	 */
	private int mHorizontalPadding = 0;
	/**
	 * Written on the upload thread. resultBean is also written there and read in the Runnable
	 * posted to mHandler.
	 */
	private String result = "";
	private StringResultBean resultBean;
	@Override
	protected void init() {
		setContentView(R.layout.activity_clip_image);
		imgClip = (ClipZoomImageView) findViewById(R.id.img_clip);
		viewBorder = (ClipImageBorderView) findViewById(R.id.view_border);
		
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
						.getDisplayMetrics());
		viewBorder.setHorizontalPadding(mHorizontalPadding);
		imgClip.setHorizontalPadding(mHorizontalPadding);
		
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnSelect = (Button) findViewById(R.id.btn_select);
		
		Uri uri = this.getIntent().getData();
		
		String strRingPath = UriParsePath.getImageAbsolutePath(this, uri);
		
		// If decoding throws IOException, the clip view stays empty and the activity remains open.
		try {
			Bitmap bitmap = BitmapUtil.revitionImageSize(strRingPath);

			imgClip.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@SuppressWarnings("deprecation")
	public String getRealPathFromURI(Uri contentUri) {
	     String imgPath = null;
	     
	     if(contentUri!=null){
	             String scheme = contentUri.getScheme();
	             ContentResolver cr = this.getContentResolver();
	             if (scheme == null)
	                     imgPath = contentUri.getPath();
	             else if (ContentResolver.SCHEME_FILE.equals(scheme)){
	                     imgPath = contentUri.getPath();
	             } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
	                     Cursor cursor = cr.query(contentUri,new String[] {MediaStore.Images.ImageColumns.DATA},null, null, null); 
	                     if ( null != cursor ){
	                             if ( cursor.moveToFirst() ) {
	                                     int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
	                                     if (index > -1) imgPath = cursor.getString(index);
	                             }
	                             // Reached on both the found and the empty-cursor paths, so every
	                             // non-null cursor is closed.
	                             cursor.close();
	                     }
	             }
	     }
	     return imgPath;
	}

	@Override
	protected void setListener() {
		btnCancel.setOnClickListener(onclick);
		btnSelect.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
	}
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				// Cancel returns RESULT_CANCELED with no data.
				setResult(RESULT_CANCELED,null);
				finish();
				break;
			case R.id.btn_select:
				Bitmap bitmap = imgClip.clip();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 30 out of 100 gives a heavily compressed JPEG, keeping the upload small.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				final byte[] datas = baos.toByteArray();
				uploadImage(datas);
				break;
			default:
				
			}
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it run
	 * there and may touch the activity.
	 */
	private Handler mHandler = new Handler();
	private void uploadImage(final byte[] datas){
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("appuserid", myApplication.getUserInfo().getId());
				// A blocking network call, which is why it runs on this separate thread; the
				// upload is named after the user id.
				result = HttpPostRequest.getHttpPostRequest().uploadFile(datas, ServiceUrlUtil.getUploadIcon(), myApplication.getUserInfo().getId()+".png", params);
				// Any exception while parsing sets resultBean to null, and the main-thread branch
				// then treats the upload as failed.
				try {
					resultBean = JSON.parseObject(result, StringResultBean.class);
				} catch (Exception e) {
					resultBean = null;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(resultBean != null && "200".equals(resultBean.getCode())){
							Intent intent = new Intent();
							intent.putExtra("bitmapUrl", resultBean.getData());
							// Success is signalled with RESULT_FIRST_USER rather than RESULT_OK,
							// so the caller must check for that code. bitmapUrl holds the
							// response's data field.
							setResult(RESULT_FIRST_USER, intent);
							finish();
						}else{
							setResult(RESULT_CANCELED,null);
							finish();
						}
					}
				});

			};
		}).start();
		
	}
}
