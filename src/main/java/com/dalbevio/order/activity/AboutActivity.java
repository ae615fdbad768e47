/*
 * Shows the about screen's layout in a slide-closable activity and does nothing else.
 */
package com.dalbevio.order.activity;

import android.os.Bundle;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.base.BaseSlideClosableActivity;

public class AboutActivity extends BaseSlideClosableActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
