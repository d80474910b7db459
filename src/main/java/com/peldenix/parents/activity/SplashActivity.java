/*
 * Launch screen: starts the push service, then asks the server for an advertisement and moves on
 * to AdvertActivity. On success, the url of the first item in the data array is stored in
 * MyApplication.dataHolder, loaded into advertIV, and the move happens after one second; a JSON
 * error or a network failure moves on at once. Every path calls finish before starting
 * AdvertActivity, so the splash screen leaves the back stack.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends STUBaseActivity {

	private static final String TAG = "SplashActivity";

	private ImageView advertIV;

	@Override
	protected void init() {
		setContentView(R.layout.splash);
		advertIV = (ImageView)finder.find(R.id.advertIV);
		// 初始化推送服务，在应用启动时执行
		PushManager.getInstance().initialize(this);

		// The response type is String, so the body is parsed by hand with org.json.
		Class<String> clazz = String.class;
		HashMap<String, String> map = new HashMap<String, String>();

		FastJsonRequest<String> request = new FastJsonRequest<>(Request.Method.POST,
				"https://api.example/app-server/advertisement/getadvertisement",
				clazz, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					
					JSONArray array = jsonObject.getJSONArray("data");
					
					// Only the first element is used; an empty array throws JSONException and
					// takes the immediate move.
					JSONObject data = (JSONObject) array.get(0);
					
					String advertUrl = data.getString("url");
					
					// Stored before the null check below, so the holder receives the raw value.
					MyApplication.dataHolder.put("advertUrl", advertUrl);
					
					if(advertUrl == null) {
						advertUrl = "";
					}
					ImageLoaderUtil.loadImage(advertUrl, advertIV);
					
					// The Handler is created inside the Volley callback on the main thread, so the
					// move runs there after 1000 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
							startActivity(new Intent(mContext,
									AdvertActivity.class));
						}
					}, 1000);
					
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
					startActivity(new Intent(mContext,
							AdvertActivity.class));
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				finish();
				startActivity(new Intent(mContext,
						AdvertActivity.class));
			}
		});
		
		// The request is added to the queue provided by the base activity; every reply ends in a
		// move to AdvertActivity.
		queue.add(request);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
	}
	
	
}
