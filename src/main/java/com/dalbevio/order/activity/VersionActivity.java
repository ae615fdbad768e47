/*
 * Shows the installed app's version name and offers a manual update check through
 * UserUtils.checkUpdate.
 */
package com.dalbevio.order.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.base.BaseSlideClosableActivity;
import com.dalbevio.order.framework.utils.UserUtils;

public class VersionActivity extends BaseSlideClosableActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_version);
		
		// NameNotFoundException is a checked exception and must be caught; if it happens, the
		// label keeps whatever text the layout gives it.
		try {
			((TextView)findViewById(R.id.txt_version_name)).setText("版本"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs on every tap, so repeated taps each start a new check.
				UserUtils.checkUpdate(VersionActivity.this, false);
			}
		});
	}

}
