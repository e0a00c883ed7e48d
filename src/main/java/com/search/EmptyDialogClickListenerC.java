package com.search;

import android.content.DialogInterface;

final class EmptyDialogClickListenerC
implements android.content.DialogInterface.OnClickListener
{
	
	public final void onClick(DialogInterface dialog, int which) {

	}

}
