/*
 * Sends each click on the confirm button to the owning RecordHead's actionListener as onConfirm.
 */
package com.lorsaren.market.update;

import android.view.View;

/////////////////////////////////////////////////////////////////////////////
/**确定按钮监听器
 */
final class ConfirmClickListener implements View.OnClickListener
{
	/**所属面板**/
	private RecordHead panel;
	
	ConfirmClickListener(RecordHead head)
	{
		this.panel = head;
	}

	@Override
	public final void onClick(View view)
	{
		// The listener is read at click time, so it may be set or replaced after this object is
		// created. When it is null, the click does nothing.
		if (this.panel.actionListener!=null)
		{
			this.panel.actionListener.onConfirm();
		}
	}
}
/////////////////////////////////////////////////////////////////////////////
