/*
 * Shows the signed-in user's phone number, or a please-log-in toast when no user is stored. A
 * button opens ChangePhoneActivity and closes this screen, and the back arrow just finishes it.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.view.TopBar;

public class BindPhoneActivity extends STUBaseActivity{
	private TopBar barBindPhone;
	private TextView txtPhoneNumber;
	private Button btn_change_phone;

	@Override
	protected void init() {
		setContentView(R.layout.activity_bind_phone);
		barBindPhone = (TopBar) finder.find(R.id.bar_bind_phone);
		barBindPhone.setMoreVisibility(View.GONE);
		barBindPhone.setCommentVisibility(View.GONE);
		barBindPhone.setTitle(getResources().getString(R.string.str_bind_phone));
		txtPhoneNumber = (TextView) finder.find(R.id.txt_phone_number);
		btn_change_phone=(Button) finder.find(R.id.btn_change_phone);
	
		
		
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void getData() {
		if (myApplication.getUserInfo() != null) {
			txtPhoneNumber.setText(myApplication.getUserInfo().getTelePhone());
		} else {
			Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
		}
		
		// Listeners are wired here, while setListener is left empty.
		barBindPhone.findViewById(R.id.img_bar_back).setOnClickListener(
				onclick);
		// A view's findViewById returns the view itself when the id matches, so this registers the
		// listener on btn_change_phone directly.
		btn_change_phone.findViewById(R.id.btn_change_phone).setOnClickListener(onclick);
	}
	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_bar_back:
				BindPhoneActivity.this.finish();
				break;
			case R.id.btn_change_phone:
				BindPhoneActivity.this.startActivity(new Intent(mContext,
						ChangePhoneActivity.class));
				// Finishing after the launch means returning from the change screen skips this
				// one.
				BindPhoneActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
