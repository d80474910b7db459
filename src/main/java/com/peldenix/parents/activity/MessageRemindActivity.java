/*
 * Shows the message-reminder settings screen with two check boxes for ringing and vibration. Their
 * starting states come from AppSettingUtils, and every change is saved straight back there. Each
 * toggle also pushes a matching flag into the model held by STUHelper. The back button in the
 * title bar closes the screen.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.STUHelper;
import com.peldenix.parents.account.AppSettingUtils;
import com.peldenix.parents.view.TopBar;

public class MessageRemindActivity extends STUBaseActivity{

	private TopBar barMsgRemind;
	private CheckBox cboxSound; //响铃
	private CheckBox cboxShake; //震动
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_message_remind);
		barMsgRemind = finder.find(R.id.bar_msg_remind);
		barMsgRemind.setMoreVisibility(View.GONE);
		barMsgRemind.setCommentVisibility(View.GONE);
		barMsgRemind.setTitle(getResources().getString(R.string.str_msg_remind));
		
		cboxSound = finder.find(R.id.cbox_sound);
		cboxShake = finder.find(R.id.cbox_shake);
		
		cboxSound.setChecked(AppSettingUtils.getDisturbSound());
		cboxShake.setChecked(AppSettingUtils.getDisturbShake());
	}

	@Override
	protected void setListener() {
		cboxSound.setOnCheckedChangeListener(onCheckedChange);
		cboxShake.setOnCheckedChangeListener(onCheckedChange);
		barMsgRemind.findViewById(R.id.img_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	@Override
	protected void getData() {
		
	}

	/**
	 * One listener serves both boxes and branches on the view id. Each branch saves the new state
	 * first, then sets the model flag to true only when the box was just cleared and
	 * AppSettingUtils.getDisturb() returns false. For example, clearing cbox_sound while
	 * getDisturb() is false calls setSettingMsgSound(true). Checking cbox_sound calls
	 * setSettingMsgSound(false) whatever getDisturb() returns.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cbox_sound:
				
				AppSettingUtils.setDisturbSound(isChecked);
				if(!isChecked && !AppSettingUtils.getDisturb()){
					STUHelper.getInstance().getModel().setSettingMsgSound(true);
				}else{
					STUHelper.getInstance().getModel().setSettingMsgSound(false);
				}
				break;
				
			case R.id.cbox_shake:
				
				AppSettingUtils.setDisturbShake(isChecked);
				if(!isChecked && !AppSettingUtils.getDisturb()){
					STUHelper.getInstance().getModel().setSettingMsgVibrate(true);
				}else{
					STUHelper.getInstance().getModel().setSettingMsgVibrate(false);
				}
				break;
			}
			
		}
	};

}
