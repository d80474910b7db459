/*
 * Shows a full-screen advert image from the URL stored under "advertUrl" in
 * MyApplication.dataHolder, using an empty string when none is stored. A background thread counts
 * down about three seconds and then opens HomeActivity. The skip label opens HomeActivity at once.
 * The volatile tag flag, shared between the UI thread and the countdown thread, stops a second
 * launch.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ImageLoaderUtil;

/**
 * 
 * 展示广告界面
 *
 */

public class AdvertActivity extends STUBaseActivity{

	private static final String TAG="AdvertActivity";
	
	private ImageView advertIV;
	private TextView advertTV;
	
	private int countdown = 3;
	/**
	 * Cleared by the skip click or by onDestroy; the countdown thread reads it from another
	 * thread, which is why it is volatile.
	 */
	private volatile boolean tag = true;
	
	private Thread mThread;
	
	
	@Override
	protected void init() {
		
		setContentView(R.layout.advert);
		advertIV = (ImageView) finder.find(R.id.advertIV);
		advertTV = (TextView) finder.find(R.id.advertTV);
		
		String url = (String) MyApplication.dataHolder.get("advertUrl");
		if(url == null){
			url = "";
		}
		ImageLoaderUtil.loadImage(url, advertIV);
		
		advertTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before finishing so that the countdown thread will not open HomeActivity
				// a second time.
				tag = false;
				finish();
				startActivity(new Intent(mContext, HomeActivity.class));
			}
		});
		
		
		mThread = new Thread(){
			@Override
			public void run(){
				if(tag){
					while(countdown > 0){
						// Decremented before display, so the label reads 2, 1, 0 with a one-second
						// sleep after each, and navigation follows about three seconds after
						// start.
						countdown--;
						if(mContext == null){
							break;
						}
						AdvertActivity.this.runOnUiThread(new Runnable(){
							public void run(){
								advertTV.setText(countdown + " 跳过");
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
					if(mContext != null && tag ){
						AdvertActivity.this.runOnUiThread(new Runnable(){
							public void run(){
								// Checked again on the UI thread because the skip click may run
								// between posting this runnable and running it.
								if(!tag){
									return;
								}
								finish();
								startActivity(new Intent(mContext, HomeActivity.class));
							}
						});
					}
				}
			}
		};
		mThread.start();
	}
	
	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getData() {
		
	}

	// Leaving the screen also sets tag to false, so the countdown then ends without opening
	// HomeActivity.
	@Override
	protected void onDestroy() {
		tag = false;
		super.onDestroy();
	}
	
}
