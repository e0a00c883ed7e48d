/*
 * Handles a dialog button click by doing nothing at all.
 */
package com.search;

import android.content.DialogInterface;

final class CloseDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	public final void onClick(DialogInterface dialog, int which) {

	}
}
