/*
 * Only shows the settings layout; it wires no listeners and loads no data.
 */
package com.peldenix.parents.activity;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;

public class SettingActivity extends STUBaseActivity {
    
	@Override
	protected void init() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void setListener() {}

	@Override
	protected void getData() {}
}
