package com.search;

import android.app.AlertDialog;

import com.lorsaren.ActivityInterface;

/**
 * Builds the app's alert and question dialogs on the screen in front.
 */
public final class AlertHelper {
	private static ActivityInterface owner = null;

	public static void attach(ActivityInterface activity) {
		owner = activity;
	}

	public static void show(ActivityInterface activity, String text) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(text)
				.setPositiveButton("确定", new CloseDialogClickListener()).show();
	}

	public static void showExitDialog(ActivityInterface activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定退出程序吗？")
				.setPositiveButton("确定", new ExitDialogClickListener())
				.setNegativeButton("取消", new CloseDialogClickListener()).show();
	}

	// No quote server could be reached: try again, or stay on the screen as it is.
	public static void showNetworkDownDialog(ActivityInterface activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("连接行情服务器失败，请检查网络后重试")
				.setPositiveButton("重试", new ReloadDialogClickListener())
				.setNegativeButton("取消", new CloseDialogClickListener()).show();
	}

	// the quote panel overlay: the quote link failed for good (81), or the quote server changed (34848)
	public static void showTaxisDialog(ActivityInterface activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("行情连接已中断，是否重新连接？")
				.setPositiveButton("重新连接", new ReloadDialogClickListener())
				.setNegativeButton("取消", new CloseDialogClickListener()).show();
	}

	public static void showSwitchDialog(ActivityInterface activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("行情服务器已切换，是否刷新行情？")
				.setPositiveButton("刷新", new ReloadDialogClickListener())
				.setNegativeButton("取消", new CloseDialogClickListener()).show();
	}
}
