/*
 * Settings menu that links to phone, password, version, feedback and about screens, and also
 * offers logout and a switch between two server types. One listener dispatches on view id. The
 * phone and password entries need a logged-in user and otherwise open LoginActivity. Logout is
 * confirmed in a dialog, then clears the user, opens the login screen and finishes every live
 * MainActivity and this screen. The server switch flips AppConfig between types 0 and 1, saves the
 * choice in Preferences and refreshes the label.
 */
package com.dalbevio.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.base.BaseSlideClosableActivity;
import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.framework.base.ActivityManager;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;

public class SettingsActivity extends BaseSlideClosableActivity {
	
	private TextView mServerTypeTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		findViewById(R.id.txt_settings_phone).setOnClickListener(mClickListener);
		findViewById(R.id.txt_settings_password).setOnClickListener(mClickListener);
		findViewById(R.id.txt_settings_version_info).setOnClickListener(mClickListener);
		findViewById(R.id.txt_settings_advise).setOnClickListener(mClickListener);
		findViewById(R.id.txt_settings_about).setOnClickListener(mClickListener);
		mServerTypeTextView = (TextView) findViewById(R.id.txt_settings_switch_server);
		mServerTypeTextView.setOnClickListener(mClickListener);
		// Type 0 is labelled as the domain server and any other value as the IP server.
		mServerTypeTextView.setText("切换服务器(当前连接" + (AppConfig.getServerType() == 0 ? "域名" : "IP") + "服务器)");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Done in onResume rather than onCreate so the logout entry shows or hides correctly after
		// returning from the login or logout flow.
		findViewById(R.id.txt_settings_logout).setVisibility(UserUtils.isAlreadyLogin() ? View.VISIBLE : View.GONE);
		findViewById(R.id.txt_settings_logout).setOnClickListener(mClickListener);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_settings_phone:
				if (UserUtils.isAlreadyLogin()) {
					startActivity(new Intent(SettingsActivity.this, PhoneSettingsActivity.class));
				} else {
					// Unlike the password entry, this branch shows a hint and leaves the cache as
					// it is.
					PromptUtils.showToast("请先登录！");
					startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
				}
				break;
			case R.id.txt_settings_password:
				if (UserUtils.isAlreadyLogin()) {
					startActivity(new Intent(SettingsActivity.this, PasswordSettingsActivity.class));
				} else {
                    // The cache is cleared before a logged-out user is sent to the login screen.
                    Cache.clear();
					startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
				}
				break;
			case R.id.txt_settings_version_info:
				startActivity(new Intent(SettingsActivity.this, VersionActivity.class));
				break;
			case R.id.txt_settings_advise:
				startActivity(new Intent(SettingsActivity.this, AdviseActivity.class));
				break;
			case R.id.txt_settings_about:
				startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
				break;
			case R.id.txt_settings_logout:
				 if (UserUtils.isAlreadyLogin()) {
					 StandardDialog dialog = new StandardDialog(SettingsActivity.this);
					 dialog.setContentText("此操作将清空现有账号信息，确定要切换用户吗？");
					 dialog.setPositiveButtonClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							UserUtils.logout();	//清空缓存
							startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
				            // Closes any MainActivity still running so the old session's main
				            // pages do not stay under the login screen; activities already
				            // finishing are skipped.
				            for (Activity activity : ActivityManager.instance().getActivities()) {
				                if (!activity.isFinishing() && activity instanceof MainActivity) {
				                    activity.finish();
				                }
				            }
							finish();
						}
					 });
					 dialog.show();
				 }else{
					 Cache.clear();
					 startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
				 }

				break;
			case R.id.txt_settings_switch_server:
					// Example: type 0 becomes 1 and type 1 becomes 0; any other value also becomes
					// 0.
					if (AppConfig.getServerType() == 0) {
						AppConfig.setServerType(1);
					} else {
						AppConfig.setServerType(0);
					}
					// Saved under SERVER_TYPE; AppConfig already holds the new value in memory, so
					// the label below reads it directly.
					Preferences.putInt(PreferencesID.SERVER_TYPE, AppConfig.getServerType());
					PromptUtils.showToast("已切换至" + (AppConfig.getServerType() == 0 ? "域名" : "IP") + "服务器");
	
					mServerTypeTextView.setText("切换服务器(当前连接" + (AppConfig.getServerType() == 0 ? "域名" : "IP") + "服务器)");
				break;
			}
		}
	};

}
