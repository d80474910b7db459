/*
 * Runs a login screen with two modes: password login, and a verification-code flow that, once the
 * server accepts the code, turns the same two fields into a set-new-password form. onClick
 * validates input and dispatches to pwdLogin, codeLogin or updatePwd, each of which adds a Volley
 * request to queue. Their success paths copy user data into AccountUtils and
 * myApplication.spUtils, set a "success" result and finish. Fields carry state between steps:
 * isLoginConfirm picks the confirm button's branch, and code and userinfoTemp carry the accepted
 * code and user data from codeLogin into updatePwd. A background thread counts down the get-code
 * button, sharing i and tag with the UI thread.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.ViewUtils;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.UserInfoBaseBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.LogUtil;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.utils.UtilsMD5;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Listener and ErrorListener implemented here receive only the password-login request, because
 * pwdLogin passes this for both callbacks; the other requests use their own anonymous listeners.
 */
public class LoginActivity extends STUBaseActivity implements Response.Listener<UserInfoBaseBean>, Response.ErrorListener {

	private EditText loginNameET;
	private EditText loginLockET;
	private Button getCodeBtn;
	private Button loginBtn;
	private ImageView closeIV;
	private Button confirmBtn;
	private LinearLayout updatePwdLL;
	private TextView firstLoginTV;
	private TextView licenseTV;
	private TextView updatePwdTV;
	private TextView passErrorTV;
	private ImageView backIV;
	/** 计时的线程 .*/
	private Thread mThread = null;
	/** 是否已开始验证码计时 .*/
    public boolean isChange = false;
    /**
     * Set to false when a countdown loop ends and back to true right after it, so each newly
     * started countdown thread finds it true.
     */
    private boolean tag = true;  
    /**
     * Seconds left on the get-code countdown; the worker thread decrements it and the UI runnables
     * read it when they run, so a label can show a value lower than at posting time.
     */
    private int i = 60;
	/**
	 * Overwritten with the accepted code when codeLogin succeeds, then sent as the "code" form
	 * field by updatePwd.
	 */
	private String code = "214365";
	
	/**是否处于设置密码步骤 .*/
	private boolean isLoginConfirm = false;
	/**登录的手机号码的临时变量 .*/
	private String phoneNumber = "";
	/**登录的Account信息的临时变量 .*/
	private UserInfoBaseBean userinfoTemp = null;
	
	@Override
	public void init() {
		// The window does not close when the user touches outside it; only closeIV finishes the
		// screen.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_login);
		
		// The layout must be set before these lookups, since they search the content view just
		// installed.
		loginNameET = (EditText) finder.find(R.id.loginNameET);
		loginLockET = (EditText) finder.find(R.id.loginLockET);
		getCodeBtn = (Button) finder.find(R.id.getCodeBtn);
		loginBtn = (Button) finder.find(R.id.loginBtn);
		closeIV = (ImageView) finder.find(R.id.closeIV);
		confirmBtn = (Button) finder.find(R.id.confirmBtn);
		updatePwdLL = (LinearLayout) finder.find(R.id.updatePwdLL);
		firstLoginTV = (TextView) finder.find(R.id.firstLoginTV);
		licenseTV = (TextView) finder.find(R.id.licenseTV);
		updatePwdTV = (TextView) finder.find(R.id.updatePwdTV);
		passErrorTV = (TextView) finder.find(R.id.passErrorTV);
		backIV = (ImageView) finder.find(R.id.backIV);
	}

	@Override
	protected void setListener() {
		getCodeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		closeIV.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		firstLoginTV.setOnClickListener(this);
		licenseTV.setOnClickListener(this);
		updatePwdTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		
	}

