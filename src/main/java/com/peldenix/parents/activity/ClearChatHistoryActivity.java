/*
 * Shows a single clear-history entry under a top bar whose extra buttons are hidden. Tapping the
 * entry opens a popup at the bottom; its confirm button deletes every Easemob chat conversation
 * and dismisses the popup. One listener object serves the back image, the entry and the popup
 * button, and tells them apart by view id.
 */
package com.peldenix.parents.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.view.LogoutPopupwindow;
import com.peldenix.parents.view.TopBar;

/**
 * @ClassName: ClearChatHistoryActivity
 * @Description: 聊天记录界面
 */
public class ClearChatHistoryActivity extends STUBaseActivity {

	private TopBar barClearHistory;
	private TextView txtClearHistory;
	/**
	 * Created on the first tap and reused afterwards, so its text and listener are set only once.
	 */
	private LogoutPopupwindow mLogoutPopup;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_clear_chat_history);
		barClearHistory = (TopBar) finder.find(R.id.bar_clear_history);
		barClearHistory.setMoreVisibility(View.GONE);
		barClearHistory.setCommentVisibility(View.GONE);
		barClearHistory.setTitle(getResources().getString(R.string.str_chat_history));
		txtClearHistory = (TextView) finder.find(R.id.txt_clear_history);
	}

	@Override
	protected void setListener() {
		txtClearHistory.setOnClickListener(onclick);
		// The bar's own id falls into the empty default branch, so clicks on the bar do nothing.
		// Only the back image inside it closes the screen.
		barClearHistory.setOnClickListener(onclick);
		barClearHistory.findViewById(R.id.img_bar_back).setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
	}
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_bar_back:
				finish();
				break;
			case R.id.txt_clear_history:
				if(mLogoutPopup==null){
					mLogoutPopup = new LogoutPopupwindow(ClearChatHistoryActivity.this);
					mLogoutPopup.setBtnLogoutText(getResources().getString(R.string.str_clear_chat_history));
					// The popup's button reports back to this same listener, where its id
					// R.id.btn_logout selects the delete branch.
					mLogoutPopup.setLogoutListener(onclick);
				}
				mLogoutPopup.showAtLocation(txtClearHistory, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
				break;
			case R.id.btn_logout:
				//清空所有聊天记录
				EMChatManager.getInstance().deleteAllConversation();
				if(mLogoutPopup!=null){
					mLogoutPopup.dismiss();
				}
				break;
			default:
				
			}
		}
	};
	
}
