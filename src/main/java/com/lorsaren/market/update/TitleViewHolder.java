/*
 * Holds a title TextView alongside the TitleAdapter it was created with. titleView is
 * package-visible and starts as null.
 */
package com.lorsaren.market.update;

import android.widget.TextView;

/////////////////////////////////////////////////////////////////////////////
/**表格标题视图
 */
final class TitleViewHolder
{
	/**所属适配器**/
	private TitleAdapter owner;
	/**标题视图**/
	TextView titleView;
	
	TitleViewHolder(TitleAdapter controller)
	{
		this.owner = controller;
	}
}
/////////////////////////////////////////////////////////////////////////////
