/*
 * Lazily created singleton that keeps the chat alert settings, ring and vibrate on a new message.
 * init must run before getModel returns a non-null model, and init derives both flags from the
 * stored do-not-disturb preferences.
 */
package com.peldenix.parents;

import android.content.Context;

import com.peldenix.parents.account.AppSettingUtils;

/**
 * 聊天助手：持有聊天设置（新消息响铃、震动）的模型，供聊天提醒读取
 */
public class STUHelper {
	private static STUHelper instance;
	private Context appContext;
	private STUModel model;

	public synchronized static STUHelper getInstance() {
		if (instance == null) {
			instance = new STUHelper();
		}
		return instance;
	}

	/**
	 * 初始化：设置的初值与 MessageRemindActivity 写入的规则一致（未勾选勿扰时才响铃、震动）
	 */
	public void init(Context context) {
		appContext = context.getApplicationContext();
		model = new STUModel();
		// Rings only when neither the sound mute nor the general do-not-disturb is on; e.g. with
		// getDisturb true the flag is false whatever getDisturbSound says.
		model.setSettingMsgSound(!AppSettingUtils.getDisturbSound() && !AppSettingUtils.getDisturb());
		model.setSettingMsgVibrate(!AppSettingUtils.getDisturbShake() && !AppSettingUtils.getDisturb());
	}

	public STUModel getModel() {
		return model;
	}

	/** 聊天设置模型 */
	public static class STUModel {
		/**
		 * Both flags stay true until init overwrites them.
		 */
		private boolean settingMsgSound = true;
		private boolean settingMsgVibrate = true;

		public boolean getSettingMsgSound() {
			return settingMsgSound;
		}

		public void setSettingMsgSound(boolean settingMsgSound) {
			this.settingMsgSound = settingMsgSound;
		}

		public boolean getSettingMsgVibrate() {
			return settingMsgVibrate;
		}

		public void setSettingMsgVibrate(boolean settingMsgVibrate) {
			this.settingMsgVibrate = settingMsgVibrate;
		}
	}
}