	/**
	 * 检查输入的信息是否可用 .
	 *
	 * @return true 可用 false 不可用
	 */
	private boolean isvalidate(){
		// Returns true only when the trimmed phone text is non-empty and passes
		// isPhoneNumberValid; each failure shows its own toast and returns false.
		String userName = loginNameET.getText().toString().trim();
		boolean b=false;
		if(StringUtils.isEmpty(userName)){
			ToastUtil.TextToast(LoginActivity.this , "手机号不能为空", Toast.LENGTH_SHORT);
		}else if(!StringUtils.isPhoneNumberValid(userName)){
			ToastUtil.TextToast(LoginActivity.this , "手机号有误", Toast.LENGTH_SHORT);
		}else{
			b=true;
		}
		return b;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCodeBtn:
			// A new countdown and code request start only when no countdown thread is alive, so
			// taps during the 60 seconds do nothing; the clickable flag set below is overridden by
			// the countdown's first UI update.
			if((mThread == null || !mThread.isAlive()) && isvalidate()){
				getCodeBtn.setText("重新获取");
				getCodeBtn.setTextColor(getResources().getColor(R.color.orange_3));
				getCodeBtn.setBackgroundResource(R.drawable.login_lock_bg);
				getCodeBtn.setClickable(true);
				isChange = true;
				changeBtnGetCode();
				getValidateCode();
			}
			break;
		case R.id.loginBtn:
			if (isvalidate()) {
				if(StringUtils.isPassword(loginLockET.getText().toString())){
					// Stays disabled until onResponse or onErrorResponse re-enables it, so a
					// second tap cannot send a duplicate login.
					loginBtn.setEnabled(false);
					pwdLogin();	
				}else {
					ToastUtil.TextToast(this, "   密码至少6位\n并包含字母和数字\n   请重新填写", Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.confirmBtn:
			// In confirm mode loginNameET holds the new password and loginLockET its repeat; both
			// must pass isPassword and be equal before updatePwd runs. The phone check is skipped
			// because the phone field no longer holds a number.
			if(isLoginConfirm){ //确定密码
				if(StringUtils.isPassword(loginLockET.getText().toString())&&StringUtils.isPassword(loginNameET.getText().toString()))
				{
					if(loginNameET.getText().toString().equals(loginLockET.getText().toString()))
					{
						updatePwd();
					}else {
						ToastUtil.TextToast(this, "俩次密码输入不一致！", Toast.LENGTH_SHORT);
					}
				}else {
					ToastUtil.TextToast(this, "   密码至少6位\n并包含字母和数字\n   请重新填写", Toast.LENGTH_SHORT);
				}
			}else { //验证码登录
				// Code-login mode: the phone must validate and the code field must be non-empty
				// after trimming.
				if(isvalidate()){
					if(!StringUtils.isEmpty(loginLockET.getText().toString().trim())){
						codeLogin();
					}else{
						ToastUtil.TextToast(mContext, "请输入验证码！", Toast.LENGTH_SHORT);
					}
				}
			}
			break;
		case R.id.firstLoginTV:
			// Switches to code mode: the lock field becomes a plain-text code input, the confirm,
			// get-code and back controls appear, and the password-login controls hide. updatePwdTV
			// below does exactly the same.
			loginNameET.setOnFocusChangeListener(null);
			loginLockET.setHint("验证码");
			loginLockET.setText("");
			loginLockET.setInputType(InputType.TYPE_CLASS_TEXT);
			ViewUtils.setGone(confirmBtn, false);
			ViewUtils.setGone(updatePwdLL, true);
			ViewUtils.setGone(loginBtn, true);
			ViewUtils.setGone(getCodeBtn, false);
			ViewUtils.setGone(backIV, false);
			ViewUtils.setGone(closeIV, true);
			ViewUtils.setInvisible(passErrorTV, true);
			break;
		case R.id.licenseTV:
			startActivity(new Intent(mContext, AgreementActivity.class));
			break;
		case R.id.updatePwdTV:
			loginNameET.setOnFocusChangeListener(null);
			loginLockET.setHint("验证码");
			loginLockET.setText("");
			loginLockET.setInputType(InputType.TYPE_CLASS_TEXT);
			ViewUtils.setGone(confirmBtn, false);
			ViewUtils.setGone(updatePwdLL, true);
			ViewUtils.setGone(loginBtn, true);
			ViewUtils.setGone(getCodeBtn, false);
			ViewUtils.setGone(backIV, false);
			ViewUtils.setGone(closeIV, true);
			ViewUtils.setInvisible(passErrorTV, true);
			break;
		case R.id.backIV:
			// Returns to password mode. The focus listener and isLoginConfirm left by a successful
			// codeLogin are cleared, and the 11-character filter replaces the 15-character one set
			// for passwords.
			loginNameET.setOnFocusChangeListener(null);
			isLoginConfirm = false;
			loginNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
			loginLockET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			InputFilter[]  filters1 = { new InputFilter.LengthFilter(11) };
			loginNameET.setFilters(filters1);
			// validateCodeDisplayView clears both hints, so the hints must be set after this call,
			// as the lines below do.
			validateCodeDisplayView();
			loginNameET.setText("");
			loginLockET.setText("");
			loginNameET.setHint("手机号");
			loginLockET.setHint("密码");
			ViewUtils.setGone(confirmBtn, true);
			ViewUtils.setGone(updatePwdLL, false);
			ViewUtils.setGone(loginBtn, false);
			ViewUtils.setGone(getCodeBtn, true);
			ViewUtils.setGone(backIV, true);
			ViewUtils.setGone(closeIV, false);
			ViewUtils.setInvisible(passErrorTV, true);
			break;
		case R.id.closeIV:
			this.finish();
			break;
		default:
			break;
		}
	}
	
    /**
     * Restores the left icons that codeLogin removes. Bounds are set from each drawable's
     * intrinsic size because setCompoundDrawables draws with the bounds already on the drawable.
     */
    private void validateCodeDisplayView() {
    	Drawable drawable1 = getResources().getDrawable(R.drawable.login_phone_icon);
    	drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight()); 
		Drawable drawable2 = getResources().getDrawable(R.drawable.login_lock_icon);
    	drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight()); 

    	loginNameET.setCompoundDrawables(drawable1, null, null, null);
    	loginLockET.setCompoundDrawables(drawable2, null, null, null);

		loginNameET.setHint("");
		loginLockET.setHint("");
	}
	
