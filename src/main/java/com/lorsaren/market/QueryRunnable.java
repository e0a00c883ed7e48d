package com.lorsaren.market;

/**
 * 执行查询
 *
 */
final class QueryRunnable implements Runnable {
	
	 private JMarketView marketView;
	 
	 QueryRunnable(JMarketView marketView){
		 this.marketView = marketView;
	 }

	 @Override
	 public final void run() {
		 // Calls the chart controller at run time, not at construction.
		 marketView.chart.query();
	}

}
