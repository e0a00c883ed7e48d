/*
 * Runnable that enlarges the touch target's hit area by 120 px left and right and 80 px up and
 * down. It does this by putting a TouchDelegate on the target's parent.
 */
package com.lorsaren.market.update;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/////////////////////////////////////////////////////////////////////////////
/**触摸面积扩张
 */
final class TouchAreaExpander implements Runnable
{
	/**所属面板**/
	private RecordHead panel;
	
	TouchAreaExpander(RecordHead editor)
	{
		this.panel = editor;
	}

	@Override
	public final void run()
	{
		Rect r = new Rect();
		// getHitRect reads the bounds at run time in the parent's coordinates. The enlarged area
		// is therefore fixed from whatever layout exists when this runs.
		this.panel.touchTarget.getHitRect(r);
		r.left -= 120;
		r.top -= 80;
		r.right += 120;
		r.bottom += 80;
		TouchDelegate optionsDelegate = new TouchDelegate(r, this.panel.touchTarget);
		// When the parent is not a View, nothing is set. A View holds only one TouchDelegate, so
		// this one replaces any set earlier.
		if (View.class.isInstance(this.panel.touchTarget.getParent())) 
		{
			((View)this.panel.touchTarget.getParent()).setTouchDelegate(optionsDelegate);
		}
	}
}
/////////////////////////////////////////////////////////////////////////////
