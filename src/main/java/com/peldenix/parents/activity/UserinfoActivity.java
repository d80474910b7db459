/*
 * Shows the user's profile as rows for phone, avatar, nickname, sex, email, real-name
 * authentication and default school, each opening its own screen when tapped. getData fills the
 * rows from the application's in-memory user info and the stored default school, and onResume
 * refreshes the avatar. The nickname, sex, email and default-school screens are started for a
 * result under separate request codes. On RESULT_OK, onActivityResult copies the returned "result"
 * extra into the matching row, so those rows update without reloading the user info.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.view.TopBar;
import com.peldenix.parents.view.UserinfoIconItem;
import com.peldenix.parents.view.UserinfoTextItem;

/**
 * 个人信息设置
 * */
public class UserinfoActivity extends STUBaseActivity {

	private TopBar barUserinfo;
	private UserinfoIconItem infoIcon;// 更换头像
	private UserinfoTextItem infoPhone;// 电话号码
	private UserinfoTextItem infoName;// 修改昵称
	private UserinfoTextItem infoSex;// 修改性别
	private UserinfoTextItem infoEmail;// 修改邮箱
	private UserinfoTextItem infoAuthentication;// 实名认证
	private UserinfoTextItem infoDefaultSchool;// 默认学校

	/**
	 * The request codes must be distinct because onActivityResult uses them alone to decide which
	 * row to update.
	 */
	public static final int RESULTEMAILCODE = 1;// 修改邮箱
	public static final int RESULTSEXCODE = 2;// 修改性别
	public static final int RESULTNAMECODE = 3;// 修改昵称
	public static final int RESULTDEFAULTSCHOOLCODE = 4;// 默认学校

	@Override
	protected void init() {
		setContentView(R.layout.activity_userinfo);

		barUserinfo = (TopBar) finder.find(R.id.bar_userinfo);
		barUserinfo.setMoreVisibility(View.GONE);
		barUserinfo.setCommentVisibility(View.GONE);
		barUserinfo.setTitle(getResources().getString(R.string.str_userinfo));

		infoPhone = (UserinfoTextItem) finder.find(R.id.info_phone);
		infoPhone.setAttributeText(getResources()
				.getString(R.string.str_phone));

		infoIcon = (UserinfoIconItem) finder.find(R.id.info_icon);
		infoIcon.setAttributeText(getResources().getString(R.string.str_incon));

		infoName = (UserinfoTextItem) finder.find(R.id.info_name);
		infoName.setAttributeText(getResources().getString(
				R.string.str_nick_name));

		infoSex = (UserinfoTextItem) finder.find(R.id.info_sex);
		infoSex.setAttributeText(getResources().getString(R.string.str_sex));

		infoEmail = (UserinfoTextItem) finder.find(R.id.info_email);
		infoEmail.setAttributeText(getResources().getString(R.string.str_email));

		infoAuthentication = (UserinfoTextItem) finder
				.find(R.id.info_authentication);
		infoAuthentication.setAttributeText(getResources().getString(
				R.string.str_authentication));

		infoDefaultSchool = (UserinfoTextItem) finder
				.find(R.id.info_defaultschool);
		// This label is a literal string rather than a resource, unlike the other rows.
		infoDefaultSchool.setAttributeText("学校");

	}

	@Override
	protected void setListener() {
		// The back arrow lives inside the TopBar, so it is found through the bar and wired to the
		// same listener.
		barUserinfo.findViewById(R.id.img_bar_back).setOnClickListener(onclick);
		infoPhone.setOnClickListener(onclick);
		infoIcon.setOnClickListener(onclick);
		infoName.setOnClickListener(onclick);
		infoSex.setOnClickListener(onclick);
		infoEmail.setOnClickListener(onclick);
		infoAuthentication.setOnClickListener(onclick);
		infoDefaultSchool.setOnClickListener(onclick);

	}

	@Override
	protected void getData() {
		// With no user info loaded, every row keeps only its label and no value.
		if (myApplication.getUserInfo() != null) {
			infoPhone.setValueText(myApplication.getUserInfo().getTelePhone());
			// An empty nickname falls back to the phone number, so the row is never blank while a
			// phone is set.
			infoName.setValueText(myApplication.getUserInfo().getNickName()
					.equals("") ? myApplication.getUserInfo().getTelePhone()
					: myApplication.getUserInfo().getNickName());
			infoSex.setValueText(myApplication.getUserInfo().getSex());
			infoEmail
					.setValueText(myApplication.getUserInfo().geteMailAddress());
			infoDefaultSchool.setValueText(AccountUtils
					.getDefaultSchool(mContext));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here on every resume shows a new avatar after returning from the avatar
		// screen, which is started without a result; an empty URL leaves the current image.
		if (myApplication.getUserInfo() != null
				&& !myApplication.getUserInfo().getHeadUrl().equals("")) {
			infoIcon.setUserIcon(myApplication.getUserInfo().getHeadUrl());
		}
	}

	/**
	 * UI的监听
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.info_phone:// 手机号码修改
				// This screen closes after opening the phone screen, so no result ever comes back
				// here for the phone row.
				Intent intent = new Intent(UserinfoActivity.this,
						BindPhoneActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.info_icon:// 头像修改
				Intent intent2 = new Intent(UserinfoActivity.this,
						UserIconActivity.class);
				startActivity(intent2);
				break;
			case R.id.info_name:// 昵称修改
				Intent intent3 = new Intent(UserinfoActivity.this,
						UserNameActivity.class);
				startActivityForResult(intent3, RESULTNAMECODE);
				break;
			case R.id.info_sex:// 性别修改
				Intent intent4 = new Intent(UserinfoActivity.this,
						UserSexActivity.class);
				startActivityForResult(intent4, RESULTSEXCODE);
				break;
			case R.id.info_email:// 邮箱修改
				Intent intent5 = new Intent(UserinfoActivity.this,
						UserEmailActivity.class);
				startActivityForResult(intent5, RESULTEMAILCODE);
				break;
			case R.id.info_defaultschool:// 默认学校
				Intent carAuthentication = new Intent(UserinfoActivity.this,
						UserDefaultSchoolActivity.class);
				startActivityForResult(carAuthentication,
						RESULTDEFAULTSCHOOLCODE);
				break;
			case R.id.info_authentication:// 实名认证
				Intent authentication = new Intent(UserinfoActivity.this,
						UserAuthenticationActivity.class);
				// Started without a result, so this row is not updated on return.
				startActivity(authentication);
				break;
			case R.id.img_bar_back:// 返回
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screens here return RESULT_OK only on success; closing them any other way
		// returns RESULT_CANCELED, which skips every branch below.
		switch (requestCode) {
		case RESULTEMAILCODE:
			if (resultCode == RESULT_OK) {
				// For example, when the email screen returns RESULT_OK with "result" set to the
				// new address, that address replaces the email row's value.
				String result = data.getExtras().getString("result");
				infoEmail.setValueText(result);
			}
			break;
		case RESULTSEXCODE:
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("result");
				infoSex.setValueText(result);
			}
			break;
		case RESULTNAMECODE:
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("result");
				infoName.setValueText(result);
			}
			break;
		case RESULTDEFAULTSCHOOLCODE:
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("result");
				infoDefaultSchool.setValueText(result);
			}
			break;
		default:
			break;
		}
	}
}
