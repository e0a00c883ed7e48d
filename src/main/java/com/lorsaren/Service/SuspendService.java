package com.lorsaren.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the market screens are in use. While it exists but is not running (the app is in
 * the background), a quote link that drops waits for the app to come back before reconnecting.
 */
public class SuspendService extends Service {
	public static SuspendService instance = null;
	public boolean running = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.running = intent == null || intent.getBooleanExtra("running", true);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		this.running = false;
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
