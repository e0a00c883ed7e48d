/*
 * On a dialog click, passes status code 1111 to UiDispatcher.showStatus and does nothing else.
 */
package com.search;

import android.content.DialogInterface;

import com.lorsaren.UiDispatcher;

final class ExitDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	public final void onClick(DialogInterface dialog, int which) {
		UiDispatcher.showStatus(1111);
	}

}
