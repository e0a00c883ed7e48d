/*
 * Sends each click on the cancel button to the owning RecordHead's actionListener as onCancel.
 */
package com.lorsaren.market.update;

import android.view.View;

/////////////////////////////////////////////////////////////////////////////
/**取消按钮监听器
 */
final class CancelClickListener implements View.OnClickListener
{
	/**所属面板**/
	private RecordHead panel;
	
	CancelClickListener(RecordHead head)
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
			this.panel.actionListener.onCancel();
		}
	}
}
/////////////////////////////////////////////////////////////////////////////
