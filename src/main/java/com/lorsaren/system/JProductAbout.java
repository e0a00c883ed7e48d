/*
 * Shows a single padded text with the app name and its version string.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * About: the program's name and version.
 */
public class JProductAbout extends ActivityInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppConfig is initialised with this activity before AppConfig.appVersion is read below.
		AppConfig.init(this);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + " " + AppConfig.appVersion);
		setContentView(text);
	}
}
