/*
 * Downloads an upgrade package on a worker thread. The address comes from the "url" extra, and the
 * file goes to zscf/upgrade.apk on external storage. After each block it posts progress text to
 * the UI thread. When done it opens the file with the package installer.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from the address in the extra "url" to the SD card, shows how far
 * it got, then hands the package to the installer.
 */
public class UpgradeDownloading extends ActivityInterface implements Runnable {
	private TextView progressText;
	private String url;
	File target;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.progressText = new TextView(this);
		this.progressText.setPadding(24, 24, 24, 24);
		this.progressText.setText("正在下载新版本...");
		setContentView(this.progressText);
		this.url = getIntent().getStringExtra("url");
		this.target = new File(Environment.getExternalStorageDirectory(), "zscf/upgrade.apk");
		// The download runs off the UI thread through run(); the TextView is only touched through
		// showProgressText.
		new Thread(this).start();
	}

	public final void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
			conn.setConnectTimeout(15000);
			// getContentLength is -1 when the server gives no length; progress then falls back to
			// a plain byte count.
			int total = conn.getContentLength();
			this.target.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(this.target);
			byte[] buf = new byte[4096];
			int done = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// 100L makes the product a long: 2,048 of 8,192 bytes shows 25%, and a done of
				// 30,000,000 does not overflow int before dividing.
				showProgressText(total > 0 ? "已下载 " + (done * 100L / total) + "%" : "已下载 " + done + " 字节");
			}
			out.close();
			in.close();
			showProgressText("下载完成");
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(this.target), "application/vnd.android.package-archive");
			startActivity(install);
		} catch (Exception e) {
			showProgressText("下载失败");
		}
	}

	private void showProgressText(final String text) {
		// run() executes on the worker thread, so the text change goes through runOnUiThread.
		runOnUiThread(new ProgressTextRunnable(this.progressText, text));
	}
}