	/**
	 * 用户密码登录.
	 */
	private void pwdLogin(){
		// The mobile is sent untrimmed while the password is trimmed before MD5 hashing. If
		// hashing throws, the exception is only logged and the request goes out with no "pwd"
		// entry.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobile", loginNameET.getText().toString());
		try {
			paramsMap.put("pwd", UtilsMD5.fromString(loginLockET.getText().toString().trim(), "utf-8"));
		} catch (Exception e) {
			LogUtil.e("LoginActivity", e.getMessage());
		}
		
		FastJsonRequest<UserInfoBaseBean> gsonRequest = new FastJsonRequest<UserInfoBaseBean>(
				Request.Method.POST, "https://api.school-parents.example/app-server/user/pwdLogin", UserInfoBaseBean.class, paramsMap, this, this);
		// The result arrives in this activity's onResponse or onErrorResponse.
		queue.add(gsonRequest);
	}

	/**验证码登录 .
	 */
	private void codeLogin(){
		// Re-enabled in both callbacks below, whatever the outcome.
		confirmBtn.setEnabled(false);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobile", loginNameET.getText().toString().trim());
		paramsMap.put("code", loginLockET.getText().toString().trim());
		
		FastJsonRequest<UserInfoBaseBean> gsonRequest = new FastJsonRequest<UserInfoBaseBean>(
				Request.Method.POST, "https://api.school-parents.example/app-server/user/mobileLogin", UserInfoBaseBean.class, paramsMap, new Response.Listener<UserInfoBaseBean>() {

					@Override
					public void onResponse(UserInfoBaseBean response) {
						confirmBtn.setEnabled(true);
						// Non-null data means the code was accepted. The code and phone are saved,
						// and the form turns into two password fields: loginNameET for the new
						// password and loginLockET for its repeat.
						if(response != null && response.getData() != null)
						{
							code = loginLockET.getText().toString().trim();
							phoneNumber = loginNameET.getText().toString().trim();
							ViewUtils.setGone(getCodeBtn, true);
							
							isLoginConfirm = true;
							loginNameET.requestFocus();
							loginNameET.setCompoundDrawables(null, null, null, null);
							loginLockET.setCompoundDrawables(null, null, null, null);
							loginNameET.setHint("输入密码");
							loginLockET.setHint("再次输入");
							loginLockET.setText("");
							loginNameET.setText("");
							// When the first password field loses focus with text that fails
							// isPassword, passErrorTV becomes visible, and it hides again once the
							// text passes. The back, first-login and update-password clicks remove
							// this listener.
							loginNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if(!hasFocus){
										if(!StringUtils.isPassword(loginNameET.getText().toString())){
											ViewUtils.setInvisible(passErrorTV, false);
										}else {
											ViewUtils.setInvisible(passErrorTV, true);
										}
									}
								}
							});
							loginNameET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							loginLockET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							// Allows up to 15 characters for the password, replacing the
							// 11-character phone filter.
							InputFilter[]  filters1 = { new InputFilter.LengthFilter(15) };
							loginNameET.setFilters(filters1);
							// updatePwd dereferences userinfoTemp, so it must be set before
							// confirm mode can reach updatePwd; setting isLoginConfirm in the same
							// branch ensures that.
							userinfoTemp = response;
						}else {
							ToastUtil.TextToast(mContext, "验证码有误，请重新输入！", Toast.LENGTH_SHORT);
						}
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				confirmBtn.setEnabled(true);
				ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
			}
		});
		queue.add(gsonRequest);
	}
	
	
	/**
	 * 更新密码 .
	 */
	private void updatePwd(){
		String pwdMD5="";
		try {
			// The repeat field is hashed without trimming; if hashing throws, pwd stays the empty
			// string and the request is still sent.
			pwdMD5 = UtilsMD5.fromString(loginLockET.getText().toString(), "utf-8");
		} catch (Exception e) {
			LogUtil.e("LoginActivity", e.getMessage());
		}
		final String pwd = pwdMD5;
		confirmBtn.setEnabled(false);
		StringRequest request = new StringRequest(Request.Method.POST, 
				"https://api.school-parents.example/app-server/userinfo/changePassWord", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// The reply must be JSON with a "msg" string; otherwise JSONException
							// re-enables the button, logs, and leaves the screen open without
							// saving anything.
							JSONObject jsonObject = new JSONObject(response);
							ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, jsonObject.getString("msg"), Toast.LENGTH_SHORT);

							// Account data comes from userinfoTemp, captured by the earlier code
							// login, not from this reply, which only supplies the message text.
							AccountUtils.setName(mContext, userinfoTemp.getData().getName());
							AccountUtils.setPhoneNumber(mContext, userinfoTemp.getData().getTelePhone());
							AccountUtils.setGender(mContext, userinfoTemp.getData().getSex());
							AccountUtils.setHeadImageUrl(mContext, userinfoTemp.getData().getHeadUrl());
							AccountUtils.setAccountNickName(mContext, userinfoTemp.getData().getNickName());
							AccountUtils.setBirthday(mContext, userinfoTemp.getData().getBirthday());
							AccountUtils.setAddress(mContext, userinfoTemp.getData().getAddress());
							AccountUtils.setEmail(mContext, userinfoTemp.getData().geteMailAddress());
							AccountUtils.setAuthToken(mContext, userinfoTemp.getData().getToken());
							AccountUtils.setId(mContext, userinfoTemp.getData().getId());
							AccountUtils.setDefaultIdentityId(mContext, userinfoTemp.getData().getDefaultIdentityId());
							AccountUtils.setDefaultSchoolId(mContext, userinfoTemp.getData().getDefaultSchoolId());
							AccountUtils.setIsShowTel(mContext, userinfoTemp.getData().getIsShowTel());
							AccountUtils.setDefaultOrganization(mContext, userinfoTemp.getData().getDefaultOrganization());
							AccountUtils.setIsExam(mContext, userinfoTemp.getData().getIsExam());
							AccountUtils.setDefaultSchool(mContext, userinfoTemp.getData().getDefaultSchool());
							
							myApplication.spUtils.setValue("grade", userinfoTemp.getData().getGrade());
							// Stores 16*60*60*1000 = 57,600,000 ms, the same constant onResponse
							// writes.
							myApplication.spUtils.setValue("lastSinginTime", 16*60*60*1000L);
							myApplication.spUtils.setValue("mybonusCount", userinfoTemp.getData().getBonus());
							myApplication.spUtils.setValue("payVirtualCount", userinfoTemp.getData().getFlowernum());
							confirmBtn.setEnabled(true);
							Intent intent = new Intent();
							intent.putExtra("result", "success");
							// Same result code and extra as a password login, so the caller
							// handles both paths alike.
							setResult(RESULT_FIRST_USER, intent);
							finish();
						} catch (JSONException e) {
							confirmBtn.setEnabled(true);
							LogUtil.e("LoginActivity", e.getMessage());
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						confirmBtn.setEnabled(true);
						ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
					}
				})
		{
		    @Override
		    public Map<String, String> getParams() {
		        Map<String, String> params = new HashMap<String, String>();
		        params.put("appuserid", userinfoTemp.getData().getId());
		        params.put("tel", userinfoTemp.getData().getTelePhone());
		        params.put("pwd", pwd);
		        params.put("code", code);
		        return params;
		    }

		    @Override
		    public Map<String, String> getHeaders() throws AuthFailureError { 
		        HashMap<String, String> headers = new HashMap<String, String>(); 
		        headers.put("deviceId", PhoneInfoUtils.getInfo(mContext)); 
		        headers.put("dType", "1"); 
		        headers.put("version", "2.5.1"); 
		        headers.put("safeCode", "SAFE_CODE_PLACEHOLDER"); 
		        headers.put("softtype", "2"); 
		        return headers; 
		    }
		};
		queue.add(request);
	}
	
	/**
	 * 获取验证码 .
	 */
	private void getValidateCode(){
		// The phone number goes in the query string; this request overrides no getParams, so only
		// the headers accompany it.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.school-parents.example/app-server/user/gcode?mobile=" + loginNameET.getText().toString().trim(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The success toast shows for any response string; the body is not inspected.
				ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "验证码发送成功", Toast.LENGTH_SHORT);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
			}
		}){
		    @Override
		    public Map<String, String> getHeaders() throws AuthFailureError { 
		        HashMap<String, String> headers = new HashMap<String, String>(); 
		        headers.put("deviceId", PhoneInfoUtils.getInfo(mContext)); 
		        headers.put("dType", "1"); 
		        headers.put("version", "2.5.1"); 
		        headers.put("safeCode", "SAFE_CODE_PLACEHOLDER"); 
		        headers.put("softtype", "2"); 
		        return headers; 
		    }
		};
		queue.add(stringRequest);
	}
	
	private void changeBtnGetCode() {
        // Each loop pass decrements i, posts a label update and sleeps one second. Starting from
        // 60, the first pass sets i to 59 and the sixtieth sets it to 0, so the loop runs about 60
        // seconds. An interrupt during sleep breaks the loop early.
        mThread = new Thread() {
            public void run() {
                 if(tag){  
                     while (i > 0) {  
                        i--;  
                        if (LoginActivity.this != null) { 
                        	LoginActivity.this.runOnUiThread(new Runnable() {  
                                @Override  
                                public void run() { 
                                	getCodeBtn.setText(i + "s重新获取");  
                                	getCodeBtn.setTextColor(getResources().getColor(R.color.gray_5));
                                	getCodeBtn.setBackgroundResource(R.drawable.login_lock_selected_bg);
                                	getCodeBtn.setClickable(false);
                                }
                            });
                        } else {  
                            break;  
                        }  
                        try {  
                            Thread.sleep(1000);  
                        } catch (InterruptedException e) {  
                            break;  
                        }  
                    }  
                    // Marks the loop as finished before the reset below.
                    tag = false;  
               }  
               
               // This reset runs after both a full countdown and an interrupt, so the next
               // countdown starts again from 60 with tag true.
               i = 60;  
               tag = true;  
               if (LoginActivity.this != null) {  
            	   // Restores the button's label, color, background and clickability on the UI
            	   // thread.
            	   LoginActivity.this.runOnUiThread(new Runnable() {  
                       @Override  
                       public void run() {  
                    	   getCodeBtn.setText("重新获取");  
                    	   getCodeBtn.setTextColor(getResources().getColor(R.color.orange_3));
                    	   getCodeBtn.setBackgroundResource(R.drawable.login_lock_bg);
                    	   getCodeBtn.setClickable(true);
                       }  
                   });  
               }
            }
        };
        mThread.start();
    }

	@Override
	protected void onDestroy() {
		// Interrupting makes the pending sleep throw, ending the loop; the thread then still posts
		// its reset runnable to the UI thread.
		if (mThread != null) {
			mThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the password login reaches this callback, so only loginBtn needs re-enabling.
		loginBtn.setEnabled(true);
		ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常",
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onResponse(UserInfoBaseBean response) {
		
		// Success needs a non-null response with non-null data; the same fields that updatePwd
		// saves from userinfoTemp are saved here from the response.
		if (response != null && response.getData() != null) {
			AccountUtils.setName(mContext, response.getData().getName());
			AccountUtils.setPhoneNumber(mContext, response.getData().getTelePhone());
			AccountUtils.setGender(mContext, response.getData().getSex());
			AccountUtils.setHeadImageUrl(mContext, response.getData().getHeadUrl());
			AccountUtils.setAccountNickName(mContext, response.getData().getNickName());
			AccountUtils.setBirthday(mContext, response.getData().getBirthday());
			AccountUtils.setAddress(mContext, response.getData().getAddress());
			AccountUtils.setEmail(mContext, response.getData().geteMailAddress());
			AccountUtils.setAuthToken(mContext, response.getData().getToken());
			AccountUtils.setId(mContext, response.getData().getId());
			AccountUtils.setDefaultIdentityId(mContext, response.getData().getDefaultIdentityId());
			AccountUtils.setDefaultSchoolId(mContext, response.getData().getDefaultSchoolId());
			AccountUtils.setIsShowTel(mContext, response.getData().getIsShowTel());
			AccountUtils.setDefaultOrganization(mContext, response.getData().getDefaultOrganization());
			AccountUtils.setIsExam(mContext, response.getData().getIsExam());
			AccountUtils.setDefaultSchool(mContext, response.getData().getDefaultSchool());
			
			myApplication.spUtils.setValue("grade", response.getData().getGrade());
			myApplication.spUtils.setValue("lastSinginTime", 16*60*60*1000L);
			myApplication.spUtils.setValue("mybonusCount", response.getData().getBonus());
			myApplication.spUtils.setValue("payVirtualCount", response.getData().getFlowernum());
			ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "登录成功", Toast.LENGTH_SHORT);
			loginBtn.setEnabled(true);
			
			Intent intent = new Intent();
			intent.putExtra("result", "success");
			setResult(RESULT_FIRST_USER, intent);
			finish();
		} else {
			// A reply without data counts as failure: the button is re-enabled and the screen
			// stays open for another try.
			ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "登录失败", Toast.LENGTH_SHORT);
			loginBtn.setEnabled(true);
		}
	}

}
