/*
 * Settings screen whose rows each open another screen and whose logout row ends the session. The
 * back arrow in the top bar returns RESULT_CANCELED. A confirmed logout clears the stored user,
 * wipes the preference store, logs out of the EaseMob chat client and returns RESULT_OK, so the
 * caller can tell the two outcomes apart. The help row reuses AgreementActivity, passing the page
 * address and title in the "strUrl" and "strTitle" extras.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.LogoutPopupwindow;
import com.peldenix.parents.view.TopBar;

public class AppSettingActivity extends STUBaseActivity {
	private TopBar barAppSetting;
	private TextView txtSystemUpdate, txtChangePwd, txtFeedback,txt_help, txtAboutApp,
			txtLogout;

	private LogoutPopupwindow mLogoutPopup;

	@Override
	protected void init() {
		setContentView(R.layout.activity_app_setting);

		barAppSetting = (TopBar) finder.find(R.id.bar_app_setting);
		barAppSetting.setTitle(getResources().getString(R.string.str_setting));
		barAppSetting.setMoreVisibility(View.GONE);
		barAppSetting.setCommentVisibility(View.GONE);
		txtFeedback = (TextView) finder.find(R.id.txt_feedback);
		txtAboutApp = (TextView) finder.find(R.id.txt_about_app);
		txtSystemUpdate = (TextView) finder.find(R.id.txt_system_update);
		txtLogout = (TextView) finder.find(R.id.txt_logout);
		txtChangePwd = (TextView) finder.find(R.id.txt_pwd_change);
		txt_help=(TextView) finder.find(R.id.txt_help);
	}

	@Override
	protected void setListener() {
		// The back arrow sits inside the TopBar, so its click is wired through the bar's own view
		// tree.
		barAppSetting.findViewById(R.id.img_bar_back).setOnClickListener(
				onclick);
		txtFeedback.setOnClickListener(onclick);
		txtLogout.setOnClickListener(onclick);
		txtAboutApp.setOnClickListener(onclick);
		txtSystemUpdate.setOnClickListener(onclick);
		txtChangePwd.setOnClickListener(onclick);
		txt_help.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
		

	}

	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_bar_back:
				AppSettingActivity.this.setResult(Activity.RESULT_CANCELED,
						null);
				AppSettingActivity.this.finish();
				break;
			case R.id.txt_help:
				Intent intent=new Intent(AppSettingActivity.this,AgreementActivity.class);
				intent.putExtra("strUrl", "http://api.app-service.example/help.html");
				intent.putExtra("strTitle", "使用帮助");
				startActivity(intent);
				break;
			case R.id.txt_about_app:
				startActivity(new Intent(AppSettingActivity.this,
						AboutAppActivity.class));
				break;
			case R.id.txt_system_update:
				startActivity(new Intent(AppSettingActivity.this,
						SystemUpdateActivity.class));
				break;
			case R.id.txt_feedback:
				startActivity(new Intent(AppSettingActivity.this,
						FeedbackActivity.class));
				break;
			case R.id.txt_pwd_change:
				startActivity(new Intent(AppSettingActivity.this,
						UserPasswordActivity.class));
				break;
			case R.id.txt_logout:

				// The popup is built once per activity and reused on later taps.
				if (mLogoutPopup == null) {
					mLogoutPopup = new LogoutPopupwindow(AppSettingActivity.this);
				}
				mLogoutPopup.showAtLocation(
						(View) findViewById(R.id.ly_setting_main),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				// Set again after every show, replacing the previous listener; the popup's button
				// then runs the whole logout before closing this screen.
				mLogoutPopup.setLogoutListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the in-memory user first and then the saved preferences, so
						// neither the app object nor storage keeps the old session.
						myApplication.setUserInfo(null);
						spUtils.clear();
						ToastUtil.TextToast(mContext, "退出登录", Toast.LENGTH_SHORT);
						EMChatManager.getInstance().logout(); 
						mLogoutPopup.dismiss();
						AppSettingActivity.this.setResult(Activity.RESULT_OK,
								null);
						AppSettingActivity.this.finish();
					}
				});
				break;
			default:
				break;
			}
		}
	};

}
