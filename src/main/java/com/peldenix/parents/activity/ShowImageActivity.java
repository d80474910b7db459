/*
 * Displays one image, loaded from the imageUrl intent extra, in the zoomable view of the clip
 * layout. That layout also holds a crop border and two buttons, which are hidden here, leaving a
 * view-only screen with no listeners and no data loading.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.Button;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.view.ClipImageBorderView;
import com.peldenix.parents.view.ClipZoomImageView;

/**
 * 显示图片
 * */
public class ShowImageActivity extends STUBaseActivity {
	
	private ClipZoomImageView imgClip;
	private ClipImageBorderView viewBorder;
	/**裁剪框的两个按钮，这里隐藏**/
	private Button btnCancel;
	private Button btnSelect;
	
	private String imageUrl;

	@Override
	protected void init() {
		setContentView(R.layout.activity_clip_image);
		
		imgClip = (ClipZoomImageView) findViewById(R.id.img_clip);
		viewBorder=(ClipImageBorderView) findViewById(R.id.view_border);
		viewBorder.setVisibility(View.GONE);
		
		btnCancel=(Button) findViewById(R.id.btn_cancel);
		btnCancel.setVisibility(View.GONE);
		btnSelect=(Button) findViewById(R.id.btn_select);
		btnSelect.setVisibility(View.GONE);
		
		imageUrl = getIntent().getStringExtra("imageUrl");
		ImageLoaderUtil.displayImage(imageUrl, imgClip);
	}

	@Override
	protected void setListener() {}
	
	@Override
	protected void getData() {}

}
