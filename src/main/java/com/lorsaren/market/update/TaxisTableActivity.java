/*
 * Floating activity that borrows the market view's sort table view and places it in its own
 * content layout. The window height comes from the measured title, close label and table, with the
 * table capped at half the display height. A few command codes show dialogs or request data. On
 * destroy the borrowed view is removed from the layout, which releases it from this window's
 * hierarchy.
 */
package com.lorsaren.market.update;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.network.QuoteHost;
import com.search.AlertHelper;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

/////////////////////////////////////////////////////////////////////////////
/**排序表格浮层
 */
public class TaxisTableActivity extends ActivityInterface 
{
	private TaxisTableView taxisTableView = null;
	/**浮空层对象**/
	private ViewGroup contentLayout = null;
	
	@Override
	public final void handleAction(int command)
	{
		/**调用父类处理**/
		super.handleAction(command);
    	// QUOTE_DOWN, 81 and 34848 show their dialogs only when queueDialogByCode returns false.
    	// Code 89 always asks the market view for data.
    	switch (command) 
		{
    	case QuoteHost.QUOTE_DOWN:
    		if(!this.queueDialogByCode(command))
    		{
    			AlertHelper.showNetworkDownDialog(this);
    		}
    		break;
    	case 81:
    		if(!this.queueDialogByCode(command))
    		{
    			AlertHelper.showTaxisDialog(this);
    			// taxisState is reset to 0 only when the dialog is shown directly, not when it is
    			// queued.
    			JMarketView.instance.chart.taxisState = 0;
    		}
    		break;
    	case 89:
    		JMarketView.instance.requestData();
    		break;

    	case 34848:
    		if(!this.queueDialogByCode(command))
    		{
    			// switchPending is set before the dialog is shown, so it is already true while the
    			// dialog is up.
    			JMarketView.instance.switchPending = true;
    		    AlertHelper.showSwitchDialog(this);
    		}
    		break;
    	}
    		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("TaxisTableActivity", "onCreate()");
		setContentView(R.layout.layout_taxis_table);
		// The table view comes from JMarketView.instance, so the market view must exist before
		// this activity is created.
		this.taxisTableView = JMarketView.instance.getTaxisTableView();
		ViewGroup viewGroup = (ViewGroup)this.taxisTableView.currentView();
		this.contentLayout = (ViewGroup) this.findViewById(R.id.taxis_table_content_layout);
		
		View titleLabel = this.findViewById(R.id.taxis_table_title);
		RelativeLayout rootLayout = (RelativeLayout) this.findViewById(R.id.taxis_table_layout_root);
		View closeLayout = this.findViewById(R.id.taxis_table_cancel_layout);
		View closeLabel = this.findViewById(R.id.taxis_table_cancel);
		closeLabel.setOnClickListener(new android.view.View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The radii give the close bar square top corners and bottom corners rounded by 7 px.
		RoundRectShape shape = new RoundRectShape(
				new float[] { 0, 0, 0, 0, 7, 7, 7, 7, }, null, null);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(0xff999999);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		closeLayout.setBackgroundDrawable(drawable);
		
		/*测量各视图以计算浮层高度*/
		measureViewToWrap(closeLayout);
		measureViewToWrap(titleLabel);
		measureViewToWrap(viewGroup);
		getWindowManager().getDefaultDisplay().getWidth();
		// The table height is capped at half the display height. For example, a 900 px display
		// with a 550 px table gives 450.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		height = height/2;
		int ch = viewGroup.getMeasuredHeight();
		if(ch>height)ch = height;
		viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ch));
		contentLayout.addView(viewGroup);
		ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
		// The root height is title + close label + capped table + 25. For example, with 40, 30 and
		// 450 that is 545 px.
		rootParams.height = titleLabel.getMeasuredHeight()+closeLabel.getMeasuredHeight()+ch+25;
		rootLayout.setLayoutParams(rootParams);
		

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing the views detaches the borrowed table from this window's layout.
		contentLayout.removeAllViews();
		Log.d("TaxisTableActivity", "onDestroy()");
	}
	
}
/////////////////////////////////////////////////////////////////////////////
