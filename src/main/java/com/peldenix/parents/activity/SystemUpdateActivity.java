/*
 * Shows the app name followed by the installed version name and checks for updates when the check
 * row is tapped. The check posts a request whose data is a JSON string. An isGrade of 1 or 2 opens
 * an update dialog, while any other value reports that the app is current. The dialog's confirm
 * opens a fixed web page through an ACTION_VIEW intent, and its cancel just closes the dialog.
 * Both dialog buttons share the screen's click listener.
 */
package com.peldenix.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新
 * 
 */
public class SystemUpdateActivity extends STUBaseActivity implements Response.ErrorListener {

	private ImageView imgBack;
	private TextView txtVersion;
	private View layCheckUpdate;
	/**
	 * Stays empty if the package lookup fails, so the label then shows the app name alone.
	 */
	private String version = "";
	private Dialog mDialog;
	private TextView txtConfirmUpdate;
	private TextView txtCancelUpdate;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_system_update);
		imgBack = (ImageView) finder.find(R.id.img_update_back);
		txtVersion = (TextView) finder.find(R.id.txt_version);
		layCheckUpdate = finder.find(R.id.lay_check_update);
		String appName = getResources().getString(R.string.app_name);
		try {
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Name and version are joined with no separator; a version "2.1" appears directly after
		// the app name.
		txtVersion.setText(new StringBuilder(appName).append(version).toString());
	}


	@Override
	protected void setListener() {
		imgBack.setOnClickListener(onclick);
		layCheckUpdate.setOnClickListener(onclick);
	}


	@Override
	protected void getData() {
		
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_update_back:
				finish();
				break;
			case R.id.lay_check_update:
				String checkUpdate = ServiceUrlUtil.getCheckUpdate();
				// The check runs only when the row is tapped. A failed request shows an error
				// message.
				FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, checkUpdate, StringResultBean.class, null, listener, SystemUpdateActivity.this);
				myApplication.getRequestQueue().add(fastJsonRequest);
				break;
			// This id and txt_cancel_update belong to the dialog layout and are wired in
			// showDialog, so mDialog is already built when these cases run.
			case R.id.txt_confirm_update:
				Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.peldenix.parents");
				Intent it = new Intent("android.intent.action.VIEW", uri);
				startActivity(it);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case R.id.txt_cancel_update:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private Response.Listener<StringResultBean> listener = new Response.Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			// Non-"200" codes show nothing. isGrade 1 and 2 open the same dialog. Data that is not
			// JSON or lacks isGrade throws JSONException, which is only printed, so nothing is
			// shown.
			if (response.getCode().equals("200")) {
				try {
					int grade = new JSONObject(response.getData()).getInt("isGrade");
					if (grade == 2) {
						showDialog();
					} else if (grade == 1) {
						showDialog();
					} else {
						ToastUtil.TextToast(mContext, "当前已是最新版本", Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.TextToast(mContext, "检查更新失败，请稍后重试", Toast.LENGTH_LONG);
	}
	
	/**
	 * The dialog is built on the first update found and reused on later checks. Its window content
	 * is set after show(), so it displays the inflated update layout rather than the AlertDialog's
	 * own.
	 */
	private void showDialog() {
		if (null == mDialog) {
			LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_dialog_update, null);
			mDialog = new AlertDialog.Builder(this).create();
			mDialog.show();
			mDialog.getWindow().setContentView(view);
			txtConfirmUpdate = (TextView) view.findViewById(R.id.txt_confirm_update);
			txtConfirmUpdate.setOnClickListener(onclick);
			txtCancelUpdate = (TextView) view.findViewById(R.id.txt_cancel_update);
			txtCancelUpdate.setOnClickListener(onclick);
		} else {
			// A later check re-shows the existing dialog only if it is hidden, keeping the buttons
			// wired the first time.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}
}
