/*
 * Keeps one shared progress dialog and closes it. dismissProgress clears the showing flag,
 * dismisses and drops the dialog, then notifies JMarketView.instance when it is set.
 */
package com.search;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorsaren.market.JMarketView;

public final class ProgressDialogHelper {
	private static boolean showing = false;
	private static Context context = null;
	private static ProgressDialog progressDialog = null;

	public static synchronized void dismissProgress() {
		showing = false;
		// Exceptions from dismissing or from the callback are printed rather than passed to the
		// caller.
		try{
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(JMarketView.instance!=null){
				JMarketView.instance.onProgressDismissed();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
