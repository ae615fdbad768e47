package com.dalbevio.order.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.base.BaseActivity;
import com.dalbevio.order.framework.utils.UserUtils;

/**
 * Launcher screen: goes on to MainActivity when a user is cached, else to LoginActivity, and
 * closes itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        startActivity(new Intent(this, UserUtils.isAlreadyLogin() ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
